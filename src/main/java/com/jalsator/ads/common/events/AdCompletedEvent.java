/*
 * Carries no fields; only its type signals the event.
 */
package com.jalsator.ads.common.events;

public class AdCompletedEvent
{

}//--	AdCompletedEvent
