/*
 * Dataless event type whose class alone is the whole message.
 */
package com.zenritec.anything.events;

public class ContentBeginLoadEvent
{
    public ContentBeginLoadEvent()
    {
    }
}
