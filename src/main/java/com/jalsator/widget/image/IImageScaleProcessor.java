/*
 * Contract for adjusting how an ImageView's drawable is scaled.
 */
package com.jalsator.widget.image;

import android.widget.ImageView;

public interface IImageScaleProcessor {
	void process(ImageView p_imageView);
}
