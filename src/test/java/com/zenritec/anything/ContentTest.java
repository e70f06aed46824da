/*
 * Drives the app from first start to the billboard and into cards, playing both the web page and
 * the device: the page is the XWalkView's NativeInterface object, called with callNative, and the
 * device is faked with Robolectric shadows for media players, camera, permissions and the content
 * resolver. The helpers build on each other: toIntroPage accepts terms and permissions, toIntro
 * readies the intro page, toFirstCard completes it, and play and playThrough tap into a card and
 * complete it. Progress is checked by polling AppRun.waitFor on state names, loaded URLs and the
 * backend replacement's request log, which device() clears before each test.
 */
package com.zenritec.anything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.jalsator.external.AbstractJavaScriptInterface;
import com.jalsator.widget.UIImage;
import com.zenritec.anything.preferences.AppPrefs;
import com.zenritec.anything.ui.dialog.UIPermissionsDialog;
import com.zenritec.anything.ui.dialog.UITermsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.xwalk.core.XWalkView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** From the billboard into a content and back, driven as the page and the device would. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Set by toIntroPage, so every test reaches the app through one of the helpers first.
     */
    private AppRun m_run;
    /**
     * Every media player shadow created during the test, in creation order; a size read before a
     * call gives the index of the player that call creates.
     */
    private final List<ShadowMediaPlayer> m_players = new ArrayList<>();

    @Before
    public void device() throws Exception {
        // Every media source reports 1000 ms long with no preparation delay, so players can start
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(p_source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((p_player, p_shadow) -> m_players.add(p_shadow));
        // The backend is a static shared by all tests, so requests logged by earlier tests are
        // cleared.
        AppRun.backend().clearRequests();
    }

    /** A new process for the next test: the statics start over before its Application is made. */
    @After
    public void freshProcess() throws ReflectiveOperationException {
        AppRun.freshProcess();
    }

    @Test
    public void swipeLeftStartsTheCardAndPingsTheView() {
        toFirstCard();
        assertTrue(new File(web().getLoadedUrl().substring("file://".length())).isFile());
        page().callNative("ready", "{}");
        unlocked();
        // Down at x 300, moving to 100 and up there: a leftward swipe.
        touch(MotionEvent.ACTION_DOWN, 300);
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_UP, 100);
        m_run.waitFor("the content", () -> "ContentState".equals(m_run.stateName()));

        // Starting the card calls start on the page's CNContentInterface, and that is the last
        // script run.
        assertTrue(last(web().getExecutedScripts()).startsWith("window.CNContentInterface.start("));
        m_run.waitFor("the view ping", () -> has("POST /view", "\"c001\""));
    }

    @Test
    public void completeAdvancesFetchesMoreAndShowsTheScreenshot() {
        toFirstCard();
        play();
        // Index of the player that playAudio is about to create.
        int before = m_players.size();
        page().callNative("playAudio", "{\"command\":\"play\",\"id\":\"correct_1\"}");
        m_run.idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, m_players.get(before).getState());
        page().callNative("stopAudio", "{\"command\":\"stop\",\"id\":\"correct_1\"}");
        m_run.idle();
        assertEquals(ShadowMediaPlayer.State.END, m_players.get(before).getState());

        page().callNative("complete", "{\"savedItems\":\"{}\"}");
        loaded("c002");

        // Completing c001 leaves a screenshot of it as a local file, shown in the previous view's
        // image.
        String shot = ((UIImage) m_run.activity.findViewById(R.id.previous).findViewById(R.id.image)).getURL();
        assertTrue(shot, shot.contains("/previous_") && new File(shot.substring("file://".length())).exists());
        // The playlist is fetched again from offset 5.
        assertTrue(has("GET /playlist", "offset=5"));
        // Both pages stored gives 10 items in the preferences.
        m_run.waitFor("both pages stored", () -> new AppPrefs(m_run.activity).getContentList().items.size() == 10);
    }

    @Test
    public void backLeavesEarlyAndTheSameCardLoadsAgain() {
        toFirstCard();
        play();
        XWalkView first = web();

        // Back during a card returns to the billboard and blanks the old view; a new view then
        // loads the same card, c001.
        m_run.activity.onBackPressed();
        assertEquals("BillboardState", m_run.stateName());
        assertEquals("about:blank", first.getLoadedUrl());
        m_run.waitFor("a new page", () -> web() != first && web().getLoadedUrl() != null);
        assertTrue(web().getLoadedUrl().endsWith(dir("c001")));
    }

    @Test
    public void failedDownloadRetriesThenSkipsToTheNextCard() {
        toIntro();
        // Failure is switched on only after the intro plays, so the download of the next card,
        // c001, fails.
        AppRun.backend().setFailing(true);
        page().callNative("complete", "{\"savedItems\":\"{}\"}");
        m_run.waitFor("the load error", () -> shown(R.id.ui_button0));
        // button0 retries: a second GET /zip/c001, which fails again.
        m_run.activity.findViewById(R.id.ui_button0).performClick();
        m_run.waitFor("the load error again", () -> shown(R.id.ui_button0));
        assertEquals(2, AppRun.backend().requests().stream().filter(r -> r.equals("GET /zip/c001")).count());

        AppRun.backend().setFailing(false);
        // With the backend answering again, button1 skips c001 and c002 loads.
        m_run.activity.findViewById(R.id.fl_button1).performClick();
        loaded("c002");
    }

    @Test
    public void pageNeverReadyTimesOutThenSkipsToTheNextCard() throws InterruptedException {
        toFirstCard();
        XWalkView first = web();
        silentFor20s();
        // On the first timeout, button0 reloads c001 in a new view.
        m_run.activity.findViewById(R.id.ui_button0).performClick();
        assertNotSame(first, web());
        assertTrue(web().getLoadedUrl().endsWith(dir("c001")));

        silentFor20s();
        // On the second timeout, button1 skips to c002.
        m_run.activity.findViewById(R.id.fl_button1).performClick();
        loaded("c002");
    }

    @Test
    public void pausedBeforeThePageIsReadyTheSameCardLoadsAgainOnResume() {
        toIntroPage();
        // A pause before the page reports ready blanks it; on resume the intro loads again.
        m_run.controller.pause().resume();
        assertEquals("about:blank", web().getLoadedUrl());
        loaded("intro");
    }

    @Test
    public void cameraRefusedThenPhotoHandedToThePage() {
        // The device reports a camera and one front-facing camera at index 0.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        toFirstCard();
        // c001 and c002 are played through, so the camera is asked for from c003.
        playThrough("c002");
        playThrough("c003");
        play();

        // A request without a type is answered by a denial, and the page is told image capture was
        // denied.
        page().callNative("captureMedia", "{}");
        answer(Manifest.permission.CAMERA, false);
        m_run.waitFor("the failure", () -> last(web().getExecutedScripts()).contains("onMediaCaptureFailed('image','denied')"));

        page().callNative("captureMedia", "{\"type\":\"image\"}");
        // After the grant the preview shows and the record button hands a base64 JPEG data URL to
        // the page, which stays fully opaque while the app remains in ContentState.
        answer(Manifest.permission.CAMERA, true);
        assertEquals(View.VISIBLE, m_run.activity.findViewById(R.id.preview).getVisibility());
        m_run.activity.findViewById(R.id.recordBtn).performClick();
        m_run.waitFor("the photo", () -> last(web().getExecutedScripts()).contains("onMediaCaptureSucceded('image','data:image/jpg;base64,"));
        assertEquals(1f, web().getAlpha(), 0f);
        assertEquals("ContentState", m_run.stateName());
    }

    @Test
    public void savedScreenshotGoesToTheGallery() {
        toFirstCard();
        play();
        // saveScreenshot is called with no arguments; writing needs WRITE_EXTERNAL_STORAGE,
        // granted next.
        page().callNative("saveScreenshot", null);
        answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        page().callNative("complete", "{\"savedItems\":\"{}\"}");
        m_run.waitFor("the save button", () -> shown(R.id.save_screenshot_btn));
        m_run.activity.findViewById(R.id.save_screenshot_btn).performClick();

        // The first insert goes to the external images store.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(m_run.activity.getContentResolver()).getInsertStatements().get(0).getUri());
        loaded("c002");
    }

    @Test
    public void sponsoredCardFiresItsPixelWhenShown() {
        toFirstCard();
        // Playing through moves the billboard from c001 through c002, c004 and c005 to c006; no
        // sponsor pixel has been requested by then.
        for (String next : new String[] {"c002", "c004", "c005", "c006"})
            playThrough(next);
        assertTrue(AppRun.backend().requests().stream().noneMatch(r -> r.startsWith("GET /sponsor")));

        // The pixel is requested once the sponsored card's page reports ready.
        page().callNative("ready", "{}");
        m_run.waitFor("the pixel", () -> has("GET /sponsor?r=", ""));
        unlocked();
        touch(MotionEvent.ACTION_DOWN, 200);
        touch(MotionEvent.ACTION_UP, 200);
        m_run.waitFor("the content", () -> "ContentState".equals(m_run.stateName()));
        assertEquals(View.VISIBLE, m_run.activity.findViewById(R.id.sponsoredImage).getVisibility());
    }

    // - helpers: the user, the page, the device

    /** A new user accepts the terms; the intro card loads and, once its page is ready, plays by itself. */
    private void toIntro() {
        toIntroPage();
        page().callNative("ready", "{}");
        m_run.waitFor("the intro", () -> "ContentState".equals(m_run.stateName()));
    }

    private void toIntroPage() {
        m_run = AppRun.start();
        m_run.finishIntroVideo();
        m_run.waitFor("the terms dialog", () -> m_run.dialog() instanceof UITermsDialog && m_run.dialog().isShowing());
        Dialog terms = m_run.dialog();
        terms.findViewById(R.id.checkbox).performClick();
        terms.findViewById(R.id.ui_acceptBtn).performClick();
        m_run.waitFor("the permissions dialog", () -> m_run.dialog() instanceof UIPermissionsDialog);
        m_run.dialog().findViewById(R.id.ui_acceptBtn).performClick();
        loaded("intro");
    }

    /** ... the intro ends and the first card of the playlist loads on the billboard. */
    private void toFirstCard() {
        toIntro();
        page().callNative("complete", "{\"savedItems\":\"{}\"}");
        loaded("c001");
    }

    /** The card's page reports ready and the user taps the billboard. */
    private void play() {
        page().callNative("ready", "{}");
        unlocked();
        touch(MotionEvent.ACTION_DOWN, 200);
        touch(MotionEvent.ACTION_UP, 200);
        m_run.waitFor("the content", () -> "ContentState".equals(m_run.stateName()));
    }

    private void playThrough(String p_next) {
        play();
        page().callNative("complete", "{\"savedItems\":\"{}\"}");
        loaded(p_next);
    }

    private void loaded(String p_id) {
        // A card counts as loaded when the app is in BillboardState and the current view's URL
        // ends in the path dir gives for it.
        m_run.waitFor(p_id + " loaded", () -> "BillboardState".equals(m_run.stateName()) && web() != null
                && web().getLoadedUrl() != null && web().getLoadedUrl().endsWith(dir(p_id)));
    }

    private void unlocked() {
        m_run.waitFor("no gesture lock", () -> !m_run.activity.isGestureLocked());
    }

    private void touch(int p_action, float p_x) {
        // Down and event times are 0 and y stays at 200; only the action and x vary.
        m_run.activity.onTouchEvent(MotionEvent.obtain(0, 0, p_action, p_x, 200, 0));
    }

    /** The device shows its permission prompt over the app (a pause), the user answers, the app resumes. */
    private void answer(String p_permission, boolean p_granted) {
        // The app's permission request shows up as an activity started for result; the pause and
        // resume around the answer stand for the prompt covering the app.
        m_run.idle();
        Intent prompt = shadowOf(m_run.activity).getNextStartedActivityForResult().intent;
        m_run.controller.pause();
        if (p_granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p_permission);
        // The extras carry the permission names and results as a permission request's result does,
        // so the activity gets p_permission with its grant or denial.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {p_permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {p_granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(m_run.activity).receiveResult(prompt, Activity.RESULT_OK, answer);
        m_run.controller.resume();
        m_run.idle();
    }

    /** The page stays silent: the load timeout counts real time (its StopWatch) and is checked on the looper. */
    private void silentFor20s() throws InterruptedException {
        // 20 s of wall time pass for the StopWatch, then the looper is advanced 20 s so the check
        // on it runs.
        Thread.sleep(20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The timeout shows the skip button.
        assertTrue(shown(R.id.fl_button1));
    }

    private XWalkView web() {
        // The first visible XWalkView under the content view, or null when there is none.
        return AppRun.find(m_run.activity.findViewById(R.id.content), XWalkView.class);
    }

    private AbstractJavaScriptInterface page() {
        // The object the app registered as NativeInterface; its callNative stands in for calls
        // from the page's script.
        return (AbstractJavaScriptInterface) web().getJavascriptInterface("NativeInterface");
    }

    private boolean shown(int p_id) {
        View view = m_run.activity.findViewById(p_id);
        return view != null && view.isShown();
    }

    private static boolean has(String p_start, String p_part) {
        // Any logged backend request that starts with p_start and contains p_part; an empty p_part
        // matches every request with that start.
        return AppRun.backend().requests().stream().anyMatch(r -> r.startsWith(p_start) && r.contains(p_part));
    }

    private static String last(List<String> p_list) {
        // An empty string when no script ran, so the callers' startsWith and contains checks just
        // fail.
        return p_list.isEmpty() ? "" : p_list.get(p_list.size() - 1);
    }

    private static String dir(String p_id) {
        // The path the app loads for a card: a directory named by the hashCode of the card's /zip
        // URL on the local backend port, then index.html.
        return "/" + ("http://localhost:" + BackendServer.port() + "/zip/" + p_id).hashCode() + "/index.html";
    }
}
