/*
 * Callbacks for ad loading, processing, start, playhead progress and end.
 */
package com.jalsator.ads.common.delegates;

public interface IAdHandler
{
	void onAdEnded();
	void onAdPlayheadChanged(double p_playhead, double p_duration, double p_countdown);
	void onAdsLoaded(boolean p_succeeded, boolean p_hasAds);
	void onAdsProcessed();
	void onAdStarted();
}//--	IAdHandler
