package com.garvevo.mobilesdk.publisher.view.closebutton;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.HashSet;

/**
 * @highlevel This {@link CloseButtonProvider} is used to create a {@link Button}
 * from any xml, inflate it programmatically, or what is the same thing add it <br>
 * This {@link Button} is used as {@link CloseButtonProvider} for Resizing an Ad<br>
 */
public class UserCloseButtonProvider extends CloseButtonProvider {

    // Contains the hashcodes for all the close buttons, added by the user
    private static HashSet<Integer> closeButtonHashcodes;
    private Button userCloseButton;

    static {
        closeButtonHashcodes = new HashSet<Integer>();
    }

    /**
     * Creates a new {@link UserCloseButtonProvider}.
     */
    public UserCloseButtonProvider(Button userCloseButton) {
        // You can not reuse the same close button for different instance
        if (closeButtonHashcodes.contains(userCloseButton.hashCode())) {
            throw new IllegalArgumentException("You can not use the same close button in multiple configurations.");
        }

        closeButtonHashcodes.add(userCloseButton.hashCode());
        this.userCloseButton = userCloseButton;
    }

    @Override
    public Button getCloseButton(Context activityContext) {
        removeFromPreviousParent();
        return userCloseButton;
    }

    // Remove the close button from its parent hierarchy.
    private void removeFromPreviousParent() {

        if (userCloseButton.getParent() != null) {
            ViewGroup parent = (ViewGroup) userCloseButton.getParent();
            parent.removeView(userCloseButton);
        }
    }
}
