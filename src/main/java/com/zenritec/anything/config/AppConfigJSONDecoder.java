/*
 * Turns the app configuration JSON into an AppConfig. The string input first has trailing commas
 * before a closing brace stripped, and the parsed object is then read field by field. Any missing
 * required entry aborts decoding with a RuntimeException that carries only the original message.
 */
package com.zenritec.anything.config;

import com.zenritec.anything.config.decoders.RequirementsDecoder;
import com.zenritec.anything.services.decoders.ContentJSONDecoder;
import com.jalsator.analytics.omniture.OmnitureConfigJSONDecoder;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

public class AppConfigJSONDecoder extends AbstractJSONDecoder<AppConfig> {

    @Override
    public Object decode(String p_input) throws Throwable {
        // Removes a comma that sits between a closing brace and a following closing brace and
        // keeps any whitespace between them, so {"a":{"b":1},} becomes {"a":{"b":1}}; commas after
        // arrays or plain values are left alone.
        return super.decode(p_input.replaceAll("\\},(\\s*\\})", "}$1"));
    }

    @Override
    public AppConfig decode(JSONObject p_input) throws RuntimeException {
        AppConfig data = new AppConfig();

        try {

            JSONObject services = p_input.getJSONObject("services");
            JSONObject content = services.getJSONObject("content");
            // fails early when introContent is missing
            content.getJSONObject("introContent");

            // The get calls throw when their key is absent, so analytics.omniture, the top-level
            // page paths, requirements and sponsorTrackPath are required, while every optString
            // field falls back to an empty string.
            data.analytics = new OmnitureConfigJSONDecoder().decode(p_input.getJSONObject("analytics").getJSONObject("omniture"));
            data.deepLinkPath = content.optString("deeplinkPath");
            data.contentByIDPath = content.optString("contentByIDPath");
            // The content list URL is taken from the playlistPath key.
            data.contentPath = content.optString("playlistPath");
            data.faqPath = p_input.getString("faqPath");
            data.interfacePath = content.optString("interfacePath");
            // Only the value under the 16_9 key of the intro content is decoded.
            data.introContent = new ContentJSONDecoder().decode(content.getJSONObject("introContent").optString("16_9"));
            data.introLikeContentURL = content.optString("introLikeContentURL");
            data.legalPath = p_input.getString("legalPath");
            data.likePath = content.optString("likePath");
            data.privacyPolicyPath = p_input.getString("privacyPolicyPath");
            data.requirements = new RequirementsDecoder().decode(content.getJSONObject("requirements"));
            // sponsorTrackPath is an object keyed per platform, and only its android entry is
            // used.
            data.sponsorTrackPath = content.getJSONObject("sponsorTrackPath").optString("android");
            data.termsOfUsePath = p_input.getString("termsOfUsePath");
            data.verifyPath = content.optString("verifyPath");
            data.viewPath = content.optString("viewPath");
            data.savePath = content.optString("savePath");
            data.feedbackPath = content.optString("feedbackPath");
            data.audienceToolPath = content.optString("audienceToolPath");
            data.adWorkPath = content.optString("adWorkPath");
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }

        return data;
    }


}
