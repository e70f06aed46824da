/*
 * A ScrollView that reports every scroll-offset change to one optional listener before the base
 * class handles it, and can move itself into a new container. Each constructor calls init, which
 * asks the application object to set up this view's dependencies unless the view is rendered in
 * edit mode.
 */
package com.jalsator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.jalsator.app.BaseApplication;

public class UIScrollPane extends ScrollView {

	//--------------------------------------
	//  NestedTypes
	//--------------------------------------

	public interface OnScrollListener {
		/**
		 * l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the
		 * previous ones.
		 */
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	//--------------------------------------
	//  Public Methods
	//--------------------------------------

	public void setOnScrollListener(OnScrollListener value) {
		// Only one listener is kept: a new call replaces it, and null stops forwarding.
		m_onScrollListener = value;
	}

	/**
	 *	Adds this object to the specified container.
	 *	@param container The container to be added to
	 **/
	public void addTo(ViewGroup container) {
		// Detaching first avoids addView rejecting a view that already has a parent.
		remove();
		container.addView(this);
	}
	/**
	 *	Removes this object from its parent view.
	 **/
	public void remove() {
		if(getParent() != null) {
			((ViewGroup)getParent()).removeView(this);
		}
	}

	//--------------------------------------
	//  Constructor
	//--------------------------------------

	public UIScrollPane(Context context) {
		super(context, null, 0);
		init();
	}
	public UIScrollPane(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}
	public UIScrollPane(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	//--------------------------------------
	//  Initialization
	//--------------------------------------

	/**
	 *	Initializes the scroll view.
	 **/
	protected void init() {
		// Edit mode means a layout editor is drawing the view.
		if(!isInEditMode()) {
			((BaseApplication)getContext().getApplicationContext()).setupDependencies(this);
		}
	}

	//--------------------------------------
	//  Overloaded Methods
	//--------------------------------------

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (m_onScrollListener != null) {
			m_onScrollListener.onScrollChanged(l, t, oldl, oldt);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	//--------------------------------------
	//  Protected Properties
	//--------------------------------------
	
	protected OnScrollListener m_onScrollListener;
}
