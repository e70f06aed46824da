/*
 * Builds a map from a JSON object by running each string, object or array value through one shared
 * decoder, keeping the original keys.
 */
package com.jalsator.net.json;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class HashMapJSONDecoder<T> {

  protected IJSONDecoder m_decoder;

   public HashMapJSONDecoder(IJSONDecoder p_decoder) {
     m_decoder = p_decoder;
   }

   @SuppressWarnings("unchecked")
  public HashMap<String, T> decode(JSONObject p_input) throws RuntimeException {
     try {
       HashMap<String, T> data = new HashMap<String, T>();

       Iterator<String> iter = p_input.keys();
       while (iter.hasNext()) {
         try {
           String key = iter.next();
           Object value = p_input.opt(key);

           if (value instanceof String) {
             // The casts to T are unchecked, so a decoder result of the wrong type only fails
             // later, when it is read from the map.
             data.put(key, (T)m_decoder.decode((String)value));
           }
           else if (value instanceof JSONObject) {
             data.put(key, (T)m_decoder.decode((JSONObject)value));
           }
           else if (value instanceof JSONArray) {
             data.put(key, (T)m_decoder.decode((JSONArray)value));
           }
         }
         catch (Exception e) {}
       }

       return data;
     }
     catch (Throwable e) {
       // Only the message is kept, so the original exception type and stack trace are lost.
       throw new RuntimeException(e.getMessage());
     }
   }

}
