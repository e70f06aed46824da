/*
 * Copies a JSON array into a string array of the same length.
 */
package com.jalsator.net.json;

import org.json.JSONArray;

public class StringArrayJSONDecoder {
  public String[] decode(JSONArray p_value) {
    String[] data = new String[p_value.length()];

    int i = 0;
    try {
      while (i < p_value.length()) {
        data[i] = p_value.getString(i);
        i += 1;
      }

      return data;
    }
    catch (Exception e) {
      // A failure at any index discards the partly filled array.
      throw new RuntimeException(e.getMessage());
    }
  }
}
