// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.view;

/**
 * How a resize is carried out: its type (taken from the properties, if any) and its animation duration (none).
 */
public class BannerResizeBehavior {

    private BannerResizeType m_resizeType;

    public BannerResizeBehavior(BannerResizeProperties p_properties) {
        if (p_properties != null) {
            m_resizeType = p_properties.getResizeType();
        }
    }

    public BannerResizeType getResizeType() {
        return m_resizeType;
    }

    public void setResizeType(BannerResizeType p_resizeType) {
        m_resizeType = p_resizeType;
    }

    public long getAnimationDuration() {
        return 0;
    }
}
