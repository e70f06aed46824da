/*
 * View pager whose paging can be switched off and whose page limit, margin and fading edge come
 * from XML attributes. The flag set by setEnabled is read by both touch methods. When it is false,
 * the pager neither intercepts nor handles touches, so swipes do nothing while children still get
 * their events.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zenritec.anything.R;

public class UIViewPager extends ViewPager {

	//--------------------------------------
	//  Public Properties
	//--------------------------------------

	public boolean getEnabled() {
		return m_enabled;
	}
	@Override
	public void setEnabled(boolean value) {
		// Does not call the superclass, so the View's own enabled state stays as it is; the flag
		// only gates touch handling.
		m_enabled = value;
	}

	//--------------------------------------
	//  Public Methods
	//--------------------------------------

	public void remove() {
		if(getParent() != null) {
			((ViewGroup)getParent()).removeView(this);
		}
	}

	//--------------------------------------
	//  Initialization
	//--------------------------------------

	public UIViewPager(Context context) {
		// This constructor reads no attributes, so ViewPager's own defaults stay in place.
		super(context, null);
		init();
	}

	@SuppressWarnings("ResourceType")
	public UIViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		//cache the properties
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UIViewPager);

		//use the cached properties
		setOffscreenPageLimit(a.getInt(R.styleable.UIViewPager_offscreenPageLimit, 1));
		setPageMargin(a.getDimensionPixelOffset(R.styleable.UIViewPager_pageMargin, 1));
		setHorizontalFadingEdgeEnabled(a.hasValue(R.styleable.UIViewPager_fadingEdgeLength));
		setFadingEdgeLength(a.getDimensionPixelOffset(R.styleable.UIViewPager_fadingEdgeLength, 0));

		//release the attributes
		a.recycle();
		init();
	}

	/** Initializes the object. **/
	protected void init() {
		// Starts enabled, so touches work until setEnabled(false) is called.
		m_enabled = true;
	}

	//--------------------------------------
	//  Overloaded Methods
	//--------------------------------------

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, returning false lets the event pass to the children instead of starting a
		// page drag.
		return m_enabled ? super.onInterceptTouchEvent(ev) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When disabled, the event is not consumed, so the pager does not scroll.
		return m_enabled ? super.onTouchEvent(ev) : false;
	}

	//--------------------------------------
	//  Protected Properties
	//--------------------------------------

	protected boolean m_enabled;
}
