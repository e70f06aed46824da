/*
 * Runs the filter screen, opened with a type value such as FILTER_FROM_MENU that decides how each
 * close button leaves it. Init clears the hint, restarts the filter choice timer and sets up and
 * enables the screen. Choosing content hands it to the model and switches to the billboard state,
 * while screen clicks animate back to either the billboard or the main menu and post the new state
 * on the event bus once the animation ends.
 */
package com.zenritec.anything.states;

import android.animation.Animator;

import com.zenritec.anything.MainController;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericScreenEvent;
import com.zenritec.anything.events.InsertContentEvent;
import com.zenritec.anything.events.SetStateEvent;
import com.zenritec.anything.ui.ClickEventType;
import com.zenritec.anything.ui.dialog.Filter;
import com.zenritec.anything.ui.dialog.Hint;
import com.jalsator.animation.AnimatorListener;
import com.squareup.otto.Subscribe;

public class FilterState extends State {

    /**
     * The type is also appended to the state name, so each opening origin yields its own name.
     */
    private int subType;

    public FilterState(int type) {
        subType = type;
        m_stateName = "FilterState" + subType;
    }

    @Override
    public void init(MainController controller) {
        super.init(controller);
        Hint.getInstance().resetHint();
        Filter.getInstance().resetAndStartFilterChoiceTimer();
        // The screen is told the opening type before it is enabled for input.
        m_uiFilterScreen.setType(subType);
        m_uiFilterScreen.setEnabled(true);
    }

    @Subscribe
    public void onInsertContent(InsertContentEvent event) {

        // Menu and filter views are reset before the content is inserted and the state switches to
        // the billboard.
        reset();
        m_model.insertContent(event.content);

        EventManager.bus.post(new SetStateEvent(new BillboardState()));
    }
    @Subscribe
    public void onFilterScreenEvent(GenericScreenEvent event) {
        // Opened from the menu, tick returns to the billboard while close or arrow return to the
        // menu; opened from content, close or tick return to the billboard and arrow goes to the
        // menu.
        if (event.type == ClickEventType.FILTER_FROM_MENU) {
            if (event.subType == ClickEventType.TICK_EVENT) {
                //Back from the filter screen to the billboard
                easeToContentScreenFromFilter(new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The state change is posted in the animation-end callback so the switch
                        // happens only after the transition finishes.
                        reset();
                        EventManager.bus.post(new SetStateEvent(new BillboardState()));
                    }
                });
            } else if (event.subType == ClickEventType.CLOSE_EVENT || event.subType == ClickEventType.ARROW_EVENT) {
                //Back from the filter screen to the menu
                easeToMenuScreenFromFilter(new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        EventManager.bus.post(new SetStateEvent(new MainMenuState()));
                        m_uiFilterScreen.setEnabled(false);
                        m_uiMainMenu.resetSelectionsAndViews();
                    }
                });
            }
        } else if (event.type == ClickEventType.FILTER_FROM_CONTENT) {

            if (event.subType == ClickEventType.CLOSE_EVENT || event.subType == ClickEventType.TICK_EVENT) {
                //Back from the filter screen to the billboard
                easeToContentScreenFromFilter(new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        reset();
                        EventManager.bus.post(new SetStateEvent(new BillboardState()));
                    }
                });
            } else if (event.subType == ClickEventType.ARROW_EVENT) {
                //Back from the filter screen to the menu
                easeToMenuScreenFromFilter(new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        EventManager.bus.post(new SetStateEvent(new MainMenuState()));
                        // On this path the filter screen is also moved to the display height and
                        // left edge before being disabled, parking it below the visible area.
                        m_uiFilterScreen.setY(m_model.getDisplayHeight());
                        m_uiFilterScreen.setX(0);
                        m_uiFilterScreen.setEnabled(false);
                        m_uiMainMenu.resetSelectionsAndViews();
                    }
                });
            }
        }
    }
    /**
     * Resets both the main menu and the filter screen views used by this state.
     */
    public void reset() {
        m_uiMainMenu.reset();
        m_uiFilterScreen.reset();
    }

}
