/*
 * A tile that shows one liked content item and lets the user play it or start deleting it. init
 * inflates the layout, finds the child views, starts the tile disabled, registers it on the event
 * bus and wires three click handlers. setData fills the text and image from a Content and marks
 * the tile as holding content. A tap on an enabled, filled tile reveals the play/delete option
 * frame when the device is online or the content's zip is stored locally, and otherwise shows an
 * alert dialog.
 */
package com.zenritec.anything.ui.menu.likes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericAlertEvent;
import com.zenritec.anything.events.InsertContentEvent;
import com.zenritec.anything.ui.dialog.UIGenericDialog;
import com.zenritec.anything.ui.dialog.UIDeleteContentDialog;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;
import com.jalsator.utils.NetworkUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIImage;
import com.jalsator.widget.UIText;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

public class UILikeDisplay extends UIComponent
{
	protected View m_banner;
	protected FrameLayout optionFrame;
	protected UIText playBtn, deleteBtn;
	protected UIText m_text;
	protected UIImage m_image;
	protected Content m_content;
	protected View likeItemLayout;
	/**
	 * Stays false until setData stores a content, so the tile click does nothing before then and
	 * m_content is non-null whenever that handler reads it.
	 */
	protected Boolean m_hasContent = false;  

	@Inject
	protected Model m_model;
	public UILikeDisplay(Context context)
	{
		super(context);
	}
	
	public UILikeDisplay(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
	}
	
	public UILikeDisplay(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void init()
	{
		super.init();
		this.setContentView(R.layout.likes_item);
		likeItemLayout = findViewById(R.id.likeItemLayout);
		m_banner = findViewById(R.id.likes_banner);
		m_text = (UIText)findViewById(R.id.text);
		m_image = (UIImage)findViewById(R.id.image);
		playBtn  = (UIText)findViewById(R.id.playBtn);
		deleteBtn = (UIText)findViewById(R.id.deleteBtn);
		optionFrame = (FrameLayout)findViewById(R.id.optionFrame);
		// The tile starts disabled, so taps on the layout are ignored until a caller enables it.
		this.setEnabled(false);
		EventManager.bus.register(this);
		// The anonymous listener reads m_content at click time, so it posts whatever content the
		// latest setData stored.
		playBtn.setOnClickListener(new OnClickListener() { public void onClick(View v) { EventManager.bus.post(new InsertContentEvent(m_content)); } } );
		deleteBtn.setOnClickListener(new OnClickListener() { public void onClick(View v) { showDeleteContentDialog(); } } );
		likeItemLayout.setOnClickListener(new OnClickListener() { 
			public void onClick(View v)
			{
				if(isEnabled() && m_hasContent)
					if(NetworkUtil.hasInternetConnection(getContext()) || m_model.contentZipExists(m_content)) 
					{
						showPlayOption();
					} 
					else
					{
						new UIGenericDialog("Uh-oh.", "There was a problem loading this one. Try playing something else.", AlertButtonGroup.OK);
					}
			} 
		} );
	}
	
	public void setData(Content content)
	{
	    // Reference comparison: passing the same object again skips the text update and image
	    // reload, while a different object, even with equal fields, is applied again. A non-null
	    // content is required here because its fields are read.
	    if (content != m_content)
	    {
	    	m_content = content;
	    	m_text.setText(content.actionWord);
	    	m_banner.setVisibility(View.VISIBLE);
	    	m_image.setURL(content.contentCardURL);	    	
	    	m_image.setVisibility(View.VISIBLE);
	    	m_hasContent = true;
	    }
	}
	
	/**
	 * Shows the first-item title in place of the banner and image; m_hasContent is left as it is.
	 */
	public void setFirstTile()
	{
		UIText text = (UIText)findViewById(R.id.first_item_title);
		text.setVisibility(View.VISIBLE);
    	m_banner.setVisibility(View.GONE);
    	m_image.setVisibility(View.GONE);
	}
	
	@Override
	public void setEnabled(boolean value)
	{
		super.setEnabled(value);
	}
	
	private void showPlayOption()
	{
		optionFrame.setVisibility(View.VISIBLE);
	}
	
	protected void showDeleteContentDialog()
	{
		// The listener registered on the dialog receives its GenericAlertEvent and checks only for
		// the YES type.
		UIDeleteContentDialog deleteContentDialog = new UIDeleteContentDialog(AlertButtonGroup.YES_NO);
		deleteContentDialog.registerListener(new Object()
		{
			@Subscribe
			public void onClickHandler(GenericAlertEvent values)
			{
				if (values.type == GenericAlertEvent.YES)
				{
				}
			}
		});
	}
}
