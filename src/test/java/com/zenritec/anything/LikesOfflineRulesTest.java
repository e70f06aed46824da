/*
 * Checks two Model rules by posting events straight onto the shared bus, with no screen involved.
 * The likes list is expected to keep only the 20 newest distinct items. The offline limit is
 * expected to turn on once 19 items are saved.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;

import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.LikeEvent;
import com.zenritec.anything.events.OfflineEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the likes and offline screens rest on, on the app's Model and its managers. */
@RunWith(RobolectricTestRunner.class)
public class LikesOfflineRulesTest {

    Model model;

    @Before
    public void setUp() {
        model = LikesOfflineRun.model();
    }

    Content item(int p_i) {
        Content item = new Content();
        item.contentURL = "http://localhost:8089/zip/u" + p_i;
        return item;
    }

    @Test
    public void likesKeepTheLast20AndARepeatedLikeIsStoredOnce() {
        EventManager.bus.post(new LikeEvent(item(0)));
        // A second like of the same URL must not add an entry, so the size stays at 1.
        EventManager.bus.post(new LikeEvent(item(0)));
        assertEquals(1, model.getLikes().size());
        // Twenty more distinct likes (items 1 to 20) make 21 in all. With a cap of 20, the oldest
        // one, item 0, is the one expected to drop out.
        for (int i = 1; i < 21; i++) {
            EventManager.bus.post(new LikeEvent(item(i)));
        }
        assertEquals(20, model.getLikes().size());
        assertFalse(model.isContentLiked(item(0).contentURL));
        assertTrue(model.isContentLiked(item(20).contentURL));
    }

    @Test
    public void theOfflineLimitIsReachedAt19() {
        // The limit is checked before each save, so it must stay false with 0 through 18 items
        // saved and turn true only after the 19th.
        for (int i = 0; i < 19; i++) {
            assertFalse(model.isOfflineLimitReached());
            EventManager.bus.post(new OfflineEvent(item(i)));
        }
        assertTrue(model.isOfflineLimitReached());
    }
}
