/*
 * Turns JSON into Ad objects: the generic decode picks an overload by input type, and the
 * JSONObject overload reads params through a ParamsJSONDecoder and reads ID and sizes through
 * value selectors. Sizes go through an AdSizeStringDecoder, which builds the size list with
 * AdUtil. Each new instance copies the static default selectors, so reassigning them only affects
 * decoders built afterwards.
 */
package com.jalsator.ads.common.data.decoders;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.common.data.AdSize;
import com.jalsator.net.StringDecoder;
import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.net.json.IJSONValueSelector;
import com.jalsator.net.json.JSONPlatformValueSelector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdJSONDecoder extends AbstractJSONDecoder<Ad>
{

	public static IJSONValueSelector defaultSizeSelector = new JSONPlatformValueSelector(new AdSizeStringDecoder());
	public static IJSONValueSelector defaultStringSelector = new JSONPlatformValueSelector(new StringDecoder());
	
	protected IJSONValueSelector m_sizeSelector;
	protected IJSONValueSelector m_stringSelector;
	
	public AdJSONDecoder()
	{
		m_sizeSelector = AdJSONDecoder.defaultSizeSelector;
		m_stringSelector = AdJSONDecoder.defaultStringSelector;
	}
	
	protected final static ParamsJSONDecoder k_PARAMS_DECODER = new ParamsJSONDecoder();
	
	/**
	 * JSONArray and String inputs go to the matching decode overloads; any other type, including
	 * null, throws a Throwable.
	 */
	public Object decode(Object p_input) throws Throwable
	{
		Object data;
		
		if (p_input instanceof JSONObject)
		{
			data = decode((JSONObject)p_input);
		} 
		else if (p_input instanceof JSONArray)
		{
			data = decode((JSONArray)p_input);
		} 
		else if (p_input instanceof String)
		{
			data = decode((String)p_input);
		} else
		{
			
			throw new Throwable("AdJSONDecoder.decode type not found");
		}
		
		
		return data;
	}
	
	@Override
	public Ad decode(JSONObject p_input) throws RuntimeException
	{
		Ad data = new Ad();
		
		try
		{
			// Without a params key, the empty Bundle created by new Ad() stays in place.
			if (p_input.has("params"))
			{
				data.params = k_PARAMS_DECODER.decode(p_input.getJSONObject("params"));
			}
			
			data.ID = (String)m_stringSelector.get(p_input.opt("ID"));
			data.sizes = (ArrayList<AdSize>)m_sizeSelector.get(p_input.opt("sizes"));
			
		} catch (Exception e)
		{
			// Any failure, including a failed cast of a selector result, becomes a
			// RuntimeException that keeps only the original message.
			throw new RuntimeException(e.getMessage());
		}
		
		return data;
	}

}
