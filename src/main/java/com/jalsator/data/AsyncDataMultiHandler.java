/*
 * Fans one operation's lifecycle out to a list of child handlers: each overridden hook copies
 * state onto every child and calls that child's matching hook. Children are walked from the last
 * index down to the first. onFinished empties the list, so children must be added again before the
 * next run. Dispatch methods inherited from AsyncDataHandler set this handler's own flags before
 * these hooks run.
 */
package com.jalsator.data;

import java.util.ArrayList;

public class AsyncDataMultiHandler extends AsyncDataHandler {

	/*
	 * Protected Properties
	 */

	protected ArrayList<AsyncDataHandler> m_handlers;
	protected Boolean m_finished;
	protected String m_response;
	protected Boolean m_succeeded;

	/*
	 * Constructor
	 */

	public AsyncDataMultiHandler() {
		super();

		m_handlers = new ArrayList<>();
		m_finished = false;
		m_succeeded = false;
	}

	/*
	 * Public Methods
	 */

	public void add(AsyncDataHandler p_handler) {
		// Adding a handler already in the list, by equals, does nothing.
		if (!m_handlers.contains(p_handler)) {
			m_handlers.add(p_handler);
		}
	}

	public void remove(AsyncDataHandler p_handler) {
		m_handlers.remove(p_handler);
	}

	@Override
	public void onFailed(Throwable e) {
		m_finished = true;

		int i = m_handlers.size();

		while (i > 0) {
			AsyncDataHandler handler = m_handlers.get(--i);
			handler.data = e;
			handler.succeeded = false;
			handler.finished = true;
			handler.onFailed(e);
		}
	}

	@Override
	public void onFinished() {
		int i = m_handlers.size();

		while (i > 0) {
			// Each child is removed from the list before its onFinished runs.
			m_handlers.remove(--i).onFinished();
		}
	}

	@Override
	public void onStarted() {
		m_succeeded = false;
		m_finished = false;

		int i = m_handlers.size();

		while (i > 0) {
			AsyncDataHandler handler = m_handlers.get(--i);
			handler.data = null;
			handler.succeeded = false;
			handler.finished = false;
			handler.onStarted();
		}
	}

	@Override
	public void onSucceeded(Object p_response) {
		m_finished = true;

		// If a child's onSucceeded throws, the loop stops and onFailed then runs over every child,
		// including those already given success, with data replaced by the exception.
		try {
			m_succeeded = true;

			int i = m_handlers.size();

			while (i > 0) {
				AsyncDataHandler handler = m_handlers.get(--i);
				handler.data = p_response;
				handler.succeeded = true;
				handler.finished = true;
				handler.onSucceeded(p_response);
			}
		} catch (Exception p_e) {
			this.onFailed(p_e);
		}
	}
}
