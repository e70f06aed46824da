/*
 * Sets up app-wide services at startup: supplies a Guice injector built from this application's
 * module, then, after the base setup, starts Tune tracking when a resource flag allows it and
 * finally starts the Facebook SDK.
 */
package com.zenritec.anything;

import android.os.Build;

import com.jalsator.app.BaseApplication;
import com.facebook.FacebookSdk;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.tune.Tune;
import com.tune.ma.application.TuneActivityLifecycleCallbacks;

public class App extends BaseApplication {

    @Override
    protected Injector getInjector(){
        return Guice.createInjector(new DependencyModule(this));
    }

    @Override
    public void onCreate(){

        //call super
        super.onCreate();

        // Tune is started only when the tune_enabled boolean resource is true.
        if(getResources().getBoolean(R.bool.tune_enabled))
        {
            //register tune
            Tune.init(this, getString(R.string.tune_advertisement_id), getString(R.string.tune_conversion_key));

            // Registering activity lifecycle callbacks needs API level 14 or higher, so older
            // devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                this.registerActivityLifecycleCallbacks(new TuneActivityLifecycleCallbacks());

        }

        //initialize facebook
        FacebookSdk.sdkInitialize(getApplicationContext());

    }
}
