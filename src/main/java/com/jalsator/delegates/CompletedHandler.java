/*
 * Callback reporting that an operation completed, with its success flag.
 */
package com.jalsator.delegates;

public interface CompletedHandler {

    void onCompleted(boolean p_success);
}
