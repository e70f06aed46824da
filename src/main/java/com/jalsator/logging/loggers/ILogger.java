/*
 * Single-method contract for writing a prioritised, tagged log message.
 */
package com.jalsator.logging.loggers;

public interface ILogger {
  public void println(int p_priority, String p_tag, String p_msg);
}
