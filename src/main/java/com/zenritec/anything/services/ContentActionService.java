/*
 * Sends POST requests that report a like, save or view of a content item, each to its own
 * configurable URL. The three public methods only choose the URL. ping builds a JSON body from the
 * item, the app's language string and authKey, then posts it through the client. The outcome is
 * logged and never reported back to a caller.
 */
package com.zenritec.anything.services;

import android.content.Context;
import android.util.Log;

import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.HTTPResponseHandler;
import com.jalsator.net.StringDecoder;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class ContentActionService {
	
	public String likeURL;
	public String saveURL;
	public String viewURL;
	public String authKey;
	
	protected AsyncHttpClient m_client;
	
	public ContentActionService(AsyncHttpClient p_client) {
		m_client = p_client;
	}
	
	public void like (Context p_context, Content p_content) {
		ping(p_context, p_content, likeURL);
	}
	
	public void save (Context p_context, Content p_content) {
		ping(p_context, p_content, saveURL);
	}
	
	public void recordView (Context p_context, Content p_content) {
		ping(p_context, p_content, viewURL);
	}
	
	protected void ping(Context p_context, Content p_content, String p_url) {
		
		// If any argument is missing, including a URL that was never assigned, the request is
		// skipped without notice.
		if(p_context == null || p_content == null || p_url == null) return;

		String lang = p_context.getString(R.string.language);
		String template = "{ \"cardId\": \"%s\", \"contentType\" : \"%s\", \"language\" : \"%s\",\"authKey\" : \"%s\", \"platform\" : \"%s\"}";
		// Values are inserted as they are, with no JSON escaping, and a null authKey is written as
		// the text null inside the quotes.
		String postParams = String.format(template, p_content.contentID, p_content.contentType, lang, authKey, "android");

		StringEntity stringEntity = null;

		// If the body can't be built, a debug message is logged and no request is sent.
		try {
			stringEntity = new StringEntity(postParams, "UTF-8");
		} catch (IllegalArgumentException e1) {
			Log.d("HTTP", "StringEntity: IllegalArgumentException");
			return;
		} catch (UnsupportedEncodingException e) {
			Log.d("HTTP", "StringEntity: UnsupportedEncodingException");
			return;
		}
		

		// The response is decoded as a string, and its only use is in the success and failure
		// logs.
		m_client.post(p_context, p_url, stringEntity, "application/json", new HTTPResponseHandler(new AsyncDataHandler() {
			
			@Override
			public void onSucceeded(Object p_response) {
				Log.d("ContentViewLikeService", (String)data);
			}
			
			@Override
			public void onFailed(Throwable p_error) {
				Log.d("Failed ViewLikeService", p_error.toString());
			}
		}, new StringDecoder()));
		
	}

}
