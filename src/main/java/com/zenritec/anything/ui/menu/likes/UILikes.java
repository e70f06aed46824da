/*
 * Shows the model's liked content as a grid of rows of tiles on a scroll pane, newest like first.
 * init inflates the layout and registers on the event bus. Each LikeEvent then makes updateLikes
 * rebuild every row from m_model.getLikes(). setEnabled passes the enabled state down to each row,
 * which passes it to each tile.
 */
package com.zenritec.anything.ui.menu.likes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.LikeEvent;
import com.zenritec.anything.ui.menu.UIMenuPage;
import com.jalsator.widget.UIScrollPane;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class UILikes extends UIMenuPage
{
	protected LinearLayout m_likesLayout;
	protected UIScrollPane m_scrollPane;
	protected float m_startY;
	protected float m_startX;
	protected Boolean m_isDraggingVertically = false;
	
	@Inject
	protected Model m_model;
	protected ArrayList<Content> m_likes;
	
	public UILikes(Context context)
	{
		super(context);
	}

	public UILikes(Context context, AttributeSet attrs)
	{
		super(context, attrs,0);
	}

	public UILikes(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void init()
	{
	    super.init();
		setContentView(R.layout.likes);
		m_scrollPane = (UIScrollPane)findViewById(R.id.scrollpane);
		m_likesLayout = (LinearLayout)findViewById(R.id.likes_layout);
		// Registering on the bus is what routes each LikeEvent to updateLikes.
		EventManager.bus.register(this);
	}
	
	@Subscribe
	public void updateLikes(LikeEvent event)
	{
		m_likes = m_model.getLikes();
	
		// The first row starts at column 1 because its slot 0 is the first tile. Later rows use
		// slots 0 to 3. The loop runs 200 times: 3 slots in the first row, then 49 full rows of 4,
		// then 1 slot in a last row, so 51 rows are built. Likes past 200 are not shown, and slots
		// past the list size are left unset.
		Integer col =  1;
		Integer row = 0;
		m_likesLayout.removeAllViews();
		
		UILikesRow likesRow = new UILikesRow(getContext());
		m_likesLayout.addView(likesRow);
		likesRow.setFirstRow();
 
		for (int i = 0; i < 200; i++)
		{
			if (col > 3)
			{
				col = 0;
				row++;
				likesRow = new UILikesRow(getContext());
				m_likesLayout.addView(likesRow);
			}
			
			// Reads the list from its end. With 5 likes, i=0..2 put likes[4], likes[3] and
			// likes[2] in the first row. i=3 and i=4 put likes[1] and likes[0] at columns 0 and 1
			// of the second row.
			if (m_likes.size()-i-1 >= 0)
			{
				Content content = m_likes.get(m_likes.size()-i-1);
				likesRow.setDataAtIndex(col, content);
			}
		 		 
			col++;
		}
	}
	
	@Override
	public void setEnabled(boolean value)
	{
		super.setEnabled(value);
		
		for (int i = 0; i < m_likesLayout.getChildCount(); i++)
		{
			// The cast holds only while updateLikes is the only thing adding children, since it
			// adds nothing but rows.
			UILikesRow row = (UILikesRow)m_likesLayout.getChildAt(i);
			row.setEnabled(value);
		}
	}
}
