/*
 * Event whose int type is compared with the constants OK (0) through NO (5); the constructor
 * accepts any int.
 */
package com.zenritec.anything.events;

public class GenericAlertEvent
{
    public int type;
    public static final int OK = 0,RETRY = 1,CANCEL = 2, SKIP = 3, YES = 4, NO = 5;
    public GenericAlertEvent(int type)
    {
        this.type = type;
    }
}
