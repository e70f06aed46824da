/*
 * Turns a log track's parameters into one pipe-separated contentdebug string, adds live network
 * and online state, and sends it as an EventInteraction action.
 */
package com.zenritec.anything.analytics.handlers.omniture;

import android.content.Context;

import com.zenritec.anything.Model;
import com.zenritec.anything.analytics.tracks.LogTrack;
import com.jalsator.app.BaseApplication;
import com.jalsator.utils.NetworkUtil;
import com.google.inject.Inject;

import java.util.Hashtable;

public class LogHandler extends AbstractOmnitureTrackHandler {

    public static final String ID = LogTrack.TYPE;

    @Inject
    protected Model m_model;

    /**
     * Dependencies, including m_model, are injected only after the base constructor has run, so
     * track relies on construction having finished.
     */
    public LogHandler(Context pContext) {
        super(pContext);
        ((BaseApplication) pContext.getApplicationContext()).setupDependencies(this);
    }

    @Override
    public void track(Hashtable<String, Object> pParams) {

        Hashtable<String, Object> params = getBaseParams();

        // Ten fields in fixed order; absent keys become na, and the last field has no trailing
        // pipe.
        String value = "";

        // With only location home and message content_ready:
        // home|content_ready|<type>|<speed>|online|na|na|na|na|na.
        value += pParams.containsKey("location") ? pParams.get("location") + "|" : "na|";
        value += pParams.containsKey("message") ? pParams.get("message") + "|" : "na|";
        value += NetworkUtil.getNetworkType(m_context) + "|";
        value += NetworkUtil.getNetworkSpeed(m_context) + "|";
        value += !m_model.getIsOffline() ? "online|" : "offline|";
        value += pParams.containsKey("contentID") ? pParams.get("contentID") + "|" : "na|";
        value += pParams.containsKey("contentType") ? pParams.get("contentType") + "|" : "na|";
        value += pParams.containsKey("url") ? pParams.get("url") + "|" : "na|";
        value += pParams.containsKey("elapsedTime") ? pParams.get("elapsedTime") + "|" : "na|";
        value += pParams.containsKey("failureReason") ? pParams.get("failureReason") : "na";

        params.put("contentdebug", value);
        params.put("EventInteraction", 1);
        trackAction("EventInteraction", params);

    }
}
