package com.jalsator.net.json;

public abstract interface IJSONValueSelector {
  public abstract Object get(Object p_value);
}
