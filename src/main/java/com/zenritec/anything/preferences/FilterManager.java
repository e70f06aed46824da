package com.zenritec.anything.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.FilterChangedEvent;
import com.zenritec.anything.events.FilterEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Provides and helps to manage filters
 */

public class FilterManager {

    protected static final Gson      k_DATA_BROKER   = new Gson();
    protected static final String    k_DATA_SHOWS    = "filters_shows";
    protected static final String    k_DATA_ACTIVITIES = "filters_activities";
    protected static final String    k_PREFS_KEY     = "filters_selected";

    protected SharedPreferences    m_prefs;
    protected ArrayList<String>    m_shows;
    protected ArrayList<String> m_activities;


    /**
     * Construct the manager with a context
     * @param p_context - The context
     */
    public FilterManager(Context p_context) {
        m_prefs    = p_context.getSharedPreferences(k_PREFS_KEY, Context.MODE_PRIVATE);

        String data = m_prefs.getString(k_DATA_SHOWS, null);
        // A missing key gives an empty list. The TypeToken is required because Gson cannot recover
        // the erased ArrayList<String> element type.
        m_shows     = (data == null) ? new ArrayList<>() : k_DATA_BROKER.fromJson( data, new TypeToken<ArrayList<String>>(){}.getType() );

        data = m_prefs.getString(k_DATA_ACTIVITIES, null);
        m_activities    = (data == null) ? new ArrayList<>() : k_DATA_BROKER.fromJson( data, new TypeToken<ArrayList<String>>(){}.getType() );

        // The manager subscribes at construction, so FilterEvents posted after this point reach
        // onAddFilter.
        EventManager.bus.register( this );
    }

    /**
     * Add active filters - will add to filter type chosen
     * @param p_filter - The filter item
     */
    public void add(String p_filter, boolean isShow){
        if(isShow) {
            // No duplicate check is made, so the same filter can be added twice.
            m_shows.add(p_filter);
        } else {
            m_activities.add(p_filter);
        }
        // The lists are persisted before the event is posted, so listeners reading the preferences
        // see the new state.
        flush();
        EventManager.bus.post( new FilterChangedEvent() );
    }

    /**
     * Gets the array of filter shows.
     */
    public ArrayList<String> getShows() {
        // This returns the live list. Changes made through it are neither flushed nor announced.
        return m_shows;
    }

    /**
     * Gets the array of filter activities.
     */
    public ArrayList<String> getActivities() {
        return m_activities;
    }

    /**
     * Add all filter items, params can be null if only one filter type is changing
     * @param p_shows
     * @param p_activities
     */
    public void addAll(ArrayList<String> p_shows, ArrayList<String> p_activities){
        // A null argument leaves that list unchanged, while an empty list clears it.
        if(p_shows != null) {
            m_shows.clear();
            m_shows.addAll( p_shows );
        }

        if(p_activities != null) {
            m_activities.clear();
            m_activities.addAll( p_activities );
        }

        flush();
        EventManager.bus.post( new FilterChangedEvent() );
    }

    /**
     * Flush method stores the current filter contents in the shared preferences.
     */
    protected void flush() {
        SharedPreferences.Editor edit   = m_prefs.edit();
        // Both lists are written in a single commit.
        edit.putString( k_DATA_SHOWS, k_DATA_BROKER.toJson( m_shows ) );
        edit.putString( k_DATA_ACTIVITIES, k_DATA_BROKER.toJson( m_activities ) );
        edit.commit();
    }

    /**
     * onAddFilter method - Event is triggered when filters are to be added
     * @param p_event
     */
    @Subscribe
    public void onAddFilter(FilterEvent p_event){
        if(p_event.filter != null) {
            add( p_event.filter, p_event.isShow);
        }
    }
}
