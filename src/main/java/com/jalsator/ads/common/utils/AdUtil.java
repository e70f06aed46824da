/*
 * Parses ad-size text into AdSize values. A comma-separated list is split and trimmed, and each
 * part maps either to a named standard size (matched ignoring case) or to a custom WIDTHxHEIGHT
 * size. Parts that match neither are dropped.
 */
package com.jalsator.ads.common.utils;

import com.jalsator.ads.common.data.AdSize;

import java.util.ArrayList;

public class AdUtil
{
	
	public static ArrayList<AdSize> createSizesFromString(String p_value)
	{
		
		ArrayList<AdSize> data = new ArrayList<AdSize>();
		
		if (p_value != null)
		{
			String[] sizes = p_value.split(",");
			int len = sizes.length;
			AdSize size;
			
			for (int i=0;i<len;++i)
			{
				// Parts that yield null are skipped, so "banner, 300x250, bad" gives [BANNER,
				// 300x250] and a null or unmatched input gives an empty list.
				if ((size = createSizeFromString(sizes[i].trim())) != null)
				{
					data.add(size);
				}
			}
		}
		
		return data;
	}//--	createSizesFromString
	
	public static AdSize createSizeFromString(String p_value)
	{
		AdSize data = null;
		
		if (p_value != null)
		{
			if (p_value.equalsIgnoreCase("BANNER"))
			{
				data = AdSize.BANNER;
			} else if (p_value.equalsIgnoreCase("FULL_BANNER"))
			{
				data = AdSize.FULL_BANNER;
			} else if (p_value.equalsIgnoreCase("LARGE_BANNER"))
			{
				data = AdSize.LARGE_BANNER;
			} else if (p_value.equalsIgnoreCase("LEADERBOARD"))
			{
				data = AdSize.LEADERBOARD;
			} else if (p_value.equalsIgnoreCase("MEDIUM_RECTANGLE"))
			{
				data = AdSize.MEDIUM_RECTANGLE;
			} else if (p_value.equalsIgnoreCase("WIDE_SKYSCRAPER"))
			{
				data = AdSize.WIDE_SKYSCRAPER;
			} else if(p_value.toLowerCase().contains("x"))
			{
				
				String[] dims = p_value.toLowerCase().split("x");
				
				// Both sides must be only digits, so "300x250" passes, while "300x" (which splits
				// into one piece) and "3x4x5" (three pieces) are rejected.
				if (dims.length == 2 && dims[0].trim().matches("\\d+") && dims[1].trim().matches("\\d+"))
				{
					int w = Integer.parseInt(dims[0].trim());
					int h = Integer.parseInt(dims[1].trim());
					
					// A zero in either dimension, as in "0x250", leaves the result null.
					if (w != 0 && h != 0)
					{
						data = new AdSize(w,h);
					}
				}
			}
		}
		
		return data;
	}//--	createSizeFromString
}
