/*
 * A custom view panel for the previously shown content item, with an image, a rotating title and
 * buttons for like, replay, menu, filter and share. setData loads an item and hides every control;
 * displayAnimation later pops the controls in with scale animations. Clicks post events on the
 * shared EventManager bus, and for like and unlike they lock gestures until the matching animation
 * ends. One label, m_likedLabel, is reused for the liked, replay and link-copied messages, so each
 * animation resets its scale and text before showing it. Bus registration happens in init and is
 * undone in onDetachedFromWindow.
 */
package com.zenritec.anything.ui.billboard.prev;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;

import com.zenritec.anything.MainController;
import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.ContentReadyCBEvent;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.InsertContentEvent;
import com.zenritec.anything.events.InsertFilterEvent;
import com.zenritec.anything.events.InsertMainMenuEvent;
import com.zenritec.anything.events.LikeEvent;
import com.zenritec.anything.events.UnLikeEvent;
import com.zenritec.anything.events.ViewPrivacyEvent;
import com.zenritec.anything.services.ContentActionService;
import com.zenritec.anything.ui.ClickEventType;
import com.jalsator.animation.AnimatorListener;
import com.jalsator.sound.SoundManager;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIImage;
import com.jalsator.widget.UIText;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;

public class UIPrevContent extends UIComponent
{

	@Inject
	protected Model m_model;

	@Inject
	protected ContentActionService m_contentActionService;

	protected UIImage     m_uiImage;

	protected UIText      m_uiTitleTxt;
	protected ImageButton m_wanaFixItBtn;
	protected ImageButton m_replayBtn;

	protected ImageButton m_menuBtn;
	protected ImageButton m_likeBtn;
	protected ImageButton m_shareBtn;

	protected Content m_data;

	/**
	 * Set by a replay click so the next setData call keeps the replay button selected and the
	 * label showing, then cleared by that call; init sets it false, so the unboxing in setData
	 * assumes init has run.
	 */
	protected Boolean m_replaying;
	/**
	 * Whether the current item counts as liked; read from the model in setData and flipped on each
	 * like-button click.
	 */
	protected Boolean m_isLiked          = false;
	protected Boolean m_isSaved          = false;

	/**
	 * Static, so it is shared by every instance: init sets it true once config is complete, and
	 * setData clears it whenever a non-null item is loaded.
	 */
	public static boolean SHOW_PRIVACY = false;

	/**
	 * Shared label whose text is swapped between the liked, replay and "LINK COPIED" messages.
	 */
	protected UIText m_likedLabel;

	@Inject
	protected SoundManager   m_soundMgr;

	public UIPrevContent(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}

