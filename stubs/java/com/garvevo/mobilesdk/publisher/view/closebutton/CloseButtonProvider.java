// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.view.closebutton;

import android.content.Context;
import android.widget.Button;

/**
 * Supplies the button that closes a resized ad.
 */
public abstract class CloseButtonProvider {

    public abstract Button getCloseButton(Context p_activityContext);
}
