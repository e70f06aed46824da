/*
 * Forwards activity lifecycle changes to the static comScore API. The first STARTED or RESUMED
 * sets up comScore once from config. After that, RESUMED and PAUSED report foreground entry and
 * exit. Events passed to track are ignored.
 */
package com.jalsator.analytics.comscore;

import android.app.Activity;

import com.comscore.analytics.comScore;
import com.jalsator.analytics.ITracker;
import com.jalsator.app.ActivityLifeCycleState;

import java.util.Hashtable;

public class ComscoreTracker implements ITracker
{
	public static final String ID = "ComscoreTracker";
	
	public ComscoreConfig config;
	
	/**
	 * Set after the first init so comScore is configured once per tracker instance.
	 */
	protected boolean m_initialized;
	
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
			// init runs here too, so comScore is set up before onEnterForeground even if STARTED
			// was never reported.
			case RESUMED:
				this.init(p_context);
				comScore.onEnterForeground();
				break;
			case PAUSED:
				// Has no initialization check, unlike the other two cases.
				comScore.onExitForeground();
				break;
			default:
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
		// Later STARTED or RESUMED calls return here.
		if (this.m_initialized) return;
		
		// Uses the application context rather than the activity.
		comScore.setAppContext(p_context.getApplicationContext());
		
		// With no config, only the context is set.
		if (this.config != null)
		{
			// Null fields are skipped, so comScore keeps whatever value it already has for them.
			if (this.config.appName 			!= null) comScore.setAppName(this.config.appName);
			if (this.config.customerC2 			!= null) comScore.setCustomerC2(this.config.customerC2);
			if (this.config.publisherSecret 	!= null) comScore.setPublisherSecret(this.config.publisherSecret);
		}
		
		this.m_initialized = true;
	}
}
