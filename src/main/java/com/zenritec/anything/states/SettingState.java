/*
 * Runs the settings screen. On entry it resets the hint, restarts the filter-choice timer and
 * enables the settings UI. Inserting content clears the menu and settings views, hands the content
 * to the model and moves to BillboardState. A generic screen event animates back to the menu and
 * switches to MainMenuState once the animation finishes.
 */
package com.zenritec.anything.states;

import android.animation.Animator;

import com.zenritec.anything.MainController;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericScreenEvent;
import com.zenritec.anything.events.InsertContentEvent;
import com.zenritec.anything.events.SetStateEvent;
import com.zenritec.anything.ui.dialog.Filter;
import com.zenritec.anything.ui.dialog.Hint;
import com.jalsator.animation.AnimatorListener;
import com.squareup.otto.Subscribe;

public class SettingState extends State {

    public SettingState() {
        m_stateName = "SettingState";
    }

    @Override
    public void init(MainController controller) {
        super.init(controller);
        Hint.getInstance().resetHint();
        Filter.getInstance().resetAndStartFilterChoiceTimer();

        m_uiSettingScreen.setEnabled(true);
    }
    @Subscribe
    public void onInsertContent(InsertContentEvent event) {
        //Remove Unneeded views and states.

        reset();
        // The views are reset before the content is inserted, so BillboardState starts from a
        // cleared menu and settings screen.
        m_model.insertContent(event.content);

        EventManager.bus.post(new SetStateEvent(new BillboardState()));
    }
    @Subscribe
    public void onSettingScreenEvent(GenericScreenEvent event) {
        //Back From Setting Screen to Menu
        easeToMenuScreenFromSettings(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This runs in onAnimationEnd, so the state switch and the view resets wait until
                // the ease back to the menu has finished.
                EventManager.bus.post(new SetStateEvent(new MainMenuState()));
                m_uiSettingScreen.setEnabled(false);
                m_uiMainMenu.resetSelectionsAndViews();
            }
        });
    }

    /**
     * Clears both the main menu and the settings screen views.
     */
    public void reset() {
        m_uiMainMenu.reset();
        m_uiSettingScreen.reset();
    }
}
