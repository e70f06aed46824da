package com.jalsator.app;

/**
 * Event dispatched when the application state changes
 */
public class AppStateEvent
{

	/**
	 * Application State
	 */
	protected AppStateType m_state;

	/**
	 * Constructor
	 * @param p_state
	 * 		Application state being dispatched
	 */
	public AppStateEvent(AppStateType p_state)
	{
		m_state = p_state;
	}

	/**
	 * Method returns state type for current event
	 * @return AppStateType
	 * 		Application state tied to current event
	 */
	public AppStateType getStateType()
	{
		return m_state;
	}
}
