/*
 * Walks through the offline screen after two cards have been saved. It checks the first tile's
 * title and image, deletes that item through the confirm dialog, reopens the screen and plays the
 * remaining item with a tap. Last, it destroys the activity, posts a list-change event, and
 * expects the grid's adapter not to react.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.TextView;

import com.jalsator.widget.UIImage;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.OfflineChangedEvent;
import com.zenritec.anything.services.ContentService;
import com.zenritec.anything.ui.menu.offline.UIOfflineScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineScreenTest extends LikesOfflineRun {

    /** Saved items with image and title; delete asks, YES removes them and their files; cross goes back; a tap plays. */
    @Test
    public void offlineScreenListsDeletesGoesBackAndPlaysATappedItem() {
        UIOfflineScreen screen = toOfflineScreen();
        // Copied so the expectations keep the original saved order after the delete changes the
        // model's list.
        List<Content> saved = List.copyOf(model.getOfflines());
        View first = grid(screen).getChildAt(0);
        assertEquals(saved.get(0).actionWord, ((TextView) first.findViewById(R.id.text)).getText().toString());
        // The image may arrive later than the tile, so the test waits for it rather than asserting
        // at once.
        run.waitFor("the card image", () -> ((UIImage) first.findViewById(R.id.image)).getDrawable() != null);

        first.findViewById(R.id.deleteBtn).performClick();
        answer("Delete?", true);
        // The grid drops to one tile once the change reaches the screen.
        run.waitFor("the list to change", () -> grid(screen).getChildCount() == 1);

        assertFalse(model.isOfflineContent(saved.get(0).contentURL));
        assertFalse(zip(saved.get(0)).exists());
        // Both the zip and the unpacked content folder must be gone.
        assertFalse(new File(ContentService.getStoredContentPath(run.activity, saved.get(0).contentURL)).exists());
        assertEquals(saved.get(1).actionWord, ((TextView) grid(screen).getChildAt(0).findViewById(R.id.text)).getText().toString());

        screen.findViewById(R.id.crossBtn).performClick();
        // Reopening after the cross shows the screen can be entered again with its grid filled.
        openOfflineScreen();
        grid(screen).getChildAt(0).performClick();
        reach("BillboardState");
        assertEquals(saved.get(1).contentID, ready().contentID);
        assertEquals(saved.get(1).contentID, playNext().contentID);

        // the activity is destroyed (as on a rotation): its screen leaves the bus
        int[] changes = {0};
        // Counts onChanged calls on the adapter. After destroy, a change event must leave the
        // count at 0.
        grid(screen).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { changes[0]++; }
        });
        run.controller.pause().stop().destroy();
        EventManager.bus.post(new OfflineChangedEvent());
        assertEquals(0, changes[0]);
    }
}
