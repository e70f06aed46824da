/*
 * Shows a heads-up dialog and, if the user continues, a web page for the URL given to setURL. init
 * subscribes this object to the EventManager bus, inflates the layout and wires the dialog's
 * buttons. Cancel posts a PostLikeCancelEvent and plays a sound, while continue opens the page in
 * the embedded WebView. Closing the page posts the same cancel event and starts a timer. The
 * browser is hidden and blanked only later, when onBufferHidden receives a TimerCompletedEvent.
 */
package com.zenritec.anything.ui.billboard.prev;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.zenritec.anything.R;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.PostLikeCancelEvent;
import com.jalsator.sound.SoundManager;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

public class UIPostLikeBuffer extends UIComponent {

    public UIPostLikeBuffer(Context p_context) {
        super(p_context);
    }

    public UIPostLikeBuffer(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs, 0);
    }

    public UIPostLikeBuffer(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }


    public final String TAG = "PostLikeBuffer";

    protected UIPostLikeActionDialog m_postLikeBufferDialog;

    protected void init() {
        super.init();

        // Registering on the bus is what lets onBufferHidden receive TimerCompletedEvent posts.
        EventManager.bus.register(this);

        this.setContentView(R.layout.post_like_buffer);

        m_postLikeBufferDialog = (UIPostLikeActionDialog) findViewById(R.id.post_like_buffer_dialog);
        m_postLikeBufferDialog.setContinueListener(new OnClickListener() {
            public void onClick(View v) {
                showPostLikeAd();
            }
        });
        m_postLikeBufferDialog.setCancelListener(new OnClickListener() {
            public void onClick(View v) {
                EventManager.bus.post(new PostLikeCancelEvent());
                m_soundMgr.playByResourceID(R.raw.sound_thumbnailscaling_splitscreen);

            }
        });
        m_postLikeBufferDialog.setMessage(getContext().getResources().getString(R.string.headsUpDialogMessage));
        m_postLikeBufferDialog.setTitle(getContext().getResources().getString(R.string.headsUpDialogTitle));
    }

    protected String m_url;

    @Inject
    protected SoundManager m_soundMgr;

    /**
     * Set the URL before continue is pressed, because showPostLikeAd reads m_url at that moment.
     */
    public void setURL(String url)
    {
        m_url = url;
    }

    protected void showPostLikeAd()
    {
        findViewById(R.id.postlike_browser).setVisibility(View.VISIBLE);

        WebView webView = (WebView)findViewById(R.id.postlike_webview);
        // Setting a WebViewClient keeps navigation inside this WebView rather than handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(m_url);

        ImageButton closeBtn = (ImageButton)findViewById(R.id.postlike_close_btn);
        // Each call installs a fresh listener, replacing the one from any earlier call.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timer timer = new Timer(750,1);
                timer.registerListener(UIPostLikeBuffer.this);
                timer.start();

                EventManager.bus.post(new PostLikeCancelEvent());

            }
        });
    }

    @Subscribe
    public void onBufferHidden(TimerCompletedEvent evt)
    {
        findViewById(R.id.postlike_browser).setVisibility(View.INVISIBLE);
        WebView webView = (WebView)findViewById(R.id.postlike_webview);
        // Loading about:blank replaces the page, so it stops running and does not reappear the
        // next time the browser is shown.
        webView.loadUrl("about:blank");
    }

}
