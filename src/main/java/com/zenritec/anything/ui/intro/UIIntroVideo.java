/*
 * Plays a raw video resource in a view inflated from its layout, hiding an overlay while the video
 * plays and showing it again when playback completes. init wires the prepared and completion
 * listeners and looks up the views, so start and stop rely on it having run. start records the
 * looping flag and sets the resource URI, and the prepared callback then applies that flag to the
 * player.
 */
package com.zenritec.anything.ui.intro;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.zenritec.anything.R;
import com.jalsator.delegates.CompletedHandler;
import com.jalsator.widget.UIComponent;

public class UIIntroVideo extends UIComponent
{
	//
	// MEMBER VARIABLES
	//

	protected boolean m_completed;
	protected CompletedHandler m_completedHandler;
	protected boolean m_looping;

	protected View m_uiOverlay;
	protected VideoView m_uiVideo;

	//
	// CONSTRUCTORS
	//

	public UIIntroVideo(Context p_context)
	{
		super(p_context, null, 0);
	}

	public UIIntroVideo(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}

	public UIIntroVideo(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	//
	// PUBLIC
	//

	public void setCompletedHandler(CompletedHandler p_value) { m_completedHandler = p_value; }

	public void stop()
	{
		m_uiVideo.stopPlayback();
	}

	public void start(int p_resource, boolean p_looping)
	{
		m_looping = p_looping;

		// Builds an android.resource URI from this app's package name and the raw resource id.
		m_uiVideo.setVideoURI(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + p_resource));
		m_uiVideo.start();
	}

	//
	// PROTECTED
	//

	@Override
	protected void init()
	{
		super.init();

		setContentView(R.layout.intro_video);

		m_uiOverlay = findViewById(R.id.overlay);
		m_uiVideo = (VideoView)findViewById(R.id.video);

		m_uiVideo.setZOrderOnTop(true);

		m_uiVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer p_mediaPlayer)
			{
				// Looping is applied here because the MediaPlayer is only handed over once it is
				// prepared.
				p_mediaPlayer.setLooping(m_looping);
				m_uiOverlay.setVisibility(View.GONE);
			}
		});
		m_uiVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer p_mediaPlayer)
			{
				if (!m_completed && m_completedHandler != null)
				{
					m_completed = true;
					m_completedHandler.onCompleted(true);
				}

				m_uiOverlay.setVisibility(View.VISIBLE);
			}
		});
	}
}
