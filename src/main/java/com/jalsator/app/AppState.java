package com.jalsator.app;

import com.squareup.otto.Bus;

/**
 * Global singleton representing global app state
 */
public class AppState
{

	/**
	 * Constant singleton instance of the Application FSM
	 */
	private final static AppState k_INSTANCE = new AppState();

	/**
	 * Constant private dispatcher which handles dispatching global application events
	 */
	private final static Bus m_dispatcher = new Bus();

	/**
	 * Boolean flag reflecting whether a Pause according to the AppStateType enum is in progress or not
	 */
	protected static Boolean k_pausing = false;

	/**
	 * Boolean flag reflecting whether the app state is started or not
	 */
	protected static Boolean k_started = false;

	/**
	 * Private constructor for Singleton
	 */
	private AppState()
	{
	}

	/**
	 * Static method returning singleton instance
	 * @return AppState
	 * 		Application FSM singleton instance
	 */
	public static AppState instance()
	{
		return k_INSTANCE;
	}

	/**
	 * Mediator method for adding listeners to the private dispatcher
	 * @param p_value
	 * 		Object like an AppState or Manager etc... should contain annotation methods
	 */
	public void addListener(Object p_value)
	{
		// A default Otto Bus enforces the main thread, so register, unregister and post must all
		// run there.
		m_dispatcher.register(p_value);
	}

	/**
	 * Mediator method for removing listeners to the private dispatcher
	 * @param p_value
	 * 		Object like an AppState or Manager only should already be added to dispatcher
	 */
	public void removeListener(Object p_value)
	{
		// Otto throws if the object was never registered.
		m_dispatcher.unregister(p_value);
	}

	/**
	 * Privately mutated representation of the current state 
	 * @return AppStateType
	 * 		Current Application state
	 */
	public AppStateType value()
	{
		return m_state;
	}

	/**
	 * Protected setter method for updating application state
	 * @param p_state
	 * 		New Application state
	 */
	protected void setState(AppStateType p_state)
	{
		// Equal states are dropped, so listeners get one AppStateEvent per actual change rather
		// than one per call.
		if (p_state == m_state)
		{
			return;
		}

		m_state = p_state;

		// The state is stored before posting, so a subscriber that calls value() while handling
		// the event sees the new state.
		m_dispatcher.post(new AppStateEvent(p_state));
	}

	/**
	 * Mutated representation of the current state
	 */
	protected static AppStateType m_state = AppStateType.UNINITIALIZED;

}
