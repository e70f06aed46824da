// Stand-in for the Crosswalk SDK (not served by any registry): only the members this app calls.
package org.xwalk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A web view without a renderer or JavaScript engine.
 * <ul>
 * <li>{@link #load(String, String)} of a page records its URL and then, posted on the main looper as a
 * renderer would report it, calls the resource client's {@code onLoadFinished(view, url)}.</li>
 * <li>{@code load("javascript:...")} and {@link #evaluateJavascript(String, ValueCallback)} run nothing: the
 * script is recorded (without the "javascript:" prefix), see {@link #getExecutedScripts()}.</li>
 * <li>Objects given to {@link #addJavascriptInterface(Object, String)} are kept, so that a test can act as the
 * page through {@link #getJavascriptInterface(String)}.</li>
 * </ul>
 */
public class XWalkView extends FrameLayout {

    private static final String k_JAVASCRIPT_SCHEME = "javascript:";

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, Object> m_javascriptInterfaces = new HashMap<String, Object>();
    private final ArrayList<String> m_executedScripts = new ArrayList<String>();
    private XWalkResourceClient m_resourceClient;
    private String m_loadedUrl;
    private Runnable m_pendingLoadFinished;
    private boolean m_destroyed;

    public XWalkView(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs);
    }

    public void setResourceClient(XWalkResourceClient p_client) {
        m_resourceClient = p_client;
    }

    public void addJavascriptInterface(Object p_object, String p_name) {
        m_javascriptInterfaces.put(p_name, p_object);
    }

    /**
     * Loads a page, or records a "javascript:" URL as an executed script. The content argument is ignored.
     */
    public void load(final String p_url, String p_content) {
        if (m_destroyed || p_url == null) {
            return;
        }

        if (p_url.startsWith(k_JAVASCRIPT_SCHEME)) {
            m_executedScripts.add(p_url.substring(k_JAVASCRIPT_SCHEME.length()));
            return;
        }

        cancelPendingLoadFinished();
        m_loadedUrl = p_url;
        m_pendingLoadFinished = new Runnable() {
            @Override
            public void run() {
                m_pendingLoadFinished = null;
                if (!m_destroyed && m_resourceClient != null) {
                    m_resourceClient.onLoadFinished(XWalkView.this, p_url);
                }
            }
        };
        m_handler.post(m_pendingLoadFinished);
    }

    /**
     * Records the script; the callback, if any, gets "null" (the result of a script without a value) on the main looper.
     */
    public void evaluateJavascript(String p_script, final ValueCallback<String> p_callback) {
        if (m_destroyed) {
            return;
        }

        m_executedScripts.add(p_script);

        if (p_callback != null) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    p_callback.onReceiveValue("null");
                }
            });
        }
    }

    /**
     * Stops the current load: a load-finished notification not yet delivered is dropped.
     */
    public void stopLoading() {
        cancelPendingLoadFinished();
    }

    public void onDestroy() {
        cancelPendingLoadFinished();
        m_destroyed = true;
    }

    // - Accessors for tests (not part of the Crosswalk API).

    /** The URL of the last page given to load(), or null. */
    public String getLoadedUrl() {
        return m_loadedUrl;
    }

    /** The object added under this name by addJavascriptInterface(), or null. */
    public Object getJavascriptInterface(String p_name) {
        return m_javascriptInterfaces.get(p_name);
    }

    /** Every script given to evaluateJavascript() or load("javascript:..."), oldest first. */
    public List<String> getExecutedScripts() {
        return Collections.unmodifiableList(m_executedScripts);
    }

    private void cancelPendingLoadFinished() {
        if (m_pendingLoadFinished != null) {
            m_handler.removeCallbacks(m_pendingLoadFinished);
            m_pendingLoadFinished = null;
        }
    }
}
