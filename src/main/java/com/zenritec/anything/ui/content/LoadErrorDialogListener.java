/*
 * Routes the choice made in the content load error dialog: a retry reruns the load of the
 * UIContent passed in, and a skip posts ContentFailedEvent on the shared bus.
 */
package com.zenritec.anything.ui.content;

import com.zenritec.anything.events.ContentFailedEvent;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericAlertEvent;
import com.squareup.otto.Subscribe;

// handles the button choice of the content load error dialog
class LoadErrorDialogListener
{
    final UIContent m_uiContent;

    LoadErrorDialogListener(UIContent pUIContent)
    {
        this.m_uiContent = pUIContent;
    }

    @Subscribe public void onClickHandler(GenericAlertEvent event)
    {
        // Retry reuses the URL and content that UIContent already holds, so no new load request is
        // needed.
        if(event.type == GenericAlertEvent.RETRY) {
            m_uiContent.doLoad();
        } else if(event.type == GenericAlertEvent.SKIP) {
            EventManager.bus.post(new ContentFailedEvent());
        }
    }
}
