// Stand-in for the Tune attribution SDK (not served by any registry): only the members this app calls.
package com.tune;

import android.content.Context;

/**
 * Attribution tracker. Nothing is sent anywhere.
 */
public class Tune {

    private Tune() {
    }

    public static Tune init(Context p_context, String p_advertiserId, String p_conversionKey) {
        return new Tune();
    }
}
