/*
 * Shared driver for the likes and offline tests. It starts the app, gets past the intro, terms and
 * permissions dialogs, and plays cards by calling the page's NativeInterface with the ready and
 * complete messages a page would send. Each helper waits on the app's state name or a condition,
 * so steps run in order and each one sees settled UI. The run and model fields are set by
 * toPreviousCard, so it must run before ready, playNext, like or the offline flows. The static
 * model() can be called on its own.
 */
package com.zenritec.anything;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.jalsator.app.BaseApplication;
import com.jalsator.external.AbstractJavaScriptInterface;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.services.ContentService;
import com.zenritec.anything.ui.dialog.UIPermissionsDialog;
import com.zenritec.anything.ui.dialog.UITermsDialog;
import com.zenritec.anything.ui.menu.offline.UIOfflineScreen;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.xwalk.core.XWalkView;

import java.io.File;

/** Likes and offline screens: the app from its start, the page's part, the dialogs. One run a class. */
public abstract class LikesOfflineRun {

    public static class Models { @Inject Model model; }

    AppRun run;
    Model model;

    static Model model() {
        Models m = new Models();
        ((BaseApplication) RuntimeEnvironment.getApplication()).setupDependencies(m);
        return m.model;
    }

    void reach(String p_state) {
        // The state name is passed as the wait's description as well as its target, so a wait that
        // fails names the state that was never reached.
        run.waitFor(p_state, () -> p_state.equals(run.stateName()));
    }

    static void networkOff() {
        // A null active network makes the connectivity manager report no connection for the rest
        // of the test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** From the start (terms, intro) to the billboard with c001 played: c001 is the previous card. */
    Content toPreviousCard() {
        // Every media source gets a 100 ms duration and no preparation delay, so the sounds the
        // app plays can end.
        ShadowMediaPlayer.setMediaInfoProvider(p_source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        run = AppRun.start();
        run.finishIntroVideo();
        run.waitFor("the terms dialog", () -> run.dialog() instanceof UITermsDialog && run.dialog().isShowing());
        Dialog terms = run.dialog();
        ((CheckBox) terms.findViewById(R.id.checkbox)).setChecked(true);
        terms.findViewById(R.id.ui_acceptBtn).performClick();
        run.waitFor("the permissions dialog", () -> run.dialog() instanceof UIPermissionsDialog);
        run.dialog().findViewById(R.id.ui_acceptBtn).performClick();
        reach("BillboardState");
        model = model();
        ready();
        // The first card starts on its own, so the first playNext finds ContentState and skips the
        // swipe. The second playNext has to swipe, and it returns the card it played.
        reach("ContentState");
        playNext();
        return playNext();
    }

    /** The page of the billboard's next card loads and reports ready. */
    Content ready() {
        Content content = model.getCurrentContent();
        // The expected URL is this card's stored folder plus index.html. The wait therefore passes
        // only once this card's page is loaded, not while the previous page is still showing.
        String url = "file://" + ContentService.getStoredContentPath(run.activity, content.contentURL) + "index.html";
        run.waitFor("the page of " + content.contentID, () -> web() != null && url.equals(web().getLoadedUrl()));
        ((AbstractJavaScriptInterface) web().getJavascriptInterface("NativeInterface")).callNative("ready", null);
        run.idle();
        return content;
    }

    XWalkView web() {
        return AppRun.find(run.activity.getWindow().getDecorView(), XWalkView.class);
    }

    /** Plays the ready card (a swipe, unless it is playing already) to its end, then the next card gets ready. */
    Content playNext() {
        // Read before anything else, because after the complete and ready calls below the current
        // content has already moved on to the next card.
        Content content = model.getCurrentContent();
        if (!"ContentState".equals(run.stateName())) {
            run.waitFor("no gesture lock", () -> !model.getGestureLocked());
            // A right-to-left drag from 80% to 30% of the width, half the screen. For example, a
            // 320 px display gives a drag from 256 px down to 96 px.
            float w = model.getDisplayWidth();
            touch(MotionEvent.ACTION_DOWN, w * 0.8f);
            touch(MotionEvent.ACTION_MOVE, w * 0.3f);
            touch(MotionEvent.ACTION_UP, w * 0.3f);
        }
        reach("ContentState");
        ((AbstractJavaScriptInterface) web().getJavascriptInterface("NativeInterface")).callNative("complete", "{\"savedItems\":\"\"}");
        reach("BillboardState");
        ready();
        return content;
    }

    void touch(int p_action, float p_x) {
        // Every event uses down time and event time 0 and a fixed y of 100, so only x shapes the
        // gesture.
        run.activity.onTouchEvent(MotionEvent.obtain(0, 0, p_action, p_x, 100, 0));
        run.idle();
    }

    View prev(int p_id) {
        return run.activity.findViewById(R.id.previous).findViewById(p_id);
    }

    /** Taps the heart on the previous card; true/false answers the offline-save dialog YES/NO. */
    void like(Boolean p_save) {
        run.waitFor("no gesture lock", () -> !model.getGestureLocked());
        prev(R.id.likeBtn).performClick();
        run.idle();
        // null skips answering and leaves the save dialog open for the caller, as the full-list
        // test needs.
        if (p_save != null) {
            answer("Save for offline?", p_save);
            run.waitFor("the like animation", () -> !model.getGestureLocked());
        }
    }

    /** Answers the dialog with this title: YES (ui_button0) or NO (fl_button1). */
    void answer(String p_title, boolean p_yes) {
        ViewGroup root = run.activity.findViewById(android.R.id.content);
        // The dialog is taken as the last child of the content root, the view added on top most
        // recently. Its TextView must read the expected title, so answering the wrong dialog fails
        // the test.
        View dialog = root.getChildAt(root.getChildCount() - 1);
        assertEquals(p_title, AppRun.find(dialog, TextView.class).getText().toString());
        dialog.findViewById(p_yes ? R.id.ui_button0 : R.id.fl_button1).performClick();
        run.idle();
    }

    boolean requested(String p_request) {
        // A prefix match, so callers can check just the method and path, or also the start of the
        // body.
        return AppRun.backend().requests().stream().anyMatch(r -> r.startsWith(p_request));
    }

    File zip(Content p_content) {
        // The zip is looked up under the URL's hashCode plus .zip in the external downloads
        // folder, the location the offline tests assert on.
        return new File(run.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), p_content.contentURL.hashCode() + ".zip");
    }

    /** Two cards saved through the like dialog, then the offline screen from the menu. */
    UIOfflineScreen toOfflineScreen() {
        toPreviousCard();
        like(true);
        playNext();
        like(true);
        prev(R.id.menuBtn).performClick();
        return openOfflineScreen();
    }

    /** The menu's offline button: the offline screen in place, its grid filled. */
    UIOfflineScreen openOfflineScreen() {
        reach("MainMenuState");
        View offlineBtn = run.activity.findViewById(R.id.mainMenu).findViewById(R.id.offlineBtn);
        // Only a bare ACTION_UP is dispatched to the button, not performClick.
        offlineBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        reach("OfflineState");
        UIOfflineScreen screen = run.activity.findViewById(R.id.offlineScreen);
        // Waits for the screen to finish sliding in (y back at 0) and for the grid to show one
        // child per saved item.
        run.waitFor("the listed items", () -> screen.getY() == 0 && grid(screen).getChildCount() == model.getOfflines().size());
        return screen;
    }

    GridView grid(UIOfflineScreen p_screen) {
        return p_screen.findViewById(R.id.offlineGV);
    }
}
