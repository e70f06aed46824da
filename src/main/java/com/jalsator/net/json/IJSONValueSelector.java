/*
 * Maps any input object to a value, with no JSON type in its signature.
 */
package com.jalsator.net.json;

public interface IJSONValueSelector {
  Object get(Object p_value);
}
