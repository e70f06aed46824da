/*
 * Checks the one-a-day rule for rate feedback: a Model injected through the application's
 * dependency setup answers canSubmitRateInfo, while the test moves the stored submit time in
 * AppPrefs to just inside and just outside a day before now.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;

import com.google.inject.Inject;
import com.jalsator.app.BaseApplication;
import com.zenritec.anything.preferences.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rule the rate/feedback screen rests on: one feedback a day. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRuleTest {

    public static class Holder { @Inject Model model; }

    @Test
    public void feedbackIsRefusedFor24HoursAfterASubmit() {
        Holder holder = new Holder();
        ((BaseApplication) RuntimeEnvironment.getApplication()).setupDependencies(holder);
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        // A day is 86,400,000 ms; now - day + 60000 puts the last submit one minute short of a day
        // ago, and now - day - 1000 puts it one second past a day.
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();

        assertTrue(holder.model.canSubmitRateInfo());
        prefs.setRateSubmitTime(now - day + 60000);
        assertFalse(holder.model.canSubmitRateInfo());
        prefs.setRateSubmitTime(now - day - 1000);
        assertTrue(holder.model.canSubmitRateInfo());
    }
}
