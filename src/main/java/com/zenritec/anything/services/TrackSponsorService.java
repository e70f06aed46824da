/*
 * Sends a GET request to the configured url after swapping its ${RANDOM_NUMBER} placeholder for
 * the current time in milliseconds, passing any response to an optional handler.
 */
package com.zenritec.anything.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.HTTPResponseHandler;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Date;

public class TrackSponsorService {
	
	public String url;
	
	protected AsyncHttpClient m_client;
	
	public TrackSponsorService(AsyncHttpClient p_client) {
		m_client = p_client;
	}
	
	public void track() {
		this.track(null);
	}

	public void track(final AsyncDataHandler p_handler) {
		// url must be set before track runs; calls in different milliseconds get distinct URLs.
		String u = url.replace("${RANDOM_NUMBER}", String.valueOf((new Date()).getTime()));		
		m_client.get(u, new HTTPResponseHandler(p_handler));
	}

}
