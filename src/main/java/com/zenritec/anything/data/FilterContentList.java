/*
 * Holds a list of content cards, property models and translation objects that Gson loads from
 * JSON. populateHashMaps must then be called to build lookup tables from the cards and the first
 * translation object. Gson writes and reads these tables too.
 */
package com.zenritec.anything.data;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterContentList {

    protected static final Gson k_GSON = new Gson();
    public ArrayList<Content> cards = new ArrayList<>();
    public ArrayList<PropertyModel> properties = new ArrayList<>();
    public ArrayList<JSONObject> translations = new ArrayList<>();

    /**
     * Lowercased first property → content types of cards with that property, in first-seen order.
     */
    public HashMap<String, LinkedHashSet<String>> propertiesHashMap = new HashMap<>();
    /**
     * Lowercased content type → first properties of its cards, kept in their original case.
     */
    public HashMap<String, LinkedHashSet<String>> activitiesHashMap = new HashMap<>();
    public LinkedHashMap<String, String> translationsHashMap = new LinkedHashMap<>();

    public static FilterContentList create(String json)
    {
        return k_GSON.fromJson(json, FilterContentList.class);

    }
    public String serialize() {
        return k_GSON.toJson(this);
    }

    /**
     * Sets and put both drop repeats, so calling this again adds no duplicates. For example, cards
     * (["Show"], "Quiz") and (["Show"], "Poll") give properties {"show": ["Quiz", "Poll"]} and
     * activities {"quiz": ["Show"], "poll": ["Show"]}.
     */
    public void populateHashMaps() {
        for(int i=0;i<cards.size();i++) {
            Content item = cards.get(i);
            // Only the first property is used. A card with a property but no content type still
            // adds null to its property's set.
            if (item.property != null && item.property.size() > 0) {
                if (!propertiesHashMap.containsKey(item.property.get(0).toLowerCase())) {
                    propertiesHashMap.put(item.property.get(0).toLowerCase(), new LinkedHashSet<String>());
                }
                propertiesHashMap.get(item.property.get(0).toLowerCase()).add(item.contentType);
            }
            if (item.contentType != null && item.contentType.length() > 0) {
                if (!activitiesHashMap.containsKey(item.contentType.toLowerCase())) {
                    activitiesHashMap.put(item.contentType.toLowerCase(), new LinkedHashSet<String>());
                }
                // A card with a content type but no property still gets an empty set, so the type
                // is listed.
                if (item.property != null && item.property.size() > 0) {
                    activitiesHashMap.get(item.contentType.toLowerCase()).add(item.property.get(0));
                }
            }
        }
        if (translations != null && translations.size() > 0) {
            // Only the first translation object is read. Its keys keep their case and are stored
            // in the order names() returns them.
            JSONObject obj = translations.get(0);
            JSONArray keys = obj.names();

            for (int i = 0; keys != null && i < keys.length (); ++i) {
                try {
                    String key = (String) keys.get(i);
                    String value = obj.getString(key);

                    translationsHashMap.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
