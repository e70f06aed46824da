/*
 * Shows a filter panel with two grids, shows and activities, where choices in one grid decide
 * which entries are enabled in the other, using the model's properties and activities maps.
 * Enabling the panel rebuilds both grid adapters from the selections saved in the model. The
 * cross, arrow and tick buttons post a GenericScreenEvent carrying the stored type, so subscribers
 * elsewhere react to the user's choice. The tick button commits the selections to the model only
 * when a network connection exists; otherwise it opens a retry dialog. The Filter singleton's
 * timer is reset or restarted on most interactions.
 */
package com.zenritec.anything.ui.menu.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;

import com.zenritec.anything.MainController;
import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.data.FilterList;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericAlertEvent;
import com.zenritec.anything.events.GenericScreenEvent;
import com.zenritec.anything.ui.ClickEventType;
import com.zenritec.anything.ui.dialog.Filter;
import com.zenritec.anything.ui.dialog.UINoInternetDialog;
import com.zenritec.anything.ui.dialog.UINoContentDialog;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;
import com.zenritec.anything.ui.menu.listener.IClickListener;
import com.jalsator.utils.NetworkUtil;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

public class UIFilterScreen extends UIComponent {

	public UIFilterScreen(Context p_context, Object p_data) {
		super(p_context, p_data);
	}

	public UIFilterScreen(Context p_context) {
		super(p_context);
	}

	public UIFilterScreen(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
	}

	public UIFilterScreen(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}

	@Inject
	protected Model m_model;

	protected GridView showsGV;
	protected GridView activitiesGV;
	protected ImageButton crossBtn;
	protected ImageButton arrowBtn;
	protected ImageButton tickBtn;
	protected FrameLayout filterFrame;

	private FiltersAdapter showsGVAdapter;
	private FiltersAdapter activitiesGVAdapter;
	/**
	 * Passed into every GenericScreenEvent this screen posts, so it should be set through setType
	 * before any button is pressed.
	 */
	private int m_Type;

	public int getType() {
		return this.m_Type;
	}
	
	public void setType(int type)
	{
		this.m_Type = type;
	}
	
