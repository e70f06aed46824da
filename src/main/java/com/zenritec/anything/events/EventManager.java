/*
 * Holds one static, app-wide Otto Bus; its default settings require calls from the main thread.
 */
package com.zenritec.anything.events;

import com.squareup.otto.Bus;

public class EventManager
{
    //create bus
    public static Bus bus = new Bus();
}
