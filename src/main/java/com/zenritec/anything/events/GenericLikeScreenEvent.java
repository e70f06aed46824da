/*
 * Event pairing a Content with an int type; the constructor always replaces the field's initial 0.
 */
package com.zenritec.anything.events;

import com.zenritec.anything.data.Content;

public class GenericLikeScreenEvent
{
    public int type = 0;
    public Content content;
    public GenericLikeScreenEvent(Content content,int type)
    {
        this.content = content;
        this.type = type;
    }
}
