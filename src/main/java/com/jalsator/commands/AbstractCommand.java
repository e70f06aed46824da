/*
 * Base for commands; the constructor has the application, which must be a BaseApplication, inject
 * this command's dependencies.
 */
package com.jalsator.commands;

import android.content.Context;

import com.jalsator.app.BaseApplication;

public abstract class AbstractCommand implements ICommand {

	/*
	 * Constructor
	 */

	public AbstractCommand(Context p_context) {
		super();

		((BaseApplication)p_context.getApplicationContext()).setupDependencies(this);
	}

}
