/*
 * View helpers: a lock-free id generator, a depth-first search for a descendant of a given class,
 * and the size and aspect ratio of the default display.
 */
package com.jalsator.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View helpers, including a backport of View.generateViewId that keeps
 * its own static counter.
 */
public class ViewUtil {

	/**
	 * Next id to hand out; it starts at 1 and is shared by every caller in the process.
	 */
	private static final AtomicInteger k_NextGeneratedId = new AtomicInteger(1);

    public static int generateViewId () {
        // Retries until compareAndSet wins, so concurrent callers each get a distinct id without
        // locking.
        for ( ; ; ) {
            final int result = k_NextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (k_NextGeneratedId.compareAndSet(result, newValue)) {
                return result;

            }
        }
    }
    
    /**
     * Searches depth-first and returns the first match cast to TextureView. A ViewGroup child is
     * replaced by its own search result, so the group itself is never tested against type.
     */
    public static TextureView getChildOfClassType ( ViewGroup parent, Class<?> type ) {
    	
        for ( int i=0, len=parent.getChildCount(); i < len; i++ ) {
        	
        	View v = parent.getChildAt( i );
        	
            if ( v instanceof ViewGroup )
            	v = getChildOfClassType((ViewGroup)v, type);
            
            if ( type.isInstance(v) )
            	return (TextureView)v;

        }

        return null;
    }

	static public Point getWindowSize (Context context)
	{
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);

		return size;
	}

	static public float getAspectRatio (Context context)
	{
		Point size = getWindowSize(context);
		// Width over height, so a 1080 by 1920 window gives 0.5625.
		return (float)size.x / (float)size.y;
	}

}
