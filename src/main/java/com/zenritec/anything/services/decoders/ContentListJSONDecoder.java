/*
 * Builds a ContentList from a JSON object holding an "id" string and an "items" array. Each
 * element is decoded with ContentJSONDecoder and kept only when no predicate is set or the
 * predicate accepts it.
 */
package com.zenritec.anything.services.decoders;

import com.zenritec.anything.data.Content;
import com.zenritec.anything.data.ContentList;
import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.utils.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentListJSONDecoder extends
		AbstractJSONDecoder<ContentList> {
	
	/**
	 * Optional filter, where null keeps every decoded item; setPredicate returns this so it can be
	 * chained before decode.
	 */
	protected Predicate<Content> m_predicate;
	
	public ContentListJSONDecoder setPredicate(Predicate<Content> p_value) {
		m_predicate = p_value;
		return this;
	}

	
	@Override
	public ContentList decode(JSONObject p_input) throws Throwable {
		ContentList data = new ContentList();
		ContentJSONDecoder decoder = new ContentJSONDecoder();
		
		JSONArray list = p_input.getJSONArray("items");
		
		data.playlistID = p_input.getString("id");
		
		for (int i = 0; i < list.length(); i++) {
			// A failing item or predicate only drops that element, but a missing "items" or "id"
			// still fails the whole decode.
			try {
				Content item = decoder.decode(list.getJSONObject(i));
				
				if (m_predicate == null || m_predicate.test(item)) 
					data.items.add(item);
				
			} catch (Exception e) {

			}
		}
		
		return data;
	}
}
