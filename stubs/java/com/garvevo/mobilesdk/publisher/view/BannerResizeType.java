// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.view;

/**
 * Inline: the banner grows in the layout. Overlay: the banner is drawn above the layout.
 */
public enum BannerResizeType {
    INLINE,
    OVERLAY
}
