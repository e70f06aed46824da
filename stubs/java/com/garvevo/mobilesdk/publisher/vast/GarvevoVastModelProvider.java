// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.vast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garvevo.mobilesdk.publisher.vast.model.Ad;
import com.garvevo.mobilesdk.publisher.vast.model.VastResponse;
import com.garvevo.mobilesdk.publisher.vast.model.creatives.Linear;
import com.garvevo.mobilesdk.publisher.vast.model.creatives.MediaFile;

import java.util.Collections;

/**
 * Provides the VAST model of the video ads of a configuration. No ad server is asked: the answer is built from
 * the configuration itself, one ad whose linear creative has one media file at
 * "http://" + domain + "/" + alias + ".mp4". Without a domain or an alias the answer is onError().
 * The callback is posted on the main looper, as a network answer would arrive.
 */
public class GarvevoVastModelProvider {

    private final Handler m_handler = new Handler(Looper.getMainLooper());

    public GarvevoVastModelProvider(Context p_context) {
    }

    public void fetchVastModel(GarvevoVideoConfiguration p_configuration, int p_adPosition,
                               final GarvevoVastModelProviderCallback p_callback) {
        final String domain = p_configuration.getDomain();
        final String alias = p_configuration.getAlias();

        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (domain == null || alias == null) {
                    p_callback.onError();
                    return;
                }

                MediaFile mediaFile = new MediaFile("http://" + domain + "/" + alias + ".mp4");
                Linear linear = new Linear(Collections.singletonList(mediaFile));
                p_callback.onVastModelProvided(new VastResponse(Collections.singletonList(new Ad(linear))));
            }
        });
    }
}
