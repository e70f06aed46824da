/*
 * Shows the upcoming content card in two stages. setData loads the card image, fills the child
 * banner and starts the loader with the banner hidden. ready() then stops the loader, flips the
 * banner into view, plays a sound and tracks sponsored content. delayLoad hides the image and
 * banner and restarts the loader. ready reads m_data, so it needs an earlier setData with non-null
 * content.
 */
package com.zenritec.anything.ui.billboard.next;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.services.TrackSponsorService;
import com.jalsator.sound.SoundManager;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIImage;
import com.jalsator.widget.UIText;
import com.google.inject.Inject;

public class UINextContent extends UIComponent {

    public UINextContent(Context p_context) {
        super(p_context);
    }

    public UINextContent(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs, 0);
    }

    public UINextContent(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    protected void init() {

        super.init();

        this.setContentView(R.layout.billboard_next);

        this.m_uiBanner = (UIBanner) this.findViewById(R.id.banner);
        this.m_uiLoadingBanner = (UIText) this.findViewById(R.id.loadingTxt);
        this.m_uiImage = (UIImage) this.findViewById(R.id.image);
        this.m_uiLoader = (UILoader) this.findViewById(R.id.loader);

        // Pins the loader to this view's top-left corner, whatever its layout position.
        this.m_uiLoader.setX(0);
        this.m_uiLoader.setY(0);

    }

    protected UIImage m_uiImage;
    protected UIBanner m_uiBanner;
    protected UIText m_uiLoadingBanner;
    protected UILoader m_uiLoader;

    protected Content m_data;

    /**
     * Injected fields; setData, ready and delayLoad use them or the views from init, so both must
     * be in place first.
     */
    @Inject
    protected SoundManager m_soundMgr;

    @Inject
    protected TrackSponsorService m_trackSponsorService;

    public void setData(Content p_value) {

        // Null content is ignored, leaving the previous data and views as they were.
        if (p_value != null) {

            this.m_data = p_value;
            this.m_uiImage.setVisibility(VISIBLE);
            this.m_uiImage.setURL(p_value.contentCardURL);
            this.m_uiBanner.setData(p_value);
            // The banner stays hidden until ready() flips it in.
            this.m_uiBanner.setVisibility(INVISIBLE);

            this.m_uiLoader.start();

        }

    }

    public void ready() {

        // Pivot at bottom centre, so the rotationX tween from -90 to 0 swings the banner up from
        // its bottom edge; a 200x80 banner pivots at (100, 80).
        this.m_uiBanner.setPivotX(this.m_uiBanner.getWidth() / 2);
        this.m_uiBanner.setPivotY(this.m_uiBanner.getHeight());
        this.m_uiBanner.setVisibility(View.VISIBLE);

        this.m_uiLoader.cancel();

        // Only content flagged as sponsored triggers a tracking call, once per ready().
        if (this.m_data.sponsorFlag) {
            this.m_trackSponsorService.track();
        }

        // A 500 ms flip from edge-on (-90°) to flat (0°).
        ObjectAnimator rotateIn = ObjectAnimator.ofFloat(this.m_uiBanner, "rotationX", -90, 0);
        rotateIn.setDuration(500);
        rotateIn.start();

        this.m_soundMgr.playByResourceID(R.raw.sound_panelflipup_splitscreen);

    }

    public void delayLoad() {

        this.m_uiImage.setVisibility(INVISIBLE);
        this.m_uiBanner.setVisibility(INVISIBLE);
        this.m_uiLoader.start();

    }
}
