/*
 * Hosts an Android WebView as a child of the abstract web view container. `init` creates it with
 * JavaScript enabled. When a page finishes loading, the inline client runs `m_jsInterface` as
 * script and then calls `initContent`. `create` registers the handlers as "NativeInterface" on API
 * 19 and up and turns touch off until `start` turns it on again, while `stop` turns it off and
 * halts loading. A timer event hands one snapshot to a pending screenshot handler.
 */
package com.zenritec.anything.ui.content.webview.platform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenritec.anything.ui.content.webview.AbstractUIWebView;
import com.jalsator.external.AbstractJavaScriptInterface;
import com.jalsator.external.platform.JavaScriptInterface;
import com.jalsator.logging.Log;
import com.jalsator.time.events.TimerCompletedEvent;
import com.squareup.otto.Subscribe;

public class UIWebView extends AbstractUIWebView
{
	//inline client
	private class InlineWebClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView p_view, String p_URL)
		{
			Log.i("platform.UIWebView", "Content load finished.");
			
			// The interface script runs in the finished page before `initContent` is called.
			p_view.loadUrl("javascript:" + m_jsInterface);
			initContent();
		}
	}
	
	/****************
	* MEMBERS
	****************/
	protected boolean m_jsHandlersAdded;
	protected boolean m_touchEnabled;
	protected WebView m_uiWebView;
	
	/****************
	* CONSTRUCTOR
	****************/	
	public UIWebView(final Context p_context){super(p_context);}
	public UIWebView(final Context p_context, final AttributeSet p_attrs){super(p_context, p_attrs, 0);}
	public UIWebView(final Context p_context, final AttributeSet p_attrs, final int p_defStyle){super(p_context, p_attrs, p_defStyle);}
	
	/****************
	* OVERRIDES
	****************/
	@Override
	public void destroy() 
	{
	}
	
	@Override
	public void start()
	{
		super.start();
		m_touchEnabled = true;
	}
	
	@Override
	public void stop()
	{
		m_touchEnabled = false;
		m_uiWebView.stopLoading();
	}
	
	@SuppressLint("NewApi")
    @Override
    protected void init()
    {
        super.init();
        
        Context ctx = this.getContext();
        int sdk = new Integer(android.os.Build.VERSION.SDK);
        m_uiWebView = new WebView(ctx);
        m_uiWebView.getSettings().setJavaScriptEnabled(true);
        
        // Universal access from file URLs is only set above SDK 15.
        if(sdk > 15)
        	m_uiWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        
        m_uiWebView.setWebViewClient(new InlineWebClient());
        m_uiWebView.setWebChromeClient(new WebChromeClient());
        
        this.addView(m_uiWebView);
    }
	
	@Override
	protected void loadURL(final String p_URL)
	{
		m_uiWebView.loadUrl(p_URL);
	}
	
	@Override
	protected void create(final AbstractJavaScriptInterface p_jsHandlers)
	{
		if(!m_jsHandlersAdded && android.os.Build.VERSION.SDK_INT >= 19)
			m_uiWebView.addJavascriptInterface((JavaScriptInterface)p_jsHandlers, "NativeInterface");
		
		// Touch stays off until `start` sets the flag again.
		m_touchEnabled = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent p_event)
	{
		// While touch is off, returning true intercepts every event, so none reach the WebView
		// child.
		return m_touchEnabled ? super.onTouchEvent(p_event) : true;
	}
	
	@Override
	@Subscribe
	public void doScreenShot(final TimerCompletedEvent p_event)
	{
		if(m_screenShotHandler != null)
		{
			final Bitmap bitmap = this.getBitmap();
			
			m_screenShotHandler.onScreenShotCreated(bitmap);
			// Clearing the handler means each request gets one screenshot, and later timer events
			// do nothing until a new handler is set.
			m_screenShotHandler = null;
		}
	}

	@Override
	public Bitmap getBitmap()
	{
		// The bitmap matches the WebView's current size at 4 bytes per pixel, so 800x600 takes
		// 1,920,000 bytes; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(m_uiWebView.getWidth(), m_uiWebView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		m_uiWebView.draw(canvas);
		
		return bitmap;
	}
}
