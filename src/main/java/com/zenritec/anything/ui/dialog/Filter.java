/*
 * Shows a slide-in overlay once a timer runs out, then wiggles it in a loop with a sound on each
 * pass until it is dismissed. A single shared instance owns two timers: the main timer's
 * completion calls onFilterTimerComplete, which attaches the inflated view, builds the slide-in
 * and bounce animators and calls playAnimation. playAnimation restarts itself from its end
 * listener, and each start also restarts the sound timer, whose completion plays the wiggle sound.
 * resetFilter stops both timers, detaches the view and cancels the animation; it runs on touch, on
 * a LikeClickEvent of type 0, and before either timer is restarted. isChoiceTimer picks between
 * the vertical choice variant and the horizontal done variant.
 */
package com.zenritec.anything.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public class Filter{

	/**
	 * Created lazily by getInstance; the public constructor can still make further instances.
	 */
	protected static Filter K_INSTANCE;

	// MEMBERS
	protected ArrayList<ObjectAnimator> m_animationList;
	protected AnimatorSet m_filterAnim;

	/**
	 * Origin taken from the inflated view before it is attached; every slide and bounce is
	 * measured from this point.
	 */
	protected float m_filterOX;
	protected float m_filterOY;

	@Inject
	protected Model m_model;
	protected Object m_filterListener;

	/**
	 * Slide-in start offset below the origin.
	 */
	protected float m_screenHeight;
	protected ObjectAnimator m_slideFilterBounce;
	@Inject
	protected SoundManager m_soundManager;
	protected Timer m_soundTimer;
	protected Object m_soundTimerListener;
	protected Timer m_timer;
	protected View m_uiFilter;
	protected ImageView m_uichoiceImage;
	protected ImageView m_uidoneImage;
	/**
	 * When false, a finished timer restarts the cycle instead of showing the overlay.
	 */
	protected boolean m_canShow = true;
	/**
	 * Set by the animation's cancel callback so its end callback knows not to loop again.
	 */
	protected boolean m_wasCancelled = false;
	
	/**
	 * Chooses the choice variant when true and the done variant when false; set by whichever
	 * reset-and-start method ran last.
	 */
	private boolean isChoiceTimer = true;

	/**
	 * A touch on either image dismisses the overlay and stops both timers.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			resetFilter();
			return true;
		}
	};

	protected MainController m_controller;

	// CONSTRUCTOR
	public static Filter getInstance() {
		if (K_INSTANCE == null) {
			K_INSTANCE = new Filter();
		}
		return K_INSTANCE;
	}

	public void enableFilter(boolean p_value) {
		m_canShow = p_value;
		resetFilter();
	}

	public Filter() {
		m_controller = (MainController) MainController.activity;
		init();
	}

	// METHODS
	public void removeView() {
		if (m_uiFilter.getParent() != null) {
			((ViewGroup)m_uiFilter.getParent()).removeView(m_uiFilter);
		}
	}

	public void resetFilter() {
		m_timer.reset();
		m_soundTimer.reset();
		removeView();
		if (m_filterAnim != null) {
			m_filterAnim.cancel();
		}
	}

	/**
	 * When the model reports the playlist open, the overlay is only reset and the timer is not
	 * started.
	 */
	public void resetAndStartFilterChoiceTimer() {
		isChoiceTimer = true;
		
		if (!m_model.isPlayListOpen()) {
			resetFilter();
			m_timer.start();
		} else {
			resetFilter();
		}
	}

	public void resetAndStartFilterDoneTimer() {
		isChoiceTimer = false;
		
		resetFilter();
		m_timer.start();
	}

	protected void init() {
        ((BaseApplication)MainController.activity.getApplicationContext()).setupDependencies(this);

		DisplayMetrics displayMetrics = MainController.activity.getResources().getDisplayMetrics();
		// Screen height in dp times 1.5: heightPixels 1920 at density 3 gives 640 dp, so the
		// offset is 960.
		m_screenHeight = ((displayMetrics.heightPixels / displayMetrics.density) * 1.5f);

		m_canShow = true;

		// set filter timer
		m_filterListener = new Object() {
			                    @Subscribe
			                    public void onTimerComplete(final TimerCompletedEvent p_event)
			                    {
			                        onFilterTimerComplete(p_event);
			                    }
		};

		m_timer = new Timer(1, 1);
		m_timer.registerListener(m_filterListener);

		m_soundTimerListener = new Object() {
			                        @Subscribe
			                        public void onTimerComplete(final TimerCompletedEvent p_event)
			                        {
				                        onSoundTimerComplete(p_event);
			                        }
		};

		m_soundTimer = new Timer(1, 1);
		m_soundTimer.registerListener(m_soundTimerListener);

		// find filter in xml
		LayoutInflater inflater = MainController.activity.getLayoutInflater();
		m_uiFilter = inflater.inflate(R.layout.filter, null);
		m_uichoiceImage = (ImageView)m_uiFilter.findViewById(R.id.choiceImage);
		m_uidoneImage = (ImageView)m_uiFilter.findViewById(R.id.doneImage);

		// save the origin y for further use
		m_filterOY = m_uiFilter.getY();
		m_filterOX = m_uiFilter.getX();

		// register event handlers
		EventManager.bus.register(this);

		m_uichoiceImage.setOnTouchListener(onTouchListener);
		m_uidoneImage.setOnTouchListener(onTouchListener);
	}

	protected void playAnimation() {
		m_soundTimer.reset();
		m_filterAnim = new AnimatorSet();
		// The listener keeps the loop going: start restarts the sound timer, end replays unless
		// cancel ran first.
		m_filterAnim.addListener(new AnimatorListener()
		{
			@Override
			public void onAnimationCancel(final Animator p_animation)
			{
				m_wasCancelled = true;
			}

			@Override
			public void onAnimationEnd(final Animator p_animation)
			{
				// Emptying the list after the first pass makes every later pass take the else
				// branch and play only the bounce.
				m_animationList.clear();

				if (!m_wasCancelled) {
					playAnimation();
				}
			}

			@Override
			public void onAnimationStart(final Animator p_animation)
			{
				m_soundTimer.reset();
				m_soundTimer.start();
			}

		});

		// The first pass plays the slide-in with the slide-in sound; later passes repeat only the
		// bounce.
		if (m_animationList.size() > 0) {
			m_filterAnim.playSequentially((List) m_animationList);
			m_soundManager.playByResourceID(R.raw.sound_alert_jakeslidesin);
		} else {
			m_filterAnim.play(m_slideFilterBounce);
		}

		m_filterAnim.start();
	}

	protected void onFilterTimerComplete(TimerCompletedEvent p_event) {
		// Read before removeView below, which detaches the view in every case.
		boolean isDetached = (m_uiFilter.getParent() == null);
		m_model.setIsPlayListOpened(true);
		
		// With showing disabled, the matching timer is restarted so the check runs again later; in
		// done mode the done timer is restarted in either branch.
		if (m_canShow == false) {
			if(isChoiceTimer) {
				resetAndStartFilterChoiceTimer();
			} else {
				if(m_model.getFilterContentCount() < 1) {
					resetAndStartFilterDoneTimer();
				} else {
					resetFilter();
				}
				resetAndStartFilterDoneTimer();
			}
			
			return;
		}

		// make sure it doesn't exist
		removeView();

		// check if its detached from the window
		if (isDetached) {
			// init new view
			FrameLayout rootLayout = (FrameLayout)(MainController.activity.findViewById(android.R.id.content));
			rootLayout.addView(m_uiFilter);
		}		

		// Moves the view one offset below its origin so the choice slide-in comes up from off
		// screen.
		m_uiFilter.setY(m_filterOY + m_screenHeight);
		// create sequence animation list
		m_animationList = new ArrayList<ObjectAnimator>();
		
		if(isChoiceTimer) {
			ObjectAnimator slideFilterIn = ObjectAnimator.ofFloat(m_uiFilter, "y", m_uiFilter.getY(), m_filterOY);
			slideFilterIn.setDuration(500);
			slideFilterIn.setInterpolator(new AnticipateOvershootInterpolator());
			m_animationList.add(slideFilterIn);
			
			// Bounce drops 60 below the origin and reverses once: 250 ms down and 250 ms back
			// after a 500 ms delay.
			m_slideFilterBounce = ObjectAnimator.ofFloat(m_uiFilter, "y", m_filterOY, m_filterOY + 60);
			m_slideFilterBounce.setStartDelay(500);
			m_slideFilterBounce.setDuration(250);
			m_slideFilterBounce.setRepeatCount(1);
			m_slideFilterBounce.setRepeatMode(ValueAnimator.REVERSE);
			m_slideFilterBounce.setInterpolator(new AccelerateDecelerateInterpolator());
		} else {
			// The done variant slides sideways, so its vertical position is reset to the origin
			// first.
			m_uiFilter.setY(m_filterOY);
			
			ObjectAnimator slideFilterIn = ObjectAnimator.ofFloat(m_uiFilter, "x", m_uiFilter.getX(), m_filterOX);
			slideFilterIn.setDuration(500);
			slideFilterIn.setInterpolator(new AnticipateOvershootInterpolator());
			m_animationList.add(slideFilterIn);
			
			m_slideFilterBounce = ObjectAnimator.ofFloat(m_uiFilter, "x", m_filterOX, m_filterOX + 60);
			m_slideFilterBounce.setStartDelay(500);
			m_slideFilterBounce.setDuration(250);
			m_slideFilterBounce.setRepeatCount(1);
			m_slideFilterBounce.setRepeatMode(ValueAnimator.REVERSE);
			m_slideFilterBounce.setInterpolator(new AccelerateDecelerateInterpolator());
		}
		
		// check if animation is running and cancel it if necessary
		if (m_filterAnim != null && m_filterAnim.isRunning()) {
			// Cancelling fires the cancel callback and sets m_wasCancelled, so the flag is cleared
			// below before the new loop starts.
			m_filterAnim.cancel();
			m_filterAnim = null;
		}

		m_wasCancelled = false;

		if(isChoiceTimer) {
			m_uichoiceImage.setVisibility(View.VISIBLE);
			m_uidoneImage.setVisibility(View.GONE);
		} else {
			m_uichoiceImage.setVisibility(View.GONE);
			m_uidoneImage.setVisibility(View.VISIBLE);
		}
		playAnimation();
	}

	@Subscribe
	public void onLikeClickEvent(LikeClickEvent p_event) {
		if (p_event.type == 0) {
			resetFilter();
		}
	}

	protected void onSoundTimerComplete(TimerCompletedEvent event) {
		m_soundManager.playByResourceID(R.raw.sound_alert_jakewiggle);
	}

	/**
	 * INVISIBLE hides the overlay but keeps its place in the layout; it does not stop the timers
	 * or the animation.
	 */
	public void setVisible(boolean visibility) {
		if (visibility) {
			m_uiFilter.setVisibility(View.VISIBLE);
		} else {
			m_uiFilter.setVisibility(View.INVISIBLE);
		}
	}

}
