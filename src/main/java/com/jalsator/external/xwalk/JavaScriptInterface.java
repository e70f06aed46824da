/*
 * Exposes callNative to JavaScript in a Crosswalk view, using Crosswalk's own annotation and
 * delegating all work to the shared base.
 */
package com.jalsator.external.xwalk;

import com.jalsator.external.AbstractJavaScriptInterface;

import org.xwalk.core.JavascriptInterface;

public class JavaScriptInterface extends AbstractJavaScriptInterface {
  @Override
  @JavascriptInterface
  public void callNative(String p_type, String p_params) {
    super.callNative(p_type, p_params);
  }
}
