/*
 * Identity decoder that returns its input unchanged, whether it is a string or an object.
 */
package com.jalsator.net;

public class StringDecoder implements IStringDecoder, IObjectDecoder {
  public Object decode(String p_input) throws Throwable {
    return p_input;
  }

  public Object decode(Object p_input) throws Throwable {
    return p_input;
  }
}
