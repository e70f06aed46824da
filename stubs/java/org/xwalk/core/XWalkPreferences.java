// Stand-in for the Crosswalk SDK (not served by any registry): only the members this app calls.
package org.xwalk.core;

import java.util.HashMap;

/**
 * Global boolean preferences of the web view, kept in memory. A key never set reads as false.
 */
public class XWalkPreferences {

    private static final HashMap<String, Boolean> m_values = new HashMap<String, Boolean>();

    public static synchronized void setValue(String p_key, boolean p_value) {
        m_values.put(p_key, p_value);
    }

    public static synchronized boolean getValue(String p_key) {
        Boolean value = m_values.get(p_key);
        return value != null && value;
    }
}
