/*
 * Abstract base for screen states, holding the shared views and the animations that move them.
 * init registers the state on the event bus and injects Model and SoundManager through the
 * application. It then looks up the shared views from the controller's layout, and destroy resets
 * the dialog singletons and unregisters from the bus. Subclasses call the protected ease helpers,
 * which build ObjectAnimator sets that move views toward targets derived from the model's display
 * width and height. Those helpers read the view fields and m_model, which are only filled during
 * init, so init has to run first.
 */
package com.zenritec.anything.states;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;

import com.zenritec.anything.MainController;
import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.events.ContentReadyEvent;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.ui.billboard.next.UINextContent;
import com.zenritec.anything.ui.billboard.prev.UIPrevContent;
import com.zenritec.anything.ui.content.UIContent;
import com.zenritec.anything.ui.dialog.Hint;
import com.zenritec.anything.ui.dialog.Like;
import com.zenritec.anything.ui.dialog.Menu;
import com.zenritec.anything.ui.menu.filters.UIFilterScreen;
import com.zenritec.anything.ui.menu.likes.UILikeScreen;
import com.zenritec.anything.ui.menu.mainmenu.UIMainMenu;
import com.zenritec.anything.ui.menu.offline.UIOfflineScreen;
import com.zenritec.anything.ui.menu.settings.UISettingScreen;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.BaseApplication;
import com.jalsator.sound.SoundManager;
import com.google.inject.Inject;

/**
 * Base state class 
 */

public abstract class State {
	/**
	 * Filled by setupDependencies in init. Supplies the display size used as off-screen targets,
	 * and the ad index and flag changed in easeToContent.
	 */
	@Inject protected Model		m_model;
	@Inject protected SoundManager		m_soundMgr;
	/**
	 * Set in init and used there to look up every shared view by id.
	 */
	protected MainController m_controller;
	protected UIContent 	m_uiContent;
	protected UIPrevContent 	m_uiPrevBillboard;
	protected UINextContent	m_uiNextBillboard;
	protected UIMainMenu		m_uiMainMenu;
	protected UIFilterScreen m_uiFilterScreen;
	protected UILikeScreen m_uiLikesScreen;
	protected UIOfflineScreen m_uiOfflineScreen;
	/**
	 * Starts empty and nothing in this class assigns it; only getStateName reads it.
	 */
	protected String		m_stateName = "";
	/**
	 * Written only through setPrevStateName; empty until then.
	 */
	protected String		m_prevStateName = "";
	protected UISettingScreen m_uiSettingScreen;
	
	/**
	 * Default does nothing; a subclass overrides it to react to activity lifecycle changes.
	 */
	public void setLifeCycleState(ActivityLifeCycleState p_state) {}

	public void init(MainController p_controller) {
		// Paired with the unregister call in destroy, so each init should be matched by one
		// destroy.
		EventManager.bus.register(this);
		
		// dependency injection
		BaseApplication application = (BaseApplication) p_controller.getApplicationContext();
		// Fills the @Inject fields of this object. The cast throws ClassCastException if the
		// application context is not a BaseApplication.
		application.setupDependencies(this);
		
		m_controller = p_controller;
		
		// Each cast assumes the layout id is bound to that exact view class; a mismatch throws
		// ClassCastException here rather than later during an animation.
		m_uiPrevBillboard = (UIPrevContent)p_controller.findViewById(R.id.previous);
		m_uiContent = (UIContent)p_controller.findViewById(R.id.content);
		m_uiNextBillboard = (UINextContent)p_controller.findViewById(R.id.billboard);
		m_uiMainMenu = (UIMainMenu)p_controller.findViewById(R.id.mainMenu);
		m_uiOfflineScreen = (UIOfflineScreen)p_controller.findViewById(R.id.offlineScreen);

		m_uiFilterScreen= (UIFilterScreen)p_controller.findViewById(R.id.filterScreen);
		m_uiSettingScreen = (UISettingScreen)p_controller.findViewById(R.id.settingScreen);
	}

