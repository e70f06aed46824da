/*
 * Extends the support-library DrawerLayout so that each of its three constructors passes its
 * arguments to the superclass and then runs the overridable init hook.
 */
package com.jalsator.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

import com.jalsator.validators.TouchValidator;

public class UIDrawerLayout extends DrawerLayout {
    protected TouchValidator m_swipeValidator;
	
	public UIDrawerLayout(Context p_context) {
		super(p_context, null, 0);
	
		this.init();
	}
	
	public UIDrawerLayout(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs, 0);
		
		this.init();
	}
	
	public UIDrawerLayout(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
		
		this.init();
	}

    /**
     * Runs from the constructor, before any subclass field initializers.
     */
    protected void init() {

    }
}
