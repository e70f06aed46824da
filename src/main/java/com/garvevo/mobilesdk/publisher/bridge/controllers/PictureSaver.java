package com.garvevo.mobilesdk.publisher.bridge.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.garvevo.mobilesdk.publisher.BaseException;
import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.adprovider.net.request.http.FollowRedirectHttpRequest;
import com.garvevo.mobilesdk.publisher.bridge.js.JavaScriptLibrary;
import com.garvevo.mobilesdk.publisher.locale.LocalizedTextsProvider;
import com.garvevo.mobilesdk.publisher.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.view.internal.RichMediaViewCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.MessageFormat;

/**
 * This class is responsible for saving a picture on the device. It can execute
 * several additional tasks:
 * <ul>
 * 	<li>Take a photo &rarr; executes specific activity which operates with an
 * camera (depending on the device)</li>
 * 	<li>Take a screenshot &rarr; store screen on the device</li>
 * 	<li>Save an picture</li>
 * </ul>
 * 
 */
public class PictureSaver {
	
	private static final SDKLogger LOGGER = 
											SDKLogger.getInstance(PictureSaver.class);
	
	/**
	 * JPEG quality on the 0–100 scale used by Bitmap.compress.
	 */
	private static final int PICTURE_QUALITY = 90;
	/**
	 * The path is resolved once, when the class loads.
	 */
	private static final String PICTURES_FOLDER =
						Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/Pictures";
	private static final String PICTURE_URL     = "mraid://photo";
	private static final String SCREENSHOT_URL  = "mraid://screenshot";
	private static final String SCREENSHOT_NAME = "Screenshot{0}.jpg";
	
	private RichMediaViewCallback richMediaViewCallback;
	
	private LocalizedTextsProvider localizedTextsProvider = 
										new LocalizedTextsProvider();
	
	/**
	 * Holds only the most recent scanner connection. Each notifyGallery call overwrites it.
	 */
	private MediaScannerConnection mediaScannerConnection;
	
	/**
	 * The callback is used to send error events back to the page as JavaScript.
	 */
	public PictureSaver(RichMediaViewCallback richMediaViewCallback) {
		super();
		
		this.richMediaViewCallback = richMediaViewCallback;
	}
	
	/**
	 * This method takes screenshot from specified view and stored it on the 
	 * device.
	 * 
	 * @param view The view that contains the screen that will be stored.
	 * @param context The context of the application (used while notifying the
	 * Gallery of the appearance of the new picture).
	 */
	private synchronized void takeScreenShot(View view, Context context) 
									throws CannotSavePictureException {
		View rootView = view.getRootView();
		rootView.setDrawingCacheEnabled(true);
		rootView.buildDrawingCache();
		Bitmap drawingCache = rootView.getDrawingCache();
		
		if (null == drawingCache ) {
			throw new CannotSavePictureException(ErrorCause.UNDEFINED, 
												 "Cannot access drawing cache.");
		}
		
		// Copy the drawing cache into a new bitmap.
		Bitmap bitmap = Bitmap.createBitmap(drawingCache.getWidth(), 
									 drawingCache.getHeight(), 
									 drawingCache.getConfig());
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(drawingCache, new Matrix(), null);
		rootView.setDrawingCacheEnabled(false);
		rootView.destroyDrawingCache();
		
		// The screen is captured before the storage check. An unmounted state still throws before
		// anything is written.
		String picturesFolderState = Environment.getExternalStorageState();
		if (!picturesFolderState.equals(Environment.MEDIA_MOUNTED)) {
			throw new CannotSavePictureException(ErrorCause.UNDEFINED, 
								"Removable storage is not mounted. " +
								"Cannot save screenshot.");
		}
		
		initPicturesDir(); // Creates the folder for the pictures (if necessary).
		
		// Save the screenshot.
		try {
			String screenshotName;
			// Picks the first free name in the folder, starting at Screenshot1.jpg. If
			// Screenshot1.jpg and Screenshot2.jpg exist, the result is Screenshot3.jpg.
			// MessageFormat applies locale number formatting, so 1000 may come out as
			// Screenshot1,000.jpg.
			int i = 1;
			screenshotName = MessageFormat.format(SCREENSHOT_NAME, i);
			while (true) {
				if (new File(PICTURES_FOLDER + '/' + screenshotName).exists()) {
					screenshotName = MessageFormat.format(SCREENSHOT_NAME, ++i);
				} else {
					break;
				}
			}				
			String pathToScreenshot = PICTURES_FOLDER + '/' + screenshotName;
			File screenshot = new File(pathToScreenshot);
			
			// Write the bitmap to the folder as an image.
			OutputStream fout = new FileOutputStream(screenshot);
			bitmap.compress(Bitmap.CompressFormat.JPEG,
					PICTURE_QUALITY, fout);
			fout.flush();
			fout.close();
			
			// Notify the Gallery that a new item is added
			notifyGallery(context, pathToScreenshot);
			
			// Redraw the view.
			view.postInvalidate();
		} catch (Exception e) {
			// Every failure while naming, writing or notifying is reported as the same
			// CannotSavePictureException, with the cause attached.
			throw new CannotSavePictureException(ErrorCause.UNDEFINED, 
												 "An exception occurred " +
												 "while shooting the screen.",
												 e);
		}
	}
	
