/*
 * Reverses the post-like transition over 500 ms: the previous billboard slides back from off the
 * left edge to x 0, the next one from the display's right edge to its middle, and the buffer
 * shrinks and fades out, then is hidden.
 */
package com.zenritec.anything.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.zenritec.anything.Model;
import com.zenritec.anything.ui.billboard.prev.UIPostLikeBuffer;

public class PostLikeCancelAnimation {

    protected UIPostLikeBuffer m_uiBuffer;
    protected View m_uiNextBillboard;
    protected View m_uiPrevBillboard;

    public PostLikeCancelAnimation(UIPostLikeBuffer pBuffer, View pPrevBillboard, View pNextBillboard) {
        m_uiBuffer = pBuffer;
        m_uiNextBillboard = pNextBillboard;
        m_uiPrevBillboard = pPrevBillboard;
    }

    public void animate(Model pModel) {
        ObjectAnimator prevSlide = ObjectAnimator.ofFloat(m_uiPrevBillboard, "x", -m_uiPrevBillboard.getWidth(), 0);
        // E.g. on a 1080 wide display the next billboard moves from x 1080 to 540.
        ObjectAnimator nextSlide = ObjectAnimator.ofFloat(m_uiNextBillboard, "x", pModel.getDisplayWidth(), pModel.getDisplayWidth() / 2.0F);

        ObjectAnimator bufferScaleX = ObjectAnimator.ofFloat(m_uiBuffer, "scaleX", 1, 0);
        ObjectAnimator bufferScaleY = ObjectAnimator.ofFloat(m_uiBuffer, "scaleY", 1, 0);
        ObjectAnimator bufferAlpha = ObjectAnimator.ofFloat(m_uiBuffer, "alpha", 1, 0);

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(prevSlide, nextSlide, bufferScaleX, bufferScaleY, bufferAlpha);
        anim.setDuration(500);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the view's layout space; Android also calls onAnimationEnd after
                // a cancel, so the buffer is hidden either way.
                m_uiBuffer.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        // Made visible first so the shrink is seen even if the buffer was hidden.
        m_uiBuffer.setVisibility(View.VISIBLE);
        anim.start();
    }
}
