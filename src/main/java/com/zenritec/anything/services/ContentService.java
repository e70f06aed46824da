/*
 * Fetches content packages as zip files, keeps them in the app's external downloads folder and
 * unpacks each into its own folder, reporting the outcome to an AsyncDataHandler. load is the main
 * path: an existing zip is unzipped at once; otherwise getBinaryContent downloads it,
 * writeZipToDisk saves it and unzipContent unpacks it. Saving and unzipping run on new threads and
 * report back through Handlers created on the calling thread. Load, download, save and unzip each
 * send LogTrack records with a message and elapsed time to the injected TrackingManager.
 */
package com.zenritec.anything.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenritec.anything.R;
import com.zenritec.anything.analytics.tracks.LogTrack;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.logging.Log;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.utils.FileUtil;
import com.jalsator.utils.NetworkUtil;
import com.jalsator.utils.ZipUtil;
import com.google.inject.Inject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

import org.apache.http.Header;

public class ContentService {

	protected AsyncHttpClient m_client;
	protected Context m_context;

	public ContentService(Context p_context, AsyncHttpClient p_client) {
		m_client = p_client;
		m_context = p_context;
		EventManager.bus.register(this);
	}

	/**
	 * Every URL maps to a folder named after its String hashCode, so two URLs with equal hash
	 * codes share one folder; the hash can be negative, giving names such as "-42". The returned
	 * path ends in a slash.
	 */
	public static String getStoredContentPath (Context p_context, String p_URL) {
		File docs = p_context.getExternalFilesDir (Environment.DIRECTORY_DOWNLOADS);
		File pathDir = new File(docs, ("/CNAnything/" + p_URL.hashCode()));
		return pathDir.getPath() + "/";
	}

	/**
	 * Uses the same hashCode naming as the unpacked folder, but the zip sits directly in the
	 * downloads folder: hash 123 gives "123.zip".
	 */
	public File getZipFile(String p_URL) {
		File downloads = m_context.getExternalFilesDir (Environment.DIRECTORY_DOWNLOADS);
		return new File(downloads, p_URL.hashCode() + ".zip");
	}
	
	/**
	 * Removes each top-level entry in the downloads folder, which covers both the zips and the
	 * CNAnything folder of unpacked content.
	 */
	public void deleteAllStoredContent (Context p_context) {
		File docs = p_context.getExternalFilesDir (Environment.DIRECTORY_DOWNLOADS);
		File l_files[] = docs.listFiles();
		
		for (int i = 0; i < l_files.length; i++) {
			FileUtil.recursiveDelete (l_files[i]);
		}
	}
	
	/**
	 * Deletes the unpacked folder, then the zip, so a later load has to download again.
	 */
	public void deleteStoredContent (Content item) {
		FileUtil.recursiveDelete(getStoredContentPath(m_context, item.contentURL));
		
		File zip = getZipFile(item.contentURL);
		if(zip.exists()) zip.delete();
	}

	
	
	/**
	 * An existing zip is unpacked even when isOffline is true. Only a missing zip needs the
	 * network, and then isOffline must be false and a connection present. The handler hears
	 * success only after unzipping finishes.
	 */
	public void load(final Content p_content, final boolean isOffline, final AsyncDataHandler p_handler) {
		
		
		Log.i("ContentService", "Request load zip: " + p_content.contentURL);
		
		final LogTrack track = new LogTrack();
		track.setLocation("contentservice:load");
		track.setContent(p_content);

		final File zip = getZipFile(p_content.contentURL);
		
		// if the zip exists, unzip it
		if (zip.exists()) {
			android.util.Log.d("ContentService", "Zip exists unzipping: "+ p_content.contentURL);
			track.setMessage("content_requested_exists");
			m_trackingMgr.track(track);
			
			// The zip is extracted again on every load, even if the folder already holds files.
			unzipContent(zip, getStoredContentPath(m_context, p_content.contentURL), p_content, p_handler);
		// otherwise download it
		} else if (!isOffline && NetworkUtil.hasInternetConnection(m_context)) {
			android.util.Log.d("ContentService", "Zip doesn't exist. Content : "+ p_content.contentURL);
			// content download requested
			track.setMessage("content_requested");
			m_trackingMgr.track(track);

			// Elapsed time covers both download and saving, because getBinaryContent reports
			// success only after writeZipToDisk finishes.
			final Long l_startTime = new Date().getTime();
			getBinaryContent(p_content, new AsyncDataHandler() {
				@Override
				public void onSucceeded(Object p_data) {
					
					track.setElapsedTime(new Date().getTime() - l_startTime);
					track.setMessage("content_loaded");
					m_trackingMgr.track(track);
					
					unzipContent(zip, getStoredContentPath(m_context, p_content.contentURL),
							p_content, p_handler);
				}
	
				@Override
				public void onFailed(Throwable p_error) {
					// The caller is told of the failure before the tracking call runs.
					p_handler.onFailed(p_error);
					
					track.setElapsedTime(new Date().getTime() - l_startTime);
					track.setMessage("content_failed");
					track.setFailureReason(p_error.getMessage());
					m_trackingMgr.track(track);
				}
			});
		} else {
			android.util.Log.d("ContentService", "Zip doesn't exist and we're offline. Content : "+ p_content.contentURL);
			// This Throwable has no message, so callers cannot tell this case apart by its text.
			p_handler.onFailed(new Throwable());
		}
	}
	
	
	
