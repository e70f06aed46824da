/*
 * Runs the app under Robolectric with native rendering and polls until a dialog is showing or the
 * state name is BillboardState. Each poll also logs state name changes and ends the intro video if
 * a VideoView is in the window. After that it dumps the visible texts of the showing dialog, or
 * else of the activity window, and renders that view into an 800 by 480 PNG. printTexts walks the
 * view tree depth first.
 */
package com.zenritec.anything;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (not one of the tests): starts the app as Android does against the backend
 * replacement, prints each state it reaches and what is on screen, and writes the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("backend replacement on http://localhost:" + AppRun.backend().getPort());
        AppRun run = AppRun.start();
        // A one-element array lets the lambda below update the last printed name, since a captured
        // local String could not be reassigned inside it.
        String[] state = { "" };
        run.waitFor("the app to settle", () -> {
            String name = run.stateName();
            if (name != null && !name.equals(state[0]))
                System.out.println("state: " + (state[0] = name));
            // This is checked on every poll, so an intro video that appears late is still finished
            // on a later pass.
            if (AppRun.find(run.activity.getWindow().getDecorView(), android.widget.VideoView.class) != null)
                run.finishIntroVideo();
            // && binds tighter than ||, so this holds when a dialog is showing, or when the state
            // is BillboardState with no dialog at all.
            return run.dialog() != null && run.dialog().isShowing() || "BillboardState".equals(name);
        });
        System.out.println("backend requests: " + AppRun.backend().requests());

        Dialog dialog = run.dialog();
        // A showing dialog has its own window, so its decor view is captured instead of the
        // activity's.
        View root = (dialog != null && dialog.isShowing()) ? dialog.getWindow().getDecorView() : run.activity.getWindow().getDecorView();
        // dialog is dereferenced only when root is not the activity decor view, which by the line
        // above means a showing dialog was chosen.
        System.out.println("on screen (" + (root == run.activity.getWindow().getDecorView() ? "window" : dialog.getClass().getSimpleName()) + "):");
        printTexts(root);

        // EXACTLY specs force an 800 by 480 layout whatever the emulated screen is, and the bitmap
        // below uses the same size so the drawing fills it exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 480);
        Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window written to target/start.png");
    }

    protected static void printTexts(View p_view) {
        // An invisible or gone view hides its whole subtree, so returning here also skips all of
        // its children.
        if (p_view.getVisibility() != View.VISIBLE)
            return;
        if (p_view instanceof TextView && ((TextView) p_view).getText().length() > 0)
            System.out.println("  " + ((TextView) p_view).getText());
        if (p_view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) p_view).getChildCount(); i++)
                printTexts(((ViewGroup) p_view).getChildAt(i));
    }
}
