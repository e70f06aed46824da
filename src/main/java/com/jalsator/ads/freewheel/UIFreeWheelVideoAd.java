/*
 * Plays the FreeWheel preroll video ads for a content asset on a SurfaceView held in a container
 * that stays hidden except while ads play. load() creates an ad context, sets the video asset,
 * registers the surface, listens for request completion and slot end, and submits the request. On
 * success onAdLoadSucceeded keeps an iterator over the preroll slots and playNextAd plays them one
 * at a time; each slot end posts playNextAd again until the slots run out or multiple ads are
 * disallowed. setState and setVideoState forward host lifecycle and content playback to the
 * context, and dispose tears it down.
 */
package com.jalsator.ads.freewheel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.ads.common.delegates.IAdHandler;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.widget.UIComponent;

import java.util.ArrayList;
import java.util.Iterator;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

public class UIFreeWheelVideoAd extends UIComponent
{
	// CONSTANTS
	public static double DEFAULT_TIMEOUT = 10.0;
	
	// ENUMERATIONS
	public enum VideoState
    {
    	COMPLETED,
    	PAUSED,
    	PLAYING
    }
	
	// CONSTRUCTOR
	public UIFreeWheelVideoAd(Context context)
	{
		super(context);
	}
	
	public UIFreeWheelVideoAd(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public UIFreeWheelVideoAd(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	// METHODS (PUBLIC)
	
	public void setAdManager(FreeWheelAdManager value)
	{
		this.m_adMgr = value;
	}
	
	public boolean getAllowMultipleAds()
	{
		return this.m_allowMultipleAds;
	}
	
	public void setAllowMultipleAds(boolean value)
	{
		this.m_allowMultipleAds = value;
	}
	
	public void setBackgroundColor(int color)
	{
		// Colors both this view and the surface; init() relies on this, so the surface must exist
		// before it is called.
		super.setBackgroundColor(color);
		this.m_uiView.setBackgroundColor(color);
	}
	
	public void setHandler(IAdHandler value)
	{
		this.m_handler = value;
	}
	
	public void setState(ActivityLifeCycleState value)
	{
		// Before load or after dispose the context is null and lifecycle changes are ignored.
		if(this.m_adContext != null)
		{
			IAdContext ctx = this.m_adContext;
			IConstants constants = ctx.getConstants();
			
			switch(value)
			{
				case DESTROYED:
					ctx.setActivityState(constants.ACTIVITY_STATE_DESTROY());
					break;
				case PAUSED:
					ctx.setActivityState(constants.ACTIVITY_STATE_PAUSE());
					break;
				case RESTARTED:
					ctx.setActivityState(constants.ACTIVITY_STATE_RESTART());
					break;
				case RESUMED:
					ctx.setActivityState(constants.ACTIVITY_STATE_RESUME());
					break;
				case STARTED:
					ctx.setActivityState(constants.ACTIVITY_STATE_START());
					break;
				case STOPPED:
					ctx.setActivityState(constants.ACTIVITY_STATE_STOP());
					break;
			}
		}
	}
	
	public void setState(FragmentLifeCycleState value)
	{
		// Same mapping as the activity version; values with no case leave the context unchanged.
		if(this.m_adContext != null)
		{
			IAdContext ctx = this.m_adContext;
			IConstants constants = ctx.getConstants();
			
			switch(value)
			{
				case DESTROYED:
					ctx.setActivityState(constants.ACTIVITY_STATE_DESTROY());
					break;
				case PAUSED:
					ctx.setActivityState(constants.ACTIVITY_STATE_PAUSE());
					break;
				case RESUMED:
					ctx.setActivityState(constants.ACTIVITY_STATE_RESUME());
					break;
				case STARTED:
					ctx.setActivityState(constants.ACTIVITY_STATE_START());
					break;
				case STOPPED:
					ctx.setActivityState(constants.ACTIVITY_STATE_STOP());
					break;
			}
		}
	}
	
	public void setVideoState(VideoState value)
	{
		if(this.m_adContext != null)
		{
			IAdContext ctx = this.m_adContext;
			IConstants constants = ctx.getConstants();
			
			switch(value)
			{
				case COMPLETED:
					ctx.setVideoState(constants.VIDEO_STATE_COMPLETED());
					break;
				case PAUSED:
					ctx.setVideoState(constants.VIDEO_STATE_PAUSED());
					break;
				case PLAYING:
					ctx.setVideoState(constants.VIDEO_STATE_PLAYING());
					break;
			}
		}
	}
	
	public void load(String assetId, double duration)
	{
		// These overloads cast the view's Context, so the view must be hosted directly by an
		// Activity.
		this.load(assetId, duration, null, (Activity)this.getContext(), UIFreeWheelVideoAd.DEFAULT_TIMEOUT);
	}
	
	public void load(String assetId, double duration, String siteSection)
	{
		this.load(assetId, duration, siteSection, (Activity)this.getContext(), UIFreeWheelVideoAd.DEFAULT_TIMEOUT);
	}
	
	public void load(String assetId, double duration, String siteSection, Activity activity)
	{
		this.load(assetId, duration, siteSection, activity, UIFreeWheelVideoAd.DEFAULT_TIMEOUT);
	}
	
	public void load(String assetId, double duration, String siteSection, Activity activity, double timeout)
	{
		if(!this.m_adMgr.isInitialized())
		{
			if(this.m_handler != null)
			{
				this.m_handler.onAdsProcessed();
			}
		}
		else
		{
			IAdContext ctx = this.m_adContext = this.m_adMgr
				.createContext(activity, siteSection);
			
			final IConstants constants = ctx.getConstants();
			
			// Clears the disposed flag so completion and slot-end callbacks for this request are
			// acted on.
			this.m_disposed = false;
			this.m_loading = true;	
			
			// The container stays gone while loading; playNextAd shows it only when a slot is
			// about to play.
			this.m_uiContainer.setVisibility(GONE);
			
			try
			{
				// The random argument is a non-negative int in [0, Integer.MAX_VALUE), drawn fresh
				// on every load, and the duration is declared exact.
				ctx.setVideoAsset(assetId, duration, null, 
					true, (int)(Math.random() * Integer.MAX_VALUE), this.m_adMgr.getConfig().networkID, 
					0, constants.VIDEO_ASSET_DURATION_TYPE_EXACT());
				ctx.registerVideoDisplay(this.m_uiView);
				ctx.addEventListener(constants.EVENT_REQUEST_COMPLETE(), new IEventListener()
				{
					public void run(IEvent event)
					{
						UIFreeWheelVideoAd.this.onAdLoadSucceeded(event);
					}
				});
				ctx.addEventListener(constants.EVENT_SLOT_ENDED(), new IEventListener()
                {
                    public void run(IEvent event)
                    {
                    	UIFreeWheelVideoAd.this.onAdSlotEnded(event);
                    }
                });
                
				ctx.submitRequest(timeout);
			}
			catch(Exception ex)
			{
				// A failure while setting up or submitting the request is reported as processed
				// instead of propagating.
				if(this.m_handler != null)
				{
					this.m_handler.onAdsProcessed();
				}
			}
		}
	}
	
	public void dispose()
	{
		// Lifecycle states are sent in teardown order, pause then stop then destroy, and this must
		// happen before the context is nulled because setState ignores a null context.
		this.setState(ActivityLifeCycleState.PAUSED);
		this.setState(ActivityLifeCycleState.STOPPED);
		this.setState(ActivityLifeCycleState.DESTROYED);
		
		this.m_adStarted = false;
		this.m_adIterator = null;
		this.m_disposed = true;
		this.m_adContext = null;
	}
	
	// METHODS (PROTECTED)
	
	protected void init()
	{
		super.init();
		
		Context ctx = this.getContext();
    	
    	// Multiple ads are allowed by default; setAllowMultipleAds(false) limits playback to the
    	// first preroll slot.
    	this.m_allowMultipleAds = true;
        this.m_uiView = new SurfaceView(ctx);
        this.m_uiView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.m_uiView.setVisibility(INVISIBLE);
        
        this.m_uiContainer = new UIComponent(ctx);
        this.m_uiContainer.addView(this.m_uiView);
        this.m_uiContainer.setVisibility(View.GONE);
        
        this.addView(this.m_uiContainer);
        // Must follow the surface's creation, since the overridden setBackgroundColor also colors
        // the surface.
        this.setBackgroundColor(Color.BLACK);
	}
	
	protected void playNextAd()
	{
		if(!this.m_disposed)
		{
			// Plays another slot only while slots remain and either multiple ads are allowed or
			// none has started yet. With three slots and multiple ads disallowed, the first call
			// plays slot one; after it ends the next call fails this test and finishes.
			if(this.m_adIterator != null && this.m_adIterator.hasNext() &&
					(this.m_allowMultipleAds || !this.m_adStarted))
			{
				if(!this.m_adStarted)
				{
					// onAdStarted fires once per request, on the first slot, not once per slot.
					if(this.m_handler != null) 
					{
						this.m_handler.onAdStarted();
					}
					
					this.m_adStarted = true;
				}
				
				this.m_uiContainer.setVisibility(View.VISIBLE);
				
				Log.d("ConfigState", "play next ad");
				this.m_adIterator.next().play();
			}
			else
			{
				// Finish path: hides the player and drops the iterator; onAdEnded is reported only
				// if some slot played, so an empty preroll list gives only onAdsProcessed.
				this.m_uiContainer.setVisibility(View.GONE);
				this.m_adIterator = null;
				
				if(this.m_handler != null)
				{
					if(this.m_adStarted)
					{
						this.m_handler.onAdEnded();
					}
					
					this.m_handler.onAdsProcessed();
				}
				
				// Reset so a later request starts counting from no ad played.
				this.m_adStarted = false;
			}
		}
	}
	
	// HANDLERS
	
	public void onAdLoadSucceeded(IEvent event)
	{
		if(!this.m_disposed)
		{
			IAdContext ctx = this.m_adContext;
			IConstants constants = ctx.getConstants();
			
			boolean success = Boolean.valueOf(event.getData().get(constants.INFO_KEY_SUCCESS()).toString());
			
			// Called for every request-complete event; the success flag and event type decide
			// whether any slots are played.
			this.m_loading = false;
	        
	        if(constants.EVENT_REQUEST_COMPLETE().equals(event.getType()) && success)
	        {
	            ArrayList<ISlot> slots = this.m_adContext
	            	.getSlotsByTimePositionClass(this.m_adContext.getConstants().TIME_POSITION_CLASS_PREROLL());
	            
	            // A fresh iterator replaces any earlier one; playNextAd consumes it one slot per
	            // call.
	            this.m_adIterator = slots.iterator();
	            this.m_adStarted = false;
	            
	            if(this.m_handler != null)
				{
					this.m_handler.onAdsLoaded(success, this.m_adIterator.hasNext());
				}
	            
	            // Playback is posted so slot play and visibility changes happen on the UI thread.
	            this.post(new Runnable()
	            {
	            	@Override
	            	public void run()
	            	{
	                	UIFreeWheelVideoAd.this.playNextAd();	
	            	}
	            });
	        }
	        else if(this.m_handler != null)
	        {
	        	// A failed or non-complete request reports no ads loaded and then ends processing;
	        	// with no handler nothing is reported.
	        	if(this.m_handler != null)
	        	{
	        		this.m_handler.onAdsLoaded(false, false);
	        	}
	        	
	        	this.m_handler.onAdsProcessed();
	        }
		}
	}
	
	public void onAdSlotEnded(IEvent event)
	{
		// Each ended slot posts the next step; playNextAd itself checks m_disposed, so slot ends
		// after dispose do nothing.
		this.post(new Runnable()
        {
            public void run()
            {
            	UIFreeWheelVideoAd.this.playNextAd();
            }
        });
	}
	
	// PROPERTIES
	
	protected FreeWheelAdManager m_adMgr;
	/**
	 * True once the first slot of the current request has played; governs the single-ad limit and
	 * whether onAdEnded is sent.
	 */
	protected boolean m_adStarted;
	protected boolean m_allowMultipleAds;
	protected Iterator<ISlot> m_adIterator;
	protected SurfaceView m_uiView;
	protected UIComponent m_uiContainer;
	protected boolean m_disposed;
	protected IAdContext m_adContext;
	protected boolean m_loading;
	protected IAdHandler m_handler;
}
