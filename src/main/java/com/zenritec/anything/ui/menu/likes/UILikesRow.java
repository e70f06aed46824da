/*
 * Holds one row of like tiles inflated from likes_row. The tiles are the children of the
 * LinearLayout inside this component. setDataAtIndex and setFirstRow reach that layout as child 0,
 * while setEnabled looks it up by id. Both paths assume every child of that layout is a
 * UILikeDisplay.
 */
package com.zenritec.anything.ui.menu.likes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.jalsator.widget.UIComponent;

public class UILikesRow extends UIComponent
{
	public UILikesRow(Context context)
	{
		super(context);
	}

	public UILikesRow(Context context, AttributeSet attrs)
	{
		super(context, attrs,0);
	}

	public UILikesRow(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void init()
	{
		super.init();
		
		setContentView(R.layout.likes_row);
	}
	
	public void setDataAtIndex(Integer index, Content data)
	{
		// index is the tile position within the row. UILikes passes 0 to 3, so a larger value gets
		// no child back.
		LinearLayout layout =  (LinearLayout)getChildAt(0);
		UILikeDisplay display = (UILikeDisplay)layout.getChildAt(index);
		display.setData(data);
	}
	
	public void setFirstRow()
	{
		LinearLayout layout =  (LinearLayout)getChildAt(0);
		UILikeDisplay display = (UILikeDisplay)layout.getChildAt(0);
		display.setFirstTile();
	}
	
	@Override
	public void setEnabled(boolean value)
	{
		super.setEnabled(value);
		// Finds the tile layout by id rather than by position, then enables or disables each tile
		// in turn.
		LinearLayout layout = (LinearLayout)findViewById(R.id.likes_row_layout);
		
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			UILikeDisplay display = (UILikeDisplay)layout.getChildAt(i);
			display.setEnabled(value);
		}
			
	}
}
