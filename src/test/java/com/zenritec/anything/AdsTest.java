/*
 * Robolectric tests that start the app through AppRun against the backend replacement and check
 * its advertising and tracking: the pre-roll on the billboard, the interactive ads activity,
 * FreeWheel video and display slots, and the analytics trackers. Setup first runs FirstStartTest's
 * device preparation and then hands this test to the application's setupDependencies, so the
 * @Inject fields can be read in the tests. The tests drive the app by polling conditions with
 * AppRun.waitFor, which runs the main looper, rather than by waiting fixed times. After each test
 * AppRun.freshProcess resets the app's statics, so the next test's Application registers on a new
 * bus.
 */
package com.zenritec.anything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.mobile.Config;
import com.google.inject.Inject;
import com.jalsator.ads.common.delegates.AdHandler;
import com.jalsator.ads.freewheel.FreeWheelAdManager;
import com.jalsator.ads.freewheel.FreeWheelConfig;
import com.jalsator.ads.freewheel.UIFreeWheelDisplayAd;
import com.jalsator.ads.freewheel.UIFreeWheelVideoAd;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.analytics.comscore.ComscoreTracker;
import com.jalsator.analytics.facebook.FacebookTracker;
import com.jalsator.analytics.kochava.KochavaTracker;
import com.jalsator.analytics.omniture.OmnitureTracker;
import com.jalsator.app.BaseApplication;
import com.tune.ma.application.TuneActivityLifecycleCallbacks;
import com.zenritec.anything.ui.ads.InteractiveAdsActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Read only after device() has set up dependencies for this test; the assertions compare
     * against these model, tracking and ad manager objects.
     */
    @Inject Model m_model;
    @Inject TrackingManager m_trackingMgr;
    @Inject FreeWheelAdManager m_adMgr;

    @Before
    public void device() {
        // The device preparation from FirstStartTest comes first, so the dependencies are set up
        // on the application it leaves in place.
        new FirstStartTest().device();
        ((BaseApplication) RuntimeEnvironment.getApplication()).setupDependencies(this);
    }

    /** A new process for the next test: the statics start over before its Application is made. */
    @After
    public void freshProcess() throws ReflectiveOperationException {
        AppRun.freshProcess();
    }

    @Test
    public void preRollPlaysOnTheBillboardOnceThirdContentIsOpenedAndEnds() {
        AppRun run = AppRun.start();
        FirstStartTest.acceptTerms(run);
        // acceptTerms must already have fetched the VAST media file: exactly one ad URI is in the
        // model before any content plays.
        assertEquals("the VAST media file in the model", 1, m_model.getAdURISize());

        // Records each child added to or removed from the frame as "+" or "-" followed by adPart's
        // label, in order, so the last assertion checks the sequence of the ad views.
        List<String> frame = new ArrayList<>();
        ((ViewGroup) run.activity.findViewById(R.id.frame)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View p_parent, View p_child) { frame.add("+" + adPart(p_child)); }
            @Override public void onChildViewRemoved(View p_parent, View p_child) { frame.add("-" + adPart(p_child)); }
        });

        // A one-element array lets the lambdas read, and the loop update, the last page seen; each
        // round waits for an index.html other than it, so the previous content's page isn't taken
        // for the next one.
        String[] shown = {null};
        for (int i = 0; i < 3; i++) {
            run.waitFor("content " + i, () -> FirstStartTest.loaded(run) != null && FirstStartTest.loaded(run).endsWith("index.html")
                    && !FirstStartTest.loaded(run).equals(shown[0]));
            shown[0] = FirstStartTest.loaded(run);
            FirstStartTest.page(run).callNative("ready", "{}");
            // The first content (i == 0) reaches ContentState with only ready; later ones wait for
            // the gesture lock to clear and then need a tap on the billboard.
            if (i > 0) {
                run.waitFor("the billboard free", () -> !run.activity.isGestureLocked());
                tap(run);
            }
            run.waitFor("content " + i + " playing", () -> "ContentState".equals(run.stateName()));
            // No ad view may join the frame while contents 0 to 2 play; at i == 2 this check runs
            // before the third complete, which is when the ad is expected.
            assertFalse(frame.contains("+ad"));
            FirstStartTest.page(run).callNative("complete", "{\"savedItems\":\"{}\"}");
            run.waitFor("the billboard", () -> "BillboardState".equals(run.stateName()));
        }

        // The ad's removal from the frame is the sign that it has ended.
        run.waitFor("the ad's end", () -> frame.contains("-ad"));
        // Views other than the ad and its background come and go with the billboard, so they are
        // dropped before the order is compared.
        frame.removeIf(p_entry -> p_entry.endsWith("other"));
        // The background goes in before the video and comes out before it.
        assertEquals(List.of("+background", "+ad", "-background", "-ad"), frame);
        assertTrue(m_model.m_firstAdPlayed);
        assertEquals(0, m_model.getAdContentIndex());
        // After the ad, the billboard moves on: an index.html other than the third content's page
        // loads.
        run.waitFor("the billboard going on", () -> FirstStartTest.loaded(run).endsWith("index.html")
                && !shown[0].equals(FirstStartTest.loaded(run)));
    }

    @Test
    public void interactiveAdsActivityStartsShowsItsLayoutAndHoldsBack() {
        AppRun run = AppRun.start();
        FirstStartTest.acceptTerms(run);

        // MainController.activity is read as a static; Robolectric records the started intent
        // instead of running the activity, so it is taken from the shadow next.
        InteractiveAdsActivity.play(MainController.activity);
        Intent started = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(InteractiveAdsActivity.class.getName(), started.getComponent().getClassName());

        // Builds the ad activity from the recorded intent and takes it through setup by hand.
        ActivityController<InteractiveAdsActivity> ad = Robolectric.buildActivity(InteractiveAdsActivity.class, started).setup();
        ViewGroup content = (ViewGroup) ad.get().findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // Back is held: after onBackPressed the activity is not finishing.
        ad.get().onBackPressed();
        assertFalse(ad.get().isFinishing());
    }

    @Test
    public void freeWheelVideoSlotPlaysAndEndsDisplaySlotLoadsAndEndsByItsTimer() {
        AppRun run = AppRun.start();
        List<String> events = new ArrayList<>();

        ViewGroup screen = (ViewGroup) run.activity.findViewById(android.R.id.content);
        UIFreeWheelVideoAd videoAd = new UIFreeWheelVideoAd(run.activity);
        screen.addView(videoAd);
        videoAd.setAdManager(m_adMgr);
        videoAd.setHandler(recorder(events));
        // Before configure the manager has no setup, so load reports processed at once, with no
        // loaded, started or ended events.
        videoAd.load("asset", 30);
        assertEquals("not configured: processed at once", List.of("processed"), events);

        // Points the ad server at the backend replacement, so slot requests are answered by the
        // local server.
        FreeWheelConfig config = new FreeWheelConfig();
        config.networkID = 42;
        config.server = AppRun.backend().url();
        config.siteSectionIDs.put("default", "section");
        assertTrue(m_adMgr.configure(run.activity.getApplicationContext(), config));

        events.clear();
        // The same load now goes through the configured manager and its events arrive later, so
        // the wait is for the last one, processed.
        videoAd.load("asset", 30);
        run.waitFor("the video slot", () -> events.contains("processed"));
        // Both flags true in the loaded event: the request succeeded and had ads, followed by
        // start, end and processed.
        assertEquals(List.of("loaded true true", "started", "ended", "processed"), events);
        events.clear();

        UIFreeWheelDisplayAd displayAd = new UIFreeWheelDisplayAd(run.activity);
        screen.addView(displayAd);
        displayAd.setAdManager(m_adMgr);
        displayAd.setHandler(recorder(events));
        // A 300x250 slot with a 2000 ms duration; waitFor advances the looper 50 ms per round,
        // which lets that time pass well inside its 20 s limit.
        displayAd.setSize(300, 250);
        displayAd.setDuration(2000);
        displayAd.load();
        // The slot counts as loaded once it holds one child view.
        run.waitFor("the display slot", () -> displayAd.getChildCount() == 1);
        assertEquals(View.VISIBLE, displayAd.getVisibility());
        run.waitFor("the display time", () -> events.contains("processed"));
        assertEquals(List.of("loaded true true", "started", "ended", "processed"), events);
    }

    @Test
    public void trackersAreRegisteredAndGetLifecycleAndLogTracks() throws ReflectiveOperationException {
        // Adobe debug logging puts queued requests into the log under the ADBMobile tag, which
        // ShadowLog captures for the wait below.
        Config.setDebugLogging(true);
        AppRun run = AppRun.start();
        FirstStartTest.acceptTerms(run);

        assertTrue(m_trackingMgr.getTracker("OmnitureTracker") instanceof OmnitureTracker);
        assertTrue(m_trackingMgr.getTracker("FacebookTracker") instanceof FacebookTracker);
        // Comscore and Kochava are checked through their private m_initialized flags, read by
        // reflection.
        assertEquals(true, field(ComscoreTracker.class, m_trackingMgr.getTracker("ComscoreTracker"), "m_initialized"));
        assertEquals(true, field(KochavaTracker.class, m_trackingMgr.getTracker("KochavaTracker"), "m_initialized"));
        // The Omniture hit must carry the foreground flag and the billboard's load-next debug
        // value, URL-encoded (%3A for ':' and %7C for '|').
        run.waitFor("a log track through Omniture to Adobe, in the foreground", () -> ShadowLog.getLogsForTag("ADBMobile").stream()
                .anyMatch(p_log -> p_log.msg.contains("Request Queued") && p_log.msg.contains("cp=foreground")
                        && p_log.msg.contains("contentdebug=billboardstate%3Aloadnext%7Cnext_content_requested")));

        // Application keeps registered lifecycle callbacks in a private list; Tune's callback in
        // it shows Tune was started.
        List<?> callbacks = (List<?>) field(Application.class, RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        assertTrue("Tune started", callbacks.stream().anyMatch(p_callback -> p_callback instanceof TuneActivityLifecycleCallbacks));
    }

    /**
     * getDeclaredField searches only p_class, so the class that declares the field must be passed,
     * as with Application for mActivityLifecycleCallbacks; private fields are made readable first.
     */
    static Object field(Class<?> p_class, Object p_object, String p_name) throws ReflectiveOperationException {
        Field field = p_class.getDeclaredField(p_name);
        field.setAccessible(true);
        return field.get(p_object);
    }

    /**
     * Labels a frame child by identity against the model's two ad views; anything else is "other".
     */
    String adPart(View p_view) {
        return p_view == m_model.m_adVideoView ? "ad" : p_view == m_model.m_adVideoBackground ? "background" : "other";
    }

    /**
     * Turns each AdHandler callback into a string in p_events, in call order, so tests compare
     * whole sequences with List.of.
     */
    static AdHandler recorder(List<String> p_events) {
        return new AdHandler() {
            @Override public void onAdsLoaded(boolean p_succeeded, boolean p_hasAds) { p_events.add("loaded " + p_succeeded + " " + p_hasAds); }
            @Override public void onAdStarted() { p_events.add("started"); }
            @Override public void onAdEnded() { p_events.add("ended"); }
            @Override public void onAdsProcessed() { p_events.add("processed"); }
        };
    }

    /**
     * Down and up 50 ms apart at the same point (200, 300), sent straight to the activity's
     * onTouchEvent, then the looper runs whatever the tap queued.
     */
    static void tap(AppRun p_run) {
        long now = SystemClock.uptimeMillis();
        p_run.activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
        p_run.activity.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 200, 300, 0));
        p_run.idle();
    }
}
