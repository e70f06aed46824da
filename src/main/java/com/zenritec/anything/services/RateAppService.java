/*
 * Posts a rate-the-app message together with the device's country, platform and model to a URL the
 * caller supplies. The reply is decoded with RateAppJsonDecoder, filtered by the rateAppInfo
 * predicate, and handed to the caller's handler.
 */
package com.zenritec.anything.services;

import android.content.Context;
import android.os.Build;

import com.zenritec.anything.data.RateAppInfo;
import com.zenritec.anything.services.decoders.RateAppJsonDecoder;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.HTTPResponseHandler;
import com.jalsator.utils.function.Predicate;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class RateAppService {
	
	public Predicate<RateAppInfo> rateAppInfo;
	
	protected AsyncHttpClient m_client;
	
	private static final String PLATFORM = "Android";
	
	public RateAppService(AsyncHttpClient p_client) {
		m_client = p_client;
	}
	
	public void load(Context p_context, String message, String url, AsyncDataHandler p_handler) {		
		
		RequestParams params = new RequestParams();
		// The country comes from the current configuration locale, for example US for en_US. It is
		// empty when the locale has no country.
		params.add ("country", p_context.getResources().getConfiguration().locale.getCountry());
		params.add ("platform", PLATFORM);
		params.add ("device", Build.MODEL);
		params.add ("message", message);
		// The parameters go in a form-encoded request body, and no authentication header is set.
		m_client.post(p_context, url, params, new HTTPResponseHandler(p_handler, new RateAppJsonDecoder().setPredicate(rateAppInfo)));
		
	}
	
}
