/*
 * Builds a titled message alert with one or two labelled buttons, adds it over the activity's
 * content frame, and posts the tapped button as a GenericAlertEvent on its own bus before removing
 * itself. The button group supplies the labels, through title_0 and title_1, and the event each
 * button sends. OK, RETRY and SKIP give a single button, the rest two. Callers subscribe with
 * registerListener to learn the answer.
 */
package com.zenritec.anything.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenritec.anything.MainController;
import com.zenritec.anything.R;
import com.zenritec.anything.events.GenericAlertEvent;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;
import com.jalsator.widget.UIText;
import com.squareup.otto.Bus;

public class UIGenericDialog
{
	protected Bus							m_eventDispatcher = new Bus();

	protected View							m_dialog;
	private View mainLayout;

	public UIGenericDialog(final String p_title, final String p_message, final AlertButtonGroup p_buttons)
	{ 		
		removeDialog();

		LayoutInflater inflater = MainController.activity.getLayoutInflater();
		m_dialog = inflater.inflate(R.layout.alert, null);

		mainLayout = m_dialog.findViewById(R.id.mainLayout);

		UIText title = (UIText) m_dialog.findViewById(R.id.title);
		title.setText(p_title);
		title.setMinTextSize(10);

		TextView message = (TextView) m_dialog.findViewById(R.id.message);
		message.setText(p_message);

		UIText button0 = (UIText) m_dialog.findViewById(R.id.ui_button0);
		// The first label is set for every group; the second only in the two-button branch.
		button0.setText(p_buttons.title_0());

		FrameLayout button1 = (FrameLayout) m_dialog.findViewById(R.id.fl_button1);
		if(p_buttons.equals(AlertButtonGroup.OK)||p_buttons.equals(AlertButtonGroup.RETRY)||p_buttons.equals(AlertButtonGroup.SKIP))
		{
			// GONE takes the second button out of the layout entirely rather than just hiding it.
			button1.setVisibility(View.GONE);

			button0.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View view) {
					if ( p_buttons == AlertButtonGroup.OK)
						m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.OK));
					else if ( p_buttons == AlertButtonGroup.RETRY)
						m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.RETRY));
					else if ( p_buttons == AlertButtonGroup.SKIP)
						m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.SKIP));

					removeDialog();
				}
			});
		}
		else
		{
			button1.setVisibility(View.VISIBLE);

			UIText uiButton1 = (UIText) button1.findViewById(R.id.ui_button1);
			uiButton1.setText(p_buttons.title_1());

			button0.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// For OK_CANCEL, YES_NO and RETRY_SKIP the first button is the positive
					// answer; a group not listed posts nothing but still closes the dialog.
					if ( p_buttons == AlertButtonGroup.OK_CANCEL)
						m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.OK));
					else if ( p_buttons == AlertButtonGroup.YES_NO)
						m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.YES));
					else if ( p_buttons == AlertButtonGroup.RETRY_SKIP)
						m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.RETRY));

					removeDialog();
				}
			});

			button1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The second button sends the negative answer of the same group: CANCEL, NO or
					// SKIP.
					if ( p_buttons == AlertButtonGroup.OK_CANCEL)
						m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.CANCEL));
					else if ( p_buttons == AlertButtonGroup.YES_NO)
						m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.NO));
					else if ( p_buttons == AlertButtonGroup.RETRY_SKIP)
						m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.SKIP));

					removeDialog();
				}
			});
		}

		// Empty listeners on the panel and the root make both clickable, so taps anywhere on the
		// dialog are consumed rather than passing to the screen below.
		mainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		FrameLayout rootLayout = (FrameLayout) MainController.activity.findViewById(android.R.id.content);
		rootLayout.addView(m_dialog);

		m_dialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {}
		});
	}

	/**
	 * Detaches and forgets the view; with m_dialog null, later calls, and the one at the start of
	 * construction, return immediately.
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
