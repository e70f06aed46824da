/*
 * Shows one display banner from a FreeWheel ad context inside this frame and keeps it up for a
 * timed period. load() builds a context, adds a non-temporal slot keyed by the configured size,
 * and submits the request. When the request completes, onAdLoaded() finds the display slot with
 * the matching id and attaches its view on the UI thread. When the slot starts, the stopwatch
 * runs, and its completion event reports the end of the ad to the handler. Each outcome ends with
 * the handler's onAdsProcessed, so callers always hear back once per load.
 */
package com.jalsator.ads.freewheel;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.zenritec.anything.R;
import com.jalsator.ads.common.delegates.IAdHandler;
import com.jalsator.time.StopWatchTimer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.widget.UIComponent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

public class UIFreeWheelDisplayAd extends UIComponent
{	
	// CONSTANTS
	public static double DEFAULT_TIMEOUT = 10;
	
	// METHODS (PUBLIC)
	
	public UIFreeWheelDisplayAd(Context context)
	{
		this(context, null, 0);
	}
	
	public UIFreeWheelDisplayAd(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public UIFreeWheelDisplayAd(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		// Reads the size from XML attributes, falling back to the 320x50 field defaults; the
		// TypedArray must be recycled after use.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UIFreeWheelDisplayAd, defStyle, 0);
		
		this.m_adWidth = a.getInt(R.styleable.UIFreeWheelDisplayAd_adWidth, this.m_adWidth);
		this.m_adHeight = a.getInt(R.styleable.UIFreeWheelDisplayAd_adHeight, this.m_adHeight);
		
		a.recycle();
	}
	
	public void setAdManager(FreeWheelAdManager value)
	{
		this.m_adMgr = value;
	}
	
	/**
	 * The timer duration is how long a started banner stays up before onAdEnded fires; init()
	 * creates it with 0.
	 */
	public long getDuration()
	{
		return this.m_timer.getDuration();
	}
	
	public void setDuration(long value)
	{
		this.m_timer.setDuration(value);
	}
	
	public void setHandler(IAdHandler value)
	{
		this.m_handler = value;
	}
	
	public void dispose()
	{
		// The flag makes any completion event still in flight from the old request skip
		// onAdLoaded's work.
		this.m_disposed = true;
		this.m_adContext = null;
		this.m_timer.reset();
		this.setVisibility(View.INVISIBLE);
		this.removeAllViews();
	}
	
	public void pause()
	{
		this.m_timer.stop();
	}
	
	public void play()
	{
		this.m_timer.start();
	}
	
	public void load()
	{
		// These overloads cast the view's Context, so the view must be hosted directly by an
		// Activity.
		this.load(null, (Activity)this.getContext());
	}
	
	public void load(String siteSection)
	{
		this.load(siteSection, (Activity)this.getContext());
	}
	
	public void load(String siteSection, Activity activity)
	{
		this.load(siteSection, activity, UIFreeWheelDisplayAd.DEFAULT_TIMEOUT);
	}
	
	public void load(String siteSection, Activity activity, double timeout)
	{
		// Without an initialized manager no request is made, but the handler is still told
		// processing finished so its flow can continue.
		if(!this.m_adMgr.isInitialized())
		{
			if(this.m_handler != null)
			{
				this.m_handler.onAdsProcessed();
			}
		}
		else
		{
			final IAdContext ctx = this.m_adContext = this.m_adMgr.createContext(activity, siteSection);
			
			// The slot custom id encodes the size, e.g. 320 and 50 give "320x50" with companion id
			// "320x50_spon"; onAdLoaded matches slots against this same format.
			final String id = this.m_adWidth + "x" + this.m_adHeight;
			
			final int width = this.m_adWidth;
			final int height = this.m_adHeight;

			this.m_disposed = false;
			// Clears any previous banner before the new request so stale content is not shown
			// while loading.
			this.setVisibility(View.INVISIBLE);
			this.removeAllViews();
			
			final IConstants constants = ctx.getConstants();
			
			Log.i("UIFreeWheelDisplayAd", "loading ad banner");
			
			try
			{
				// EXECUTE REQUEST
				ctx.addSiteSectionNonTemporalSlot(id, id + "_spon", width, height, null, false, null, null);
				ctx.setParameter(constants.PARAMETER_TRANSPARENT_BACKGROUND(), true, constants.PARAMETER_LEVEL_OVERRIDE());
				ctx.addEventListener(constants.EVENT_REQUEST_COMPLETE(), new IEventListener()
				{
					public void run(IEvent event)
					{
						// Any completion that is not flagged successful goes to onAdRequestFailed,
						// which still ends with onAdsProcessed.
						boolean completeEvent = constants.EVENT_REQUEST_COMPLETE().equals(event.getType());
						boolean success = Boolean.valueOf(event.getData().get(constants.INFO_KEY_SUCCESS()).toString());
                        
						if(completeEvent && success)
                        {
                            UIFreeWheelDisplayAd.this.onAdLoaded(event);
                        }
                        else 
                        {
                        	UIFreeWheelDisplayAd.this.onAdRequestFailed(event);
                        }
					}
				});
				ctx.addEventListener(constants.EVENT_SLOT_STARTED(), new IEventListener()
                {
                    public void run(IEvent event)
                    {
                    	UIFreeWheelDisplayAd.this.onAdStarted(event);
                    }
                });
				ctx.submitRequest(timeout);
			}
			catch(Exception e)
			{
				// A failure while building or submitting the request is logged and reported as
				// processed rather than thrown to the caller.
				Log.i("UIFreeWheelDisplayAd", String.valueOf(e.getMessage()));
				
				if(this.m_handler != null)
				{
					this.m_handler.onAdsProcessed();
				}
			}
		}
	}
	
	public void setSize(int width, int height)
	{
		this.m_adWidth = width;
		this.m_adHeight = height;
	}
	
	// METHODS (PROTECTED)
	
	protected void init()
	{
		// The timer is created here, with this view registered as its listener so that
		// TimerCompletedEvent reaches onAdEnded.
		super.init();
		
		this.m_timer = new StopWatchTimer(0);
		this.m_timer.registerListener(this);
	}
	
	// HANDLERS
	
	@Subscribe
	public void onAdEnded(final TimerCompletedEvent event)
	{
		// Fires when the stopwatch started by onAdStarted's play() completes; reports the end and
		// then the finish of processing.
		if(this.m_handler != null)
		{
			this.m_handler.onAdEnded();
			this.m_handler.onAdsProcessed();
		}
	}
	
	public void onAdLoaded(IEvent event)
	{
		if(!this.m_disposed)
		{
			final IConstants constants = this.m_adContext.getConstants();
			
			boolean success = Boolean.valueOf(event.getData().get(constants.INFO_KEY_SUCCESS()).toString());
			
			// Reports whether the request succeeded and whether any display slots came back,
			// before looking for the matching one.
			ArrayList<ISlot> slots = this.m_adContext
				.getSlotsByTimePositionClass(this.m_adContext.getConstants().TIME_POSITION_CLASS_DISPLAY());
			
	        Iterator<ISlot> iter = slots.iterator();
	        
	        boolean found = false;
	        
	        if(this.m_handler != null)
			{
				this.m_handler.onAdsLoaded(success, iter.hasNext());
			}
            
	        if(iter.hasNext())
	        {
	            while(iter.hasNext())
	            {
	                final ISlot slot = iter.next();
	                
	                // Only the slot whose custom id equals the current width x height, as built in
	                // load, is rendered.
	                if(slot.getCustomId().equals(this.m_adWidth + "x" + this.m_adHeight))
	                {
	                	found = true;
	                	
	                	slot.setParameter("renderer.html.shouldUseDip", "true");
	                	
	                	// View changes must run on the UI thread, so playing and attaching the
	                	// slot's base view are posted instead of done inline.
	                	this.post(new Runnable()
						{
							public void run()
	                        {
	                        	slot.play();
	                        	
	                        	UIFreeWheelDisplayAd.this.removeAllViews();
	                        	UIFreeWheelDisplayAd.this.setVisibility(View.VISIBLE);
	                            UIFreeWheelDisplayAd.this.addView(slot.getBase(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	                        }
						});	                	
	                }
	            }
	        }
	        
	        // No matching slot, including an empty list, is treated as a failure so the handler
	        // still receives onAdsProcessed.
	        if(!found)
	        {
	        	this.onAdRequestFailed(event);
	        }
		}
	}
	
	public void onAdRequestFailed(IEvent event)
	{
		if(this.m_handler != null)
		{
			// Posted so the handler is called on the UI thread, whatever thread delivered the ad
			// event.
			this.post(new Runnable()
			{
				@Override
				public void run()
				{
					UIFreeWheelDisplayAd.this.m_handler.onAdsProcessed();
				}	
			});
		}
	}
	
	public void onAdStarted(IEvent event)
	{
		if(this.m_handler != null)
		{
			// Starting the timer here ties the display period to the moment the slot actually
			// starts, not to when it loaded.
			this.post(new Runnable()
	        {
	            public void run()
	            {
	                UIFreeWheelDisplayAd.this.m_handler.onAdStarted();
	                UIFreeWheelDisplayAd.this.play();
	            }
	        });
		}
	}
	
	// PROPERTIES
	
	protected IAdContext m_adContext;
	protected FreeWheelAdManager m_adMgr;
	protected int m_adWidth = 320;
	protected int m_adHeight = 50;
	protected boolean m_disposed;
	protected IAdHandler m_handler;
	protected StopWatchTimer m_timer;
}
