/*
 * Goes to the previous card and calls like with false, then with null, then expects no like for
 * that card's content URL, an empty likes list and an unselected like button.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;

import com.zenritec.anything.data.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnlikeTest extends LikesOfflineRun {

    /** The heart on a liked card. */
    @Test
    public void unlikeALikedCardRemovesTheLike() {
        Content card = toPreviousCard();
        like(false);
        like(null);

        assertFalse(model.isContentLiked(card.contentURL));
        assertTrue(model.getLikes().isEmpty());
        assertFalse(prev(R.id.likeBtn).isSelected());
    }
}
