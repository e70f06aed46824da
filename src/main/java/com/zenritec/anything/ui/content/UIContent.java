/*
 * Hosts one piece of web content in a web view. init builds the views, timers and JavaScript
 * handlers, then fetches a remote interface script or keeps a bundled one. Only once that script
 * is ready and a URL is set does doLoad start the page and a 20-second timeout. The page then
 * drives everything through named handlers: ready stops the timeout, tick and startSegment move
 * the progress bar, captureMedia and saveScreenshot pass permission checks, and complete stores
 * saved data and ends with a screenshot posted as ContentCompleteEvent. A timeout builds a
 * retry/skip dialog that LoadErrorDialogListener handles.
 */
package com.zenritec.anything.ui.content;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.ads.AdUtil;
import com.zenritec.anything.analytics.tracks.LogTrack;
import com.zenritec.anything.automation.AutoPlayManager;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.data.ContentTick;
import com.zenritec.anything.events.ContentBeginLoadEvent;
import com.zenritec.anything.events.ContentCompleteEvent;
import com.zenritec.anything.events.ContentReadyEvent;
import com.zenritec.anything.events.CrashlyticsLogEvent;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.services.InterfaceService;
import com.zenritec.anything.ui.content.camera.UICameraPreview;
import com.zenritec.anything.ui.content.constants.FailureTypes;
import com.zenritec.anything.ui.content.constants.MediaTypes;
import com.zenritec.anything.ui.content.webview.AbstractUIWebView;
import com.zenritec.anything.ui.content.webview.WebViewFactory;
import com.zenritec.anything.ui.dialog.UIGenericDialog;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;
import com.zenritec.anything.utils.SaveImageUtil;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.BaseActivity;
import com.jalsator.app.permissions.PermissionManager;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.external.AbstractJavaScriptInterface;
import com.jalsator.external.JavaScriptHandler;
import com.jalsator.sound.SoundManager;
import com.jalsator.sound.SoundRequest;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.time.events.TimerUpdatedEvent;
import com.jalsator.utils.RawUtil;
import com.jalsator.utils.function.Action;
import com.jalsator.utils.function.Consumer;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIImage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.HashMap;

import rx.Observer;

public class UIContent extends UIComponent
{
    // ==================================================================================================================================
    // CLASS CONSTANTS ==================================================================================================================

    public static final String TAG = UIContent.class.getSimpleName();

    /**
     * Load timeout in milliseconds. doLoad restarts the timer built from it and the page's ready
     * handler stops it, so onContentTimeout handles the case where the page does not report ready
     * in time.
     */
    protected static final int k_CONTENT_TIMEOUT = 20000;
    /**
     * How long the save-screenshot button stays up after content ends; at 20 fps the screenshot
     * timer runs 4000 / 50 = 80 ticks before the screenshot is taken.
     */
    protected static final int k_SAVE_SCREENSHOT_TIME = 4000;
    /**
     * Shared Gson instance used to parse the tick payloads sent from the page.
     */
    protected static final Gson k_DATA_BROKER = new Gson();

    // ==================================================================================================================================
    // PRIVATE PROPERTIES ===============================================================================================================

    // injections
    @Inject protected Model m_model;
    @Inject protected InterfaceService m_interfaceService;
    @Inject protected PermissionManager m_permissionMgr;
    @Inject protected SoundManager m_soundMgr;
    @Inject protected TrackingManager m_trackingMgr;
    @Inject protected AdUtil m_adUtil;
    @Inject protected AutoPlayManager m_autoPlayManager;

    // ui
    protected UIComponent m_uiWebviewContainer;
    protected AbstractUIWebView m_uiWebView;
    protected UICameraPreview m_uiPreview;
    protected View m_uiProgressBar;
    protected UIImage m_uiSaveScreenShotBtn;
    protected Bitmap m_screenShot;
    /**
     * Set by checkWritePermissions once write access is held and cleared by load; endContent reads
     * it to choose between the save-screenshot segment and an immediate screenshot.
     */
    protected Boolean m_screenShotWasCaptured;
    protected View m_uiRecordBtn;
    protected View m_uiCancelBtn;
    protected UIComponent m_uiCloseAdBtn;
    protected UIImage m_uiSponsorImage;

