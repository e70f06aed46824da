package com.zenritec.anything.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.OfflineChangedEvent;
import com.zenritec.anything.events.OfflineEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provides and helps to manage Offline
 */

public class OfflineManager {




        protected static final Gson     k_DATA_BROKER   = new Gson();
        protected static final String   k_DATA_ITEMS    = "offline_items";
        /**
         * At most 19 items are kept. add evicts the oldest entry once this is exceeded.
         */
        protected static final int      k_MAX_OFFLINE   = 19;
        protected static final String   k_PREFS_KEY     = "offline_icon_selected";

        protected SharedPreferences    m_prefs;
        protected ArrayList<Content>   m_offline;
        protected HashMap<String, Content>  m_offlineLookup;


        /**
         * Construct the manager with a context
         * @param p_context - The context
         */
        public OfflineManager(Context p_context) {
            m_prefs = p_context.getSharedPreferences(k_PREFS_KEY, Context.MODE_PRIVATE);

            String data = m_prefs.getString(k_DATA_ITEMS, null);
            m_offline = (data == null) ? new ArrayList<>() : k_DATA_BROKER.fromJson( data, new TypeToken<ArrayList<Content>>(){}.getType() );

            // initialize look up
            m_offlineLookup = new HashMap<>();
            for (Content post : m_offline) {
                // The id is the string form of contentURL.hashCode(). Two URLs with equal hash
                // codes share an id, and a null contentURL throws here.
                m_offlineLookup.put( ""+post.contentURL.hashCode(), post );
            }
            EventManager.bus.register( this );

        }


        /**
         * Get the Offlines
         */
        public ArrayList<Content> getOfflines() { return m_offline; }

        public boolean isOfflineContentAvailable(){
            boolean isAvailable=true;
            // A null or empty list both count as no offline content.
            if(m_offline==null || m_offline.size()==0){
                isAvailable=false;
            }
            return isAvailable;
        }

        public boolean isOfflineLimitReached(){
            // This is true at 19 items, yet add still accepts a new item by evicting the oldest.
            return m_offline.size() >= k_MAX_OFFLINE;
        }


        /**
         * Add a Offline to the list, remove one if there are too many
         * @param p_offline - The Offline
         */
        public void add(Content p_offline){
            String id = ""+p_offline.contentURL.hashCode();
            // An item whose id is already present is ignored, with no flush and no event.
            if ( !has( id ) ) {
                m_offline.add( p_offline );
                m_offlineLookup.put( id, p_offline );

                // The oldest entry sits at index 0. For example, adding a 20th item removes the
                // first, leaving 19.
                if ( m_offline.size() > k_MAX_OFFLINE ) {
                    // The lookup holds the same instances as the list, so removing the object it
                    // returns drops that exact entry from the list.
                    m_offline.remove( m_offlineLookup.remove( ""+m_offline.get( 0 ).contentURL.hashCode() ) );
                }

                // The list is persisted before the event is posted, so listeners see the stored
                // state.
                flush();
                EventManager.bus.post( new OfflineChangedEvent() );
            }
        }

        /**
         * Check whether a certain Offline exists
         * @param p_ID - The Offline is specified by id which is a hashcode from the contentURL
         */
        public boolean has(String p_ID){ return m_offlineLookup.containsKey( p_ID ); }

        /**
         * Remove a Offline if found
         * @param p_ID - The Offline is specified by id which is a hashcode from the contentURL
         */
        public void remove(String p_ID){
            if ( has( p_ID ) ) {
                // The list and the lookup are updated together so that has() stays consistent with
                // getOfflines().
                m_offline.remove( m_offlineLookup.remove( p_ID ) );
                flush();
                EventManager.bus.post( new OfflineChangedEvent() );
            }
        }


        /**
         * Flush out Offlines, update preferences
         */
        protected void flush() {
            SharedPreferences.Editor edit   = m_prefs.edit();
            edit.putString( k_DATA_ITEMS, k_DATA_BROKER.toJson( m_offline ) );
            edit.commit();
        }

        /**
         * onAddOffline
         * Event is triggered when Offline is to be added
         * @param p_event
         */
        @Subscribe
        public void onAddOffline(OfflineEvent p_event){
            // Events with null content are ignored.
            if(p_event.content != null) {
                add( p_event.content );
            }
        }

}
