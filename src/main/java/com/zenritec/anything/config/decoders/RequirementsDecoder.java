/*
 * Inverts a JSON object that maps each requirement name to an array of activity names, building a
 * map from lowercased activity to the set of lowercased requirements that list it. Any entry that
 * fails to read is skipped rather than stopping the decode.
 */
package com.zenritec.anything.config.decoders;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequirementsDecoder {
    public HashMap<String, HashSet<String>> decode(JSONObject value) {
        HashMap<String, HashSet<String>> data = new HashMap<>();
        Iterator<String> keys = value.keys();
        while(keys.hasNext()) {
            try {
                // A key whose value is not an array throws here and is skipped, so one bad key
                // leaves the other keys decoded.
                decodeActivities(data, keys.next(), value);
            } catch (Throwable e) {
            }
        }
        return data;
    }

    protected void decodeActivities(HashMap<String, HashSet<String>> data, String requirement, JSONObject value) throws Throwable {
        JSONArray activities = value.getJSONArray(requirement);
        for (int i = 0; i < activities.length(); i++) {
            try {
                // Activities and requirements are both lowercased, so "Quiz" under "Premium" and
                // "quiz" under "PREMIUM" merge into one entry, "quiz" → {"premium"}.
                String activity = activities.optString(i,"").toLowerCase();
                if (!data.containsKey(activity)) {
                    data.put(activity, new HashSet<String>());
                }
                data.get(activity).add(requirement.toLowerCase());
            } catch (Throwable e) {
            }
        }
    }
}
