/*
 * Logger that writes each message straight to the Android system log.
 */
package com.jalsator.logging.loggers;

public class ConsoleLogger implements ILogger {

  public static final String ID = "ConsoleLogger";

  @Override
  public void println(int p_priority, String p_tag, String p_msg) {
    // The priority is passed unchanged, so callers should use the android.util.Log level
    // constants.
    android.util.Log.println(p_priority, p_tag, p_msg);
  }

}
