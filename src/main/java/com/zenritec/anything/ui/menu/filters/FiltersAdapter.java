/*
 * Renders a grid of toggleable filter tiles and tracks which filters are selected and which are
 * enabled. Selection lives in map, keyed by exact filter value, and enablement lives in
 * enabledMap, keyed by lowercased value. A tile is gray and disabled unless its value is enabled;
 * an enabled tile is pink when selected and blue otherwise. Image tiles load from filter.id and
 * are recolored again once loading finishes, while text tiles show the display name. Clicks flip
 * the selection, update the Filter and notify the listener, and the public methods read or
 * overwrite the maps and then trigger a redraw.
 */
package com.zenritec.anything.ui.menu.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.zenritec.anything.R;
import com.zenritec.anything.data.Filter;
import com.zenritec.anything.ui.menu.listener.IClickListener;
import com.jalsator.widget.UIImage;
import com.jalsator.widget.UIText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FiltersAdapter extends BaseAdapter {

    private final Context mContext;
    ArrayList<Filter> filters;

    /**
     * Holds the selection flag for each filter value, keyed by the exact case of Filter.value. It
     * is seeded with every filter set to false, so its keys are the candidates getSelectedItems
     * can report.
     */
    private HashMap<String, Boolean> map;
    /**
     * Holds only true values, keyed by lowercased filter value, and membership alone decides
     * whether a tile is enabled. It stays empty until updateEnabledMap is called, and until then
     * every tile is drawn disabled.
     */
    private HashMap<String, Boolean> enabledMap = new HashMap<>();
    private final LayoutInflater inflater;
    private final IClickListener listener;


    public FiltersAdapter(final Context aContext, final ArrayList<Filter> filters, final IClickListener listener) {
        this.mContext = aContext;
        inflater = LayoutInflater.from(aContext);
        this.filters = filters;
        this.listener = listener;
        map = new HashMap<>();
        // Seeding every value with false lets later code rely on containsKey. Filters that share a
        // value collapse to one entry and share their selection state.
        for (Filter filter : filters)
            map.put(filter.value, false);

    }

    @Override
    public int getCount() {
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
        final Filter filter = getItem(i);
        FilterViewHolder holder;
        // Uses the holder pattern: a holder is created once per inflated view and stored as its
        // tag, so recycled views skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.filter_item, viewGroup, false);
            holder = new FilterViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FilterViewHolder) view.getTag();
        }

        // Image tiles blank the text and show the progress bar until the image arrives. The
        // callback is registered before setImageLoaderURL so that the post-load recolor applies to
        // the load started below.
        if (filter.isUrl) {
            holder.pbar.setVisibility(View.VISIBLE);
            holder.filterText.setText("");

            final FilterViewHolder finalHolder = holder;
            holder.m_filterImage.callback(new UIImage.Callback() {
                @Override
                public void onImageLoadSucceeded() {
                    finalHolder.pbar.setVisibility(View.GONE);
                    // Once the bitmap is in, the same enabled/selected decision is repeated.
                    // Unselected or disabled tiles have the loaded bitmap replaced by a
                    // desaturated copy, while selected tiles keep the colored image.
                    if (enabledMap.containsKey(filter.value.toLowerCase()) && enabledMap.get(filter.value.toLowerCase())) {
                        finalHolder.rootView.setEnabled(true);
                        if (map.containsKey(filter.value) && map.get(filter.value)) {
                            finalHolder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_filter_pink));
                            finalHolder.setImageTintColor(R.color.transparent);
                        } else {
                            finalHolder.m_filterImage.setImageBitmap(toGrayscale(((BitmapDrawable)finalHolder.m_filterImage.getDrawable()).getBitmap(), 0));
                            finalHolder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_blue));
                            finalHolder.setImageTintColor(R.color.app_blue);
                        }
                    } else {
                        finalHolder.m_filterImage.setImageBitmap(toGrayscale(((BitmapDrawable)finalHolder.m_filterImage.getDrawable()).getBitmap(), 0));
                        finalHolder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_gray));
                        finalHolder.setImageTintColor(R.color.app_gray);
                        finalHolder.rootView.setEnabled(false);
                    }
                }
            });

            holder.m_filterImage.setImageLoaderURL(filter.id);
            // Colors are also applied at once, so the tile shows its state while the image is
            // still loading.
            if (enabledMap.containsKey(filter.value.toLowerCase()) && enabledMap.get(filter.value.toLowerCase())) {
                holder.rootView.setEnabled(true);
                if (map.containsKey(filter.value) && map.get(filter.value)) {
                    holder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_filter_pink));
                    holder.setImageTintColor(R.color.transparent);
                } else {
                    holder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_blue));
                    holder.setImageTintColor(R.color.app_blue);
                }
            } else {
                holder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_gray));
                holder.setImageTintColor(R.color.app_gray);
                holder.rootView.setEnabled(false);
            }

        } else {
            // Text tiles clear any image, background and tint left behind when this view was
            // recycled from an image tile, and they hide the progress bar.
            holder.filterText.setText(filter.displayName);
            holder.filterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.dp15));
            holder.m_filterImage.setImageResource(android.R.color.transparent);
            holder.m_filterImage.setBackgroundDrawable(null);
            holder.setImageTintColor(R.color.transparent);
            holder.pbar.setVisibility(View.GONE);

            // Uses the same three states as image tiles, but shows them through the background
            // color only.
            if (enabledMap.containsKey(filter.value.toLowerCase()) && enabledMap.get(filter.value.toLowerCase())) {
                holder.rootView.setEnabled(true);
                if (map.containsKey(filter.value) && map.get(filter.value)) {
                    holder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_filter_pink));
                } else holder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_blue));
            } else {
                holder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_gray));
                holder.rootView.setEnabled(false);
            }
        }

        // The click listener is reattached on every bind so it captures this position's filter and
        // holder. A recycled view would otherwise keep reporting the filter it showed before.
        final FilterViewHolder finalHolder = holder;
        holder.m_filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // pass is the view sent to the listener. It becomes null only when a selected
                // "All" tile is being deselected, so the listener receives null in that one case.
                View pass = v;

                if (filter.isUrl) {
                    // The tile toggles only when enabled. A selected tile becomes unselected, with
                    // a grayscale image on blue. An unselected tile becomes selected, turns pink
                    // and reloads from filter.id, because the grayscale copy had replaced the
                    // colored image.
                    if (enabledMap.containsKey(filter.value.toLowerCase()) && enabledMap.get(filter.value.toLowerCase())) {
                        if (map.containsKey(filter.value) && map.get(filter.value)) {
                            finalHolder.rootView.setEnabled(true);
                            if(filter.value.equals("All"))
                                pass = null;
                            map.put(filter.value, false);
                            // The instanceof check guards the cast and skips desaturation when the
                            // current drawable is not a BitmapDrawable.
                            if (finalHolder.m_filterImage.getDrawable() instanceof BitmapDrawable)
                                finalHolder.m_filterImage.setImageBitmap(toGrayscale(((BitmapDrawable)finalHolder.m_filterImage.getDrawable()).getBitmap(), 0));
                            finalHolder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_blue));
                            finalHolder.setImageTintColor(R.color.app_blue);
                            filter.isSelected = false;
                        } else {
                            map.put(filter.value, true);
                            finalHolder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_filter_pink));
                            finalHolder.setImageTintColor(R.color.transparent);
                            finalHolder.m_filterImage.setImageLoaderURL(filter.id);
                            filter.isSelected = true;
                        }
                    } else {
                        // A tile clicked while disabled is forced into the gray state and
                        // deselected on the Filter object, but its map entry is left as it was.
                        if (finalHolder.m_filterImage.getDrawable() instanceof BitmapDrawable)
                            finalHolder.m_filterImage.setImageBitmap(toGrayscale(((BitmapDrawable)finalHolder.m_filterImage.getDrawable()).getBitmap(), 0));
                        finalHolder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_gray));
                        finalHolder.setImageTintColor(R.color.app_gray);
                        filter.isSelected = false;
                        finalHolder.rootView.setEnabled(false);
                    }
                } else {
                    if (enabledMap.containsKey(filter.value.toLowerCase()) && enabledMap.get(filter.value.toLowerCase())) {
                        finalHolder.rootView.setEnabled(true);
                        if (map.containsKey(filter.value) && map.get(filter.value)) {
                            if(filter.value.equals("All"))
                                pass = null;
                            map.put(filter.value, false);
                            finalHolder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_blue));
                            filter.isSelected = false;
                        } else {
                            map.put(filter.value, true);
                            finalHolder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_filter_pink));
                            filter.isSelected = true;
                        }
                    } else {
                        finalHolder.m_filterImage.setBackgroundColor(mContext.getResources().getColor(R.color.app_gray));
                        filter.isSelected = false;
                        finalHolder.rootView.setEnabled(false);
                    }
                }

                // The listener fires only for enabled tiles, so clicks on disabled tiles change
                // their look but report nothing. Example: deselecting an enabled, selected "All"
                // tile calls clickListener(null, id, filter).
                if (listener != null && finalHolder.rootView.isEnabled()) {
                    listener.clickListener(pass, v.getId(), filter);
                }

            }
        });



        return view;
    }

    /**
     * The order follows HashMap iteration, not the order of the filters list, and keys come back
     * in their original case.
     */
    public ArrayList<String> getSelectedItems() {
        ArrayList<String> selectedItems = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            String key = entry.getKey();
            Boolean selected = entry.getValue();
            if (selected)
                selectedItems.add(key);
        }
        return selectedItems;
    }

    /**
     * Sets the selection of every filter whose lowercased value is enabled to the given flag, so
     * true selects all enabled filters and false clears them. Filters not in enabledMap keep their
     * current flag.
     */
    public void resetSelectedItems(boolean all) {
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            if(enabledMap.containsKey(entry.getKey().toLowerCase())){
                if (all)
                    entry.setValue(true);
                else entry.setValue(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the argument's keys are read. Each key that is already a known filter value (exact
     * case) is marked selected, unknown keys are ignored, and no existing selection is cleared.
     */
    public void setSelectedItem(HashMap<String,Boolean> map) {
        for(String filter : map.keySet()){
            if(this.map.containsKey(filter))
                this.map.put(filter,true);
        }
        notifyDataSetChanged();
    }

    /**
     * Uses put without a containsKey check, so an unknown value is added as a new unselected key.
     */
    public void resetSelectedItem(String value) {
        map.put(value, false);
        notifyDataSetChanged();
    }

    public int getSelectedItemsCount() {
        int count = 0;
        // Counts entries whose flag is true, which gives the same number as
        // getSelectedItems().size().
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            if (entry.getValue())
                count++;
        }
        return count;
    }


    /**
     * Draws the source into a new bitmap of the same size through a saturation color matrix. A sat
     * of 0, the only value passed here, yields gray levels, while 1 would keep the colors. The
     * RGB_565 target has no alpha channel, so transparent areas of the source do not stay
     * transparent.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal, float sat)
    {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(sat);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * Replaces the enabled set with the lowercased keys of the argument. The map's values are not
     * read, so a key mapped to false still enables its filter, and selections are left untouched
     * here.
     */
    public void updateEnabledMap(HashMap<String, Boolean> map, boolean resetSelection) {
        enabledMap.clear();
        for (String filter : map.keySet()) {
            enabledMap.put(filter.toLowerCase(), true);
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getEnabledItems() {
        // Returns a new list of the lowercased enabled values, so callers can change it without
        // affecting the adapter.
        return new ArrayList<>(enabledMap.keySet());
    }

    /**
     * Caches the child views of one inflated filter_item. It is an inner class so that
     * setImageTintColor can resolve colors through the adapter's context.
     */
    private class FilterViewHolder {
        public View rootView;
        public UIImage m_filterImage;
        public ProgressBar pbar;
        public UIText filterText;

        public FilterViewHolder(View rootView) {
            this.rootView = rootView;
            this.m_filterImage = (UIImage) rootView.findViewById(R.id.filterImage);
            this.pbar = (ProgressBar) rootView.findViewById(R.id.pbar);
            this.filterText = (UIText) rootView.findViewById(R.id.filterText);
        }

        /**
         * Takes a color resource id, not a color value. The resolved color is blended over the
         * image in SCREEN mode, which lightens the image toward that color.
         */
        public void setImageTintColor(int resId) {
            m_filterImage.setColorFilter(ContextCompat.getColor(mContext, resId), PorterDuff.Mode.SCREEN);
        }

    }

}
