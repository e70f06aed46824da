/*
 * Checks a first start: once the intro video is ended, the terms dialog must show while the state
 * is ConfigState, and the backend must have received playlist and filters requests.
 */
package com.zenritec.anything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenritec.anything.ui.dialog.UITermsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartLoadsConfigAndShowsTerms() {
        AppRun run = AppRun.start();
        run.finishIntroVideo();

        run.waitFor("the terms dialog", () -> run.dialog() instanceof UITermsDialog && run.dialog().isShowing());

        assertEquals("ConfigState", run.stateName());
        // startsWith lets any query string follow the path.
        assertTrue(AppRun.backend().requests().stream().anyMatch(r -> r.startsWith("GET /playlist")));
        assertTrue(AppRun.backend().requests().stream().anyMatch(r -> r.startsWith("GET /filters")));
    }
}
