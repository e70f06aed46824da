/*
 * Event holding a Content and the int index it is paired with.
 */
package com.zenritec.anything.events;

import com.zenritec.anything.data.Content;

public class InsertContentEvent
{
    public Content content;
    public int index;

    /**
     * Gives the same result as calling the two-argument constructor with index 0.
     */
    public InsertContentEvent(Content content)
    {
        this.content = content;
        this.index = 0;
    }

    public InsertContentEvent(Content content, int index)
    {
        this.content = content;
        this.index = index;
    }
}
