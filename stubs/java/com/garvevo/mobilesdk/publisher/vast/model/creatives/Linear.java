// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.vast.model.creatives;

import java.util.List;

/**
 * A linear (video) creative: the media files it can be played from.
 */
public class Linear {

    private final List<MediaFile> m_mediaFiles;

    public Linear(List<MediaFile> p_mediaFiles) {
        m_mediaFiles = p_mediaFiles;
    }

    public List<MediaFile> getMediaFiles() {
        return m_mediaFiles;
    }
}
