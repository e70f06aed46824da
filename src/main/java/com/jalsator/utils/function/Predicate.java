/*
 * A yes-or-no test applied to one value of type T.
 */
package com.jalsator.utils.function;

public interface Predicate<T> {
    boolean test(T p_value);
}
