/*
 * Gives every IAdHandler callback an empty body, so subclasses override only the events they need.
 */
package com.jalsator.ads.common.delegates;

public abstract class AdHandler implements IAdHandler
{
	public void onAdEnded() {}
	public void onAdPlayheadChanged(double p_playhead, double p_duration, double p_countdown) {}
	public void onAdsLoaded(boolean p_succeeded, boolean p_hasAds) {}
	public void onAdsProcessed() {}
	public void onAdStarted() {}
}//--	AdHandler
