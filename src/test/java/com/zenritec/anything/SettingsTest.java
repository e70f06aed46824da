/*
 * Drives the settings screen, the captions and auto-play switches, and the timed swipe hint and
 * menu tooltips from a fresh app start. toBillboard brings each test past the terms and the
 * first-run intro content to a ready billboard. The helpers move between menu, settings and
 * billboard by waiting on state names. A new page is recognised by counting executed interface
 * scripts, because a returning card can reload in the same web view. Some timers run on the real
 * clock, so those tests sleep before advancing the looper.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.inject.Inject;
import com.jalsator.app.BaseApplication;
import com.jalsator.external.AbstractJavaScriptInterface;
import com.zenritec.anything.automation.AutoPlayManager;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.LikeClickEvent;
import com.zenritec.anything.preferences.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.xwalk.core.XWalkView;

import java.time.Duration;

/** The settings screen and the timed hint and menu tooltips, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    AppRun run;
    XWalkView m_readyView;
    /**
     * How many interface scripts the last ready view had run. A later page in the same view must
     * go beyond this count.
     */
    long m_readyPages;

    @Before
    public void device() {
        // the device's part: sounds play, frames come as time passes
        ShadowMediaPlayer.setMediaInfoProvider(p_source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // With the choreographer paused, frames come only as looper time is advanced, so
        // animations move with later() and idle.
        ShadowChoreographer.setPaused(true);
    }

    /** A new process for the next test: the statics start over before its Application is made. */
    @After
    public void freshProcess() throws ReflectiveOperationException {
        AppRun.freshProcess();
    }

    @Test
    public void settingsButtonOpensTheScreenCrossAndArrowGoBackToTheMenu() {
        toBillboard();
        openSettings();
        View screen = run.activity.findViewById(R.id.settingScreen);
        assertTrue(screen.isShown());
        // The cross returns to the menu, not the billboard. The up arrow is then checked the same
        // way.
        screen.findViewById(R.id.crossBtn).performClick();
        run.waitFor("the menu", () -> "MainMenuState".equals(run.stateName()));

        up(R.id.settingsBtn);
        run.waitFor("the settings", () -> "SettingState".equals(run.stateName()));
        screen.findViewById(R.id.upArrowBtn).performClick();
        run.waitFor("the menu", () -> "MainMenuState".equals(run.stateName()));
    }

    @Test
    public void captionsSwitchIsHandedToTheNextContent() {
        toBillboard();
        openSettings();
        run.activity.findViewById(R.id.ccSwitch).performClick();
        // The switch is expected to write the preference at once, before the screen is left.
        assertTrue(new AppPrefs(run.activity).getCCEnabled());
        backToBillboard();

        run.waitFor("gestures free", () -> !run.activity.isGestureLocked());
        // A left drag from 200 to 20 px starts the ready card.
        swipe(200, 20);
        run.waitFor("the content", () -> "ContentState".equals(run.stateName()));
        // The setting has to reach the page as a start call whose options carry captionsEnabled
        // true.
        assertTrue(web().getExecutedScripts().stream().anyMatch(s -> s.contains("CNContentInterface.start(")
                && s.contains("{\"captionsEnabled\":true}")));
    }

    @Test
    public void autoPlayStartsTheNextContentAndEndsItAfterItsTime() throws Exception {
        toBillboard();
        openSettings();
        run.activity.findViewById(R.id.autoPlaySwitch).performClick();
        // Filled by the app's injector. The switch must show as enabled on the AutoPlayManager it
        // hands out.
        Managers managers = new Managers();
        ((BaseApplication) run.activity.getApplication()).setupDependencies(managers);
        assertTrue(managers.m_autoPlay.getEnabled());
        backToBillboard();

        // the card loaded again on the way back reports ready
        run.waitFor("content started by itself", () -> "ContentState".equals(run.stateName()));
        // Kept so the test can check that a different card is current after auto-play ends this
        // one.
        String first = run.activity.m_model.getCurrentContent().contentID;

        Thread.sleep(20000);   // the manager's timer runs on the real clock
        run.waitFor("content ended by itself", () -> "BillboardState".equals(run.stateName()));
        assertNotEquals(first, run.activity.m_model.getCurrentContent().contentID);
    }

    @Test
    public void swipeHintAndMenuTooltipsAppearWhenTimed() throws Exception {
        toBillboard();
        // Right after arrival the hint view does not exist yet; it is expected to be added only
        // when it shows.
        assertNull(run.activity.findViewById(R.id.hint));
        Thread.sleep(10000);   // the hint's timer runs on the real clock
        // After 10 s of real sleep, 10.1 s of looper time brings the main thread past the same
        // mark.
        later(10100);
        assertTrue(run.activity.findViewById(R.id.hint).isShown());

        openMenu();
        // Opening the menu removes the hint. The playlist and offline tooltips then show in turn,
        // and once the offline one shows the playlist one is hidden.
        assertNull(run.activity.findViewById(R.id.hint));
        run.waitFor("the playlist tooltip", () -> run.activity.findViewById(R.id.playlist) != null
                && run.activity.findViewById(R.id.playlist).isShown());
        run.waitFor("the offline tooltip", () -> run.activity.findViewById(R.id.offline) != null
                && run.activity.findViewById(R.id.offline).isShown());
        assertFalse(run.activity.findViewById(R.id.playlist).isShown());
    }

    /** A like click (type 0) takes down the shown hint, like and menu tooltips; the menu's comes back on its timer. */
    @Test
    public void aLikeClickTakesDownTheTimedTooltips() throws Exception {
        toBillboard();
        Thread.sleep(10000);   // the hint's timer runs on the real clock
        later(10100);
        assertTrue(run.activity.findViewById(R.id.hint).isShown());
        // Posted straight on the bus with no touch; the hint view must be removed at once.
        EventManager.bus.post(new LikeClickEvent(0));
        assertNull(run.activity.findViewById(R.id.hint));

        swipe(200, 20);   // the second content played: the like tooltip
        run.waitFor("the content", () -> "ContentState".equals(run.stateName()));
        page("complete", null);
        run.waitFor("the like tooltip", () -> run.activity.findViewById(R.id.like) != null
                && run.activity.findViewById(R.id.like).isShown());
        EventManager.bus.post(new LikeClickEvent(0));
        assertNull(run.activity.findViewById(R.id.like));

        // The card loaded after the complete call reports ready before the menu opens.
        ready();
        openMenu();
        run.waitFor("the playlist tooltip", () -> run.activity.findViewById(R.id.playlist) != null
                && run.activity.findViewById(R.id.playlist).isShown());
        EventManager.bus.post(new LikeClickEvent(0));
        assertNull(run.activity.findViewById(R.id.playlist));
        // The tooltip is removed, not just hidden, and still comes back on its own timer.
        run.waitFor("the playlist tooltip again", () -> run.activity.findViewById(R.id.playlist) != null
                && run.activity.findViewById(R.id.playlist).isShown());
    }

    // ---- helpers ----

    public static class Managers { @Inject AutoPlayManager m_autoPlay; }

    void toBillboard() {
        run = AppRun.start();
        FirstStartTest.acceptTerms(run);
        run.waitFor("billboard", () -> "BillboardState".equals(run.stateName()));
        ready();   // the first-run intro content plays by itself
        run.waitFor("intro content", () -> "ContentState".equals(run.stateName()));
        page("complete", null);
        run.waitFor("billboard again", () -> "BillboardState".equals(run.stateName()));
        ready();
        run.waitFor("gestures free", () -> !run.activity.isGestureLocked());
    }

    /** The page's part: the newly loaded content (its interface script run once more) reports ready. */
    void ready() {
        // A page counts as new if it is a different web view with any interface script run, or the
        // same view with more runs than at its last ready call.
        run.waitFor("a page", () -> web() != null && pages() > (web() == m_readyView ? m_readyPages : 0));
        m_readyView = web();
        m_readyPages = pages();
        page("ready", null);
    }

    long pages() {
        // Each run of the interface assignment script counts as one page load.
        return web().getExecutedScripts().stream().filter(s -> s.contains("CNContentInterface = ")).count();
    }

    void page(String p_type, String p_json) {
        ((AbstractJavaScriptInterface) web().getJavascriptInterface("NativeInterface")).callNative(p_type, p_json);
        run.idle();
    }

    XWalkView web() {
        return AppRun.find(run.activity.findViewById(R.id.content), XWalkView.class);
    }

    void openMenu() {
        run.activity.findViewById(R.id.menuBtn).performClick();
        run.waitFor("the menu", () -> "MainMenuState".equals(run.stateName()));
    }

    void openSettings() {
        openMenu();
        up(R.id.settingsBtn);
        run.waitFor("the settings", () -> "SettingState".equals(run.stateName()));
    }

    void backToBillboard() {
        run.activity.findViewById(R.id.settingScreen).findViewById(R.id.crossBtn).performClick();
        run.waitFor("the menu", () -> "MainMenuState".equals(run.stateName()));
        run.activity.findViewById(R.id.mainMenu).findViewById(R.id.crossBtn).performClick();
        run.waitFor("the billboard", () -> "BillboardState".equals(run.stateName()));
        // On the way back the billboard card reloads, so it has to report ready again.
        ready();
    }

    /** A finger lifted on a menu item (the menu reacts to ACTION_UP). */
    void up(int p_id) {
        run.activity.findViewById(R.id.mainMenu).findViewById(p_id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // 600 ms lets the item's delays run.
        later(600);
    }

    void swipe(float p_from, float p_to) {
        // x is p_from for the down event and p_to for the move and up events, as in a drag.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            run.activity.onTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? p_from : p_to, 100, 0));
        later(600);
    }

    void later(long p_ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(p_ms));
    }
}
