// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.view.internal;

import android.view.ViewGroup;

import com.garvevo.mobilesdk.publisher.model.internal.ResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeType;

/**
 * Resizes an ad in place: the view's layout size becomes the requested size, in pixels (ResizeStrategy hands an
 * inline resize its sizes in pixels, and an overlay resize its sizes in dip).
 * closeResize() gives the view its layout back.
 */
public class InlineResizer implements Resizable {

    protected final RichMediaView m_view;
    private ResizeProperties m_resizeProperties;
    private ViewGroup.LayoutParams m_initialLayoutParams;

    public InlineResizer(RichMediaView p_view) {
        m_view = p_view;
    }

    public void setResizeProperties(ResizeProperties p_properties) {
        m_resizeProperties = p_properties;
    }

    public BannerResizeProperties getResizePosition(boolean p_dipDimensions) {
        return new BannerResizeProperties(BannerResizeType.INLINE);
    }

    /** Pixels per unit of the requested size. */
    protected float scale() {
        return 1;
    }

    public void resize() {
        ViewGroup.LayoutParams current = m_view.getLayoutParams();
        if (m_initialLayoutParams == null && current != null) {
            m_initialLayoutParams = new ViewGroup.LayoutParams(current);
        }

        int width = (int) (m_resizeProperties.getWidth() * scale());
        int height = (int) (m_resizeProperties.getHeight() * scale());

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
