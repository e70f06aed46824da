package com.jalsator.app;

/**
 * Lifecycle states an activity travels through.
 *
 * These properties are based on Android native activity lifecycle callbacks.
 */
public enum ActivityLifeCycleState
{

	/**
	 * Activity has not been created yet.
	 */
	UNINITIALIZED,

	/**
	 * Activity is being created.
	 */
	CREATED,

	/**
	 * Activity is being started.
	 */
	STARTED,

	/**
	 * Activity is being restarted after it was stopped.
	 */
	RESTARTED,

	/**
	 * Activity is being resumed.
	 */
	RESUMED,

	/**
	 * Activity is being paused.
	 */
	PAUSED,

	/**
	 * Activity is being stopped.
	 */
	STOPPED,

	/**
	 * Activity is being destroyed.
	 */
	DESTROYED
}
