/*
 * Callback receiving a URL string that a component has requested.
 */
package com.jalsator.delegates;

public interface URLRequestHandler {

    void onURLRequested(String p_URL);
}
