/*
 * Menu page view that forwards each constructor, including one taking a data object, to
 * UIComponent and adds nothing beyond the parent's initialization.
 */
package com.zenritec.anything.ui.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.widget.UIComponent;

public class UIMenuPage extends UIComponent
{
	//
	// CONSTRUCTORS
	//

	public UIMenuPage(Context p_context)
	{
		super(p_context);
	}

	public UIMenuPage(Context p_context, Object p_data)
	{
		super(p_context, p_data);
	}

	public UIMenuPage(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs);
	}

	public UIMenuPage(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	//
	// PROTECTED
	//

	@Override
	protected void init()
	{
		super.init();
		
	}

	
}