	/**
	 * Clears the hint, like and menu dialogs before leaving the bus, so a replaced state leaves
	 * none of them behind.
	 */
	public void destroy() {
		Hint.getInstance().resetHint();
		Like.getInstance().resetLike();
		
		Menu.getInstance().resetMenu();
		
		EventManager.bus.unregister(this);
	}

	/**
	 * The three touch handlers only reset the hint and like dialogs. An override that does not
	 * call super skips this reset.
	 */
	public void onTouchDown(MotionEvent p_event) {
		Hint.getInstance().resetHint();
		Like.getInstance().resetLike();
	}

	public void onTouchMove(MotionEvent p_event) {
		Hint.getInstance().resetHint();
		Like.getInstance().resetLike();
	}

	public void onTouchUp(MotionEvent p_event) {
		Hint.getInstance().resetHint();
		Like.getInstance().resetLike();
	}
	
	/**
	 * Empty default; subclasses override it to act when content is ready.
	 */
	public void onContentReady(ContentReadyEvent p_event) {
		
	}
	
	/**
	 * Convenience overload that passes a listener ignoring every callback.
	 */
	protected void easeToBillboard() {
		easeToBillboard(new Animator.AnimatorListener() {
			@Override public void onAnimationRepeat(Animator p_animation) {}
			@Override public void onAnimationStart(Animator p_animation) {}
			@Override public void onAnimationEnd(Animator p_animation) {}
			@Override public void onAnimationCancel(Animator p_animation) {}
		});
	}
	
	/**
	 * Lays out the billboard screen. The next billboard goes to half the width, unrotated, and the
	 * menu goes fully off to the left. The content goes off to the right, turned 90 degrees, and
	 * the previous billboard returns to x 0 at full scale and alpha. With a width of 1080 the
	 * targets are 540, -1080 and 1080. Each animator starts from the view's current value, so the
	 * move can begin partway through another transition.
	 */
	protected void easeToBillboard(Animator.AnimatorListener p_listener) {
		// ease ui elements 
		ObjectAnimator uiNextX = ObjectAnimator.ofFloat(m_uiNextBillboard, "x", 
				new float[] { m_uiNextBillboard.getX(), m_model.getDisplayWidth()/2.0f });
		ObjectAnimator uiNextRotY = ObjectAnimator.ofFloat(m_uiNextBillboard, "rotationY", 
				new float[] { m_uiNextBillboard.getRotationY(), 0.0f });
		
		ObjectAnimator uiMenuX = ObjectAnimator.ofFloat(m_uiMainMenu, "x", 
				new float[] { m_uiMainMenu.getX(), -m_model.getDisplayWidth() });
		
		ObjectAnimator uiContentX = ObjectAnimator.ofFloat(m_uiContent, "x", 
				new float[] { m_uiContent.getX(), m_model.getDisplayWidth() });
		ObjectAnimator uiContentRotY = ObjectAnimator.ofFloat(m_uiContent, "rotationY", 	
				new float[] { m_uiContent.getRotationY(), 90.0f });

		ObjectAnimator uiPrevX = ObjectAnimator.ofFloat(m_uiPrevBillboard, "x", 
				new float[] { m_uiPrevBillboard.getX(), 0.0f });
		ObjectAnimator uiPrevScaleX = ObjectAnimator.ofFloat(m_uiPrevBillboard, "scaleX", 
				new float[] { m_uiPrevBillboard.getScaleX(), 1.0f });
		ObjectAnimator uiPrevScaleY = ObjectAnimator.ofFloat(m_uiPrevBillboard, "scaleY", 
				new float[] { m_uiPrevBillboard.getScaleY(), 1.0f });
		ObjectAnimator uiPrevAlpha = ObjectAnimator.ofFloat(m_uiPrevBillboard, "alpha", 
				new float[] { m_uiPrevBillboard.getAlpha(), 1.0f });
		
		// The caller's listener is attached before start, so it also receives onAnimationStart.
		AnimatorSet uiEaseSet = new AnimatorSet();
		uiEaseSet.setDuration(500);	
		uiEaseSet.addListener(p_listener);
		uiEaseSet.playTogether(uiNextX, uiNextRotY, uiMenuX, uiContentX, uiContentRotY, uiPrevX, uiPrevScaleX, uiPrevScaleY, uiPrevAlpha);
		uiEaseSet.start();
	}
	
