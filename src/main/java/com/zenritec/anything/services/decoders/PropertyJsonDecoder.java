/*
 * Copies a JSON object's "value" and "image" strings into a new PropertyModel, with optString
 * giving empty strings for absent keys.
 */
package com.zenritec.anything.services.decoders;

import com.zenritec.anything.data.PropertyModel;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

public class PropertyJsonDecoder extends AbstractJSONDecoder {

	@Override
	public PropertyModel decode(JSONObject p_input) throws Throwable {
		PropertyModel data = new PropertyModel();
		
		try {
			data.value = p_input.optString("value");
			data.image = p_input.optString("image");

		} catch (Exception ex) {
			// Rethrown unchecked with only the message; the original cause is not attached.
			throw new RuntimeException(ex.getMessage());
		}

		return data;
	}
}
