/*
 * Contract for handling a JavaScript call with an untyped parameter object.
 */
package com.jalsator.external;

public interface JavaScriptHandler {
	void execute(Object p_params);
}
