/*
 * Creates one Kochava Feature the first time an activity reports STARTED or RESUMED, using the
 * debug flags and app ID from config. Other lifecycle states are ignored, and track drops every
 * event.
 */
package com.jalsator.analytics.kochava;

import android.app.Activity;

import com.jalsator.analytics.ITracker;
import com.jalsator.app.ActivityLifeCycleState;
import com.kochava.android.tracker.Feature;

import java.util.HashMap;
import java.util.Hashtable;

public class KochavaTracker implements ITracker 
{
	public static final String ID = "KochavaTracker";
	
	/**
	 * Created up front, so init never sees a null config; appID stays null unless set before init
	 * runs.
	 */
	public KochavaConfig config = new KochavaConfig();
	
	protected boolean m_initialized;
	protected Feature m_tracker;
	
	//-----------------------------------------------------------------------------------------
	// PUBLIC FUNCTIONS
	//-----------------------------------------------------------------------------------------
	
	@Override
	public void setActivityState(Activity p_context, ActivityLifeCycleState p_state)
	{
		switch (p_state)
		{
			case STARTED:
				this.init(p_context);
				break;
			// Also initializes here so the Feature exists even if STARTED was missed.
			case RESUMED:
				this.init(p_context);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void track(String p_ID, Hashtable<String, Object> p_data)
	{
	}
	
	//-----------------------------------------------------------------------------------------
	// PROTECTED FUNCTIONS
	//-----------------------------------------------------------------------------------------
	
	protected void init(Activity p_context)
	{
		// Keeps later STARTED and RESUMED calls from creating a second Feature.
		if (this.m_initialized) return;
		
		// set debugger
		Feature.enableDebug(this.config.debugEnabled);
		
		// set error handler
		Feature.setErrorDebug(this.config.debugErrorsEnabled);
		
		// initialize tracker
		HashMap<String, Object> datamap = new HashMap<String, Object>();
		datamap.put("kochava_app_id", this.config.appID);
		// Receives the activity itself, not the application context.
		this.m_tracker = new Feature(p_context, datamap);
		
		this.m_initialized = true;
	}
}
