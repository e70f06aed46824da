package com.zenritec.anything.ui.content.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.zenritec.anything.preferences.AppPrefs;
import com.jalsator.external.AbstractJavaScriptInterface;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.widget.UIComponent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Base class for web content that is driven through a window.CNContentInterface script object by
 * loading javascript: URLs.
 */
public abstract class AbstractUIWebView extends UIComponent 
{
    protected String m_savedData;
    protected String m_jsInterface;
    protected ScreenShotHandler m_screenShotHandler;
    protected AppPrefs m_appPrefs;
    protected Timer m_screenshotTimer;

    public AbstractUIWebView (Context context) {super(context);}
    public AbstractUIWebView (Context context, AttributeSet attrs) {super(context, attrs, 0);}
    public AbstractUIWebView (Context context, AttributeSet attrs, int defStyle) {super(context, attrs, defStyle);}

    /**
     * Use this method to initially load the content into the WebView container
     * @param p_URL
     * @param p_savedData
     * @param p_jsInterface
     * @param p_jsHandlers
     */
    public void load (String p_URL, String p_savedData, String p_jsInterface, AbstractJavaScriptInterface p_jsHandlers)
    {
        // These are stored first because initContent(), run below, reads m_savedData.
        m_jsInterface = p_jsInterface;
        m_savedData = p_savedData;

        // The order matters: the old view is torn down, a new one is built with the handlers, the
        // page is loaded, and then the init script is sent.
        this.destroy();
        this.create(p_jsHandlers);
        this.loadURL(p_URL);
        this.initContent();
    }

    /**
     * Load a basic URL content, pass in any javascript to load in this method as well
     * @param p_url
     */
    public void loadBasicURL (String p_url)
    {
        loadURL(p_url);
    }

    /**
     * call this method to stop the current webview content from playing any content or functionality
     */
    public void pause ()
    {
        loadURL("javascript:window.CNContentInterface.pause();");
    }

    /**
     * call this method to reset the webview and "clear" it of content
     */
    public void reset ()
    {
        loadURL("about:blank");
    }

    /**
     * Call this method to restart any functionality of the current webview that has been paused
     */
    public void resume ()
    {
        loadURL("javascript:window.CNContentInterface.resume();");
    }

    /**
     * Start the current content. Call when the content has been fully initialized by init() and is ready to play
     */
    public void start ()
    {
        // With captions on, this sends settings:'{"captionsEnabled":true}'. init() must have run
        // so that m_appPrefs exists.
        String captions = "{\"captionsEnabled\":" + m_appPrefs.getCCEnabled() + "}";
        String str = "javascript:window.CNContentInterface.start({'settings':'" + captions + "'});";

        Log.d("TestUIContent-WebView", "str - " + str);

        loadURL(str);
    }

    /**
     * Call this method to stop the current content, and it's functionality
     */
    public abstract void stop ();

    /**
     * Destroys the current webview content
     */
    public abstract void destroy ();

    /**
     * Take a screenshot of the current active portion of the webview.
     * @return the bitmap of the current active portion of the webview
     */
    public abstract Bitmap getBitmap ();

    /**
     * Take a screenshot of the current active portion of the webview when a timed event has completed
     * @param p_event
     */
    public abstract void doScreenShot (TimerCompletedEvent p_event);

    /**
     * adds a timed event to take a screenshot of the current portion of the webview.
     * @param p_handler
     */
    public void takeScreenShot (ScreenShotHandler p_handler)
    {
        // Only the latest handler is kept, so an earlier pending request is replaced.
        m_screenShotHandler = p_handler;
        m_screenshotTimer.reset();
        m_screenshotTimer.start();
    }

    public void takeInProgressScreenShot(int x,int y,int width, int height , ScreenShotHandler p_handler)
    {
        Bitmap snapshot = getBitmap();
        // The region must lie inside the bitmap, because createBitmap throws and this call is
        // outside the try.
        snapshot = Bitmap.createBitmap(snapshot, x, y, width, height);

        File bitmapSave;
        try
        {

            File docs = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // Each call overwrites the same file in the app's external Downloads folder.
            bitmapSave = new File(docs,"savedBitmap.png");
            FileOutputStream outStream = new FileOutputStream(bitmapSave);
            // PNG is lossless, so the quality value is ignored.
            snapshot.compress(Bitmap.CompressFormat.PNG, 20, outStream);
            outStream.close();

            // The handler is called only after the file is written. Any failure skips it and is
            // only printed.
            p_handler.onScreenShotCreated(snapshot);
        }
        catch (Exception p_ev)
        {
            p_ev.printStackTrace();
        }
    }

    /* UIComponent Methods */
    @Override
    protected void init ()
    {
        super.init();
        m_appPrefs = new AppPrefs(this.getContext());
        m_screenshotTimer = new Timer(100, 1);
        // This registers the view for the timer's events.
        m_screenshotTimer.registerListener(this);

        // Enable Chrome dev tools for KitKat and above
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled(true);
    }

    protected abstract void create (AbstractJavaScriptInterface jsHandlers);

    protected abstract void loadURL (String p_url);

    protected void initContent ()
    {
        // savedItems is passed as a string inside single quotes.
        loadURL("javascript:window.CNContentInterface.init({savedItems:'" + m_savedData + "','appVersion':'3.0.3'});");
    }

    /**
     * Handler for event when the current screenshot has been created
     */
    public interface ScreenShotHandler
    {
        public void onScreenShotCreated (Bitmap p_bitmap);
    }
}
