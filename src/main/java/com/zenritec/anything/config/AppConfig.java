/*
 * Plain container for app settings: an analytics config, intro content, a set of path strings and
 * a requirements map, all public fields set from outside.
 */
package com.zenritec.anything.config;

import com.zenritec.anything.data.Content;
import com.jalsator.analytics.omniture.OmnitureConfig;

import java.util.HashMap;
import java.util.HashSet;

public class AppConfig
{
    public OmnitureConfig analytics;
    public Content introContent;
    public String introLikeContentURL;
    /**
     * The path strings and other object fields start null, since the constructor assigns only
     * requirements.
     */
    public String deepLinkPath;
    public String contentByIDPath;
    public String contentPath;
    public String faqPath;
    public String legalPath;
    public String interfacePath;
    public String likePath;
    public String verifyPath;
    public String viewPath;
    public String savePath;
    public String privacyPolicyPath;
    public String audienceToolPath;
    public String sponsorTrackPath;
    public String termsOfUsePath;
    public String feedbackPath;
    public String adWorkPath;
    /**
     * Created empty in the constructor, so entries can be added without a null check.
     */
    public HashMap<String, HashSet<String>> requirements;

    public AppConfig()
    {
        requirements = new HashMap<String,HashSet<String>>();
    }
}
