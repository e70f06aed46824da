package com.jalsator.net;

public abstract interface IStringDecoder {
  public abstract Object decode(String p_input) throws Throwable;
}
