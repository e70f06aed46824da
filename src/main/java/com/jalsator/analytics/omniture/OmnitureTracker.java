package com.jalsator.analytics.omniture;

import android.app.Activity;

import com.adobe.mobile.Config;
import com.jalsator.analytics.ITrackHandler;
import com.jalsator.analytics.ITracker;
import com.jalsator.app.ActivityLifeCycleState;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Omniture implementation of ITracker
 */
public class OmnitureTracker implements ITracker
{

	/**
	 * Tracker ID
	 */
	public static final String ID = "OmnitureTracker";

	/**
	 * Protected flag indicating that Config.setContext has already been invoked
	 */
	protected boolean m_created = false;

	/**
	 * Flag set once lifecycle data collection has been resumed
	 */
	protected boolean m_hasResumed;

	/**
	 * Protected list of track handlers supported
	 */
	protected Hashtable<String, ITrackHandler> m_handlers;

	/**
	 * Collection of context objects added to the next call to collectLifecycleData
	 */
	public HashMap<String, Object> lifeCycleContext;

	/**
	 * Configuration data
	 */
	public OmnitureConfig config;

	/**
	 * Constructor
	 */
	public OmnitureTracker()
	{
		m_handlers = new Hashtable<String, ITrackHandler>();
		lifeCycleContext = new HashMap<String, Object>();
		config = new OmnitureConfig();
	}

	/**
	 * Method returns Omniture library version
	 * @return String
	 * 		Omniture library version string
	 */
	public String getVersion()
	{
		return Config.getVersion();
	}

	/**
	 * Method adds ITrackHandler to tracker handlers keyed by p_ID
	 * @param 	p_ID
	 * 			A unique key for identifying the track handler being added
	 * @param	p_handler
	 * 			ITrackHandler to be added to handlers
	 */
	public void addHandler(String p_ID, ITrackHandler p_handler)
	{
		m_handlers.put(p_ID, p_handler);
	}

	/**
	 * Method returns supported ITrackHandler by p_ID
	 * @param 	p_ID
	 * 			A unique key for identifying the track handler being returned
	 * @return	ITrackHandler
	 * 			ITrackHandler matching p_ID or null
	 */
	public ITrackHandler getHandler(String p_ID)
	{
		return m_handlers.get(p_ID);
	}

	/**
	 * Method removes ITrackHandler keyed by p_ID
	 * @param 	p_ID
	 * 			A unique key for identifying the track handler being removed
	 * @return void
	 */
	public void removeHandler(String p_ID)
	{
		m_handlers.remove(p_ID);
	}

	/**
	 * Method forwards the activity lifecycle state to the Omniture library
	 * @param p_context
	 * 		Current application activity context
	 * @param p_state
	 * 		Current activity life cycle state
	 */
	@Override
	public void setActivityState(Activity p_context, ActivityLifeCycleState p_state)
	{
		switch (p_state)
		{
			case CREATED:
				create(p_context);
				break;

			case RESUMED:
				create(p_context);
				resume(p_context);
				break;

			case PAUSED:
				pause();
				break;

			default:
				break;
		}
	}

	/**
	 * Method invokes tracker's corresponding track method keyed by p_ID
	 * @param 	p_ID
	 * 			A unique key for identifying the track handler being used
	 * @param 	p_data
	 * 			Hashtable of data to be passed to track handler
	 * 			<b>Note</b>
	 * 			data is tracker and track handler specific
	 */
	@Override
	public void track(String p_ID, Hashtable<String, Object> p_data)
	{
		if (m_handlers.containsKey(p_ID))
		{
			m_handlers.get(p_ID).track(p_data);
		}
	}

	/**
	 * Method invokes Config.setContext, sets create flag to true
	 * @param p_context
	 * 		Current application activity context
	 */
	protected void create(Activity p_context)
	{
		if (!m_created)
		{
			Config.setContext(p_context);

			m_created = true;
		}
	}

	/**
	 * Method invokes Config.pauseCollectingLifecycleData
	 */
	protected void pause()
	{
		Config.pauseCollectingLifecycleData();
	}

	/**
	 * Invokes Config.collectLifecycleData
	 * @param p_context
	 * 		current application context in order call Config.collectLifecycleData
	 */
	protected void resume(Activity p_context)
	{
		if (lifeCycleContext.size() > 0)
		{
			Config.collectLifecycleData(p_context, lifeCycleContext);
		}
		else
		{
			Config.collectLifecycleData(p_context);
		}

		m_hasResumed = true;
	}

}
