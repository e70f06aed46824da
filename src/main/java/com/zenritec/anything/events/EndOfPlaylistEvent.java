/*
 * Event holding one Content reference, stored exactly as passed, without a null check.
 */
package com.zenritec.anything.events;

import com.zenritec.anything.data.Content;

public class EndOfPlaylistEvent
{
    public Content content;

    public EndOfPlaylistEvent(Content content)
    {
        this.content = content;
    }
}
