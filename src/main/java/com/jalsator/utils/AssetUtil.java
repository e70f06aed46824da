/*
 * Reads a text asset into one string and returns null on any failure while opening or reading it.
 */
package com.jalsator.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtil {
  public static String getFileAsString(Context context, String filePath) {
    StringBuilder buffer = new StringBuilder();

    String line = "";
    try {
      InputStream is = context.getAssets().open(filePath);
      BufferedReader in = new BufferedReader(new InputStreamReader(is));

      while ((line = in.readLine()) != null) {
        // readLine strips line terminators, so a newline is re-added after each line, including
        // the last one.
        buffer.append(line).append('\n');
      }

      in.close();
    } catch (Exception e) {
      return null;
    }

    return buffer.toString();
  }
}
