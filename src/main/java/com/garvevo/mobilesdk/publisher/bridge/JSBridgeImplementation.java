/*
 * Implements every action method of JSBridge by forwarding the call unchanged to one of two
 * controllers given at construction: utility actions go to the UtilityController and display
 * actions go to the DisplayController. No argument is checked or converted here, so each
 * controller receives exactly what page script passed. The class stays abstract because it leaves
 * getJSBridgeInjectionBuilderFactory to subclasses, which can also reach both controllers through
 * the protected getters.
 */
package com.garvevo.mobilesdk.publisher.bridge;

import android.webkit.JavascriptInterface;

import com.garvevo.mobilesdk.publisher.bridge.controllers.DisplayController;
import com.garvevo.mobilesdk.publisher.bridge.controllers.UtilityController;

/** 
 * The implementation of {@link JSBridge}.
 * 
 */
public abstract class JSBridgeImplementation implements JSBridge {
	
	private UtilityController utilityController;
	private DisplayController displayController;
	
	
	/**
	 * Both controllers are stored as given and used on every bridged call; nothing here checks
	 * them for null, so a null controller only fails when a method routed to it is invoked.
	 */
	public JSBridgeImplementation(UtilityController utilityController,
								  DisplayController displayController) {
		this.utilityController = utilityController;
		this.displayController = displayController;
	}
	
	
	protected DisplayController getDisplayController() {
		return displayController;
	}
	
	protected UtilityController getUtilityController() {
		return utilityController;
	}
	
	// - UtilityController methods.
	
	@Override
	@JavascriptInterface
	public void showAlert(String message) {
		utilityController.showAlert(message);
	}
	
	@Override
	@JavascriptInterface
	public void activate(String identifier) {
		utilityController.activate(identifier);
	}
	
	@Override
	@JavascriptInterface
	public void deactivate(String identifier) {
		utilityController.deactivate(identifier);
	}
	
	@Override
	@JavascriptInterface
	public void makeCall(String number) {
		utilityController.makeCall(number);
	}
	
	@Override
	@JavascriptInterface
	public void sendMail(String recipient, String subject, String body) {
		utilityController.sendMail(recipient, subject, body);
	}
	
	@Override
	@JavascriptInterface
	public void sendSMS(String number, String body) {
		utilityController.sendSMS(number, body);
	}
	
	@Override
	@JavascriptInterface
	public void storePicture(String picture) {
		utilityController.storePicture(picture);
	}
	
	@Override
	@JavascriptInterface
	public void onImageSize(int width, int height) {
		utilityController.onImageSize(width, height);
	}
	
	@Override
	@JavascriptInterface
	public void show() {
		displayController.show();
	}
	
	@Override
	@JavascriptInterface
	public void hide() {
		displayController.hide();
	}
	
	@Override
	@JavascriptInterface
	public void close() {
		displayController.close();
	}
		
	@Override
	@JavascriptInterface
	public void useCustomClose(boolean useCustomClose) {
		displayController.useCustomClose(useCustomClose);
	}
	
	@Override
	@JavascriptInterface
	public void open(String url,
				     boolean back,
				     boolean forward,
				     boolean refresh) {
		displayController.open(url, back, forward, refresh);
	}
		
	@Override
	@JavascriptInterface
	public void openMap(String url, boolean fullscreen) {
		displayController.openMap(url, fullscreen);
	}
	
	@Override
	@JavascriptInterface
	public void playVideo(String url,
						  boolean audioMuted,
						  boolean autoPlay, 
						  boolean controls,
						  boolean loop, 
						  int[] position,
						  String startStyle,
						  String stopStyle) {
		// The eight arguments pass in the order the interface declares them; reordering one
		// signature without the other would silently swap the same-typed booleans or style
		// strings.
		displayController.playVideo(url,
									audioMuted,
									autoPlay,
									controls,
									loop,
									position,
									startStyle,
									stopStyle);
	}
	
	@Override
	@JavascriptInterface
	public void vibrate(String pattern) {
		// Vibration is a utility action even though it sits after the display methods, so it is
		// routed to the utility controller.
		utilityController.vibrate(pattern);
	}
}
