package com.jalsator.analytics.omniture;

import com.jalsator.net.json.StringArrayJSONDecoder;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 *  OmnitureConfig JSON Decoder
 */
public class OmnitureConfigJSONDecoder
{

	/**
	 * Instance of StringArrayJSONDecoder which decodes any arrays
	 */
	protected StringArrayJSONDecoder m_arrayDecoder;

	/**
	 * Constructor
	 */
	public OmnitureConfigJSONDecoder()
	{
		m_arrayDecoder = new StringArrayJSONDecoder();
	}

	/**
	 * Method decodes JSON object to Omniture config object
	 * @param p_input
	 * 		JSON object 
	 * @return OmnitureConfig 
	 * @throws RuntimeException
	 */
	public OmnitureConfig decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			OmnitureConfig data = new OmnitureConfig();

			if (p_input.has("enabled"))
			{
				data.enabled = p_input.getBoolean("enabled");
			}

			if (p_input.has("lifecycleSessionTimeout"))
			{
				data.lifecycleSessionTimeout = p_input.optInt("lifecycleSessionTimeout");
			}

			if (p_input.has("offlineTrackingEnabled"))
			{
				data.offlineTrackingEnabled = p_input.optBoolean("offlineTrackingEnabled", true);
			}

			if (p_input.has("reportSuiteID"))
			{
				data.reportSuiteID = p_input.getString("reportSuiteID");
			}

			if (p_input.has("trackingServer"))
			{
				data.trackingServer = p_input.getString("trackingServer");
			}

			if (p_input.has("persistentContext"))
			{
				data.persistentContext = decodePersistentContext(p_input.getJSONObject("persistentContext"));
			}

			return data;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Method decodes JSON object to persistent context object
	 * @param p_data
	 * 		JSON object 
	 * @return HashMap<String, String> 
	 */
	protected HashMap<String, String> decodePersistentContext(JSONObject p_data)
	{
		HashMap<String, String> data = new HashMap<String, String>();
		Iterator<String> itr = p_data.keys();

		String key;
		while (itr.hasNext())
		{
			key = itr.next();
			data.put(key, p_data.optString(key));
		}

		return data;
	}
}
