// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.view.internal;

import android.view.ViewGroup;

import com.garvevo.mobilesdk.publisher.deviceinfo.DeviceInformationProvider;
import com.garvevo.mobilesdk.publisher.model.internal.ResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeType;

/**
 * Resizes an ad over the layout. Without an overlay window, the view's own layout size becomes the requested size (dip times the screen density).
 * closeResize() gives the view its layout back.
 */
public class OverlayResizer implements Resizable {

    private final RichMediaView m_view;
    private ResizeProperties m_resizeProperties;
    private ViewGroup.LayoutParams m_initialLayoutParams;

    public OverlayResizer(RichMediaView p_view) {
        m_view = p_view;
    }

    public void setResizeProperties(ResizeProperties p_properties) {
        m_resizeProperties = p_properties;
    }

    public BannerResizeProperties getResizePosition(boolean p_dipDimensions) {
        return new BannerResizeProperties(BannerResizeType.OVERLAY);
    }

    public void resize() {
        ViewGroup.LayoutParams current = m_view.getLayoutParams();
        if (m_initialLayoutParams == null && current != null) {
            m_initialLayoutParams = new ViewGroup.LayoutParams(current);
        }

        float density = new DeviceInformationProvider(m_view.getContext()).getScreenDensity();
        int width = (int) (m_resizeProperties.getWidth() * density);
        int height = (int) (m_resizeProperties.getHeight() * density);

        if (current == null) {
            m_view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            current.width = width;
            current.height = height;
            m_view.setLayoutParams(current);
        }
    }

    public ViewGroup.LayoutParams closeResize() {
        ViewGroup.LayoutParams initial = m_initialLayoutParams;
        m_initialLayoutParams = null;

        if (initial != null) {
            ViewGroup.LayoutParams current = m_view.getLayoutParams();
            current.width = initial.width;
            current.height = initial.height;
            m_view.setLayoutParams(current);
            return current;
        }
        return m_view.getLayoutParams();
    }
}
