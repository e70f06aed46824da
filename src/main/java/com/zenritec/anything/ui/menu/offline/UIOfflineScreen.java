/*
 * A slide-in screen that shows the model's offline items in a grid and lets the user play or
 * delete them. init inflates the layout, wires the buttons and registers the screen on the shared
 * event bus. onDetachedFromWindow unregisters it again. The adapter keeps no data of its own and
 * reads the model's list on every call, so enabling the screen or receiving an OfflineChangedEvent
 * only has to call notifyDataSetChanged. Taps leave the screen as bus events: the back buttons
 * post an arrow event, and a tile posts an insert event. Only a confirmed delete calls back into
 * the model.
 */
package com.zenritec.anything.ui.menu.offline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;

import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericAlertEvent;
import com.zenritec.anything.events.GenericScreenEvent;
import com.zenritec.anything.events.InsertContentEvent;
import com.zenritec.anything.events.OfflineChangedEvent;
import com.zenritec.anything.ui.ClickEventType;
import com.zenritec.anything.ui.dialog.UIDeleteContentDialog;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIImage;
import com.jalsator.widget.UIText;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

public class UIOfflineScreen extends UIComponent {

	public UIOfflineScreen(Context p_context, Object p_data) {
		super(p_context, p_data);
	}

	public UIOfflineScreen(Context p_context) {
		super(p_context);
	}

	public UIOfflineScreen(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
	}

	public UIOfflineScreen(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}

	/**
	 * Injected model that supplies the current content for the back event, the display height for
	 * reset and the offline list the adapter reads.
	 */
	@Inject
	protected Model m_model;

	protected GridView offlineGV;
	protected ImageButton crossBtn;
	protected ImageButton arrowBtn;
	protected FrameLayout offlineFrame;

	private OfflineAdapter m_adapter;

	@Override protected void init()
	{
		super.init();

		// Registering here is paired with the unregister in onDetachedFromWindow; without it
		// onOfflineChanged would never be called.
		EventManager.bus.register(this);

		setContentView(R.layout.offline_screen);

		offlineFrame = (FrameLayout)this.findViewById(R.id.offlineFrame);
		offlineGV = (GridView)this.findViewById(R.id.offlineGV);
		crossBtn = (ImageButton)this.findViewById(R.id.crossBtn);
		arrowBtn = (ImageButton)this.findViewById(R.id.upArrowBtn);

		// The adapter must exist before setEnabled or onOfflineChanged run, because both call
		// notifyDataSetChanged on it.
		m_adapter = new OfflineAdapter();
		offlineGV.setAdapter(m_adapter);

		// The cross and the up arrow share this one listener, so both post the same arrow event
		// carrying whatever content the model holds when the tap happens.
		OnClickListener back = new OnClickListener() {
			public void onClick(View v) {
				EventManager.bus.post(new GenericScreenEvent(m_model.getCurrentContent(), ClickEventType.ARROW_EVENT));
			}
		};
		crossBtn.setOnClickListener(back);
		arrowBtn.setOnClickListener(back);
	}

	@Override protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		// Stops bus delivery to a screen that is no longer attached.
		EventManager.bus.unregister(this);
	}

	@Override public void setEnabled(boolean p_enabled)
	{
		super.setEnabled(p_enabled);

		// Enabling refreshes the grid from the model's current list. Disabling uses INVISIBLE, so
		// the frame keeps its place in the layout.
		if (p_enabled) {
			this.offlineFrame.setVisibility(View.VISIBLE);
			m_adapter.notifyDataSetChanged();
		}
		else {
			this.offlineFrame.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Places the screen's top edge at the display height (for example y = 1920 for a 1920-pixel
	 * display) and x at 0, then disables it, which also hides the frame.
	 */
	public void reset()
	{
		this.setY(m_model.getDisplayHeight());
		this.setX(0);
		this.setEnabled(false);
	}

	/**
	 * Bus callback: any change to the offline list redraws the grid from the model.
	 */
	@Subscribe
	public void onOfflineChanged(OfflineChangedEvent p_event)
	{
		m_adapter.notifyDataSetChanged();
	}

	/**
	 * The dialog's listener acts only on YES; any other button leaves the content in place. The
	 * content is final so the anonymous listener can capture it.
	 */
	protected void showDeleteContentDialog(final Content p_content)
	{
		UIDeleteContentDialog deleteContentDialog = new UIDeleteContentDialog(AlertButtonGroup.YES_NO);
		deleteContentDialog.registerListener(new Object()
		{
			@Subscribe
			public void onClickHandler(GenericAlertEvent values)
			{
				if (values.type == GenericAlertEvent.YES)
				{
					m_model.deleteOfflineContent(p_content);
				}
			}
		});
	}

	/**
	 * The items saved for offline use, oldest first; a tap plays one, its delete button asks to remove it.
	 */
	protected class OfflineAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Read live from the model's list, so the count can change between calls once items
			// are deleted.
			return m_model.getOfflines().size();
		}

		@Override
		public Content getItem(int p_position) {
			return m_model.getOfflines().get(p_position);
		}

		@Override
		public long getItemId(int p_position) {
			// The position doubles as the ID, so an item's ID changes when items before it are
			// removed.
			return p_position;
		}

		@Override
		public View getView(final int p_position, View p_view, ViewGroup p_parent) {
			// A recycled row is reused as is. Its text, image and both listeners are reassigned
			// below, so it never keeps the previous item's handlers.
			if (p_view == null) {
				p_view = LayoutInflater.from(getContext()).inflate(R.layout.offline_item, p_parent, false);
			}

			final Content content = getItem(p_position);
			((UIText)p_view.findViewById(R.id.text)).setText(content.actionWord);
			((UIImage)p_view.findViewById(R.id.image)).setURL(content.contentCardURL);

			p_view.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Posts the position plus one: the first tile sends 1 and the third sends 3.
					EventManager.bus.post(new InsertContentEvent(content, p_position + 1));
				}
			});
			p_view.findViewById(R.id.deleteBtn).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					showDeleteContentDialog(content);
				}
			});

			return p_view;
		}
	}
}
