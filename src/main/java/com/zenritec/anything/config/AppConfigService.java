/*
 * Fetches remote data over a shared AsyncHttpClient and passes the result to an AsyncDataHandler
 * through HTTPResponseHandler: load decodes the response with AppConfigJSONDecoder, and
 * loadHTMLContent decodes it as a plain string.
 */
package com.zenritec.anything.config;

import android.content.Context;

import com.jalsator.ads.freewheel.FreeWheelConfigJSONDecoder;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.HTTPResponseHandler;
import com.jalsator.net.StringDecoder;
import com.jalsator.net.json.JSONObjectPlatformValueSelector;
import com.jalsator.utils.AppUtil;
import com.loopj.android.http.AsyncHttpClient;

public class AppConfigService
{
    protected AsyncHttpClient m_client;

    public AppConfigService(AsyncHttpClient p_client)
    {
        m_client = p_client;
    }

    public void load(Context p_context,String p_URL,AsyncDataHandler p_handler)
    {
        // Sets the shared static selector from the device's screen type before the request starts,
        // so it is in place when the response is decoded; it stays set for later decodes.
        FreeWheelConfigJSONDecoder.defaultValueSelector=new JSONObjectPlatformValueSelector(AppUtil.getScreenType(p_context));

        m_client.get(p_URL, new HTTPResponseHandler(p_handler,new AppConfigJSONDecoder()));
    }

    public void loadHTMLContent(Context p_context,String p_URL,AsyncDataHandler p_handler)
    {
        m_client.get(p_URL,new HTTPResponseHandler(p_handler,new StringDecoder()));
    }
}
