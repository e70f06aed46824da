package com.garvevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garvevo.mobilesdk.publisher.bridge.JSBridgeImplementation;
import com.garvevo.mobilesdk.publisher.bridge.JSBridgeInjectionBuilderFactory;
import com.garvevo.mobilesdk.publisher.bridge.controllers.DisplayController;
import com.garvevo.mobilesdk.publisher.bridge.controllers.PictureSaver;
import com.garvevo.mobilesdk.publisher.bridge.controllers.UtilityController;
import com.garvevo.mobilesdk.publisher.model.internal.AdType;
import com.garvevo.mobilesdk.publisher.model.internal.ResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeType;
import com.garvevo.mobilesdk.publisher.view.closebutton.UserCloseButtonProvider;
import com.garvevo.mobilesdk.publisher.view.internal.ResizeStrategy;
import com.garvevo.mobilesdk.publisher.view.internal.RichMediaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The Garvevo fragment: the bridge's hand-over, the picture saver's paths, the resize strategy, the user's close button. */
@RunWith(RobolectricTestRunner.class)
public class GarvevoTest {

    private final List<String> m_calls = new ArrayList<>();

    private <T> T recorder(Class<T> p_type) {
        InvocationHandler record = (proxy, method, args) -> m_calls.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
        return p_type.cast(Proxy.newProxyInstance(p_type.getClassLoader(), new Class<?>[] {p_type}, record));
    }

    @Test
    public void bridgeHandsEachCallToItsController() {
        JSBridgeImplementation bridge = new JSBridgeImplementation(recorder(UtilityController.class), recorder(DisplayController.class)) {
            @Override public JSBridgeInjectionBuilderFactory getJSBridgeInjectionBuilderFactory() { return null; }
        };
        bridge.showAlert("hi");
        bridge.activate("shake");
        bridge.deactivate("shake");
        bridge.makeCall("555");
        bridge.sendMail("a@b", "s", "b");
        bridge.sendSMS("555", "t");
        bridge.storePicture("p");
        bridge.onImageSize(3, 4);
        bridge.vibrate("100");
        bridge.show();
        bridge.hide();
        bridge.close();
        bridge.useCustomClose(true);
        bridge.open("u", true, false, true);
        bridge.openMap("m", false);
        bridge.playVideo("v", true, false, true, false, new int[] {1, 2}, "s", "e");
        assertEquals(Arrays.asList("showAlert[hi]", "activate[shake]", "deactivate[shake]", "makeCall[555]", "sendMail[a@b, s, b]",
                "sendSMS[555, t]", "storePicture[p]", "onImageSize[3, 4]", "vibrate[100]", "show", "hide", "close",
                "useCustomClose[true]", "open[u, true, false, true]", "openMap[m, false]",
                "playVideo[v, true, false, true, false, [1, 2], s, e]"), m_calls);
    }

    private AlertDialog ask(PictureSaver p_saver, String p_url, Activity p_activity) throws Exception {
        p_saver.storePicture(p_url, p_activity);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void answer(AlertDialog p_dialog, int p_button) {
        p_dialog.getButton(p_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pictureSaverAsksThenSavesDownloadsOrOpensTheCamera() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity), new ViewGroup.LayoutParams(100, 100));
        PictureSaver saver = new PictureSaver(m_calls::add);
        BackendServer server = BackendServer.start(0);
        String url = server.url() + "/img/c001.png";

        saver.storePicture(null, activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        answer(ask(saver, url, activity), DialogInterface.BUTTON_NEGATIVE);
        answer(ask(saver, url, activity), DialogInterface.BUTTON_POSITIVE); // storage not mounted
        assertEquals(Arrays.asList("mraid.fireErrorEvent('Cancelled by user.','storePicture');",
                "mraid.fireErrorEvent('Error occurred.','storePicture');"), m_calls);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AlertDialog dialog = ask(saver, url, activity);
        assertEquals("The ad wants to save a picture to your device.", shadowOf(dialog).getMessage().toString());
        answer(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(pictures, "c001.png").length() > 0);

        answer(ask(saver, " mraid://screenshot ", activity), DialogInterface.BUTTON_POSITIVE);
        answer(ask(saver, "mraid://screenshot", activity), DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(pictures, "Screenshot1.jpg").length() > 0);
        assertTrue(new File(pictures, "Screenshot2.jpg").length() > 0);

        answer(ask(saver, "mraid://photo", activity), DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(2, m_calls.size());
        server.stop();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void resizeFollowsThePublishersTypeAndUndoesOnFailure() {
        RichMediaView banner = new RichMediaView(Robolectric.buildActivity(Activity.class).setup().get()) {
            @Override public BannerResizeProperties notifyWillResize(BannerResizeProperties p_properties) {
                return new BannerResizeProperties(BannerResizeType.OVERLAY);
            }
            @Override public void injectJavaScriptIntoWebView(String p_script) { m_calls.add(p_script); }
        };
        banner.setLayoutParams(new ViewGroup.LayoutParams(320, 50));
        ResizeProperties asked = new ResizeProperties();
        asked.setWidth(200); // pixels, as an inline ad gives them
        asked.setHeight(100);

        ResizeStrategy strategy = new ResizeStrategy(banner);
        strategy.resize(AdType.GARVEVO_SIMPLE, asked);
        assertTrue(strategy.isBannerResized());
        assertEquals(200, banner.getLayoutParams().width);
        assertEquals(100, banner.getLayoutParams().height);

        strategy.resize(null, asked);
        assertEquals(320, banner.getLayoutParams().width);
        assertTrue(m_calls.get(0).startsWith("mraid.fireErrorEvent(") && m_calls.get(0).endsWith(",'resize');"));
        assertTrue(!strategy.isBannerResized());
    }

    @Test
    public void closeButtonIsTakenFromItsParentAndNotShared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(button);
        assertSame(button, new UserCloseButtonProvider(button).getCloseButton(activity));
        assertNull(button.getParent());
        try { new UserCloseButtonProvider(button); fail(); } catch (IllegalArgumentException expected) { }
    }
}
