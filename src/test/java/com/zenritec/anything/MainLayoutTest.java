/*
 * Inflates the main layout with a created MainController's inflater and checks that each id the
 * controller looks up resolves to the expected view type. It also checks that the privacy web view
 * sits directly in the frame and holds its close button.
 */
package com.zenritec.anything;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.zenritec.anything.ui.billboard.next.UINextContent;
import com.zenritec.anything.ui.billboard.prev.UIPostLikeBuffer;
import com.zenritec.anything.ui.billboard.prev.UIPrevContent;
import com.zenritec.anything.ui.content.UIContent;
import com.zenritec.anything.ui.menu.filters.UIFilterScreen;
import com.zenritec.anything.ui.menu.mainmenu.UIMainMenu;
import com.zenritec.anything.ui.menu.offline.UIOfflineScreen;
import com.zenritec.anything.ui.menu.settings.UISettingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainLayoutTest {

    @Test
    public void mainHoldsEveryScreenTheControllerLooksUp() {
        MainController activity = Robolectric.buildActivity(MainController.class).create().get();
        // The layout is inflated fresh and without a parent, so the check covers the layout file
        // itself, apart from whatever the activity attached in onCreate.
        FrameLayout root = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.main, null, false);

        assertTrue(root.findViewById(R.id.content) instanceof UIContent);
        assertTrue(root.findViewById(R.id.frame) instanceof FrameLayout);
        assertTrue(root.findViewById(R.id.billboard) instanceof UINextContent);
        assertTrue(root.findViewById(R.id.postlike_buffer) instanceof UIPostLikeBuffer);
        assertTrue(root.findViewById(R.id.previous) instanceof UIPrevContent);
        assertTrue(root.findViewById(R.id.mainMenu) instanceof UIMainMenu);
        assertTrue(root.findViewById(R.id.offlineScreen) instanceof UIOfflineScreen);
        assertTrue(root.findViewById(R.id.filterScreen) instanceof UIFilterScreen);
        assertTrue(root.findViewById(R.id.settingScreen) instanceof UISettingScreen);
        View privacy = root.findViewById(R.id.privacyWebView);
        // The privacy view must be a direct child of the frame; being somewhere else under the
        // root is not enough.
        assertTrue(privacy.getParent() == root.findViewById(R.id.frame));
        assertTrue(privacy.findViewById(R.id.privacyCloseBtn) != null);
    }
}
