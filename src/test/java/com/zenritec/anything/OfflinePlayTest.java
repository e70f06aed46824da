package com.zenritec.anything;

import static org.junit.Assert.*;

import com.zenritec.anything.data.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflinePlayTest extends LikesOfflineRun {

    /** With the network off the billboard serves the saved items from their zips; the offline screen's index. */
    @Test
    public void offlineTheBillboardServesTheSavedItemsFromTheirZips() {
        Content first = toPreviousCard();
        like(true);
        Content second = playNext();
        like(true);

        run.controller.pause();
        // The network goes off between pause and resume, so on resuming the app sees the device
        // offline.
        networkOff();
        // Requests are cleared, so the checks at the end cover only the offline run.
        AppRun.backend().clearRequests();
        run.controller.resume();
        reach("BillboardState");

        // Offline, the billboard plays the saved items in the order they were saved: first, then
        // second.
        assertEquals(first.contentID, ready().contentID);
        assertEquals(first.contentID, playNext().contentID);
        assertEquals(second.contentID, model.getCurrentContent().contentID);
        // a tap on the offline screen's first item hands OfflineState the index it expects: that item plays next
        prev(R.id.menuBtn).performClick();
        grid(openOfflineScreen()).getChildAt(0).performClick();
        reach("BillboardState");
        assertEquals(first.contentID, ready().contentID);
        assertEquals(first.contentID, playNext().contentID);
        // Both items play from their saved zips, so neither zip is fetched and no view is posted.
        assertFalse(requested("GET /zip/" + first.contentID));
        assertFalse(requested("GET /zip/" + second.contentID));
        assertFalse(requested("POST /view"));
    }
}
