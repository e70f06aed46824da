/*
 * Runs the offline content screen: init clears the hint and enables the screen, choosing content
 * stores its offline index and inserts it before switching to the billboard state, and the arrow
 * button animates back to the main menu.
 */
package com.zenritec.anything.states;

import android.animation.Animator;

import com.zenritec.anything.MainController;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericScreenEvent;
import com.zenritec.anything.events.InsertContentEvent;
import com.zenritec.anything.events.SetStateEvent;
import com.zenritec.anything.ui.ClickEventType;
import com.zenritec.anything.ui.dialog.Hint;
import com.jalsator.animation.AnimatorListener;
import com.squareup.otto.Subscribe;

public class OfflineState extends State {

    public OfflineState() {
        m_stateName = "OfflineState";
    }

    @Override
    public void init(MainController controller) {
        super.init(controller);
        Hint.getInstance().resetHint();
        m_uiOfflineScreen.setEnabled(true);
    }
    @Subscribe
    public void onInsertContent(InsertContentEvent event) {

        //Remove Unneeded views and states.
        reset();

        // The model stores the event index minus one, so index 3 is saved as 2.
        m_model.setOfflineIndex(event.index - 1);

        m_model.insertContent(event.content);

        EventManager.bus.post(new SetStateEvent(new BillboardState()));
    }
    @Subscribe
    public void onOfflineScreenEvent(GenericScreenEvent event) {
        // After the animation ends the state returns to the main menu, the offline screen is
        // disabled and menu selections are reset.
        if (event.type == ClickEventType.ARROW_EVENT) {

            //Back from the offline screen to the menu
            easeOfflineScreenToMenu(new AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    EventManager.bus.post(new SetStateEvent(new MainMenuState()));
                    m_uiOfflineScreen.setEnabled(false);
                    m_uiMainMenu.resetSelectionsAndViews();
                }
            });

        }
    }

    public void reset() {
        m_uiMainMenu.reset();
        m_uiOfflineScreen.reset();
    }
}