	@Override protected void init() 
	{
		super.init();

		EventManager.bus.register(this);

		// set content
		setContentView(R.layout.filter_screen);
		
		this.filterFrame = (FrameLayout) this.findViewById(R.id.filterFrame);
		this.showsGV = (GridView) this.findViewById(R.id.showsGV);
		this.activitiesGV = (GridView) this.findViewById(R.id.activitesGV);

		// Item clicks are handled by the adapters' IClickListener, and the grid's own item
		// listener is cleared in updateGridView.
		this.showsGV.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

		this.crossBtn = (ImageButton) this.findViewById(R.id.crossBtn);
		this.arrowBtn = (ImageButton) this.findViewById(R.id.upArrowBtn);
		this.tickBtn = (ImageButton) this.findViewById(R.id.tickBtn);

		this.crossBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Cross discards the pending choice: it resets the Filter timer and posts
				// CLOSE_EVENT without touching the model's filters.
				Filter.getInstance().resetFilter();
				EventManager.bus.post(new GenericScreenEvent(
						UIFilterScreen.this.m_model.getCurrentContent(),
						m_Type,ClickEventType.CLOSE_EVENT));
			}
		});

		this.arrowBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Arrow shows the cross again and saves the current selections to the model.
				// Unlike tick, it does not check the network, bump the filter content count or
				// inspect the filtered list.
				updateTickButtonEnabled(false);
				Filter.getInstance().resetFilter();
				m_model.setFilters(showsGVAdapter.getSelectedItems(),activitiesGVAdapter.getSelectedItems());

				EventManager.bus.post(new GenericScreenEvent(
						UIFilterScreen.this.m_model.getCurrentContent(),
						m_Type,ClickEventType.ARROW_EVENT));
			}
		});

		this.tickBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (NetworkUtil.hasInternetConnection(MainController.activity))
				{
					Filter.getInstance().resetFilter();

					// The count is raised before the tick button is hidden. Once it reaches 1,
					// updateTickButtonEnabled(true) no longer starts the done timer.
					m_model.setFilterContentCount(m_model.getFilterContentCount()+1);

					m_model.setFilters(showsGVAdapter.getSelectedItems(),activitiesGVAdapter.getSelectedItems());

					// Relies on setFilters having rebuilt the filtered content list. A null or
					// empty list leads to the no-content dialog instead of TICK_EVENT.
					if(m_model.getFilteredContentList() != null && m_model.getFilteredContentList().items.size() > 0) 
					{
						EventManager.bus.post(new GenericScreenEvent(
								UIFilterScreen.this.m_model.getCurrentContent(),
								m_Type,ClickEventType.TICK_EVENT));
						// The tick button is hidden only after a successful post; on an empty
						// result it stays visible.
						updateTickButtonEnabled(false);
					}
					else {
						showEndOfPlayListDialog();
					}
				}else {

					UINoInternetDialog noInternetDialog = new UINoInternetDialog(AlertButtonGroup.RETRY);
					// Anonymous Otto subscriber for the dialog. Only RETRY is handled: it resets
					// the model's filter list and posts TICK_EVENT, and other alert types are
					// ignored.
					Object alertListener = new Object() {

						@Subscribe 
						public void onClickHandler(GenericAlertEvent p_event)
						{

							if(p_event.type == GenericAlertEvent.RETRY)
							{//checking alert type
								UIFilterScreen.this.m_model.resetFilterList();

								EventManager.bus.post(new GenericScreenEvent(
										UIFilterScreen.this.m_model.getCurrentContent(),
										m_Type,ClickEventType.TICK_EVENT));
							}

						}
					};

					//adding listener to the alert dialog
					noInternetDialog.registerListener(alertListener);

				}
			}
		});
	}

	/**
	 * Each enable rebuilds both grids from the model, so selections not saved through arrow or
	 * tick are dropped when the panel is reopened.
	 */
	@Override public void setEnabled(boolean p_enabled) 
	{
		super.setEnabled(p_enabled);

		if (p_enabled) {
			this.filterFrame.setVisibility(View.VISIBLE);
			this.updateGridView();
		}
		else {
			this.filterFrame.setVisibility(View.INVISIBLE);
			Filter.getInstance().resetFilter();
		}
	}

	public void reset() 
	{
		// Parks the panel just below the visible area by moving its top edge to the display
		// height, then disables it.
		this.setY(m_model.getDisplayHeight());
		this.setX(0);
		this.setEnabled(false);
	}

	/**
	 * Builds lookup maps marking every show and activity saved in the model as selected, then
	 * creates a fresh adapter for each grid. Each grid's enabled entries are narrowed by the other
	 * grid's saved selection.
	 */
	private void updateGridView(){

		HashMap<String, Boolean> selectedShows = new HashMap<String, Boolean>();
		for(String string : m_model.getShows()) {
			selectedShows.put(string,true);
		}

		HashMap<String, Boolean> selectedActivities = new HashMap<String, Boolean>();
		for(String string : m_model.getActivities()) {
			selectedActivities.put(string,true);
		}

		//updating shows grid view list
		this.showsGVAdapter = new FiltersAdapter(this.getContext(),
				new FilterList().createShowsList(this.getContext(),m_model.getProperties()),new IClickListener() {

					@Override
					public void clickListener(View view,int position,Object obj) {
						com.zenritec.anything.data.Filter filter = (com.zenritec.anything.data.Filter)obj;
						// Tapping the "All" tile sets every show to the tile's own selected state
						// and recomputes activities with isAll true. Tapping any other tile clears
						// "All" instead.
						if(filter.value.equals("All")) {
							showsGVAdapter.resetSelectedItems(filter.isSelected);
							updateEnabledActivities(showsGVAdapter.getSelectedItems(),true);
						}
						else {
							showsGVAdapter.resetSelectedItem("All");
							updateEnabledActivities(showsGVAdapter.getSelectedItems(),false);
						}

						updateTickButtonEnabled(true);
					}
				});

		showsGVAdapter.setSelectedItem(selectedShows);

		// The shows adapter must already be assigned here because updateEnabledShows writes into
		// showsGVAdapter.
		updateEnabledShows(new ArrayList<String>(selectedActivities.keySet()),false);

		this.showsGV.setAdapter(this.showsGVAdapter);

		this.showsGV.setOnItemClickListener(null);

		//creating activities grid view list
		this.activitiesGVAdapter = new FiltersAdapter(this.getContext(),
				new FilterList().createDynamicActivityList(this.getContext(),m_model.getTranslationsHashMap()),
				new IClickListener() {

					@Override
					public void clickListener(View view, int position, Object obj) {
						com.zenritec.anything.data.Filter filter = (com.zenritec.anything.data.Filter)obj;
						if(filter.value.equals("All")) {
							activitiesGVAdapter.resetSelectedItems(filter.isSelected);
							updateEnabledShows(activitiesGVAdapter.getSelectedItems(),true);
						}
						else {
							activitiesGVAdapter.resetSelectedItem("All");
							updateEnabledShows(activitiesGVAdapter.getSelectedItems(),false);
						}

						updateTickButtonEnabled(true);
					}
				});

		activitiesGVAdapter.setSelectedItem(selectedActivities);

		// This has to follow the creation of activitiesGVAdapter, since updateEnabledActivities
		// writes into that adapter.
		updateEnabledActivities(new ArrayList<String>(selectedShows.keySet()),false);

		this.activitiesGV.setAdapter(this.activitiesGVAdapter);

		this.activitiesGV.setOnItemClickListener(null);
	}


	/**
	 * Passing true swaps the cross for the tick and starts the done timer only while the filter
	 * content count is below 1. Passing false restores the cross and resets the timer.
	 */
	private void updateTickButtonEnabled(boolean enable){

		if(enable) {

			crossBtn.setVisibility(View.GONE);
			tickBtn.setVisibility(View.VISIBLE);

			if(m_model.getFilterContentCount() < 1)
				Filter.getInstance().resetAndStartFilterDoneTimer();
			else
				Filter.getInstance().resetFilter();
		}
		else{

			crossBtn.setVisibility(View.VISIBLE);
			tickBtn.setVisibility(View.GONE);
			Filter.getInstance().resetFilter();
		}
	}

	private void showEndOfPlayListDialog() {

		// Clears the model's filter list before asking the user, so the empty result is not kept
		// as the active filter.
		UIFilterScreen.this.m_model.resetFilterList();

		UINoContentDialog endOfPlaylistDialog = new UINoContentDialog(AlertButtonGroup.YES_NO);
		Object alertListener = new Object() {

			@Subscribe 
			public void onClickHandler(GenericAlertEvent p_event)
			{
				if(p_event.type == GenericAlertEvent.YES)
				{
				}
			}
		};

		//adding listener to the alert dialog
		endOfPlaylistDialog.registerListener(alertListener);
	}

	/**
	 * Enables the union of activities linked to each selected show, looked up by the show's
	 * lowercased name in the properties map. A null or empty selection enables every activity key
	 * instead. "All" is always included, and every key is lowercased before it reaches the
	 * adapter. For example, selected ["Beach"] looks up "beach"; if that maps to {"Surf","Swim"},
	 * the enabled keys are all, surf and swim.
	 */
	public void updateEnabledActivities(ArrayList<String> selectedItems,boolean isAll){

		LinkedHashSet<String> activityList = new LinkedHashSet<String>();

		if(selectedItems != null && selectedItems.size() > 0) {
			activityList.clear();
			activityList.add("All");
			for (String property : selectedItems) {
				LinkedHashSet<String> currentShowActivityList = m_model.getPropertiesHashMap().get(property.toLowerCase());
				// Shows with no entry or an empty set in the map add nothing, leaving only what
				// other selections contribute.
				if(currentShowActivityList != null && currentShowActivityList.size() > 0){
					activityList.addAll(currentShowActivityList);
				}
			}
		}
		else{
			activityList.clear();
			activityList.add("All");
			for(String activity : m_model.getActivitiesHashMap().keySet()) {
				activityList.add(activity);
			}
		}

		HashMap<String, Boolean> enabledActivities = new HashMap<String, Boolean>();
		for(String string : activityList) {
			enabledActivities.put(string.toLowerCase(),true);
		}

		this.activitiesGVAdapter.updateEnabledMap(enabledActivities,isAll);

	}

	/**
	 * Mirrors updateEnabledActivities in the other direction: each selected activity is looked up
	 * lowercased in the activities map, and its linked shows are enabled.
	 */
	public void updateEnabledShows(ArrayList<String> selectedItems,boolean isAll){

		LinkedHashSet<String> showsList = new LinkedHashSet<String>();

		if(selectedItems != null && selectedItems.size() > 0) {
			showsList.clear();
			showsList.add("All");
			for (String activity : selectedItems) {
				LinkedHashSet<String> currentActivityShowsList = m_model.getActivitiesHashMap().get(activity.toLowerCase());
				if(currentActivityShowsList != null && currentActivityShowsList.size() > 0){
					showsList.addAll(currentActivityShowsList);
				}
			}
		}
		else{
			showsList.clear();
			showsList.add("All");
			for(String property : m_model.getPropertiesHashMap().keySet()) {
				showsList.add(property);
			}
		}

		HashMap<String, Boolean> enabledShows = new HashMap<String, Boolean>();
		for(String string : showsList) {
			enabledShows.put(string.toLowerCase(),true);
		}

		this.showsGVAdapter.updateEnabledMap(enabledShows,isAll);

	}	

}
