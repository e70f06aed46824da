package com.jalsator.widget;

/**
 * Transitions a view stack falls back to when none was set on it.
 */
public class FragmentStackDefaults {

	public static ViewTransition defaultPopTransition = new ViewTransition();
	public static ViewTransition defaultPushTransition = new ViewTransition();
}
