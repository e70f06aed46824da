/*
 * Callback for a click on an item: list view, item view, position.
 */
package com.jalsator.delegates;

import android.view.View;

public interface ItemClickedHandler {

    void onItemClicked(View p_list, View p_view, int p_position);
}
