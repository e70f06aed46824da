package com.jalsator.app;

/**
 * Lifecycle states a fragment travels through.
 *
 * These properties are based on Android native fragment lifecycle callbacks.
 */
public enum FragmentLifeCycleState
{

	/**
	 * Fragment is attached to it's host Activity.
	 *
	 * Lifecycle state only.
	 */
	ATTACHED,

	/**
	 * Fragment is being created.
	 *
	 * Lifecycle state only.
	 */
	CREATED,

	/**
	 * Fragment's activity is being created.
	 *
	 * Lifecycle state only.
	 */
	ACTIVITY_CREATED,

	/**
	 * Fragment is being destroyed.
	 *
	 * Lifecycle state only.
	 */
	DESTROYED,

	/**
	 * Fragment is detaching from it's host Activity.
	 *
	 * Lifecycle state only.
	 */
	DETACHED,

	/**
	 * Fragment activity is being paused.
	 *
	 * Lifecycle state only.
	 */
	PAUSED,

	/**
	 * Fragment is being resumed.
	 *
	 * Lifecycle state only.
	 */
	RESUMED,

	/**
	 * Fragment activity is being started.
	 *
	 * Lifecycle state only.
	 */
	STARTED,

	/**
	 * Fragment activity is being stopped.
	 *
	 * Lifecycle state only.
	 */
	STOPPED,
	
	/**
	 * Fragment is being UNINITIALIZED.
	 *
	 * Lifecycle state only.
	 */
	UNINITIALIZED

};
