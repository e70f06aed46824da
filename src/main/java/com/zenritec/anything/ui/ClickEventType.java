/*
 * Integer codes naming which kind of click a listener received; a class that implements this
 * interface can use them unqualified, and SETTING_EVENT is 10, not 9.
 */
package com.zenritec.anything.ui;

public interface ClickEventType {
    public static final int CLOSE_EVENT = 1;
    public static final int OFFLINE_EVENT = 2;
    public static final int ARROW_EVENT = 3;
    public static final int DELETE_EVENT = 4;
    public static final int PLAY_LIST_EVENT = 5;
    public static final int FILTER_FROM_CONTENT = 6;
    public static final int FILTER_FROM_MENU = 7;
    public static final int TICK_EVENT = 8;
    public static final int SETTING_EVENT = 10;


}
