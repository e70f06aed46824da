package com.zenritec.anything;

import static org.junit.Assert.*;

import com.zenritec.anything.data.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineSaveTest extends LikesOfflineRun {

    /** YES in the save dialog; the zip is still there after the next card is played. */
    @Test
    public void yesInTheSaveDialogPingsStoresTheItemAndKeepsItsZip() {
        Content card = toPreviousCard();
        like(true);
        // The checks run after the next card is played, so they show the saved zip outlives
        // leaving the card, not just the dialog's answer.
        playNext();

        assertTrue(requested("POST /save { \"cardId\": \"" + card.contentID + "\""));
        assertEquals(card.contentURL, model.getOfflines().get(0).contentURL);
        assertTrue(model.isOfflineContent(card.contentURL));
        assertTrue(zip(card).exists());
    }
}
