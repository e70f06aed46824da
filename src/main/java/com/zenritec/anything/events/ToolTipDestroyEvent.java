/*
 * Event holding the int menuToolTip passed to its constructor.
 */
package com.zenritec.anything.events;

public class ToolTipDestroyEvent {
    public int menuToolTip;

    public ToolTipDestroyEvent(int menuToolTip)
    {
        this.menuToolTip = menuToolTip;
    }
}
