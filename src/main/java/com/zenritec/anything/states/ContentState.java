/*
 * Runs the screen that plays one piece of content. On entry it starts the content UI and, unless
 * the model reports offline, records a view for the current content. A ContentCompleteEvent from
 * the bus updates the shared model and then posts a switch to BillboardState. The model,
 * controller and UI objects used here are not declared in this class.
 */
package com.zenritec.anything.states;

import com.zenritec.anything.MainController;
import com.zenritec.anything.automation.AutoPlayManager;
import com.zenritec.anything.events.ContentCompleteEvent;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.SetStateEvent;
import com.zenritec.anything.services.ContentActionService;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

public class ContentState extends State {

    @Inject
    protected ContentActionService m_contentActionService;
    @Inject
    protected AutoPlayManager m_autoPlayManager;

    public ContentState() {
        m_stateName = "ContentState";
    }

    @Override
    public void init(MainController p_context) {
        super.init(p_context);

        m_uiContent.start();

        if(!m_model.getIsOffline()) {
            // since this is a new content we need to record a view for the content's feed
            m_contentActionService.recordView(p_context, m_model.getCurrentContent());
        }
    }

    @Subscribe
    public void onContentComplete(ContentCompleteEvent p_event) {

        // The auto-play manager is told the content finished before the model moves on to the next
        // content.
        m_autoPlayManager.contentFinished();

        m_model.setIntroContentComplete();
        m_model.advanceContent(m_controller, null);
        m_model.setPlayContentCount(m_model.getPlayContentCount() + 1);
        // The event's bitmap is optional, so setPreviousBitmap is called only when one was
        // supplied.
        if(p_event.bitmap != null) {
            m_model.setPreviousBitmap(m_controller, p_event.bitmap);
        }

        // The state change is posted last, so BillboardState starts with the model already
        // advanced and the play count incremented.
        EventManager.bus.post(new SetStateEvent(new BillboardState()));
    }

}
