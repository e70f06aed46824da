/*
 * Robolectric tests for the ad bridge, the picture saver and the resize strategy. Each test writes
 * into one shared list, m_calls. Three sources feed it: proxy controllers that log every method
 * call, the saver's script callback, and a banner that captures injected scripts. The assertions
 * compare that list, in order, against the expected calls.
 */
package com.garvevo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvevo.mobilesdk.publisher.bridge.*;
import com.garvevo.mobilesdk.publisher.bridge.controllers.*;
import com.garvevo.mobilesdk.publisher.model.internal.*;
import com.garvevo.mobilesdk.publisher.view.*;
import com.garvevo.mobilesdk.publisher.view.internal.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.*;

import backend.BackendServer;

/** The Garvevo fragment: the bridge's hand-over, the picture saver's paths and the resize strategy. */
@RunWith(RobolectricTestRunner.class)
public class GarvevoTest {

    /**
     * Ordered log that every fake in this class appends to; the assertions read it back.
     */
    private final List<String> m_calls = new ArrayList<>();
    /**
     * A real activity created and set up once per test instance, used as the dialog host and the
     * screenshot source.
     */
    private final Activity m_activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds a dynamic proxy of an interface. Each call is logged as the type's first letter, the
     * method name and, if there are arguments, Arrays.deepToString of them. For example,
     * showAlert("hi") on UtilityController logs UshowAlert[hi], and show() on DisplayController
     * logs Dshow.
     */
    private <T> T recorder(Class<T> p_type) {
        return p_type.cast(Proxy.newProxyInstance(p_type.getClassLoader(), new Class<?>[] {p_type},
                (proxy, method, args) -> m_calls.add(p_type.getSimpleName().charAt(0) + method.getName() + (args == null ? "" : Arrays.deepToString(args)))));
    }

    @Test
    public void bridgeHandsEachCallToItsController() {
        // The injection builder factory is stubbed to null so the anonymous bridge can be built.
        // The expected log below pins which calls reach the utility controller (U) and which reach
        // the display controller (D), with their arguments passed through unchanged.
        JSBridge bridge = new JSBridgeImplementation(recorder(UtilityController.class), recorder(DisplayController.class)) {
            @Override public JSBridgeInjectionBuilderFactory getJSBridgeInjectionBuilderFactory() { return null; }
        };
        bridge.showAlert("hi"); bridge.activate("a"); bridge.deactivate("a"); bridge.makeCall("5"); bridge.sendMail("m", "s", "b");
        bridge.sendSMS("5", "t"); bridge.storePicture("p"); bridge.onImageSize(3, 4); bridge.vibrate("9"); bridge.show(); bridge.hide();
        bridge.close(); bridge.useCustomClose(true); bridge.open("u", true, false, true); bridge.openMap("m", false);
        bridge.playVideo("v", true, false, true, false, new int[] {1, 2}, "s", "e");
        assertEquals("[UshowAlert[hi], Uactivate[a], Udeactivate[a], UmakeCall[5], UsendMail[m, s, b], UsendSMS[5, t], UstorePicture[p], "
                + "UonImageSize[3, 4], Uvibrate[9], Dshow, Dhide, Dclose, DuseCustomClose[true], Dopen[u, true, false, true], "
                + "DopenMap[m, false], DplayVideo[v, true, false, true, false, [1, 2], s, e]]", m_calls.toString());
    }

