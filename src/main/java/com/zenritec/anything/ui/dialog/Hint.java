/*
 * Shows a hint image that slides in from the right edge after a timer fires, then keeps bouncing
 * sideways until it is cancelled. A caller starts the cycle with resetAndStartHintTimer. When the
 * hint timer completes, onHintTimerComplete attaches the view to the activity's content frame,
 * picks the image, builds the slide-in and bounce animators and calls playAnimation. playAnimation
 * calls itself again from the end callback until m_wasCancelled is set. Each animation start
 * restarts the sound timer, which plays the wiggle sound. resetHint stops both timers, detaches
 * the view and cancels the loop.
 */
package com.zenritec.anything.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenritec.anything.MainController;
import com.zenritec.anything.R;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.LikeClickEvent;
import com.jalsator.animation.AnimatorListener;
import com.jalsator.app.BaseApplication;
import com.jalsator.sound.SoundManager;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class Hint 
{
	protected static Hint K_INSTANCE = null;
	
	protected View m_uiHint = null;
	protected ImageView m_uiHintImage = null;
	/**
	 * Resting x of the inflated view, read before it is attached. The slide-in ends here and the
	 * bounce starts here.
	 */
	protected float m_hintOX = 0.0f;
	/**
	 * Display width in dp times 1.5, added to m_hintOX as the start offset. For example, 1080 px
	 * at density 3 gives 360 dp, so the offset is 540.
	 */
	protected float m_screenWidth = 0.0f;
	protected boolean m_canShow = true;
	/**
	 * Set by the cancel callback and cleared just before a new run; while it is true the end
	 * callback stops replaying.
	 */
	protected boolean m_wasCancelled = false;
	
	protected Object m_hintListener = null;
	protected Timer m_hintTimer = null;
	
	protected Object m_soundTimerListener = null;
	protected Timer m_soundTimer = null;
	
	protected AnimatorSet m_hintAnim = null;
	/**
	 * Holds the slide-in for the first pass only; the end callback clears it, so later passes play
	 * just the bounce.
	 */
	protected ArrayList<ObjectAnimator> m_animationList = null;
	
	protected ObjectAnimator m_slideHintBounce = null;
	protected MainController m_controller = null;
	@Inject
	protected SoundManager m_soundManager = null;
	
	
	public static Hint getInstance()
	{
		if(K_INSTANCE == null)
		{
			K_INSTANCE = new Hint();
		}
		
		return K_INSTANCE;
	}
	
	/**
	 * MainController.activity must already be set, since init uses it for resources, the inflater
	 * and dependency setup.
	 */
	public Hint()
	{
		m_controller = (MainController)MainController.activity;		
		
		init();
	}
	
	/**
	 * Disabling only resets; the hint timer is not restarted here, so enableAndRestart is needed
	 * to show the hint again.
	 */
	public void enableHint(boolean p_value)
	{
		m_canShow = p_value;
		
		resetHint();
	}
	
	public void enableAndRestart(){
		enableHint(true);
		resetAndStartHintTimer();
	}
	
	public void removeView(){
		if(m_uiHint.getParent() != null)
		{
			((ViewGroup)m_uiHint.getParent()).removeView(m_uiHint);		
		}
	}
	
	/**
	 * Cancelling the set fires its cancel callback, which sets m_wasCancelled and ends the replay
	 * loop.
	 */
	public void resetHint()
	{
		m_hintTimer.reset();
		m_soundTimer.reset();
		
		removeView();
		if(m_hintAnim != null)
		{
			m_hintAnim.cancel();
		}
	}
	
	public void resetAndStartHintTimer()
	{	
		resetHint();
		m_hintTimer.start();
	}
	
	/**
	 * Dependencies are set up first so the injected sound manager exists before any timer callback
	 * uses it.
	 */
	protected void init()
	{
		((BaseApplication)MainController.activity.getApplicationContext()).setupDependencies(this);
		
		DisplayMetrics dm = MainController.activity.getResources().getDisplayMetrics();
		m_screenWidth = ((float)dm.widthPixels) / dm.density;
		m_screenWidth *= 1.5f;
		
		m_canShow = true;
		
		m_hintListener = new Object()
		{
			@Subscribe
			public void onTimerComplete(TimerCompletedEvent p_event)
			{
				onHintTimerComplete(p_event);
			}
		};
		
		m_hintTimer = new Timer(10000, 1);
		m_hintTimer.registerListener(m_hintListener);
		
		m_soundTimerListener = new Object()
		{
			@Subscribe
			public void onTimerComplete(TimerCompletedEvent p_event)
			{
				onSoundTimerComplete(p_event);
			}
		};
		
		m_soundTimer = new Timer(3000, 1);
		m_soundTimer.registerListener(m_soundTimerListener);
		
		LayoutInflater li = MainController.activity.getLayoutInflater();
		m_uiHint = li.inflate(R.layout.hint, null);		
		m_uiHintImage = (ImageView)m_uiHint.findViewById(R.id.hint);
		
		m_hintOX = m_uiHint.getX();
		
		// Bus registration lets onLikeClickEvent receive LikeClickEvent posts.
		EventManager.bus.register(this);
	}
	
	protected void playAnimation()
	{
		m_soundTimer.reset();
		//start & Bouble
		m_hintAnim = new AnimatorSet();
		m_hintAnim.addListener(new AnimatorListener()
		{
			@Override
            public void onAnimationCancel(Animator animation)
            {
				m_wasCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) 
            {
            	m_animationList.clear();
            	
                // Android calls onAnimationEnd after onAnimationCancel too, so this flag is the
                // only thing stopping a cancelled set from restarting.
                if(!m_wasCancelled)
                {
                	playAnimation();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) 
            {
            	m_soundTimer.reset();
            	m_soundTimer.start();
            }
    	});
		
		// The first pass holds the 500 ms slide-in and plays the slide-in sound; each later pass
		// plays only the bounce (3000 ms delay, then 250 ms out and back).
		if(m_animationList.size() > 0)
		{
			m_hintAnim.playSequentially((List) m_animationList);
        	m_soundManager.playByResourceID(R.raw.sound_alert_jakeslidesin);
		}
		else
		{
			m_hintAnim.play(m_slideHintBounce);			
		}
		
		m_hintAnim.start();
	}
	
	protected void onHintTimerComplete(TimerCompletedEvent p_event)
	{
		Resources res = m_uiHint.getResources();
		
		boolean isMenu = (m_controller.getCurrentState().getStateName() == "MenuState");
		
		boolean isDetached = (m_uiHint.getParent() == null);
		
		// While disabled, the timer is simply restarted, so the check repeats every period without
		// showing anything.
		if(!m_canShow)
		{
			resetAndStartHintTimer();
		}
		else
		{
			removeView(); // safety check
			
			if(isDetached)
			{
				FrameLayout rootLayout = (FrameLayout)MainController.activity.findViewById(android.R.id.content);
				rootLayout.addView(m_uiHint);
			}
			
			m_uiHint.setX(m_hintOX+m_screenWidth);

			
			m_uiHintImage.setImageDrawable
			(
				res.getDrawable
				(
					(isMenu) ? R.drawable.hint_menu : R.drawable.hint_billboard
				)
			);
			
			m_animationList = new ArrayList<ObjectAnimator>();
			
			ObjectAnimator slideHintIn = ObjectAnimator.ofFloat(m_uiHint, "x", m_uiHint.getX(), m_hintOX);
			slideHintIn.setDuration(500);
			slideHintIn.setInterpolator(new AnticipateOvershootInterpolator());
			m_animationList.add(slideHintIn);

			
			// Moves 60 px right of rest, and REVERSE with one repeat brings it back, so each loop
			// ends at m_hintOX.
			m_slideHintBounce = ObjectAnimator.ofFloat(m_uiHint, "x", new float[]{m_hintOX, (m_hintOX+60)});
			m_slideHintBounce.setStartDelay(3000);
			m_slideHintBounce.setDuration(250);
			m_slideHintBounce.setRepeatCount(1);
			m_slideHintBounce.setRepeatMode(ValueAnimator.REVERSE);
			m_slideHintBounce.setInterpolator(new AccelerateDecelerateInterpolator());
			
			 
			// Cancelling the old set sets m_wasCancelled, so it must be cleared afterwards or the
			// new loop would stop after one pass.
			if((m_hintAnim != null) && (m_hintAnim.isRunning()))
			{
				m_hintAnim.cancel();
				m_hintAnim = null;
			}
			
			m_wasCancelled = false;
			playAnimation();
		}
		
	}
	
	@Subscribe
	public void onLikeClickEvent(LikeClickEvent p_event)
	{
		// Only type 0 restarts the countdown, which also hides any hint on screen.
		if(p_event.type == 0)
		{
			resetAndStartHintTimer();
		}
	}

	protected void onSoundTimerComplete(TimerCompletedEvent event) 
	{
    	m_soundManager.playByResourceID(R.raw.sound_alert_jakewiggle);
	}
	
	/**
	 * INVISIBLE keeps the view's layout space, and the timers and animation keep running.
	 */
	public void setVisible(boolean visibility) {
		if (visibility) 
		{
			m_uiHint.setVisibility(View.VISIBLE);
		} 
		else 
		{
			m_uiHint.setVisibility(View.INVISIBLE);
		}
	}

}
