/*
 * Checks liking the previous card through the LikesOfflineRun steps. The model records the like
 * and the save dialog is answered NO. A like request naming the card reaches the backend, and the
 * heart shows selected and labelled. No offline copy or save request follows.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.zenritec.anything.data.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LikeTest extends LikesOfflineRun {

    /** The heart on the previous card; NO in the save dialog keeps nothing. */
    @Test
    public void likeThePreviousCardPingsStoresShowsItLikedAndAsksToSave() {
        Content card = toPreviousCard();
        like(null);

        assertTrue(model.isContentLiked(card.contentURL));
        answer("Save for offline?", false);
        run.waitFor("the like ping", () -> requested("POST /like { \"cardId\": \"" + card.contentID + "\""));
        assertTrue(prev(R.id.likeBtn).isSelected());
        assertEquals(run.activity.getString(R.string.ui_liked), ((TextView) prev(R.id.likedLabel)).getText().toString());
        assertTrue(model.getOfflines().isEmpty());
        assertFalse(requested("POST /save"));
    }
}
