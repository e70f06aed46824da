/*
 * Maps one card's JSON, given as an object or as raw text, onto a new Content. The text overload
 * parses the text and delegates to the object overload. Several fields accept two key spellings,
 * and the first spelling wins when present. Most missing keys fall back to empty strings or false,
 * and failures surface as a RuntimeException carrying only the original message.
 */
package com.zenritec.anything.services.decoders;

import android.util.Log;

import com.zenritec.anything.data.Content;
import com.jalsator.net.json.AbstractJSONDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentJSONDecoder extends AbstractJSONDecoder{

	@Override
	public Content decode(JSONObject p_input)
			throws RuntimeException {
		
		Content data = new Content();
                
                try {
                    data.actionWord = p_input.optString("actionWord");
                    data.adSlot = p_input.optBoolean("adSlot", false);
                    // Reads "contentID" when present, otherwise "id"; with neither key the ID is
                    // empty.
                    data.contentID = p_input.optString(p_input.has("contentID") ? "contentID" : "id", "");
                    data.contentType = p_input.optString("contentType", "");
                    data.contentURL = p_input.optString("contentURL");
                    // The key "AD" takes precedence over "postLikeAD"; without either key the flag
                    // is false.
                    data.postLikeAD = p_input.optBoolean(p_input.has("AD") ? "AD" : "postLikeAD", false);
                    data.postLikeText = p_input.optString("postLikeText", "");
                    data.sponsorFlag = p_input.optBoolean("sponsorFlag", false);
                    data.sponsoredImage = p_input.optString("sponsoredImage", "");
                    data.subType = p_input.optString("subType", "");
                    
                    if(p_input.has("language"))
                    {
                    	data.language=p_input.getString("language");
                    }
                    if(p_input.has("property"))
                    {
                    	// A list is built only when "property" is present, and its elements are
                    	// read as strings in array order.
                    	data.property = new ArrayList<String>();
                    	JSONArray jsonArray=p_input.getJSONArray("property");
                    	for(int arrayCount=0;arrayCount < jsonArray.length(); arrayCount++)
                    	{
                    		data.property.add(jsonArray.getString(arrayCount));
                    	}
                    }
                    
                    
                    data.postLikeURL = p_input.optString("postLikeURL", "");
                    // The text "undefined", in any letter case, counts as no URL.
                    if (data.postLikeURL.equalsIgnoreCase("undefined"))
                        data.postLikeURL = "";
                    
                    Object o = p_input.opt(p_input.has("contentCardUrl") ? "contentCardUrl" : "contentCardURL");
                    
                    if (o != null)
                    {
                        // Classes are matched exactly: a string is used as is, an array gives its
                        // first element (empty if the array is empty), and any other type assigns
                        // nothing.
                        if (o.getClass() == String.class)
                            data.contentCardURL = (String)o;
                        else if (o.getClass() == JSONArray.class)
                            data.contentCardURL = ((JSONArray)o).optString(0);
                        
                        if (data.contentURL.indexOf("http://") != 0 && data.contentURL.indexOf("https://") != 0)
                            data.contentURL = "file://"+data.contentURL;
                    }
                    else
                        data.contentCardURL = null;
                    
                }catch( Exception ex ){
                    throw new RuntimeException(ex.getMessage());
                }
		return data;
	}

	
        @Override
	public Content decode(String p_input) throws RuntimeException { 
		JSONObject obj = null;
		
		try {
			obj = new JSONObject(p_input);
		} catch (Exception e) {
			// Malformed text is logged at debug level and rethrown, so decode(JSONObject) is never
			// reached.
			Log.d("ContentJSONDecoder", e.getMessage());
			throw new RuntimeException(e.getMessage());
		}
		
		return decode(obj);
	}
}
