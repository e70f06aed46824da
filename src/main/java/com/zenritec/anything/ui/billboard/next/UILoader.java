/*
 * Shows a looping loading indicator. init inflates the loader layout and builds an animator that
 * sweeps the slider view back and forth across the screen. start and cancel switch this view's
 * visibility and run or stop that animator, so init must have run before either is called.
 */
package com.zenritec.anything.ui.billboard.next;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;

public class UILoader extends UIComponent {

    protected View m_slider;

    @Inject
    protected Model m_model;

    public UILoader(Context p_context) {
        super(p_context);
    }

    public UILoader(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs, 0);
    }

    public UILoader(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    protected void init() {

        super.init();

        this.setContentView(R.layout.loader);

        this.m_slider = findViewById(R.id.slider);

        // The sweep is centred on zero and spans the display width: with a width of 1080 the
        // slider's x runs from -540 to 540. REVERSE with INFINITE repeat keeps it going until
        // cancelled. m_model must already be injected when this line runs.
        this.m_slideDown = ObjectAnimator.ofFloat(this.m_slider, "x", -(this.m_model.getDisplayWidth() / 2f), this.m_model.getDisplayWidth() / 2f);
        this.m_slideDown.setDuration(900);
        this.m_slideDown.setRepeatMode(ObjectAnimator.REVERSE);
        this.m_slideDown.setRepeatCount(ObjectAnimator.INFINITE);

    }

    public void start() {

        this.setVisibility(View.VISIBLE);

        // Cancelling first makes a repeated start restart the sweep from its beginning.
        this.m_slideDown.cancel();
        this.m_slideDown.start();

    }

    public void cancel() {

        this.m_slideDown.cancel();

        this.setVisibility(View.INVISIBLE);

    }


    protected ObjectAnimator m_slideDown;


}
