/*
 * Builds a GoogleAdConfig from JSON by handing the params and placements objects to their own
 * decoders and rethrowing any failure as a RuntimeException that keeps only the message.
 */
package com.jalsator.ads.google.config;

import com.jalsator.ads.common.data.decoders.ParamsJSONDecoder;
import com.jalsator.ads.common.data.decoders.PlacementsJSONDecoder;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

public class GoogleAdConfigJSONDecoder extends AbstractJSONDecoder<GoogleAdConfig>
{
	@Override
	public GoogleAdConfig decode(JSONObject p_input) throws RuntimeException
	{
		GoogleAdConfig data = new GoogleAdConfig();
		
		try
		{
			// params is optional: when absent, the empty Bundle from the constructor stays.
			// placements has no such check, so getJSONObject throws if it is missing.
			if (p_input.has("params"))	 data.params = new ParamsJSONDecoder().decode(p_input.getJSONObject("params"));
			
			data.placements = new PlacementsJSONDecoder().decode(p_input.getJSONObject("placements"));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		
		return data;
	}
}
