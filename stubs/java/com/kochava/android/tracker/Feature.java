// Stand-in for the Kochava tracker SDK (not served by any registry): only the members this app calls.
package com.kochava.android.tracker;

import android.content.Context;

import java.util.HashMap;

/**
 * The tracker. Nothing is sent anywhere.
 */
public class Feature {

    public Feature(Context p_context, HashMap<String, Object> p_datamap) {
    }

    public static void enableDebug(boolean p_enabled) {
    }

    public static void setErrorDebug(boolean p_enabled) {
    }
}