	/**
	 * Works in two phases: first the content shrinks to half scale and fades out, then the next
	 * billboard slides in from the right edge.
	 */
	protected void easeFromContentToBillboard(Animator.AnimatorListener p_listener) {
		
		// ease ui elements 
		final ObjectAnimator uiNextX = ObjectAnimator.ofFloat(m_uiNextBillboard, "x", 
				new float[] { m_model.getDisplayWidth(), m_model.getDisplayWidth()/2.0f});
		
		// Phase one fades the content to alpha 0 while scaling it to 0.5 on both axes.
		ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(m_uiContent, "alpha", 
				new float[] { m_uiContent.getAlpha(), 0.0f });
		ObjectAnimator contentScaleX = ObjectAnimator.ofFloat(m_uiContent, "scaleX", 
				new float[] { m_uiContent.getScaleX(), 0.5f });
		ObjectAnimator contentScaleY = ObjectAnimator.ofFloat(m_uiContent, "scaleY", 
				new float[] { m_uiContent.getScaleY(), 0.5f });
		
		// The start alpha is read here, before the setAlpha(1) below. So this animator still runs
		// from the earlier alpha up to 1 rather than staying at 1.
		ObjectAnimator previousAlpha = ObjectAnimator.ofFloat(m_uiPrevBillboard, "alpha", 
				new float[] { m_uiPrevBillboard.getAlpha(), 1.0f });

		// Snaps the previous billboard to its full-size resting place and parks the next billboard
		// flat at the right edge, ready for phase two.
		m_uiPrevBillboard.setAlpha(1.0f);
		m_uiPrevBillboard.setX(0f);
		m_uiPrevBillboard.setScaleX(1.0f);
		m_uiPrevBillboard.setScaleY(1.0f);

		m_uiNextBillboard.setRotationY(0f);
		m_uiNextBillboard.setX(m_model.getDisplayWidth());
		
		AnimatorSet uiEaseSet = new AnimatorSet();
		uiEaseSet.setDuration(500);	
		uiEaseSet.addListener(p_listener);
		uiEaseSet.playTogether(contentAlpha, contentScaleX, contentScaleY, previousAlpha);
		// Added after the caller's listener, so the caller's onAnimationEnd runs first, when phase
		// one ends and before the slide begins.
		uiEaseSet.addListener(new Animator.AnimatorListener() {
			@Override public void onAnimationRepeat(Animator p_animation) {}
			@Override public void onAnimationStart(Animator p_animation) {}
			@Override public void onAnimationEnd(Animator p_animation) {
				// Restores the content's scale and alpha but leaves it off screen at x equal to
				// the width. It then slides the next billboard from the width to half of it, for
				// example 1080 to 540, over 500 ms.
				m_uiContent.setX(m_model.getDisplayWidth());
				m_uiContent.setScaleX(1.0f);
				m_uiContent.setScaleY(1.0f);
				m_uiContent.setAlpha(1.0f);
				
				uiNextX.setDuration(500);
				uiNextX.start();
			}
			@Override public void onAnimationCancel(Animator p_animation) {}
		});
		
		// The sound starts together with phase one rather than after it.
		uiEaseSet.start();

		// sound FX
		m_soundMgr.playByResourceID(R.raw.sound_thumbnailscaling_splitscreen);
	}
	
	/**
	 * Convenience overload with a listener that ignores every callback.
	 */
	protected void easeToMenu() {
		easeToMenu(new Animator.AnimatorListener() {
			@Override public void onAnimationRepeat(Animator p_animation) {}
			@Override public void onAnimationStart(Animator p_animation) {}
			@Override public void onAnimationEnd(Animator p_animation) {}
			@Override public void onAnimationCancel(Animator p_animation) {}
		});
	}
	
