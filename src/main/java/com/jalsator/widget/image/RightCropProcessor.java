/*
 * Adjusts an ImageView's drawable bounds from the drawable's intrinsic size and the view's padded
 * content area.
 */
package com.jalsator.widget.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class RightCropProcessor implements IImageScaleProcessor {

	@Override
	public void process(ImageView p_imageView) {
		Drawable d = p_imageView.getDrawable();
		
		if (d != null) {
			int drawableWidth = d.getIntrinsicWidth();
			int drawableHeight = d.getIntrinsicHeight();
			// The content area is the view size minus padding on each side.
			int viewWidth = p_imageView.getWidth() - p_imageView.getPaddingLeft() - p_imageView.getPaddingRight();
			int viewHeight = p_imageView.getHeight() - p_imageView.getPaddingTop() - p_imageView.getPaddingBottom();
			
			// Acts only after layout has given a positive content area. It sets the drawable
			// bounds to its intrinsic size, anchored at the origin.
			if (viewWidth > 0 && viewHeight > 0) {
				d.setBounds(0, 0, drawableWidth, drawableHeight);
			}
		}
	}

}
