/*
 * Event holding one int type, which replaces its initial 0 at construction.
 */
package com.zenritec.anything.events;

public class LikeClickEvent {
    public int type = 0;

    public LikeClickEvent(int type)
    {
        this.type = type;
    }
}
