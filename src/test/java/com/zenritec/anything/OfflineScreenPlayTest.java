package com.zenritec.anything;

import static org.junit.Assert.*;

import com.zenritec.anything.data.Content;
import com.zenritec.anything.ui.menu.offline.UIOfflineScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineScreenPlayTest extends LikesOfflineRun {

    /** J17: tapping a saved item makes it the billboard's next card. */
    @Test
    public void tappingASavedItemMakesItTheNextCard() {
        UIOfflineScreen screen = toOfflineScreen();
        Content second = model.getOfflines().get(1);

        grid(screen).getChildAt(1).performClick();
        run.waitFor("the billboard", () -> "BillboardState".equals(run.stateName()));

        assertEquals(second.contentID, ready().contentID);
        assertEquals(second.contentID, playNext().contentID);
    }
}
