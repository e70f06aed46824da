/*
 * Bridges page script and native code in both directions. Script calls callNative with a type and
 * JSON text; the text is parsed and handed to the handler registered under that type, run on the
 * thread of the Handler created at construction. callJS goes the other way, serializing data with
 * Gson into a javascript: URL loaded in the given WebView.
 */
package com.jalsator.external;

import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;

import org.xwalk.core.JavascriptInterface;

public abstract class AbstractJavaScriptInterface {

	/*
	 * Public Properties
	 */

	public final String name;
	public final HashMap<String, JavaScriptHandler> handlers;

	/*
	 * Protected Properties
	 */

	protected final static Gson k_DATA_BROKER = new Gson();
	protected final Handler m_handler;
	protected boolean m_callbacksEnabled;
	protected final JsonParser m_parser;


	/*
	 * Constructor
	 */

	public AbstractJavaScriptInterface() {
		super();

		this.name = "NativeInterface";
		m_callbacksEnabled = true;
		// new Handler() binds to the Looper of the constructing thread, so this object must be
		// built on a thread that has one.
		m_handler = new Handler();
		handlers = new HashMap<>();
		m_parser = new JsonParser();
	}

	/*
	 * Public Methods
	 */

	@SuppressWarnings("unused")
	public boolean getCallbacksEnabled() {
		return m_callbacksEnabled;
	}

	@SuppressWarnings("unused")
	public void setCallbacksEnabled(boolean p_value) {
		m_callbacksEnabled = p_value;
	}

	@JavascriptInterface
	public void callNative(String p_type, String p_params) {
		// Calls are dropped while callbacks are disabled or when no handler has this type.
		if (m_callbacksEnabled && handlers.containsKey(p_type)) {
			JsonElement jsonElement = null;

			// Null or unparseable params reach the handler as a null element.
			if (p_params != null) {
				try {
					jsonElement = m_parser.parse(p_params);
				} catch(Throwable e) {

				}
			}

			// Posting runs the handler later on the Handler's thread, not on the thread that
			// called callNative.
			m_handler.post(new CallbackRunnable(handlers.get(p_type), jsonElement));
		}
	}

	@SuppressWarnings("unused")
	public void callJS(WebView p_view, String p_type, Object p_params) {
		String jsonData = k_DATA_BROKER.toJson(p_params);
		p_view.loadUrl("javascript:window.jalsator_JSInterface.$executeHandler('" + p_type + "','" + jsonData + "')");
	}

	/*
	 * Protected Inner Classes
	 */

	protected class CallbackRunnable implements Runnable {
		protected JavaScriptHandler m_handler;
		protected Object m_params;

		@SuppressWarnings("unused")
		public CallbackRunnable(JavaScriptHandler p_handler, Object p_params) {
			m_handler = p_handler;
			m_params = p_params;
		}

		@Override
		public void run() {
			try {
				m_handler.execute(m_params);
			} catch(Throwable e) {
				Log.e("JavaScriptInterface", "handler failed", e);
			}
		}
	}


}
