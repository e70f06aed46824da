// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.view.internal;

import android.content.Context;
import android.widget.FrameLayout;

import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;

/**
 * The view that shows a rich media ad. This one holds no web view and has no publisher listener.
 */
public class RichMediaView extends FrameLayout {

    public RichMediaView(Context p_context) {
        super(p_context);
    }

    /**
     * Tells the publisher a resize is about to happen.
     * @return the properties the resize should use: with no publisher listener, the ones given
     */
    public BannerResizeProperties notifyWillResize(BannerResizeProperties p_properties) {
        return p_properties;
    }

    /**
     * Runs script in the ad's web view; without a web view, nothing runs.
     */
    public void injectJavaScriptIntoWebView(String p_script) {
    }
}