    // js interface
    protected String m_jsInterfaceScript;
    /**
     * Handler table handed to the web view on each load; createJSHandler fills it with the names
     * the page calls.
     */
    protected AbstractJavaScriptInterface m_jsInterface;

    // permissions
    protected boolean m_isAskingPermission;

    // state
    protected boolean m_contentInitialized;
    /**
     * Gate for doLoad. It is set once the interface script is fetched, or its download is skipped
     * or fails, so a load requested earlier waits until loadInterface calls doLoad again.
     */
    protected boolean m_jsInterfaceScriptLoaded;
    protected Boolean m_midrollEnded;
    protected Timer m_loadTimeoutTimer;
    protected Timer m_saveScreenShotTimer;
    /**
     * Wall-clock milliseconds when doLoad started the page; the ready and timeout tracks report
     * elapsed time from it.
     */
    protected long m_startTime;
    /**
     * Kind of media the page asked to capture. captureMedia updates it, and every capture success
     * or failure callback string echoes it back.
     */
    protected MediaTypes m_mediaType = MediaTypes.IMAGE;

    // data
    protected Content m_content;
    /**
     * URL of the current load. Its hash code keys the saved activity data, and reset sets it to
     * null so doLoad abandons until load supplies another.
     */
    protected String m_url;

    // ==================================================================================================================================
    // PUBLIC PROPERTIES ================================================================================================================

    public boolean getIsAskingPermission() { return m_isAskingPermission; }

    // ==================================================================================================================================
    // PUBLIC METHODS ===================================================================================================================

    public UIContent(Context pContext)
    {
        super(pContext);
    }

    public UIContent(Context pContext, AttributeSet pAttrs)
    {
        super(pContext, pAttrs, 0);
    }

    public UIContent(Context pContext, AttributeSet pAttrs, int pDefStyleAttr)
    {
        super(pContext, pAttrs, pDefStyleAttr);
    }

    public void setSponsorFlag(Boolean value)
    {
        // INVISIBLE rather than GONE keeps the sponsor image's layout space.
        this.m_uiSponsorImage.setVisibility( value ? VISIBLE : INVISIBLE );
    }

    /**
     * Decides whether to adopt the new content before reloading. A first or different content
     * replaces m_content, while the same content ID keeps the existing object and only updates the
     * URL. Every branch ends in doLoad.
     */
    public void load(String pURL, Content pContent)
    {
        // hide save screenshot button
        m_screenShotWasCaptured = false;
        // Clears the screenshot state left by the previous content, so endContent and the save
        // button start fresh.
        m_uiSaveScreenShotBtn.setVisibility(View.GONE);
        m_uiSaveScreenShotBtn.setSelected(false);

        // determine if we need to load this content
        // content exists; but, if the content is the same but not initialized, we may still need to reload
        if (this.m_content != null) {
            if (pContent.contentID == this.m_content.contentID) {
                // The same content has already reported ready, so ContentReadyEvent is posted
                // right after the load restarts instead of waiting for the page. doLoad has
                // cleared m_contentInitialized, and the page's ready handler sets it again.
                if (this.m_contentInitialized) {
                    LogTrack track = new LogTrack();
                    track.setLocation("uicontent:load)");
                    track.setMessage( "content_already_initialized" );
                    track.setContent( pContent );
                    this.m_trackingMgr.track( track );

                    this.m_url = pURL;
                    this.doLoad();
                    EventManager.bus.post(new ContentReadyEvent());
                } else {
                    this.m_url = pURL;
                    this.doLoad();
                }
            } else {
                // New content: m_contentInitialized is left as is here because doLoad clears it.
                this.m_content = pContent;
                this.m_url = pURL;
                this.doLoad();
            }
        } else {
            this.m_content = pContent;
            this.m_url = pURL;
            this.doLoad();
        }
    }

