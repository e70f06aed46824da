/*
 * Holds the playhead position, duration and countdown of an ad; the constructor's ad type argument
 * is not stored.
 */
package com.jalsator.ads.common.events;

public class AdPlayheadChangedEvent
{
	public double countdown;
	public double duration;
	public double position;
	
	public AdPlayheadChangedEvent(double p_playhead, double p_duration, double p_countdown,  String p_adType)
	{
		countdown = p_countdown;
		duration = p_duration;
		position = p_playhead;
	}
}//--	AdPlayheadChangedEvent
