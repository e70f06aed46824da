package com.jalsator.app;

/**
 * Representation of the global app states
 */
public enum AppStateType
{

	/**
	 * Application state prior to BaseApplication class being invoked
	 */
	UNINITIALIZED,

	/**
	 * Applicaiton state once BaseApplication class is invoked
	 */
	STARTED,

	/**
	 * Application state when 1+ activitys have been properly paused and not resumed, once 
	 * a new activity is resumed the state will become resumed.
	 */
	PAUSED,

	/**
	 * Application state once a new activity is resumed the state will become resumed.
	 */
	RESUMED,

	/**
	 * Application state when a BaseActivity pauses on the root back stack <b>only</b> might map to App Closing
	 */
	CLOSING
}
