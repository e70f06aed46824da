package com.jalsator.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * An adapter that wraps another {@link ListAdapter} and adds fixed headers and/or footers for it.
 */
@SuppressWarnings("unused")
public class HeaderFooterAdapter extends BaseAdapter implements Filterable {
    /** Reference to the external {@link DataSetObserver} list. */
    protected HashSet<DataSetObserver> m_dataSetObservers;

    /** Provides a thread safe lock handler while adding/removing items. */
    protected final Object m_syncLock = new Object();

    /** Used to determine if the wrapping {@link ListAdapter} is {@link Filterable}. */
    protected boolean m_filterable;

    /** Wrapped {@link ListAdapter}. */
    protected ListAdapter m_adapter;

    /** List of footers. */
    protected ArrayList<FixedViewInfo> m_footers;

    /** List of headers. */
    protected ArrayList<FixedViewInfo> m_headers;

    /** Determines if all headers and footers are selectable. */
    protected boolean m_areAllFixedViewsSelectable;

    /** Local {@link DataSetObserver} used to relay {@link DataSetObserver} events . */
    protected DataSetObserver m_internalDataSetObserver;

    /**
     * Creates a new instance of this class.
     * @param p_adapter The wrapped {@link ListAdapter}.
     * @param p_headers List of header {@link FixedViewInfo}.
     * @param p_footers List of footer {@link FixedViewInfo}.
     */
    public HeaderFooterAdapter(ListAdapter p_adapter, ArrayList<FixedViewInfo> p_headers, ArrayList<FixedViewInfo> p_footers) {
        // A HashSet keeps one entry per observer, so registering the same observer twice still
        // notifies it once. The order of notification is not defined.
        this.m_dataSetObservers = new HashSet<DataSetObserver>();

        // determine if the wrapping ListAdapter is Filterable
        this.m_filterable = p_adapter instanceof Filterable;

        // allocate headers and footers if needed
        this.m_footers = (p_footers == null) ? new ArrayList<FixedViewInfo>() : p_footers;
        // Non-null lists are kept by reference, so addHeader, addFooter and the remove methods
        // change the caller's list as well.
        this.m_headers = (p_headers == null) ? new ArrayList<FixedViewInfo>() : p_headers;

        // local DataSetObserver is used to relay to all external DataSetObservers
        this.m_internalDataSetObserver = new DataSetObserver() {
            // Both the wrapped adapter's change events and this adapter's own notifications pass
            // through this one observer, so external observers see both.
            @Override public void onChanged() {
                for (DataSetObserver observer : HeaderFooterAdapter.this.m_dataSetObservers) {
                    observer.onChanged();
                }
            }

            @Override public void onInvalidated() {
                for (DataSetObserver observer : HeaderFooterAdapter.this.m_dataSetObservers) {
                    observer.onInvalidated();
                }
            }
        };

        // Null or empty lists count as all selectable, so an adapter with no fixed views starts
        // with this flag true.
        this.m_areAllFixedViewsSelectable = areAllListInfosSelectable(this.m_headers) &&
                areAllListInfosSelectable(this.m_footers);

        // This must run after the internal observer exists, because it registers that observer and
        // sends a change through it. A null adapter fails the identity check and registers
        // nothing.
        this.setAdapter(p_adapter);
    }

    /** Constructor */
    public HeaderFooterAdapter() {
        this(null, null, null);
    }

    /**
     * Creates a new instance of this class.
     * @param p_adapter The wrapped {@link ListAdapter}.
     * @see #HeaderFooterAdapter(ListAdapter, ArrayList, ArrayList)
     */
    public HeaderFooterAdapter(ListAdapter p_adapter) {
        this(p_adapter, null, null);
    }

