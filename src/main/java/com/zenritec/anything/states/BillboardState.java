/*
 * Drives the billboard screen, where the previous and upcoming content cards sit side by side
 * until the player swipes into content or the main menu. init runs an ad check, locks gestures,
 * fills both cards through prepareNextContent, animates in, and calls loadNextContent when that
 * animation ends. loadNextContent asks the content service for the current item. On success the
 * item goes to the content view. On failure the code shows a retry dialog or switches the model
 * offline and tries again. The touch callbacks track a horizontal drag, and onTouchUp picks
 * content, menu or snap-back from the drag fraction. Named gesture locks ("billboard_animation",
 * "load_content", "content_swipe") are set and cleared around each asynchronous step.
 */
package com.zenritec.anything.states;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenritec.anything.MainController;
import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.analytics.tracks.LogTrack;
import com.zenritec.anything.automation.AutoPlayManager;
import com.zenritec.anything.config.AppConfigurator;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.ContentFailedEvent;
import com.zenritec.anything.events.ContentReadyCBEvent;
import com.zenritec.anything.events.ContentReadyEvent;
import com.zenritec.anything.events.EndOfPlaylistEvent;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericAlertEvent;
import com.zenritec.anything.events.InsertContentEvent;
import com.zenritec.anything.events.InsertFilterEvent;
import com.zenritec.anything.events.InsertMainMenuEvent;
import com.zenritec.anything.events.LikeEvent;
import com.zenritec.anything.events.OfflineEvent;
import com.zenritec.anything.events.SetStateEvent;
import com.zenritec.anything.events.ViewPrivacyEvent;
import com.zenritec.anything.services.ContentActionService;
import com.zenritec.anything.services.ContentService;
import com.zenritec.anything.ui.ClickEventType;
import com.zenritec.anything.ui.ads.InteractiveAdsActivity;
import com.zenritec.anything.ui.dialog.Hint;
import com.zenritec.anything.ui.dialog.Like;
import com.zenritec.anything.ui.dialog.UIContentFullDialog;
import com.zenritec.anything.ui.dialog.UIEndOfPlaylistDialog;
import com.zenritec.anything.ui.dialog.UIGenericDialog;
import com.zenritec.anything.ui.dialog.UINoInternetDialog;
import com.zenritec.anything.ui.dialog.UIOfflineSaveDialog;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;
import com.zenritec.anything.ui.intro.UIIntroVideo;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.animation.AnimatorListener;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.utils.NetworkUtil;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.util.Date;

public class BillboardState extends State {

	protected UIIntroVideo m_videoView;
	protected Handler m_handler;
	
	protected FrameLayout m_frame;

	@Inject protected Model m_model;
	@Inject protected ContentService m_contentService;
	@Inject protected ContentActionService m_contentActionService;
	@Inject protected TrackingManager m_trackingMgr;
	@Inject protected AutoPlayManager m_autoPlayManager;


	/**
	 * startX is the x of the last touch-down. percent is the drag distance divided by startX,
	 * positive for a left drag and negative for a right drag.
	 */
	protected float startX;
	protected float percent;
	/**
	 * A drag must pass this fraction of startX to commit. With startX 800, a release 100 px to the
	 * left gives exactly 0.125, which does not exceed it, so the card snaps back.
	 */
	protected float m_threshold = 0.125f;

	/**
	 * The card about to be loaded and the card shown as the previous billboard. prepareNextContent
	 * refreshes both from the model.
	 */
	protected Content m_currentContent;
	protected Content m_previousContent;

	public BillboardState() {
		m_stateName = "BillboardState";
	}

