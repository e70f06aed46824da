/*
 * Implements ITracker with both methods left empty, so lifecycle changes and events are accepted
 * and dropped.
 */
package com.jalsator.analytics.facebook;

import android.app.Activity;

import com.jalsator.analytics.ITracker;
import com.jalsator.app.ActivityLifeCycleState;

import java.util.Hashtable;

public class FacebookTracker implements ITracker 
{
	/**
	 * Name string for this tracker; nothing in this class reads it.
	 */
	public static final String ID = "FacebookTracker";
	
	//-----------------------------------------------------------------------------------------
	// PUBLIC FUNCTIONS
	//-----------------------------------------------------------------------------------------
	
	@Override
	public void setActivityState(Activity p_context, ActivityLifeCycleState p_state)
	{
	}
	
	@Override
	public void track(String p_ID, Hashtable<String, Object> p_data)
	{
	}
}
