/*
 * Robolectric tests for framework parts that need Android classes. The cases cover platform-keyed
 * JSON selection, decoding a response body on its way to a data handler, the web fallback for
 * rating, the tap counter and stopwatch, sound players and the network speed. The response test
 * swaps the platform's XML parser for the JDK's through a shadow. The timing tests move both the
 * real clock and the main looper forward together.
 */
package com.jalsator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Xml;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.common.data.AdSize;
import com.jalsator.ads.common.data.decoders.*;
import com.jalsator.app.ScreenType;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.HTTPResponseHandler;
import com.jalsator.net.IStringDecoder;
import com.jalsator.net.json.IJSONValueSelector;
import com.jalsator.net.json.JSONPlatformValueSelector;
import com.jalsator.social.facebook.FacebookLikeCountXMLDecoder;
import com.jalsator.social.twitter.TweetCountJSONDecoder;
import com.jalsator.sound.SoundManager;
import com.jalsator.time.StopWatchTimer;
import com.jalsator.time.TimedCounter;
import com.jalsator.time.events.*;
import com.jalsator.utils.NetworkUtil;
import com.jalsator.utils.RatingUtil;
import com.zenritec.anything.R;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.xml.sax.*;

import java.io.StringReader;
import java.net.URI;
import java.time.Duration;
import java.util.*;

import javax.xml.parsers.SAXParserFactory;

/** Framework parts on Android: choosing by screen type, decoding responses, the store fallback, timers, sounds, the network speed. */
@RunWith(RobolectricTestRunner.class)
public class AndroidPartsTest {

    @Test
    public void platformSelectorPicksTheValueForTheScreenType() throws Throwable {
        JSONPlatformValueSelector tablet = new JSONPlatformValueSelector(ScreenType.TABLET_LARGE); // as AppConfigurator sets them
        // These are static defaults shared by every decoder, so setting them here also affects
        // later decodes in the same JVM.
        ParamsJSONDecoder.defaultValueSelector = tablet;
        AdJSONDecoder.defaultSizeSelector = new JSONPlatformValueSelector(ScreenType.TABLET_LARGE, new AdSizeStringDecoder());
        AdJSONDecoder.defaultStringSelector = tablet;
        // org.json accepts the single quotes. With TABLET_LARGE the android_tablet branches win:
        // ID t1, and '728x90,BANNER' becomes a 728-wide size followed by the BANNER constant. pos
        // has only a 'default' key, and that value is used. n is a plain string and is taken as
        // is.
        String json = "{'ID':{'android_phone':'p1','android_tablet':'t1'},'sizes':{'android_phone':'320x50','android_tablet':'728x90,BANNER'},"
                + "'params':{'pos':{'default':'top'},'n':'plain'}}";
        Ad ad = (Ad) new AdJSONDecoder().decode(json);
        assertEquals("t1", ad.ID);
        assertEquals(728, ad.sizes.get(0).width);
        assertEquals(AdSize.BANNER, ad.sizes.get(1));
        assertEquals("top", ad.params.getString("pos"));
        assertEquals("plain", ad.params.getString("n"));

        // TABLET_SMALL takes the phone branch of the same sizes: '320x50' gives height 50.
        IJSONValueSelector small = new JSONPlatformValueSelector(ScreenType.TABLET_SMALL, new AdSizeStringDecoder());
        assertEquals(50, ((List<AdSize>) small.get(new JSONObject(json).get("sizes"))).get(0).height);
        // A selector built with no screen type picks the 'android' key over 'default'.
        assertEquals("a", new JSONPlatformValueSelector().get((Object) new JSONObject("{'android':'a','default':'d'}")));
        // Spaces around the x and after commas are accepted. 'axb' matches neither a number pair
        // nor a known name and is dropped, leaving two sizes.
        List<AdSize> spaced = (List<AdSize>) new AdSizeStringDecoder().decode("300 x 250, BANNER, axb");
        assertEquals(2, spaced.size());
        assertEquals(250, spaced.get(0).height);
        assertEquals(AdSize.BANNER, spaced.get(1));
    }

    /** The device's expat parser, played by the JDK's. */
    @Implements(Xml.class)
    public static class ShadowXml {
        /**
         * Parses the whole string with a namespace-aware SAX reader, sending its events straight
         * to the given handler.
         */
        @Implementation
        public static void parse(String p_xml, ContentHandler p_handler) throws Exception {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(p_handler);
            reader.parse(new InputSource(new StringReader(p_xml)));
        }
    }

    /**
     * Keeps the last outcome it receives: the decoded value on success, the Throwable on failure.
     */
    static class Result extends AsyncDataHandler {
        Object value;
        @Override public void onSucceeded(Object p_response) { value = p_response; }
        @Override public void onFailed(Throwable e) { value = e; }
    }

