/*
 * Resolves a value that may be a JSONObject through the superclass's get(JSONObject) and, when a
 * decoder was supplied, passes the result through it. Other values go to the decoder unchanged,
 * and constructors without a decoder return values as selected.
 */
package com.jalsator.net.json;

import com.jalsator.app.ScreenType;
import com.jalsator.net.IObjectDecoder;

import org.json.JSONObject;

public class JSONPlatformValueSelector extends JSONObjectPlatformValueSelector implements IJSONValueSelector {
  protected IObjectDecoder m_decoder;

  public JSONPlatformValueSelector() {
    super();
  }

  public JSONPlatformValueSelector(IObjectDecoder p_decoder) {
    super();

    m_decoder = p_decoder;
  }

  public JSONPlatformValueSelector(ScreenType p_screenType) {
    super(p_screenType);
  }

  public JSONPlatformValueSelector(ScreenType p_screenType, IObjectDecoder p_decoder) {
    super(p_screenType);

    m_decoder = p_decoder;
  }

  public Object get(Object p_value) {
    Object value = (p_value instanceof JSONObject) ? get((JSONObject) p_value) : p_value;

    if (m_decoder == null)
      return value;

    try {
      return m_decoder.decode(value);
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }
}