	/**
	 * Moves only the main menu, sliding it horizontally to x 0 from wherever it is.
	 */
	protected void easeToMenu(Animator.AnimatorListener p_listener) {
		ObjectAnimator menuAnim = ObjectAnimator.ofFloat(m_uiMainMenu, "x", new float[] { m_uiMainMenu.getX() , 0.0f });
		
		AnimatorSet menuEaseSet = new AnimatorSet();
		menuEaseSet.play(menuAnim);
		menuEaseSet.setDuration(500);
		menuEaseSet.addListener(p_listener);
		menuEaseSet.start();
	}
	
	
	/**
	 * Only the filter screen moves, sliding horizontally to x 0 over 500 ms.
	 */
	protected void easeToFilterScreenFromContent(Animator.AnimatorListener p_listener) {
		ObjectAnimator menuAnim = ObjectAnimator.ofFloat(m_uiFilterScreen, "x", new float[] { m_uiFilterScreen.getX() , 0.0f });
		
		AnimatorSet menuEaseSet = new AnimatorSet();
		menuEaseSet.play(menuAnim);
		menuEaseSet.setDuration(500);
		menuEaseSet.addListener(p_listener);
		menuEaseSet.start();
	}
	
	/**
	 * Brings back the content screen after the filter screen.
	 */
	protected void easeToContentScreenFromFilter(Animator.AnimatorListener p_listener) {
		ObjectAnimator mainMenuSlide =ObjectAnimator.ofFloat(m_uiMainMenu, "x", new float[] { m_uiMainMenu.getX() , -m_model.getDisplayWidth() });
		ObjectAnimator uiNextY= ObjectAnimator.ofFloat(m_uiNextBillboard, "y", new float[] { m_uiNextBillboard.getY() , 0.0f });
		ObjectAnimator contentSlide= ObjectAnimator.ofFloat(m_uiContent, "y", new float[] { m_uiContent.getY() , 0.0f });
		ObjectAnimator uiPrevY= ObjectAnimator.ofFloat(m_uiPrevBillboard, "y", new float[] { m_uiPrevBillboard.getY() , 0.0f });
		
		ObjectAnimator filterSlide= ObjectAnimator.ofFloat(m_uiFilterScreen, "x", new float[] { m_uiFilterScreen.getX() , -m_model.getDisplayWidth() });
		ObjectAnimator likesSlide= ObjectAnimator.ofFloat(m_uiFilterScreen, "y", new float[] { 0.0f , m_model.getDisplayHeight() });
		ObjectAnimator.ofFloat(m_uiFilterScreen, "x", new float[] { m_uiFilterScreen.getX() , 0.0f });

		
		AnimatorSet menuEaseSet = new AnimatorSet();
		// The set plays four moves: the filter screen slides to x -width, and the next billboard,
		// previous billboard and content return to y 0.
		menuEaseSet.playTogether(filterSlide,uiNextY,uiPrevY,contentSlide);
		menuEaseSet.setDuration(500);
		menuEaseSet.addListener(p_listener);
		menuEaseSet.start();
	}

	/**
	 * Vertical swap: the menu rises to y -height while the filter screen moves to y 0. With a
	 * height of 1920 the menu ends at -1920.
	 */
	protected void easeToFilterScreenFromMenu(Animator.AnimatorListener p_listener) {
		ObjectAnimator mainMenuSlide = ObjectAnimator.ofFloat(m_uiMainMenu, "y", new float[] { m_uiMainMenu.getY() , -m_model.getDisplayHeight() });
		ObjectAnimator filterSlide = ObjectAnimator.ofFloat(m_uiFilterScreen, "y", new float[] { m_uiFilterScreen.getY() , 0.0f });

		AnimatorSet menuEaseSet = new AnimatorSet();
		menuEaseSet.playTogether(mainMenuSlide,filterSlide);
		menuEaseSet.setDuration(500);
		menuEaseSet.addListener(p_listener);
		menuEaseSet.start();
	}
	
