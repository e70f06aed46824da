/*
 * Event pairing a Content with an int eventType, both stored as given.
 */
package com.zenritec.anything.events;

import com.zenritec.anything.data.Content;

public class InsertFilterEvent
{
    public Content content;
    public int eventType;
    public InsertFilterEvent(Content content,int eventType)
    {
        this.content = content;
        this.eventType = eventType;
    }
}
