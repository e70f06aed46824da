/*
 * Loads the filter content list from the URL in the app's url_filter string resource and passes
 * the decoded result to the caller's handler. In offline mode no request is made, and the handler
 * is told of success with null data.
 */
package com.zenritec.anything.services;

import android.content.Context;

import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.services.decoders.FilterContentListJsonDecoder;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.HTTPResponseHandler;
import com.jalsator.utils.function.Predicate;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class FilterContentListService {

	/**
	 * Read when load sends a request and handed to the decoder, so it must be set before load;
	 * later changes affect only later requests.
	 */
	public Predicate<Content> contentPredicate;
	protected AsyncHttpClient m_client;

	public FilterContentListService(AsyncHttpClient p_client) {
		m_client = p_client;
	}

	public void load(Context p_context,boolean p_offline, AsyncDataHandler p_handler) {
		
		if(p_offline) {
			// Skip the request and just dispatch success
			p_handler.onSucceeded(null);
		}
		else {
		
			// network request
			RequestParams	params = new RequestParams();
		
			// The request carries empty params; the decoder receives whatever contentPredicate
			// holds at this moment, null included.
			m_client.get(p_context, p_context.getString(R.string.url_filter), params, new HTTPResponseHandler(p_handler,
					new FilterContentListJsonDecoder().setPredicate(contentPredicate)));
		}
	}
}
