/*
 * Contract for turning a received text body into a decoded value; decoding may throw any
 * Throwable.
 */
package com.jalsator.net;

public interface IStringDecoder {
  Object decode(String p_input) throws Throwable;
}
