/*
 * Base for Adobe Analytics handlers: the constructor builds app-wide fields once, getBaseParams
 * starts a fresh per-event table with orientation and placeholder values, and subclasses add their
 * own keys before sending through trackAppState or trackAction, which merge in the persistent
 * fields.
 */
package com.zenritec.anything.analytics.handlers.omniture;

import android.content.Context;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.zenritec.anything.R;
import com.jalsator.analytics.ITrackHandler;
import com.jalsator.utils.AppUtil;

import java.util.HashMap;
import java.util.Hashtable;

public abstract class AbstractOmnitureTrackHandler implements ITrackHandler {


    protected Context m_context;
    protected HashMap<String, String> m_persistentParams;

    public AbstractOmnitureTrackHandler(Context pContext) {
        m_context = pContext;

        m_persistentParams = new HashMap<>();
        m_persistentParams.put("AppName", pContext.getString(R.string.omniture_app_name));
        m_persistentParams.put("BusinessUnit", pContext.getString(R.string.omniture_business_unit));
        // Joins the Adobe SDK version and the app versionName with a colon.
        m_persistentParams.put("SdkVersion", Config.getVersion() + ":" + AppUtil.getPackageInfo(pContext).versionName);
    }

    protected Hashtable<String, Object> getBaseParams() {

        Hashtable<String, Object> result = new Hashtable<String, Object>();
        // Any orientation other than landscape, including undefined, is reported as portrait.
        result.put("Orientation", m_context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");
        result.put("Mvpd", "no mvpd set");
        result.put("AdobeHashid", "no mvpd set");

        return result;
    }

    protected void trackAppState(String pAppState, Hashtable<String, Object> pCtxData) {
        // Merged last, so these keys overwrite same-named keys in the caller's table, which is
        // itself modified.
        pCtxData.putAll(m_persistentParams);
        Analytics.trackState(pAppState, pCtxData);
    }

    protected void trackAction(String pAction, Hashtable<String, Object> pCtxData) {
        pCtxData.putAll(m_persistentParams);
        Analytics.trackAction(pAction, pCtxData);
    }
}