    /**
     * Sets the reference to the wrapped {@link ListAdapter}
     * @param p_value The wrapped {@link ListAdapter}.
     */
    public void setAdapter(ListAdapter p_value) {
        // Passing the current adapter again does nothing: no re-registration and no notification.
        if (p_value != this.m_adapter) {
            if (this.m_adapter != null) {
                // The old adapter is detached first so that its later changes no longer reach this
                // adapter's observers.
                this.m_adapter.unregisterDataSetObserver(this.m_internalDataSetObserver);
            }

            this.m_adapter = p_value;
            // This is re-evaluated on every swap because getFilter casts based on it.
            this.m_filterable = p_value instanceof Filterable;

            if (this.m_adapter != null) {
                this.m_adapter.registerDataSetObserver(this.m_internalDataSetObserver);
            }

            this.notifyDataSetChanged();
        }
    }

    /**
     * Determines if all the items within the wrapped {@link ListAdapter} and any header or footer
     * that was added is selectable.
     * @return True if all items are selectable.
     * @see android.widget.Adapter#areAllItemsEnabled()
     */
    @Override
    public boolean areAllItemsEnabled() {
        // With no wrapped adapter, the header and footer flags alone decide the result.
        return this.m_areAllFixedViewsSelectable && (this.m_adapter == null || this.m_adapter.areAllItemsEnabled());
    }

    /**
     * Returns the number of items contained within this {@link ListAdapter}.
     * @return The amount of items contained within this adapter.
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Positions run headers, then wrapped items, then footers. For example, 2 headers, 5 items
        // and 1 footer give 8: positions 0-1 are headers, 2-6 are items and 7 is the footer.
        return (this.m_adapter != null) ? (this.getFootersCount() + this.getHeadersCount() + this.m_adapter.getCount()) :
                (this.getFootersCount() + this.getHeadersCount());
    }

    /**
     * Determines if the wrapped {@link ListAdapter} is empty.
     * @return True if empty.
     * @see android.widget.Adapter#isEmpty()
     */
    @Override
    public boolean isEmpty() {
        // Only the wrapped adapter counts here. With no adapter this is true even when headers or
        // footers exist.
        return (this.m_adapter == null || this.m_adapter.isEmpty());
    }

    /**
     * Gets the reference to the {@link Filter} created by the wrapped {@link ListAdapter}.
     * @return Reference to the {@link Filter} created by the {@link Filterable}.
     * @see android.widget.Filterable#getFilter()
     */
    @Override
    public Filter getFilter() {
        // Returns null when the wrapped adapter is absent or not Filterable.
        return (this.m_filterable) ? ((Filterable)this.m_adapter).getFilter() : null;
    }

    /**
     * Returns the total number of footers added at this adapter.
     * @return The number of footers added.
     */
    public int getFootersCount() {
        return this.m_footers.size();
    }

    /**
     * Returns the total number of headers added at this adapter.
     * @return The number of headers added.
     */
    public int getHeadersCount() {
        return this.m_headers.size();
    }

    /**
     * If the wrapped {@link ListAdapter} has stable ids.
     * @return True if the wrapped adapter has stable ids.
     * @see ListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        return (this.m_adapter != null) && this.m_adapter.hasStableIds();
    }

    /**
     * Adds a footer at the bottom of the list.
     * @param p_view The {@link View} contained within the footer.
     */
    public void addFooter(View p_view) {
        // The observer is notified after the lock is released, so observer callbacks never run
        // while m_syncLock is held.
        synchronized (this.m_syncLock) {
            this.m_footers.add(new FixedViewInfo(p_view, null, false));
            // A footer added without a flag is not selectable, so the cached flag is cleared
            // outright.
            this.m_areAllFixedViewsSelectable = false;
        }

        this.m_internalDataSetObserver.onChanged();
    }

    /**
     * Adds a footer at the bottom of the list.
     * @param p_view The view contained within the footer.
     * @param p_data The data contained within the footer.
     * @param p_selectable True if the footer is selectable.
     * @see #addFooter(View)
     */
    public void addFooter(View p_view, Object p_data, boolean p_selectable) {
        synchronized (this.m_syncLock) {
            this.m_footers.add(new FixedViewInfo(p_view, p_data, p_selectable));
            // The &= can only lower the flag. Adding a selectable footer never raises it again;
            // only a removal recomputes it.
            this.m_areAllFixedViewsSelectable &= p_selectable;
        }

        this.m_internalDataSetObserver.onChanged();
    }

