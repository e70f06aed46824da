// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.model.internal;

/**
 * The rich media standards an ad can be written for.
 */
public enum AdType {
    GARVEVO_SIMPLE,
    ORMMA,
    MRAID
}
