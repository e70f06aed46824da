// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.vast;

import com.garvevo.mobilesdk.publisher.vast.model.VastResponse;

/**
 * Answer of {@link GarvevoVastModelProvider#fetchVastModel}, delivered on the main thread.
 */
public interface GarvevoVastModelProviderCallback {

    void onVastModelProvided(VastResponse p_vastResponse);

    void onError();
}
