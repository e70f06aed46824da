/*
 * Carries one tracking event, an ID and a map of values; put returns the same Track so calls can
 * chain.
 */
package com.jalsator.analytics;

import java.util.Hashtable;

public class Track
{
	public String ID;
	public Hashtable<String, Object> data;
	
	public Track()
	{
		this.data = new Hashtable<String, Object>();
	}
	
	public Track(String p_ID)
	{
		this.ID = p_ID;
		this.data = new Hashtable<String, Object>();
	}
	
	public Track(String p_ID, Hashtable<String, Object> p_data)
	{
		// The caller's map is stored as is, not copied.
		this.data = p_data;
		this.ID = p_ID;
	}
	
	//----------------------------------------------------------------------------
	// PUBLIC
	//----------------------------------------------------------------------------
		
	public Track put(String p_key, Object p_value)
	{
		// Hashtable rejects null keys and values with NullPointerException.
		this.data.put(p_key, p_value);
		return this;
	}
}
