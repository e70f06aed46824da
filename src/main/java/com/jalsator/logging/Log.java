/*
 * Sends each log call to every registered ILogger. The level helpers pass an Android priority to
 * println, which forwards it to all loggers held in one shared static map keyed by ID.
 */
package com.jalsator.logging;

import com.jalsator.logging.loggers.ILogger;

import java.util.HashMap;
import java.util.Iterator;

public class Log {
  /**
   * Keyed by ID, so adding a logger under an existing ID replaces the old one. HashMap does not
   * guarantee iteration order, and with no loggers registered a log call does nothing.
   */
  protected static HashMap<String, ILogger> k_loggers = new HashMap<String, ILogger>();

  /**
   * These copy the android.util.Log priorities, so callers and loggers share the platform's
   * values.
   */
  public static int ASSERT = android.util.Log.ASSERT;
  public static int DEBUG = android.util.Log.DEBUG;
  public static int ERROR = android.util.Log.ERROR;
  public static int INFO = android.util.Log.INFO;
  public static int VERBOSE = android.util.Log.VERBOSE;
  public static int WARN = android.util.Log.WARN;

  public static void addLogger(String p_ID, ILogger p_logger) {
    k_loggers.put(p_ID, p_logger);
  }

  public static void d(String p_tag, String p_msg) {
    println(DEBUG, p_tag, p_msg);
  }

  public static void e(String p_tag, String p_msg) {
    println(ERROR, p_tag, p_msg);
  }

  public static void i(String p_tag, String p_msg) {
    println(INFO, p_tag, p_msg);
  }

  public static void println(int p_priority, String p_tag, String p_msg) {
    Iterator<ILogger> it = k_loggers.values().iterator();
    while (it.hasNext()) {
      ILogger logger = it.next();

      logger.println(p_priority, p_tag, p_msg);
    }
  }

  public static void removeLogger(String p_ID) {
    k_loggers.remove(p_ID);
  }

  public static void v(String p_tag, String p_msg) {
    println(VERBOSE, p_tag, p_msg);
  }

  public static void w(String p_tag, String p_msg) {
    println(WARN, p_tag, p_msg);
  }
}
