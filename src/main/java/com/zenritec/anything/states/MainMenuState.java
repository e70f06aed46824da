/*
 * Runs the main menu, restarting the menu timer, marking in the model that the menu has been
 * opened and enabling it on init. Menu clicks close to the billboard or animate into the offline,
 * filter or settings screens, posting the new state as the animation starts rather than when it
 * ends. Touches let the user drag the menu leftward, and on release it either closes to the
 * billboard or eases back open.
 */
package com.zenritec.anything.states;

import android.animation.Animator;
import android.view.MotionEvent;

import com.zenritec.anything.MainController;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericMainMenuEvent;
import com.zenritec.anything.events.InsertContentEvent;
import com.zenritec.anything.events.SetStateEvent;
import com.zenritec.anything.ui.ClickEventType;
import com.zenritec.anything.ui.dialog.Hint;
import com.zenritec.anything.ui.dialog.Menu;
import com.jalsator.animation.AnimatorListener;
import com.squareup.otto.Subscribe;

public class MainMenuState extends State {

    /**
     * A negative start means no drag start is recorded; onTouchUp sets it back to -1.
     */
    protected float m_startX = -1f;
    protected float m_percent;
    /**
     * Fraction of the drag distance that must be passed on release to close the menu.
     */
    protected float m_threshold = 0.6f;

    public MainMenuState() {
        m_stateName = "MainMenuState";
    }

    @Override
    public void init(MainController controller) {

        super.init(controller);
        Menu.getInstance().resetAndStartMenuTimer();
        m_model.setIsFirstMenuOpened(true);
        m_uiMainMenu.setEnabled(true);
    }

    @Subscribe
    public void onInsertContent(InsertContentEvent event) {

        // Content is inserted and the state switches to the billboard without resetting the menu
        // views here.
        m_model.insertContent(event.content);
        EventManager.bus.post(new SetStateEvent(new BillboardState()));
    }

    @Subscribe
    public void onMainMenuClickListener(GenericMainMenuEvent event) {
        if (event.type == ClickEventType.CLOSE_EVENT) {
            Menu.getInstance().resetMenu();
            EventManager.bus.post(new SetStateEvent(new BillboardState()));
        } else if (event.type == ClickEventType.OFFLINE_EVENT) {
            easeToOfflineScreen(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    EventManager.bus.post(new SetStateEvent(new OfflineState()));
                }
            });
        } else if (event.type == ClickEventType.PLAY_LIST_EVENT) {
            easeToFilterScreenFromMenu(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    EventManager.bus.post(new SetStateEvent(new FilterState(ClickEventType.FILTER_FROM_MENU)));
                }
            });
        } else if (event.type == ClickEventType.SETTING_EVENT) {
            easeToSettingScreenFromMenu(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    EventManager.bus.post(new SetStateEvent(new SettingState()));
                }
            });
        }
    }
    @Override
    public void onTouchDown(MotionEvent p_event) {
        super.onTouchDown(p_event);
        m_startX = p_event.getX();
    }
    @Override
    public void onTouchMove(MotionEvent p_event) {
        super.onTouchMove(p_event);
        if (m_startX < 0) {
            m_startX = p_event.getX();
        } else {
            float newX = p_event.getX();
            // Only leftward movement counts, since rightward movement clamps to zero. Example:
            // width 1000, start 800, now 300 gives diffX 500, menu x -500 and percent 500 / 750 ≈
            // 0.67, which closes the menu on release.
            float diffX = Math.max(0f, m_startX - newX);
            m_uiMainMenu.setX(-diffX);
            m_percent = diffX / (m_model.getDisplayWidth() * 0.75f);
        }
    }

    @Override
    public void onTouchUp(MotionEvent p_event) {
        super.onTouchUp(p_event);
        m_startX = -1;
        // A disabled menu ignores the release, though the drag start is still cleared above.
        if (!m_uiMainMenu.isEnabled()) {
            return;
        }
        if (m_percent > m_threshold) {
            // The menu is disabled before the close animation, so further releases during it
            // return early.
            m_uiMainMenu.setEnabled(false);
            easeToBillboard(new AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    EventManager.bus.post(new SetStateEvent(new BillboardState()));
                    reset();
                }
            });
        } else {
            // Below the threshold the hint timer restarts and the menu slides back to its open
            // position.
            Hint.getInstance().resetAndStartHintTimer();
            easeToMenu();
        }
    }
    public void reset() {
        m_uiMainMenu.reset();
        Menu.getInstance().resetMenu();
    }
}
