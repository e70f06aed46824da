/*
 * Chooses one string from a JSON object of per-platform values, checking keys from most to least
 * specific.
 */
package com.jalsator.net.json;

import com.jalsator.app.ScreenType;

import org.json.JSONObject;

public class JSONObjectPlatformValueSelector implements IJSONObjectValueSelector {
  protected ScreenType m_screenType;

  public JSONObjectPlatformValueSelector() {
    m_screenType = ScreenType.PHONE;
  }

  public JSONObjectPlatformValueSelector(ScreenType p_screenType) {
    super();

    m_screenType = p_screenType;
  }

  /**
   * Order: android_tablet, but only for TABLET_LARGE, then android_phone, android and default, or
   * null if none is present. Example: for {"android":"a","default":"d"} on a phone, "a" is
   * returned.
   */
  public String get(JSONObject p_value) {
    if ((m_screenType == ScreenType.TABLET_LARGE) && (p_value.has("android_tablet")))
      return p_value.optString("android_tablet");

    if (p_value.has("android_phone"))
      return p_value.optString("android_phone");

    if (p_value.has("android"))
      return p_value.optString("android");

    if (p_value.has("default")) {
      return p_value.optString("default");
    }

    return null;
  }

  /**
   * Changes which key later get calls may pick first.
   */
  public void setScreenType(ScreenType p_value) {
    m_screenType = p_value;
  }
}
