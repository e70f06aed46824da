// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.vast;

/**
 * The kinds of linear (video) ads.
 */
public enum AdType {
    PRE_ROLL
}
