// Stand-in for the FreeWheel ad SDK (not served by any registry): only the members this app calls.
package tv.freewheel.ad;

import android.content.Context;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;

/**
 * Entry point of the ad SDK. No server is contacted: contexts answer their requests themselves.
 */
public class AdManager implements IAdManager {

    private static AdManager m_instance;

    private final Context m_context;

    private AdManager(Context p_context) {
        m_context = p_context;
    }

    public static synchronized IAdManager getInstance(Context p_context) {
        if (m_instance == null) {
            Context appContext = p_context.getApplicationContext();
            m_instance = new AdManager(appContext != null ? appContext : p_context);
        }
        return m_instance;
    }

    /**
     * Ignored here, unlike the real SDK, which requests ads there.
     */
    @Override
    public void setServer(String p_server) {
    }

    @Override
    public void setNetwork(int p_networkId) {
    }

    @Override
    public IAdContext newContext() {
        return new AdContext(m_context);
    }
}
