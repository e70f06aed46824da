// Stand-in for the comScore analytics SDK (not served by any registry): only the members this app calls.
package com.comscore.analytics;

import android.content.Context;

/**
 * Measurement calls with nowhere to send to: they do nothing.
 */
public class comScore {

    public static void setAppContext(Context p_context) {
    }

    public static void setAppName(String p_appName) {
    }

    public static void setCustomerC2(String p_customerC2) {
    }

    public static void setPublisherSecret(String p_publisherSecret) {
    }

    public static void onEnterForeground() {
    }

    public static void onExitForeground() {
    }
}
