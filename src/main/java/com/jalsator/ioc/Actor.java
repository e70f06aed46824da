/*
 * Hands each new instance to the application's dependency setup while it is being constructed.
 */
package com.jalsator.ioc;

import android.content.Context;

import com.jalsator.app.BaseApplication;

public class Actor {
  public Actor(Context p_context) {
    // The application context must be a BaseApplication, or this cast throws ClassCastException.
    BaseApplication app = (BaseApplication)p_context.getApplicationContext();

    app.setupDependencies(this);
  }
}
