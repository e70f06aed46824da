/*
 * Event holding a filter string and an isShow flag, both set by the constructor.
 */
package com.zenritec.anything.events;

public class FilterEvent {
    public String filter;
    public boolean isShow;

    public FilterEvent(String filter, boolean isShow)
    {
        this.filter = filter;
        this.isShow = isShow;
    }
}
