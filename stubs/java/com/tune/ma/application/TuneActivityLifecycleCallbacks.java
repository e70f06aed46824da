// Stand-in for the Tune attribution SDK (not served by any registry): only the members this app calls.
package com.tune.ma.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle observer of the tracker. Nothing is sent anywhere.
 */
public class TuneActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity p_activity, Bundle p_savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity p_activity) {
    }

    @Override
    public void onActivityResumed(Activity p_activity) {
    }

    @Override
    public void onActivityPaused(Activity p_activity) {
    }

    @Override
    public void onActivityStopped(Activity p_activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity p_activity, Bundle p_outState) {
    }

    @Override
    public void onActivityDestroyed(Activity p_activity) {
    }
}
