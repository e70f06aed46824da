/*
 * Shows a tooltip view over the activity content, choosing its image from the model's tooltip
 * index and animating it in a loop. resetAndStartMenuTimer tears everything down and, if the model
 * allows, starts the menu timer. When that timer completes, the view is attached, its image is
 * picked and, for index 0 or 1, a slide-in and then a repeating bounce play, the destroy timer
 * starts and a ToolTipCreateEvent is posted. A tap on the view or the destroy timer's completion
 * advances the index, posts a ToolTipDestroyEvent and restarts the cycle.
 */
package com.zenritec.anything.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import com.zenritec.anything.events.ToolTipCreateEvent;
import com.zenritec.anything.events.ToolTipDestroyEvent;
import com.jalsator.animation.AnimatorListener;
import com.jalsator.app.BaseApplication;
import com.jalsator.sound.SoundManager;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class Menu
{
	protected static Menu K_INSTANCE;
	private static final long DESTROY_TIMER = 5000;

	/**
	 * Creates the single instance on first call; construction runs init, which reads
	 * MainController.activity, so the activity must already be set.
	 */
	public static Menu getInstance()
	{
		if (K_INSTANCE == null)
			K_INSTANCE = new Menu();

		return K_INSTANCE;
	}

	@Inject protected Model				m_Model;
	@Inject protected SoundManager		m_soundManager;

	/**
	 * View x captured right after inflation; the slide-in ends here and the bounce swings from
	 * here to 60 further right.
	 */
	protected float		m_menuOX;
	/**
	 * Screen width in density-independent units times 1.5, e.g. 1080 px at density 3 gives 360 *
	 * 1.5 = 540.
	 */
	protected float		m_screenWidth;

	protected View			m_uiMenu;

	protected AnimatorSet						m_menuAnim;
	/**
	 * Holds the slide-in for the first pass only; onAnimationEnd clears it, so later passes of
	 * playAnimation play the bounce alone.
	 */
	protected ArrayList<ObjectAnimator>			m_animationList;
	protected ObjectAnimator					m_slideMenuBounce;
	protected boolean	m_canShow				= true;
	/**
	 * Set by the cancel callback to stop onAnimationEnd from replaying, and cleared before each
	 * new show.
	 */
	protected boolean	m_wasCancelled			= false;

	protected Timer		m_menuTimer;
	protected Object	m_menuListener;

	protected Timer		m_soundTimer;
	protected Object	m_soundTimerListener;
	protected Timer		m_destroyTimer;
	protected MainController m_controller       = (MainController) MainController.activity;
	protected ImageView m_uiplaylistImage;
	protected ImageView m_uiofflineImage;

	public Menu()
	{
		init();
	}

	/**
	 * With false, a later menu timer completion only restarts the timer, so nothing shows until
	 * re-enabled; either way the current tooltip is torn down.
	 */
	public void enableHint(boolean p_value)
	{
		m_canShow = p_value;
		resetMenu();
	}

	public void enableAndRestart()
	{
		enableHint(true);
		resetAndStartMenuTimer();
	}

	public void removeView(){
		if (m_uiMenu.getParent() != null)
			((ViewGroup) m_uiMenu.getParent()).removeView(m_uiMenu);
	}

	/**
	 * Cancelling the set fires onAnimationCancel and then onAnimationEnd, which clears the
	 * animator list and, since m_wasCancelled is now true, ends the replay loop.
	 */
	public void resetMenu()
	{
		m_destroyTimer.reset();
		m_menuTimer.reset();
		m_soundTimer.reset();

		removeView();

		if (m_menuAnim != null)
			m_menuAnim.cancel();
	}

	public void resetAndStartMenuTimer()
	{
		resetMenu();

		// The timer starts unless the first menu is open and the index is past 1; e.g. first menu
		// open with index 2 leaves the tooltip off.
		if (!m_Model.isFirstMenuOpen() || m_Model.getMenuTTIndex()<=1)
			this.m_menuTimer.start();
	}

	/**
	 * Dependency setup comes first because the listeners below use the injected m_Model and
	 * m_soundManager.
	 */
	protected void init()
	{
		//register dependencies
		((BaseApplication) MainController.activity.getApplicationContext()).setupDependencies(this);

		DisplayMetrics displayMetrics = MainController.activity.getResources().getDisplayMetrics();
		m_screenWidth = (displayMetrics.widthPixels / displayMetrics.density) * 1.5f;
		m_canShow = true;

		m_menuListener = new Object()
		{
			@Subscribe
			public void onTimerComplete(TimerCompletedEvent p_event)
			{
				onMenuTimerComplete(p_event);
			}
		};

		m_menuTimer = new Timer(100, 1);
		m_menuTimer.registerListener(m_menuListener);

		m_soundTimerListener = new Object()
		{
			@Subscribe
			public void onTimerComplete(TimerCompletedEvent p_event)
			{
				onSoundTimerComplete(p_event);
			}
		};

		m_soundTimer = new Timer(100, 1);
		m_soundTimer.registerListener(m_soundTimerListener);

		LayoutInflater inflater = MainController.activity.getLayoutInflater();
		m_uiMenu = inflater.inflate(R.layout.menu_tooltip, null);
		m_uiplaylistImage = (ImageView)m_uiMenu.findViewById(R.id.playlist);
		m_uiofflineImage = (ImageView)m_uiMenu.findViewById(R.id.offline);
		m_menuOX = m_uiMenu.getX();
		EventManager.bus.register(this);
		m_uiMenu.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View arg0) 
			{
				// Advances to the next tooltip, tells listeners the current one is gone, and
				// restarts the wait before the next is shown.
				m_Model.setMenuTTIndex(m_Model.getMenuTTIndex()+1);
				m_menuTimer.setDelay(100);
				EventManager.bus.post(new ToolTipDestroyEvent(m_Model.getMenuTTIndex()));
				resetAndStartMenuTimer();
			}

		});
		m_destroyTimer =  new Timer(DESTROY_TIMER, 1);
		m_destroyTimer.registerListener(new Object()
		{
			@Subscribe
			public void onTimerComplete(TimerCompletedEvent p_event)
			{
				// Same advance-and-restart as a tap, so an untouched tooltip is dismissed once the
				// destroy timer completes.
				m_Model.setMenuTTIndex(m_Model.getMenuTTIndex()+1);
				m_menuTimer.setDelay(100);
				EventManager.bus.post(new ToolTipDestroyEvent(m_Model.getMenuTTIndex()));
				resetAndStartMenuTimer();
			}
		});
	}

	/**
	 * The first call plays the slide-in with its sound; each later call, made from onAnimationEnd,
	 * plays only the bounce, which so repeats until the set is cancelled.
	 */
	protected void playAnimation()
	{
		m_soundTimer.reset();

		m_menuAnim = new AnimatorSet();

		m_menuAnim.addListener(new AnimatorListener()
		{
			@Override
			public void onAnimationCancel(final Animator p_animation)
			{
				m_wasCancelled = true;
			}

			@Override
			public void onAnimationEnd(final Animator p_animation)
			{
				m_animationList.clear();

				if (!m_wasCancelled)
					playAnimation();
			}

			@Override
			public void onAnimationStart(final Animator p_animation)
			{
				// Restarting the sound timer on each pass plays the wiggle sound once per pass
				// after the timer's delay.
				m_soundTimer.reset();
				m_soundTimer.start();
			}
		});

		if (m_animationList.size() > 0)
		{
			// The raw List cast is needed because playSequentially takes a List of Animator, which
			// an ArrayList of ObjectAnimator is not.
			this.m_menuAnim.playSequentially((List) m_animationList);



			//sound
			m_soundManager.playByResourceID(R.raw.sound_alert_jakeslidesin);
		} else
			this.m_menuAnim.play(m_slideMenuBounce);

		m_menuAnim.start();
	}

	protected void onMenuTimerComplete(final TimerCompletedEvent p_event)
	{
		// Read before removeView, so the view is added only if it had no parent when the timer
		// fired.
		boolean needToAddView = (m_uiMenu.getParent() == null);

		if (!m_canShow)
		{
			resetAndStartMenuTimer();
		} else
		{
			removeView();
			if (needToAddView)
			{
				FrameLayout rootLayout = (FrameLayout) MainController.activity.findViewById(android.R.id.content);
				rootLayout.addView(m_uiMenu);
			}

			// Index 0 shows the playlist image and 1 the offline image; any other index hides both
			// and tears the menu down, and the return below skips the animation.
			visibilityById(m_Model.getMenuTTIndex());
			if (m_Model.getMenuTTIndex() > 1)
				return;
			
			m_animationList = new ArrayList<ObjectAnimator>();

			//slide in
			ObjectAnimator	slideMenuIn = ObjectAnimator.ofFloat(m_uiMenu, "x", m_uiMenu.getX(), m_menuOX);
			slideMenuIn.setDuration(500);
			slideMenuIn.setInterpolator(new AnticipateOvershootInterpolator());

			m_animationList.add(slideMenuIn);

			//Bounce Animation
			m_slideMenuBounce = ObjectAnimator.ofFloat(m_uiMenu, "x", m_menuOX, m_menuOX + 60.0f);
			// Repeat count 1 with REVERSE runs out 60 and back once per pass, 250 each way after a
			// 500 start delay.
			m_slideMenuBounce.setStartDelay(500);
			m_slideMenuBounce.setDuration(250);
			m_slideMenuBounce.setRepeatCount(1);
			m_slideMenuBounce.setRepeatMode(ValueAnimator.REVERSE);
			m_slideMenuBounce.setInterpolator(new AccelerateDecelerateInterpolator());

			//Reset animation
			if (m_menuAnim != null)
				if (m_menuAnim.isRunning())
				{
					// Cancelling sets m_wasCancelled through the listener, so it is cleared below
					// to let the new loop replay.
					m_menuAnim.cancel();
					m_menuAnim = null;
				}

			m_wasCancelled = false;

			//Play our animation
			playAnimation();
			this.m_destroyTimer.start();
			EventManager.bus.post(new ToolTipCreateEvent(m_Model.getMenuTTIndex()));
		} 
	}

	@Subscribe
	public void onLikeClickEvent(final LikeClickEvent p_event)
	{
		if (p_event.type == 0)
			resetAndStartMenuTimer();
	}

	protected void onSoundTimerComplete(final TimerCompletedEvent p_event)
	{
		m_soundManager.playByResourceID(R.raw.sound_alert_jakewiggle);
	}
	public void setVisible(boolean visibility)
	{
		if(visibility)
			m_uiMenu.setVisibility(View.VISIBLE);
		else
			m_uiMenu.setVisibility(View.INVISIBLE);
	}
	private void visibilityById(int index)
	{
		m_uiplaylistImage.setVisibility(View.GONE);
		m_uiofflineImage.setVisibility(View.GONE);
		switch (index)
		{
		case 0:
			m_uiplaylistImage.setVisibility(View.VISIBLE);
			break;
		case 1:
			m_uiofflineImage.setVisibility(View.VISIBLE);
			break;
		default:
			resetMenu();
			break;
		}
	}

}
