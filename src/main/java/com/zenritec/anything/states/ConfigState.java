/*
 * Drives app startup by checking connectivity and terms acceptance, then running the intro video
 * and the remote configuration request side by side, and starting the controller only once both
 * are done and terms are accepted. The intro completion callback and the configuration success
 * callback each call checkForReady, so whichever finishes second moves startup on; the model's
 * config-complete and intro-complete flags are the state they share. Configuration failure or a
 * missing connection shows a retry dialog whose button re-runs the connectivity check or the
 * configuration request. Pausing tears down the ad, terms dialog, intro video and retry dialogs.
 */
package com.zenritec.anything.states;

import android.content.DialogInterface;
import android.view.View;

import com.zenritec.anything.MainController;
import com.zenritec.anything.R;
import com.zenritec.anything.config.AppConfigurator;
import com.zenritec.anything.events.GenericAlertEvent;
import com.zenritec.anything.ui.dialog.UIGenericDialog;
import com.zenritec.anything.ui.dialog.UINoInternetDialog;
import com.zenritec.anything.ui.dialog.UITermsDialog;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;
import com.zenritec.anything.ui.intro.UIIntroVideo;
import com.jalsator.ads.freewheel.FreeWheelAdManager;
import com.jalsator.ads.freewheel.UIFreeWheelVideoAd;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.BaseActivity;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.delegates.CompletedHandler;
import com.jalsator.utils.NetworkUtil;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

public class ConfigState extends State {

    private static final String TAG = ConfigState.class.getName();

    /**
     * At most one of the no-internet and retry dialogs is held at a time, because every path that
     * creates one first calls removeRetryDialog, which removes and nulls both fields.
     */
    protected UINoInternetDialog m_uiNoInternetDialog;
    protected UITermsDialog m_uiTerms;
    protected UIGenericDialog m_uiRetryDialog;
    protected AppConfigurator m_configurator;
    protected UIIntroVideo m_uiIntroVideo;
    protected UIFreeWheelVideoAd m_uiAd;

    @Inject
    protected FreeWheelAdManager m_adMgr;

    public ConfigState() {
        m_stateName = "ConfigState";
    }

