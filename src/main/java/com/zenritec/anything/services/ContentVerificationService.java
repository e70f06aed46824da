/*
 * Posts the IDs of a list of content items to a verification URL and passes the decoded reply to
 * the caller's handler. verify builds the body with getParams, sets the auth header on the client
 * and sends the request. If the list is empty or the device is offline, the handler is finished at
 * once and no request is made.
 */
package com.zenritec.anything.services;

import android.content.Context;
import android.util.Log;

import com.zenritec.anything.data.Content;
import com.zenritec.anything.services.decoders.ContentVerificationJSONDecoder;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.HTTPResponseHandler;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;

public class ContentVerificationService {
	
	public String url;
	public String authKey;
	
	protected AsyncHttpClient m_client;
	
	public ContentVerificationService (AsyncHttpClient p_client) {
		m_client = p_client;
	}
	
	
	public void verify (Context p_context, ArrayList<Content> p_content, boolean p_offline, AsyncDataHandler handler) {
		
		// In this case the handler is only told it finished, and no success value is dispatched.
		if (p_content.size() == 0 || p_offline) {
			handler.onFinished();
			return;
		}
		
		StringEntity stringEntity = null;
		try {
			stringEntity = new StringEntity(getParams(p_content), "UTF-8");
		} catch (IllegalArgumentException e1) {
			Log.d("HTTP", "StringEntity: IllegalArgumentException");
			// On an encoding error the method returns without notifying the handler.
			return;
		} catch (UnsupportedEncodingException e) {
			Log.d("HTTP", "StringEntity: UnsupportedEncodingException");
			return;
		}
		
		m_client.addHeader("authentication", authKey);
		m_client.post(p_context, url, stringEntity, "application/json", new HTTPResponseHandler(handler, new ContentVerificationJSONDecoder()));
	}
	
	
	protected String getParams(ArrayList<Content> p_content) {
		 // The IDs are joined into one comma-separated string, not a JSON array. Items with IDs a,
		 // b and c give {"ids":"a,b,c"}.
		 String params = "{\"ids\":\"";
		 for (int i = 0; i < p_content.size(); i++) {
			 Content content = p_content.get(i);
			 params += content.contentID;
			 if (i < p_content.size() - 1) params+=",";
		 }
		 params += "\"}";
		 
		 return params;
	}

}
