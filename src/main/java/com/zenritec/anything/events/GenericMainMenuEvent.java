/*
 * Event pairing a Content with an int type; the initial 0 is always overwritten by the constructor
 * argument.
 */
package com.zenritec.anything.events;

import com.zenritec.anything.data.Content;

public class GenericMainMenuEvent
{
    public int type = 0;
    public Content content;
    public GenericMainMenuEvent(Content content,int type)
    {
        this.content = content;
        this.type = type;
    }
}
