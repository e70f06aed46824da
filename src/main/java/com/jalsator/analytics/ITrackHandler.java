/*
 * Callback that receives one tracking event as a key-value map.
 */
package com.jalsator.analytics;

import java.util.Hashtable;

public interface ITrackHandler
{
	void track(Hashtable<String, Object> p_data);
}
