/*
 * Callback for item selection, giving list view, item view and position.
 */
package com.jalsator.delegates;

import android.view.View;

public interface ItemSelectedHandler {

    void onItemSelected(View p_list, View p_view, int p_position);
}
