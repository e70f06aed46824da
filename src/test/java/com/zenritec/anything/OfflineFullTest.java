/*
 * Fills the offline list with 19 items through bus events, then likes the previous card and
 * answers YES to the save question. With the list full, a second dialog appears, and its YES opens
 * the offline screen. The list stays at 19 and no save request is sent.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;

import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.OfflineEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineFullTest extends LikesOfflineRun {

    /** The save dialog with 19 items saved: the "content full" dialog, YES leads to the offline screen. */
    @Test
    public void withTheOfflineListFullTheContentFullDialogLeadsToTheOfflineScreen() {
        toPreviousCard();
        for (int i = 0; i < 19; i++) {
            Content item = new Content();
            // Distinct URLs, so each event is meant to add its own entry.
            item.contentURL = AppRun.backend().url() + "/zip/x" + i;
            EventManager.bus.post(new OfflineEvent(item));
        }
        // null leaves the save dialog open, so the two dialogs can be answered in order below.
        like(null);
        answer("Save for offline?", true);
        answer("Offline list full", true);
        reach("OfflineState");

        assertEquals(0f, run.activity.findViewById(R.id.offlineScreen).getY(), 0f);
        assertEquals(19, model.getOfflines().size());
        assertFalse(requested("POST /save"));
    }
}