    /**
     * Drives the handler the way a request would: start, then a 200 success with the body. It then
     * steps the main looper in 10 ms slices until the handler reports finished or 5 seconds of
     * wall-clock time pass, and it checks that processing has ended.
     */
    private Object respond(IStringDecoder p_decoder, String p_body) {
        Result result = new Result();
        HTTPResponseHandler handler = new HTTPResponseHandler(result, p_decoder);
        handler.setRequestURI(URI.create("http://127.0.0.1/count"));
        handler.sendStartMessage();
        handler.sendSuccessMessage(200, null, p_body.getBytes());
        for (long end = System.currentTimeMillis() + 5000; !result.finished && System.currentTimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertFalse(result.processing);
        return result.value;
    }

    @Test
    @Config(shadows = ShadowXml.class)
    public void responseHandlerHandsOnTheDecodedBody() {
        assertEquals(42, respond(new TweetCountJSONDecoder(), "{\"count\":42}"));
        assertEquals(7, respond(new FacebookLikeCountXMLDecoder(),
                "<fql_query_response xmlns=\"http://api.facebook.com/1.0/\"><link_stat><total_count>7</total_count></link_stat></fql_query_response>"));
        // A body without the count key reaches onFailed, and the value is a RuntimeException.
        assertTrue(respond(new TweetCountJSONDecoder(), "{\"nope\":1}") instanceof RuntimeException);
    }

    @Test
    public void ratingFallsBackToTheStoresWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true); // no market app
        // Registers only a browser for this package's store web page, so rate has nowhere else to
        // go but that page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        RatingUtil.rate(app);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    /**
     * Sleeps for real and advances the main looper by the same amount, so both clock readings and
     * posted callbacks see the time pass.
     */
    private static void pass(long p_ms) throws InterruptedException {
        Thread.sleep(p_ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(p_ms));
    }

    public static class Events {
        public List<String> seen = new ArrayList<>();
        @Subscribe public void on(TimerUpdatedEvent p_event) { seen.add("update"); }
        @Subscribe public void on(TimerCompletedEvent p_event) { seen.add("done"); }
    }

    @Test
    public void timersCountTapsAndTimeOut() throws Exception {
        int[] reached = {0};
        // Three taps within 40 ms fire the handler. Five quick taps fire it once.
        TimedCounter counter = new TimedCounter(3, 40);
        counter.setHandler(() -> reached[0]++);
        for (int i = 0; i < 5; i++)
            counter.increment();
        pass(80); // the 2 late taps expire
        // After the expiry counting starts again, so two taps are not enough and the third fires
        // the handler a second time.
        counter.increment();
        counter.increment();
        assertEquals(1, reached[0]);
        counter.increment();
        assertEquals(2, reached[0]);

        Events events = new Events();
        // A 1000 ms stopwatch. After 300 ms exactly one update has been posted; by 1200 ms the
        // last event is the completion and the timer has stopped.
        StopWatchTimer timer = new StopWatchTimer(1000);
        timer.registerListener(events);
        timer.start();
        pass(300);
        assertEquals(List.of("update"), events.seen);
        pass(900);
        assertEquals("done", events.seen.get(events.seen.size() - 1));
        assertFalse(timer.isRunning());
    }

    @Test
    public void soundsPausedResumeAndStoppedOnesAreReleased() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every fake player reports a 1000 ms duration, and each player's shadow is collected in
        // creation order.
        ShadowMediaPlayer.setMediaInfoProvider(p_source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((p_player, p_shadow) -> players.add(p_shadow));
        SoundManager sounds = new SoundManager(RuntimeEnvironment.getApplication());
        // Played with the flags (true, false), the same combination that stopLoopingSounds ends at
        // the bottom of this test.
        sounds.playByResourceID(R.raw.sound_flip_cube, true, false);
        sounds.pauseAll();
        sounds.resumeAll();
        assertEquals(State.STARTED, players.get(0).getState());
        sounds.stopAll();
        // stopAll releases the player, so it ends in END rather than STOPPED.
        assertEquals(State.END, players.get(0).getState());

        sounds.playByResourceID(R.raw.sound_flip_cube, false, true);
        sounds.stopCurrentBackgroundSound();
        assertEquals(State.END, players.get(1).getState());
        sounds.playByResourceID(R.raw.sound_flip_cube, true, false);
        // Each play creates its own player: three in all.
        assertEquals(3, players.size());
        sounds.stopLoopingSounds();
        assertEquals(State.END, players.get(2).getState());
    }

    @Test
    public void networkSpeedIsUnknownWithoutANetwork() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network, the speed reads 'unknown'.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("unknown", NetworkUtil.getNetworkSpeed(app));
    }
}
