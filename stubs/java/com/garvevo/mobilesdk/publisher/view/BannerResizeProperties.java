// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.view;

/**
 * A resize about to happen, as told to the publisher.
 */
public class BannerResizeProperties {

    private final BannerResizeType m_resizeType;

    public BannerResizeProperties(BannerResizeType p_resizeType) {
        m_resizeType = p_resizeType;
    }

    public BannerResizeType getResizeType() {
        return m_resizeType;
    }
}
