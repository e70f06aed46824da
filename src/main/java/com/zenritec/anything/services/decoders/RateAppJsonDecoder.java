/*
 * Decodes the "response" object of a rate-app reply into a RateAppInfo whose id, message and
 * status are stored as strings. It returns null when that object or any of the three keys is
 * missing.
 */
package com.zenritec.anything.services.decoders;

import com.zenritec.anything.data.RateAppInfo;
import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.utils.function.Predicate;

import org.json.JSONObject;

public class RateAppJsonDecoder extends AbstractJSONDecoder{

    protected Predicate<RateAppInfo> m_predicate;
	
    public RateAppJsonDecoder setPredicate(Predicate<RateAppInfo> p_value) 
    {
            m_predicate = p_value;
            return this;
    }

	
	@Override
	public RateAppInfo decode(JSONObject p_input) throws Throwable 
	{
		RateAppInfo data = new RateAppInfo();
		try 
		{
			JSONObject jsonObject = p_input.getJSONObject("response");
			// String.valueOf turns numeric values into text, and get throws on a missing key,
			// which the catch below converts to null.
			data.id = String.valueOf(jsonObject.get("id"));
			data.message = String.valueOf(jsonObject.get("message"));
			data.status = String.valueOf(jsonObject.get("status"));
		} 
		catch (Exception ex) 
		{
			data = null;
		}

		return data;
	}

}
