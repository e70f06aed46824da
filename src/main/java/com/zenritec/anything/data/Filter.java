/*
 * One selectable filter entry with its value, label, selection flag, position, id and URL flag,
 * converted to and from JSON through a shared Gson instance.
 */
package com.zenritec.anything.data;

import com.google.gson.Gson;

public class Filter {
    protected static final Gson k_GSON = new Gson();
    public String value;
    public String displayName;
    public boolean isSelected;
    public int position;
    public String id;
    public boolean isUrl;

    public String serialize()
    {
        return k_GSON.toJson(this);

    }
    public static Filter create(String json)
    {
        return k_GSON.fromJson(json, Filter.class);
    }
}
