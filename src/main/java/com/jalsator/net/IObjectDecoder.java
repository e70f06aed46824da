package com.jalsator.net;

public abstract interface IObjectDecoder {
  public abstract Object decode(Object p_object) throws Throwable;
}
