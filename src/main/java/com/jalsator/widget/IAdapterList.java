/*
 * Contract for any class that accepts a ListAdapter through setAdapter.
 */
package com.jalsator.widget;

import android.widget.ListAdapter;

public interface IAdapterList {
	void setAdapter(ListAdapter p_adapter);
}
