// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.log;

import android.util.Log;

/**
 * Logs through android.util.Log, tagged with the simple name of the class that asked for the logger.
 */
public class SDKLogger {

    private final String m_tag;

    private SDKLogger(String p_tag) {
        m_tag = p_tag;
    }

    public static SDKLogger getInstance(Class<?> p_class) {
        return new SDKLogger(p_class.getSimpleName());
    }

    public void d(String p_message) {
        Log.d(m_tag, p_message);
    }

    public void w(String p_message, Throwable p_throwable) {
        Log.w(m_tag, p_message, p_throwable);
    }

    public void e(String p_message, Throwable p_throwable) {
        Log.e(m_tag, p_message, p_throwable);
    }
}
