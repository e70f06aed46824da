/*
 * Shows the no-content alert over the activity's content frame with one active button, which posts
 * a YES GenericAlertEvent on the dialog's own bus and then closes it. The dialog also subscribes
 * itself to the shared EventManager bus so that an application pause closes it. removeDialog drops
 * that subscription when the view goes away.
 */
package com.zenritec.anything.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenritec.anything.MainController;
import com.zenritec.anything.R;
import com.zenritec.anything.events.AppOnPauseEvent;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericAlertEvent;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class UINoContentDialog
{
    protected View m_dialog;
    protected Bus m_eventDispatcher;

    public UINoContentDialog(final AlertButtonGroup p_buttons)
    {
        m_eventDispatcher = new Bus();
        // Registered first so onApplicationPause can reach this instance; removeDialog unregisters
        // it only on the call that actually removes the view, so it is dropped once.
        EventManager.bus.register(this);

        removeDialog();

        LayoutInflater inflater = MainController.activity.getLayoutInflater();
        m_dialog = inflater.inflate(R.layout.alert_no_content, null);

        FrameLayout button1 = (FrameLayout)m_dialog.findViewById(R.id.fl_button1);
        // Only this button gets a listener, and it posts YES whatever button group was passed in.
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                m_eventDispatcher.post(new GenericAlertEvent(GenericAlertEvent.YES));
                removeDialog();
            }
        });

        FrameLayout rootLayout = (FrameLayout) MainController.activity.findViewById(android.R.id.content);
        rootLayout.addView(m_dialog);
    }

    public void removeDialog()
    {
        if(m_dialog != null)
        {
            m_dialog.setVisibility(View.INVISIBLE);

            FrameLayout rootLayout = (FrameLayout) MainController.activity.findViewById(android.R.id.content);
            rootLayout.removeView(m_dialog);
            m_dialog = null;
            EventManager.bus.unregister(this);
        }
    }

    public void registerListener(Object p_object)
    {
        m_eventDispatcher.register(p_object);
    }

    public void unregisterListener(Object p_object)
    {
        m_eventDispatcher.unregister(p_object);
    }

    /**
     * Any AppOnPauseEvent on the shared bus closes the dialog; if it is already closed,
     * removeDialog does nothing.
     */
    @Subscribe
    public void onApplicationPause(AppOnPauseEvent event)
    {
        removeDialog();
    }
}
