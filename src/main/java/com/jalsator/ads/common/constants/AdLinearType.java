/*
 * Lists where a linear ad plays: midroll, postroll or preroll.
 */
package com.jalsator.ads.common.constants;

public enum AdLinearType
{
	MIDROLL,
	POSTROLL,
	PREROLL
}
