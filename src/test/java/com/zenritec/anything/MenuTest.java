/*
 * Drives the main menu from a fresh app start through its gestures, buttons, FAQ and legal pages,
 * and the rating flow. Each test first calls toBillboard, which accepts the terms, lets the
 * first-run intro content play and complete, then waits for the next card to be ready and gestures
 * to be free. The helpers send raw touch events or lifted-finger taps and then advance the main
 * looper by fixed amounts, so animations and delays run. After each test the process statics are
 * reset.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.jalsator.external.AbstractJavaScriptInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

import java.time.Duration;

/** Main menu, driven from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    AppRun run;
    /**
     * The web view that last got a ready call. ready() waits for a different one, so the same page
     * never reports ready twice.
     */
    XWalkView m_readyView;

    @Before
    public void device() throws Exception {
        // the device's part: every sound resource can be played
        ShadowMediaPlayer.setMediaInfoProvider(p_source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** A new process for the next test: the statics start over before its Application is made. */
    @After
    public void freshProcess() throws ReflectiveOperationException {
        AppRun.freshProcess();
    }

    // ---- opening and closing ----

    @Test
    public void rightSwipeOpensMenuAndLeftDragClosesIt() {
        toBillboard();
        // A drag from 100 to 200 px goes right and must slide the menu fully in, with x within 1
        // px of 0.
        swipe(100, 200);
        assertEquals("MainMenuState", run.stateName());
        assertEquals(0f, menu().getX(), 1f);

        // A drag left from 300 to 60 px closes the menu, which ends off screen at minus the
        // display width.
        swipe(300, 60);
        assertEquals("BillboardState", run.stateName());
        assertEquals(-width(), menu().getX(), 1f);
    }

    @Test
    public void cardMenuButtonOpensMenuCrossAndBackCloseIt() {
        toBillboard();
        openMenu();
        assertEquals("MainMenuState", run.stateName());
        menu().findViewById(R.id.crossBtn).performClick();
        // 600 ms of looper time lets the closing animation finish before the state is read.
        later(600);
        assertEquals("BillboardState", run.stateName());

        openMenu();
        run.activity.onBackPressed();
        assertEquals("BillboardState", run.stateName());
    }

    @Test
    public void dragsUnderTheThresholdKeepTheState() {
        toBillboard();
        swipe(100, 110);   // 10% right: no menu
        swipe(100, 90);    // 10% left: no content
        assertEquals("BillboardState", run.stateName());

        swipe(100, 200);
        swipe(300, 200);   // 100 px of 0.75 * 320: under 60%
        assertEquals("MainMenuState", run.stateName());
        assertEquals(0f, menu().getX(), 1f);
    }

    // ---- FAQ and legal ----

    @Test
    public void faqAndLegalShowTheBackendPageOnlineAndTheCachedCopyOffline() {
        toBillboard();
        openMenu();
        WebView page = menu().findViewById(R.id.settingWV);
        up(R.id.faqsBtn);
        // With a network the page loads the URL taken from the app's string resources.
        assertEquals(run.activity.getString(R.string.url_faq), shadowOf(page).getLastLoadedUrl());
        assertTrue(page.isShown());
        up(R.id.legalBtn);
        assertEquals(run.activity.getString(R.string.url_priv), shadowOf(page).getLastLoadedUrl());

        shadowOf((ConnectivityManager) run.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With the network gone, a pause and resume takes the app through its resume path again;
        // the wait then expects it back on the billboard.
        run.controller.pause().resume();
        run.waitFor("billboard offline", () -> "BillboardState".equals(run.stateName()));
        openMenu();
        up(R.id.faqsBtn);
        // Offline the page is filled from data rather than loaded from a URL, so the last loaded
        // data is searched for the bundled text.
        assertTrue(shadowOf(page).getLastLoadData().data.contains("Local faq page."));
        up(R.id.legalBtn);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("Local privacy page."));
        assertTrue(page.isShown());
    }

    // ---- rating ----

    @Test
    public void rateYesOpensStoreNoSendsFeedbackOnceADay() {
        toBillboard();
        openMenu();
        up(R.id.rateBtn);
        up(R.id.yesbtn);
        // yes starts a VIEW intent, which the shadow records as the next started activity.
        Intent store = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zenritec.anything", store.getDataString());

        up(R.id.nobtn);
        // no shows the feedback form, and submitting it empty only raises the empty-message toast.
        assertEquals(View.VISIBLE, menu().findViewById(R.id.submitLayout).getVisibility());
        up(R.id.submitbtn);
        assertEquals(run.activity.getString(R.string.empty_message), ShadowToast.getTextOfLatestToast());

        ((EditText) menu().findViewById(R.id.rateMessageEdt)).setText("More games please");
        up(R.id.submitbtn);
        // canSubmitRateInfo turning false marks the feedback as stored. The request log must then
        // hold a POST to /feedback carrying the form-encoded message and the platform.
        run.waitFor("the feedback stored", () -> !run.activity.m_model.canSubmitRateInfo());
        assertTrue(AppRun.backend().requests().stream().anyMatch(r -> r.startsWith("POST /feedback")
                && r.contains("message=More+games+please") && r.contains("platform=Android")));

        // 1.5 s later, in the same run, a second no is refused with the already-submitted toast,
        // and the form stays hidden.
        later(1500);
        up(R.id.rateBtn);
        up(R.id.nobtn);
        assertEquals(run.activity.getString(R.string.already_submitted), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, menu().findViewById(R.id.submitLayout).getVisibility());

        // a device with no store app, only a browser: yes opens the app's store page there
        shadowOf(run.activity.getApplication()).checkActivities(true);
        // With checkActivities on, startActivity fails for any intent nothing resolves. Only the
        // browser entry registered next can therefore take this web intent.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenritec.anything"));
        shadowOf(run.activity.getPackageManager()).addResolveInfoForIntent(web, browser());
        up(R.id.yesbtn);
        assertEquals(web.getDataString(), shadowOf(run.activity).getNextStartedActivity().getDataString());
    }

    static ResolveInfo browser() {
        // Just enough of an entry for the shadow package manager to list an activity for the web
        // intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "Browser";
        return browser;
    }

    // ---- helpers ----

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

    /** The page's part: the newly loaded content reports ready. */
    void ready() {
        // Besides being new, the view must have loaded a URL ending in index.html, so a view that
        // has not loaded a page yet is not taken.
        run.waitFor("a page", () -> web() != null && web() != m_readyView && web().getLoadedUrl() != null
                && web().getLoadedUrl().endsWith("index.html"));
        m_readyView = web();
        page("ready", null);
    }

    void page(String p_type, String p_json) {
        ((AbstractJavaScriptInterface) web().getJavascriptInterface("NativeInterface")).callNative(p_type, p_json);
        // Idling the main looper lets the app handle the message before the test reads any state.
        run.idle();
    }

    XWalkView web() {
        // Searched only under R.id.content, so a web view elsewhere in the window is not picked
        // up.
        return AppRun.find(run.activity.findViewById(R.id.content), XWalkView.class);
    }

    View menu() {
        return run.activity.findViewById(R.id.mainMenu);
    }

    float width() {
        // The menu's closed x is expected to be minus this width.
        return run.activity.m_model.getDisplayWidth();
    }

    void openMenu() {
        run.activity.findViewById(R.id.menuBtn).performClick();
        // 600 ms lets the menu finish sliding in before the next step.
        later(600);
    }

    /** A finger lifted on a menu item (the menu reacts to ACTION_UP), then the item's delays. */
    void up(int p_id) {
        menu().findViewById(p_id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        later(600);
    }

    void touch(int p_action, float p_x) {
        // No idle here; swipe idles once after all three events.
        run.activity.onTouchEvent(MotionEvent.obtain(0, 0, p_action, p_x, 100, 0));
    }

    void swipe(float p_from, float p_to) {
        touch(MotionEvent.ACTION_DOWN, p_from);
        touch(MotionEvent.ACTION_MOVE, p_to);
        touch(MotionEvent.ACTION_UP, p_to);
        later(600);
    }

    void later(long p_ms) {
        // Advances the main looper's clock and runs every task due by then, so posted delays and
        // animations up to that time take place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(p_ms));
    }
}
