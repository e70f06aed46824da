package com.jalsator.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base Fragment which contains common version of onCreate functionality that should exist in every application.
 * 
 */
public class BaseFragment extends Fragment
{

	protected FragmentLifeCycleState m_lifeCycleState;

	public FragmentLifeCycleState getLifeCycleState()
	{
		return m_lifeCycleState;
	}
	
	protected void setLifeCycleState(FragmentLifeCycleState p_state)
	{
		m_lifeCycleState = p_state;
	}

	/**
	 * Called when activity created
	 * 
	 * @param p_savedState
	 *            - Bundle
	 */
	@Override
	public void onActivityCreated(Bundle p_savedState)
	{
		super.onActivityCreated(p_savedState);

		setLifeCycleState(FragmentLifeCycleState.ACTIVITY_CREATED);
	}
	
	/**
	 * Called when a fragment is first attached to its activity.
	 * onCreate(Bundle) will be called after this.
	 * 
	 * @param p_activity
	 *            - Parent activity
	 */
	@Override
	public void onAttach(Activity p_activity)
	{
		super.onAttach(p_activity);
		
		setLifeCycleState(FragmentLifeCycleState.ATTACHED);
	}
	
	/**
	 * Called when back button pressed
	 * 
	 * @return boolean
	 *         - A boolean return value in which true -> handled, false -> bubbled
	 */
	public boolean onBackPressed()
	{
		return false;
	}

	/**
	 * Called to do initial creation of a fragment.
	 * 
	 * @param p_savedState
	 *            - Bundle
	 */
	@Override
	public void onCreate(Bundle p_savedState)
	{
		super.onCreate(p_savedState);

		setLifeCycleState(FragmentLifeCycleState.CREATED);
	}
	
	/**
	 * Called to have the fragment instantiate its user interface view.
	 * 
	 * @param p_inflater
	 *            - Layout Inflater
	 * @param p_container
	 *            - Parent node
	 * @param p_savedInstanceState
	 *            - Bundle
	 * @return View
	 *         - Object root view of the fragment UI
	 */
	@Override
	public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState)
	{
		super.onCreateView(p_inflater, p_container, p_savedInstanceState);

		((BaseApplication) getActivity().getApplication()).setupDependencies(this);
		
		return null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		setLifeCycleState(FragmentLifeCycleState.DESTROYED);
	}
	
	/**
	 * Called when the fragment is no longer attached to its activity. This is called after
	 * onDestroy() except in the cases where the fragment instance is retained across Activity
	 * re-creation (see setRetainInstance(boolean)), in which case it is called after onStop().
	 * 
	 */
	@Override
	public void onDetach()
	{
		super.onDetach();
		
		setLifeCycleState(FragmentLifeCycleState.DETACHED);
	}
	
	/**
	 * Called when paused
	 */
	@Override
	public void onPause()
	{
		super.onPause();

		setLifeCycleState(FragmentLifeCycleState.PAUSED);
	}

	/**
	 * Called when resumed
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		setLifeCycleState(FragmentLifeCycleState.RESUMED);
	}

	/**
	 * Called when started
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		
		setLifeCycleState(FragmentLifeCycleState.STARTED);
	}
	
	/**
	 * Called when stopped
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		
		setLifeCycleState(FragmentLifeCycleState.STOPPED);
	}
}
