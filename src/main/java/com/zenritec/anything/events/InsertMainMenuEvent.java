/*
 * Event holding a single Content reference, set once by its constructor.
 */
package com.zenritec.anything.events;

import com.zenritec.anything.data.Content;

public class InsertMainMenuEvent
{
    public Content content;
    public InsertMainMenuEvent(Content content)
    {
        this.content = content;
    }
}
