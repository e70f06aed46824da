/*
 * Runs the app's first start under Robolectric against the test backend. It covers the terms
 * dialog with its privacy link and checkbox-gated accept, the permissions dialog and the intro
 * content, and checks that stored acceptance skips the terms on a restart. Offline and
 * failing-config starts are tested through the retry button, and back on the billboard must finish
 * the activity and kill the process. The static helpers at the end find the retry button, the
 * content web view, its loaded URL and its NativeInterface bridge.
 */
package com.zenritec.anything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;

import com.jalsator.app.AppState;
import com.jalsator.app.AppStateType;
import com.jalsator.external.AbstractJavaScriptInterface;
import com.zenritec.anything.preferences.AppPrefs;
import com.zenritec.anything.ui.dialog.UIPermissionsDialog;
import com.zenritec.anything.ui.dialog.UITermsDialog;
import com.zenritec.anything.ui.dialog.UIWebViewDialog;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.xwalk.core.XWalkView;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /** The device plays its sounds. */
    @Before
    public void device() {
        // Each sound reports a 500 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(p_source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** A new process for the next test: the statics start over before its Application is made. */
    @After
    public void freshProcess() throws ReflectiveOperationException {
        AppRun.freshProcess();
    }

    @Test
    public void acceptingTermsAndPermissionsStartsTheBillboardAndIsStored() {
        AppRun run = AppRun.start();
        run.finishIntroVideo();
        run.waitFor("the terms dialog", () -> run.dialog() instanceof UITermsDialog && run.dialog().isShowing());
        UITermsDialog terms = (UITermsDialog) run.dialog();

        // para6 opens the privacy page in a web view dialog loaded from url_priv.
        terms.findViewById(R.id.para6).performClick();
        assertTrue(run.dialog() instanceof UIWebViewDialog);
        WebView page = run.dialog().findViewById(R.id.webview);
        assertEquals(run.activity.getString(R.string.url_priv), shadowOf(page).getLastLoadedUrl());
        run.dialog().findViewById(R.id.closeBtn).performClick();

        // Without the tick, accept opens nothing, so the web view dialog is still the last one
        // shown.
        terms.findViewById(R.id.ui_acceptBtn).performClick();
        assertTrue("accept is held until the box is ticked", run.dialog() instanceof UIWebViewDialog);
        terms.findViewById(R.id.checkbox).performClick();
        terms.findViewById(R.id.ui_acceptBtn).performClick();
        assertTrue(run.dialog() instanceof UIPermissionsDialog);
        run.dialog().findViewById(R.id.ui_acceptBtn).performClick();
        run.idle();

        assertEquals("BillboardState", run.stateName());
        assertFalse(terms.isShowing());
        assertTrue(new AppPrefs(run.activity).getAcceptedTerms() && new AppPrefs(run.activity).getGDPRComplete());

        // The first activity is torn down and a second is started in the same process with no
        // freshProcess between, so the stored prefs take the user straight to the billboard.
        run.controller.pause().stop().destroy();
        AppRun second = AppRun.start();
        assertEquals("BillboardState", second.stateName());
        assertFalse("no terms again", second.dialog() instanceof UITermsDialog);
    }

    @Test
    public void offlineWithoutTermsAsksToRetryAndGoesOnOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored, and the request log is cleared so the
        // config checks see only this run.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRun.backend().clearRequests();
        AppRun run = AppRun.start();

        assertNotNull("the offline retry dialog", retryButton(run));
        // While offline no config request is made.
        assertFalse(AppRun.backend().requests().stream().anyMatch(r -> r.startsWith("GET /config")));

        retryButton(run).performClick();
        assertNotNull("still offline: asked again", retryButton(run));

        // With the network back, retry goes on to the intro video, the terms and the config
        // request.
        shadowOf(cm).setActiveNetworkInfo(online);
        retryButton(run).performClick();
        run.finishIntroVideo();
        run.waitFor("the terms dialog", () -> run.dialog() instanceof UITermsDialog);
        assertTrue(AppRun.backend().requests().stream().anyMatch(r -> r.startsWith("GET /config")));
    }

    @Test
    public void configFailureAsksToRetryAndGoesOnOnceTheBackendIsUp() {
        AppRun.backend().setFailing(true);
        // The activity is built and set up directly instead of through AppRun.start while every
        // backend request fails.
        AppRun run = new AppRun();
        run.controller = Robolectric.buildActivity(MainController.class);
        run.activity = run.controller.setup().get();
        run.finishIntroVideo();

        run.waitFor("the retry dialog", () -> retryButton(run) != null);
        AppRun.backend().setFailing(false);
        retryButton(run).performClick();

        run.waitFor("the terms dialog", () -> run.dialog() instanceof UITermsDialog);
        // Once the backend answers, retry reaches the terms and the retry button is no longer
        // shown.
        assertNull(retryButton(run));
    }

    @Test
    public void introContentPlaysByItselfThenThePlaylistFollows() {
        AppRun run = AppRun.start();
        acceptTerms(run);

        // The intro zip is fetched and loaded as an index.html page.
        run.waitFor("the intro content page", () -> loaded(run) != null && loaded(run).endsWith("index.html"));
        assertTrue(AppRun.backend().requests().contains("GET /zip/intro"));
        String intro = loaded(run);
        // The test sends ready in place of the page script; the intro then plays without a swipe.
        page(run).callNative("ready", "{}");
        run.waitFor("the intro playing with no swipe", () -> "ContentState".equals(run.stateName()));

        // Completing the intro fetches the c001 zip and loads a page other than the intro while
        // the app is on the billboard.
        page(run).callNative("complete", "{\"savedItems\":\"{}\"}");
        run.waitFor("the first playlist item", () -> AppRun.backend().requests().contains("GET /zip/c001")
                && !intro.equals(loaded(run)));
        assertEquals("BillboardState", run.stateName());
    }

    @Test
    public void backOnTheBillboardClosesTheApp() {
        AppRun run = AppRun.start();
        acceptTerms(run);

        // Back finishes the activity; pausing it then sets the app state to CLOSING, and the
        // shadow process records a kill of this pid.
        run.activity.onBackPressed();
        assertTrue(run.activity.isFinishing());
        run.controller.pause();

        assertEquals(AppStateType.CLOSING, AppState.instance().value());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    static void acceptTerms(AppRun p_run) {
        p_run.finishIntroVideo();
        p_run.waitFor("the terms dialog", () -> p_run.dialog() instanceof UITermsDialog);
        p_run.dialog().findViewById(R.id.checkbox).performClick();
        // The first accept is on the terms dialog after the tick; the second lands on the
        // permissions dialog, which run.dialog() returns by then.
        p_run.dialog().findViewById(R.id.ui_acceptBtn).performClick();
        p_run.dialog().findViewById(R.id.ui_acceptBtn).performClick();
        p_run.idle();
    }

    static View retryButton(AppRun p_run) {
        View button = p_run.activity.findViewById(R.id.ui_button0);
        // Null unless ui_button0 exists and is shown, so callers can wait for it or check that it
        // is gone.
        return button != null && button.isShown() ? button : null;
    }

    static XWalkView web(AppRun p_run) {
        return AppRun.find(p_run.activity.findViewById(R.id.content), XWalkView.class);
    }

    static String loaded(AppRun p_run) {
        // Null while no web view is in the content view.
        return web(p_run) == null ? null : web(p_run).getLoadedUrl();
    }

    static AbstractJavaScriptInterface page(AppRun p_run) {
        // The page's NativeInterface bridge; with no web view loaded the call fails with a
        // NullPointerException.
        return (AbstractJavaScriptInterface) web(p_run).getJavascriptInterface("NativeInterface");
    }
}
