/*
 * Reads the total_count value from an FQL XML response and returns it as an Integer. It does this
 * with a SAX listener on the fql_query_response/link_stat/total_count path.
 */
package com.jalsator.social.facebook;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.jalsator.net.IStringDecoder;

public class FacebookLikeCountXMLDecoder implements IStringDecoder {

	private static final String NAME_SPACE = "http://api.facebook.com/1.0/";
	/**
	 * Kept between calls. If a response has no total_count element, decode returns the previous
	 * call's count, or 0 on the first call.
	 */
	private int m_count;
	
	@Override
	public Object decode(String p_input) throws RuntimeException {
		
		RootElement rootNode = new RootElement(NAME_SPACE,"fql_query_response");
		Element countNode = rootNode
			.getChild(NAME_SPACE,"link_stat")
			.getChild(NAME_SPACE,"total_count");
		
		//add listener for character data
		countNode.setEndTextElementListener(new EndTextElementListener() {
			// Non-numeric text makes parseInt throw inside the parse. The catch below rethrows it
			// with only its message.
			public void end(String p_body) { m_count = Integer.parseInt(p_body); }
		});
		
		try {
			//parse
			Xml.parse(p_input, rootNode.getContentHandler());
		}
		catch(Exception p_e) {
			throw new RuntimeException(p_e.getMessage());
		}
		
		return m_count;
	}

}
