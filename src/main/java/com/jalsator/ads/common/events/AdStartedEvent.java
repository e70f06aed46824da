/*
 * Has no fields; receivers react to the event type alone.
 */
package com.jalsator.ads.common.events;

public class AdStartedEvent
{

}//--	AdStartedEvent
