package com.jalsator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalsator.commands.CommandMap;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.data.AsyncDataMultiHandler;
import com.jalsator.time.Time;
import com.jalsator.time.TimeBlock;
import com.jalsator.utils.Delegate;
import com.jalsator.utils.NumberFormatUtil;
import com.jalsator.utils.StringUtil;
import com.jalsator.utils.TimeUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import tv.freewheel.renderers.vast.util.StringUtils;

/** The framework's plain rules: formatting, parsing, time windows, the command map, the fan-out handler. */
public class RulesTest {

    @Test
    public void formatsAndParsesTextAndNumbers() {
        Locale.setDefault(Locale.US);
        assertEquals("1,234,567", NumberFormatUtil.addCommas(1234567));
        assertEquals("0", NumberFormatUtil.addCommas(-5));
        assertEquals("2k", NumberFormatUtil.abbreviate(2000));
        assertEquals("+1.5m", NumberFormatUtil.abbreviate(1500000));
        assertEquals("999", NumberFormatUtil.abbreviate(999));
        assertEquals("007", NumberFormatUtil.prefixWithZeros(7, 3));

        assertEquals("the quick...", StringUtil.ellipsize("the quick brown fox", 12));
        assertEquals("a-b-c", StringUtil.join(StringUtil.split("a,b,c", ","), "-"));
        assertEquals("", StringUtil.join(new String[0], "-"));
        assertEquals("Hello Big World", StringUtil.capitalizeFirstLetterOfWords("hello big world"));

        assertEquals(3723, TimeUtil.convertStringToSeconds("1:02:03"));
        assertEquals(90, TimeUtil.convertStringToSeconds("01:30"));
        assertEquals(300, TimeUtil.convertStringToSeconds("5m"));
        assertEquals(45, TimeUtil.convertStringToSeconds("45"));
        assertEquals(0, TimeUtil.convertStringToSeconds("soon"));

        assertEquals(7, StringUtils.parseInt("x", 7));
        assertEquals(Integer.valueOf(12), StringUtils.parseInteger("12"));
        assertNull(StringUtils.parseInteger(null));
        assertEquals(Double.valueOf(2.5), StringUtils.parseDouble(null, 2.5));
        assertEquals(Double.valueOf(0.25), StringUtils.parseDouble("0.25"));
        assertEquals(Boolean.TRUE, StringUtils.parseBoolean("TRUE"));
        assertTrue(StringUtils.isBlank("") && !StringUtils.isBlank(" "));
    }

    @Test
    public void timeBlocksKnowWhetherNowIsWithin() {
        Time t = Time.createFromString("7:05");
        assertEquals(7, t.hour);
        assertEquals(5, t.minutes);
        assertEquals(0, Time.createFromString("9").minutes);

        Calendar now = Calendar.getInstance();
        TimeBlock around = new TimeBlock(at(now, -30), at(now, 30)); // may span midnight
        assertTrue(around.isWithin());
        assertEquals(0, around.getTimeUntilStart());
        assertTrue(around.getTimeUntilEnd() > 25 * 60 && around.getTimeUntilEnd() <= 31 * 60);

        TimeBlock ahead = new TimeBlock(at(now, 60), at(now, 120));
        assertFalse(ahead.isWithin());
        assertTrue(ahead.getTimeUntilStart() > 58 * 60 && ahead.getTimeUntilStart() <= 60 * 60);
        assertEquals(0, ahead.getTimeUntilEnd());
    }

    private static Time at(Calendar p_now, int p_minutes) {
        Calendar c = (Calendar) p_now.clone();
        c.add(Calendar.MINUTE, p_minutes);
        return new Time(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    public static class Target {
        public String greet(String p_name, Integer p_times) { return p_name + p_times; }
    }

    @Test
    public void delegatesInvokeByNameAndCheckArguments() {
        Delegate<String> greet = new Delegate<>(new Target(), "greet", String.class, Integer.class);
        assertEquals("ann2", greet.invoke("ann", 2));
        try { greet.invoke("ann"); fail(); } catch (IllegalArgumentException e) { assertTrue(e.getMessage().contains("1 parameters")); }
        try { greet.invoke("ann", 2L); fail(); } catch (IllegalArgumentException e) { assertTrue(e.getMessage().contains("parameter 2")); }
        try { new Delegate<String>(new Target(), "missing"); fail(); } catch (IllegalArgumentException expected) { }
    }

    @Test
    public void commandMapRunsTheCommandAddedUnderAnId() {
        List<Object> ran = new ArrayList<>();
        CommandMap map = new CommandMap();
        map.add("save", ran::add);
        map.add("boom", p -> { throw new IllegalStateException(); });
        map.execute("save", "a");
        map.execute("boom", "b");
        map.execute("unknown", "c");
        map.remove("save");
        map.execute("save", "d");
        assertEquals(Arrays.asList("a"), ran);
    }

    static class Recorder extends AsyncDataHandler {
        List<String> calls = new ArrayList<>();
        @Override public void onStarted() { calls.add("started"); }
        @Override public void onSucceeded(Object p_response) { calls.add("ok " + p_response); }
        @Override public void onFailed(Throwable e) { calls.add("failed " + e.getMessage()); }
        @Override public void onFinished() { calls.add("finished"); }
    }

    @Test
    public void multiHandlerFansOneResultOutToEachHandlerOnce() {
        AsyncDataMultiHandler multi = new AsyncDataMultiHandler();
        Recorder a = new Recorder(), b = new Recorder();
        multi.add(a);
        multi.add(b);
        multi.add(a);
        multi.dispatchStarted();
        multi.dispatchSuccessAndFinished("x");
        assertEquals(Arrays.asList("started", "ok x", "finished"), a.calls);
        assertEquals(a.calls, b.calls);
        assertTrue(b.succeeded && "x".equals(b.data));

        multi.dispatchErrorAndFinished(new Exception("late"));
        assertEquals(3, a.calls.size());

        Recorder c = new Recorder() {
            @Override public void onSucceeded(Object p_response) { throw new IllegalStateException("bad"); }
        };
        multi.add(c);
        multi.dispatchSuccess("y");
        assertEquals(Arrays.asList("failed bad"), c.calls);
        assertFalse(c.succeeded);
    }
}
