/*
 * Plain JUnit tests, with no Android runtime, for the framework's pure helpers. The cases cover
 * number and text formatting, time parsing, time blocks measured against the real clock,
 * reflective delegates, the tracking queue, the command map and the multi-handler. Each test
 * builds its own objects. The one shared setting is the default locale, which the formatting test
 * changes.
 */
package com.jalsator;

import static org.junit.Assert.*;

import android.app.Activity;

import com.jalsator.analytics.ITracker;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.commands.CommandMap;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.data.AsyncDataMultiHandler;
import com.jalsator.time.Time;
import com.jalsator.time.TimeBlock;
import com.jalsator.utils.*;

import org.junit.Test;

import java.util.*;

import tv.freewheel.renderers.vast.util.StringUtils;

/** The framework's plain rules: formatting, parsing, time windows, the command map, the fan-out handler. */
public class RulesTest {

    @Test
    public void formatsAndParsesTextAndNumbers() {
        // Fixes the default locale so the thousands separator is a comma and the decimal mark is a
        // dot.
        Locale.setDefault(Locale.US);
        assertEquals("1,234,567", NumberFormatUtil.addCommas(1234567));
        assertEquals("2k", NumberFormatUtil.abbreviate(2000));
        assertEquals("+1.5m", NumberFormatUtil.abbreviate(1500000));
        assertEquals("007", NumberFormatUtil.prefixWithZeros(7, 3));
        // The limit of 12 includes the dots: 'the quick' is 9 characters plus '...'.
        assertEquals("the quick...", StringUtil.ellipsize("the quick brown fox", 12));
        assertEquals("a-b-c", StringUtil.join(StringUtil.split("a,b,c", ","), "-"));
        assertEquals("Hello Big World", StringUtil.capitalizeFirstLetterOfWords("hello big world"));
        // Leading and doubled spaces are kept as they are.
        assertEquals(" Hello  World", StringUtil.capitalizeFirstLetterOfWords(" hello  world"));
        // 1:02:03 gives 3600 + 120 + 3 = 3723 seconds, and 5m gives 300. Text that cannot be read
        // gives 0.
        assertEquals(3723, TimeUtil.convertStringToSeconds("1:02:03"));
        assertEquals(300, TimeUtil.convertStringToSeconds("5m"));
        assertEquals(0, TimeUtil.convertStringToSeconds("soon"));
        assertEquals(7, StringUtils.parseInt("x", 7));
        assertNull(StringUtils.parseInteger(null));
        assertEquals(Double.valueOf(2.5), StringUtils.parseDouble(null, 2.5));
        // Case is ignored for 'true'. A word such as 'yes' gives null rather than false.
        assertEquals(Boolean.TRUE, StringUtils.parseBoolean("TRUE"));
        assertNull(StringUtils.parseBoolean("yes"));
    }

    /**
     * Builds a Time for the hour and minute that lie the given number of minutes from now.
     * Calendar.add carries into the neighbouring day, and the seconds are dropped.
     */
    private static Time at(Calendar p_now, int p_minutes) {
        Calendar c = (Calendar) p_now.clone();
        c.add(Calendar.MINUTE, p_minutes);
        return Time.createFromString(c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
    }

    @Test
    public void timeBlocksKnowWhetherNowIsWithin() {
        Calendar now = Calendar.getInstance();
        TimeBlock around = new TimeBlock(at(now, -30), at(now, 30)); // may span midnight
        assertTrue(around.isWithin());
        assertEquals(0, around.getTimeUntilStart());
        // The times are in seconds. The loose bounds absorb the dropped seconds and the time the
        // test takes to run.
        assertTrue(around.getTimeUntilEnd() > 25 * 60 && around.getTimeUntilEnd() <= 31 * 60);
        TimeBlock ahead = new TimeBlock(at(now, 60), at(now, 120));
        assertFalse(ahead.isWithin());
        assertTrue(ahead.getTimeUntilStart() > 58 * 60 && ahead.getTimeUntilStart() <= 60 * 60);
    }

    @Test
    public void delegatesTakePrimitivesNullsAndSubclasses() {
        // The method is looked up by name and parameter types. int.class matches charAt's
        // primitive parameter, so charAt(1) on 'abc' gives 'b'.
        assertEquals(Character.valueOf('b'), new Delegate<Character>("abc", "charAt", int.class).invoke(1));
        Delegate<Boolean> equals = new Delegate<>("abc", "equals", Object.class);
        assertEquals(Boolean.TRUE, equals.invoke("abc"));
        // A null argument still reaches equals(Object), which answers false.
        assertEquals(Boolean.FALSE, equals.invoke((Object) null));
    }

    @Test(timeout = 10000)
    public void queuedTracksGoOutOnceInTheirOrder() {
        List<String> sent = new ArrayList<>();
        TrackingManager tracking = new TrackingManager();
        // Tracks made before any tracker exists, queued or not, are held. They go out once, in
        // order, when the first tracker is added; 'c' is then sent straight away.
        tracking.track("a", null);
        tracking.queued(true);
        tracking.track("b", null);
        tracking.queued(false); // no tracker yet: both wait
        tracking.addTracker("r", new ITracker() {
            @Override public void setActivityState(Activity p_context, ActivityLifeCycleState p_state) {}
            @Override public void track(String p_ID, Hashtable<String, Object> p_data) { sent.add(p_ID); }
        });
        tracking.track("c", null);
        assertEquals(List.of("a", "b", "c"), sent);
    }

    /**
     * Logs every callback in order; failures are logged by their message.
     */
    static class Recorder extends AsyncDataHandler {
        List<Object> calls = new ArrayList<>();
        @Override public void onSucceeded(Object p_response) { calls.add(p_response); }
        @Override public void onFailed(Throwable e) { calls.add(e.getMessage()); }
        @Override public void onFinished() { calls.add("finished"); }
    }

    @Test
    public void commandsAndHandlersGetWhatIsMeantForThem() {
        List<Object> ran = new ArrayList<>();
        CommandMap map = new CommandMap();
        map.add("save", ran::add);
        map.add("boom", p -> { throw new IllegalStateException(); });
        map.execute("save", "a");
        map.execute("boom", "b");
        // Only 'save' ran. A command that throws and a name with no command both return without
        // failing the test.
        map.execute("unknown", "c");
        assertEquals(List.of("a"), ran);

        AsyncDataMultiHandler multi = new AsyncDataMultiHandler();
        Recorder a = new Recorder(), b = new Recorder() {
            @Override public void onSucceeded(Object p_response) { throw new IllegalStateException("bad"); }
        };
        multi.add(a);
        // Adding the same handler twice still delivers each call once.
        multi.add(a);
        multi.dispatchSuccessAndFinished("x");
        // After success and finished, a later dispatch does not reach handler a.
        multi.dispatchSuccess("late");
        assertEquals(List.of("x", "finished"), a.calls);
        multi.add(b);
        // An exception thrown from onSucceeded comes back to the same handler as onFailed,
        // carrying its message 'bad'.
        multi.dispatchSuccess("y");
        assertEquals(List.of("bad"), b.calls);
    }
}
