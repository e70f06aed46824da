/*
 * Bare full-screen dialog that shows one web page and a close button. create builds the dialog and
 * loads the URL into its web view, and the close button stops loading and dismisses the dialog.
 */
package com.zenritec.anything.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zenritec.anything.R;
import com.zenritec.anything.ui.menu.VerticalScrollingWebView;

public class UIWebViewDialog extends Dialog
{
    protected View m_uiCloseBtn;
    protected VerticalScrollingWebView m_uiWebView;

    public UIWebViewDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);

        // The layout is set up in the constructor so that m_uiWebView exists before create calls
        // loadUrl on it.
        this.init();
    }

    public static UIWebViewDialog create(Context p_context, String p_URL)
    {
        UIWebViewDialog t_dialog = new UIWebViewDialog(p_context);
        t_dialog.m_uiWebView.loadUrl(p_URL);

        return  t_dialog;
    }

    protected void init()
    {
        this.setContentView(R.layout.webview_dialog);

        this.m_uiCloseBtn = this.findViewById(R.id.closeBtn);
        this.m_uiCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                UIWebViewDialog.this.m_uiWebView.stopLoading();
                UIWebViewDialog.this.dismiss();
            }
        });

        // This is assigned after the close listener is set; the listener uses it only on a later
        // tap.
        this.m_uiWebView = (VerticalScrollingWebView) this.findViewById(R.id.webview);
    }
}
