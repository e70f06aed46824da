/*
 * Contract for a command run with an untyped data payload.
 */
package com.jalsator.commands;

public interface ICommand {

	void execute(Object p_data);
}
