/*
 * Produces bitmaps showing a filled oval in one color, drawn through the IBitmapFactory interface.
 */
package com.jalsator.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleBitmapFactory implements IBitmapFactory {

	protected int m_color;
	
	public CircleBitmapFactory() { 
		// Black unless a color is given.
		this(Color.BLACK);
	}
	
	public CircleBitmapFactory(int p_color) {
		super();
		m_color = p_color;
	}

	@Override
	public Bitmap getBitmap(Context p_context, int p_width, int p_height) {
		Bitmap bitmap = Bitmap.createBitmap(p_width, p_height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(m_color);
		// The oval fills the whole bitmap, so it is a circle only when width equals height. For
		// example, 40×20 gives an ellipse. The context argument is not used.
		canvas.drawOval(new RectF(0, 0, p_width, p_height), paint);
		return bitmap;
	}
	
}
