// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.vast;

import com.garvevo.mobilesdk.publisher.view.OpenLandingPageListener;

/**
 * Notified by {@link GarvevoVideoView}. Every method has a default, so a subclass overrides only what it needs.
 */
public class VideoViewListener {

    /**
     * Called on the main thread when a linear ad stops playing (it ended, or was closed).
     */
    public void onLinearAdStopped(AdType p_adType) {
    }

    /**
     * Called when the user asks for the ad's landing page.
     * @return true if the listener opens the page itself; false (the default) lets the SDK open it
     */
    public boolean shouldInterceptLandingPageOpening(String p_url,
            OpenLandingPageListener.NonModalLandingPageHandlerCallback p_callback) {
        return false;
    }
}
