/*
 * Banner ad view that, on construction, reads its placement ID and sizes from layout attributes;
 * the shorter constructors pass null attributes and a zero default style to the three-argument
 * one.
 */
package com.jalsator.ads.google.dfp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zenritec.anything.R;
import com.jalsator.ads.common.utils.AdUtil;
import com.jalsator.widget.UIComponent;

public class UIBannerAd extends UIComponent
{
	public UIBannerAd(Context p_context) 
	{
		this(p_context, null, 0);
	}
	
	public UIBannerAd(Context p_context, AttributeSet p_attrs) 
	{
		this(p_context, p_attrs, 0);
	}
	
	public UIBannerAd(Context p_context, AttributeSet p_attrs, int p_defStyle) 
	{
		super(p_context, p_attrs, p_defStyle);
		
		TypedArray a = p_context.obtainStyledAttributes(p_attrs, R.styleable.AdAttrs, p_defStyle, 0);
		
		// attribute values are read but not used yet
		a.getString(R.styleable.AdAttrs_placementID);
		
		AdUtil.createSizesFromString(a.getString(R.styleable.AdAttrs_sizes));
		
		// The TypedArray must be recycled once read and not used afterwards.
		a.recycle();
	}
}
