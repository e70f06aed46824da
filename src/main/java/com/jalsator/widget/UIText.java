/*
 * Auto-fitting text view whose font comes from a path attribute and is resolved through
 * FontRegistry.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.zenritec.anything.R;
import com.jalsator.text.FontRegistry;

import me.grantland.widget.AutofitTextView;

public class UIText extends AutofitTextView {

	public UIText(Context context) {
		this(context, null, 0);
	}
	public UIText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	@SuppressWarnings("ResourceType")
	public UIText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		//cache the properties
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UITextAttrs, defStyle, 0);

		//process any properties
		setTypeFace(a.getString(R.styleable.UITextAttrs_fontFace));
		a.recycle();
	}
	
	public void setTypeFace(String path) {
		// Skipped in the layout editor preview.
		if(isInEditMode()) return;
		
		//get the typeface
		Typeface font = FontRegistry.get(getContext(), path);
		// The path is null when the fontFace attribute is not set. A null result from the registry
		// leaves the current typeface in place.
		if(font != null) setTypeface(font);
	}
}
