/*
 * Fans out named tracking events to every registered tracker, keyed by string ID. While queueing
 * is on or no tracker exists, events are held and later replayed in order, before the next live
 * event or when queueing turns off. The last activity state is kept and pushed to all trackers,
 * including ones added later.
 */
package com.jalsator.analytics;

import android.app.Activity;

import com.jalsator.app.ActivityLifeCycleState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class TrackingManager
{
	protected ActivityLifeCycleState m_activityState;
	/**
	 * Held weakly so the manager does not keep the activity alive; callers must check get() for
	 * null.
	 */
	protected WeakReference<Activity> m_context;
	protected boolean m_enabled = true;
	protected boolean m_queued = false;
	protected ArrayList<Track> m_queuedTracks = new ArrayList<Track>();
	protected HashMap<String, ITracker> m_trackers = new HashMap<String, ITracker>();
	
	public TrackingManager()
	{
		this.m_enabled = true;
		this.m_queued = false;
		this.m_queuedTracks = new ArrayList<Track>();
		this.m_trackers = new HashMap<String, ITracker>();
	}
	
	//-------------------------------------------------------------------------------------
	// PUBLIC PROPERTIES
	//-------------------------------------------------------------------------------------
	
	public boolean enabled() {return this.m_enabled;}
	/**
	 * When false, track returns at once, so events are neither sent nor queued.
	 */
	public void enabled(Boolean p_value) { this.m_enabled = p_value;}
	
	public Boolean queued() {return this.m_queued;}
	public void queued(Boolean p_value) {
		if (p_value != this.m_queued)
		{
			this.m_queued = p_value;
			// Turning queueing off replays held events immediately; turning it on only diverts
			// later ones.
			if (!p_value) this.trackItemsInQueue();
		}
	}

	//-----------------------------------------------------------------------------------------
	// PUBLIC FUNCTIONS
	//-----------------------------------------------------------------------------------------
		
	public void addTracker(String p_ID, ITracker p_tracker)
	{
		this.m_trackers.put(p_ID, p_tracker);
		
		if (this.m_activityState != null && this.m_context != null && this.m_context.get() != null) p_tracker.setActivityState(this.m_context.get(), this.m_activityState);
	}
	
	public void clearQueue()
	{
		this.m_queuedTracks.clear();
	}
	
	public ITracker getTracker(String p_ID)
	{
		return this.m_trackers.get(p_ID);
	}
	
	public Boolean hasTracker(String p_ID)
	{
		return this.m_trackers.containsKey(p_ID);
	}
	
	public void removeTracker(String p_ID)
	{
		this.m_trackers.remove(p_ID);
	}
	
	public void setActivityState(Activity p_context, ActivityLifeCycleState p_state)
	{
		this.m_activityState = p_state;
		this.m_context = new WeakReference<Activity>(p_context);
		
		for (ITracker tracker : this.m_trackers.values())
		{
			// Swallowing each tracker's error lets the rest still get the state.
			try
			{
				tracker.setActivityState(p_context, p_state);
			}
			catch (Throwable e)
			{
				// nothing to do
			}
		}
	}
	
	public void track(String p_ID, Hashtable<String, Object> p_data)
	{
		if (!this.m_enabled) return;
		
		// With no trackers, events wait in the queue instead of being lost.
		if (this.m_queued || this.m_trackers.size() == 0)
		{
			this.m_queuedTracks.add(new Track(p_ID, p_data));
			return;
		}
		
		// ensure that list is empty before firing live track
		this.trackItemsInQueue();
		
		for (ITracker tracker : this.m_trackers.values())
		{
			try
			{
				tracker.track(p_ID, p_data);
			}
			catch (Throwable e)
			{
				// nothing to do
			}
		}
	}
	
	public void track(Track p_track)
	{
		this.track(p_track.ID, p_track.data);
	}
	
	public void trackItemsInQueue()
	{
		ArrayList<Track> tracks = this.m_queuedTracks;
		// Swapped out before replaying because each replayed track flushes again and may re-queue;
		// the nested flush sees only the fresh list, so replay cannot loop and A, B go out as A
		// then B.
		this.m_queuedTracks = new ArrayList<Track>();
		while (tracks.size() > 0)
		{
			Track track = tracks.remove(0);
			this.track(track.ID, track.data);
		}
	}
}
