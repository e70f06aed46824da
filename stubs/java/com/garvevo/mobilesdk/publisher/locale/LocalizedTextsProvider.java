// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.locale;

import android.content.Context;

/**
 * The texts the SDK shows to the user. Only English texts are known.
 */
public class LocalizedTextsProvider {

    public String getText(Context p_context, TextResources p_text) {
        return p_text.m_english;
    }

    public enum TextResources {
        TXT_STORE_SCREENSHOT_ALERT("The ad wants to save a screenshot to your device."),
        TXT_TAKE_PHOTO_ALERT("The ad wants to take a photo."),
        TXT_STORE_PICTURE_ALERT("The ad wants to save a picture to your device."),
        TXT_CONFIRM("Allow"),
        TXT_DONT_ALLOW("Don't allow");

        private final String m_english;

        TextResources(String p_english) {
            m_english = p_english;
        }
    }
}
