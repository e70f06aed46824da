// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.vast.model;

import java.util.List;

/**
 * A VAST document: its ads.
 */
public class VastResponse {

    private final List<Ad> m_ads;

    public VastResponse(List<Ad> p_ads) {
        m_ads = p_ads;
    }

    public List<Ad> getAds() {
        return m_ads;
    }
}