	/**
	 * This method downloads a picture from the web and saves it to the
	 * device's external storage.
	 * 
	 * @param pictureURL The URL from which the picture will be downloaded.
	 * @param context The context of the application (used while notifying the
	 * Gallery of the appearance of the new picture).
	 */
	private void savePictureFromWeb(String pictureURL, Context context)
									throws CannotSavePictureException {
		String externalStorageState = Environment.getExternalStorageState();
		if (!externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
			throw new CannotSavePictureException(ErrorCause.UNDEFINED,
												 "External storage not mounted.");
		}
		initPicturesDir(); // Creates the folder for the pictures (if necessary).
		
		try {
			FollowRedirectHttpRequest httpRequester =
										new FollowRedirectHttpRequest(pictureURL);
			// The gallery is told about the path the download actually wrote to.
			String fileDownloadedTo = httpRequester.downloadFile(PICTURES_FOLDER);
			notifyGallery(context, fileDownloadedTo);
		} catch (Exception e) {
			throw new CannotSavePictureException(ErrorCause.UNDEFINED, 
												 "Picture cannot be saved.",
												 e);
		}
	}
	
	/**
	 * Creates the folder for the pictures (if necessary).
	 */
	private void initPicturesDir() {
		File picturesFolder = new File(PICTURES_FOLDER);
		if (!picturesFolder.exists()) {	picturesFolder.mkdirs(); }
	}
	
