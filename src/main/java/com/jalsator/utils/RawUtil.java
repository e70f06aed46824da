/*
 * Reads a raw resource into a String in a single read sized by available(), and returns an empty
 * string when opening or reading throws.
 */
package com.jalsator.utils;

import android.content.Context;
import android.content.res.Resources;

import java.io.InputStream;

public class RawUtil {
  public static String getText(Context context, int resourceId) {
    String text = "";
    try {
      Resources resources = context.getResources();
      InputStream inputStream = resources.openRawResource(resourceId);
      byte[] b = new byte[inputStream.available()];
      inputStream.read(b);
      text = new String(b);
    }
    catch (Exception ex) {
      // NO OP
    }

    return text;
  }
}
