/*
 * Simple event holding a string type and an untyped data payload, both public and mutable.
 */
package com.jalsator.commands;

public class CommandEvent {

	/*
	 * Public Properties
	 */

	public Object data;
	public String type;

	/*
	 * Constructor
	 */

	public CommandEvent() {
	}

	@SuppressWarnings("unused")
	public CommandEvent(String p_type, Object p_value) {
		data = p_value;
		type = p_type;
	}
}
