package com.jalsator.net.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract interface IJSONDecoder {
  public abstract Object decode(JSONObject p_object) throws Throwable;
  public abstract Object decode(String p_string) throws Throwable;
  public abstract ArrayList<?> decode(JSONArray p_value) throws Throwable;
}
