/*
 * Callback receiving whatever data object the user selected, untyped.
 */
package com.jalsator.delegates;

public interface SelectedDataHandler {

    void onDataSelected(Object p_data);
}
