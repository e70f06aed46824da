// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.vast.model.creatives;

/**
 * A video file of a linear creative.
 */
public class MediaFile {

    private final String m_uri;

    public MediaFile(String p_uri) {
        m_uri = p_uri;
    }

    public String getUri() {
        return m_uri;
    }
}
