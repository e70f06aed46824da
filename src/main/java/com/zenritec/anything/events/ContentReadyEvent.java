/*
 * Event with no data, distinguished from other events purely by class.
 */
package com.zenritec.anything.events;

public class ContentReadyEvent
{
    public ContentReadyEvent()
    {
    }
}
