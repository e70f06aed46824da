/*
 * Picks a string value out of a parsed JSON object.
 */
package com.jalsator.net.json;

import org.json.JSONObject;

public interface IJSONObjectValueSelector {
  String get(JSONObject p_value);
}