    /**
     * Starts a store request, clicks the given button on the newest dialog, then drains the main
     * looper so work posted by the click has finished before the caller asserts.
     */
    private void answer(PictureSaver p_saver, String p_url, int p_button) throws Exception {
        p_saver.storePicture(p_url, m_activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(p_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pictureSaverAsksThenSavesDownloadsOrOpensTheCamera() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // Gives the activity a 100 by 100 content view before any screenshot is requested.
        m_activity.setContentView(new FrameLayout(m_activity), new ViewGroup.LayoutParams(100, 100));
        PictureSaver saver = new PictureSaver(m_calls::add);
        // Local backend that serves the image. The last path segment of the URL, c001.png, is the
        // file name checked in Pictures later.
        BackendServer server = BackendServer.start(0);
        String url = server.url() + "/img/c001.png";

        // A null URL opens no dialog at all.
        saver.storePicture(null, m_activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Declining logs 'Cancelled by user.'. Accepting while external storage is not yet mounted
        // logs 'Error occurred.'. Both are mraid error events tagged storePicture.
        answer(saver, url, AlertDialog.BUTTON_NEGATIVE);
        answer(saver, url, AlertDialog.BUTTON_POSITIVE); // storage not mounted
        assertEquals(List.of("mraid.fireErrorEvent('Cancelled by user.','storePicture');",
                "mraid.fireErrorEvent('Error occurred.','storePicture');"), m_calls);

        // Once storage is mounted, an accepted download is written to Pictures under its URL's
        // file name.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        answer(saver, url, AlertDialog.BUTTON_POSITIVE);
        assertEquals("The ad wants to save a picture to your device.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(new File(pictures, "c001.png").length() > 0);
        // Two screenshot requests, the first padded with spaces, leave a Screenshot2.jpg in
        // Pictures.
        answer(saver, " mraid://screenshot ", AlertDialog.BUTTON_POSITIVE);
        answer(saver, "mraid://screenshot", AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(pictures, "Screenshot2.jpg").length() > 0);
        // The photo URL starts the still-image camera instead of saving a file. The log still
        // holds only the two earlier errors, so none of the successful requests added a script.
        answer(saver, "mraid://photo", AlertDialog.BUTTON_POSITIVE);
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(m_activity).getNextStartedActivity().getAction());
        assertEquals(2, m_calls.size());
        server.stop();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void resizeFollowsThePublishersTypeAndUndoesOnFailure() {
        // A one-element array lets the anonymous banner read a resize type that the test changes
        // later.
        BannerResizeType[] wanted = {BannerResizeType.OVERLAY};
        RichMediaView banner = new RichMediaView(m_activity) {
            // The publisher hook ignores the properties it receives and answers with whatever type
            // is in wanted[0].
            @Override public BannerResizeProperties notifyWillResize(BannerResizeProperties p_properties) {
                return new BannerResizeProperties(wanted[0]);
            }
            @Override public void injectJavaScriptIntoWebView(String p_script) { m_calls.add(p_script); }
        };
        banner.setLayoutParams(new ViewGroup.LayoutParams(320, 50));
        ResizeProperties asked = new ResizeProperties();
        asked.setWidth(200); // pixels from an inline ad: 100 dip for the overlay the publisher wants
        asked.setHeight(100);
        ResizeStrategy strategy = new ResizeStrategy(banner);
        // For this ad type the 200 is applied as pixels, so the banner becomes 200 wide and is
        // marked resized.
        strategy.resize(AdType.GARVEVO_SIMPLE, asked);
        assertTrue(strategy.isBannerResized());
        assertEquals(200, banner.getLayoutParams().width);

        // A null ad type makes the resize fail. The banner goes back to its original 320 width, is
        // no longer marked resized, and an mraid error event ending in 'resize' is injected.
        strategy.resize(null, asked);
        assertEquals(320, banner.getLayoutParams().width);
        assertFalse(strategy.isBannerResized());
        assertTrue(m_calls.get(0).startsWith("mraid.fireErrorEvent(") && m_calls.get(0).endsWith(",'resize');"));

        wanted[0] = BannerResizeType.INLINE;
        // For an MRAID ad the same 200 is read as dip, so at density 2 the width becomes 400
        // pixels.
        strategy.resize(AdType.MRAID, asked); // dip from an MRAID ad
        assertEquals(400, banner.getLayoutParams().width);
    }
}
