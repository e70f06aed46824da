package com.jalsator.app;

/**
 * Representation of the global app values
 */
public enum AppStateValue
{

	/**
	 * Application value prior to BaseApplication class being invoked
	 */
	UNINITIALIZED,

	/**
	 * Applicaiton value once BaseApplication class is invoked
	 */
	STARTED,

	/**
	 * Application value when 1+ activitys have been properly paused and not resumed
	 */
	PAUSED,

	/**
	 * Application value once a new activity is resumed
	 */
	RESUMED,

	/**
	 * Application value when the app is closing
	 */
	CLOSING
}
