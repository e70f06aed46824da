/*
 * Event carrying the int menuToolTip given to its constructor.
 */
package com.zenritec.anything.events;

public class ToolTipCreateEvent {
    public int menuToolTip;

    public ToolTipCreateEvent(int menuToolTip)
    {
        this.menuToolTip = menuToolTip;
    }
}
