// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.bridge.controllers;

/**
 * The display operations an ad may ask for through the JavaScript bridge.
 */
public interface DisplayController {

    void show();

    void hide();

    void close();

    void useCustomClose(boolean p_useCustomClose);

    void open(String p_url, boolean p_back, boolean p_forward, boolean p_refresh);

    void openMap(String p_url, boolean p_fullscreen);

    void playVideo(String p_url, boolean p_audioMuted, boolean p_autoPlay, boolean p_controls, boolean p_loop,
                   int[] p_position, String p_startStyle, String p_stopStyle);
}
