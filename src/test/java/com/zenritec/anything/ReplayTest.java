/*
 * Taps replay on the previous card and expects that card to load as the next one. The request log
 * is cleared first, so playing it with a swipe must send a fresh view request for it.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;

import com.zenritec.anything.data.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest extends LikesOfflineRun {

    /** Replay on the previous card. */
    @Test
    public void replayMakesThePreviousCardTheNextOneAndASwipePlaysIt() {
        Content card = toPreviousCard();
        run.waitFor("no gesture lock", () -> !model.getGestureLocked());
        prev(R.id.replayBtn).performClick();
        run.idle();

        assertEquals(card.contentID, ready().contentID);
        AppRun.backend().clearRequests();
        assertEquals(card.contentID, playNext().contentID);
        assertTrue(requested("POST /view { \"cardId\": \"" + card.contentID + "\""));
    }
}
