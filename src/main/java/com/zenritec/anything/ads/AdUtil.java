/*
 * Wraps the library's Google placement lookup and writes the app version into the returned ad's
 * appvers parameter; configure must run first, as it sets both fields.
 */
package com.zenritec.anything.ads;

import android.content.Context;

import com.zenritec.anything.config.AdsConfig;
import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.google.config.GoogleAdConfig;
import com.jalsator.utils.AppUtil;

public class AdUtil {

    protected GoogleAdConfig m_config;
    protected String m_version;

    public void configure(Context pContext, AdsConfig pConfig) {
        m_config = pConfig.google;
        m_version = AppUtil.getPackageInfo(pContext).versionName;
    }

    public Ad getPlacement(String pName) {

        Ad result = com.jalsator.ads.google.utils.AdUtil.getPlacement(m_config, pName);

        if (result != null && result.params.containsKey("appvers")) {

            String version = result.params.getString("appvers");

            // Edits the ad's params in place; e.g. "v${APP_VERSION}" with versionName 2.1 becomes
            // "v2.1".
            result.params.putString("appvers", version.replace("${APP_VERSION}", m_version));

        }

        return result;
    }


}
