/*
 * Finds a display placement by name and fills in config-wide params the placement lacks.
 */
package com.jalsator.ads.google.utils;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.google.config.GoogleAdConfig;

import java.util.Set;

public class AdUtil 
{
	public static Ad getPlacement(GoogleAdConfig p_config, String p_placement)
	{
		Ad ad = p_config.placements.display.get(p_placement);
		Set<String> keys = p_config.params.keySet();
		
		for (String key : keys)
			if (!ad.params.containsKey(key)) ad.params.putString(key, p_config.params.getString(key));
		
		return ad;
	}
}
