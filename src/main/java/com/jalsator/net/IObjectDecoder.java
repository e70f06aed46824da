/*
 * Converts one object into another; any failure surfaces as a thrown Throwable.
 */
package com.jalsator.net;

public interface IObjectDecoder {
  Object decode(Object p_object) throws Throwable;
}