	/**
	 * Same vertical swap as for the filter screen, with the settings screen taking the menu's
	 * place at y 0.
	 */
	protected void easeToSettingScreenFromMenu(Animator.AnimatorListener p_listener) {
		ObjectAnimator mainMenuSlide = ObjectAnimator.ofFloat(m_uiMainMenu, "y", new float[] { m_uiMainMenu.getY() , -m_model.getDisplayHeight() });
		ObjectAnimator filterSlide = ObjectAnimator.ofFloat(m_uiSettingScreen, "y", new float[] { m_uiSettingScreen.getY() , 0.0f });

		AnimatorSet menuEaseSet = new AnimatorSet();
		menuEaseSet.playTogether(mainMenuSlide,filterSlide);
		menuEaseSet.setDuration(500);
		menuEaseSet.addListener(p_listener);
		menuEaseSet.start();
	}
	
	/**
	 * Reverse of the filter swap. The filter screen drops to y equal to the height and the menu
	 * comes back to y 0, whatever the variable names suggest.
	 */
	protected void easeToMenuScreenFromFilter(Animator.AnimatorListener p_listener) {
		ObjectAnimator mainMenuSlide = ObjectAnimator.ofFloat(m_uiFilterScreen, "y", new float[] { m_uiFilterScreen.getY() , m_model.getDisplayHeight() });
		ObjectAnimator filterSlide = ObjectAnimator.ofFloat(m_uiMainMenu, "y", new float[] { m_uiMainMenu.getY() , 0.0f });

		AnimatorSet menuEaseSet = new AnimatorSet();
		menuEaseSet.playTogether(filterSlide,mainMenuSlide);
		menuEaseSet.setDuration(500);
		menuEaseSet.addListener(p_listener);
		menuEaseSet.start();
	}
	
	/**
	 * Reverse of the settings swap: the settings screen drops to y equal to the height and the
	 * menu returns to y 0.
	 */
	protected void easeToMenuScreenFromSettings(Animator.AnimatorListener p_listener) {
		ObjectAnimator mainMenuSlide = ObjectAnimator.ofFloat(m_uiSettingScreen, "y", new float[] { m_uiSettingScreen.getY() , m_model.getDisplayHeight() });
		ObjectAnimator filterSlide = ObjectAnimator.ofFloat(m_uiMainMenu, "y", new float[] { m_uiMainMenu.getY() , 0.0f });

		AnimatorSet menuEaseSet = new AnimatorSet();
		menuEaseSet.playTogether(filterSlide,mainMenuSlide);
		menuEaseSet.setDuration(500);
		menuEaseSet.addListener(p_listener);
		menuEaseSet.start();
	}
	
	/**
	 * The menu rises to y -height while the offline screen moves up to y 0.
	 */
	protected void easeToOfflineScreen(Animator.AnimatorListener p_listener) {
		ObjectAnimator mainMenuSlide = ObjectAnimator.ofFloat(m_uiMainMenu, "y", new float[] { m_uiMainMenu.getY() , -m_model.getDisplayHeight() });
		ObjectAnimator offlineScreen =ObjectAnimator.ofFloat(m_uiOfflineScreen, "y", new float[] { m_uiOfflineScreen.getY() , 0.0f });
		AnimatorSet menuEaseSet = new AnimatorSet();
		menuEaseSet.playTogether(mainMenuSlide,offlineScreen);
		menuEaseSet.setDuration(500);
		menuEaseSet.addListener(p_listener);
		menuEaseSet.start();
	}
	
	/**
	 * Reverse of easeToOfflineScreen: the offline screen drops to y equal to the height and the
	 * menu returns to y 0.
	 */
	protected void easeOfflineScreenToMenu(Animator.AnimatorListener p_listener) {
		ObjectAnimator offlineScreen =ObjectAnimator.ofFloat(m_uiOfflineScreen, "y", new float[] { m_uiOfflineScreen.getY() , m_model.getDisplayHeight() });
		ObjectAnimator mainMenuSlide = ObjectAnimator.ofFloat(m_uiMainMenu, "y", new float[] { m_uiMainMenu.getY() , 0.0f });
		AnimatorSet menuEaseSet = new AnimatorSet();
		menuEaseSet.playTogether(offlineScreen,mainMenuSlide);
		menuEaseSet.setDuration(500);
		menuEaseSet.addListener(p_listener);
		menuEaseSet.start();
	}
	
