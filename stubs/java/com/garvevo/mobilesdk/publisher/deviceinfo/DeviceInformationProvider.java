// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.deviceinfo;

import android.content.Context;

/**
 * Facts about the device.
 */
public class DeviceInformationProvider {

    private final Context m_context;

    public DeviceInformationProvider(Context p_context) {
        m_context = p_context;
    }

    /**
     * @return the logical density of the screen (1 for 160 dpi)
     */
    public float getScreenDensity() {
        return m_context.getResources().getDisplayMetrics().density;
    }
}
