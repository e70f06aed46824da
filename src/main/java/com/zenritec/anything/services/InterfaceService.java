/*
 * Downloads the text at url and passes it to the handler as a string.
 */
package com.zenritec.anything.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.HTTPResponseHandler;
import com.jalsator.net.StringDecoder;
import com.loopj.android.http.AsyncHttpClient;

public class InterfaceService {
	
	public String url;
	
	protected AsyncHttpClient m_client;
	
	public InterfaceService(AsyncHttpClient p_client) {
		m_client = p_client;
	}
	
	public void load(AsyncDataHandler p_handler) {
		// When no URL is set, the handler is called with true as a success and finished at once,
		// so the caller can go on without a request.
		if (url == null || url.isEmpty()) {
			p_handler.dispatchSuccessAndFinished(true);
			return;
		}
		m_client.get(url, new HTTPResponseHandler(p_handler, new StringDecoder()));
	}
	
}
