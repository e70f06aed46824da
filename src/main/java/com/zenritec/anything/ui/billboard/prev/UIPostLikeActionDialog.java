/*
 * Confirmation view with a title, a message and continue and cancel buttons. init inflates the
 * layout. Each setter looks up its child by id on every call and sets text or a click listener on
 * it, so the setters depend on that layout having been inflated. Callers decide what the buttons
 * do by passing listeners.
 */
package com.zenritec.anything.ui.billboard.prev;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenritec.anything.R;
import com.jalsator.widget.UIButton;
import com.jalsator.widget.UIComponent;

public class UIPostLikeActionDialog extends UIComponent {


    public UIPostLikeActionDialog(Context p_context) {
        super(p_context);
    }

    public UIPostLikeActionDialog(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs, 0);
    }

    public UIPostLikeActionDialog(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    protected void init() {

        super.init();

        this.setContentView(R.layout.post_like_action_dialog);

    }


    /**
     * The button keeps one click listener, so a second call replaces the first.
     */
    public void setContinueListener(View.OnClickListener listener) {
        UIButton continueBtn = (UIButton) findViewById(R.id.cn_dialog_continue_button);
        continueBtn.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        UIButton cancelBtn = (UIButton) findViewById(R.id.cn_dialog_cancel_button);
        cancelBtn.setOnClickListener(listener);
    }
    /**
     * Title and message text are set directly; a null string shows as empty text, per TextView.
     */
    public void setTitle(String title) {
        TextView titleText = (TextView) findViewById(R.id.cn_dialog_title);
        titleText.setText(title);
    }
    public void setMessage(String message) {
        TextView messageText = (TextView) findViewById(R.id.cn_dialog_message);
        messageText.setText(message);
    }

    /**
     * Label setters change only the button text and leave the listeners in place, in any order
     * with them.
     */
    public void setContinueButtonLabel(String label) {
        UIButton continueBtn = (UIButton) findViewById(R.id.cn_dialog_continue_button);
        continueBtn.setText(label);
    }
    public void setCancelButtonLabel(String label) {
        UIButton cancelBtn = (UIButton) findViewById(R.id.cn_dialog_cancel_button);
        cancelBtn.setText(label);
    }


}
