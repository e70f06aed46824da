/*
 * Event carrying one Content reference, passed in through the constructor.
 */
package com.zenritec.anything.events;

import com.zenritec.anything.data.Content;

public class LikeEvent
{

    public Content content;

    public LikeEvent(Content content)
    {
        this.content = content;
    }
}
