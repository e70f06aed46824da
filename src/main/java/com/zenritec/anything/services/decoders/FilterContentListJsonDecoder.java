/*
 * Decodes a card list response into a FilterContentList, keeping only the cards the optional
 * predicate accepts. Kept cards are indexed two ways: by lowercased first property to content
 * types, and by lowercased content type to first properties. Property entries become PropertyModel
 * objects and translations stay raw JSON objects, both in array order. "cards" and "properties"
 * are required, while "translations" is optional.
 */
package com.zenritec.anything.services.decoders;

import com.zenritec.anything.data.Content;
import com.zenritec.anything.data.FilterContentList;
import com.zenritec.anything.data.PropertyModel;
import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.utils.function.Predicate;

import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterContentListJsonDecoder extends AbstractJSONDecoder {
	
	protected Predicate<Content> m_predicate;
	
	/**
	 * Returns this so the call can be chained onto construction; a null predicate keeps every
	 * card.
	 */
	public FilterContentListJsonDecoder setPredicate(Predicate<Content> p_value) {
		m_predicate = p_value;
		return this;
	}

	
	@Override
	public FilterContentList decode(JSONObject p_input) throws Throwable {
		FilterContentList data = new FilterContentList();
		ContentJSONDecoder decoder = new ContentJSONDecoder();
		PropertyJsonDecoder propertyDecoder = new PropertyJsonDecoder();
		
		// A missing "cards" or "properties" array throws here, before the try, so the exception
		// reaches the caller.
		JSONArray list = p_input.getJSONArray("cards");
		JSONArray propertiesList = p_input.getJSONArray("properties");
		JSONArray translationsList;
		if(p_input.has("translations"))
		{
			translationsList = p_input.getJSONArray("translations");
		}
		else
		{
			translationsList = new JSONArray();
		}
		try 
		{
			// Any exception in this block, including one from a badly formed card, stops further
			// decoding, and the partly filled result is still returned.
			for (int i = 0; i < list.length(); i++) {
					Content item = decoder.decode(list.getJSONObject(i));
					
					if (m_predicate == null || m_predicate.test(item)) 
					{
						//adding items to cards arraylist
						data.cards.add(item);
						if (item.property != null && item.property.size() > 0) {
							if(!data.propertiesHashMap.containsKey(item.property.get(0).toLowerCase()))
							{
								data.propertiesHashMap.put(item.property.get(0).toLowerCase(),new LinkedHashSet<String>());
							}
							//add the content type to the set of the first property
							data.propertiesHashMap.get(item.property.get(0).toLowerCase()).add(item.contentType);
						}
						//group the first property by content type as well
						if(item.contentType != null && item.contentType.length() > 0)
						{

							if(!data.activitiesHashMap.containsKey(item.contentType.toLowerCase()))
							{
								data.activitiesHashMap.put(item.contentType.toLowerCase(),new LinkedHashSet<String>());
							}
							if (item.property != null && item.property.size() > 0)
							{
								// Example: a card with property ["Beach","Pool"] and type "Video"
								// adds "Video" under "beach" in the properties map and "Beach"
								// under "video" here; both sets keep insertion order and drop
								// duplicates.
								data.activitiesHashMap.get(item.contentType.toLowerCase()).add(item.property.get(0));
							}
						}
					}
				}
			//Loop for properties
			for(int arrayCount =0;arrayCount<propertiesList.length();arrayCount++)
			{
				PropertyModel model = propertyDecoder.decode(propertiesList.getJSONObject(arrayCount));
				data.properties.add(model);
			}
			for(int arrayCount =0;arrayCount<translationsList.length();arrayCount++)
			{
				JSONObject jsonObject = translationsList.getJSONObject(arrayCount);
				data.translations.add(jsonObject);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return data;
	}
}
