/*
 * Identifies the device maker by comparing the lowercased Build.MANUFACTURER with fixed names.
 */
package com.jalsator.utils;

import android.os.Build;

public class OSUtil
{
	public static boolean isAmazon()
	{
		return Build.MANUFACTURER.toLowerCase().equals("amazon");
	}

	public static boolean isBlackBerry()
	{
		return Build.MANUFACTURER.toLowerCase().equals("rim");
	}
}
