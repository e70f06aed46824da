/*
 * Holds one content card as a plain record that Gson turns to and from JSON, with each public
 * field's name as the key.
 */
package com.zenritec.anything.data;

import com.google.gson.Gson;

import java.util.ArrayList;

public class Content {
    /**
     * One Gson instance is shared by all cards for both directions.
     */
    protected static final Gson k_GSON = new Gson();
    public String actionWord;
    public int id;
    public String contentID;
    public String contentType; //activity
    public ArrayList<String> property;//Show
    public String contentURL;
    public String contentCardURL;
    public String subType;
    /**
     * Boolean wrappers stay null when the JSON omits the flag, unlike primitive false.
     */
    public Boolean sponsorFlag;
    public Boolean adSlot;
    public String sponsoredImage;
    public Boolean postLikeAD;
    public String postLikeURL;
    public String postLikeText;
    public String language;

    public String serialize()
    {
        return k_GSON.toJson(this);

    }
    public static Content create(String json)
    {
        return k_GSON.fromJson(json, Content.class);

    }
}
