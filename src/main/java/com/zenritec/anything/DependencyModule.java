/*
 * Guice module that builds one instance of each app-wide service and binds it with toInstance, so
 * every injection of a bound type gets that same object. configure() makes a single
 * AsyncHttpClient that every remote service shares and passes the context to the sound,
 * permission, content and model objects. It then drops its context reference, so each module
 * instance has a context for only one configure() call. The content-list, content and filter
 * services are both bound and handed to Model, so Model and injected callers share them.
 */
package com.zenritec.anything;

import android.content.Context;

import com.zenritec.anything.ads.AdUtil;
import com.zenritec.anything.automation.AutoPlayManager;
import com.zenritec.anything.config.AppConfigService;
import com.zenritec.anything.services.ContentActionService;
import com.zenritec.anything.services.ContentListService;
import com.zenritec.anything.services.ContentService;
import com.zenritec.anything.services.ContentVerificationService;
import com.zenritec.anything.services.FilterContentListService;
import com.zenritec.anything.services.GetContentByIdService;
import com.zenritec.anything.services.InterfaceService;
import com.zenritec.anything.services.RateAppService;
import com.zenritec.anything.services.TrackSponsorService;
import com.zenritec.anything.sound.SoundManifest;
import com.jalsator.ads.freewheel.FreeWheelAdManager;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.permissions.PermissionManager;
import com.jalsator.sound.SoundManager;
import com.google.inject.AbstractModule;
import com.loopj.android.http.AsyncHttpClient;

import java.util.concurrent.atomic.AtomicInteger;

public class DependencyModule extends AbstractModule {

    /**
     * Set by the constructor and cleared to null at the end of configure().
     */
    protected Context m_context;
    /**
     * Created at 0 in configure() and handed to PermissionManager; the module keeps the same
     * reference.
     */
    protected AtomicInteger m_requestCtr;

    /**
     * Only stores the context; nothing is built until Guice calls configure().
     */
    public DependencyModule(Context p_context){
        m_context = p_context;
    }

    /**
     * Every object is built eagerly here, before any injection happens.
     */
    @Override
    protected void configure() {

        ///////////////////////////
        ///async http client
        ///////////////////////////
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // Lets the underlying Apache HTTP client follow a redirect chain that revisits a URL,
        // instead of failing with a circular-redirect error; every service below shares this
        // setting.
        httpClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);

        ///////////////////////////
        ///tracking manager
        ///////////////////////////
        bind(TrackingManager.class).toInstance(new TrackingManager());

        ///////////////////////////
        ///freewheel ad manager
        ///////////////////////////
        bind(FreeWheelAdManager.class).toInstance(new FreeWheelAdManager());

        ///////////////////////////
        ///ad util
        ///////////////////////////
        bind(AdUtil.class).toInstance(new AdUtil());

        ///////////////////////////
        ///sound manager
        ///////////////////////////
        bind(SoundManager.class).toInstance(new SoundManager(m_context, SoundManifest.LOOKUP));

        ///////////////////////////
        ///permission manager
        ///////////////////////////
        m_requestCtr = new AtomicInteger(0);
        // The module and the PermissionManager hold the same AtomicInteger, so both see one
        // counter value.
        bind(PermissionManager.class).toInstance(new PermissionManager(m_context, m_requestCtr));

        ///////////////////////////
        ///remote services
        ///////////////////////////
        ContentListService contentListService = new ContentListService(httpClient);
        // ContentService is the only remote service that is also given the context.
        ContentService contentService = new ContentService(m_context, httpClient);
        FilterContentListService filterContentListService = new FilterContentListService(httpClient);
        RateAppService rateAppService = new RateAppService(httpClient);

        // The services from here on are built inline and bound directly, each with the shared
        // httpClient.
        bind(AppConfigService.class).toInstance(new AppConfigService(httpClient));
        bind(ContentListService.class).toInstance(contentListService);
        bind(ContentService.class).toInstance(contentService);
        bind(FilterContentListService.class).toInstance(filterContentListService);
        bind(ContentActionService.class).toInstance(new ContentActionService(httpClient));
        bind(ContentVerificationService.class).toInstance(new ContentVerificationService(httpClient));
        bind(InterfaceService.class).toInstance(new InterfaceService(httpClient));
        bind(TrackSponsorService.class).toInstance(new TrackSponsorService(httpClient));
        bind(GetContentByIdService.class).toInstance(new GetContentByIdService(httpClient));

        ////////////////////////////
        //model
        ////////////////////////////
        bind(Model.class).toInstance(new Model(m_context, contentListService, contentService, filterContentListService, rateAppService));

        ////////////////////////////
        //auto play services
        ////////////////////////////
        bind(AutoPlayManager.class).toInstance(new AutoPlayManager());

        //clear context
        m_context = null;
    }
}