    /**
     * Adds a header at the top of the list.
     * @param p_view The {@link View} contained within the header.
     * @see #addFooter(View)
     */
    public void addHeader(View p_view) {
        synchronized (this.m_syncLock) {
            this.m_headers.add(new FixedViewInfo(p_view, null, false));
            // A header added without a flag is not selectable, so the cached flag is cleared
            // outright.
            this.m_areAllFixedViewsSelectable = false;
        }

        this.m_internalDataSetObserver.onChanged();
    }

    /**
     * Adds a header at the top of the list.
     * @param p_view The view contained within the header.
     * @param p_data The data contained within the header.
     * @param p_selectable True if the header is selectable.
     * @see #addHeader(View)
     */
    public void addHeader(View p_view, Object p_data, boolean p_selectable) {
        synchronized (this.m_syncLock) {
            this.m_headers.add(new FixedViewInfo(p_view, p_data, p_selectable));
            // This can only lower the flag; removeHeader and removeFooter are the only places that
            // recompute it.
            this.m_areAllFixedViewsSelectable &= p_selectable;
        }

        this.m_internalDataSetObserver.onChanged();
    }

    /**
     * Checks if the item at the given index is enabled.
     * @param p_index The index of the item.
     * @return True if enabled.
     * @see android.widget.BaseAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(int p_index) {
        boolean result;

        // determine the amount of headers added
        int numHeaders = this.getHeadersCount();

        // Example with 2 headers and 5 items: index 8 becomes 6 after the header shift, which maps
        // to footer 6 - 5 = 1.
        if (p_index < numHeaders) {
            // index is before the wrapping ListAdapter, just check the headers
            result = this.m_headers.get(p_index).selectable;
        } else {
            // readjust the index to get th right position for the wrapping ListAdapter
            p_index -= numHeaders;

            int numListAdapterItems = 0;

            if (this.m_adapter != null) {
                // get number of items contained within the wrapping ListAdapter
                numListAdapterItems = this.m_adapter.getCount();

                // Indexes past the wrapped items fall through to the footers. Any index beyond the
                // last footer throws IndexOutOfBoundsException from ArrayList.get.
                if (p_index < numListAdapterItems) {
                    // the index is within the numbers of items on the wrapping ListAdapter,
                    return this.m_adapter.isEnabled(p_index);
                }
            }

            // index is after the wrapping ListAdapter, just check the footers
            result = this.m_footers.get(p_index - numListAdapterItems).selectable;
        }

        return result;
    }

    /**
     * Returns the data contained within the item at the given index.
     * @param p_index The item's index.
     * @return The data contained within the item.
     * @see android.widget.BaseAdapter#getItem(int)
     */
    @Override
    public Object getItem(int p_index) {
        Object result;

        // determine the amount of headers added
        int numHeaders = this.getHeadersCount();

        if (p_index < numHeaders) {
            // index is before the wrapping ListAdapter, just check the headers
            result = this.m_headers.get(p_index).data;
        } else {
            // readjust the index to get th right position for the wrapping ListAdapter
            p_index -= numHeaders;

            int numListAdapterItems = 0;

            if (this.m_adapter != null) {
                // get number of items contained within the wrapping ListAdapter
                numListAdapterItems = this.m_adapter.getCount();

                // Header and footer data is whatever was passed when they were added, and null for
                // the single-argument add methods.
                if (p_index < numListAdapterItems) {
                    // the index is within the numbers of items on the wrapping ListAdapter,
                    return this.m_adapter.getItem(p_index);
                }
            }

            // index is after the wrapping ListAdapter, just check the footers
            result = this.m_footers.get(p_index - numListAdapterItems).data;
        }

        return result;
    }

