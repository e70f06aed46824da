package com.jalsator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Xml;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.common.data.AdSize;
import com.jalsator.ads.common.data.decoders.AdJSONDecoder;
import com.jalsator.ads.common.data.decoders.AdSizeStringDecoder;
import com.jalsator.ads.common.data.decoders.ParamsJSONDecoder;
import com.jalsator.app.ScreenType;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.intents.URLIntent;
import com.jalsator.net.HTTPResponseHandler;
import com.jalsator.net.IStringDecoder;
import com.jalsator.net.json.IJSONValueSelector;
import com.jalsator.net.json.JSONPlatformValueSelector;
import com.jalsator.social.facebook.FacebookLikeCountXMLDecoder;
import com.jalsator.social.twitter.TweetCountJSONDecoder;
import com.jalsator.time.StopWatchTimer;
import com.jalsator.time.TimedCounter;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.time.events.TimerUpdatedEvent;
import com.jalsator.utils.CalendarUtil;
import com.jalsator.utils.RatingUtil;
import com.jalsator.utils.ZipUtil;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.SAXParserFactory;

/** Framework parts that run on Android: value selection by screen type, response decoding, intents, timers, unzipping. */
@RunWith(RobolectricTestRunner.class)
public class AndroidPartsTest {

    @Test
    public void platformSelectorPicksTheValueForTheScreenType() throws Throwable {
        // as AppConfigurator sets them up
        JSONPlatformValueSelector tablet = new JSONPlatformValueSelector(ScreenType.TABLET_LARGE);
        ParamsJSONDecoder.defaultValueSelector = tablet;
        AdJSONDecoder.defaultSizeSelector = new JSONPlatformValueSelector(ScreenType.TABLET_LARGE, new AdSizeStringDecoder());
        AdJSONDecoder.defaultStringSelector = tablet;

        String json = "{'ID':{'android_phone':'p1','android_tablet':'t1'},'sizes':{'android_phone':'320x50','android_tablet':'728x90,BANNER'},"
                + "'params':{'pos':{'default':'top'},'n':'plain'}}";
        Ad ad = (Ad) new AdJSONDecoder().decode(json);
        assertEquals("t1", ad.ID);
        assertEquals(2, ad.sizes.size());
        assertEquals(728, ad.sizes.get(0).width);
        assertEquals(AdSize.BANNER, ad.sizes.get(1));
        assertEquals("top", ad.params.getString("pos"));
        assertEquals("plain", ad.params.getString("n"));

        JSONObject sizes = new JSONObject(json).getJSONObject("sizes");
        IJSONValueSelector phone = new JSONPlatformValueSelector(ScreenType.TABLET_SMALL, new AdSizeStringDecoder());
        List<?> small = (List<?>) phone.get(sizes);
        assertEquals(50, ((AdSize) small.get(0)).height);
        assertEquals("a", new JSONPlatformValueSelector().get(new JSONObject("{'android':'a','default':'d'}")));
        assertNull(new JSONPlatformValueSelector().get(new JSONObject("{'ios':'i'}")));
    }

    static class Result extends AsyncDataHandler {
        Object value;
        Throwable error;
        @Override public void onSucceeded(Object p_response) { value = p_response; }
        @Override public void onFailed(Throwable e) { error = e; }
    }

    private Result respond(IStringDecoder p_decoder, String p_body) {
        Result result = new Result();
        HTTPResponseHandler handler = new HTTPResponseHandler(result, p_decoder);
        handler.setRequestURI(URI.create("http://127.0.0.1/count"));
        handler.sendStartMessage();
        handler.sendSuccessMessage(200, null, p_body.getBytes());
        handler.sendFinishMessage();
        long end = System.currentTimeMillis() + 5000;
        while (!result.finished && System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return result;
    }

    /** The device's expat parser, played by the JDK's. */
    @Implements(Xml.class)
    public static class ShadowXml {
        @Implementation
        public static void parse(String p_xml, ContentHandler p_handler) throws Exception {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(p_handler);
            reader.parse(new InputSource(new StringReader(p_xml)));
        }
    }

    @Test
    @Config(shadows = ShadowXml.class)
    public void responseHandlerDecodesTheBodyOffTheMainThread() {
        assertEquals(42, respond(new TweetCountJSONDecoder(), "{\"count\":42}").value);
        String xml = "<fql_query_response xmlns=\"http://api.facebook.com/1.0/\"><link_stat><total_count>7</total_count></link_stat></fql_query_response>";
        assertEquals(7, respond(new FacebookLikeCountXMLDecoder(), xml).value);

        Result bad = respond(new TweetCountJSONDecoder(), "{\"nope\":1}");
        assertNull(bad.value);
        assertTrue(bad.error instanceof RuntimeException);
    }

    @Test
    public void intentsOpenTheUrlTheStoreAndTheCalendar() {
        Application app = RuntimeEnvironment.getApplication();
        URLIntent.createAndStart(app, "http://example.com/a");
        assertEquals(Uri.parse("http://example.com/a"), shadowOf(app).getNextStartedActivity().getData());

        // no market app: the store's web page
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, info);
        RatingUtil.rate(app);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
        shadowOf(app).checkActivities(false);

        assertFalse(CalendarUtil.canAddItemToCalendar(app));
        CalendarUtil.addItemToCalendar(app, "Show", "desc", 1000L, 2000L);
        Intent event = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("Show", event.getStringExtra("title"));
        assertEquals(2000L, event.getLongExtra("endTime", 0));
    }

    private static void pass(long p_ms) throws InterruptedException {
        Thread.sleep(p_ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(p_ms));
    }

    @Test
    public void timedCounterCountsOnlyTapsWithinTheDelay() throws Exception {
        int[] reached = {0};
        TimedCounter counter = new TimedCounter(3, 40);
        counter.setHandler(() -> reached[0]++);
        counter.increment();
        counter.increment();
        counter.increment();
        assertEquals(1, reached[0]);

        counter.increment();
        counter.increment();
        pass(80);
        counter.increment();
        counter.increment();
        assertEquals(1, reached[0]);
        counter.increment();
        assertEquals(2, reached[0]);
    }

    public static class Events {
        public List<String> seen = new ArrayList<>();
        @Subscribe public void on(TimerUpdatedEvent p_event) { seen.add("update"); }
        @Subscribe public void on(TimerCompletedEvent p_event) { seen.add("done"); }
    }

    @Test
    public void stopWatchTimerTicksUntilItsDuration() throws Exception {
        Events events = new Events();
        StopWatchTimer timer = new StopWatchTimer(1000);
        timer.registerListener(events);
        timer.start();
        pass(300);
        assertEquals(List.of("update"), events.seen);
        pass(900);
        assertEquals("done", events.seen.get(events.seen.size() - 1));
        assertFalse(timer.isRunning());

        Events none = new Events();
        StopWatchTimer zero = new StopWatchTimer(0);
        zero.registerListener(none);
        zero.start();
        assertEquals(List.of("done"), none.seen);
    }

    @Test
    public void unzipWritesEntriesAndSkipsThoseOutsideTheFolder() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[] {"index.html", "js/app.js", "../evil.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
                zip.closeEntry();
            }
        }
        File root = new File(Files.createTempDirectory("zip").toFile(), "content");
        ZipUtil.unzip(root, new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals("js/app.js", new String(Files.readAllBytes(new File(root, "js/app.js").toPath())));
        assertTrue(new File(root, "index.html").exists());
        assertFalse(new File(root.getParentFile(), "evil.txt").exists());
    }
}
