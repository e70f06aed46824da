/*
 * Holds an ordered list of Content items and a playlist ID, and converts the whole object to and
 * from JSON through one shared Gson instance.
 */
package com.zenritec.anything.data;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ContentList
{
    protected static final Gson k_GSON = new Gson();

    public ArrayList<Content> items = new ArrayList<Content>();

    public String playlistID;

    public static ContentList create(String json)
    {
        return k_GSON.fromJson(json, ContentList.class);
    }

    public String serialize()
    {
        return k_GSON.toJson(this);
    }
}
