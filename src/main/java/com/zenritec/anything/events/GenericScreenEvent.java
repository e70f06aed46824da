/*
 * Event holding a Content, a type and a subType, all set at construction.
 */
package com.zenritec.anything.events;

import com.zenritec.anything.data.Content;

public class GenericScreenEvent
{
    public int type = 0;
    public int subType = 0;
    public Content content;
    /**
     * Leaves subType at 0, so receivers cannot tell an omitted subType from an explicit 0.
     */
    public GenericScreenEvent(Content content,int type)
    {
        this.content = content;
        this.type = type;
    }

    public GenericScreenEvent(Content content,int type, int subType)
    {
        this.content = content;
        this.type = type;
        this.subType = subType;
    }
}