	public UIPrevContent(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	public UIPrevContent(Context p_context)
	{
		super(p_context);
	}

	/**
	 * Resets and loads the panel for an item; the full reset runs only when the item differs by
	 * contentID or either side is null, so loading the same item twice keeps its current
	 * visibility and animation state.
	 */
	public void setData(Content p_value)
	{
		// Skipped right after a replay click, so the replay label and selected button survive the
		// reload it triggers.
		if(m_replaying == false)
		{
			m_replayBtn.setSelected(false);
			m_likedLabel.setVisibility(INVISIBLE);
			m_likedLabel.setScaleY(0);
		}

		m_replaying = false;

		// The image path is reloaded on every call, even when the item is unchanged.
		m_uiImage.setURL(m_model.getPreviousBitmapPath());
		if(m_data == null || p_value == null || m_data.contentID.equals(p_value.contentID) == false)
		{
			m_replayBtn.setSelected(false);
			m_uiImage.setVisibility(INVISIBLE);
			m_likeBtn.setVisibility(INVISIBLE);
			m_replayBtn.setVisibility(INVISIBLE);
			m_uiTitleTxt.setVisibility(INVISIBLE);
			m_likedLabel.setVisibility(INVISIBLE);
			m_menuBtn.setVisibility(INVISIBLE);
			m_wanaFixItBtn.setVisibility(INVISIBLE);
			m_likedLabel.setScaleY(0);

			m_data = p_value;
			if (m_data != null)
			{
				m_uiImage.setVisibility(VISIBLE);
				m_uiTitleTxt.setText(getPostText().toUpperCase());
				// Liked and saved state are both looked up by contentURL, not contentID.
				m_isLiked = m_model.isContentLiked(m_data.contentURL);
				m_isSaved = m_model.isOfflineContent(m_data.contentURL);

				// Saved (offline) items get a different heart drawable; the selected state then
				// picks liked or unliked within that drawable.
				if(m_isSaved)
				{
					m_likeBtn.setImageResource(R.drawable.liked_heart_saved_selector);
				}
				else
				{
					m_likeBtn.setImageResource(R.drawable.liked_heart_selector);
				}

				m_likeBtn.setSelected(m_isLiked);

				findViewById(R.id.privacyFrame).setVisibility(GONE);
				SHOW_PRIVACY = false;
			}

			// Undo the cube rotation left by showPostLike so the like controls face forward again
			// for the new item.
			View likeLayout = findViewById(R.id.like_layout);
			likeLayout.setRotationY(0);
			likeLayout.setX(0);

			UIPostLike postLikeLayout = (UIPostLike)findViewById(R.id.postlike_layout);
			postLikeLayout.setData(m_data);
			postLikeLayout.setVisibility(INVISIBLE);
		}

	}

	/**
	 * Title strings shown in turn, one per newly loaded item.
	 */
	protected ArrayList<String> m_postText = new ArrayList<>(Arrays.asList(getResources()
			.getStringArray(R.array.post_text)));

	protected int m_postTextIndex = 0;

	/**
	 * Returns the next title and advances the index modulo the list size; with three strings it
	 * returns entries 0, 1, 2, 0, and so on. An empty post_text array makes the get call throw.
	 */
	protected String getPostText()
	{
		String postText = m_postText.get(m_postTextIndex);
		m_postTextIndex ++;
		m_postTextIndex = m_postTextIndex % m_postText.size();

		return postText;
	}

	@Override
	protected void init()
	{
		super.init();

		// Matched by the unregister call in onDetachedFromWindow; the @Subscribe handler below
		// receives events only while registered.
		EventManager.bus.register(this);

		this.setContentView(R.layout.billboard_prev);

		m_uiImage = (UIImage) this.findViewById(R.id.image);
		m_likeBtn = (ImageButton) this.findViewById(R.id.likeBtn);
		m_replayBtn = (ImageButton) this.findViewById(R.id.replayBtn);
		m_menuBtn = (ImageButton) this.findViewById(R.id.menuBtn);
		m_wanaFixItBtn = (ImageButton) this.findViewById(R.id.wanaFixIt);
		m_uiTitleTxt = (UIText) this.findViewById(R.id.titleTxt);

		m_likedLabel = (UIText) this.findViewById(R.id.likedLabel);

		m_replaying = false;

		m_menuBtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				EventManager.bus.post(new InsertMainMenuEvent(m_data));
			}

		});

		m_wanaFixItBtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				EventManager.bus.post(new InsertFilterEvent(m_data, ClickEventType.FILTER_FROM_CONTENT));
			}
		});

		m_likeBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Liking: the service call is made only when online, but the sound, state change,
				// gesture lock and LikeEvent happen either way. The "like" lock is released at the
				// end of animateToLiked or slideToLikes.
				if(m_isLiked == false)
				{
					if(m_model.getIsOffline() == false)
					{
						m_contentActionService.like(getContext(),
								m_model.getPreviousContent());
					}

					m_soundMgr.playByResourceID(R.raw.sound_selectinglike_splitscreen);
					m_isLiked = true;
					((MainController) MainController.activity).setGestureLock("like", true);

					// The intro item is liked under a separate URL, so its contentURL is rewritten
					// before the LikeEvent carries it.
					if(m_data.contentURL.equals(m_model.getIntroContent().contentURL))
					{
						m_data.contentURL = m_model.getIntroLikeContentURL();
					}

					EventManager.bus.post(new LikeEvent(m_data));
				}
				else
				{
					((MainController) MainController.activity).setGestureLock("unlike", true);
					m_soundMgr.playByResourceID(R.raw.sound_selectinglike_splitscreen);
					m_isLiked = false;
					EventManager.bus.post(new UnLikeEvent(m_data));
					animateToUnLike();
				}

			}

		});

		m_replayBtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Ignored while gestures are locked or a replay is already pending; the selected
				// state acts as the pending flag until setData clears it.
				if(m_model.getGestureLocked() == false && m_replayBtn.isSelected() == false)
				{
					m_replayBtn.setSelected(true);
					m_replaying = true;

					animateReplay();

					EventManager.bus
							.post(new InsertContentEvent(m_data));
				}

			}

		});


		if(m_model.getConfigComplete())
		{
			SHOW_PRIVACY = true;
		}


		//This is the catcher for showing the privacy policy
		View privacyFrame = findViewById(R.id.privacyFrame);
		privacyFrame.setVisibility(GONE);
		privacyFrame.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				EventManager.bus.post(new ViewPrivacyEvent());
			}
		});

		UIPostLike postLikeLayout = (UIPostLike)findViewById(R.id.postlike_layout);
		postLikeLayout.setVisibility(INVISIBLE);

	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		EventManager.bus.unregister(this);
	}

	/**
	 * Re-enables the filter button once content is ready; the null check covers events that arrive
	 * before init has looked up the button.
	 */
	@Subscribe
	public void onReadyContent(ContentReadyCBEvent event)
	{
		if(m_wanaFixItBtn != null)
		{
			m_wanaFixItBtn.setClickable(true);
			m_wanaFixItBtn.setEnabled(true);
		}
	}

	/**
	 * Builds a deep link by replacing the "${ID}" token with the previous item's ID, so a path
	 * ending "/c/${ID}" and ID "42" gives "/c/42". It copies the link to the clipboard, flips the
	 * share button and scales in the label.
	 */
	protected void doShare()
	{
		String url = m_model.getDeepLinkPath().replace("${ID}", m_model.getPreviousContent().contentID);

		Log.d("UIPrevContent", "share url: " + url);
		ClipData clip = ClipData.newPlainText("Shared from Cartoon Network", url);

		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(clip);

		flipShareBtn(new AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}
		});

		m_likedLabel.setScaleY(0);
		m_likedLabel.setText("LINK COPIED");
		m_likedLabel.setVisibility(VISIBLE);
		ObjectAnimator anim = ObjectAnimator.ofFloat(m_likedLabel, "scaleY",
				0.0f, 1.0f);
		anim.setDuration(500);
		anim.start();
	}

	/**
	 * Runs two 300 ms halves in sequence, 0 to 180 and then 180 to 360 degrees, for 600 ms in all.
	 * The button is marked selected at the halfway point, and the caller's listener is attached to
	 * the whole set.
	 */
	protected void flipShareBtn(AnimatorListener p_listener)
	{
		ObjectAnimator flip1 = ObjectAnimator.ofFloat(m_shareBtn,
				"rotationX", 0, 180);

		flip1.addListener(new AnimatorListener(){

			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				// Swapping to the selected drawable while the button is flipped means it finishes
				// the turn showing the new state.
				m_shareBtn.setSelected(true);
			}
		});
		flip1.setDuration(300);

		ObjectAnimator flip2 = ObjectAnimator.ofFloat(m_shareBtn,
				"rotationX", 180, 360);
		flip2.setDuration(300);

		AnimatorSet anim = new AnimatorSet();
		anim.playSequentially(flip1, flip2);

		anim.addListener(p_listener);

		anim.start();
	}

	/**
	 * Scales in the replay label while spinning the replay button one full turn, both over 500 ms,
	 * because the set's duration overrides the children's.
	 */
	protected void animateReplay()
	{
		m_likedLabel.setScaleY(0);
		m_likedLabel.setVisibility(VISIBLE);
		m_likedLabel.setText(getResources().getString(R.string.ui_replay));
		m_likedLabel.setLineSpacing(5.0f, 1.0f);
		ObjectAnimator likedLabelAnim = ObjectAnimator.ofFloat(m_likedLabel,
				"scaleY", 0.0f, 1.0f);

		// Centre pivot so the button spins in place rather than about its corner.
		m_replayBtn.setPivotX(m_replayBtn.getWidth()/2);
		m_replayBtn.setPivotY(m_replayBtn.getHeight()/2);
		ObjectAnimator rotate = ObjectAnimator.ofFloat(m_replayBtn, "rotation", 0, 360);

		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(likedLabelAnim, rotate);
		anim.setDuration(500);

		anim.start();
	}

	/**
	 * Pop-in for the controls after setData hid them; it does nothing when no item is loaded. The
	 * heart drawable is picked again here because the saved state may have changed since setData.
	 */
	public void displayAnimation()
	{
		if(m_data != null)
		{
			if(m_model.isOfflineContent(m_data.contentURL))
			{
				m_likeBtn.setImageResource(R.drawable.liked_heart_saved_selector);
			}
			else
			{
				m_likeBtn.setImageResource(R.drawable.liked_heart_selector);
			}

			m_likeBtn.setVisibility(VISIBLE);
			m_replayBtn.setVisibility(VISIBLE);
			m_uiTitleTxt.setVisibility(VISIBLE);
			m_menuBtn.setVisibility(VISIBLE);
			m_wanaFixItBtn.setVisibility(VISIBLE);

			ObjectAnimator titleScaleX = ObjectAnimator.ofFloat(m_uiTitleTxt,
					"scaleX", 0.0f, 1.0f);
			ObjectAnimator titleScaleY = ObjectAnimator.ofFloat(m_uiTitleTxt,
					"scaleY", 0.0f, 1.0f);

			ObjectAnimator likeBtnScaleX = ObjectAnimator.ofFloat(m_likeBtn,
					"scaleX", 0.0f, 1.0f);
			ObjectAnimator likeBtnScaleY = ObjectAnimator.ofFloat(m_likeBtn,
					"scaleY", 0.0f, 1.0f);

			ObjectAnimator replayBtnScaleX = ObjectAnimator.ofFloat(
					m_replayBtn, "scaleX", 0.0f, 1.0f);
			ObjectAnimator replayBtnScaleY = ObjectAnimator.ofFloat(
					m_replayBtn, "scaleY", 0.0f, 1.0f);

			AnimatorSet anim = new AnimatorSet();

			// For a liked item the heart grows only horizontally and the liked label scales in,
			// and only the title overshoots. Otherwise the set's interpolator gives every child
			// the overshoot.
			if(m_isLiked)
			{
				m_likedLabel.setScaleY(0);
				m_likedLabel.setVisibility(VISIBLE);
				m_likedLabel.setText(getResources().getString(R.string.ui_liked));

				m_likeBtn.setScaleX(0);
				m_likeBtn.setSelected(true);
				ObjectAnimator likedLabelAnim = ObjectAnimator.ofFloat(
						m_likedLabel, "scaleY", 0.0f, 1.0f);

				ObjectAnimator likeBtnAnim = ObjectAnimator.ofFloat(
						m_likeBtn, "scaleX", 0.0f, 1.0f);

				titleScaleX.setInterpolator(new OvershootInterpolator());
				titleScaleY.setInterpolator(new OvershootInterpolator());
				anim.playTogether(titleScaleX, titleScaleY, likedLabelAnim,
						likeBtnAnim, replayBtnScaleX, replayBtnScaleY);

			}
			else
			{
				anim.setInterpolator(new OvershootInterpolator());
				anim.playTogether(titleScaleX, titleScaleY, likeBtnScaleX,
						likeBtnScaleY, replayBtnScaleX, replayBtnScaleY);
			}

			m_soundMgr.playByResourceID(R.raw.sound_heartpopsup_splitscreen);
			anim.start();
		}
	}

	/**
	 * Shows the liked state and releases the "like" gesture lock taken by the like click when the
	 * animation ends; m_data must be non-null here.
	 */
	public void animateToLiked()
	{
		m_likedLabel.setScaleY(0);
		m_likedLabel.setVisibility(VISIBLE);
		m_likedLabel.setText(getResources().getString(R.string.ui_liked));
		m_likeBtn.setScaleX(0);
		if(m_model.isOfflineContent(m_data.contentURL))
		{
			m_likeBtn.setImageResource(R.drawable.liked_heart_saved_selector);
		}
		else
		{
			m_likeBtn.setImageResource(R.drawable.liked_heart_selector);
		}
		m_likeBtn.setSelected(true);
		ObjectAnimator likedLabelAnim = ObjectAnimator.ofFloat(m_likedLabel,
				"scaleY", 0.0f, 1.0f);

		ObjectAnimator likeBtnAnim = ObjectAnimator.ofFloat(m_likeBtn,
				"scaleX", 0.0f, 1.0f);

		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(likedLabelAnim, likeBtnAnim);

		anim.addListener(new AnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animation) {
				((MainController) MainController.activity).setGestureLock("like", false);
			}
		});
		anim.start();
	}

	/**
	 * The label is set GONE before its scale animator runs, so only the heart's horizontal regrow
	 * is visible. The "unlike" lock is released at the end.
	 */
	public void animateToUnLike()
	{
		m_likedLabel.setScaleY(0);
		m_likedLabel.setVisibility(GONE);

		m_likeBtn.setScaleX(0);
		m_likeBtn.setSelected(false);
		m_likeBtn.setImageResource(R.drawable.liked_heart_selector);
		ObjectAnimator likedLabelAnim = ObjectAnimator.ofFloat(m_likedLabel,
				"scaleY", 0.0f, 1.0f);

		ObjectAnimator likeBtnAnim = ObjectAnimator.ofFloat(m_likeBtn,
				"scaleX", 0.0f, 1.0f);

		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(likedLabelAnim, likeBtnAnim);

		anim.addListener(new AnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animation) {
				((MainController) MainController.activity).setGestureLock("unlike", false);
			}
		});
		anim.start();
	}

	/**
	 * Overlays a temporary copy of the previous image and slides it left by the panel's width.
	 * When the slide ends, the copy is removed, the post-like face is shown if the item has a
	 * non-empty postLikeURL, and the "like" lock is released.
	 */
	public void slideToLikes()
	{
		final UIImage image = new UIImage(getContext());
		image.setURL(m_model.getPreviousBitmapPath());
		addView(image);

		ObjectAnimator slide = ObjectAnimator.ofFloat(image, "translationX",
				new float[]
				{ 0, -this.getWidth() });

		slide.addListener(new AnimatorListener()
		{

			@Override
			public void onAnimationEnd(Animator animation)
			{
				removeView(image);
				if(m_data != null && m_data.postLikeURL != null && !m_data.postLikeURL.equals(""))
				{
					showPostLike();
				}

				((MainController) MainController.activity).setGestureLock("like", false);
			}

		});

		m_soundMgr.playByResourceID(R.raw.sound_goesintofavorites_splitscreen);

		slide.start();
	}

	/**
	 * Cube turn over 1000 ms. The like layout pivots on its right edge, sliding left by its width
	 * while turning to -90 degrees. The post-like layout starts one width to the right, pivoting
	 * on its left edge at 90 degrees, and slides to x = 0 while turning to face forward.
	 */
	protected void showPostLike()
	{
		View likeLayout = findViewById(R.id.like_layout);
		likeLayout.setPivotX(likeLayout.getWidth());
		likeLayout.setPivotY(likeLayout.getHeight());

		UIPostLike postLikeLayout = (UIPostLike)findViewById(R.id.postlike_layout);
		postLikeLayout.setPivotX(0);
		postLikeLayout.setPivotY(postLikeLayout.getHeight()/2);
		postLikeLayout.setX(postLikeLayout.getWidth());
		postLikeLayout.setRotationY(90);
		postLikeLayout.setVisibility(VISIBLE);

		ObjectAnimator likeSlide = ObjectAnimator.ofFloat(likeLayout, "x",
				new float[] { 0, -likeLayout.getWidth() });
		ObjectAnimator likeRotate = ObjectAnimator.ofFloat(likeLayout, "rotationY",
				new float[] { 0, -90 });

		// The start value is read after the setX above, so it equals the layout's width.
		ObjectAnimator postSlide = ObjectAnimator.ofFloat(postLikeLayout, "x",
				new float[] { postLikeLayout.getX(), 0 });
		ObjectAnimator postRotate = ObjectAnimator.ofFloat(postLikeLayout, "rotationY",
				new float[] { 90, 0 });

		AnimatorSet anim = new AnimatorSet();

		anim.playTogether(likeSlide, likeRotate, postSlide, postRotate);
		anim.setDuration(1000);

		anim.start();

		m_soundMgr.playByResourceID(R.raw.sound_postlikesoundcuberotation_splitscreen);
	}
}
