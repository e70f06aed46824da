package com.jalsator.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base Activity which contains common version of onCreate and onPause functionality that should exist
 * in every application.
 */
public class BaseActivity extends Activity
{

	/**
	 * Current activity lifecycle state
	 */
	protected ActivityLifeCycleState m_lifeCycleState = ActivityLifeCycleState.UNINITIALIZED;

	/**
	 * Convenience method returns static instance of AppState synchronously
	 * @return AppState
	 *		Static instance of AppState
	 */
	public final AppState appState()
	{
		return AppState.instance();
	};

	/**
	 * Method returns the current lifecycle state
	 * @return ActivityLifeCycleState
	 * 		Current lifecycle state of the activity
	 */
	public ActivityLifeCycleState getLifeCycleState()
	{
		return m_lifeCycleState;
	}

	/**
	 * Method sets the current lifecycle state
	 * @param p_state
	 * 		Updates current lifecycle state of the activity
	 * @return void
	 */
	protected void setLifeCycleState(ActivityLifeCycleState p_state)
	{
		m_lifeCycleState = p_state;
	}

	/**
	 * Called when the activity is about to be created.
	 * @param savedInstanceState
	 * 		Bundle used to restore saved_instance_state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		((BaseApplication) getApplication()).setupDependencies(this);
		super.onCreate(savedInstanceState);

		// If this is necessary we were destroyed in the background we want to resume
		if (savedInstanceState != null)
		{
			AppState.k_started = savedInstanceState.getBoolean("session_started");
			AppState.k_pausing = false;
		}

		setLifeCycleState(ActivityLifeCycleState.CREATED);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		setLifeCycleState(ActivityLifeCycleState.DESTROYED);
	}

	/**
	 * Called when the activity is about to be paused.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		// If this activity is pausing and also finishing and also the root task it must be
		// Home being pressed or currently backsacking to close the main activity so close the app
		if (isTaskRoot() && isFinishing())
		{
			// We are at the end of the stack, lets close the app
			AppState.k_pausing = false;
			AppState.k_started = false;
			appState().setState(AppStateType.CLOSING);

		}
		else if (!isFinishing())
		{
			// Its possible that this is a root task, and its finishing but the system knows better
			// and keeps it alive anyway!
			AppState.k_pausing = true;
		}

		setLifeCycleState(ActivityLifeCycleState.PAUSED);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		setLifeCycleState(ActivityLifeCycleState.RESTARTED);
	}

	/**
	 * Called when the activity is about to be resumed.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		setLifeCycleState(ActivityLifeCycleState.RESUMED);
	}

	/**
	 * Called when the activity is about to be saved.
	 *
	 * @param outState
	 * 		Bundle used to save saved_instance_state
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Save the app started state
		outState.putBoolean("session_started", AppState.k_started);
	}

	/**
	 * Called when the activity is about to be started.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();

		// If we have not started our session, then start the app
		if (!AppState.k_started)
		{
			AppState.k_started = true;
			appState().setState(AppStateType.STARTED);

		}
		else if (appState().value() == AppStateType.UNINITIALIZED || appState().value() == AppStateType.PAUSED)
		{
			appState().setState(AppStateType.RESUMED);
		}

		// Reset the pause flag
		AppState.k_pausing = false;

		setLifeCycleState(ActivityLifeCycleState.STARTED);
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		// Check if no other activity started, if we have started and are pausing we should Dispatch Paused
		if (AppState.k_pausing && AppState.k_started)
		{
			AppState.k_pausing = false;
			appState().setState(AppStateType.PAUSED);
		}

		setLifeCycleState(ActivityLifeCycleState.STOPPED);
	}
}
