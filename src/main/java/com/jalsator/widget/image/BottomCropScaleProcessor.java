/*
 * Scales the ImageView's drawable to cover the view's padded area while keeping its aspect ratio,
 * centres it horizontally and pins its top edge, so any extra height is cut off at the bottom.
 */
package com.jalsator.widget.image;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BottomCropScaleProcessor implements IImageScaleProcessor {

	@Override
	public void process(ImageView p_imageView) {
		Drawable d = p_imageView.getDrawable();
		Matrix matrix = p_imageView.getImageMatrix(); 
		
		if (d != null) {
			int drawableWidth = d.getIntrinsicWidth();
			int drawableHeight = d.getIntrinsicHeight();
			int viewWidth = p_imageView.getWidth() - p_imageView.getPaddingLeft() - p_imageView.getPaddingRight();
			int viewHeight = p_imageView.getHeight() - p_imageView.getPaddingTop() - p_imageView.getPaddingBottom();
			
			// Before layout the width and height are 0, so the matrix is only set once the view
			// has a positive content area.
			if (viewWidth > 0 && viewHeight > 0) {
				if (drawableWidth > 0 && drawableHeight > 0) {
					d.setBounds(0, 0, drawableWidth, drawableHeight);
				} else {
					// Drawables with no intrinsic size report -1 and are stretched to the view,
					// which makes both scales 1.
					d.setBounds(0, 0, viewWidth, viewHeight);
					drawableWidth = viewWidth;
					drawableHeight = viewHeight;
				}
				
				float xScale = (float) viewWidth/ (float) drawableWidth;
				float yScale = (float) viewHeight/ (float) drawableHeight;
				// The larger ratio covers the view: a 200x100 drawable in a 100x100 view gives 0.5
				// and 1, so scale is 1 and xPos = (100-200)*0.5 = -50.
				float scale = (xScale > yScale) ? xScale :  yScale;
				
				float xPos = (viewWidth-(drawableWidth*scale))*0.5f;
				float yPos = 0f;
				
				matrix.setScale(scale, scale);
				matrix.postTranslate(xPos, yPos);
				p_imageView.setImageMatrix(matrix);
			}
			
		}
	}

}
