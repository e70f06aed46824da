/*
 * Exposes callNative to JavaScript in a standard Android WebView, marked with the platform
 * annotation and delegating to the shared base.
 */
package com.jalsator.external.platform;

import android.webkit.JavascriptInterface;

import com.jalsator.external.AbstractJavaScriptInterface;

public class JavaScriptInterface extends AbstractJavaScriptInterface {
  @Override
  @JavascriptInterface
  public void callNative(String p_type, String p_params) {
    super.callNative(p_type, p_params);
  }
}
