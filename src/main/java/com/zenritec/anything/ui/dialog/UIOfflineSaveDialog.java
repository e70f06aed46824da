/*
 * Shows a one- or two-button alert as an overlay on the current activity and reports the tapped
 * button as a GenericAlertEvent. The constructor inflates the layout, sets up the buttons for the
 * given AlertButtonGroup and attaches the view at once, so the dialog is visible as soon as it is
 * built. Each button handler posts on this dialog's own Otto bus and then calls removeDialog, so
 * subscribers must register right after construction, before the user can tap.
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

public class UIOfflineSaveDialog
{
    protected View m_dialog;
    /**
     * Each dialog has its own bus, so a subscriber receives only the events of the dialog it
     * registered with.
     */
    protected Bus m_eventDispatcher = new Bus();

    public UIOfflineSaveDialog(final AlertButtonGroup p_buttons)
    {
        removeDialog();
        LayoutInflater t_inflater = MainController.activity.getLayoutInflater();
        this.m_dialog = t_inflater.inflate(R.layout.alert_offline_save, null);
        UIText t_button0 = (UIText) this.m_dialog.findViewById(R.id.ui_button0);
        t_button0.setText(p_buttons.title_0());
        FrameLayout t_button1 = (FrameLayout) this.m_dialog.findViewById(R.id.fl_button1);

        // OK and RETRY use one button; INVISIBLE hides the second button but keeps the space it
        // takes in the layout.
        if(p_buttons.equals(AlertButtonGroup.OK) || p_buttons.equals(AlertButtonGroup.RETRY))
        {
            t_button1.setVisibility(View.INVISIBLE);

            t_button0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(p_buttons == AlertButtonGroup.OK)
                    {
                        // The single button posts OK for the OK group and RETRY for the RETRY
                        // group.
                        m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.OK));
                    }
                    else if(p_buttons == AlertButtonGroup.RETRY)
                    {
                        m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.RETRY));
                    }

                    // Otto delivers the event to subscribers during post, so their handlers run
                    // before the view is detached.
                    removeDialog();
                }
            });
        }
        else
        {
            UIText t_text1 = (UIText) t_button1.findViewById(R.id.ui_button1);
            t_text1.setText(p_buttons.title_1());

            t_button0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The first button posts OK, YES or RETRY for OK_CANCEL, YES_NO or RETRY_SKIP;
                   // any other group posts nothing but still closes the dialog.
                   if(p_buttons == AlertButtonGroup.OK_CANCEL)
                    {
                        m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.OK));
                    }
                    else if(p_buttons == AlertButtonGroup.YES_NO)
                    {
                        m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.YES));
                    }
                    else if(p_buttons == AlertButtonGroup.RETRY_SKIP)
                    {
                        m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.RETRY));
                    }

                    removeDialog();
                }
            });
            // This listener is set on the FrameLayout that wraps the second label, not on the
            // label itself.
            t_button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second button posts CANCEL, NO or SKIP for OK_CANCEL, YES_NO or
                    // RETRY_SKIP.
                    if(p_buttons == AlertButtonGroup.OK_CANCEL)
                    {
                        m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.CANCEL));
                    }
                    else if(p_buttons == AlertButtonGroup.YES_NO)
                    {
                        m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.NO));
                    }
                    else if(p_buttons == AlertButtonGroup.RETRY_SKIP)
                    {
                        m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.SKIP));
                    }
                    removeDialog();
                }
            });
        }

        FrameLayout t_root = (FrameLayout) MainController.activity.findViewById(android.R.id.content);
        // Adding the view last to the activity's content frame draws it above all existing
        // content.
        t_root.addView(this.m_dialog);

        // disable default
        this.m_dialog.setOnClickListener(new View.OnClickListener() {
            // The empty handler makes the overlay clickable, so taps outside the buttons stop here
            // and do not reach the views underneath.
            @Override
            public void onClick(View v)
            {
                // consume click
            }
        });
    }

    public void removeDialog()
    {
        // Setting m_dialog to null makes any later call a no-op.
        if(this.m_dialog != null)
        {
            this.m_dialog.setVisibility(View.INVISIBLE);
            FrameLayout t_root = (FrameLayout) MainController.activity.findViewById(android.R.id.content);
            t_root.removeView(this.m_dialog);
            this.m_dialog = null;
        }
    }

    public void registerListener(Object p_object)
    {
        this.m_eventDispatcher.register(p_object);
    }

    public void unregisterListener(Object p_object)
    {
        // Otto throws IllegalArgumentException for an object that is not registered.
        this.m_eventDispatcher.unregister(p_object);
    }
}