    /**
     * Only DESTROYED and PAUSED are acted on; every other lifecycle state is ignored here.
     */
    @Override
    public void setLifeCycleState(ActivityLifeCycleState p_state) {

        switch (p_state) {
            case DESTROYED:
                destroy();
                break;
            case PAUSED:

                // The ad is given the pause state before it is disposed and detached, and the
                // field is nulled so a second pause does nothing to it.
                if (m_uiAd != null) {
                    m_uiAd.setState(p_state);
                    m_uiAd.dispose();
                    m_uiAd.remove();
                    m_uiAd = null;
                }
                if (m_uiTerms != null) m_uiTerms.dismiss();
                // Clearing the intro field also makes the completion callback skip its hide step
                // if it runs afterwards.
                if (m_uiIntroVideo != null) {
                    m_uiIntroVideo.stop();
                    m_uiIntroVideo = null;
                }
                removeRetryDialog();
                break;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // After the base cleanup, any open retry or no-internet dialog is removed as well.
        removeRetryDialog();
    }

    @Override
    public void init(MainController p_controller) {
        super.init(p_controller);

        // The configurator is built from the application context, while the activity itself is
        // passed to configure later in getConfig.
        m_configurator = new AppConfigurator(p_controller.getApplicationContext());
        //Offline & Terms Acceptance Check
        checkOfflineAndNeedsTerms();
    }

    protected void startIntroAndConfig() {

        // If both flags are already set, checkForReady(true) has already shown terms or started
        // the controller, so nothing more runs; otherwise the intro plays and configuration is
        // requested together.
        if (!checkForReady(true)) {
            m_uiIntroVideo = null;
            checkForReady(false);
            playIntro();
            getConfig(m_controller);
        }
    }

    /**
     * Returns true only when both config and intro are complete, and in that case it has already
     * either shown the terms dialog or started the controller; when false it changes nothing.
     */
    protected boolean checkForReady(boolean p_atInitialization) {

        boolean ready = false;

        // both the intro and config are complete
        if (m_model.getConfigComplete() && m_model.getIntroComplete()) {
            // we check for terms, and if need be load the term views
            if (!m_model.getAcceptedTerms()) {
                // terms not accepted yet, so we want to show the terms dialog
                showTermsDialog();
            } else {
                // terms accepted, so we load the main content view to bootstrap the life cycle
                if(p_atInitialization) m_controller.start();
                else m_controller.start();
            }
            // set our ready state to true
            ready = true;
        }

        return ready;
    }

    protected void getConfig(BaseActivity p_context) {

        // On success any retry dialog left from an earlier failure is removed before readiness is
        // checked; on failure the retry dialog's button calls getConfig again, so requests repeat
        // until one succeeds.
        m_configurator.configure(p_context, new AsyncDataHandler() {

            @Override
            public void onSucceeded(Object p_data) {
                // check if our terms have been accepted and load up the corresponding ui
                removeRetryDialog();
                checkForReady(false);
            }

            @Override
            public void onFailed(Throwable p_error) {
                showRetryDialog();
            }
        });
    }

    protected void playIntro() {
        // The video is set as the content view right after starting, and its completion marks the
        // intro done whether or not playback succeeded.
        m_uiIntroVideo = new UIIntroVideo(m_controller);
        m_uiIntroVideo.setCompletedHandler(new CompletedHandler() {

            @Override
            public void onCompleted(boolean p_succeeded) {
                // Mark that we can now load the next set of views, if config is also done
                m_model.setIntroComplete(true);

                // The null check covers the field having been cleared already, for example by the
                // pause handler.
                if (m_uiIntroVideo != null) m_uiIntroVideo.setVisibility(View.INVISIBLE);

                m_uiIntroVideo = null;
                checkForReady(false);
            }
        });

        m_uiIntroVideo.start(R.raw.intro, false);
        m_controller.setContentView(m_uiIntroVideo);
    }

    //Clean Up Retry Dialog..

    protected void removeRetryDialog() {
        // Each field is checked before removal, so callers may invoke this whether or not a dialog
        // is showing.
        if (m_uiRetryDialog != null)
            m_uiRetryDialog.removeDialog();
        m_uiRetryDialog = null;
        if (m_uiNoInternetDialog != null)
            m_uiNoInternetDialog.removeDialog();
        m_uiNoInternetDialog = null;
    }
    //Offline Handling..
    protected void checkOfflineAndNeedsTerms() {

        removeRetryDialog();
        Boolean hasInternet = NetworkUtil.hasInternetConnection(m_controller);

        // Startup goes on when online, or when offline but terms were already accepted, and the
        // offline flag records which; for example, no connection with terms accepted sets offline
        // to true and continues, while no connection without accepted terms shows a dialog
        // instead.
        if (hasInternet || m_model.getAcceptedTerms()) {
            m_model.setIsOffline(!hasInternet);
            startIntroAndConfig();
        } else {
            // Without offline content a generic retry dialog is shown; with it the no-internet
            // dialog is used and the model notes that it was shown. Either retry button re-runs
            // this whole check, which starts by removing the current dialog.
            if (m_model != null && !m_model.isOfflineContentAvailable()) {
                String title = m_controller.getString(R.string.offlineAlertTitle);
                String message = m_controller.getString(R.string.offlineAlertMessage);
                m_uiRetryDialog = new UIGenericDialog(title, message, AlertButtonGroup.RETRY);
                m_uiRetryDialog.registerListener(new Object() {
                    @Subscribe
                    public void onClickHandler(GenericAlertEvent event) {

                        if (event.type == GenericAlertEvent.RETRY) {
                            checkOfflineAndNeedsTerms();
                        }
                    }
                });
            } else {
                //Offline content is available.. Use No internet dialog.
                m_model.setIsOfflineDialogShown(true);
                m_uiNoInternetDialog = new UINoInternetDialog(AlertButtonGroup.RETRY);
                m_uiNoInternetDialog.registerListener(new Object() {
                    @Subscribe
                    public void onClickHandler(GenericAlertEvent event) {
                        if (event.type == GenericAlertEvent.RETRY) {
                            checkOfflineAndNeedsTerms();
                        }
                    }
                });
            }
        }
    }

    /**
     * Picks the dialog the same way as the offline check, but its retry button only repeats the
     * configuration request, leaving the intro and connectivity check alone.
     */
    protected void showRetryDialog() {
        removeRetryDialog();
        if (m_model != null && !m_model.isOfflineContentAvailable()) {
            String title = m_controller.getString(R.string.offlineAlertTitle);
            String message = m_controller.getString(R.string.offlineAlertMessage);
            m_uiRetryDialog = new UIGenericDialog(title, message, AlertButtonGroup.RETRY);
            m_uiRetryDialog.registerListener(new Object() {
                @Subscribe
                public void onClickHandler(GenericAlertEvent event) {

                    if (event.type == GenericAlertEvent.RETRY) {
                        getConfig(m_controller);
                    }
                }
            });
        } else {
            m_uiNoInternetDialog = new UINoInternetDialog(AlertButtonGroup.RETRY);
            m_uiNoInternetDialog.registerListener(new Object() {
                @Subscribe
                public void onClickHandler(GenericAlertEvent event) {
                    if (event.type == GenericAlertEvent.RETRY) {
                        getConfig(m_controller);
                    }
                }
            });
        }

    }
    protected void showTermsDialog() {

        // The logo layout replaces the intro behind the dialog; clearing the field on dismiss
        // keeps the pause handler from dismissing it a second time, and accepting records
        // acceptance in the model before starting the controller.
        m_controller.setContentView(R.layout.logo);
        m_uiTerms = new UITermsDialog(m_controller, m_model.getPrivacyPolicyPath(), m_model.getTermsOfUsePath());
        m_uiTerms.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                m_uiTerms = null;
            }
        });
        m_uiTerms.setAcceptedOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                m_model.setAcceptedTerms(true);
                m_controller.start();
            }
        });
        m_uiTerms.show();
    }
}
