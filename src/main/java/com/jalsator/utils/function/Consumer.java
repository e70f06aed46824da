/*
 * A callback that receives one value of type T and returns nothing.
 */
package com.jalsator.utils.function;

public interface Consumer<T> {
    void accept(T p_value);
}
