/*
 * Full-screen terms dialog that the user must tick before accepting. onCreate lays out four
 * paragraphs, each joined from string resources as bold black text and blue underlined link text,
 * and tapping a paragraph opens its URL in a UIWebViewDialog. The checkbox recolours the accept
 * button. Accepting with the box ticked shows a UIPermissionsDialog and closes this dialog a
 * second later. Accepting that second dialog runs this dialog's accept listener. The caller's
 * dismiss listener is stored and called from the internal listener set in onCreate, which also
 * closes the latest web dialog.
 */
package com.zenritec.anything.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenritec.anything.R;
import com.jalsator.app.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

public class UITermsDialog extends BaseDialog
{
    protected Context m_context;
    protected Activity m_activity;
    protected View m_uiAcceptBtn;
    protected DialogInterface.OnDismissListener m_onDismissListener;
    protected CheckBox m_terms_checkbox;
    protected TextView para3;
    protected String m_privacyURL;
    protected String m_termsURL;

    /**
     * Only the newest web dialog opened by launchURL is kept here, and only that one is closed
     * when this dialog is dismissed.
     */
    protected UIWebViewDialog m_uiWebDialog;
    /**
     * Set by showPermissionsDialog and reset to null once that dialog is dismissed.
     */
    protected UIPermissionsDialog m_uiPermissions;

    protected View.OnClickListener m_acceptedOnClickListener;

    public UITermsDialog(Context p_context, String privacyURL, String termsURL) {
        super(p_context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);

        this.m_context = p_context;
        // This throws ClassCastException unless the context is an Activity. The activity supplies
        // strings and colours and is finished on back press.
        this.m_activity = (Activity) p_context;
        this.m_privacyURL = privacyURL;
        this.m_termsURL = termsURL;
    }

    public void setAcceptedOnClickListener(View.OnClickListener p_value) {
        this.m_acceptedOnClickListener = p_value;
    }

    /**
     * Stored rather than registered, because onCreate registers its own dismiss listener with the
     * base class, and that listener forwards to this one.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener p_value)
    {
        this.m_onDismissListener = p_value;
    }

    /**
     * Each call builds and shows a new web dialog for the given URL and replaces the stored
     * reference with it.
     */
    protected void launchURL(String p_URL)
    {
        this.m_uiWebDialog = UIWebViewDialog.create(this.getContext(), p_URL);
        this.m_uiWebDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving the dialog with back also finishes the host activity.
        this.m_activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.terms_dialog);
        setTitle(R.string.acceptTermsTitle);
        this.setCanceledOnTouchOutside(false);

