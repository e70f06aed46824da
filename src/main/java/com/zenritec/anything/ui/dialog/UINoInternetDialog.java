/*
 * Shows the no-internet alert with a single button over the activity's content frame; the tap
 * posts a GenericAlertEvent on the dialog's own bus and removes the dialog.
 */
package com.zenritec.anything.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenritec.anything.MainController;
import com.zenritec.anything.R;
import com.zenritec.anything.events.GenericAlertEvent;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;
import com.jalsator.widget.UIText;
import com.squareup.otto.Bus;

public class UINoInternetDialog
{
	protected Bus							m_eventDispatcher = new Bus();

	protected View							m_dialog;
	public UINoInternetDialog(final AlertButtonGroup p_buttons)
	{
		// Returns at once on a new instance, since m_dialog starts null.
		removeDialog();

		LayoutInflater inflater = MainController.activity.getLayoutInflater();
		m_dialog = inflater.inflate(R.layout.alert_no_interne, null);

		UIText button0 = (UIText) m_dialog.findViewById(R.id.ui_button0);
		button0.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view) {
				// Only OK and RETRY map to events; any other group closes the dialog without
				// posting.
				if ( p_buttons == AlertButtonGroup.OK)
					m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.OK));
				else if ( p_buttons == AlertButtonGroup.RETRY)
					m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.RETRY));

				removeDialog();
			}
		});


		FrameLayout rootLayout = (FrameLayout) MainController.activity.findViewById(android.R.id.content);
		rootLayout.addView(m_dialog);

		// Makes the root clickable so backdrop taps are swallowed rather than reaching views
		// underneath.
		m_dialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {}
		});

	}

	/**
	 * Clearing m_dialog after removal turns later calls into no-ops.
	 */
	public void removeDialog()
	{
		if (m_dialog == null)
			return;

		m_dialog.setVisibility(View.INVISIBLE);

		FrameLayout rootLayout = (FrameLayout) MainController.activity.findViewById(android.R.id.content);
		rootLayout.removeView(m_dialog);

		m_dialog = null;
	}

	/**
	 * A listener must be registered before the tap to receive the event.
	 */
	public void registerListener(final Object p_object) {m_eventDispatcher.register(p_object);}
	public void unregisterListener(final Object p_object) {m_eventDispatcher.unregister(p_object);}
}
