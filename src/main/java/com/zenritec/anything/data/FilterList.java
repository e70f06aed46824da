/*
 * Wraps a list of Filter entries and builds such lists in three ways: from property models, from a
 * fixed set of nine entries filled from string resources, or from a key-to-label map. The last two
 * assemble a JSON string and parse it with the shared Gson instance. When the map yields no items,
 * that path falls back to the fixed set. Each builder fills a fresh FilterList and returns only
 * its items, so the instance it is called on is left unchanged.
 */
package com.zenritec.anything.data;

import android.content.Context;

import com.zenritec.anything.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FilterList
{
    protected static final Gson k_GSON = new Gson();

    public ArrayList<Filter> items = new ArrayList<>();

    public static FilterList create(String json)
    {
        return k_GSON.fromJson(json, FilterList.class);
    }

    public String serialize()
    {
        return k_GSON.toJson(this);
    }

    /**
     * Returns models.size()+1 filters. Position 0 is an "All" entry labelled with the first
     * activity title. Each later position i takes the image and value of models.get(i-1), with
     * isUrl set and displayName left unset. For example, two models give positions 0, 1 and 2.
     */
    public ArrayList<Filter> createShowsList(Context ctx,ArrayList<PropertyModel> models){
        FilterList filterList = new FilterList();
        for(int i=0;i<models.size()+1;i++){
            Filter filter  = new Filter();
            filter.position = i;
            if(i == 0){
                filter.isUrl = false;
                filter.id = "all_blue";
                filter.value = "All";
                filter.displayName = ctx.getResources().getStringArray(R.array.activities_title)[0] ;
            }else{
                filter.isUrl = true;
                filter.id = models.get(i-1).image;
                filter.value = models.get(i-1).value;
            }
            filterList.items.add(filter);
        }
        return filterList.items;
    }


    /**
     * Builds nine filters at positions 0 to 8. Each one pairs a comparison title, used as the
     * value, with the matching activity title, used as the displayName. Both resource arrays must
     * hold at least nine entries, or indexing them throws.
     */
    public ArrayList<Filter> createDummyActivityList(Context ctx) {

        String [] activitiesTitles = ctx.getResources().getStringArray(R.array.activities_title);
        String [] activitiesComparisonTitles = ctx.getResources().getStringArray(R.array.activities_comparison_title);

        String json = "{\"items\":[{\"value\":\""+activitiesComparisonTitles[0]+"\",\"displayName\":\""+activitiesTitles[0]+"\",\"position\":0,\"id\":\"all_blue\",\"isSelected\":false}," +
                "{\"value\":\""+activitiesComparisonTitles[1]+"\",\"displayName\":\""+activitiesTitles[1]+"\",\"position\":1,\"id\":\"game_blue\",\"isSelected\":false}," +
                "{\"value\":\""+activitiesComparisonTitles[2]+"\",\"displayName\":\""+activitiesTitles[2]+"\",\"position\":2,\"id\":\"video_blue\",\"isSelected\":false}," +
                "{\"value\":\""+activitiesComparisonTitles[3]+"\",\"displayName\":\""+activitiesTitles[3]+"\",\"position\":3,\"id\":\"image_blue\",\"isSelected\":false}," +
                "{\"value\":\""+activitiesComparisonTitles[4]+"\",\"displayName\":\""+activitiesTitles[4]+"\",\"position\":4,\"id\":\"trivia_blue\",\"isSelected\":false}," +
                "{\"value\":\""+activitiesComparisonTitles[5]+"\",\"displayName\":\""+activitiesTitles[5]+"\",\"position\":5,\"id\":\"poll_blue\",\"isSelected\":false}," +
                "{\"value\":\""+activitiesComparisonTitles[6]+"\",\"displayName\":\""+activitiesTitles[6]+"\",\"position\":6,\"id\":\"activity_blue\",\"isSelected\":false}," +
                "{\"value\":\""+activitiesComparisonTitles[7]+"\",\"displayName\":\""+activitiesTitles[7]+"\",\"position\":7,\"id\":\"selfie_blue\",\"isSelected\":false}," +
                "{\"value\":\""+activitiesComparisonTitles[8]+"\",\"displayName\":\""+activitiesTitles[8]+"\",\"position\":8,\"id\":\"stickers_blue\",\"isSelected\":false}" +
                "]}";
        FilterList filterList = FilterList.create(json);
        return filterList.items;
    }

    /**
     * Turns each map entry into a filter, with the key as value and the mapped string as
     * displayName, and every entry gets position 0 and id "all_blue". The key and value lists are
     * both filled from the same unchanged HashMap, so index i in each belongs to the same entry,
     * in the map's iteration order.
     */
    public ArrayList<Filter> createDynamicActivityList(Context ctx, HashMap<String, String> hashmap) {
        ArrayList<String> keylist = new ArrayList<String>();
        ArrayList<String> valuelist = new ArrayList<String>();
        keylist.addAll(hashmap.keySet());
        valuelist.addAll(hashmap.values());
        String formattedJson = "{\"items\":[";
        // The "All" entry built from the first resource titles is put first only when the map is
        // non-empty and has no "All" key. An empty map leaves the item array empty.
        if (hashmap.size() > 0 && !hashmap.containsKey("All")) {
            String[] activitiesTitles = ctx.getResources().getStringArray(R.array.activities_title);
            String[] activitiesComparisonTitles = ctx.getResources().getStringArray(R.array.activities_comparison_title);
            formattedJson = "{\"items\":[{\"value\":\"" + activitiesComparisonTitles[0] + "\",\"displayName\":\"" + activitiesTitles[0] + "\",\"position\":0,\"id\":\"all_blue\",\"isSelected\":false},";
        }
        for (int i = 0; i < keylist.size(); i++) {
            // JSONObject.quote escapes the map strings, so quotes or backslashes inside them keep
            // the JSON parseable. The comma goes between entries only, never after the last one.
            formattedJson = formattedJson.concat("{\"displayName\":" + JSONObject.quote(valuelist.get(i)) + ",\"value\":" + JSONObject.quote(keylist.get(i)) + ",\"position\":0,\"id\":\"all_blue\",\"isSelected\":false}");
            if (i < keylist.size() - 1) {
                formattedJson = formattedJson.concat(",");
            }
        }
        formattedJson = formattedJson.concat("]}");

        FilterList filterList = FilterList.create(formattedJson);
        // Example: the map {"game":"Games"} gives [All, Games], while an empty map parses to no
        // items and returns createDummyActivityList instead.
        return filterList.items.size() == 0 ? createDummyActivityList(ctx) : filterList.items;
    }
}
