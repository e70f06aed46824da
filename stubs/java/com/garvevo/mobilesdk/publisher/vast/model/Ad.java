// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.vast.model;

import com.garvevo.mobilesdk.publisher.vast.model.creatives.Linear;

/**
 * One ad of a VAST document: its linear (video) creative.
 */
public class Ad {

    private final Linear m_linear;

    public Ad(Linear p_linear) {
        m_linear = p_linear;
    }

    public Linear getLinear() {
        return m_linear;
    }
}