        // Runs on every dismissal, including the timed one after accepting. It closes the latest
        // web dialog, then calls the caller's listener with this dialog.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface p_di)
            {
                if(UITermsDialog.this.m_uiWebDialog != null)
                {
                    UITermsDialog.this.m_uiWebDialog.dismiss();
                }

                if(UITermsDialog.this.m_onDismissListener != null)
                {
                    UITermsDialog.this.m_onDismissListener.onDismiss(UITermsDialog.this);
                }
            }
        });

        this.m_terms_checkbox = (CheckBox) this.findViewById(R.id.checkbox);
        // This listener only changes the button colour, pink when ticked and gray when not; the
        // accept handler checks the box itself. It uses m_uiAcceptBtn, which is assigned below but
        // is in place before any user tap can fire this listener.
        this.m_terms_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    UITermsDialog.this.m_uiAcceptBtn.setBackgroundResource(R.color.app_pink);
                }
                else
                {
                    UITermsDialog.this.m_uiAcceptBtn.setBackgroundResource(R.color.app_gray);
                }
            }
        });

        this.m_uiAcceptBtn = this.findViewById(R.id.ui_acceptBtn);
        this.m_uiAcceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the box unticked, a tap on accept does nothing.
                if(UITermsDialog.this.m_terms_checkbox.isChecked())
                {
                    UITermsDialog.this.showPermissionsDialog();

                    // This dialog closes 1000 ms after the permissions dialog is shown, so the
                    // permissions dialog remains on screen after this one is gone.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            UITermsDialog.this.dismiss();
                        }
                    },1000);

                }
            }
        });


        //Handling formatted paragraph 3
        TextView para3= (TextView)findViewById(R.id.para3);
        // Each paragraph is built from pieces. For example, with lead text A and link text B, A
        // gets black and bold spans over its whole length, B gets blue and underline spans over
        // its whole length, and appending keeps each piece's spans on its own range of the joined
        // text.
        SpannableStringBuilder text = new SpannableStringBuilder();
        SpannableString string = new SpannableString(m_activity.getString(R.string.terms_body_para3_1));
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(m_activity, R.color.black)), 0, string.length(), 0);
        string.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.append(string);

        string = new SpannableString(m_activity.getString(R.string.terms_body_para3_2));
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(m_activity, R.color.app_blue)), 0, string.length(), 0);
        string.setSpan(new UnderlineSpan(),0,string.length(),0);
        text.append(string);


        para3.setText(text, TextView.BufferType.SPANNABLE);

        // The listener is on the whole TextView, so a tap anywhere in the paragraph opens the
        // analytics URL from resources, not only a tap on the underlined part.
        para3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launchURL(m_activity.getString(R.string.analytics_url));
            }
        });

        //Handling formatted paragraph 5
        TextView para5 = (TextView) findViewById(R.id.para5);
        text = new SpannableStringBuilder();
        string = new SpannableString(m_activity.getString(R.string.terms_body_para5_1));
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(m_activity, R.color.black)), 0, string.length(), 0);
        string.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.append(string);

        string = new SpannableString(m_activity.getString(R.string.terms_body_para5_2));
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(m_activity, R.color.app_blue)), 0, string.length(), 0);
        string.setSpan(new UnderlineSpan(),0,string.length(),0);
        text.append(string);


        para5.setText(text, TextView.BufferType.SPANNABLE);

        // A tap anywhere in the paragraph opens the ads URL from string resources.
        para5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launchURL(m_activity.getString(R.string.ads_url));
            }
        });

        //Handling formatted paragraph 6
        TextView para6 = (TextView) findViewById(R.id.para6);
        // Unlike the other paragraphs, this one has three pieces: bold black lead text, the
        // privacy button label as the blue underlined link, then more bold black text.
        text = new SpannableStringBuilder();
        string = new SpannableString(m_activity.getString(R.string.terms_body_para6_1));
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(m_activity, R.color.black)), 0, string.length(), 0);
        string.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.append(string);

        string = new SpannableString(m_activity.getString(R.string.privacyBtn));
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(m_activity, R.color.app_blue)), 0, string.length(), 0);
        string.setSpan(new UnderlineSpan(),0,string.length(),0);
        text.append(string);

        string =new SpannableString(m_activity.getString(R.string.terms_body_para6_2));
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(m_activity, R.color.black)), 0, string.length(), 0);
        string.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.append(string);

        para6.setText(text, TextView.BufferType.SPANNABLE);

        // A tap anywhere in the paragraph opens the privacy URL from string resources.
        para6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launchURL(m_activity.getString(R.string.url_priv));
            }
        });


        //Handling formatted paragraph 7
        TextView para7 = (TextView) findViewById(R.id.para7);
        text = new SpannableStringBuilder();
        string = new SpannableString(m_activity.getString(R.string.terms_body_para7_1));
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(m_activity, R.color.black)), 0, string.length(), 0);
        string.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.append(string);

        string = new SpannableString(m_activity.getString(R.string.terms_body_para7_2));
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(m_activity, R.color.app_blue)), 0, string.length(), 0);
        string.setSpan(new UnderlineSpan(),0,string.length(),0);
        text.append(string);


        para7.setText(text, TextView.BufferType.SPANNABLE);

        // A tap anywhere in the paragraph opens the terms-of-use URL from string resources.
        para7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launchURL(m_activity.getString(R.string.url_tou));
            }
        });
    }

    /**
     * Each call creates and shows a new permissions dialog. Its dismiss listener clears
     * m_uiPermissions. Its accept listener closes this dialog and then runs this dialog's accept
     * listener, if one is set, with the tapped view.
     */
    protected void showPermissionsDialog()
    {
        this.m_uiPermissions = new UIPermissionsDialog(this.m_context);
        this.m_uiPermissions.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                UITermsDialog.this.m_uiPermissions = null;
            }
        });
        this.m_uiPermissions.setAcceptedOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UITermsDialog.this.dismiss();

                if(UITermsDialog.this.m_acceptedOnClickListener != null)
                {
                    UITermsDialog.this.m_acceptedOnClickListener.onClick(v);
                }
            }
        });
        this.m_uiPermissions.show();
    }
}
