package com.jalsator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalsator.app.BaseApplication;

public class UIList extends ListView {

	/**
	 *	Adds this object to the specified container.
	 *	@param container The container to be added to
	 **/
	public void addTo(ViewGroup container) {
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

	public UIList(Context context) {
		this(context, null, 0);
	}
	public UIList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public UIList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(!isInEditMode()) init();
	}

	//--------------------------------------
	//  Initialization
	//--------------------------------------

	/**
	 *	Initializes the list view.
	 **/
	protected void init() {
		((BaseApplication)getContext().getApplicationContext()).setupDependencies(this);
	}

	//--------------------------------------
	//  Protected Properties
	//--------------------------------------

	/** The object responsible for inflating views. **/
	protected LayoutInflater m_inflater;

	{
		//instance initializer
		m_inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
}
