/*
 * Static factory that builds a new chromium-package UIWebView for the given context and a new
 * xwalk-package JavaScriptInterface on every call.
 */
package com.zenritec.anything.ui.content.webview;

import android.content.Context;

import com.zenritec.anything.ui.content.webview.chromium.UIWebView;
import com.jalsator.external.AbstractJavaScriptInterface;
import com.jalsator.external.xwalk.JavaScriptInterface;

public class WebViewFactory 
{
    /**
     * Returns the abstract type, so callers depend only on AbstractUIWebView.
     */
    public static AbstractUIWebView getWebView (Context p_context)
    {
        return new UIWebView(p_context);
    }

    public static AbstractJavaScriptInterface getInterface()
    {
        return new JavaScriptInterface();
    }
}
