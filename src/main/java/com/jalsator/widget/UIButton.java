/*
 * Extends Button so a font face named by the UITextAttrs fontFace attribute is read at
 * construction and applied through FontRegistry. The view can also move itself between containers.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenritec.anything.R;
import com.jalsator.text.FontRegistry;

/**
 * Extends the Android {@link Button} view by allowing the ability to set the font-face that should be used.
 */
public class UIButton extends Button {

    public UIButton(Context p_context) {
        // Falls back to the platform button style, so a button built in code is styled like one
        // inflated from XML.
        this(p_context, null, android.R.attr.buttonStyle);
    }

    public UIButton(Context p_context, AttributeSet p_attrs) {
        this(p_context, p_attrs, android.R.attr.buttonStyle);
    }

    public UIButton(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);

        // The TypedArray must be recycled after the font name is read. If the attribute is absent,
        // setTypeFace receives null.
        TypedArray styledAttributes = p_context.obtainStyledAttributes(p_attrs, R.styleable.UITextAttrs, p_defStyle, 0);
        this.setTypeFace(styledAttributes.getString(R.styleable.UITextAttrs_fontFace));
        styledAttributes.recycle();
    }

    public void addTo(ViewGroup container) {
        // Detaches from any current parent first, because ViewGroup.addView throws when the child
        // already has a parent.
        this.remove();

        container.addView(this);
    }

    public void remove() {
        if (this.getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
    }

    /**
     * Set the font-face that should be used.
     * @param p_value The font-face name.
     */
    public void setTypeFace(String p_value) {
        // Skipped in the layout editor preview. When FontRegistry returns null, the button keeps
        // its current typeface.
        if (!this.isInEditMode()) {
            Typeface typeFace = FontRegistry.get(this.getContext(), p_value);

            if (typeFace != null) {
                this.setTypeface(typeFace);
            }
        }
    }
}
