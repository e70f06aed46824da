/*
 * Event with no fields, told apart only by its class.
 */
package com.zenritec.anything.events;

public class OfflineChangedEvent
{
    public OfflineChangedEvent()
    {
    }
}
