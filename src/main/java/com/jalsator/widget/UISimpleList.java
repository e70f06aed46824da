package com.jalsator.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.jalsator.delegates.ItemClickedHandler;
import com.jalsator.delegates.ItemSelectedHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Non-scrolling list that adds one row per adapter item to a LinearLayout. Rows from the last draw
 * are reused, and at most one row can be selected.
 */
public class UISimpleList extends UIComponent implements IAdapterList {

	//--------------------------------------
	//  Public Methods
	//--------------------------------------

	public ListAdapter getAdapter() {
		return m_adapter;
	}
	@Override
	public void setAdapter(ListAdapter value) {
		// The observer moves from the old adapter to the new one, so only the current adapter can
		// trigger redraws.
		if(value == m_adapter) return;
		if(m_adapter != null) m_adapter.unregisterDataSetObserver(m_dataHandler);

		//reset any children
		m_uiContent.removeAllViews();

		//cache the data
		m_adapter = value;
		if(m_adapter != null) m_adapter.registerDataSetObserver(m_dataHandler);
		// With a null adapter drawItems returns at once, leaving the list empty.
		drawItems();
	}

	public boolean getEnabled() {
		return m_enabled;
	}
	@Override
	public void setEnabled(boolean value) {
		if(value == m_enabled) return;
		// Only the row views are updated here.
		m_enabled = value;

		//loop through the cached views and update the enabled state
		for(View cachedView : m_cachedViews) cachedView.setEnabled(value);
	}

	public void setItemClickedHandler(ItemClickedHandler value) {
		m_itemClickListener = value;
	}

	public void setItemSelectedHandler(ItemSelectedHandler value) {
		m_itemSelectedListener = value;
	}

	public boolean getSelectable() {
		return m_selectable;
	}
	public void setSelectable(boolean value) {
		if(value == m_selectable) return;

		// The selection must be cleared first, because setSelectedIndex ignores all calls once
		// selection is off.
		if(value == false) setSelectedIndex(-1);
		m_selectable = value;
	}

	public int getSelectedIndex() {
		return m_selectedIndex;
	}
	public void setSelectedIndex(int index) {
		// Any index is stored. Only -1 (none) or an index below the row count marks a row; e.g. 7
		// with 3 rows marks none.
		if(!m_selectable || index == m_selectedIndex) return;

		//reset the current selection
		if(m_selectedIndex != -1 && m_selectedIndex < m_cachedViews.size()) m_cachedViews.get(m_selectedIndex).setSelected(false);

		//cache the data
		m_selectedIndex = index;

		//set the current selection
		if(m_selectedIndex != -1 && m_selectedIndex < m_cachedViews.size()) m_cachedViews.get(m_selectedIndex).setSelected(true);
	}

	public void setOrientation(int value) {
		m_uiContent.setOrientation(value);
	}
	public int getOrientation() {
		return m_uiContent.getOrientation();
	}

	//--------------------------------------
	//  Private Methods
	//--------------------------------------

	/**
	 *	Updates the list layout.
	 **/
	protected void drawItems() {

		//make sure the adapter is valid
		if(m_adapter == null) return;

		//grab the old list of views
		ArrayList<View> oldCachedViews = m_cachedViews;
		// Old rows are handed to getView in order, so row i reuses the view that held position i
		// last time.
		ArrayList<View> newCachedViews = new ArrayList<View>();
		View currView;

		//reset the lookup
		m_viewLookup = new HashMap<View, Integer>();

		//loop through the data source items
		for (int i = 0, len = m_adapter.getCount(); i < len; i++) {

			//reuse an existing view if available
			currView = oldCachedViews.size() != 0 ? oldCachedViews.remove(0) : null;

			//get the next view
			currView = m_adapter.getView(i, currView, m_uiContent);
			boolean enabled = m_adapter.isEnabled(i);

			//remember that view
			newCachedViews.add(currView);

			//update the properties of the view
			currView.setEnabled(m_enabled && enabled);
			// A row shows as selected only while selection is on and its position matches.
			currView.setSelected(m_selectable && m_selectedIndex == i);
			// One shared listener for all rows. It finds a row's position through m_viewLookup,
			// which is rebuilt on every draw.
			currView.setOnClickListener(m_internalItemClickListener);
			// Rows the adapter disables get no clicks, whatever the list's enabled state.
			currView.setClickable(enabled);

			//add the view to the lookup
			m_viewLookup.put(currView, i);

			//if it has a parent, remove it
			if(currView.getParent() != null) ((ViewGroup)currView.getParent()).removeView(currView);

			//add it as the row
			m_uiContent.addView(currView);
		}

		//drop the views the adapter did not reuse; the rows are the last children
		while(m_uiContent.getChildCount() > newCachedViews.size()) m_uiContent.removeViewAt(0);

		//after all of the children were laid out, clear any remaining children
		for(View v : oldCachedViews) if(v.getParent() != null) ((ViewGroup)v.getParent()).removeView(v);

		//swap the cached views
		m_cachedViews = newCachedViews;
	}

