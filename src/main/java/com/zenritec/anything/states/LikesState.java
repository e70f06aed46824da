/*
 * Runs the likes screen: init clears the hint and enables the screen, and choosing content resets
 * the menu and likes views, inserts the content into the model and switches to the billboard
 * state.
 */
package com.zenritec.anything.states;

import com.zenritec.anything.MainController;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericLikeScreenEvent;
import com.zenritec.anything.events.InsertContentEvent;
import com.zenritec.anything.events.SetStateEvent;
import com.zenritec.anything.ui.ClickEventType;
import com.zenritec.anything.ui.dialog.Hint;
import com.squareup.otto.Subscribe;

public class LikesState extends State {

    public LikesState() {
        m_stateName = "LikeScreen";
    }

    @Override
    public void init(MainController controller) {
        super.init(controller);
        Hint.getInstance().resetHint();
        m_uiLikesScreen.setEnabled(true);
    }

    @Subscribe
    public void onInsertContent(InsertContentEvent event) {
        //Remove Unneeded views and states.

        reset();
        m_model.insertContent(event.content);

        EventManager.bus.post(new SetStateEvent(new BillboardState()));
    }
    @Subscribe
    public void onLikeScreenEvent(GenericLikeScreenEvent event) {
        if (event.type == ClickEventType.ARROW_EVENT) {
        }
    }

    /**
     * Resets both the main menu and the likes screen views used by this state.
     */
    public void reset() {
        m_uiMainMenu.reset();
        m_uiLikesScreen.reset();
    }
}
