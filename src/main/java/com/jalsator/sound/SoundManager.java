/*
 * Plays Android MediaPlayer sounds, either raw resources found through a string-to-resource-ID
 * lookup or files by path, and keeps each live player in m_players keyed by "id_" plus the
 * resource ID or by the path. playRequest turns a SoundRequest into a play or stop call. A request
 * for a key that already has a player is ignored, and a player drops its own entry and is released
 * when it completes. At most one player is tracked as the background sound; starting another
 * background sound stops and releases the previous one. Bulk operations hold m_syncLock while they
 * walk the map.
 */
package com.jalsator.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoundManager {

	protected Context m_context;
	/**
	 * Maps caller-facing sound ids to raw resource IDs; the one-argument constructor starts it
	 * empty.
	 */
	protected HashMap<String, Integer> m_soundLookup;
	/**
	 * Player of the current background sound, or null; while set it is also stored in m_players.
	 */
	protected MediaPlayer m_background;
	/**
	 * Live players by key; ConcurrentHashMap iterators don't throw ConcurrentModificationException
	 * when completion callbacks remove entries during a walk.
	 */
	protected ConcurrentHashMap<String, MediaPlayer> m_players;
	/**
	 * Guards player creation, starting, stopping and the bulk walks over m_players.
	 */
	protected final Object m_syncLock = new Object();
	
	public SoundManager(Context p_context) {
		this(p_context, new HashMap<String, Integer>());
	}

	public SoundManager(Context p_context, HashMap<String, Integer> p_soundLookup) {
		
	  m_context = p_context;
		m_players = new ConcurrentHashMap<String, MediaPlayer>();
		m_soundLookup = p_soundLookup;
	}
	
	public void pauseAll() {
	
		synchronized(m_syncLock) {
			Iterator<Map.Entry<String, MediaPlayer>> iterator = m_players.entrySet().iterator();
			while (iterator.hasNext()) {
				
				Map.Entry<String, MediaPlayer> pairs = iterator.next();
				
				MediaPlayer player = pairs.getValue();
				// Each pause is tried on its own, so one player in a state that rejects pause
				// doesn't keep the rest from being paused.
				try { player.pause(); }
				catch(Throwable p_e) {} }
		}
	}

	public void playByLookupID(String p_id) {
		playByLookupID(p_id, false, false);
	}
	
	public void playByLookupID(String p_id, Boolean p_loop, Boolean p_background) {
		
		// An id missing from the lookup makes the Integer-to-int unboxing throw
		// NullPointerException, which playRequest catches.
		int resourceID = m_soundLookup.get(p_id);
		playByResourceID(resourceID, p_loop, p_background);
	}
	
	public void playRequest(SoundRequest p_request) {
		
		try {
			// A null command throws here; the catch below swallows it, as it does any failure in
			// the branches.
			if(p_request.command.equals("play")) {
				// url takes precedence over id when both are set.
				if(p_request.url != null) { playByURL(p_request.url, p_request.loop, p_request.background); }
				else if(p_request.id != null) { playByLookupID(p_request.id, p_request.loop, p_request.background); }
			}
			else if(p_request.command.equals("stop")) {
				
				if(p_request.url != null) {
					
					MediaPlayer player = m_players.get(p_request.url);
					// Only a playing player is stopped, but any player found is released and its
					// key dropped.
					if(player != null && player.isPlaying()) { this.stopPlayer(player); }
					if(player != null) { player.release(); }
					m_players.remove(p_request.url);
				}
				else if(p_request.id != null) {
					
					int resourceID = m_soundLookup.get(p_request.id);
					// Rebuilt the same way playByResourceID builds its key, e.g. resource 42 gives
					// "id_42".
					String key = "id_" + resourceID;
					MediaPlayer player = m_players.get(key);
					if(player != null && player.isPlaying()) { this.stopPlayer(player); }
					if(player != null) { player.release(); }
					m_players.remove(key);
				}
				else if(p_request.all) {
					this.stopAll();
				}
			}
		}
		catch(Throwable p_e) {}
	}
	
	public void playByResourceID(int p_ID) {
		playByResourceID(p_ID, false, false);
	}

	public void playByResourceID(int p_ID, Boolean p_loop, Boolean p_background) {
		
		final String key = "id_" + p_ID;
		// A sound already tracked under this key is neither restarted nor stacked; the call does
		// nothing until it completes or is stopped.
		if(m_players.containsKey(key) == false) {
			
			synchronized(m_syncLock) {
				
				final MediaPlayer player = MediaPlayer.create(m_context, p_ID);
				
				// The previous background player is stopped and released before this one takes its
				// place.
				if(p_background != null && p_background) {
					this.stopCurrentBackgroundSound();
					m_background = player;
				}
				
				if(p_loop != null && p_loop) {
					player.setLooping(true);
				}
				
				m_players.put(key, player);
				
				// On completion the entry is dropped and the player released, so the same resource
				// can be played again; a looping player doesn't complete this way and stays until
				// stopped.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	
					@Override
					public void onCompletion(MediaPlayer mp) {
						
						m_players.remove(key);
						player.reset();
						player.release(); 
					}
				});
				
				startPlayer(player);
			}
		}
	}
	
	public void resumeAll() {
		
		synchronized(m_syncLock) {
			Iterator<Map.Entry<String, MediaPlayer>> iterator = m_players.entrySet().iterator();
			while (iterator.hasNext()) {
				
				Map.Entry<String, MediaPlayer> pairs = iterator.next();
				
				MediaPlayer player = pairs.getValue();
				// Starts every tracked player, including ones that were never paused; start
				// failures are swallowed by startPlayer.
				startPlayer(player); }
		}
	}
	
	public void stopAll() {
		
		synchronized(m_syncLock) {
			Iterator<Map.Entry<String, MediaPlayer>> iterator = m_players.entrySet().iterator();
			while (iterator.hasNext()) {
				
				Map.Entry<String, MediaPlayer> pairs = iterator.next();
				// The entry is removed through the iterator before the player is released, so no
				// released player is left in the map.
				iterator.remove(); 
				
				MediaPlayer player = pairs.getValue();
				if(player != null) {
					
					if(player.isPlaying()) {
						this.stopPlayer(player);
					}
					player.release();
				}
			}
		}
	}
	
	public void stopCurrentBackgroundSound() {
	
		synchronized(m_syncLock) {
			
			if(m_background != null) {
				stopPlayer(m_background);
				// values().remove drops the first entry whose value is this player, whichever key
				// it was stored under.
				m_players.values().remove(m_background);
				m_background.release();
			}
			
			m_background = null;
		}
	}

	public void stopLoopingSounds() {
	
		synchronized(m_syncLock) {
			Iterator<Map.Entry<String, MediaPlayer>> iterator = m_players.entrySet().iterator();
			while (iterator.hasNext()) {
				
				Map.Entry<String, MediaPlayer> pairs = iterator.next();
				// Every entry leaves the map, but only looping players are stopped and released
				// here.
				iterator.remove(); 
				
				MediaPlayer player = pairs.getValue();
				if(player.isLooping()) {
					stopPlayer(player);
					player.release();
				}
			}
			
			m_players.clear();
		}
	}
	
	protected void playByURL(String p_URL) {
		playByURL(p_URL, false, false);
	}
	
	protected void playByURL(String p_URL, Boolean p_loop, Boolean p_background) {
		
		final String key = p_URL;
		if(m_players.containsKey(key) == false) {
			
			synchronized(m_syncLock) {
				
				// p_URL is treated as a local file path and turned into a file Uri.
				File file = new File(p_URL);
				final MediaPlayer player = MediaPlayer.create(m_context, Uri.fromFile(file));
				
				if(p_background != null && p_background) {
					this.stopCurrentBackgroundSound();
					m_background = player;
				}
				
				if(p_loop != null && p_loop) {
					player.setLooping(true);
				}

				m_players.put(key, player);
				
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	
					@Override
					public void onCompletion(MediaPlayer mp) {
						
						m_players.remove(key);
						player.release(); 
					}
				});
				
				startPlayer(player);
			}
		}
	}
	
	protected void startPlayer(MediaPlayer p_player) {
		
		synchronized(m_syncLock) {
			
			if(p_player != null) {
				// Errors from start, such as a player in a state that cannot start, are swallowed.
				try { p_player.start(); }
				catch(Throwable p_e) {}
			}
		}
	}
	
	protected void stopPlayer(MediaPlayer p_player) {
		
		synchronized(m_syncLock) {
			
			if(p_player != null) {
				try { p_player.stop(); }
				catch(Throwable p_e) {}
			}
		}
	}
}
