/*
 * A callback that takes no argument and returns nothing, run through perform.
 */
package com.jalsator.utils.function;

public interface Action {
    void perform();
}
