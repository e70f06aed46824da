/*
 * Empty event class that carries no payload beyond its own type.
 */
package com.zenritec.anything.events;

public class ContentReadyCBEvent
{
    public ContentReadyCBEvent()
    {
    }
}
