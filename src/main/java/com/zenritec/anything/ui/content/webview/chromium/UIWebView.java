/*
 * Hosts a Crosswalk XWalkView as the page renderer for the shared web view container. create
 * builds the view, registers the JavaScript handlers under "NativeInterface" and attaches it; once
 * a page finishes loading, the inline resource client runs the script in m_jsInterface and then
 * calls initContent. Touches are blocked until start and again after stop, and destroy detaches
 * the view so later calls do nothing. Screenshots come from getBitmap, which reads the view's
 * TextureView at one-third size.
 */
package com.zenritec.anything.ui.content.webview.chromium;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.webkit.ValueCallback;

import com.zenritec.anything.ui.content.webview.AbstractUIWebView;
import com.jalsator.external.AbstractJavaScriptInterface;
import com.jalsator.external.xwalk.JavaScriptInterface;
import com.jalsator.logging.Log;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.utils.ViewUtil;
import com.squareup.otto.Subscribe;

import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class UIWebView extends AbstractUIWebView
{
	/****************
	* CONSTANTS
	****************/
	protected static final String TAG = "UIWebView";
	
	/****************
	* MEMBERS
	****************/
	protected boolean m_touchEnabled;
	protected XWalkView m_uiWebView;
	
	//inline client
	private class InlineWebClient extends XWalkResourceClient
	{
		public InlineWebClient(XWalkView p_view)
		{
			super(p_view);
		}
		
		@Override
		public void onLoadFinished(XWalkView p_view, String p_URL)
		{
			Log.i("chromium." + TAG, "Content load finished.");

			// The script's return value is ignored, so the callback is empty.
			p_view.evaluateJavascript(m_jsInterface, new ValueCallback<String>() {
	            @Override
	            public void onReceiveValue(String value) { }
	        });
			
			// Runs after the script has been queued, so initContent follows page injection.
			initContent();
		}
	}
	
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
		if(m_uiWebView != null)
		{
			// The view is detached before onDestroy and then nulled, so stop, loadURL and
			// getBitmap skip their work afterwards.
			this.removeView(m_uiWebView);
			m_uiWebView.onDestroy();
			m_uiWebView = null;
		}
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
		if(m_uiWebView != null)
		{
			m_touchEnabled = false;
			m_uiWebView.stopLoading();
		}
	}
	
	@Override
	protected void init()
	{
		super.init();
		
		// getBitmap depends on finding a TextureView child inside the XWalkView; the animatable
		// preference is forced on here, before create builds the view.
		if(!XWalkPreferences.getValue("animatable-xwalk-view"))
			XWalkPreferences.setValue("animatable-xwalk-view", true);
		
		XWalkPreferences.setValue("allow-universal-access-from-file", true);
	}
	
	@Override
	protected void create(final AbstractJavaScriptInterface p_jsHandlers)
	{
		m_uiWebView = new XWalkView(this.getContext(), (AttributeSet)null);
		m_uiWebView.setResourceClient(new InlineWebClient(m_uiWebView));
		m_uiWebView.addJavascriptInterface((JavaScriptInterface)p_jsHandlers, "NativeInterface");

		// Touch stays off until start runs.
		m_touchEnabled = false;
		this.addView(m_uiWebView);
	}

	@Override
	@Subscribe
	public void doScreenShot(final TimerCompletedEvent p_event)
	{
		final Bitmap bmp = this.getBitmap();

		// The handler gets one bitmap and is then cleared, so later timer events deliver nothing
		// until a new handler is set.
		if(m_screenShotHandler != null)
		{
			m_screenShotHandler.onScreenShotCreated(bmp);
			m_screenShotHandler = null;
		}
	}
	
	@Override
	public Bitmap getBitmap()
	{
		Bitmap bmp = null;
		
		if(m_uiWebView != null)
		{
			bmp = null;

			try
			{
				TextureView view = ViewUtil.getChildOfClassType(m_uiWebView, TextureView.class);

				if(view != null)
					bmp = view.getBitmap(m_uiWebView.getWidth() / 3, m_uiWebView.getHeight() / 3);
			}

			catch(Exception e)
			{
				e.printStackTrace();
			}

			// If no TextureView was found or the read failed, a blank bitmap of the same reduced
			// size is returned instead; a null result only happens once the view is gone.
			if(bmp == null)
				bmp = Bitmap.createBitmap(m_uiWebView.getWidth() / 3, m_uiWebView.getHeight() / 3, Bitmap.Config.ARGB_8888);
		}
		
		return bmp;
	}
	
	@Override
	protected void loadURL(final String p_URL)
	{
		if(m_uiWebView != null)
			m_uiWebView.load(p_URL, null);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent p_event)
	{
		// While touch is disabled, returning true claims every event for this container, so the
		// web view never receives touches.
		return m_touchEnabled ? super.onTouchEvent(p_event) : true;
	}
}
