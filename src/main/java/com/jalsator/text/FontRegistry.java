/*
 * Holds a static, process-wide cache of Typeface objects loaded from app assets, keyed by name.
 * get registers unknown names lazily, using the name itself as the asset path, so callers can
 * either pre-register an alias through register or pass a path directly.
 */
package com.jalsator.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

public class FontRegistry {
    
	protected static HashMap<String, Typeface> k_fonts = new HashMap<String, Typeface>();
	
	public static boolean register(Context p_context, String p_fontName, String p_path) {
 
		boolean registered = true;
		try { k_fonts.put(p_fontName, Typeface.createFromAsset(p_context.getAssets(), p_path)); }
		catch(Exception p_e) {
			
			Log.e("FontRegistry", "error in registering font (" + p_fontName + "): " + p_e.getMessage());
	        // Storing null records the failure, so later get calls find the key, skip reloading
	        // and return null.
	        k_fonts.put(p_fontName, null);
	        registered = false;
		}
		
		return registered;
	}
		
   public static Typeface get(Context p_context, String p_fontName) {
    	
	    // A null name skips both lookups and only logs the error.
	    if(p_fontName != null && !k_fonts.containsKey(p_fontName)) {
	    	register(p_context, p_fontName, p_fontName);
	    }
	    
	    Typeface result = null;
	    if(p_fontName != null && k_fonts.containsKey(p_fontName)) {
	    	result = k_fonts.get(p_fontName);
	    }
	    else {
	    	Log.e("FontRegistry", "Could not get typeface: " + p_fontName);
	    }
	    
	    return result;
    }
}
