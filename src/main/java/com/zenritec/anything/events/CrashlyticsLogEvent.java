/*
 * Event pairing a tag with a message string; the constructor takes the tag first.
 */
package com.zenritec.anything.events;

public class CrashlyticsLogEvent
{
    public String message;
    public String tag;

    public CrashlyticsLogEvent(String tag, String message)
    {
        this.tag = tag;
        this.message = message;
    }
}
