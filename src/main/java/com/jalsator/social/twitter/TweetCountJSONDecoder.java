/*
 * Returns the integer "count" field of a JSON object response. Any parse, cast or missing-field
 * failure becomes a RuntimeException with only the message.
 */
package com.jalsator.social.twitter;

import com.jalsator.net.IStringDecoder;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TweetCountJSONDecoder implements IStringDecoder {

	@Override
	public Object decode(String p_response) throws RuntimeException {
		try { return ((JSONObject)new JSONTokener(p_response).nextValue()).getInt("count"); }
		catch(Exception p_e) { throw new RuntimeException(p_e.getMessage()); }
	}

}
