/*
 * Decodes a FreeWheel configuration from JSON. It reads enabled, networkID, server and a profile
 * value, and fills the siteSectionIDs map with one entry per key of the "siteSectionID" object.
 * The profile and each section ID are strings that the value selector picks out of nested JSON
 * objects.
 */
package com.jalsator.ads.freewheel;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.net.json.IJSONObjectValueSelector;
import com.jalsator.net.json.JSONObjectPlatformValueSelector;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class FreeWheelConfigJSONDecoder extends AbstractJSONDecoder<FreeWheelConfig>
{
	public static IJSONObjectValueSelector defaultValueSelector = new JSONObjectPlatformValueSelector();
	
	protected IJSONObjectValueSelector m_valueSelector;
	
	public FreeWheelConfigJSONDecoder()
	{
		m_valueSelector = FreeWheelConfigJSONDecoder.defaultValueSelector;
	}
	
	public FreeWheelConfigJSONDecoder(IJSONObjectValueSelector p_valueSelector)
	{
		m_valueSelector = p_valueSelector;
	}
	
	@Override
	public FreeWheelConfig decode(JSONObject p_input) throws RuntimeException
	{
		FreeWheelConfig data = new FreeWheelConfig();
		
		// Puts go straight into the config's own map through this reference.
		HashMap<String,String> sectionIDs = data.siteSectionIDs;
		
		try
		{
			JSONObject idNodes = p_input.getJSONObject("siteSectionID");
			Iterator<String> keys = idNodes.keys();
			
			// Every field is required: any missing key or wrong type aborts the whole decode with
			// a RuntimeException that keeps only the message, so no partial config is returned.
			data.enabled = p_input.getBoolean("enabled");
			data.networkID = p_input.getInt("networkID");
			data.profile = m_valueSelector.get(p_input.getJSONObject("profile"));
			data.server = p_input.getString("server");
			
			while (keys.hasNext())
			{
				String key = keys.next();
				sectionIDs.put(key, m_valueSelector.get(idNodes.getJSONObject(key)));
			}
			
		} catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		
		return data;
	}
}
