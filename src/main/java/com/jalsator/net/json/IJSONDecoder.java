/*
 * Decoding contract with one overload per input form: JSON text, a parsed object, or an array that
 * yields a list.
 */
package com.jalsator.net.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IJSONDecoder {
  Object decode(JSONObject p_object) throws Throwable;
  Object decode(String p_string) throws Throwable;
  ArrayList<?> decode(JSONArray p_value) throws Throwable;
}
