/*
 * Empty event class; its type alone is the signal.
 */
package com.zenritec.anything.events;

public class LikesChangedEvent
{

    public LikesChangedEvent()
    {

    }
}
