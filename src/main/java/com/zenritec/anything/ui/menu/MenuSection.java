/*
 * Integer section ids that UINav uses as button keys; it maps no button to MORE_APPS or CC.
 */
package com.zenritec.anything.ui.menu;

public class MenuSection
{
    //
    // CONSTANTS
    //

    public static final int LIKES                   = 0;
    public static final int HELP                    = 1;
    public static final int LEGAL                   = 2;
    public static final int MORE_APPS               = 3;
    public static final int CC                      = 4;
}
