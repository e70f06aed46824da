/*
 * Declares the callback a menu item calls with its view, position and data.
 */
package com.zenritec.anything.ui.menu.listener;

import android.view.View;

public interface IClickListener {

    public void clickListener(View view, int position, Object data);
}