    /**
     * The lifecycle calls below forward directly to the web view that init creates.
     */
    public void pause()
    {
        this.m_uiWebView.pause();
    }

    /**
     * Returns the view to an idle state between contents. With m_url null any doLoad is abandoned,
     * the web view is made visible, and the record button is hidden. The screenshot timer is
     * stopped and reset so a pending countdown cannot take a screenshot later.
     */
    public void reset()
    {
        this.m_url = null;

        this.m_loadTimeoutTimer.reset();

        m_uiWebView.reset();
        m_uiWebView.setVisibility(VISIBLE);
        m_uiRecordBtn.setVisibility(GONE);

        m_saveScreenShotTimer.stop();
        m_saveScreenShotTimer.reset();
    }

    public void resume()
    {
        Log.i(TAG, "Content resume");
        this.m_uiWebView.resume();
    }

    public void start()
    {
        Log.i(TAG, "Content start");
        this.m_uiWebView.start();
    }

    public void stop()
    {
        Log.i(TAG, "Content stop");
        this.m_uiWebView.stop();
    }

    // ==================================================================================================================================
    // PROTECTED METHODS ================================================================================================================

    protected void createScreenShotTimer() {
        // 20 fps gives a 1000 / 20 = 50 ms interval and 4000 / 50 = 80 ticks. At tick 40
        // barPosition is 0.5, so on a 1080-pixel-wide display the bar is 540 pixels wide.
        final int fps = 20;
        final int interval = 1000/fps;
        final int tickCount = k_SAVE_SCREENSHOT_TIME/interval;

        m_saveScreenShotTimer = new Timer(interval, tickCount);
        m_saveScreenShotTimer.registerListener(new Object() {
            @Subscribe public void onTimer(TimerUpdatedEvent pEvent) {
                // Casting tickCount to float keeps the ratio fractional rather than truncating it
                // to a whole number.
                float barPosition = m_saveScreenShotTimer.getCurrentCount()/(float)tickCount;
                setLoadProgress((int)(m_model.getDisplayWidth()*barPosition));
            }

            // When the countdown ends, the bar and the save button are hidden and the screenshot
            // that completes the content is taken.
            @Subscribe public void onTimerComplete(TimerCompletedEvent pEvent) {
                m_uiProgressBar.setVisibility(View.GONE);
                m_uiSaveScreenShotBtn.setVisibility(View.GONE);
                takeScreenShot();
            }
        });
    }

