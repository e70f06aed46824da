/*
 * Presents a caller's ListAdapter as a grid inside a ListView. The ListView never shows that
 * adapter directly. setAdapter only stores it and requests a layout; the next onMeasure then
 * builds a GridAdapter over it. That GridAdapter uses the measured width and the stored column,
 * spacing and stretch settings, and it is installed as the ListView's real adapter. Setters save
 * their value and, once a GridAdapter exists, push it there and call recalculate. Clicks on
 * rendered cells come back through a listener handed to the GridAdapter and are forwarded to the
 * item click listener.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenritec.anything.R;
import com.jalsator.app.BaseApplication;

/**
 * UIGrids use a {@link GridAdapter} to layout data into a ListView as a grid.
 */
@SuppressWarnings("unused")
public class UIGrid extends ListView {
	/**
	 * These are the only two values setStretchMode accepts; any other mode is ignored.
	 */
	public static final int STRETCH_SPACING_UNIFORM = 3;
	public static final int STRETCH_SPACING_UNIFORM_VERT_HOR = 4;
	/**
	 * NOT_SET and AUTO_FIT share -1. setNumColumns accepts -1 as auto fit, while the width and
	 * spacing setters reject it, so for them -1 survives only as the initial field value.
	 */
	public static final int NOT_SET = -1;
	public static final int AUTO_FIT = -1;

	/**
	 * m_adapter is the caller's adapter; m_gridAdapter is what the ListView displays.
	 * m_gridAdapter stays null until the first measure after setAdapter or a configuration change.
	 */
	ListAdapter m_adapter;
	GridAdapter m_gridAdapter;
	protected AdapterView.OnItemClickListener m_itemClickHandler;
	protected View.OnClickListener m_rendererClickHandler;

	protected int m_numColumns = 1;
	protected int m_columnWidth = NOT_SET;
	protected int m_horizontalSpacing = NOT_SET;
	protected int m_verticalSpacing = NOT_SET;
	protected int m_stretchMode = STRETCH_SPACING_UNIFORM_VERT_HOR;
	
	/**
	 * Starts true, so no GridAdapter is built until setAdapter or onConfigurationChanged clears
	 * it.
	 */
	protected boolean m_gridLayoutUpToDate = true;
	protected int m_viewWidth = 0;
	
	public UIGrid(Context p_context) {
		this(p_context, null);
	}

	public UIGrid(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}

	public UIGrid(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);

		TypedArray styledAttributes = p_context.obtainStyledAttributes(p_attrs, R.styleable.UIGrid, p_defStyle, 0);
		int index = 0;
		int defaultValue = NOT_SET;
		int value;

		// A missing attribute yields -1, which the setter ignores, so the field keeps NOT_SET.
		value = styledAttributes.getDimensionPixelOffset(R.styleable.UIGrid_horizontalSpacing, defaultValue);
		this.setHorizontalSpacing(value);

		value = styledAttributes.getDimensionPixelOffset(R.styleable.UIGrid_verticalSpacing, defaultValue);
		this.setVerticalSpacing(value);

		index = styledAttributes.getInt(R.styleable.UIGrid_stretchMode, this.m_stretchMode);
		if (index >= 0) {
			this.setStretchMode(index);
		}

		// Example: a columnWidth of 120px is stored; an absent attribute gives -1 and is skipped.
		value = styledAttributes.getDimensionPixelOffset(R.styleable.UIGrid_columnWidth, defaultValue);
		if (value > 0) {
			this.setColumnWidth(value);
		}

		// An attribute value of -1 is kept as AUTO_FIT; 0 or other negatives are ignored and the
		// default of one column stays.
		index = styledAttributes.getInt(R.styleable.UIGrid_numColumns, this.m_numColumns);
		this.setNumColumns(index);

		styledAttributes.recycle();
		