	/**
	 * Opens the raw intro resource and returns true whatever p_URL is.
	 */
	public boolean moveIntro (String p_URL) {
		m_context.getResources().openRawResource(R.raw.intro_16_9);
		return true;
	}
	
	/**
	 * Load a card and immediately dispatches success if already loaded
	 * @param p_content
	 * @param p_handler
	 */
	public void preload(Content p_content, AsyncDataHandler p_handler) {

		// Builds the same path that getZipFile returns.
		File l_downloads = m_context.getExternalFilesDir (Environment.DIRECTORY_DOWNLOADS);
		File zip = new File(l_downloads, (p_content.contentURL.hashCode() + ".zip"));
		
		// if the zip exists, dispatch success
		if (zip.exists()) {
			p_handler.onSucceeded(null);
		// otherwise download it
		} else {
			// Downloads and saves the zip without unzipping it, so p_handler succeeds once the
			// file is on disk.
			getBinaryContent(p_content, p_handler);
		}
	}


	/**
	 * The listener's callbacks are all empty, so the call only starts the image loader's own
	 * loading work and reports nothing back.
	 */
	public void cacheBillboardImage (String p_URL) {
		ImageLoader.getInstance().loadImage(p_URL, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});
	}
	
	/**
	 * Filled by the injector rather than the constructor; load, unzipContent, getBinaryContent and
	 * writeZipToDisk all call it, so they need an injected instance.
	 */
	@Inject protected TrackingManager m_trackingMgr;
	
	/**
	 * Unzip downloaded card to external storage
	 * @param zip
	 * @param path
	 * @param p_content
	 * @param p_handler
	 */
	
	protected void unzipContent(final File zip, final String path, final Content p_content, final AsyncDataHandler p_handler) {
		final LogTrack track = new LogTrack();
		track.setLocation("contentservice:unzipcontent");
		track.setContent(p_content);
		track.setMessage("content_unzip_started");
		m_trackingMgr.track(track);
		
		final Long startTime = new Date().getTime();

		// A Handler built with no Looper argument posts to the thread that calls unzipContent, so
		// that thread needs a Looper, normally the main thread; p_handler's callbacks then run
		// there too.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				Boolean hasSucceeded = data.getBoolean("success");
				if (hasSucceeded) {
					Log.i("ContentService", "Success unzipping zip: " + path);
					
					// dispatch success after a one second delay
					Timer t = new Timer(1000, 1);
					// Success is reported from the timer's completion event rather than directly,
					// so both the tracked elapsed time and the callback include the timer's wait.
					t.registerListener(new Object() {
						@Subscribe
						public void onTimerComplete(TimerCompletedEvent event) {
							track.setElapsedTime(new Date().getTime() - startTime);
							track.setMessage("content_unzip_finished");
							m_trackingMgr.track(track);
							p_handler.onSucceeded(null);
						}
					});
					t.start();
				} else {
					Log.i("ContentService", "Failure unzipping zip: " + path);
					track.setElapsedTime(new Date().getTime() - startTime);
					track.setMessage("content_unzip_failed");
					// The exception text may be null when the caught exception had no message.
					track.setFailureReason((String)data.get("exception"));
					m_trackingMgr.track(track);
					p_handler.onFailed(new Exception(data.getString("exception")));
				}
			}
		};
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Bundle b = new Bundle();
				try {
					FileInputStream inStream = new FileInputStream(zip);
					// Extraction runs off the calling thread; any exception, including a missing
					// or damaged zip, is caught and sent back as success false with its message.
					ZipUtil.unzipToExternal(path, inStream);
					b.putBoolean("success", true);
				} catch (Exception e) {
					e.printStackTrace();
					b.putBoolean("success", false);
					b.putString("exception", e.getMessage());
				}
				Message msg = handler.obtainMessage();
				msg.setData(b);
				// The result goes back through the Handler, so p_handler is never called from the
				// worker thread.
				handler.sendMessage(msg);
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * Download card zip as byte array
	 * @param p_content
	 * @param p_handler
	 */
	protected void getBinaryContent (final Content p_content, final AsyncDataHandler p_handler) {
		final LogTrack track = new LogTrack();
		track.setLocation("contentservice:getbinarycontent");
		track.setContent(p_content);
		track.setMessage("binary_content_requested");
		m_trackingMgr.track(track);
		
		final Long startTime = new Date().getTime();
		// The response handler accepts only responses typed application/zip; loopj passes other
		// content types to onFailure.
		m_client.get(p_content.contentURL, new BinaryHttpResponseHandler(new String[] {"application/zip"}) {
			@Override
			public void onFailure(int statusCode, Header[] header, byte[] binaryData, Throwable error) {
				Log.i("ContentService", "Failed to load zip: " + p_content.contentURL);
				
				track.setElapsedTime(new Date().getTime() - startTime);
				track.setMessage("binary_content_failed");
				track.setFailureReason(error.getMessage());
				m_trackingMgr.track(track);
				
				p_handler.onFailed(error);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] header, byte[] binaryData) {
				track.setElapsedTime(new Date().getTime() - startTime);
				track.setMessage("binary_content_loaded");
				m_trackingMgr.track(track);
				
				Log.i("ContentService", "Success loading zip: " + p_content.contentURL);
				// Success here does not reach p_handler yet; writeZipToDisk calls it after the
				// bytes are saved.
				writeZipToDisk(p_content, binaryData, p_handler);
			}
		});
	}
	
	
	protected void writeZipToDisk (final Content p_content, final byte[] binaryData, final AsyncDataHandler p_handler) {
		final LogTrack track = new LogTrack();
		track.setLocation("contentservice:writeziptodisk");
		track.setContent(p_content);
		track.setMessage("content_save_started");
		m_trackingMgr.track(track);
		
		final Long startTime = new Date().getTime();
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				Boolean hasSucceeded = data.getBoolean("success");
				if (hasSucceeded) {
					track.setElapsedTime(new Date().getTime() - startTime);
					track.setMessage("content_save_finished");
					m_trackingMgr.track(track);
					Log.i("ContentService", "Success writing zip to disk: " + p_content.contentURL);
					p_handler.onSucceeded(null);
				} else {
					track.setElapsedTime(new Date().getTime() - startTime);
					track.setMessage("content_save_failed");
					track.setFailureReason(data.getString("exception"));
					m_trackingMgr.track(track);
					Log.i("ContentService", "Failure writing zip to disk: " + p_content.contentURL);
					// The caller gets a fixed message; the real exception text only reaches the
					// tracking record.
					p_handler.onFailed(new Exception("unable to save content"));
				}
				
			}
		};

		
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Bundle b = new Bundle();
				try {
					File l_downloads = m_context.getExternalFilesDir (Environment.DIRECTORY_DOWNLOADS);
					// This is the same location getZipFile returns, so load, preload and
					// contentZipExists find the file written here.
					File zip = new File(l_downloads, (p_content.contentURL.hashCode() + ".zip"));
					
					FileOutputStream outStream = new FileOutputStream(zip);
					outStream.write(binaryData);
					outStream.close();
					
					b.putBoolean("success", true);
				} catch (Exception e) {
					e.printStackTrace();
					b.putBoolean("success", false);	
					b.putString("exception", e.getMessage());
					// Removes a partly written file, so a later exists check does not treat it as
					// a complete zip.
					getZipFile(p_content.contentURL).delete();
				}
				Message msg = handler.obtainMessage();
				msg.setData(b);
				handler.sendMessage(msg);
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * True only when the zip is present; it says nothing about whether the zip has been unpacked.
	 */
	public boolean contentZipExists(Content content) {
		
		File zip = getZipFile(content.contentURL);
		return zip.exists();
		
	}

	/**
	 * Follows the same steps as deleteStoredContent: unpacked folder first, then the zip.
	 */
	public void deleteOfflineStoredContent(Content item) {
		
		FileUtil.recursiveDelete(getStoredContentPath(m_context, item.contentURL));
		
		File zip = getZipFile(item.contentURL);
		if(zip.exists()) zip.delete();
		
	}
}
