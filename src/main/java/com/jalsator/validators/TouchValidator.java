/*
 * Decides whether a given touch event should be accepted as valid.
 */
package com.jalsator.validators;

import android.view.MotionEvent;

public interface TouchValidator {
	boolean isValid(MotionEvent p_event);
}
