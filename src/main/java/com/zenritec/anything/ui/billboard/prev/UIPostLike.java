/*
 * Panel for the previous item's post-like link. setData fills the image, title and ad label from a
 * Content item and keeps its post-like URL. The go button posts a PostLikeEvent with that URL on
 * the shared event bus and plays a flip sound. A click before setData posts a null URL.
 */
package com.zenritec.anything.ui.billboard.prev;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.PostLikeEvent;
import com.jalsator.sound.SoundManager;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIImage;
import com.google.inject.Inject;

public class UIPostLike extends UIComponent {

    public UIPostLike(Context p_context) {
        super(p_context);
    }

    public UIPostLike(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs, 0);
    }

    public UIPostLike(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    protected UIImage postLikeImage;
    protected TextView postLikeTitle;
    protected TextView postLikeAd;

    protected void init() {
        super.init();

        this.setContentView(R.layout.post_like_layout);

        ImageButton goBtn = (ImageButton)findViewById(R.id.postlike_goBtn);
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read at click time, so the most recent setData decides the target.
                EventManager.bus.post(new PostLikeEvent(m_postLikeURL));
                m_soundMgr.playByResourceID(R.raw.sound_flip_cube);
            }
        });

        postLikeImage = (UIImage)findViewById(R.id.postlike_image);
        postLikeTitle = (TextView)findViewById(R.id.postlike_title);
        postLikeAd = (TextView)findViewById(R.id.postlike_ad);
    }

    /**
     * Set only by setData; stays null until then.
     */
    protected String m_postLikeURL;

    @Inject
    protected SoundManager m_soundMgr;

    public void setData(Content content)
    {
        if(content != null)
        {
            // All fields are copied from the given item; a null item leaves every view unchanged.
            m_postLikeURL = content.postLikeURL;
            postLikeImage.setURL(content.contentCardURL);

            // Image height is 40% of this view's current width, truncated: a 500 px wide panel
            // gives 200 px. Before layout, getWidth() is 0, so the height is 0.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,(int)(getWidth()*0.4));
            lp.setMargins(10, 10, 10, 10);
            postLikeImage.setLayoutParams(lp);

            postLikeTitle.setText(content.postLikeText);

            // INVISIBLE, not GONE, keeps the label's space, so the layout does not shift between
            // ad and non-ad items.
            if(content.postLikeAD) {
                postLikeAd.setVisibility(View.VISIBLE);
            } else {
                postLikeAd.setVisibility(View.INVISIBLE);
            }
        }
    }
}
