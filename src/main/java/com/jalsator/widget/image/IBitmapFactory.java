/*
 * Contract for creating a bitmap of a requested size.
 */
package com.jalsator.widget.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface IBitmapFactory {
	Bitmap getBitmap(Context p_context, int p_width, int p_height);
}