	/**
	 * Notifies the Gallery for the appearance of a new picture.
	 * 
	 * @param context Used while instantiating the object that will notify the
	 * Gallery for the new picture.
	 * @param path The path to the picture to be added to the gallery.
	 */
	private void notifyGallery(Context context, final String path) {
		
		// The client gets notified when the media scanner service is ready,
		// scans the file and disconnects once the scan is completed.
		final MediaScannerConnection[] connection = new MediaScannerConnection[1];
		// The client is built before the connection exists, so it reaches the connection through
		// this one-element array. The slot is filled before connect() is called, so it is set by
		// the time the callback runs.
		MediaScannerConnection.MediaScannerConnectionClient scanConnectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {
			
			@Override
			public void onMediaScannerConnected() {
				connection[0].scanFile(path, null);
			}
			
			@Override
			public void onScanCompleted(String path, Uri uri) {
			    if (path.equals(path)) { 
			    	connection[0].disconnect(); 
			    }
			}
		};
		
		mediaScannerConnection = connection[0] = new MediaScannerConnection(context, 
															scanConnectionClient);
		// Connecting is asynchronous. The scan starts in onMediaScannerConnected and the
		// connection is dropped in onScanCompleted.
		mediaScannerConnection.connect();
	}
	
	
	/**
	 * Stores picture with custom url to file.
	 * 
	 * @param pictureURL The url of the picture to be stored.
	 * @param context The context of the application (used while notifying the
	 * Gallery of the appearance of the new picture).
	 */
	public void storePicture(final String pictureURL, final Context context)
									throws CannotSavePictureException {
		// A null URL returns silently, with no dialog and no event sent to the page.
		if (null == pictureURL) {
			return;
		}
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		DialogInterface.OnClickListener confirmButtonListener;
		// The URL is trimmed, then must exactly match one of the two mraid URLs. Any other value
		// is treated as a web address to download.
		if (pictureURL.trim().equals(SCREENSHOT_URL)) {
			alertDialogBuilder.setMessage(localizedTextsProvider.getText(context,
				LocalizedTextsProvider.TextResources.TXT_STORE_SCREENSHOT_ALERT));
			confirmButtonListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// The screenshot path requires the context to be an Activity, because of
						// this cast.
						View view = ((Activity) context).findViewById(android.R.id.content);
						takeScreenShot(view, context);
					} catch (CannotSavePictureException e) {
						// On failure the page gets an error event tagged "storePicture". On
						// success no event is sent, and the dialog closes through the button's
						// normal dismissal.
						dialog.dismiss();
						richMediaViewCallback.injectJavaScript(
								JavaScriptLibrary.getFireErrorEventJS("Error occurred.",
								"storePicture"));
						LOGGER.e("An exception occurred during storePicture", e);
					}
				}
			};
		} else if (pictureURL.trim().equals(PICTURE_URL)) {
			alertDialogBuilder.setMessage(localizedTextsProvider.getText(context,
					LocalizedTextsProvider.TextResources.TXT_TAKE_PHOTO_ALERT));
			confirmButtonListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						takePicture(context);
					} catch (CannotSavePictureException e) {
						dialog.dismiss();
						richMediaViewCallback.injectJavaScript(
								JavaScriptLibrary.getFireErrorEventJS("Error occurred.",
								"storePicture"));
						LOGGER.e("An exception occurred during storePicture", e);
					}
				}
			};
		} else {
			alertDialogBuilder.setMessage(localizedTextsProvider.getText(context,
					LocalizedTextsProvider.TextResources.TXT_STORE_PICTURE_ALERT));
			confirmButtonListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						savePictureFromWeb(pictureURL, context);
					} catch (CannotSavePictureException e) {
						dialog.dismiss();
						richMediaViewCallback.injectJavaScript(
								JavaScriptLibrary.getFireErrorEventJS("Error occurred.",
								"storePicture"));
						LOGGER.e("An exception occurred during storePicture", e);
					}
				}
			};
		}
		
		alertDialogBuilder.setPositiveButton(
				localizedTextsProvider.getText(context,
				        LocalizedTextsProvider.TextResources.TXT_CONFIRM),
			    confirmButtonListener);
		alertDialogBuilder.setNegativeButton(
				localizedTextsProvider.getText(context,
				        LocalizedTextsProvider.TextResources.TXT_DONT_ALLOW),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining always sends the "Cancelled by user." error event before the
						// dialog closes.
						richMediaViewCallback.injectJavaScript(
								JavaScriptLibrary.getFireErrorEventJS("Cancelled by user.",
								"storePicture"));
						dialog.dismiss();
					}
		});
		// Not cancelable, so the back key cannot close the dialog. It ends only through one of the
		// two buttons.
		alertDialogBuilder.setCancelable(false);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Opens the default camera application installed on the device (if any).
	 * 
	 * @param context Used in order to start the new intent that will open
	 * the camera.
	 */
	private void takePicture(final Context context)
			throws CannotSavePictureException {
		// First try with the android intent for camera.
		try {
			// If this intent starts, the method returns and the fallback below never runs. Any
			// Throwable, such as a missing activity, moves on to the fallback.
			Intent callCamera = new Intent("android.media.action.STILL_IMAGE_CAMERA");
			context.startActivity(callCamera);
			return;
		} catch (Throwable t) { }
		
		// Second try with the Motorola intent for camera.
		try {
			// Fallback that names a vendor-specific camera component explicitly. If this also
			// fails, the failure is wrapped as CannotSavePictureException.
			Intent callCamera = new Intent(Intent.ACTION_VIEW);
			callCamera.setComponent(new ComponentName("com.motorola.Camera",
					"com.motorola.Camera.Camera"));
			context.startActivity(callCamera);
		} catch (Throwable t) {
			// The device does not support taking pictures.
			throw new CannotSavePictureException(ErrorCause.UNDEFINED, 
												 "Cannot start camera.",
												 t);
		}
	}
	
	
	/**
	 * Thrown by every save path. storePicture's listeners catch it and turn it into a JavaScript
	 * error event.
	 */
	public static class CannotSavePictureException extends BaseException {

		private static final long serialVersionUID = -3036321071287036244L;
		
		public CannotSavePictureException(ErrorCause errorCause) {
			super(errorCause);
		}
		public CannotSavePictureException(ErrorCause errorCause,
										  String detailMessage,
										  Throwable throwable) { 
			super(errorCause, detailMessage, throwable); 
		}
		public CannotSavePictureException(ErrorCause errorCause,
										  String detailMessage) {
			super(errorCause, detailMessage);
		}
	    public CannotSavePictureException(ErrorCause errorCause,
				                          Throwable throwable) {
			super(errorCause, throwable);
		}
	}
}