	//--------------------------------------
	//  Initialization
	//--------------------------------------

	public UISimpleList(Context context) {
		super(context, null, 0);
	}
	public UISimpleList(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}
	public UISimpleList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	//--------------------------------------
	//  Overloaded Methods
	//--------------------------------------

	@Override
	protected void init() {
		super.init();

		//cache the context
		Context ctx = getContext();

		//initialize the cache
		m_cachedViews = new ArrayList<View>();
		// Any change or invalidation rebuilds every row.
		m_dataHandler = new DataSetObserver() {

			@Override
			public void onChanged() {
				drawItems();
			}

			@Override
			public void onInvalidated() {
				drawItems();
			}
		};
		m_enabled = true;
		m_itemClickListener = null;
		m_internalItemClickListener = new OnClickListener() {

			/**
			 *	Internal click handler for each row.
			 **/
			public void onClick(View v) {

				//just eject if no handler or invalid
				if(m_itemClickListener == null || !v.isEnabled()) return;

				//dispatch the item click
				int index = m_viewLookup.get(v);

				//dispatch the internal click
				m_itemClickListener.onItemClicked(UISimpleList.this, v, index);

				//check if this is now the selected index
				if(index != m_selectedIndex && m_selectable) {
					// Selection is updated before the listener runs, so getSelectedIndex already
					// returns the new index inside it.
					setSelectedIndex(index);
					if(m_itemSelectedListener != null) m_itemSelectedListener.onItemSelected(UISimpleList.this, v, index);
				}
			}
		};
		// -1 means nothing is selected.
		m_selectedIndex = -1;
		m_viewLookup = new HashMap<View, Integer>();

		//add any decendants
		m_uiContent = new LinearLayout(ctx);
		m_uiContent.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		m_uiContent.setOrientation(LinearLayout.VERTICAL);
		// Added once here. setAdapter clears only the rows inside m_uiContent.
		addView(m_uiContent);
	}

	//--------------------------------------
	//  Protected Properties
	//--------------------------------------

	/** The adapter supplying the items. **/
	protected ListAdapter m_adapter;

	/** The list of cached views. **/
	protected ArrayList<View> m_cachedViews;

	/** The linear layout responsible for holding the items. **/
	protected LinearLayout m_uiContent;

	/** The object that will manage data invalidation. **/
	protected DataSetObserver m_dataHandler;

	/** Whether or not the view and its children are enabled **/
	protected boolean m_enabled;

	/** The object that will handle item clicks. **/
	protected ItemClickedHandler m_itemClickListener;

	/** The item selection listener to update the stateful properties. **/
	protected OnClickListener m_internalItemClickListener;

	/** The object that will handle item selection. **/
	protected ItemSelectedHandler m_itemSelectedListener;

	/** Whether or not the list allows for selection **/
	protected boolean m_selectable;

	/** The currently selected index. **/
	protected int m_selectedIndex;

	/** Maps each item view to its index. **/
	protected HashMap<View, Integer> m_viewLookup;
}
