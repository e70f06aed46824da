/*
 * Payload-free event class, recognised only by its type.
 */
package com.zenritec.anything.events;

public class FilterChangedEvent
{

    public FilterChangedEvent()
    {
    }
}
