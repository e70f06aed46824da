/*
 * Sliding pane layout whose swipe can be vetoed by a TouchValidator. Each constructor calls the
 * overridable init hook after the superclass is built. onInterceptTouchEvent asks the validator,
 * when one is set, before SlidingPaneLayout decides whether to take over the touch.
 */
package com.jalsator.widget;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalsator.validators.TouchValidator;

public class UISlidingPane extends SlidingPaneLayout {

	//--------------------------------------
	//  Initialization
	//--------------------------------------

	public UISlidingPane(Context context) {
		super(context, null, 0);
		// init runs after the superclass constructor in every overload, so subclasses can put
		// their setup there.
		init();
	}
	public UISlidingPane(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}
	public UISlidingPane(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	//--------------------------------------
	//  Initialization
	//--------------------------------------

	protected void init() {

	}

	//--------------------------------------
	//  Public Properties
	//--------------------------------------

	public TouchValidator getSwipeValidator() {
		return m_swipeValidator;
	}
	public void setSwipeValidator(TouchValidator value) {
		// Null turns validation off.
		m_swipeValidator = value;
	}

	//--------------------------------------
	//  Protected Properties
	//--------------------------------------

	/** The object that will validate if touches should be used or rejected **/
	protected TouchValidator m_swipeValidator;

	//--------------------------------------
	//  Overloaded Methods
	//--------------------------------------

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		//we need to make sure the touch is allowed first
		if(m_swipeValidator != null) {
			// A rejected event is not intercepted, so it goes on to the child views. Only
			// interception is filtered here, not onTouchEvent.
			if(!m_swipeValidator.isValid(ev)) return false;
			return super.onInterceptTouchEvent(ev);
		}
		// With no validator, every event reaches the normal interception logic.
		return super.onInterceptTouchEvent(ev);
	}
}
