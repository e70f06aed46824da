package com.zenritec.anything;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the app as Android does (the Application from the manifest, then MainController through its
 * lifecycle) against the backend replacement, and drives the main looper while the app works.
 */
public class AppRun {

    /**
     * One backend per JVM, shared by all tests; freshProcess leaves it running.
     */
    protected static BackendServer s_backend;

    public ActivityController<MainController> controller;
    public MainController activity;

    public static BackendServer backend() {
        if (s_backend == null)
            s_backend = BackendServer.start(BackendServer.port());

        return s_backend;
    }

    public static AppRun start() {
        // A previous test may have left the backend failing.
        backend().setFailing(false);
        AppRun run = new AppRun();
        run.controller = Robolectric.buildActivity(MainController.class);
        // setup takes the activity through create, start and resume before it is read.
        run.activity = run.controller.setup().get();
        // Runs what the lifecycle posted to the main looper.
        run.idle();

        return run;
    }

    /**
     * A new process for each test: the app's statics (bus, app state, tooltip singletons) start over. Called after a
     * test, so that the next test's Application and its managers register on the bus that test drives.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        // A new bus, so subscribers from the previous test's app get no events.
        com.zenritec.anything.events.EventManager.bus = new com.squareup.otto.Bus();
        setStatic(com.jalsator.app.AppState.class, "m_state", com.jalsator.app.AppStateType.UNINITIALIZED);
        setStatic(com.jalsator.app.AppState.class, "k_started", false);
        setStatic(com.jalsator.app.AppState.class, "k_pausing", false);
        // The four dialog singletons are cleared so that they are built again for the new app.
        for (String tip : new String[] {"Hint", "Like", "Menu", "Filter"})
            setStatic(Class.forName("com.zenritec.anything.ui.dialog." + tip), "K_INSTANCE", null);
    }

    static void setStatic(Class<?> p_class, String p_name, Object p_value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = p_class.getDeclaredField(p_name);
        field.setAccessible(true);
        // The receiver is null because the field is static.
        field.set(null, p_value);
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the app's network answers and timers arrive. */
    public void waitFor(String p_what, BooleanSupplier p_condition) {
        // A wall-clock limit of 20 seconds. The condition is checked first, so one that already
        // holds costs no round.
        long end = System.currentTimeMillis() + 20000;

        while (!p_condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + p_what);

            idle();
            // Advancing the looper clock by 50 ms lets delayed messages and timers fire, and the
            // sleep gives background threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The host's part: the intro video reaches its end. */
    public void finishIntroVideo() {
        waitFor("the intro video", () -> find(activity.getWindow().getDecorView(), VideoView.class) != null);
        VideoView video = find(activity.getWindow().getDecorView(), VideoView.class);
        // The completion listener is called directly, with no MediaPlayer.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle();
    }

    public Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public String stateName() {
        // Null before the activity has any state.
        return activity.getCurrentState() == null ? null : activity.getCurrentState().getStateName();
    }

    public static <T extends View> T find(View p_root, Class<T> p_type) {
        // Only the view's own visibility is checked, and children of a hidden group are still
        // searched, depth-first in child order.
        if (p_type.isInstance(p_root) && p_root.getVisibility() == View.VISIBLE)
            return p_type.cast(p_root);

        if (p_root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) p_root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), p_type);
                if (found != null)
                    return found;
            }
        }

        return null;
    }
}