	/**
	 * Convenience overload with a listener that ignores every callback.
	 */
	protected void easeToContent() {
		easeToContent(new Animator.AnimatorListener() {
			@Override public void onAnimationRepeat(Animator p_animation) {}
			@Override public void onAnimationStart(Animator p_animation) {}
			@Override public void onAnimationEnd(Animator p_animation) {}
			@Override public void onAnimationCancel(Animator p_animation) {}
		});
	}
	
	/**
	 * Advances the ad index and clears the ad-played flag before any animator is built. Each call
	 * therefore counts as one switch to content even if the animation is cancelled. Then the next
	 * billboard moves to -width/2, turned -90 degrees, mirroring the 90 degrees the content gets
	 * in easeToBillboard. The content settles at x 0, unrotated, and the previous billboard
	 * shrinks to zero scale and alpha. With a width of 1080 the next billboard ends at -540.
	 */
	protected void easeToContent(Animator.AnimatorListener p_listener) {
		// increment ad index when switching to content screen
		m_model.incrementAdContentIndex();

		// reset flag
		m_model.setAdAlreadyPlayed(false);

		// ease ui elements 
		ObjectAnimator uiNextX = ObjectAnimator.ofFloat(m_uiNextBillboard, "x", 
				new float[] { m_uiNextBillboard.getX(), -m_model.getDisplayWidth()/2.0f });
		ObjectAnimator uiNextRotY = ObjectAnimator.ofFloat(m_uiNextBillboard, "rotationY", 
				new float[] { m_uiNextBillboard.getRotationY(), -90.0f });
		
		ObjectAnimator uiContentX = ObjectAnimator.ofFloat(m_uiContent, "x", 
				new float[] { m_uiContent.getX(), 0.0f });
		ObjectAnimator uiContentRotY = ObjectAnimator.ofFloat(m_uiContent, "rotationY", 	
				new float[] { m_uiContent.getRotationY(), 0.0f });

		ObjectAnimator uiPrevScaleX = ObjectAnimator.ofFloat(m_uiPrevBillboard, "scaleX", 
				new float[] { m_uiPrevBillboard.getScaleX(), 0.0f });
		ObjectAnimator uiPrevScaleY = ObjectAnimator.ofFloat(m_uiPrevBillboard, "scaleY", 
				new float[] { m_uiPrevBillboard.getScaleY(), 0.0f });
		ObjectAnimator uiPrevAlpha = ObjectAnimator.ofFloat(m_uiPrevBillboard, "alpha", 
				new float[] { m_uiPrevBillboard.getAlpha(), 0.0f });	
		
		ObjectAnimator uiMenuX = ObjectAnimator.ofFloat(m_uiMainMenu, "x", 
				new float[] { m_uiMainMenu.getX(), -m_model.getDisplayWidth() });
		
		// Runs in 250 ms, half the duration of the other transitions.
		AnimatorSet uiEaseSet = new AnimatorSet();
		uiEaseSet.playTogether(uiNextX, uiNextRotY, uiContentX, uiContentRotY, uiPrevScaleX, uiPrevScaleY, uiPrevAlpha, uiMenuX);
		uiEaseSet.setDuration(250);	
		uiEaseSet.addListener(p_listener);
		uiEaseSet.start();
	}
	
	/**
	 * Returns the name set by a subclass, or empty if none was set.
	 */
	public String getStateName(){ return m_stateName; }
	
	public String getPrevStateName(){ return m_prevStateName;	}
	
	/**
	 * Stores the name as given, with no check; null or empty values are kept.
	 */
	public void setPrevStateName(String p_stateName){ m_prevStateName = p_stateName; }
}
