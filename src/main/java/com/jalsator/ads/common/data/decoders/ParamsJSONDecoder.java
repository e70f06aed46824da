/*
 * Converts each top-level entry of a JSON object into a string entry of an Android Bundle. Each
 * raw value goes through a pluggable value selector, which defaults to a shared static instance.
 */
package com.jalsator.ads.common.data.decoders;

import android.os.Bundle;

import com.jalsator.net.json.IJSONValueSelector;
import com.jalsator.net.json.JSONPlatformValueSelector;

import java.util.Iterator;

import org.json.JSONObject;

public class ParamsJSONDecoder
{
	public static IJSONValueSelector defaultValueSelector = new JSONPlatformValueSelector();
	
	protected IJSONValueSelector m_valueSelector;
	
	public Bundle decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			Bundle data = new Bundle();
			
			Iterator<String> keys = p_input.keys();
			String key;
			
			while (keys.hasNext())
			{
				try
				{
					key = keys.next();
					
					// If the selected value is not a String, the cast fails and the inner catch
					// skips that key, so one bad entry does not stop the remaining keys from being
					// copied.
					data.putString(key, (String)m_valueSelector.get(p_input.opt(key)));
				
				} catch (Exception e)
				{
					// do nothing
				}
			}
			
			return data;
		}  catch (Throwable e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
	
	public ParamsJSONDecoder()
	{
		m_valueSelector = ParamsJSONDecoder.defaultValueSelector;
	}
	
	public ParamsJSONDecoder(IJSONValueSelector p_valueSelector)
	{
		m_valueSelector = p_valueSelector;
	}
}