    protected void createJSHandler() {
        // The interface object comes from WebViewFactory and doLoad hands it to the web view, so
        // these handlers must be registered before loadInterface can trigger the first load.
        this.m_jsInterface = WebViewFactory.getInterface();

        this.m_jsInterface.handlers.put("ready", new JavaScriptHandler()
        {
            public void execute(Object pValue)
            {
                LogTrack track = new LogTrack();
                track.setLocation( "uicontent:createjshandler(readyhandler)" );
                track.setMessage( "content_ready" );
                // Time since doLoad recorded m_startTime.
                track.setElapsedTime( new Date().getTime() - m_startTime );
                track.setContent( m_content );
                m_trackingMgr.track( track );

                // Marking the content initialized lets load post ContentReadyEvent directly when
                // the same content is loaded again; stopping the timer keeps the timeout from
                // firing.
                m_contentInitialized = true;
                m_loadTimeoutTimer.stop();
                Log.i(TAG, "Content is ready: " + m_url);

                EventManager.bus.post(new ContentReadyEvent());
            }
        });

        this.m_jsInterface.handlers.put("startSegment", new JavaScriptHandler()
        {
            public void execute(Object pValue)
            {
                Log.i(TAG, "starting content segment");

                JsonObject obj = (JsonObject)pValue;

                JsonElement elm = obj.get("hideProgressBar");

                // A true hideProgressBar hides the bar with INVISIBLE, which keeps its layout
                // space; a missing or false value shows it.
                m_uiProgressBar.setVisibility((elm != null && elm.getAsBoolean() == true) ? INVISIBLE : VISIBLE);
            }
        });

        // ----------------------------------------------------------------------------------------------------------------------------------

        this.m_jsInterface.handlers.put("tick", new JavaScriptHandler()
        {
            public void execute(Object pValue)
            {
                // The payload is turned back into text and parsed into ContentTick. The bar width
                // is then the ratio of time to duration multiplied by the display width in pixels.
                ContentTick tick = k_DATA_BROKER.fromJson(pValue.toString(), ContentTick.class);
                setLoadProgress((int)((tick.time/tick.duration)*m_model.getDisplayWidth()));
            }
        });

        // ----------------------------------------------------------------------------------------------------------------------------------

        this.m_jsInterface.handlers.put("complete", new JavaScriptHandler()
        {
            public void execute(Object pValue)
            {
                // The complete payload may carry savedItems, which endContent stores for the next
                // load of the same URL.
                endContent(pValue);
            }
        });

        // ----------------------------------------------------------------------------------------------------------------------------------

        this.m_jsInterface.handlers.put("playAudio", new JavaScriptHandler()
        {
            public void execute(Object pValue)
            {
                // The page's audio request object is converted into a SoundRequest and passed to
                // the sound manager.
                m_soundMgr.playRequest(SoundRequest.fromJSON((JsonObject)pValue));
            }
        });

        // ----------------------------------------------------------------------------------------------------------------------------------

        this.m_jsInterface.handlers.put("stopAudio", new JavaScriptHandler()
        {
            public void execute(Object pValue)
            {
                m_soundMgr.playRequest(SoundRequest.fromJSON((JsonObject)pValue));
            }
        });

        // ----------------------------------------------------------------------------------------------------------------------------------

        this.m_jsInterface.handlers.put("captureMedia", new JavaScriptHandler()
        {
            public void execute(Object pValue)
            {
                JsonObject obj = (JsonObject) pValue;

                // Without a type field, the previous media type is kept; it is IMAGE by default.
                if (obj.has("type")) {
                    m_mediaType = MediaTypes.getMediaTypeForString(obj.get("type").getAsString());
                }

                // The permission check ends either in proceedWithCamera or in a DENIED failure
                // callback to the page.
                checkCameraPermissions();
            }
        });

        // ----------------------------------------------------------------------------------------------------------------------------------

        this.m_jsInterface.handlers.put("saveScreenshot", new JavaScriptHandler()
        {
            // The bitmap is taken at the moment the page asks; sendScreenShotToGallery later saves
            // this cached copy, not the view as it looks at save time.
            @Override
            public void execute(Object pValue)
            {
                // cache the screenshot
                m_screenShot = m_uiWebView.getBitmap();

                // Check permissions and handoff
                checkWritePermissions();
            }
        });
    }

    /**
     * Finishes the current content. It is reached from the page's complete handler with its
     * payload, or from the autoplay timeout with null, in which case no activity data is stored.
     */
    protected void endContent(Object pValue)
    {
        Log.i( TAG, "Content complete: " + this.m_url );

        // As a decimal string, this hash code gives the same key that doLoad builds with "" +
        // m_url.hashCode(), so the stored items are handed back to the page on its next load.
        Integer idHashCode = this.m_url.hashCode();

        if( pValue != null ) {
            // savedItems is read as a string and stored without parsing.
            String data = ((JsonObject)pValue).get("savedItems").getAsString();
            this.m_model.setActivityData(idHashCode.toString(), data);
        }

        // A width of zero empties the progress bar.
        setLoadProgress( 0 );

        // This check uses the model's current content rather than m_content; for SELFIE content
        // the camera preview is stopped.
        Content content = m_model.getCurrentContent();
        if ("SELFIE".equals(content.contentType)) {
            m_uiPreview.stopPreview();
        }

        // If write access was granted after a saveScreenshot call, the save button and a 4-second
        // countdown come first and the screenshot is taken when the countdown ends; otherwise the
        // screenshot is taken at once.
        if (m_screenShotWasCaptured) {
            showScreenShotSegment();
        } else {
            takeScreenShot();
        }
    }

