/*
 * A screen that hosts a UILikes list with a close button and an up-arrow button. init inflates the
 * layout, registers on the event bus and wires both buttons to post a GenericLikeScreenEvent
 * carrying the current content. setEnabled(true) shows the like frame, refreshes the list and
 * enables it, while setEnabled(false) hides the frame. reset moves the view down by the display
 * height and then disables it.
 */
package com.zenritec.anything.ui.menu.likes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericLikeScreenEvent;
import com.zenritec.anything.ui.ClickEventType;
import com.jalsator.logging.Log;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;

public class UILikeScreen extends UIComponent
{
	protected UILikes likes;
	protected FrameLayout likeFrame;
	protected ImageButton crossBtn;
	protected ImageButton arrowBtn; 
	/**
	 * Holds the latest content passed to setData and is sent with each button event; it is null
	 * until the first call.
	 */
	private Content m_data;
	@Inject
	protected Model m_model;
	
	public UILikeScreen(Context context, Object data)
	{
		super(context, data);
	}
	public UILikeScreen(Context context)
	{
		super(context);
	}

	public UILikeScreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	public UILikeScreen(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setData(Content value)
	{
		// Compares by contentID, so a repeated id keeps the list as it is. Once m_data is set,
		// value must be non-null because its contentID is read.
		if (m_data == null || !m_data.contentID.equals(value.contentID))
		{
			m_data = value;
			// On a new content, the list is hidden and disabled here; a later setEnabled(true)
			// refreshes it and enables it again.
			likes.setVisibility(View.INVISIBLE);
			likes.setEnabled(false);
		}
	}
	
	@Override
	protected void init()
	{
		super.init();

		EventManager.bus.register(this);
		setContentView(R.layout.likes_screen);
		likeFrame = (FrameLayout)this.findViewById(R.id.likeFrame);
		likes = (UILikes)this.findViewById(R.id.likes);
		crossBtn = (ImageButton)this.findViewById(R.id.crossBtn);
		arrowBtn = (ImageButton)this.findViewById(R.id.upArrowBtn);
		// Both buttons post the same event type with m_data, so a listener cannot tell them apart
		// by type.
		crossBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				Log.d("Casey", "Likes close btn clicked");
			   	EventManager.bus.post(new GenericLikeScreenEvent(m_data, ClickEventType.ARROW_EVENT));
			} 
		});
		arrowBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
			   	EventManager.bus.post(new GenericLikeScreenEvent(m_data, ClickEventType.ARROW_EVENT));
			} 
		});
	}
	
	@Override
	public void setEnabled(boolean value)
	{
		super.setEnabled(value);
		 
		if (value)
		{
			likeFrame.setVisibility(View.VISIBLE);
			// The list is refreshed on every enable, with a null argument.
			likes.updateLikes(null);
			likes.setEnabled(value);
		}
		else
		{
			likeFrame.setVisibility(View.INVISIBLE);
		}
	}
	
	public void reset() 
	{
		// Moves the view's top edge down by the model's display height, and the following
		// setEnabled(false) also hides likeFrame.
		this.setY(m_model.getDisplayHeight());
		this.setEnabled(false);
	}
}
