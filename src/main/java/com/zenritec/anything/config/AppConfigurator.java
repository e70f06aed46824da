/*
 * Bootstraps the app at launch and reports the outcome through one AsyncDataHandler. Online, it
 * loads the remote AppConfig, stores it in the shared Model, sets up the ad view, trackers and
 * service URLs, and measures the display; offline, it only measures the display. Both paths then
 * run one chain of callbacks: load the content list if the model lacks one, load the filter list,
 * verify likes and content, then mark configuration complete and report success. Offline,
 * verification is skipped. Failures while loading the config, content or filter lists end the
 * chain with an error, whereas failed verifications are passed over.
 */
package com.zenritec.anything.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.garvevo.mobilesdk.publisher.vast.AdType;
import com.garvevo.mobilesdk.publisher.vast.GarvevoVastModelProvider;
import com.garvevo.mobilesdk.publisher.vast.GarvevoVastModelProviderCallback;
import com.garvevo.mobilesdk.publisher.vast.GarvevoVideoConfiguration;
import com.garvevo.mobilesdk.publisher.vast.GarvevoVideoView;
import com.garvevo.mobilesdk.publisher.vast.VideoViewListener;
import com.garvevo.mobilesdk.publisher.vast.model.Ad;
import com.garvevo.mobilesdk.publisher.vast.model.VastResponse;
import com.garvevo.mobilesdk.publisher.vast.model.creatives.Linear;
import com.garvevo.mobilesdk.publisher.view.OpenLandingPageListener;
import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.analytics.handlers.omniture.LogHandler;
import com.zenritec.anything.data.FilterContentList;
import com.zenritec.anything.data.PropertyModel;
import com.zenritec.anything.requirements.CameraPredicate;
import com.zenritec.anything.requirements.RequirementsPredicate;
import com.zenritec.anything.services.ContentActionService;
import com.zenritec.anything.services.ContentListService;
import com.zenritec.anything.services.ContentVerificationService;
import com.zenritec.anything.services.FilterContentListService;
import com.zenritec.anything.services.InterfaceService;
import com.zenritec.anything.services.TrackSponsorService;
import com.zenritec.anything.ui.dialog.Hint;
import com.jalsator.ads.common.data.decoders.AdJSONDecoder;
import com.jalsator.ads.common.data.decoders.AdSizeStringDecoder;
import com.jalsator.ads.common.data.decoders.ParamsJSONDecoder;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.analytics.comscore.ComscoreTracker;
import com.jalsator.analytics.facebook.FacebookTracker;
import com.jalsator.analytics.kochava.KochavaTracker;
import com.jalsator.analytics.omniture.OmnitureConfig;
import com.jalsator.analytics.omniture.OmnitureTracker;
import com.jalsator.app.BaseActivity;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.ioc.Actor;
import com.jalsator.net.json.JSONPlatformValueSelector;
import com.jalsator.utils.AppUtil;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class AppConfigurator extends Actor {

    protected final String TAG = AppConfigurator.class.getSimpleName();

    @Inject
    protected AppConfigService m_appConfigService;

    @Inject
    protected ContentActionService m_contentActionService;

    @Inject
    protected ContentListService m_contentListService;

    @Inject
    protected FilterContentListService m_filterContentListService;

    @Inject
    protected ContentVerificationService m_contentVerificationService;

    @Inject
    protected InterfaceService m_interfaceService;

    @Inject
    protected TrackSponsorService m_trackSponsorService;

    @Inject
    protected TrackingManager m_trackingMgr;

    @Inject
    protected Model m_model;

    public AppConfigurator(Context p_context) {
        super(p_context);

        // These are static defaults, so every ParamsJSONDecoder and AdJSONDecoder that relies on
        // them picks values for this device's screen type; the size selector also parses its
        // values with AdSizeStringDecoder.
        JSONPlatformValueSelector selector = new JSONPlatformValueSelector(AppUtil.getScreenType(p_context));

        ParamsJSONDecoder.defaultValueSelector = selector;
        AdJSONDecoder.defaultSizeSelector = new JSONPlatformValueSelector(AppUtil.getScreenType(p_context),new AdSizeStringDecoder());
        AdJSONDecoder.defaultStringSelector = selector;
    }

    public void configure(final BaseActivity p_context, final AsyncDataHandler p_handler) {
        // Offline, no config is fetched and ads, analytics and services are left unconfigured;
        // content loading starts straight away.
        if(m_model.getIsOffline())
        {
            defineDisplaySize(p_context);
            loadContent(p_context, p_handler);
        }
        else
            m_appConfigService.load(p_context, p_context.getString(R.string.app_config_url), new AsyncDataHandler() {
                @Override
                public void onSucceeded(Object data) {
                    Log.d(TAG, "Config loaded successfully : " + p_context.getString(R.string.app_config_url));
                    // The result is read from the handler's own data field, not from the callback
                    // parameter.
                    AppConfig config = (AppConfig) this.data;
                    // The config must be applied before content loading starts, so that the
                    // services already hold their URLs and auth key.
                    AppConfigurator.this.configure(p_context, config);
                    AppConfigurator.this.loadContent(p_context, p_handler);
                }

                @Override
                public void onFailed(Throwable p_error) {
                    p_handler.dispatchErrorAndFinished(p_error);
                }
            });
    }

    public void configure(BaseActivity p_context, AppConfig p_config) {
        m_model.setAppConfig(p_config);

        configureAds(p_context, p_config);

        configureAnalytics(p_context, p_config);

        configureServices(p_context, p_config);

        defineDisplaySize(p_context);
    }

    protected void configureAds(final BaseActivity p_context, AppConfig p_config) {

        // When the garvevo_enabled flag is false, this method creates no ad view, attaches no
        // listeners and fetches no ad URIs.
        if(p_context.getResources().getBoolean(R.bool.garvevo_enabled))
        {


            // The view is created hidden. The listeners below hide it again and remove it, with
            // its background, from the frame view when the ad stops or its landing page opens.
            m_model.m_adVideoView = new GarvevoVideoView(p_context.getApplicationContext());
            m_model.m_adVideoView.setVisibility(View.INVISIBLE);
            m_model.m_adVideoView.bringToFront();

            GarvevoVideoConfiguration videoConfig = new GarvevoVideoConfiguration("ZenriTecAnything");
            videoConfig.setLinearAdTypes(AdType.PRE_ROLL);
            videoConfig.setNetworkId(606);
            videoConfig.setSubnetworkId(1);
            videoConfig.setDomain("a.garvevo.de");
            videoConfig.setAlias(p_context.getResources().getString(R.string.garvevo_alias));
            videoConfig.getCloseButtonConfiguration().setCloseButtonBackgroundResource(R.drawable.cancel_btn);

            m_model.m_adVideoView.setVideoConfiguration(videoConfig);
            m_model.m_adVideoView.setVideoViewListener(new VideoViewListener()
            {
                @Override
                public void onLinearAdStopped(AdType p_adType)
                {
                    // When the pre-roll stops, the view is stopped, hidden and detached. The ad is
                    // then recorded as played in the model, and the hint overlay is made visible.
                    super.onLinearAdStopped(p_adType);
                    m_model.m_adVideoView.stop();
                    m_model.m_adVideoView.setVisibility(View.INVISIBLE);

                    //Remove the view from the frame view group
                    ViewGroup frame = (ViewGroup)p_context.findViewById(R.id.frame);
                    frame.removeView(m_model.m_adVideoBackground);
                    frame.removeView(m_model.m_adVideoView);
                    m_model.setAdAlreadyPlayed(true);
                    Hint.getInstance().setVisible(true);
                }

                @Override
                public boolean shouldInterceptLandingPageOpening(String p_url, final OpenLandingPageListener.NonModalLandingPageHandlerCallback p_callback) {

                    // Opening the landing page tears the ad down as a stop does, except that the
                    // view is not stopped and the hint is not shown; the decision whether to
                    // intercept is left to the default behaviour.
                    m_model.m_adVideoView.setVisibility(View.INVISIBLE);
                    m_model.setAdAlreadyPlayed(true);

                    ViewGroup frame = (ViewGroup)p_context.findViewById(R.id.frame);
                    frame.removeView(m_model.m_adVideoBackground);
                    frame.removeView(m_model.m_adVideoView);

                    return super.shouldInterceptLandingPageOpening(p_url, p_callback);
                }
            });

            m_model.m_adVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer p_mp, int p_what, int p_extra) {
                    Log.d("AdVideoView","Video View encountered error!!");
                    // Returning true reports the error as handled under the
                    // MediaPlayer.OnErrorListener contract; beyond that, the error is only logged.
                    return true;
                }
            });

            m_model.m_adVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p_mp) {
                    Log.d("AdVideoView","VIDEO COMPLETED");
                }
            });

            final int adPosition = 1;

            GarvevoVastModelProvider vastModelProvider = new GarvevoVastModelProvider(p_context.getApplicationContext());
            vastModelProvider.fetchVastModel(videoConfig, adPosition, new GarvevoVastModelProviderCallback() {
                @Override
                public void onVastModelProvided(VastResponse p_vastResponse) {

                    // Every media file URI of every ad's linear creative is appended to the model,
                    // in ad order and then file order. For example, two ads with three media files
                    // each add six URIs.
                    for (int i = 0; i < p_vastResponse.getAds().size(); i++) {
                        Ad ad = p_vastResponse.getAds().get(i);
                        Linear linResponse = ad.getLinear();

                        Log.d("BillboardState", "Get VAST Response Ad no." + i);

                        for (int j = 0; j < linResponse.getMediaFiles().size(); j++) {
                            String url = linResponse.getMediaFiles().get(j).getUri();
                            m_model.addAdURI(url);
                            Log.d("BillboardState", "Adding VAST URI : " + url);

                        }
                    }
                }

                @Override
                public void onError() {
                    // A failed fetch is only logged and adds no URIs to the model.
                    Log.d("BillboardState", "GarveVoVastFetch failed!");
                }
            });
        }
    }


    protected void configureAnalytics(Context p_context, AppConfig p_config)
    {
        // Registers four trackers under fixed names. Only Omniture and Kochava receive settings:
        // Omniture gets the decoded config plus an app name, a version string and a log handler,
        // and Kochava gets only an app ID from resources.
        OmnitureTracker omnitureTracker = new OmnitureTracker();
        OmnitureConfig omnitureConfig = p_config.analytics;
        KochavaTracker kochavaTracker = new KochavaTracker();

        omnitureTracker.lifeCycleContext.put("AppName", p_context.getString(R.string.omniture_app_name));
        // SdkVersion takes the form trackerVersion:appVersionName, joining the Omniture library
        // version and the installed package's version name.
        omnitureTracker.lifeCycleContext.put("SdkVersion", omnitureTracker.getVersion() + ":" + AppUtil.getPackageInfo(p_context).versionName);
        omnitureTracker.config = omnitureConfig;
        omnitureTracker.addHandler("log", new LogHandler(p_context));

        kochavaTracker.config.appID = p_context.getString(R.string.kochava_id);

        m_trackingMgr.addTracker("OmnitureTracker", omnitureTracker);
        m_trackingMgr.addTracker("ComscoreTracker", new ComscoreTracker());
        m_trackingMgr.addTracker("FacebookTracker", new FacebookTracker());
        m_trackingMgr.addTracker("KochavaTracker", kochavaTracker);
    }



    protected void configureServices(Context p_context, AppConfig p_config)
    {
        // One auth key from resources is shared by the action, list and verification services and
        // by the model; the interface and sponsor services get only a URL.
        String authKey = p_context.getString(R.string.app_services_authkey);
        // The content list service receives this predicate. It is built from the app's list of
        // supported requirement names and the config's requirements, with the camera key handled
        // by a CameraPredicate built on the context.
        RequirementsPredicate requirementsPredicate = new RequirementsPredicate(p_context.getResources().getStringArray(R.array.app_requirements_supported),p_config.requirements)
                .add("camera", new CameraPredicate(p_context));


        m_contentActionService.authKey = authKey;
        m_contentActionService.likeURL = p_config.likePath ;
        m_contentActionService.viewURL =  p_config.viewPath;
        m_contentActionService.saveURL =  p_config.savePath;


        m_contentListService.authKey = authKey;
        m_contentListService.contentPredicate = requirementsPredicate;
        m_contentListService.url = p_config.contentPath;

        m_contentVerificationService.authKey = authKey;
        m_contentVerificationService.url = p_config.verifyPath;

        m_interfaceService.url = p_config.interfacePath;

        m_trackSponsorService.url = p_config.sponsorTrackPath;

        // The deep link and content-by-ID paths are stored in the model rather than in a service.
        m_model.setDeepLinkPath(p_config.deepLinkPath);

        m_model.setAuthKey(authKey);
        m_model.setContentByIDPath(p_config.contentByIDPath);
    }

    protected void defineDisplaySize(BaseActivity p_context)
    {
        // Runs on both the online and offline paths before content loading begins, so the model
        // has display dimensions in pixels before the chain starts.
        Display display = p_context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        m_model.setDisplayWidth(size.x);
        m_model.setDisplayHeight(size.y);
    }

    protected void loadContent(final Context p_context, final AsyncDataHandler p_handler)
    {
        // An existing content list in the model is reused. Otherwise the list is loaded first, and
        // any failure ends the chain with an error.
        if(m_model.hasContent())
            loadFilterContentList(p_context, p_handler);
        else
            m_model.loadContentList(p_context, new AsyncDataHandler() {
                @Override
                public void onFailed(Throwable error) {
                    p_handler.dispatchErrorAndFinished(error);
                }

                @Override
                public void onSucceeded(Object data) {

                    AppConfigurator.this.loadFilterContentList(p_context, p_handler);
                }
            });
    }

    protected void verifyLikes(final Context p_context, final AsyncDataHandler p_handler)
    {
        // Offline, neither likes nor content are verified: configuration is marked complete, the
        // offline dialog flag is cleared and success is reported at once.
        if(m_model.getIsOffline())
        {
            m_model.setConfigComplete(true);
            m_model.setIsOfflineDialogShown(false);
            p_handler.dispatchSuccessAndFinished(true);
        }
        else
            m_contentVerificationService.verify(p_context,m_model.getLikes(),false,new AsyncDataHandler()
            {
                @Override
                public void onFinished()
                {
                    // Because onFinished is overridden, the chain continues to content
                    // verification whether or not this verification succeeded; its results are
                    // applied only on success with data.
                    if(succeeded && data != null)
                        m_model.verifyLikes((ArrayList)data);

                    verifyContent(p_context, p_handler);
                }

            });
    }

    protected void verifyContent(final Context p_context, final AsyncDataHandler p_handler)
    {
        boolean isOffline =false;
        if(m_model.getIsOffline())
            isOffline = true;

        m_contentVerificationService.verify(p_context,m_model.getContentList(),isOffline,new AsyncDataHandler()
        {
            @Override
            public void onFinished()
            {
                // As with likes, a failed or empty verification is ignored. Configuration is still
                // marked complete and success is reported, which ends the chain.
                if(succeeded && data != null)
                    m_model.verifyContent((ArrayList)data);

                m_model.setConfigComplete(true);
                p_handler.dispatchSuccessAndFinished(true);
            }

        });
    }


    protected void loadFilterContentList(final Context p_context, final AsyncDataHandler p_handler)
    {
        boolean isOffline=false;
        if(m_model.getIsOffline())
            isOffline =true;

        m_filterContentListService.load(p_context,isOffline,new AsyncDataHandler()
        {
            @Override
            public void onFailed(Throwable error)
            {
                p_handler.dispatchErrorAndFinished(error);
            }

            @Override
            public void onSucceeded(Object data)
            {
                // Null data skips filter verification and image preloading, but the chain still
                // moves on to likes; only a load failure stops it.
                if(this.data != null)
                {
                    FilterContentList filterContentList = (FilterContentList)this.data;
                    m_model.verifyFilterContentList(filterContentList);
                    LoadShowsImages loadImages = new LoadShowsImages();
                    // Image preloading runs as an AsyncTask and is not awaited, so verification
                    // continues while the images load.
                    loadImages.execute(filterContentList.properties);
                }

                verifyLikes(p_context, p_handler);
            }
        });
    }

    //Load Show Images in Background
    private class LoadShowsImages extends AsyncTask<ArrayList<PropertyModel>,Void,Void> {

        @Override
        protected Void doInBackground(ArrayList<PropertyModel>... p_params) {
            // Only the first argument is read, since execute is called with a single list.
            ArrayList<PropertyModel> propertyModels = p_params[0];
            for(PropertyModel ps : propertyModels)
            {
                // loadImage starts an asynchronous load and returns, so the task finishes once
                // every request has been issued rather than when the images arrive; each result is
                // only logged on completion.
                ImageLoader.getInstance().loadImage(ps.image,new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        Log.d("Jordan",imageUri);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            return null;
        }
    }
}