		this.init();
	}
	
	public ListAdapter getWrappedAdapter() {
		return this.m_adapter;
	}
	
	@Override
	public void setAdapter(ListAdapter p_value) {
		// Deliberately skips super.setAdapter. The ListView's adapter is replaced during the next
		// onMeasure.
		this.m_gridLayoutUpToDate = false;
		this.m_adapter = p_value;
		
		this.requestLayout();
	}

	public void setColumnWidth(int p_value) {
		if (p_value > 0) {
			this.m_columnWidth = p_value;

			if (this.m_gridAdapter != null) {
				this.m_gridAdapter.setColumnWidth(this.m_columnWidth);
				this.m_gridAdapter.recalculate();
			}
		}
	}

	public int getColumnWidth() {
		// Once a GridAdapter exists, its value is reported in place of the stored field, and the
		// same holds for the other getters.
		return (this.m_gridAdapter != null) ? this.m_gridAdapter.getColumnWidth() : this.m_columnWidth;
	}

	public void setHorizontalSpacing(int p_value) {
		if (p_value > 0) {
			this.m_horizontalSpacing = p_value;

			if (this.m_gridAdapter != null) {
				this.m_gridAdapter.setHorizontalSpacing(this.m_horizontalSpacing);
				this.m_gridAdapter.recalculate();
			}
		}
	}

	public int getHorizontalSpacing() {
		return (this.m_gridAdapter != null) ? this.m_gridAdapter.getHorizontalSpacing() : this.m_horizontalSpacing;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener p_value) {
		// The listener is kept here instead of being given to the ListView, and only the renderer
		// click handler invokes it.
		this.m_itemClickHandler = p_value;
	}

	public void setNumColumns(int p_value) {
		if (p_value == UIGrid.AUTO_FIT || p_value > 0) {
			this.m_numColumns = p_value;

			if (this.m_gridAdapter != null) {
				this.m_gridAdapter.setNumColumns(this.m_numColumns);
				this.m_gridAdapter.recalculate();
			}
		}
	}

	public int getNumColumns() {
		return (this.m_gridAdapter != null) ? this.m_gridAdapter.getNumColumns() : this.m_numColumns;
	}

	public void setStretchMode(int p_value) {
		if (p_value == STRETCH_SPACING_UNIFORM || p_value == STRETCH_SPACING_UNIFORM_VERT_HOR) {
			this.m_stretchMode = p_value;

			if (this.m_gridAdapter != null) {
				this.m_gridAdapter.setStretchMode(this.m_stretchMode);
				this.m_gridAdapter.recalculate();
			}
		}
	}

	public int getStretchMode() {
		return (this.m_gridAdapter != null) ? this.m_gridAdapter.getStretchMode() : this.m_stretchMode;
	}

	public void setVerticalSpacing(int p_value) {
		if (p_value > 0) {
			this.m_verticalSpacing = p_value;

			if (this.m_gridAdapter != null) {
				this.m_gridAdapter.setVerticalSpacing(this.m_verticalSpacing);
				this.m_gridAdapter.recalculate();
			}
		}
	}

	public int getVerticalSpacing() {
		return (this.m_gridAdapter != null) ? this.m_gridAdapter.getVerticalSpacing() : this.m_verticalSpacing;
	}

	public void addTo(ViewGroup container) {
		this.remove();

		container.addView(this);
	}

	public void remove() {
		if (this.getParent() != null) {
			((ViewGroup)getParent()).removeView(this);
		}
	}

	protected void init() {
		// In edit mode m_rendererClickHandler stays null, so the GridAdapter gets a null click
		// listener.
		if (!this.isInEditMode()) {
			((BaseApplication)getContext().getApplicationContext()).setupDependencies(this);

			this.m_rendererClickHandler = new View.OnClickListener() {
				@Override public void onClick(View view) {
					GridAdapter.Tag tag = (GridAdapter.Tag) view.getTag();

					if (UIGrid.this.m_itemClickHandler != null) {
						// Passes the tag's index as the position and the tag's row as the id
						// argument of onItemClick.
						UIGrid.this.m_itemClickHandler.onItemClick(UIGrid.this, view, tag.index, tag.row);
					}
				}
			};
		}
	}

	protected void renderGridLayout() {
		// A new GridAdapter is built on each call and gets every stored setting before
		// recalculate. Only after that is it installed in the ListView.
		this.m_gridAdapter = new GridAdapter(this.getContext(), this.m_adapter, this.m_viewWidth);
		this.m_gridAdapter.setOnClickListener(this.m_rendererClickHandler);
		this.m_gridAdapter.setColumnWidth(this.m_columnWidth);
		this.m_gridAdapter.setNumColumns(this.m_numColumns);
		this.m_gridAdapter.setHorizontalSpacing(this.m_horizontalSpacing);
		this.m_gridAdapter.setVerticalSpacing(this.m_verticalSpacing);
		this.m_gridAdapter.setStretchMode(this.m_stretchMode);
		this.m_gridAdapter.recalculate();

		super.setAdapter(this.m_gridAdapter);
	}

	@Override public void onConfigurationChanged(Configuration p_config) {
		super.onConfigurationChanged(p_config);

		// Marks the layout stale so the next measure rebuilds with the new width. Meanwhile the
		// current GridAdapter recalculates with its existing width.
		this.m_gridLayoutUpToDate = false;
		
		if (this.m_gridAdapter != null) {
			this.m_gridAdapter.recalculate();
		}
	}

	@Override protected void onMeasure(int p_widthMeasureSpec, int p_heightMeasureSpec) {
		super.onMeasure(p_widthMeasureSpec, p_heightMeasureSpec);

		if (!this.m_gridLayoutUpToDate) {
			// The width comes from the spec's size regardless of mode. Example: a spec of EXACTLY
			// 1080 gives m_viewWidth 1080.
			this.m_viewWidth = MeasureSpec.getSize(p_widthMeasureSpec);
			
			this.renderGridLayout();
		}

		// Cleared after every measure, so the grid is rebuilt once per invalidation and not on
		// each later pass.
		this.m_gridLayoutUpToDate = true;
	}

}
