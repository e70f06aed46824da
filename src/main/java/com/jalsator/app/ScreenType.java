package com.jalsator.app;

/**
 * Class representation of screen size types
 */
public enum ScreenType {

	/**
	 * Small phone configuration
	 */
	PHONE,

	/**
	 * Large tablet configuration
	 */
	TABLET_LARGE,

	/**
	 * Small tablet configuration
	 */
	TABLET_SMALL
}
