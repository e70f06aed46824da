/*
 * Contract for analytics backends: each is told of activity lifecycle changes and receives named
 * events with a data map.
 */
package com.jalsator.analytics;

import android.app.Activity;

import com.jalsator.app.ActivityLifeCycleState;

import java.util.Hashtable;

public interface ITracker
{
	void setActivityState(Activity p_context, ActivityLifeCycleState p_state);
	void track(String p_ID, Hashtable<String, Object> p_data);
}
