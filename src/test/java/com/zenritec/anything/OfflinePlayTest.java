package com.zenritec.anything;

import static org.junit.Assert.*;

import com.zenritec.anything.data.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflinePlayTest extends LikesOfflineRun {

    /** J18: back in the app with the network off, the billboard serves the saved items from their zips. */
    @Test
    public void offlineTheBillboardServesTheSavedItemsFromTheirZips() {
        Content first = toPreviousCard();
        like(true);
        Content second = playNext();
        like(true);

        run.controller.pause();
        networkOff();
        AppRun.backend().clearRequests();
        run.controller.resume();
        run.waitFor("the billboard", () -> "BillboardState".equals(run.stateName()));

        assertEquals(first.contentID, ready().contentID);
        assertEquals(first.contentID, playNext().contentID);
        assertEquals(second.contentID, playNext().contentID);
        assertFalse(requested("GET /zip/" + first.contentID));
        assertFalse(requested("GET /zip/" + second.contentID));
        assertFalse(requested("POST /view"));
    }
}
