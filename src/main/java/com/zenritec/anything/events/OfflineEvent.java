/*
 * Event holding a single Content, assigned directly from the constructor argument.
 */
package com.zenritec.anything.events;

import com.zenritec.anything.data.Content;

public class OfflineEvent
{
    public Content content;
    public OfflineEvent(Content content)
    {
        this.content = content;
    }
}
