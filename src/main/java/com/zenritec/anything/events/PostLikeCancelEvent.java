/*
 * Dataless marker event, recognised solely by its type.
 */
package com.zenritec.anything.events;

public class PostLikeCancelEvent
{
    public PostLikeCancelEvent()
    {
    }
}