	public void init(MainController p_controller) {
		super.init(p_controller);
		m_handler = new Handler();

		//CHECK AND PLAY ADVERT
		checkPlayAdvert();

		// Blocks gestures while the entry animation runs; the listener below releases the lock.
		m_controller.setGestureLock("billboard_animation", true);

		AnimatorListener animationListener = new AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator p_animation) {
				// Loading begins only once the entry animation has ended, and the lock is released
				// in the same callback.
				m_uiPrevBillboard.displayAnimation();
				loadNextContent();
				m_controller.setGestureLock("billboard_animation", false);
			}
		};

		Hint.getInstance().resetHint();
		Like.getInstance().resetLike();

		// Cards are filled before the ease so both hold data as they slide in.
		prepareNextContent();
		// Returning from content uses its own transition. Any other entry also plays the intro
		// video loop until the model marks intro content complete.
		if (m_prevStateName == "ContentState") {
			easeFromContentToBillboard(animationListener);
		} else {
			easeToBillboard(animationListener);
			
			if(! m_model.getIntroContentComplete()) {
				showVideoLoop();
			}
		}
		
		
		// The pane is looked up here; onViewPrivacyPolicyClick attaches it to the frame when
		// needed.
		m_privacyPane = m_controller.findViewById(R.id.privacyWebView);
	}

	protected void checkPlayAdvert() {
		Log.d("ADVERTS", "CHECK PLAY ADVERT");
		// Ads are skipped while offline. The first ad waits until the ad index reaches
		// FIRST_AD_INDEX, and later ads wait for REST_AD_INDEX. garvevo_enabled is checked before
		// dfpads_enabled.
		if(! m_model.getIsOffline()) {
			Log.d("ADVERTS", "AD INDEX : " + m_model.getAdContentIndex());
			if(! m_model.m_firstAdPlayed) {
				if(m_model.getAdContentIndex() >= Model.FIRST_AD_INDEX) {
					//PLAY ADV
					if(m_controller.getResources().getBoolean(R.bool.garvevo_enabled)) {
						playGarvevoAdvert();
					}
					else if (m_controller.getResources().getBoolean(R.bool.dfpads_enabled)) {
						playInteractiveAdsAdvert();
					}
					// Set once the first threshold is met, whichever player flag (if any) is on.
					m_model.m_firstAdPlayed = true;
				}
			}
			else if(m_model.getAdContentIndex() >= Model.REST_AD_INDEX) {
				//PLAY ADV
				if(m_controller.getResources().getBoolean(R.bool.garvevo_enabled)) {
					playGarvevoAdvert();
				}
				else if (m_controller.getResources().getBoolean(R.bool.dfpads_enabled)) {
					playInteractiveAdsAdvert();
				}
			}
		}
	}

	protected void playGarvevoAdvert() {
		// Does nothing when no ad URI is queued. Otherwise the model-owned background and video
		// views are added to the frame, both filling it, and the video is played and raised above
		// the billboard.
		if(m_model.getAdURISize() > 0) {
			ViewGroup layout = (ViewGroup) m_controller.findViewById(R.id.frame);
			
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layout.addView(m_model.m_adVideoBackground, rlp);
			
			layout.addView(m_model.m_adVideoView, rlp);
			
			m_model.m_adVideoView.setVideoURI(m_model.getAdURI());
			m_model.m_adVideoView.setVisibility(View.VISIBLE);
			m_model.m_adVideoView.play();
			m_model.m_adVideoView.bringToFront();
			Hint.getInstance().setVisible(false);
			// Hides the hint, records that an ad played and resets the index, so the next ad waits
			// for the index to climb again.
			m_model.setAdAlreadyPlayed(true);
			m_model.resetAdContentIndex();
		}
	}
	
	protected void playInteractiveAdsAdvert() {
		// Playback is handed to InteractiveAdsActivity, and the counter is reset right away rather
		// than when the ad finishes.
		InteractiveAdsActivity.play(MainController.activity);
		m_model.resetAdContentIndex();
	}

	protected void showVideoLoop() {
		// The next card is hidden while the intro video slides from y = display height up to y = 0
		// over 500 ms. The video is removed later by onContentReady or by a failed intro load.
		m_frame = (FrameLayout)m_controller.findViewById(R.id.frame);
		m_uiNextBillboard.setVisibility(View.INVISIBLE);
		m_videoView = (UIIntroVideo) m_controller.findViewById(R.id.intro_video);

		if (m_videoView != null) {
			m_videoView.setVisibility(View.VISIBLE);
			m_videoView.setY(m_model.getDisplayHeight());
			m_videoView.requestFocus();

			m_videoView.start(R.raw.anything_logo, true); // Start playing the
															// animation
			ObjectAnimator flip = ObjectAnimator.ofFloat(m_videoView, "y",
					m_model.getDisplayHeight(), 0);
			flip.setDuration(500L);
			flip.start();
		}
	}
	
	public void prepareNextContent() {
		// Copies the model's previous and current content into the two cards and stops background
		// and looping sounds. Every reload path calls this before loadNextContent so the cards
		// match what is about to load.
		m_previousContent = m_model.getPreviousContent();

		m_uiPrevBillboard.setData(m_previousContent);

		m_currentContent = m_model.getCurrentContent();
		m_soundMgr.stopCurrentBackgroundSound();
		m_soundMgr.stopLoopingSounds();
		m_uiNextBillboard.setData(m_currentContent);
	}

	public void loadNextContent() {
		// The like timer restarts only while the play count is 4 or less.
		if(m_model.getPlayContentCount() <= 4){
			Like.getInstance().resetAndStartLikeTimer();
		}

		// With no current content, loading stays locked and a retry-only alert appears. Retry
		// unlocks, re-reads the model and tries again on the UI thread.
		if(m_currentContent == null) {
			m_controller.setGestureLock("load_content", true);

			String title = m_controller.getString(R.string.offlineAlertTitle);
			String message = m_controller.getString(R.string.offlineAlertMessage);

			UIGenericDialog dialog = new UIGenericDialog(title, message, AlertButtonGroup.RETRY);

			dialog.registerListener(new Object() {
				@Subscribe
				public void onClickHandler(GenericAlertEvent event) {
					m_controller.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							m_controller.setGestureLock("load_content", false);

							prepareNextContent();
							loadNextContent();
						}
					});
				}
			});
		} else {
			// A single LogTrack is reused for the request, finish and failure messages. Elapsed
			// time is measured from startTime.
			final LogTrack track = new LogTrack();
			track.setLocation("billboardstate:loadnext");
			track.setContent(m_currentContent);
			track.setMessage("next_content_requested");
			m_trackingMgr.track(track);

			final long startTime = new Date().getTime();

			// May switch the offline flag, which the load call below then reads.
			checkNetworkStatus();

			// Okay to disable touch events
			m_controller.setGestureLock("load_content", true);
			// The billboard image is cached before the content body is loaded.
			m_contentService.cacheBillboardImage(m_currentContent.contentCardURL);

			Log.d("BillboardState", "CURRENT CONTENT INDEX : " + m_model.getContentIndex());

			m_contentService.load(m_currentContent, m_model.getIsOffline(), new AsyncDataHandler() {
				@Override
				public void onSucceeded(Object p_response) {
					track.setElapsedTime(new Date().getTime() - startTime);
					track.setContent(m_currentContent);
					track.setMessage("next_content_finished");
					m_trackingMgr.track(track);

					m_model.preload();
					m_uiContent.load("file://" + ContentService.getStoredContentPath(m_controller, m_currentContent.contentURL) + "index.html", m_currentContent);
					m_uiContent.setSponsorFlag(m_currentContent.sponsorFlag);
				}

				@Override
				public void onFailed(Throwable p_error) {
					Log.d("BillboardState", "FAILED TO FETCH AND UNZIP CONTENT. ERROR TO FOLLOW. CONTENT : " + m_currentContent.contentID);

					track.setElapsedTime(new Date().getTime() - startTime);
					track.setContent(m_currentContent);
					track.setMessage("next_content_failed");
					track.setFailureReason(p_error.getMessage());
					m_trackingMgr.track(track);

					p_error.printStackTrace();

					// Failure while a connection exists means the item itself could not be fetched
					// or unpacked, so the offline fallback below is not used.
					if(NetworkUtil.hasInternetConnection(m_controller)) {
						track.setMessage("app_online_mode");
						m_trackingMgr.track(track);

						m_controller.setGestureLock("load_content", false);

						// For this one content ID, intro content is marked complete, the intro
						// video is torn down, and the item is dropped and the next one loaded with
						// no dialog.
						if("cfYAVDfCTebK".equals(m_currentContent.contentID)){
							m_model.setIntroContentComplete();

							m_uiNextBillboard.ready();
							m_uiNextBillboard.setVisibility(View.VISIBLE);
							if (m_videoView != null) {
								m_videoView.setVisibility(View.INVISIBLE);
								m_videoView.stop();
								m_frame.removeView(m_videoView);
								m_videoView = null;
							}

							m_model.removeCurrentContentWrtCondition();
							prepareNextContent();
							loadNextContent();
						}else{
							if (m_videoView != null) {
								m_videoView.setVisibility(View.INVISIBLE);
								m_videoView.stop();
								m_frame.removeView(m_videoView);
								m_videoView = null;
							}
							
							// Any other item first removes the intro video if present, then offers
							// Retry or Skip.
							String title = m_controller.getResources().getString(R.string.contentLoadErrorTitle);
							String message = m_controller.getResources().getString(R.string.contentLoadErrorMessage);

							UIGenericDialog dialog = new UIGenericDialog(title, message, AlertButtonGroup.RETRY_SKIP);

							dialog.registerListener(new Object() {
								@Subscribe
								public void onClickHandler(GenericAlertEvent event) {
									m_controller.setGestureLock("load_content", false);
									// Skip drops the failed item before reloading; Retry reloads
									// the same item.
									if (event.type == GenericAlertEvent.SKIP) {
										m_model.removeCurrentContentWrtCondition();
									}
									prepareNextContent();
									loadNextContent();
								}
							});	
						}

					} else {
						// Without a connection the model is switched offline and loading runs
						// again at once, now with the offline flag set.
						track.setMessage("app_offline_mode");
						m_trackingMgr.track(track);

						m_model.setIsOffline(true);

						m_controller.setGestureLock("load_content", false);

						prepareNextContent();
						loadNextContent();
					}
				}
			});
		}
	}

	protected void checkNetworkStatus() {
		// Network back while flagged offline: both offline flags are cleared, and the app is
		// configured if no config is held yet.
		if (m_model.getIsOffline() && NetworkUtil.hasInternetConnection(m_controller)) {

			m_model.setIsOffline(false);
			m_model.setIsOfflineDialogShown(false);

			if (!m_model.hasConfig()) {

				AppConfigurator appConfigurator = new AppConfigurator(m_controller);
				appConfigurator.configure(m_controller, new AsyncDataHandler() {
					@Override
					public void onFinished() {
						super.onFinished();
					}
				});
			}
		} else if (!NetworkUtil.hasInternetConnection(m_controller) && !m_model.isOfflineDialogShown() && m_currentContent != null) {

			// No network, dialog not yet shown and content present: the model goes offline and the
			// no-internet dialog is shown once.
			m_model.setIsOffline(!NetworkUtil.hasInternetConnection(m_controller));
			m_model.setIsOfflineDialogShown(true);

			UINoInternetDialog dialog = new UINoInternetDialog(AlertButtonGroup.RETRY);

			dialog.registerListener(new Object() {
				@Subscribe
				public void onClickHandler(GenericAlertEvent event) {
					if (event.type == GenericAlertEvent.RETRY) {
					}
				}
			});

		} else if (!m_model.getIsOffline()) {
			// While online the dialog flag is cleared so a later drop can show the dialog again.
			m_model.setIsOfflineDialogShown(false);
		}
	}
	
	protected View m_privacyPane;
	@Subscribe
	public void onViewPrivacyPolicyClick(ViewPrivacyEvent p_event) {
		FrameLayout frame = (FrameLayout)m_controller.findViewById(R.id.frame);
		// The pane is added only if the frame is not already its parent, avoiding a second addView
		// of an attached view.
		if (m_privacyPane != null) {
			if(m_privacyPane.getParent() != frame){
				frame.addView(m_privacyPane);
			}
			Hint.getInstance().resetHint();
			m_privacyPane.setVisibility(View.VISIBLE);
		}
	}

	@Subscribe
	public void onContentFailed(ContentFailedEvent event) {
		// A content failure reported by event drops the current item and moves on without any
		// dialog.
		m_controller.setGestureLock("load_content", false);

		m_model.removeCurrentContentWrtCondition();
		prepareNextContent();
		loadNextContent();

	}

	@Subscribe
	public void onLike(LikeEvent event) {
		// Removes the like view, then asks whether to keep the liked content offline.
		Like.getInstance().removeView();
		showOfflineSaveDialog(event.content);
	}

	protected void peek() {
		ObjectAnimator slideNext, slidePrev, slideMain;
		float targetPeek;

		// With width 1080, the peek is 270: the previous card moves to 270, the next card to 540 +
		// 270 = 810, and the menu to -1080 + 270 = -810.
		targetPeek = m_model.getDisplayWidth() / 4f;

		slideNext = ObjectAnimator.ofFloat(m_uiNextBillboard, "x", m_uiNextBillboard.getX(), m_model.getDisplayWidth() / 2f + targetPeek);
		slideMain = ObjectAnimator.ofFloat(m_uiMainMenu, "x", m_uiMainMenu.getX(), -m_model.getDisplayWidth() + targetPeek);
		slidePrev = ObjectAnimator.ofFloat(m_uiPrevBillboard, "x", m_uiPrevBillboard.getX(), targetPeek);

		slideNext.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator p_animation) {
				m_soundMgr.playByResourceID(R.raw.sound_draweropen_splitscreen);
			}
			
			@Override
			public void onAnimationEnd(Animator p_animation) {
			}
		});
		
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(slideNext, slidePrev, slideMain);
		// The slide waits 500 ms and then runs for 500 ms. When it ends, the previous card slides
		// to likes and the billboard eases back.
		anim.setStartDelay(500);
		anim.setDuration(500);

		anim.addListener(new AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator p_animation) {
				m_uiPrevBillboard.slideToLikes();
				easeToBillboard();
				m_soundMgr.playByResourceID(R.raw.sound_drawerclose_splitscreen);				
			}
		});

		anim.start();
	}

	@Subscribe @Override
	public void onContentReady(ContentReadyEvent p_event) {
		super.onContentReady(p_event);

		// The hint timer starts and ContentReadyCBEvent is posted before the load lock is
		// released.
		Hint.getInstance().resetAndStartHintTimer();
		EventManager.bus.post(new ContentReadyCBEvent());

		m_controller.setGestureLock("load_content", false);

		m_uiNextBillboard.ready();

		// When the intro video is up, it is stopped and slid below the screen, and the transition
		// finishes only after its removal. Otherwise the transition finishes at once.
		if (m_videoView != null) {
			m_videoView.setVisibility(View.INVISIBLE);
			m_videoView.stop();

			ObjectAnimator flip = ObjectAnimator.ofFloat(m_videoView, "y", m_videoView.getY(), m_model.getDisplayHeight());
			flip.setDuration(500L);
			flip.addListener(new AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator p_animation) {
					m_frame.removeView(m_videoView);
					m_videoView = null;
					finishTransitionAfterContentLoaded();
				}
			});

			flip.start();
		} else {
			finishTransitionAfterContentLoaded();
		}
	}

	protected void finishTransitionAfterContentLoaded() {
		// Without auto-play nothing moves, and the user stays on the billboard until a swipe or
		// tap.
		if(shouldAutoPlay()) {
			easeToContent(new AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator p_animation) {

					m_uiNextBillboard.setVisibility(View.VISIBLE);
					EventManager.bus.post(new SetStateEvent(new ContentState()));
					m_autoPlayManager.contentStarted();
				}
			});
		}
	}

	protected Boolean shouldAutoPlay() {
		// True when auto-play is enabled. Otherwise true until intro content is complete.
		return m_autoPlayManager.getEnabled() ? true : !m_model.getIntroContentComplete();
	}

	@Override
	public void onTouchDown(MotionEvent p_event) {
		super.onTouchDown(p_event);
		startX = p_event.getX();
	}

	@Override
	public void onTouchMove(MotionEvent p_event) {
		super.onTouchMove(p_event);
		float x = p_event.getX();
		float change = startX - x;

		// A touch-down at x = 0 would divide by zero, so the drag is ignored then.
		if (startX != 0) {
			// With startX 800 and the finger at 600, change is 200 and percent is 0.25.
			percent = change / startX;

			if (change >= 0) {

				try {
					// Cosine easing: at percent 0.25, 1 - cos(π/8) ≈ 0.076, so the next card turns
					// about -6.9°. At percent 1 the next card reaches -90° and the content view
					// reaches 0°.
					float menuPercent = (float)(1.0f - Math.cos(percent * Math.PI / 2f));
					float menuRot = -90f * menuPercent;
					float displayWidth = m_model.getDisplayWidth();

					// The next card moves left from mid-screen, and the content view moves in from
					// the right edge, both by percent of the width.
					m_uiNextBillboard.setX(displayWidth / 2f - (percent * displayWidth));
					m_uiNextBillboard.setRotationY(menuRot);

					m_uiContent.setX(displayWidth - (percent * displayWidth));
					m_uiContent.setRotationY(90f + menuRot);

					// The previous card shrinks and fades in step with the drag, reaching zero at
					// percent 1.
					m_uiPrevBillboard.setScaleX(1f - percent);
					m_uiPrevBillboard.setScaleY(1f - percent);
					m_uiPrevBillboard.setAlpha(1f - percent);

					m_uiMainMenu.setX(-m_model.getDisplayWidth());

				} catch (Throwable error) {
					Log.e("MAINCONTROLLER", "error in move: " + error.getMessage());
				}

			} else {
				// On a right drag change is negative, so the menu moves from -width toward 0 by
				// the dragged pixels.
				m_uiMainMenu.setX(- m_model.getDisplayWidth() - change);
			}



		}
	}

	@Override
	public void onTouchUp(MotionEvent p_event) {
		super.onTouchUp(p_event);

		// Each branch below releases this lock in its animation listener.
		m_controller.setGestureLock("content_swipe", true);

		float x = p_event.getX();
		float change = startX - x;
		boolean enableSingleTap = m_controller.getApplicationContext().getResources().getBoolean(R.bool.app_billboard_singletouch_enabled);

		// Commits to content when the drag fraction exceeds the threshold. If single-touch is
		// enabled, a release within 2 px of the touch-down also counts.
		if (percent > m_threshold || (enableSingleTap && Math.abs(change) <= 2)) {
			easeToContent(new AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator p_animation) {
					EventManager.bus.post(new SetStateEvent(new ContentState()));
					m_controller.setGestureLock("content_swipe", false);
				}
			});
		} else if (percent < -m_threshold) {
			// A right drag past the threshold opens the menu, and the state switches as the
			// animation starts.
			easeToMenu(new AnimatorListener(){
				@Override
				public void onAnimationStart(Animator animation){
					EventManager.bus.post(new SetStateEvent(new MainMenuState()));
					m_controller.setGestureLock("content_swipe", false);
				}					
			});
		} else {
			// Snap-back: the hint restarts if config is complete, and the like prompt resets if
			// the previous content is not yet liked.
			if (m_model.getConfigComplete()) {
				Hint.getInstance().resetAndStartHintTimer();
			}
			
			if(m_model != null && m_previousContent != null && !m_model.isContentLiked(m_previousContent.contentURL)){
				Like.getInstance().resetLike();				
			}
			
			easeToBillboard(new AnimatorListener() {
				@Override
				 public void onAnimationEnd(Animator p_animation) {
					m_controller.setGestureLock("content_swipe", false);
				}
			});
		}

	}

	@Subscribe
	public void onInsertContent(InsertContentEvent event) {
		// The inserted content goes into the model, then the cards are refilled and loaded.
		m_model.insertContent(event.content);
		prepareNextContent();
		loadNextContent();
	}

	@Subscribe
	public void onMainMenuContent(InsertMainMenuEvent event) {

		// The menu state is set as the ease begins, and the swipe lock is released when it ends.
		easeToMenu(new AnimatorListener(){
			@Override
			public void onAnimationStart(Animator animation){
				EventManager.bus.post(new SetStateEvent(new MainMenuState()));
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				m_controller.setGestureLock("content_swipe", false);
			}
		});

	}

	@Subscribe
	public void onFilterContent(InsertFilterEvent event) {
		// Only content-originated filter clicks are handled. The screen eases to the menu and then
		// on to the filter screen, and each state is set as its animation starts.
		if(event.eventType == ClickEventType.FILTER_FROM_CONTENT){
			easeToMenu(new AnimatorListener(){
				@Override
				public void onAnimationStart(Animator animation){
					EventManager.bus.post(new SetStateEvent(new MainMenuState()));
				}

				@Override
				public void onAnimationEnd(Animator animation){
					m_controller.setGestureLock("content_swipe", false);
					easeToFilterScreenFromMenu(new AnimatorListener(){
						@Override
						public void onAnimationStart(Animator animation){
							EventManager.bus.post(new SetStateEvent(new FilterState(ClickEventType.FILTER_FROM_CONTENT)));
						}

						@Override
						public void onAnimationEnd(Animator animation){
							m_controller.setGestureLock("content_swipe", false);
						}
					});
				}
			});
		}
	}
	
	@Subscribe
	public void onEndofPlaylist(EndOfPlaylistEvent event) {
		showEndOfPlaylistDialog();
	}

	protected void showOfflineSaveDialog(final Content content) {		
		// Yes within the offline limit saves the model's previous content, switches offline and
		// posts OfflineEvent for the liked content.
		UIOfflineSaveDialog dialog = new UIOfflineSaveDialog(AlertButtonGroup.YES_NO);

		dialog.registerListener(new Object() {
			@Subscribe
			public void onClickHandler(GenericAlertEvent event) {
				if (event.type == GenericAlertEvent.YES) {
					if(!m_model.isOfflineLimitReached()){
						m_contentActionService.save(m_controller.getApplicationContext(), m_model.getPreviousContent());
						m_model.setIsOffline(true);
						EventManager.bus.post(new OfflineEvent(content));
						// The zip is preloaded only when not already stored, and both callbacks
						// just defer to the base handler.
						if(!m_contentService.contentZipExists(content)){
							m_contentService.preload(content, new AsyncDataHandler() {
								@Override
								public void onSucceeded(Object p_response) {
									super.onSucceeded(p_response);
								}

								@Override
								public void onFailed(Throwable p_error) {
									super.onFailed(p_error);
								}
							});
						}
						
					}else {
						// At the limit, the manage-content dialog opens instead of saving.
						showManageOfflineContentListDialog();
					}
				}
				// Runs for any answer, so the previous card shows as liked even after No.
				m_uiPrevBillboard.animateToLiked();

			}
		});
	}
	
	private void showManageOfflineContentListDialog() {		
		UIContentFullDialog dialog = new UIContentFullDialog(AlertButtonGroup.YES_NO);

		dialog.registerListener(new Object() {
			@Subscribe
			public void onClickHandler(GenericAlertEvent event) {
				if (event.type == GenericAlertEvent.YES) {
					// Yes shows the menu and sets its state, then pushes the menu up by display
					// height and brings the offline screen to y = 0 under OfflineState.
					m_uiMainMenu.setX(0);
					EventManager.bus.post(new SetStateEvent(new MainMenuState()));
					m_uiMainMenu.setY(-m_model.getDisplayHeight());
					m_uiOfflineScreen.setY(0);
					EventManager.bus.post(new SetStateEvent(new OfflineState()));
				}
			}
		});
	}

	protected void showEndOfPlaylistDialog() {		
		UIEndOfPlaylistDialog dialog = new UIEndOfPlaylistDialog(AlertButtonGroup.YES_NO);

		dialog.registerListener(new Object() {
			@Subscribe
			public void onClickHandler(GenericAlertEvent event) {

				// Hint and like timers reset for either answer before the choice is read.
				Hint.getInstance().resetAndStartHintTimer();
				Like.getInstance().resetLike();

				if (event.type == GenericAlertEvent.NO) {
					m_model.resetFilterList();
					// No clears the filter list and restarts the billboard as a new state.
					EventManager.bus.post(new SetStateEvent(new BillboardState()));

				} else if (event.type == GenericAlertEvent.YES) {
					// Yes reuses the filter flow as though the click came from content.
					onFilterContent(new InsertFilterEvent(null, ClickEventType.FILTER_FROM_CONTENT));
				}
			}
		});
	}
	
	
	
	
}
