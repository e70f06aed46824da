/*
 * Parses JSON text and dispatches on its top-level type. An object goes to the subclass's
 * decode(JSONObject); an array is decoded element by element into a list of M.
 */
package com.jalsator.net.json;

import com.jalsator.net.IStringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class AbstractJSONDecoder<M> implements IStringDecoder, IJSONDecoder {
  public AbstractJSONDecoder() {}

  public abstract Object decode(JSONObject p_object) throws Throwable;

  public Object decode(String p_input) throws Throwable {
    Object base = new JSONTokener(p_input).nextValue();

    return (base instanceof JSONObject)? decode((JSONObject)base):decode((JSONArray)base);
  }

  @SuppressWarnings("unchecked")
  public ArrayList<?> decode(JSONArray p_value) throws Throwable {
    int i = 0;
    ArrayList<M> data = new ArrayList<M>();

    while (i < p_value.length()) {
      // An element that is not an object, or that fails to decode, is skipped silently. For
      // example, three objects where the second throws yield a two-item list.
      try {
        data.add((M)decode(p_value.getJSONObject(i)));
      }
      catch (Throwable ignore) {}

      i += 1;
    }

    return data;
  }
}
