package com.zenritec.anything.ui.content;

import com.zenritec.anything.events.ContentFailedEvent;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericAlertEvent;
import com.squareup.otto.Subscribe;

// handles the button choice of the content load error dialog
class UIContentClosure21
{
    final UIContent m_uiContent;

    UIContentClosure21(UIContent pUIContent)
    {
        this.m_uiContent = pUIContent;
    }

    @Subscribe public void onClickHandler(GenericAlertEvent event)
    {
        if(event.type == 1) {
            m_uiContent.doLoad();
        } else if(event.type == 3) {
            EventManager.bus.post(new ContentFailedEvent());
        }
    }
}