    /**
     * Returns the id of the item at the given index.
     * @param p_index The index of the item.
     * @return The id of the item.
     * @see android.widget.BaseAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int p_index) {
        // determine the amount of headers added
        int numHeaders = this.getHeadersCount();

        // Headers and footers have no id. They report -1, and so does every position when there is
        // no wrapped adapter.
        if (this.m_adapter != null && p_index >= numHeaders) {
            // readjust the index to get th right position for the wrapping ListAdapter
            p_index -= numHeaders;

            // get number of items contained within the wrapping ListAdapter
            int numListAdapterItems = this.m_adapter.getCount();

            if (p_index < numListAdapterItems) {
                // the index is within the numbers of items on the wrapping ListAdapter,
                return this.m_adapter.getItemId(p_index);
            }
        }

        return -1;
    }

    /**
     * Get the type of {@link View} that will be created by getView.
     * @param position The position of the item within the adapter's data set of the item whose
     *                 view type we want.
     * @return The type of {@link View} to be created.
     * @see android.widget.BaseAdapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        // determine the amount of headers added
        int numHeaders = this.getHeadersCount();

        // Fixed views report AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which is not counted in
        // getViewTypeCount. The wrapped adapter therefore never receives a header or footer as a
        // recycled view.
        if (this.m_adapter != null && position >= numHeaders) {
            // readjust the index to get th right position for the wrapping ListAdapter
            position -= numHeaders;

            // get number of items contained within the wrapping ListAdapter
            int numListAdapterItems = this.m_adapter.getCount();

            if (position < numListAdapterItems) {
                // the index is within the numbers of items on the wrapping ListAdapter,
                return this.m_adapter.getItemViewType(position);
            }
        }

        // index is a header or a footer
        return android.widget.AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
    }

    /**
     * Gets the {@link View} for the item within the given index.
     * @param p_index The item's index.
     * @param p_existingView Reference to the {@link View}.  This can be recycled if not set to null.
     * @param p_parent The parent's view group.
     * @return Reference to the {@link View}.
     * @see android.widget.BaseAdapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(int p_index, View p_existingView, ViewGroup p_parent) {
        // determine the amount of headers added
        int numHeaders = this.getHeadersCount();

        // readjust the index to get th right position for the wrapping ListAdapter
        int adjPosition = p_index - numHeaders;

        // get number of items contained within the wrapping ListAdapter
        int numListAdapterItems = (this.m_adapter != null) ? this.m_adapter.getCount() : 0;

        // Header and footer Views are returned as stored, and p_existingView is ignored for them.
        // The same View instance is returned every time.
        return (p_index < numHeaders) ? this.m_headers.get(p_index).view :
            (this.m_adapter != null && adjPosition < numListAdapterItems) ?
            this.getItemView(adjPosition, p_existingView, p_parent) :
                this.m_footers.get(adjPosition - numListAdapterItems).view;
    }

    /**
     * Returns the total number of view types for the adapter.
     * @return The number of view types for the adapter.
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        // Only the wrapped adapter's types are counted. Fixed views use the separate header/footer
        // type.
        return (this.m_adapter != null) ? this.m_adapter.getViewTypeCount() : 1;
    }

    /**
     * Gets the reference to the wrapped {@link ListAdapter}.
     * @return Reference to the wrapped {@link ListAdapter}.
     */
    public ListAdapter getWrappedAdapter() {
        return this.m_adapter;
    }

    /**
     * Notifies all {@link DataSetObserver} that the dataset has changed.
     * @see android.widget.BaseAdapter#notifyDataSetChanged()
     */
    @Override
    public void notifyDataSetChanged() {
        // This goes through the internal observer rather than BaseAdapter's own observable,
        // because registered observers live in m_dataSetObservers.
        this.m_internalDataSetObserver.onChanged();
    }

    /**
     * Notifies all {@link DataSetObserver} that the dataset has been invalidated.
     * @see android.widget.BaseAdapter#notifyDataSetInvalidated()
     */
    @Override
    public void notifyDataSetInvalidated() {
        this.m_internalDataSetObserver.onInvalidated();
    }

