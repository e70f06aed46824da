/*
 * Fetches a page of content items with a GET request and hands the decoded result to the caller's
 * handler. Query parameters come from the arguments, and the auth key is sent in a header. The
 * decoder filters the items with contentPredicate.
 */
package com.zenritec.anything.services;

import android.content.Context;
import android.util.Log;

import com.zenritec.anything.data.Content;
import com.zenritec.anything.services.decoders.ContentListJSONDecoder;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.HTTPResponseHandler;
import com.jalsator.utils.function.Predicate;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class ContentListService {
	
	public String url;
	public String authKey;
	public Predicate<Content> contentPredicate;
	
	protected AsyncHttpClient m_client;
	
	public ContentListService(AsyncHttpClient p_client) {
		m_client = p_client;
	}
	
	public void load(Context p_context,String p_playlistID, String p_lang,int p_page, AsyncDataHandler p_handler) {		
		// network request
		RequestParams params = new RequestParams();
		params.add("device", "android");
		Log.d("CONTENT LOAD","PARAMS");
		// An empty language falls back to en. A null p_lang throws here, and so does a null
		// playlist ID below.
		if(!p_lang.equals("")){
			Log.d("LANGUAGE ADDED", "-"+ p_lang);
			params.add ("language", p_lang);
		}else{
			Log.d("DEFAULT LANGUAGE ADDED", "-en");
			params.add ("language", "en");
		}
		if(!p_playlistID.equals(""))
			params.add ("playlistID", p_playlistID);
		// Page 0 adds no offset parameter. Page 2 adds offset=2, which is the page number itself
		// rather than an item count.
		if(p_page != 0)
			params.add("offset", ""+ p_page);
		
		// The header is set on the client itself, so later requests through the same client also
		// carry it.
		m_client.addHeader("authentication", authKey);
		m_client.get(p_context, url, params, new HTTPResponseHandler(p_handler, new ContentListJSONDecoder().setPredicate(contentPredicate)));
	}
	
}