    /**
     * Starts the page only when the interface script is ready and a URL is set. Either can arrive
     * first, so both load and loadInterface call this, and a call made too early is logged as
     * abandoned.
     */
    protected void doLoad()
    {
        LogTrack track = new LogTrack();
        track.setLocation( "uicontent:doload" );
        track.setContent( this.m_content );

        if (this.m_jsInterfaceScriptLoaded && this.m_url != null) {
            track.setMessage( "content_start_requested" );
            this.m_trackingMgr.track( track );

            EventManager.bus.post(new ContentBeginLoadEvent());

            // Stays cleared until the page calls ready for this load.
            this.m_contentInitialized = false;

            // ----------------------------------------------------------------------------------------------------------------------------------

            this.m_loadTimeoutTimer.reset();
            // Resetting before starting gives every load, including a retry from the error dialog,
            // the full timeout window.
            this.m_loadTimeoutTimer.start();

            // ----------------------------------------------------------------------------------------------------------------------------------

            this.m_startTime = new Date().getTime();

            Log.i(TAG, "Starting content load: " + this.m_url);
            Log.i("SystemStats", "");

            // The saved activity data for this URL, the script and the handler table are handed to
            // the web view together.
            this.m_uiWebView.load(m_url, m_model.getActivityData("" + m_url.hashCode()), this.m_jsInterfaceScript, this.m_jsInterface);
        } else {
            track.setMessage("content_load_abandoned");
            this.m_trackingMgr.track( track );
        }
    }

