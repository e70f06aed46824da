// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.view.internal;

/**
 * Lets a bridge controller run script in the ad's web view.
 */
public interface RichMediaViewCallback {

    void injectJavaScript(String p_script);
}
