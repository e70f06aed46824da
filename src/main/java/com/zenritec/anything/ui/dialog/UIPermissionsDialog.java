/*
 * Full-screen permissions dialog with one accept button, shown after the terms are accepted.
 * Callers pass in a dismiss listener and an accept listener, and both are only stored; onCreate
 * then wires the dialog's own listeners to forward to them. Accepting closes the dialog and then
 * passes the click on, and pressing back also finishes the host activity.
 */
package com.zenritec.anything.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.zenritec.anything.R;
import com.jalsator.app.BaseDialog;

public class UIPermissionsDialog extends BaseDialog
{
    protected Activity m_activity;
    protected UIWebViewDialog m_uiWebDialog;

    protected View m_uiAcceptBtn;
    protected DialogInterface.OnDismissListener m_onDismissListener;

    protected View.OnClickListener m_acceptedOnClickListener;

    public UIPermissionsDialog(Context p_context) {
        super(p_context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        // The context must be an Activity or this cast throws; the activity is kept so that back
        // press can finish it.
        this.m_activity = (Activity) p_context;
    }

    public void setAcceptedOnClickListener(View.OnClickListener p_value) {
        this.m_acceptedOnClickListener = p_value;
    }

    /**
     * This only stores the listener. onCreate registers its own listener with the base class,
     * which would replace one registered here, and that listener calls this stored one.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener p_value)
    {
        this.m_onDismissListener = p_value;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closing the dialog with back also ends the activity that hosts it.
        this.m_activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.permissions_dialog);
        setTitle(R.string.permission_heading);

        this.setCanceledOnTouchOutside(false);

        // On dismissal this closes any web dialog that is still referenced, then tells the
        // caller's listener, if one is set, passing this dialog.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface p_di)
            {
                if(UIPermissionsDialog.this.m_uiWebDialog != null)
                {
                    UIPermissionsDialog.this.m_uiWebDialog.dismiss();
                }

                if(UIPermissionsDialog.this.m_onDismissListener != null)
                {
                    UIPermissionsDialog.this.m_onDismissListener.onDismiss(UIPermissionsDialog.this);
                }
            }
        });

        this.m_uiAcceptBtn = this.findViewById(R.id.ui_acceptBtn);
        this.m_uiAcceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                UIPermissionsDialog.this.dismiss();

                // The accept listener is optional; with none set, accepting only closes the
                // dialog.
                if(m_acceptedOnClickListener != null)
                {
                    m_acceptedOnClickListener.onClick(v);
                }
            }
        });
    }
}
