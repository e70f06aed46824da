// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.bridge.js;

/**
 * JavaScript snippets injected into an ad's web view.
 */
public class JavaScriptLibrary {

    /**
     * @return a script that fires the ad bridge's error event with this message and the action that failed
     */
    public static String getFireErrorEventJS(String p_message, String p_action) {
        return "mraid.fireErrorEvent(" + quote(p_message) + "," + quote(p_action) + ");";
    }

    private static String quote(String p_text) {
        if (p_text == null) {
            return "null";
        }
        return "'" + p_text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "'";
    }
}
