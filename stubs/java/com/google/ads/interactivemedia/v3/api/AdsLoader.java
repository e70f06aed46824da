// Stand-in for the Google IMA SDK (not served by any registry): only the types this app names (it calls no member).
package com.google.ads.interactivemedia.v3.api;

/**
 * Only used as a field type; no member is called.
 */
public interface AdsLoader {
}
