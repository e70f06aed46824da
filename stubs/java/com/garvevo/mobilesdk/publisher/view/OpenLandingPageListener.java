// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.view;

/**
 * Landing page opening. Only the nested callback type is named by the app.
 */
public interface OpenLandingPageListener {

    /**
     * Handed to a listener that opens a non-modal landing page itself.
     */
    interface NonModalLandingPageHandlerCallback {
    }
}
