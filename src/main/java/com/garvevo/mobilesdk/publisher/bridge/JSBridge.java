/*
 * Declares the device actions that page script in a WebView can call, split into utility actions
 * (alerts, activation by identifier, calls, mail, SMS, pictures, vibration) and display actions
 * (show, hide, close, opening URLs, maps and video). Each method carries @JavascriptInterface,
 * which Android requires on API level 17 and above before a method of an injected object can be
 * called from JavaScript.
 */
package com.garvevo.mobilesdk.publisher.bridge;

import android.webkit.JavascriptInterface;

/** 
 * The interface of the bridge that allows access of the device's utilities
 * though JavaScript.
 * 
 */
public interface JSBridge {
	
	/**
	 * Unlike the other methods, this returns an object rather than performing an action;
	 * JSBridgeImplementation leaves it unimplemented, so each concrete subclass supplies the
	 * factory.
	 */
	@JavascriptInterface
	JSBridgeInjectionBuilderFactory getJSBridgeInjectionBuilderFactory();
	
	
	// - Utillity controller methods.
	
	@JavascriptInterface
	void showAlert(String message);
	
	@JavascriptInterface
	void activate(String identifier);
	
	@JavascriptInterface
	void deactivate(String identifier);
	
	@JavascriptInterface
	void makeCall(String number);
	
	@JavascriptInterface
	void sendMail(String recipient, String subject, String body);
	
	@JavascriptInterface
	void sendSMS(String number, String body);
	
	@JavascriptInterface
	void storePicture(String picture);
	
	@JavascriptInterface
	void onImageSize(int width, int height);
	
	@JavascriptInterface
	void vibrate(String pattern);
	
	
	// - Display controller methods.
	
	@JavascriptInterface
	void show();
	
	@JavascriptInterface
	void hide();
	
	@JavascriptInterface
	void close();
	
	@JavascriptInterface
	void useCustomClose(boolean useCustomClose);
	
	@JavascriptInterface
	void open(String url,
			  boolean back,
			  boolean forward, boolean refresh);
	
	@JavascriptInterface
	void openMap(String url, boolean fullscreen);
	
	@JavascriptInterface
	void playVideo(String url,
				   boolean audioMuted,
				   boolean autoPlay, 
				   boolean controls,
				   boolean loop, 
				   int[] position,
				   String startStyle,
				   String stopStyle);
	
}
