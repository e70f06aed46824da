/*
 * Plays a 500 ms transition that slides the previous billboard off the left edge and the next one
 * off the right while the buffer view grows and fades in from the bottom centre of the display.
 */
package com.zenritec.anything.animations;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.zenritec.anything.Model;
import com.zenritec.anything.ui.billboard.prev.UIPostLikeBuffer;

public class PostLikeAnimation {

    protected UIPostLikeBuffer m_uiBuffer;
    protected View m_uiNextBillboard;
    protected View m_uiPrevBillboard;

    public PostLikeAnimation(UIPostLikeBuffer pBuffer, View pPrevBillboard, View pNextBillboard) {
        m_uiBuffer = pBuffer;
        m_uiNextBillboard = pNextBillboard;
        m_uiPrevBillboard = pPrevBillboard;
    }

    public void animate(String pURL, Model pModel) {

        m_uiBuffer.setURL(pURL);
        // Pivot at bottom centre, e.g. a 1080 by 1920 display gives pivot (540, 1920), so scaling
        // grows upward from there.
        m_uiBuffer.setPivotX(pModel.getDisplayWidth() / 2.0F);
        m_uiBuffer.setPivotY(pModel.getDisplayHeight());
        // Zero scale is set before showing the view so it does not flash at full size before the
        // animation starts.
        m_uiBuffer.setScaleX(0);
        m_uiBuffer.setScaleY(0);
        m_uiBuffer.setVisibility(View.VISIBLE);

        ObjectAnimator prevSlide = ObjectAnimator.ofFloat(m_uiPrevBillboard, "x", 0, -m_uiPrevBillboard.getWidth());
        ObjectAnimator nextSlide = ObjectAnimator.ofFloat(m_uiNextBillboard, "x", m_uiNextBillboard.getX(), pModel.getDisplayWidth());

        ObjectAnimator bufferScaleX = ObjectAnimator.ofFloat(m_uiBuffer, "scaleX", 0, 1);
        ObjectAnimator bufferScaleY = ObjectAnimator.ofFloat(m_uiBuffer, "scaleY", 0, 1);
        ObjectAnimator bufferAlpha = ObjectAnimator.ofFloat(m_uiBuffer, "alpha", 0, 1);

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(prevSlide, nextSlide, bufferScaleX, bufferScaleY, bufferAlpha);
        anim.setDuration(500);
        anim.start();

    }
}
