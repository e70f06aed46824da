package com.zenritec.anything.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.LikeEvent;
import com.zenritec.anything.events.LikesChangedEvent;
import com.zenritec.anything.events.UnLikeEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provides and helps to manage likes
 */

public class LikesManager {

    protected static final Gson     k_DATA_BROKER   = new Gson();
    protected static final String   k_DATA_ITEMS    = "items";
    protected static final int      k_MAX_LIKES     = 20;
    protected static final String   k_PREFS_KEY     = "likes_icon_selected";

    protected SharedPreferences    m_prefs;
    protected ArrayList<Content>   m_likes;
    protected HashMap<String, Content>  m_likesLookup;

    protected String m_introLikeContentHash;

    /**
     * Construct the manager with a context
     * @param p_context - The context
     */
    public LikesManager(Context p_context) {
        m_prefs = p_context.getSharedPreferences(k_PREFS_KEY, Context.MODE_PRIVATE);

        String data = m_prefs.getString(k_DATA_ITEMS, null);
        m_likes = (data == null) ? new ArrayList<>() : k_DATA_BROKER.fromJson( data, new TypeToken<ArrayList<Content>>(){}.getType() );

        // initialize look up
        m_likesLookup = new HashMap<>();
        for (Content post : m_likes) {
            m_likesLookup.put( ""+post.contentURL.hashCode(), post );
        }

        EventManager.bus.register( this );

    }


    /**
     * Get the likes
     */
    public ArrayList<Content> getLikes() { return m_likes; }

    /**
     * Add a like to the list, remove one if there are too many
     * @param p_like - The like
     */
    public void add(Content p_like){
        String id = ""+p_like.contentURL.hashCode();
        if ( !has( id ) ) {
            m_likes.add( p_like );
            m_likesLookup.put( id, p_like );

            if ( m_likes.size() > k_MAX_LIKES ) {
                m_likes.remove( m_likesLookup.remove( ""+m_likes.get( 0 ).contentURL.hashCode() ) );
            }

            flush();
            EventManager.bus.post( new LikesChangedEvent() );
        }
    }

    /**
     * Check whether a certain like exists
     * @param p_ID - The like is specified by id which is a hashcode from the contentURL
     */
    public boolean has(String p_ID){ return m_likesLookup.containsKey( p_ID ); }

    /**
     * Remove a like if found
     * @param p_ID - The like is specified by id which is a hashcode from the contentURL
     */
    public void remove(String p_ID){
        if ( has( p_ID ) ) {
            m_likes.remove( m_likesLookup.remove( p_ID ) );
            flush();
            EventManager.bus.post( new LikesChangedEvent() );
        }
    }



    /**
     * Verify will remove all likes that are not in the given items list, except the intro like
     * @param p_items - The items list
     */
    public void verify(ArrayList<String> p_items){
        if(p_items != null) {
            String id;
            Object[] keys = m_likesLookup.keySet().toArray();

            for (int i=0,l=m_likesLookup.size(); i<l; i+=1){
                id = (String)keys[i];
                if(!id.equals( m_introLikeContentHash ) && !p_items.contains( id )) {
                    remove( id );
                }
            }
        }
    }

    /**
     * Flush out likes, update preferences
     */
    protected void flush() {
        SharedPreferences.Editor edit   = m_prefs.edit();
        edit.putString( k_DATA_ITEMS, k_DATA_BROKER.toJson( m_likes ) );
        edit.commit();
    }

    /**
     * onAddLike
     * Event is triggered when like is to be added
     * @param p_event
     */
    @Subscribe
    public void onAddLike(LikeEvent p_event){
        if(p_event.content != null) {
            add( p_event.content );
        }
    }

    /**
     * onRemoveLike
     * Event is triggered when like is to be removed
     * @param p_event
     */
    @Subscribe
    public void onRemoveLike(UnLikeEvent p_event){
        if(p_event.content.contentURL != null) {
            remove( "" + p_event.content.contentURL.hashCode() );
        }
    }

    public void setIntroLikeContentHash(String p_introLikeContentHash){
        m_introLikeContentHash=p_introLikeContentHash;
    }
}
