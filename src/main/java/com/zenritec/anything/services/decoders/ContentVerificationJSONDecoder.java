/*
 * Reads a card-verification reply, using "getVerifyCardsResponse" when present and otherwise
 * "getVerifyCardResponse". It returns each card's contentURL hash code as a string. A non-success
 * status, missing keys or an empty card list all produce null instead of an exception.
 */
package com.zenritec.anything.services.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentVerificationJSONDecoder extends
		AbstractJSONDecoder<ArrayList<String>> {

	@Override
	public ArrayList<String> decode(JSONObject p_input) throws RuntimeException {
		ArrayList<String> list = null;

		try {
			JSONObject obj = p_input
					.getJSONObject(!p_input.has("getVerifyCardsResponse") ? "getVerifyCardResponse"
							: "getVerifyCardsResponse");
			String status = obj.optString("status");

			// Case is ignored, so "SUCCESS" passes; otherwise the server message becomes the
			// printed exception text.
			if (!status.equalsIgnoreCase("Success"))
				throw new Exception(obj.optString("message"));

			list = new ArrayList<String>();
			JSONArray ids = obj.getJSONArray("card");

			for (int i = 0; i < ids.length(); i++) {
				obj = ids.getJSONObject(i);

				// Cards are identified by the hash of their URL, not the URL itself.
				int hash = obj.optString("contentURL").hashCode();

				list.add(String.valueOf(hash));
			}
			
			if (list.size() == 0)
				throw new Exception("No Results found");
			
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}

		return list;
	}
}
