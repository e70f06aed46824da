// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.view.internal;

import com.garvevo.mobilesdk.publisher.deviceinfo.DeviceInformationProvider;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeType;

/**
 * Resizes an ad over the layout. Without an overlay window, the view's own layout size becomes the requested size (dip times the screen density).
 * closeResize() gives the view its layout back.
 */
public class OverlayResizer extends InlineResizer {

    public OverlayResizer(RichMediaView p_view) {
        super(p_view);
    }

    @Override
    public BannerResizeProperties getResizePosition(boolean p_dipDimensions) {
        return new BannerResizeProperties(BannerResizeType.OVERLAY);
    }

    @Override
    protected float scale() {
        return new DeviceInformationProvider(m_view.getContext()).getScreenDensity();
    }
}