    /**
     * Wires up the component. loadInterface must run last because it may call doLoad at once, and
     * doLoad needs the timers, the web view and the JavaScript handlers created here.
     */
    @Override
    protected void init()
    {
        super.init();

        this.m_isAskingPermission = false;

        // Stays registered while attached; onDetachedFromWindow unregisters it.
        EventManager.bus.register(this);

        // If autoplay times out, the content ends without saved data, as if the page had sent
        // complete with no payload.
        this.m_autoPlayManager.setTimeoutAction( new Action()
        {
            public void perform()
            {
                endContent(null);
            }
        } );

        // ----------------------------------------------------------------------------------------------------------------------------------

        this.m_midrollEnded = false;

        // ----------------------------------------------------------------------------------------------------------------------------------

        this.m_jsInterfaceScript = "javascript:" + RawUtil.getText(this.getContext(), R.raw.content_interface);

        // The bundled script read above is the fallback kept when the remote download is skipped
        // or fails. This timer runs one 20000 ms interval and is registered with this object,
        // whose onContentTimeout subscribes to its updates.
        this.m_loadTimeoutTimer = new Timer( UIContent.k_CONTENT_TIMEOUT, 1 );
        this.m_loadTimeoutTimer.registerListener(this);

        // create ui
        this.setContentView(R.layout.content);

        this.m_uiProgressBar = this.findViewById( R.id.progress_bar );
        this.m_uiSponsorImage = (UIImage) this.findViewById( R.id.sponsoredImage );

        this.m_uiPreview = (UICameraPreview) this.findViewById( R.id.preview );
        this.m_uiPreview.init();

        this.m_uiWebView = WebViewFactory.getWebView(this.getContext());

        // Pivot at the top centre, so any scaling or rotation of the web view is anchored there.
        this.m_uiWebView.setPivotX(this.m_model.getDisplayWidth() / 2.0f);
        this.m_uiWebView.setPivotY(0.0f);

        Log.d(TAG, "DO WE HAVE CAMERA PERMISSION? " + Boolean.toString(m_permissionMgr.hasPermission(Manifest.permission.CAMERA)));

        // ----------------------------------------------------------------------------------------------------------------------------------

        m_uiRecordBtn = this.findViewById(R.id.recordBtn);
        // Record hides both capture buttons before taking the picture; the image arrives through
        // the return-file consumer set below.
        m_uiRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_uiRecordBtn.setVisibility(View.GONE);
                m_uiCancelBtn.setVisibility(View.GONE);
                m_uiPreview.takePicture();
            }
        });
        m_uiRecordBtn.setVisibility(View.GONE);

        // ----------------------------------------------------------------------------------------------------------------------------------

        m_uiCancelBtn = this.findViewById(R.id.cancelBtn);
        m_uiCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel tells the page the capture was canceled, stops the preview and makes the
                // web view opaque again, undoing what proceedWithCamera did.
                String returnString = "javascript:window.CNContentInterface.onMediaCaptureFailed(" + "'" + m_mediaType.getValue() + "','" + FailureTypes.CANCELED.getValue() + "')";

                m_uiPreview.stopPreview();
                m_uiWebView.loadBasicURL(returnString);

                m_uiWebView.setAlpha(1.0f);
                m_uiRecordBtn.setVisibility(View.GONE);
                m_uiCancelBtn.setVisibility(View.GONE);
            }
        });
        m_uiCancelBtn.setVisibility(View.GONE);

        // ----------------------------------------------------------------------------------------------------------------------------------

        m_uiPreview.setReturnFileConsumer( new Consumer<byte[]>()
        {
            public void accept(byte[] pData)
            {
                // NO_WRAP keeps the Base64 text on one line, so it fits inside the single-quoted
                // JavaScript string that passes the data URL to onMediaCaptureSucceded.
                String data = Base64.encodeToString(pData, Base64.NO_WRAP);
                    String returnString = "javascript:window.CNContentInterface.onMediaCaptureSucceded(" + "'" + m_mediaType.getValue() + "','data:image/jpg;base64," + data + "')";

                    m_uiWebView.loadBasicURL(returnString);
                    // Restores the web view that proceedWithCamera made transparent; the record
                    // click has already hidden the cancel button.
                    m_uiWebView.setAlpha(1.0f);

                    m_uiRecordBtn.setVisibility(View.GONE);
            }
        } );

        // ----------------------------------------------------------------------------------------------------------------------------------

        m_uiCloseAdBtn = (UIComponent) this.findViewById(R.id.midroll_close_btn);
        m_uiCloseAdBtn.setScaleX(0.8f);
        m_uiCloseAdBtn.setScaleY(0.8f);
        // The close-ad button starts hidden and scaled to 80%, and it calls endMidroll when
        // tapped.
        m_uiCloseAdBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Log.d(TAG, " clicked stop midroll");
                endMidroll();
            }
        });
        m_uiCloseAdBtn.setVisibility(View.GONE);

        // ----------------------------------------------------------------------------------------------------------------------------------

        m_uiWebviewContainer = (UIComponent) this.findViewById(R.id.webviewContainer);
        // The web view is built in code by WebViewFactory rather than inflated, so it is added to
        // the layout's container here.
        m_uiWebviewContainer.addView(m_uiWebView);

        // ----------------------------------------------------------------------------------------------------------------------------------

        m_uiSaveScreenShotBtn = (UIImage) findViewById(R.id.save_screenshot_btn);
        m_uiSaveScreenShotBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View pView) {
                // The selected state blocks a second save of the same screenshot; load clears it
                // for the next content.
                if (!m_uiSaveScreenShotBtn.isSelected()) {
                    m_uiSaveScreenShotBtn.setSelected(true);
                    sendScreenShotToGallery();
                }
            }
        });

        // ----------------------------------------------------------------------------------------------------------------------------------

        createScreenShotTimer();
        createJSHandler();

        // ----------------------------------------------------------------------------------------------------------------------------------

        this.loadInterface();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Unregistering on detach stops bus events from reaching a view that is no longer
        // attached.
        EventManager.bus.unregister(this);
    }

    // ----------------------------------------------------------------------------------------------------------------------------------

    protected void checkWritePermissions() {
        // m_isAskingPermission is true from the moment a request is issued until the next
        // permission check resets it. A granted permission sets m_screenShotWasCaptured, which
        // endContent reads.
        m_isAskingPermission = false;
        if (m_permissionMgr.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            m_screenShotWasCaptured = true;
        } else {
            m_isAskingPermission = true;
            // The request is asynchronous. onNext checks the grant again before enabling the save
            // path, a refusal leaves m_screenShotWasCaptured unchanged, and onError reports DENIED
            // to the page.
            m_permissionMgr.requestPermissions((BaseActivity)this.getContext(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }).subscribe(new Observer<HashMap<String,Boolean>>() {
                @Override public void onCompleted() {
                    Log.d( TAG, "write permissions - onComplete");
                }

                @Override public void onError( Throwable pError ) {
                    Log.d( TAG, "write permissions - onError", pError );
                    sendPermissionDenied();
                }

                @Override public void onNext( HashMap<String, Boolean> pStringBooleanHashMap )
                {
                    Log.d( TAG, "write permissions - onNext: " + String.valueOf(pStringBooleanHashMap.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)));
                    if (pStringBooleanHashMap.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) && m_permissionMgr.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        m_screenShotWasCaptured = true;
                    }
                }
            });
        }
    }

    // ----------------------------------------------------------------------------------------------------------------------------------

    protected void checkCameraPermissions() {
        // Same pattern as checkWritePermissions, but a granted camera permission opens the preview
        // straight away.
        m_isAskingPermission = false;
        if (m_permissionMgr.hasPermission(Manifest.permission.CAMERA)) {
            proceedWithCamera();
        } else {
            m_isAskingPermission = true;

            m_permissionMgr.requestPermissions((BaseActivity)this.getContext(), new String[] { Manifest.permission.CAMERA }).subscribe( new Observer<HashMap<String, Boolean>>()
            {
                @Override public void onCompleted()
                {
                    Log.d( TAG, "permissions - onComplete");
                }

                @Override public void onError( Throwable pError )
                {
                    Log.d( TAG, "permissions - onError", pError );
                    sendPermissionDenied();
                }

                @Override public void onNext( HashMap<String, Boolean> pStringBooleanHashMap )
                {
                    Log.d( TAG, "permissions - onNext: " + String.valueOf(pStringBooleanHashMap.get(Manifest.permission.CAMERA)));
                    // The grant is also confirmed with the permission manager before the camera
                    // opens; a refusal is reported to the page as DENIED.
                    if (pStringBooleanHashMap.get(Manifest.permission.CAMERA) && m_permissionMgr.hasPermission(Manifest.permission.CAMERA)) {
                        proceedWithCamera();
                    } else {
                        sendPermissionDenied();
                    }
                }
            });
        }
    }

    // ----------------------------------------------------------------------------------------------------------------------------------

    protected void proceedWithCamera()
    {
        // back up in case the access is denied
        if (!m_uiPreview.getIsCameraAvailable()) {
            // A missing camera, or a preview that fails to start, is reported to the page the same
            // way as a refused permission.
            sendPermissionDenied();
        } else if (!this.m_uiPreview.startPreview()) {
            sendPermissionDenied();
        } else {
            // Alpha 0 hides the web view's content without removing it from layout; the record and
            // cancel paths both restore it.
            m_uiWebView.setAlpha(0.0f);
            m_uiRecordBtn.setVisibility(View.VISIBLE);
            m_uiCancelBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls the page's onMediaCaptureFailed with the current media type and DENIED. It covers
     * refused permissions, permission errors, a missing camera and a preview that does not start.
     */
    protected void sendPermissionDenied() {
        String returnString = "javascript:window.CNContentInterface.onMediaCaptureFailed(" + "'" + m_mediaType.getValue() + "','" + FailureTypes.DENIED.getValue() + "')";
        m_uiWebView.loadBasicURL(returnString);
    }

    // ----------------------------------------------------------------------------------------------------------------------------------

    protected void loadInterface()
    {
        // When offline, or when there is no interface URL, the bundled script from init is kept
        // and the load goes ahead at once.
        if(m_model.getIsOffline() || TextUtils.isEmpty(this.m_interfaceService.url)) {
            Log.d(TAG, "JSInterface Skipping Download");
            this.m_jsInterfaceScriptLoaded = true;
            this.doLoad();

        // load js interface from remote
        } else {
            // Success replaces the bundled script with the downloaded one, and failure keeps the
            // bundled one. Both mark the script ready and call doLoad, so a failed download never
            // blocks the content.
            this.m_interfaceService.load(new AsyncDataHandler()
            {
                @Override public void onSucceeded(Object pResponse)
                {
                    m_jsInterfaceScriptLoaded = true;
                    m_jsInterfaceScript = "javascript:" + pResponse.toString();
                    Log.d(TAG, "JSInterface Loaded");
                    doLoad();
                }

                @Override public void onFailed(Throwable pError)
                {
                    m_jsInterfaceScriptLoaded = true;
                    Log.d(TAG, "JSInterface Load Fail");
                    doLoad();
                }
            });
        }
    }

    // ==================================================================================================================================
    // PRIVATE METHODS ==================================================================================================================

    protected void setLoadProgress(int pValue)
    {
        // Progress is shown as the bar's layout width in pixels, so callers scale by display
        // width; 0 empties the bar.
        ViewGroup.LayoutParams params = this.m_uiProgressBar.getLayoutParams();

        params.width = pValue;

        this.m_uiProgressBar.setLayoutParams( params );
    }

    // ==================================================================================================================================
    // EVENT HANDLERS ===================================================================================================================

    protected void sendScreenShotToGallery() {
        // Saves the bitmap cached by the saveScreenshot handler rather than a new capture.
        SaveImageUtil.insertImage(getContext(), m_screenShot);
    }

    /**
     * Restarting the timer from zero gives the full 4 seconds while the bar grows across the
     * display; when it completes, both are hidden and the screenshot is taken.
     */
    protected void showScreenShotSegment() {
        m_uiSaveScreenShotBtn.setVisibility(View.VISIBLE);
        m_uiProgressBar.setVisibility(View.VISIBLE);

        m_saveScreenShotTimer.reset();
        m_saveScreenShotTimer.start();
    }

    /**
     * The web view produces the screenshot asynchronously and delivers it in ContentCompleteEvent,
     * which is how the end of the content is announced on the bus.
     */
    protected void takeScreenShot() {
        this.m_uiWebView.takeScreenShot(new AbstractUIWebView.ScreenShotHandler() {
            @Override
            public void onScreenShotCreated(Bitmap pImage) {
                EventManager.bus.post(new ContentCompleteEvent(pImage));
            }
        });
    }

    // ==================================================================================================================================
    // HANDLE MIDROLLS ==================================================================================================================

    protected void showMidroll()
    {
        m_midrollEnded = true;
    }

    protected void endMidroll()
    {
    }

    // ==================================================================================================================================
    // TIMERS ===========================================================================================================================

    @Subscribe public void onContentTimeout(TimerUpdatedEvent event)
    {
        // Records the timeout with the time since doLoad, posts a log event naming the URL, and
        // builds the retry/skip dialog. A retry in LoadErrorDialogListener calls doLoad, which
        // restarts this timer.
        LogTrack track = new LogTrack();
        track.setLocation( "uicontent:oncontenttimeout" );
        track.setElapsedTime( new Date().getTime() - m_startTime );
        track.setMessage( "content_timeout" );
        track.setContent( m_content );
        this.m_trackingMgr.track( track );

        EventManager.bus.post( new CrashlyticsLogEvent("UIContent", "Content timed out while loading in web view: " + m_url ) );

        Log.i("UIContent", "CONTENT TIMED OUT");

        String title =  getContext().getResources().getString(R.string.contentLoadErrorTitle);
        String message =  getContext().getResources().getString(R.string.contentLoadErrorMessage);

        // RETRY_SKIP supplies the two choices that LoadErrorDialogListener acts on.
        final UIGenericDialog errorDialog = new UIGenericDialog(title, message, AlertButtonGroup.RETRY_SKIP);
        errorDialog.registerListener( new LoadErrorDialogListener(this) );
    }
}
