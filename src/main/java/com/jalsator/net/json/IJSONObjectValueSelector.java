package com.jalsator.net.json;

import org.json.JSONObject;

public abstract interface IJSONObjectValueSelector {
  public abstract String get(JSONObject p_value);
}
