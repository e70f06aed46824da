/*
 * Callback invoked once something has been created; carries no data.
 */
package com.jalsator.delegates;

public interface CreatedHandler {

    void onCreated();
}
