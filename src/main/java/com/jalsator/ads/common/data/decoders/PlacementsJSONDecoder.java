/*
 * Builds a Placements object whose display map is decoded from the input's "display" object, with
 * each entry turned into an Ad by AdJSONDecoder.
 */
package com.jalsator.ads.common.data.decoders;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.common.data.Placements;
import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.net.json.HashMapJSONDecoder;

import org.json.JSONObject;

public class PlacementsJSONDecoder extends AbstractJSONDecoder<Placements>
{
	
	@Override
	public Placements decode(JSONObject p_input) throws RuntimeException
	{
		Placements data = new Placements();
		
		try
		{
			data.display = new HashMapJSONDecoder<Ad>(new AdJSONDecoder()).decode(p_input.getJSONObject("display"));
			
		} catch (Exception e)
		{
			// If "display" is missing or any entry fails to decode, no Placements is returned;
			// only the original message is kept.
			throw new RuntimeException(e.getMessage());
		}
		
		return data;
	}//--	decode
}
