/*
 * Supplies a grid with one placeholder cell per filter, each inflated from offline_item and forced
 * to 125 dp tall. getView shows nothing from the filter at its position, so all cells look alike
 * and only their number depends on the data.
 */
package com.zenritec.anything.ui.menu.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenritec.anything.R;
import com.zenritec.anything.data.Filter;
import com.zenritec.anything.ui.menu.listener.IClickListener;
import com.zenritec.anything.utils.SaveImageUtil;

import java.util.ArrayList;

public class ShowsGVAdapter extends BaseAdapter {

    private final Context context;
    ArrayList<Filter> filters;

    private final LayoutInflater inflater;
    private final IClickListener listener;

    public ShowsGVAdapter(final Context aContext, final ArrayList<Filter> filters, final IClickListener listener) {
        this.context = aContext;
        this.filters = filters;
        inflater = LayoutInflater.from(aContext);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count follows the list size, so an empty list shows no cells.
        return filters.size();
    }

    @Override
    public Filter getItem(int i) {
        return filters.get(i);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.offline_item, viewGroup, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The height is set only on fresh inflation, and recycled views keep the 125 dp height
            // they were given then.
            params.height = SaveImageUtil.convertDpToPixels(125, context);
        }
        return view;
    }
}
