/*
 * Drives the whole app under Robolectric, from a first start against the test backend through the
 * terms and permissions dialogs to the billboard, then exercises the playlist filter screen opened
 * from the menu or from the fix-it button. Choices are made by tapping grid cells and confirmed
 * with the tick, cross or up arrow. They are then checked in the filters_selected and app_prefs
 * preferences and in the card the Model serves next. The waitFor helper polls the app and, on the
 * way, plays the part of each loaded card page by sending ready once per page script run in the
 * current XWalkView.
 */
package com.zenritec.anything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.jalsator.app.BaseApplication;
import com.jalsator.external.AbstractJavaScriptInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.data.Filter;
import com.zenritec.anything.ui.dialog.UIPermissionsDialog;
import com.zenritec.anything.ui.dialog.UITermsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.xwalk.core.XWalkView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** Playlist filters and the end of a filtered playlist, from the app's start against the backend. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * The web view last seen by waitFor and how many of its pages have been sent ready; both reset
     * when the content view holds a different XWalkView.
     */
    private XWalkView m_web;
    private int m_pages;

    @Before
    public void device() {
        // the device's part: sounds play, frames come as time passes
        ShadowMediaPlayer.setMediaInfoProvider(p_source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowChoreographer.setPaused(true);
    }

    /** A new process for the next test: the statics start over before its Application is made. */
    @After
    public void freshProcess() throws ReflectiveOperationException {
        AppRun.freshProcess();
    }

    @Test
    public void playlistButtonChoiceIsStoredAndBillboardServesOnlyMatchingCards() {
        AppRun run = billboard();
        openFilters(run, true);

        // Both grids list their Filter values in adapter order, each headed by All.
        assertEquals(Arrays.asList("All", "Show A", "Show B"), values(run, R.id.showsGV));
        assertEquals(Arrays.asList("All", "GAME", "VIDEO", "SELFIE", "TRIVIA", "POLL", "IMAGE"), values(run, R.id.activitesGV));

        choose(run, R.id.showsGV, "Show B");
        choose(run, R.id.activitesGV, "VIDEO");
        choose(run, R.id.activitesGV, "IMAGE");
        // Tick stores the choice and returns to the billboard, where the current card must be one
        // of the two VIDEO or IMAGE cards.
        tap(run, button(run, R.id.tickBtn));
        waitFor(run, "the billboard", () -> "BillboardState".equals(run.stateName()));

        // Shows are stored as a JSON array string; activities are compared as sets, since the test
        // does not fix their stored order.
        assertEquals("[\"Show B\"]", prefs(run, "filters_selected").getString("filters_shows", null));
        assertEquals(new TreeSet<>(Arrays.asList("IMAGE", "VIDEO")), new TreeSet<>(Arrays.asList(new com.google.gson.Gson()
                .fromJson(prefs(run, "filters_selected").getString("filters_activities", null), String[].class))));
        Content card = model(run).getCurrentContent();
        assertTrue(card.contentID, card.contentID.equals("c002") || card.contentID.equals("c006"));
    }

    @Test
    public void fixItChoiceMatchingNothingShowsTheNoContentDialog() {
        AppRun run = billboard();
        openFilters(run, false);

        chooseWhatMatchesNothing(run);
        tap(run, button(run, R.id.tickBtn));

        // The no-content dialog's fl_button1 closes it and leaves the user on the filter screen
        // with no filter applied.
        tap(run, dialogButton(run, "Nothing matches these filters.", R.id.fl_button1));
        assertNull(shown(run, "Nothing matches these filters."));
        assertEquals("FilterState6", run.stateName());
        assertFalse(prefs(run, "app_prefs").getBoolean("isFilterApplied", true));
    }

    @Test
    public void showTappedTwiceBeforeItsImageCameIsUnticked() {
        AppRun run = billboard();
        // Both image caches are emptied and the backend fails, so the show images can come neither
        // from cache nor network while Show B is tapped twice.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        AppRun.backend().setFailing(true);   // the show images do not come
        openFilters(run, true);
        choose(run, R.id.showsGV, "Show B");
        choose(run, R.id.showsGV, "Show B");
        GridView shows = run.activity.findViewById(R.id.showsGV);
        // The second tap must undo the first, read back from the Filter item behind the Show B
        // cell.
        assertFalse(((Filter) shows.getAdapter().getItem(values(run, R.id.showsGV).indexOf("Show B"))).isSelected);
    }

    @Test
    public void tickWhileOfflineShowsTheNoInternetDialogAndStoresNothing() {
        AppRun run = billboard();
        openFilters(run, true);
        choose(run, R.id.showsGV, "Show A");

        ConnectivityManager net = (ConnectivityManager) run.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Dropping the active network makes the app see itself offline before the tick is tapped.
        shadowOf(net).setActiveNetworkInfo(null);
        tap(run, button(run, R.id.tickBtn));

        // The offline dialog is found by its title text; the screen stays FilterState7 and no
        // shows choice is written.
        assertTrue(shown(run, run.activity.getString(R.string.offlineAlertTitle)) != null);
        assertEquals("FilterState7", run.stateName());
        assertNull(prefs(run, "filters_selected").getString("filters_shows", null));
    }

    @Test
    public void crossAndArrowGoBackFromTheFilterScreen() {
        AppRun run = billboard();
        // Cross on a screen opened from fix-it goes back to the billboard, cross on one opened
        // from the menu back to the menu, and neither stores a choice.
        openFilters(run, false);
        tap(run, button(run, R.id.crossBtn));
        waitFor(run, "the billboard", () -> "BillboardState".equals(run.stateName()));
        assertNull(prefs(run, "filters_selected").getString("filters_shows", null));

        openFilters(run, true);
        tap(run, button(run, R.id.crossBtn));
        waitFor(run, "the menu", () -> "MainMenuState".equals(run.stateName()));
        assertNull(prefs(run, "filters_selected").getString("filters_shows", null));

        // The menu is already showing, so the playlist button is touched directly instead of going
        // through openFilters.
        touch(run.activity.findViewById(R.id.playListBtn));
        waitFor(run, "the filter screen", () -> "FilterState7".equals(run.stateName()));
        choose(run, R.id.showsGV, "Show B");
        tap(run, button(run, R.id.upArrowBtn));
        waitFor(run, "the menu", () -> "MainMenuState".equals(run.stateName()));
        // the arrow keeps the choice (UIFilterScreen's arrow handler calls setFilters)
        assertEquals("[\"Show B\"]", prefs(run, "filters_selected").getString("filters_shows", null));
    }

    @Test
    public void arrowKeepingAChoiceThatMatchesNothingStillPlaysTheCardsOfTheBillboard() {
        AppRun run = billboard();
        openFilters(run, true);
        chooseWhatMatchesNothing(run);
        tap(run, button(run, R.id.upArrowBtn));
        waitFor(run, "the menu", () -> "MainMenuState".equals(run.stateName()));
        // The main menu's own cross, not the filter screen's, closes the menu; card c001 must
        // still play and the next card become ready even though the stored choice matches nothing.
        tap(run, run.activity.findViewById(R.id.mainMenu).findViewById(R.id.crossBtn));
        playCard(run, "c001");
        waitFor(run, "the next card", () -> run.activity.m_gestureLocks.isEmpty());
    }

    @Test
    public void endOfFilteredPlaylistLeadsToFiltersOrBackToAllCards() {
        AppRun run = billboard();
        openFilters(run, true);
        choose(run, R.id.showsGV, "Show A");
        choose(run, R.id.activitesGV, "GAME");
        tap(run, button(run, R.id.tickBtn));
        playCard(run, "c001");

        // After c001 plays under Show A and GAME, the end-of-playlist dialog is expected; its
        // fl_button1 reads Yes and leads back to the filter screen as FilterState6.
        View yes = dialogButton(run, "End of playlist", R.id.fl_button1);
        assertEquals("Yes", ((TextView) yes.findViewById(R.id.ui_button1)).getText().toString());
        tap(run, yes);
        waitFor(run, "the filter screen", () -> "FilterState6".equals(run.stateName()));
        // GAME is tapped twice before the tick, and c001 is again the card that ends the playlist.
        choose(run, R.id.activitesGV, "GAME");
        choose(run, R.id.activitesGV, "GAME");
        tap(run, button(run, R.id.tickBtn));
        playCard(run, "c001");

        // ui_button0, the dialog's other button, drops the filter: back on the billboard with
        // isFilterApplied false and an empty shows array stored.
        tap(run, dialogButton(run, "End of playlist", R.id.ui_button0));
        waitFor(run, "the billboard", () -> "BillboardState".equals(run.stateName()) && shown(run, "End of playlist") == null);
        assertFalse(prefs(run, "app_prefs").getBoolean("isFilterApplied", true));
        assertEquals("[]", prefs(run, "filters_selected").getString("filters_shows", null));
    }

    @Test
    public void filterRulesMatchShowThenActivityAndAllOfBothMeansNoFilter() {
        AppRun run = AppRun.start();
        // The model is used as soon as the terms dialog shows; no terms are accepted first.
        run.finishIntroVideo();
        run.waitFor("the terms dialog", () -> run.dialog() instanceof UITermsDialog && run.dialog().isShowing());
        Model model = model(run);

        // Results are sorted by the filter helper; "show a", "video" and "Image" matching Show A,
        // VIDEO and IMAGE show that values are matched regardless of case.
        assertEquals("[c001, c003, c005]", filter(model, list("show a"), list()));
        assertEquals("[c002, c006]", filter(model, list(), list("video", "Image")));
        // With All beside Show B among the shows, only Show B's TRIVIA or GAME card is returned.
        assertEquals("[c004]", filter(model, list("Show B", "All"), list("TRIVIA", "GAME")));
        assertEquals("[]", filter(model, list("Show A"), list("VIDEO")));
        // Every show with no activities returns every card yet leaves isFilterApplied true, while
        // every show with All among the activities, or two empty lists, clears it.
        assertEquals("[c001, c002, c003, c004, c005, c006]", filter(model, list("All", "Show A", "Show B"), list()));
        assertTrue(prefs(run, "app_prefs").getBoolean("isFilterApplied", false));

        model.setFilters(list("All", "Show A", "Show B"), list("All", "GAME"));
        assertFalse(prefs(run, "app_prefs").getBoolean("isFilterApplied", true));
        model.setFilters(list(), list());
        assertFalse(prefs(run, "app_prefs").getBoolean("isFilterApplied", true));
    }

    // ---- helpers -------------------------------------------------------------------------------------

    private String filter(Model p_model, ArrayList<String> p_shows, ArrayList<String> p_activities) {
        // Sets the filters on the model, then returns the ids of the filtered list sorted through
        // a TreeSet, e.g. "[c002, c006]".
        p_model.setFilters(p_shows, p_activities);
        return new TreeSet<>(p_model.getFilteredContentList().items.stream().map(c -> c.contentID).toList()).toString();
    }

    private static ArrayList<String> list(String... p_values) {
        // A mutable ArrayList copy of the arguments, the type setFilters takes; no arguments give
        // an empty list.
        return new ArrayList<>(Arrays.asList(p_values));
    }

    /** A new user: terms and permissions accepted, the intro content played, the first card ready. */
    private AppRun billboard() {
        AppRun run = AppRun.start();
        run.finishIntroVideo();
        run.waitFor("the terms dialog", () -> run.dialog() instanceof UITermsDialog && run.dialog().isShowing());
        Dialog terms = run.dialog();
        ((CheckBox) terms.findViewById(R.id.checkbox)).setChecked(true);
        // Accept is taken only once the terms checkbox is ticked.
        tap(run, terms.findViewById(R.id.ui_acceptBtn));
        waitFor(run, "the permissions dialog", () -> run.dialog() instanceof UIPermissionsDialog);
        tap(run, run.dialog().findViewById(R.id.ui_acceptBtn));
        waitFor(run, "the intro content", () -> "ContentState".equals(run.stateName()));
        // Stands in for the intro page finishing with nothing saved, which moves the app on to the
        // playlist.
        page(run, "complete", "{\"savedItems\":\"{}\"}");
        // The first card counts as ready only once m_gestureLocks is empty, the same condition
        // playCard waits for before it swipes.
        waitFor(run, "the first card", () -> "BillboardState".equals(run.stateName()) && run.activity.m_gestureLocks.isEmpty());
        return run;
    }

    private void openFilters(AppRun p_run, boolean p_fromMenu) {
        // From the menu the filter screen comes up as FilterState7, from the billboard's fix-it
        // button as FilterState6, and the wait below checks the matching name.
        if (p_fromMenu) {
            tap(p_run, p_run.activity.findViewById(R.id.menuBtn));
            waitFor(p_run, "the menu", () -> "MainMenuState".equals(p_run.stateName()));
            // The playlist button gets raw down and up touch events rather than a performClick.
            touch(p_run.activity.findViewById(R.id.playListBtn));
        } else {
            tap(p_run, p_run.activity.findViewById(R.id.wanaFixIt));
        }
        waitFor(p_run, "the filter screen", () -> ("FilterState" + (p_fromMenu ? 7 : 6)).equals(p_run.stateName()));
    }

    /** Plays the billboard's card (swipe, then the page completes) and comes back to the billboard. */
    private void playCard(AppRun p_run, String p_id) {
        // Waits until the billboard card can be swiped, then checks that it is the expected one.
        waitFor(p_run, "the card", () -> "BillboardState".equals(p_run.stateName()) && p_run.activity.m_gestureLocks.isEmpty());
        assertEquals(p_id, model(p_run).getCurrentContent().contentID);
        long t = SystemClock.uptimeMillis();
        // A left swipe: down at x=200, move and up at x=20, all at y=200 and one event time, after
        // which ContentState is awaited.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            p_run.activity.onTouchEvent(MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? 200 : 20, 200, 0));
        }
        waitFor(p_run, "the content", () -> "ContentState".equals(p_run.stateName()));
        // The page reports complete with nothing saved, which returns the app to the billboard.
        page(p_run, "complete", "{\"savedItems\":\"{}\"}");
        waitFor(p_run, "the billboard", () -> "BillboardState".equals(p_run.stateName()));
    }

    private View dialogButton(AppRun p_run, String p_text, int p_id) {
        waitFor(p_run, "the dialog \"" + p_text + "\"", () -> shown(p_run, p_text) != null);
        // The button is looked up under the parent of the matching text, so it must sit in the
        // same subtree as the dialog's message.
        return ((View) shown(p_run, p_text).getParent()).findViewById(p_id);
    }

    /** Waits while the app works; the page of each card loaded reports ready, as a page's script does. */
    private void waitFor(AppRun p_run, String p_what, java.util.function.BooleanSupplier p_condition) {
        // Each poll first looks for the content view's XWalkView; a different one resets the page
        // count.
        p_run.waitFor(p_what + " (in " + p_run.stateName() + ")", () -> {
            XWalkView web = web(p_run);
            if (web != m_web) {
                m_web = web;
                m_pages = 0;
            }
            // Each executed script that sets CNContentInterface marks a loaded page; while more
            // have run than were answered, one ready is sent per poll, so two new pages are
            // answered over two polls.
            if (web != null && web.getExecutedScripts().stream().filter(js -> js.contains("CNContentInterface = ")).count() > m_pages) {
                m_pages++;
                page(p_run, "ready", "{}");
            }
            return p_condition.getAsBoolean();
        });
    }

    private View button(AppRun p_run, int p_id) {
        // Looked up inside filterScreen, so crossBtn here is the filter screen's, not the main
        // menu's.
        return p_run.activity.findViewById(R.id.filterScreen).findViewById(p_id);
    }

    /**
     * Calls the page's NativeInterface bridge with a message type and JSON, as the card's script
     * would; with no XWalkView loaded it fails with a NullPointerException.
     */
    private void page(AppRun p_run, String p_type, String p_json) {
        ((AbstractJavaScriptInterface) web(p_run).getJavascriptInterface("NativeInterface")).callNative(p_type, p_json);
    }

    private XWalkView web(AppRun p_run) {
        // The XWalkView under R.id.content as AppRun.find returns it; waitFor allows for null.
        return AppRun.find(p_run.activity.findViewById(R.id.content), XWalkView.class);
    }

    /** "All" ticks every show; VIDEO leaves only Show B enabled, so "All" again unticks only Show B. */
    private void chooseWhatMatchesNothing(AppRun p_run) {
        choose(p_run, R.id.showsGV, "All");
        choose(p_run, R.id.activitesGV, "VIDEO");
        choose(p_run, R.id.showsGV, "All");
    }

    private void choose(AppRun p_run, int p_grid, String p_value) {
        GridView grid = p_run.activity.findViewById(p_grid);
        // Cells map to adapter positions by child index, so the grid must be laid out with a child
        // for every item; a value not in the grid gives index -1, no child, and the test fails.
        waitFor(p_run, "the grid", () -> !grid.isLayoutRequested() && grid.getChildCount() == grid.getAdapter().getCount());
        tap(p_run, grid.getChildAt(values(p_run, p_grid).indexOf(p_value)).findViewById(R.id.filterImage));
    }

    private List<String> values(AppRun p_run, int p_grid) {
        GridView grid = p_run.activity.findViewById(p_grid);
        List<String> values = new ArrayList<>();
        // Reads each adapter item's Filter.value in order, the same order choose uses for child
        // indices.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            values.add(((Filter) grid.getAdapter().getItem(i)).value);
        return values;
    }

    /** A user's tap: only on a button that is on screen and enabled. */
    private void tap(AppRun p_run, View p_view) {
        // Fails the test when the view is hidden or disabled instead of clicking it; after the
        // click the run's queued work is idled.
        assertTrue("not on screen: " + p_view, p_view.isShown() && p_view.isEnabled());
        p_view.performClick();
        p_run.idle();
    }

    private void touch(View p_view) {
        // A down and an up at (1,1) with one timestamp; unlike tap there is no visibility check
        // and no idle, so callers wait afterwards.
        long t = SystemClock.uptimeMillis();
        p_view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        p_view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A text on screen in the app's own dialogs (views added to the content root). */
    private TextView shown(AppRun p_run, String p_text) {
        // Searches from android.R.id.content, so only text within the activity's content root is
        // found.
        return text(p_run.activity.findViewById(android.R.id.content), p_text);
    }

    private static TextView text(View p_view, String p_text) {
        // A view that is not VISIBLE hides its whole subtree; otherwise the first exact text match
        // in depth-first order is returned.
        if (p_view.getVisibility() != View.VISIBLE)
            return null;
        if (p_view instanceof TextView && p_text.contentEquals(((TextView) p_view).getText()))
            return (TextView) p_view;
        if (p_view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) p_view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) p_view).getChildAt(i), p_text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private android.content.SharedPreferences prefs(AppRun p_run, String p_name) {
        // Opens the named preference file in private mode: filters_selected holds the choices,
        // app_prefs the isFilterApplied flag.
        return p_run.activity.getSharedPreferences(p_name, Context.MODE_PRIVATE);
    }

    /**
     * Injection target filled by the application's dependency setup.
     */
    public static class Models { @Inject Model m_model; }

    private Model model(AppRun p_run) {
        // A new holder on each call, filled by the application's setupDependencies.
        Models models = new Models();
        ((BaseApplication) p_run.activity.getApplication()).setupDependencies(models);
        return models.m_model;
    }
}
