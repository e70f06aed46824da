// Stand-in for the Crosswalk SDK (not served by any registry): only the members this app calls.
package org.xwalk.core;

/**
 * Receives the load notifications of an {@link XWalkView}. Subclasses override what they need.
 */
public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView p_view) {
    }

    /**
     * Called on the main thread once the page given to {@link XWalkView#load(String, String)} has loaded.
     */
    public void onLoadFinished(XWalkView p_view, String p_url) {
    }
}
