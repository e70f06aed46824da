/*
 * Runs the app as one activity that inflates a single layout, switches between screen states and
 * routes touch and bus events to the current state. start builds the views, records whether the
 * device is online, then enters BillboardState. When the content view is not asking for a
 * permission, onResume enters ConfigState. It also registers with the event bus, and onPause
 * unregisters it. A map of named gesture locks stops touch dispatch while any lock is held, and
 * the model is kept told of the locked flag.
 */
package com.zenritec.anything;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenritec.anything.animations.PostLikeAnimation;
import com.zenritec.anything.animations.PostLikeCancelAnimation;
import com.zenritec.anything.events.AppOnPauseEvent;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.PostLikeCancelEvent;
import com.zenritec.anything.events.PostLikeEvent;
import com.zenritec.anything.events.SetStateEvent;
import com.zenritec.anything.states.BillboardState;
import com.zenritec.anything.states.ConfigState;
import com.zenritec.anything.states.ContentState;
import com.zenritec.anything.states.FilterState;
import com.zenritec.anything.states.MainMenuState;
import com.zenritec.anything.states.OfflineState;
import com.zenritec.anything.states.SettingState;
import com.zenritec.anything.states.State;
import com.zenritec.anything.ui.billboard.next.UINextContent;
import com.zenritec.anything.ui.billboard.prev.UIPostLikeBuffer;
import com.zenritec.anything.ui.billboard.prev.UIPrevContent;
import com.zenritec.anything.ui.content.UIContent;
import com.zenritec.anything.ui.dialog.Filter;
import com.zenritec.anything.ui.dialog.Hint;
import com.zenritec.anything.ui.dialog.Like;
import com.zenritec.anything.ui.dialog.Menu;
import com.zenritec.anything.ui.dialog.UIGenericDialog;
import com.zenritec.anything.ui.menu.filters.UIFilterScreen;
import com.zenritec.anything.ui.menu.mainmenu.UIMainMenu;
import com.zenritec.anything.ui.menu.offline.UIOfflineScreen;
import com.zenritec.anything.ui.menu.settings.UISettingScreen;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.AppStateType;
import com.jalsator.app.BaseActivity;
import com.jalsator.app.permissions.PermissionManager;
import com.jalsator.sound.SoundManager;
import com.jalsator.utils.NetworkUtil;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

public class MainController extends BaseActivity {

	protected String TAG = "MainActivity";
	@Inject protected PermissionManager m_permissionMgr;
	@Inject protected TrackingManager m_trackingMgr;
	@Inject protected Model m_model;
	@Inject protected SoundManager m_soundMgr;

	protected UIContent m_uiContent;
	protected UIPostLikeBuffer m_uiPostBuffer;
	protected FrameLayout m_uiView;
	protected FrameLayout m_uiFrame;
	protected UINextContent m_uiNextContent;
	protected UIPrevContent m_uiPrevContent;
	protected UIMainMenu m_uiMainMenu;
	protected UIOfflineScreen m_uiOfflineScreen;
	protected UIFilterScreen m_uiFilterScreen;
	protected UISettingScreen m_uiSettingScreen;
	protected UIGenericDialog m_uiRetryDialog;
	protected View m_uiPrivacyDialog;
	protected View m_uiPrivacyCloseBtn;
	protected State m_state;
	protected PostLikeAnimation m_postLikeAnimation;
	protected PostLikeCancelAnimation m_postLikeCancelAnimation;
	/**
	 * Holds only locks set to true, so its size is the number of active locks. It is created in
	 * onCreate and must exist before any touch or lock call.
	 */
	protected HashMap<String,Boolean> m_gestureLocks;
	/**
	 * Static reference to the instance most recently resumed, set in onResume.
	 */
	public static Activity activity;

	public State getCurrentState()
	{
		return m_state;
	}

	public boolean isGestureLocked()
	{
		return m_gestureLocks.size() != 0;
	}