    /**
     * Unregisters an existing footer.
     * @param p_view The footer's {@link View}.
     * @return True if the footer given was found.
     */
    public boolean removeFooter(View p_view) {
        // Views are compared by identity, and only the first match is removed. A view added twice
        // needs two calls.
        for (int i = 0; i < this.m_footers.size(); i++) {
            FixedViewInfo info = this.m_footers.get(i);

            if (info.view == p_view) {
                // found the info in the list
                this.m_footers.remove(i);

                // determine if all headers and footers are selectable
                this.m_areAllFixedViewsSelectable = this.areAllListInfosSelectable(this.m_headers) &&
                        this.areAllListInfosSelectable(this.m_footers);

                // Observers are notified only when a footer was actually removed.
                this.m_internalDataSetObserver.onChanged();

                return true;
            }
        }

        // info not found in the list
        return false;
    }

    /**
     * Register a DataSetObserver to be notified when the ListAdapter changes.
     * @param p_observer The observer to register.
     * @see android.widget.Adapter#registerDataSetObserver(android.database.DataSetObserver)
     */
    @Override
    public void registerDataSetObserver(DataSetObserver p_observer) {
        // Observers registered here bypass BaseAdapter's own list, so they hear of changes only
        // through m_internalDataSetObserver.
        this.m_dataSetObservers.add(p_observer);
    }

    /**
     * Unregisters an existing header.
     * @param p_view The header's {@link View}.
     * @return True if the header given was found.
     */
    public boolean removeHeader(View p_view) {
        for (int i = 0; i < this.m_headers.size(); i++) {
            FixedViewInfo info = this.m_headers.get(i);

            if (info.view == p_view) {
                // found the info in the list
                this.m_headers.remove(i);

                // The flag is recomputed over both lists because removing the only non-selectable
                // view can make it true again.
                this.m_areAllFixedViewsSelectable = this.areAllListInfosSelectable(this.m_headers) &&
                        this.areAllListInfosSelectable(this.m_footers);

                this.m_internalDataSetObserver.onChanged();

                return true;
            }
        }

        // info not found in the list
        return false;
    }

    /**
     * Unregisters an existing {@link DataSetObserver}.
     * @param p_observer The {@link DataSetObserver} to unregister.
     * @see android.widget.Adapter#unregisterDataSetObserver(android.database.DataSetObserver)
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver p_observer) {
        this.m_dataSetObservers.remove(p_observer);
    }

    /**
     * Determines if all {@link FixedViewInfo} within the given {@link ArrayList} are selectable.
     * @param p_items The Items.
     * @return True if all the items are selectable.
     */
    protected boolean areAllListInfosSelectable(ArrayList<FixedViewInfo> p_items) {
        // A null list counts as all selectable, as does an empty one.
        if (p_items != null) {
            Iterator<FixedViewInfo> iterator = p_items.iterator();

            while (iterator.hasNext()) {
                FixedViewInfo info = iterator.next();

                if (!info.selectable) {
                    // found a non selectable item, return false
                    return false;
                }
            }

            // all items are selectable, return true
            return true;
        }

        // collection was null, return true
        return true;
    }

    /**
     * Gets the child view from the wrapped adapter to use within the current adapter.
     * @param p_index The view's index.
     * @param p_existingView The view to be used.
     * @param p_parent The parent ViewGroup.
     * @return The view to use.
     */
    protected View getItemView(int p_index, View p_existingView, ViewGroup p_parent) {
        // This is a hook for subclasses. getView calls it only when m_adapter is non-null and the
        // index is within its items.
        return this.m_adapter.getView(p_index, p_existingView, p_parent);
    }

    /** Contains the view and its respective data and if it is selectable. */
    public class FixedViewInfo {
        /** Reference to the header/footer {@link View}. */
        public View view;

        /** Reference to the data contained within the header/footer. */
        public Object data;

        /** True if the current header/footer is selectable. */
        public boolean selectable;

        /**
         * Creates a new instance of this class.
         * @param p_view The header/footer {@link View}.
         * @param p_data The data contained within the header/footer.
         * @param p_selectable True if the current header/footer is selectable.
         */
        public FixedViewInfo(View p_view, Object p_data, boolean p_selectable) {
            this.view = p_view;
            this.data = p_data;
            this.selectable = p_selectable;
        }

        /**
         * Creates a new instance of this class.
         */
        public FixedViewInfo() {
        }
    }
}
