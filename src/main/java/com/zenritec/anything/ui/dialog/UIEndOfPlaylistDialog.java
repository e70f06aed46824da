/*
 * Shows the end-of-playlist alert after resetting the Hint and Like singletons, and posts the
 * chosen button as a GenericAlertEvent on the dialog's own bus before removing itself. RETRY shows
 * one button that posts RETRY; any other group shows two.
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

public class UIEndOfPlaylistDialog
{
	protected Bus							m_eventDispatcher = new Bus();

	protected View							m_dialog;
	public UIEndOfPlaylistDialog(final AlertButtonGroup p_buttons)
	{ 		
	    Hint.getInstance().resetHint();
		Like.getInstance().resetLike();
		
		// No dialog exists yet in a new instance, so this returns immediately.
		removeDialog();

		LayoutInflater inflater = MainController.activity.getLayoutInflater();
		m_dialog = inflater.inflate(R.layout.alert_end_of_playlist, null);

		UIText button0 = (UIText) m_dialog.findViewById(R.id.ui_button0);
		FrameLayout button1 = (FrameLayout) m_dialog.findViewById(R.id.fl_button1);
		// Only RETRY is checked; every other group, OK included, gets the two-button layout.
		if(p_buttons.equals(AlertButtonGroup.RETRY))
		{
			button1.setVisibility(View.INVISIBLE);

			button0.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View view) {
					m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.RETRY));

					removeDialog();
				}
			});
		}
		else
		{
			UIText text1 = (UIText) button1.findViewById(R.id.ui_button1);

			button0.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Here the first button answers NO and the second YES, the reverse of
					// UIGenericDialog, where the first button posts YES for YES_NO.
					m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.NO));

					removeDialog();
				}
			});

			button1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.YES));
					removeDialog();
				}
			});
		}

		FrameLayout rootLayout = (FrameLayout) MainController.activity.findViewById(android.R.id.content);
		rootLayout.addView(m_dialog);

		// Consumes taps on the backdrop so they do not reach the views underneath.
		m_dialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {}
		});

	}

	/**
	 * Nulling m_dialog after detaching makes a second call return early.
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

	public void registerListener(final Object p_object) {m_eventDispatcher.register(p_object);}
	public void unregisterListener(final Object p_object) {m_eventDispatcher.unregister(p_object);}
}
