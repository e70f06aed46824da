/*
 * Android helpers that save a bitmap to the media store under a time-stamped title, convert dp to
 * rounded pixels for the display density, and tint a drawable.
 */
package com.zenritec.anything.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.TypedValue;

public class SaveImageUtil {

    private SaveImageUtil() {

    }

    /**
     * Puts the bitmap into the device's gallery and returns its URL, or null when it could not be stored.
     */
    public static String insertImage(Context context, Bitmap bitmap) {
        // The millisecond time makes titles differ between saves; the same string serves as title
        // and description.
        String title = "Anything_" + System.currentTimeMillis();

        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
    }

    public static int convertDpToPixels(int dp, Context context) {
        // Example: at density 2.0, 16 dp gives 32 pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static Drawable getTintedDrawable(Context context, Drawable drawable, int color) {
        if (drawable == null)
            return null;

        // mutate() keeps the filter off other drawables sharing the same constant state, such as
        // ones loaded from the same resource.
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        return tinted;
    }
}
