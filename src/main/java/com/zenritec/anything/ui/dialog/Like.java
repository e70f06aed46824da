/*
 * Shows one of three images that slide up from below the screen, with the image chosen by the
 * model's play content count. It follows the same timer and looping-animation pattern as Hint,
 * with three changes. The like timer starts only while the count is at most 4 and differs from the
 * played count. onLikeTimerComplete then records the count as played, so each count shows at most
 * once. A destroy timer started after the animation calls resetLike, which hides the view again
 * after DESTROY_TIMER, and a type 0 LikeClickEvent hides it at once instead of restarting.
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
import com.zenritec.anything.Model;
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

public class Like 
{
	protected static Like K_INSTANCE = null;
	/**
	 * Passed to the destroy timer, whose completion calls resetLike.
	 */
	private static final long DESTROY_TIMER = 5000;
	
	protected View m_uiLike = null;
	protected ImageView m_uiLikeImage = null;
	protected ImageView m_replyImage = null;
	protected ImageView m_WanaFixItImage = null;
	
	/**
	 * Resting y of the inflated view before attachment; the slide-in ends here.
	 */
	protected float m_likeOY = 0.0f;
	/**
	 * Display height in dp times 1.5, added to m_likeOY for the start position. For example, 1920
	 * px at density 3 gives 640 dp and an offset of 960.
	 */
	protected float m_screenHeight = 0.0f;
	protected boolean m_canShow = true;
	protected boolean m_wasCancelled = false;
	
	protected Object m_likeListener = null;
	protected Timer m_likeTimer = null;
	protected Timer m_destroyTimer = null;	
	
	protected Object m_soundTimerListener = null;
	protected Timer m_soundTimer = null;
	
	protected AnimatorSet m_likeAnim = null;
	protected ArrayList<ObjectAnimator> m_animationList = null;
	
	protected ObjectAnimator m_slideLikeBounce = null;
	protected MainController m_controller = null;
	
	@Inject
	protected SoundManager m_soundManager = null;
	@Inject
	protected Model m_Model = null;
	
	public static Like getInstance()
	{
		if(K_INSTANCE == null)
		{
			K_INSTANCE = new Like();
		}
		
		return K_INSTANCE;
	}
	
	public Like()
	{
		m_controller = (MainController)MainController.activity;		
		
		init();
	}
	
	public void enableLike(boolean p_value)
	{
		m_canShow = p_value;
		
		resetLike();
	}
	
	public void removeView(){
		if(m_uiLike.getParent() != null)
		{
			((ViewGroup)m_uiLike.getParent()).removeView(m_uiLike);		
		}
	}
	
	/**
	 * The destroy timer is reset as well, so a pending auto-hide cannot fire after a manual reset.
	 */
	public void resetLike()
	{
		m_destroyTimer.reset();
		m_likeTimer.reset();
		m_soundTimer.reset();
		
		removeView();
		if(m_likeAnim != null)
		{
			m_likeAnim.cancel();
		}
	}
	
	public void resetAndStartLikeTimer()
	{	
		resetLike();
		
		// For example, with a count of 3 and a played count of 2 the timer starts. Once the
		// completion handler has set the played count to 3, a second call with a count of 3 starts
		// nothing, and any count above 4 never starts the timer.
		if(m_Model.getPlayContentCount() <= 4 && m_Model.getPlayContentCount() != m_Model.getPlayedContentCount())
		{
			m_likeTimer.start();
		}
	}
	
	protected void init()
	{
		((BaseApplication)MainController.activity.getApplicationContext()).setupDependencies(this);
		
		DisplayMetrics dm = MainController.activity.getResources().getDisplayMetrics();
		m_screenHeight = ((float)dm.heightPixels) / dm.density;
		m_screenHeight *= 1.5f;
		
		m_canShow = true;
		
		m_likeListener = new Object()
		{
			@Subscribe
			public void onTimerComplete(TimerCompletedEvent p_event)
			{
				onLikeTimerComplete(p_event);
			}
		};
		
		m_likeTimer = new Timer(1, 1);
		m_likeTimer.registerListener(m_likeListener);
		
		m_soundTimerListener = new Object()
		{
			@Subscribe
			public void onTimerComplete(TimerCompletedEvent p_event)
			{
				onSoundTimerComplete(p_event);
			}
		};
		
		m_soundTimer = new Timer(1, 1);
		m_soundTimer.registerListener(m_soundTimerListener);
		
		// After DESTROY_TIMER, resetLike detaches the view, stops all three timers and cancels the
		// animation.
		m_destroyTimer = new Timer(DESTROY_TIMER, 1);
		m_destroyTimer.registerListener(new Object()
		{
			@Subscribe
			public void onTimerComplete(TimerCompletedEvent p_event)
			{
				resetLike();
			}
		});	
		
		
		LayoutInflater li = MainController.activity.getLayoutInflater();
		m_uiLike = li.inflate(R.layout.like, null);	
		m_uiLikeImage = (ImageView)m_uiLike.findViewById(R.id.like);
		m_replyImage = (ImageView)m_uiLike.findViewById(R.id.reply);
		m_WanaFixItImage = (ImageView)m_uiLike.findViewById(R.id.wanaFixIt);
		
		m_likeOY = m_uiLike.getY();
		
		EventManager.bus.register(this);
	}
	
	/**
	 * Same replay loop as the hint: the first pass slides in with the slide-in sound, and later
	 * passes only bounce until the cancel callback sets m_wasCancelled.
	 */
	protected void playAnimation()
	{
		m_soundTimer.reset();
		m_likeAnim = new AnimatorSet();
		m_likeAnim.addListener(new AnimatorListener()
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
		
		if(m_animationList.size() > 0)
		{
			m_likeAnim.playSequentially((List) m_animationList);
			m_soundManager.playByResourceID(R.raw.sound_alert_jakeslidesin);
		}
		else
		{
			m_likeAnim.play(m_slideLikeBounce);			
		}
		
		m_likeAnim.start();
	}
	
	protected void onLikeTimerComplete(TimerCompletedEvent p_event)
	{
		Resources res = m_uiLike.getResources();
		
		boolean isMenu = (m_controller.getCurrentState().getStateName() == "MenuState");
		
		boolean isDetached = (m_uiLike.getParent() == null);
		
		// While disabled, resetAndStartLikeTimer restarts the timer only if the count conditions
		// still hold.
		if(!m_canShow)
		{
			resetAndStartLikeTimer();
		}
		else
		{
			removeView(); // safety check
			
			if(isDetached)
			{
				FrameLayout rootLayout = (FrameLayout)MainController.activity.findViewById(android.R.id.content);
				rootLayout.addView(m_uiLike);
			}
			
			m_uiLike.setY(m_likeOY+m_screenHeight);

			
			m_uiLikeImage.setImageDrawable
			(
				res.getDrawable
				(
					(isMenu) ? R.drawable.hint_menu : R.drawable.liked_billboard
				)
			);
			
			// For counts outside 2 to 4, visibilityById calls resetLike, and the return below then
			// skips the animation, so nothing is shown.
			visibilityById(m_Model.getPlayContentCount());
			
			// Marks the count as handled before the range check, so even an out-of-range count is
			// not retried by resetAndStartLikeTimer.
			m_Model.setPlayedContentCount(m_Model.getPlayContentCount());
			if (m_Model.getPlayContentCount() < 2 || m_Model.getPlayContentCount() > 4)
				return;
			
			m_animationList = new ArrayList<ObjectAnimator>();
			
			ObjectAnimator slideLikeIn = ObjectAnimator.ofFloat(m_uiLike, "y", m_uiLike.getY(), m_likeOY);
			slideLikeIn.setDuration(500);
			slideLikeIn.setInterpolator(new AnticipateOvershootInterpolator());
			m_animationList.add(slideLikeIn);

			
			// Moves 60 px down from rest and back by REVERSE with one repeat, after a 500 ms delay
			// each pass.
			m_slideLikeBounce = ObjectAnimator.ofFloat(m_uiLike, "y", new float[]{m_likeOY, (m_likeOY+60)});
			m_slideLikeBounce.setStartDelay(500);
			m_slideLikeBounce.setDuration(250);
			m_slideLikeBounce.setRepeatCount(1);
			m_slideLikeBounce.setRepeatMode(ValueAnimator.REVERSE);
			m_slideLikeBounce.setInterpolator(new AccelerateDecelerateInterpolator());
			
			 
			// Cancelling sets m_wasCancelled, so it is cleared after this block; otherwise the new
			// loop would stop after its first pass.
			if((m_likeAnim != null) && (m_likeAnim.isRunning()))
			{
				m_likeAnim.cancel();
				m_likeAnim = null;
			}
			
			m_wasCancelled = false;
			playAnimation();
			
			// Started after playAnimation, so the auto-hide countdown runs alongside the bounce
			// loop.
			m_destroyTimer.start();
		}
		
	}
	
	@Subscribe
	public void onLikeClickEvent(LikeClickEvent p_event)
	{
		// Type 0 hides the view and stops its timers without starting a new countdown.
		if(p_event.type == 0)
		{
			resetLike();
		}
	}

	protected void onSoundTimerComplete(TimerCompletedEvent event) 
	{
    	m_soundManager.playByResourceID(R.raw.sound_alert_jakewiggle);
	}
	
	public void setVisible(boolean visibility) {
		if (visibility) 
		{
			m_uiLike.setVisibility(View.VISIBLE);
		} 
		else 
		{
			m_uiLike.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Hides all three images, then shows one: 2 shows the like image, 3 the reply image and 4 the
	 * fix-it image. Any other value resets the whole dialog instead.
	 */
	private void visibilityById(int index){
		m_uiLikeImage.setVisibility(View.GONE);
		m_WanaFixItImage.setVisibility(View.GONE);
		m_replyImage.setVisibility(View.GONE);
		
		switch(index){
			case 2:
				m_uiLikeImage.setVisibility(View.VISIBLE);
				break;
			case 3:
				m_replyImage.setVisibility(View.VISIBLE);
				break;
			case 4:
				m_WanaFixItImage.setVisibility(View.VISIBLE);
				break;
			default:
				resetLike();
		}
	}

}
