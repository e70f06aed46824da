/*
 * Holds commands by string ID so callers can register, run and drop them by ID; adding under an ID
 * already present replaces the earlier command.
 */
package com.jalsator.commands;

import com.jalsator.logging.Log;

import java.util.HashMap;

public class CommandMap {

	/*
	 * Protected Properties
	 */

	protected HashMap<String, ICommand> m_commands;

	/*
	 * Constructor
	 */

	public CommandMap() {
		super();

		m_commands = new HashMap<>();
	}

	/*
	 * Public Methods
	 */

	public void add(String p_ID, ICommand p_command) {
		m_commands.put(p_ID, p_command);
	}

	public void execute(String p_ID, Object p_data) {
		// An unknown ID does nothing, and any Throwable from the command is logged and swallowed,
		// so the caller never sees it.
		if (m_commands.containsKey(p_ID)) {
			try {
				m_commands.get(p_ID).execute(p_data);
			} catch(Throwable e) {
				Log.e("CommandMap", "command " + p_ID + " failed: " + e);
			}
		}
	}

	public void remove(String p_ID) {
		m_commands.remove(p_ID);
	}

	public void removeAll() {
		m_commands.clear();
	}
}