	/**
	 * True adds or overwrites the key and false removes it, so repeats collapse: locking
	 * "post_like" twice and unlocking once leaves no lock. The combined result is then pushed to
	 * the model.
	 */
	public void setGestureLock(String p_lock, boolean p_value)
	{
		if(p_value)
		{
			m_gestureLocks.put(p_lock, p_value);
		}
		else
		{
			m_gestureLocks.remove(p_lock);
		}

		m_model.setGestureLocked(isGestureLocked());
	}

	/**
	 * Views are built first so the first state's init finds them in place; the offline index
	 * starts at 0.
	 */
	public void start()
	{

		initUI();

		m_model.setIsOffline(!NetworkUtil.hasInternetConnection(this));
		m_model.setOfflineIndex(0);

		setState(new BillboardState());

	}

	/**
	 * Does nothing while the content view is asking for a permission. Inflation and listener
	 * wiring happen only on the first call; later calls only reapply positions and sizes from the
	 * display size.
	 */
	protected void initUI()
	{
		if(m_uiContent != null && m_uiContent.getIsAskingPermission())
			return;
		if(m_uiView == null)
		{
			FrameLayout flRoot = (FrameLayout) getLayoutInflater().inflate(R.layout.main, null, false);
			m_uiView = flRoot;
			m_uiContent = (UIContent) m_uiView.findViewById(R.id.content);
			m_uiFrame = (FrameLayout) m_uiView.findViewById(R.id.frame);
			m_uiNextContent = (UINextContent) m_uiView.findViewById(R.id.billboard);
			m_uiPostBuffer = (UIPostLikeBuffer) m_uiView.findViewById(R.id.postlike_buffer);
			m_uiPrevContent = (UIPrevContent) m_uiView.findViewById(R.id.previous);
			m_uiMainMenu = (UIMainMenu) m_uiView.findViewById(R.id.mainMenu);
			m_uiOfflineScreen = (UIOfflineScreen) m_uiView.findViewById(R.id.offlineScreen);
			m_uiFilterScreen = (UIFilterScreen) m_uiView.findViewById(R.id.filterScreen);
			m_uiSettingScreen = (UISettingScreen) m_uiView.findViewById(R.id.settingScreen);
			m_uiPrivacyDialog = m_uiView.findViewById(R.id.privacyWebView);
			m_uiPrivacyCloseBtn = m_uiView.findViewById(R.id.privacyCloseBtn);

			m_uiPrivacyCloseBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Closing the privacy dialog restarts the hint and like timers, hides the
					// dialog and detaches it from the frame.
					Hint.getInstance().resetAndStartHintTimer();
					Like.getInstance().resetAndStartLikeTimer();
					m_uiPrivacyDialog.setVisibility(View.INVISIBLE);
					FrameLayout uiFrame = (FrameLayout) m_uiView.findViewById(R.id.frame);
					uiFrame.removeView(m_uiPrivacyDialog);
				}
			});

			m_postLikeAnimation = new PostLikeAnimation(m_uiPostBuffer,m_uiPrevContent,m_uiNextContent);
			m_postLikeCancelAnimation = new PostLikeCancelAnimation(m_uiPostBuffer,m_uiPrevContent,m_uiNextContent);

			setContentView(flRoot);
		}

		// Places the panels off screen. For a 1080x1920 display, the content is pivoted at its
		// left middle and set at x=1080, the main menu at x=-1080, and the offline, filter and
		// setting screens at y=1920.
		m_uiContent.setPivotX(0);
		m_uiContent.setPivotY(m_model.getDisplayHeight() * 0.5f);
		m_uiContent.setX(m_model.getDisplayWidth());

		m_uiMainMenu.setX(-m_model.getDisplayWidth());

		m_uiOfflineScreen.setY(m_model.getDisplayHeight());
		m_uiFilterScreen.setY(m_model.getDisplayHeight());
		m_uiSettingScreen.setY(m_model.getDisplayHeight());

		m_uiNextContent.setX(m_model.getDisplayWidth());
		// The next and previous panels are half the display wide, 540x1920 in that example. Next
		// pivots at x=540, its right edge, and previous at x=270, its centre.
		m_uiNextContent.setLayoutParams(new FrameLayout.LayoutParams((int) (m_model.getDisplayWidth() * 0.5f),(int) m_model.getDisplayHeight()));
		m_uiNextContent.setPivotX(m_model.getDisplayWidth() * 0.5f);
		m_uiNextContent.setPivotY(m_model.getDisplayHeight() * 0.5f);


		m_uiPrevContent.setLayoutParams(new FrameLayout.LayoutParams((int)(m_model.getDisplayWidth() * 0.5f),(int)m_model.getDisplayHeight()));
		m_uiPrevContent.setPivotX(m_model.getDisplayWidth() * 0.25f);
		m_uiPrevContent.setPivotY(m_model.getDisplayHeight() * 0.5f);


	}
	/**
	 * Passes each lifecycle change to the base class, the tracker and the current state. On
	 * resume, all gesture locks are cleared so a lock left by an interrupted animation cannot
	 * block touches. On closing, the process is killed.
	 */
	@Override
	protected void setLifeCycleState(ActivityLifeCycleState p_state)
	{
		Log.d(TAG,p_state.name());
		super.setLifeCycleState(p_state);
		m_trackingMgr.setActivityState(this,p_state);
		if(m_state != null)
		{
			m_state.setLifeCycleState(p_state);
		}

		if(appState().value() == AppStateType.RESUMED)
		{
			m_gestureLocks.clear();
			if (m_model != null)
			{
				m_model.setGestureLocked(false);
			}
		}
		if(appState().value() == AppStateType.CLOSING)
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * The old state is destroyed before the new one is initialised. The new state is given the old
	 * state's name, or "" when there was none.
	 */
	protected void setState(State p_state)
	{
		String prevStateName = "";
		if(m_state != null)
		{
			prevStateName = m_state.getStateName();
			m_state.destroy();
		}
		m_state = p_state;
		m_state.setPrevStateName(prevStateName);
		m_state.init(this);
	}

	/**
	 * Offline, setting and filter states are reset first. With no state, or a state outside the
	 * five listed, default back handling runs. Otherwise the app returns to the billboard, resets
	 * the content view and stops all sounds.
	 */
	@Override
	public void onBackPressed() {
		if(m_state instanceof OfflineState)
		{
			((OfflineState) m_state).reset();
		}
		if(m_state instanceof SettingState)
		{
			((SettingState) m_state).reset();
		}
		if(m_state instanceof FilterState)
		{
			((FilterState) m_state).reset();
		}
		if(m_state == null || (!(m_state instanceof ContentState) && !(m_state instanceof MainMenuState) && !(m_state instanceof OfflineState) && !(m_state instanceof FilterState) && !(m_state instanceof SettingState)))
		{
			super.onBackPressed();
		}
		else
		{
			setState(new BillboardState());
			if(m_uiContent != null)
			{
				m_uiContent.reset();
			}
			m_soundMgr.stopAll();
		}
	}

	@Override
	public void onCreate(Bundle p_state)
	{
		super.onCreate(p_state);
		m_gestureLocks = new HashMap<String,Boolean>();

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Unregisters before posting AppOnPauseEvent, so this activity does not receive its own pause
	 * event. The reset below is skipped while the content view is asking for a permission, which
	 * keeps the UI as it was during the request.
	 */
	@Override
	protected void onPause()
	{
		EventManager.bus.unregister(this);
		super.onPause();

		EventManager.bus.post(new AppOnPauseEvent());
		if(m_uiContent != null && !m_uiContent.getIsAskingPermission() || m_uiContent == null)
		{
			if(m_uiContent != null)
			{
				m_uiContent.reset();
			}
			m_soundMgr.stopAll();
			Hint.getInstance().resetHint();
			Like.getInstance().resetLike();
			Filter.getInstance().resetFilter();
			Menu.getInstance().resetMenu();
			if (m_uiOfflineScreen != null) m_uiOfflineScreen.reset();
			if (m_uiMainMenu != null) m_uiMainMenu.reset();
			// The filter and setting blocks each put the next, content, previous and main menu
			// views back at y=0 and reset the menu's selections.
			if (m_uiFilterScreen != null)
			{
				m_uiFilterScreen.reset();
				if (m_uiNextContent != null) m_uiNextContent.setY(0);
				if (m_uiContent != null) m_uiContent.setY(0);
				if (m_uiPrevContent != null) m_uiPrevContent.setY(0);
				if (m_uiMainMenu != null) {
					m_uiMainMenu.setY(0);
					m_uiMainMenu.resetSelectionsAndViews();
				}
			}
			if (m_uiSettingScreen != null)
			{
				m_uiSettingScreen.reset();
				if (m_uiNextContent != null) m_uiNextContent.setY(0);
				if (m_uiContent != null) m_uiContent.setY(0);
				if (m_uiPrevContent != null) m_uiPrevContent.setY(0);
				if (m_uiMainMenu != null) {
					m_uiMainMenu.setY(0);
					m_uiMainMenu.resetSelectionsAndViews();
				}
			}
		}

	}

	/**
	 * Reverses the post-like animation, restarts hints and releases the "post_like" lock taken in
	 * onPostLike.
	 */
	@Subscribe
	public void onPostLikeCancel(PostLikeCancelEvent p_event)
	{
		m_postLikeCancelAnimation.animate(m_model);
		Hint.getInstance().enableAndRestart();
		setGestureLock("post_like", false);
	}

	/**
	 * Plays the post-like animation toward the event's URL, disables hints and likes, and holds
	 * the "post_like" lock so touches are ignored until a cancel arrives.
	 */
	@Subscribe
	public void onPostLike(PostLikeEvent p_event)
	{
		m_postLikeAnimation.animate(p_event.postLikeURL, m_model);
		Hint.getInstance().enableHint(false);
		Like.getInstance().enableLike(false);
		setGestureLock("post_like", true);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Under the same permission condition as onPause, sets fullscreen low-profile flags,
		// refreshes connectivity, clears the intro flag, re-enables hints and likes, and enters
		// ConfigState.
		if(m_uiContent != null && !m_uiContent.getIsAskingPermission() || m_uiContent == null)
		{
			this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN);
			m_model.setIsOffline(!NetworkUtil.hasInternetConnection(this));
			m_model.setShowingIntro(false);
			activity = this;
			Hint.getInstance().enableHint(true);
			Like.getInstance().enableLike(true);
			setState(new ConfigState());
		}
		// Registration happens either way, to pair with the unconditional unregister in onPause.
		EventManager.bus.register(this);

	}

	/**
	 * Lets any bus poster switch the state while this activity is registered.
	 */
	@Subscribe
	public void onSetState(SetStateEvent p_event)
	{
		setState(p_event.state);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		m_permissionMgr.checkPermissionsResult(requestCode, permissions, grantResults);

	}

	/**
	 * Down, up and move are forwarded to the current state only when no lock is held, and other
	 * actions are ignored. m_state must be non-null by then. The event always also goes to the
	 * base class, whose result is returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent p_event)
	{
		if(m_gestureLocks.size() == 0)
		{
			switch(p_event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					m_state.onTouchDown(p_event);
					break;
				case MotionEvent.ACTION_UP:
					m_state.onTouchUp(p_event);
					break;
				case MotionEvent.ACTION_MOVE:
					m_state.onTouchMove(p_event);
					break;
				default:
					break;
			}
		}

		return super.onTouchEvent(p_event);
	}
}
