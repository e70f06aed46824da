/*
 * Loads a single content item by ID with a GET request and decodes it with ContentJSONDecoder for
 * the caller's handler. The path template and auth key come from the injected Model, so m_model
 * must be injected before get is called.
 */
package com.zenritec.anything.services;

import android.content.Context;

import com.zenritec.anything.Model;
import com.zenritec.anything.services.decoders.ContentJSONDecoder;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.HTTPResponseHandler;
import com.google.inject.Inject;
import com.loopj.android.http.AsyncHttpClient;

public class GetContentByIdService {
	@Inject protected Model m_model;
	protected AsyncHttpClient m_client;

	public GetContentByIdService(AsyncHttpClient p_client) {
		m_client = p_client;
	}

	public void get(Context p_context, String p_id, AsyncDataHandler p_handler) {
		// Each ${ID} in the template is replaced with p_id. For example, /content/${ID} with 42
		// becomes /content/42.
		String url = m_model.getContentByIDPath().replace("${ID}", p_id);
		String authKey = m_model.getAuthKey();

		m_client.addHeader("authentication", authKey);
		m_client.get(p_context, url, new HTTPResponseHandler(p_handler, new ContentJSONDecoder()));
	}
}
