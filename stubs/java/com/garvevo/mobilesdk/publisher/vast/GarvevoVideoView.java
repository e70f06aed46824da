// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.vast;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * The video ad player view. It has no media player: play() reports the ad as played to its end at once,
 * posted on the main looper, as the end of a real playback would arrive: first the
 * {@link MediaPlayer.OnCompletionListener} (with a null player), then
 * {@link VideoViewListener#onLinearAdStopped(AdType)} with {@link AdType#PRE_ROLL}.
 * stop() drops an end not yet reported and never reports one itself.
 */
public class GarvevoVideoView extends FrameLayout {

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private GarvevoVideoConfiguration m_videoConfiguration;
    private VideoViewListener m_videoViewListener;
    private MediaPlayer.OnErrorListener m_onErrorListener;
    private MediaPlayer.OnCompletionListener m_onCompletionListener;
    private String m_videoUri;
    private Runnable m_pendingEnd;

    public GarvevoVideoView(Context p_context) {
        super(p_context);
    }

    public void setVideoConfiguration(GarvevoVideoConfiguration p_configuration) {
        m_videoConfiguration = p_configuration;
    }

    public void setVideoViewListener(VideoViewListener p_listener) {
        m_videoViewListener = p_listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener p_listener) {
        m_onErrorListener = p_listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener p_listener) {
        m_onCompletionListener = p_listener;
    }

    public void setVideoURI(String p_uri) {
        m_videoUri = p_uri;
    }

    public void play() {
        if (m_pendingEnd != null) {
            return;
        }

        m_pendingEnd = new Runnable() {
            @Override
            public void run() {
                m_pendingEnd = null;

                if (m_onCompletionListener != null) {
                    m_onCompletionListener.onCompletion(null);
                }
                if (m_videoViewListener != null) {
                    m_videoViewListener.onLinearAdStopped(AdType.PRE_ROLL);
                }
            }
        };
        m_handler.post(m_pendingEnd);
    }

    public void stop() {
        if (m_pendingEnd != null) {
            m_handler.removeCallbacks(m_pendingEnd);
            m_pendingEnd = null;
        }
    }
}
