/*
 * Event with no payload, identified only by its class.
 */
package com.zenritec.anything.events;

public class ViewPrivacyEvent
{

    public ViewPrivacyEvent()
    {
    }
}
