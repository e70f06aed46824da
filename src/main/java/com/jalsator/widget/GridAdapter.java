/*
 * Wraps a ListAdapter so a plain list shows it as a grid. recalculate() turns the column and
 * spacing settings plus the fixed view width into m_columns, m_cellWidth, m_spacing and
 * m_rowSpacing. getCount and getView then build each list row as a horizontal LinearLayout of
 * fixed-width FrameLayout cells holding the wrapped adapter's views. The setters only store
 * values, so recalculate() has to run after them before the changes show, and data changes in the
 * wrapped adapter are forwarded as this adapter's own notifications.
 */
package com.jalsator.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Lays the items of a wrapped adapter out as rows of cells, one list row per grid row.
 */
public class GridAdapter extends BaseAdapter {

	/**
	 * Set on each cell: the wrapped item's position and the row it stands in.
	 */
	public static class Tag {
		public int index;
		public int row;

		public Tag(int p_index, int p_row) {
			this.index = p_index;
			this.row = p_row;
		}
	}

	protected Context m_context;
	protected ListAdapter m_adapter;
	protected View.OnClickListener m_clickListener;
	protected int m_viewWidth;

	protected int m_numColumns = 1;
	protected int m_columnWidth = UIGrid.NOT_SET;
	protected int m_horizontalSpacing = UIGrid.NOT_SET;
	protected int m_verticalSpacing = UIGrid.NOT_SET;
	protected int m_stretchMode = UIGrid.STRETCH_SPACING_UNIFORM_VERT_HOR;

	/**
	 * Derived by recalculate(); until it runs there is one column and both the cell width and the
	 * spacing are 0.
	 */
	protected int m_columns = 1;
	protected int m_cellWidth;
	protected int m_spacing;
	protected int m_rowSpacing;

	public GridAdapter(Context p_context, ListAdapter p_adapter, int p_viewWidth) {
		super();

		this.m_context = p_context;
		this.m_adapter = p_adapter;
		this.m_viewWidth = p_viewWidth;

		if (this.m_adapter != null) {
			this.m_adapter.registerDataSetObserver(new DataSetObserver() {
				@Override public void onChanged() {
					GridAdapter.this.notifyDataSetChanged();
				}

				@Override public void onInvalidated() {
					GridAdapter.this.notifyDataSetInvalidated();
				}
			});
		}
	}

	public void setOnClickListener(View.OnClickListener p_value) { this.m_clickListener = p_value; }
	public void setColumnWidth(int p_value) { this.m_columnWidth = p_value; }
	public int getColumnWidth() { return this.m_columnWidth; }
	public void setNumColumns(int p_value) { this.m_numColumns = p_value; }
	public int getNumColumns() { return this.m_numColumns; }
	public void setHorizontalSpacing(int p_value) { this.m_horizontalSpacing = p_value; }
	public int getHorizontalSpacing() { return this.m_horizontalSpacing; }
	public void setVerticalSpacing(int p_value) { this.m_verticalSpacing = p_value; }
	public int getVerticalSpacing() { return this.m_verticalSpacing; }
	public void setStretchMode(int p_value) { this.m_stretchMode = p_value; }
	public int getStretchMode() { return this.m_stretchMode; }

	/**
	 * Works out the columns, the cell width and the spacing from the settings and the view's width.
	 */
	public void recalculate() {
		int spacing = Math.max(0, this.m_horizontalSpacing);

		if (this.m_numColumns == UIGrid.AUTO_FIT) {
			// AUTO_FIT: n columns need n*width + (n-1)*spacing. Example: view 500, column 100,
			// spacing 10 gives (500+10)/(100+10) = 4. Without a column width, AUTO_FIT gives one
			// column.
			this.m_columns = (this.m_columnWidth > 0) ? Math.max(1, (this.m_viewWidth + spacing) / (this.m_columnWidth + spacing)) : 1;
		} else {
			this.m_columns = Math.max(1, this.m_numColumns);
		}

		if (this.m_columnWidth > 0) {
			this.m_cellWidth = this.m_columnWidth;
			// The spare width is split into columns+1 gaps, and the spacing setting is ignored.
			// Example: 500 wide with 4 columns of 100 gives (500-400)/5 = 20.
			this.m_spacing = Math.max(0, (this.m_viewWidth - this.m_columns * this.m_cellWidth) / (this.m_columns + 1));
		} else {
			this.m_spacing = spacing;
			// Example: 500 wide, 3 columns, spacing 10: (500-40)/3 = 153 per cell.
			this.m_cellWidth = Math.max(0, (this.m_viewWidth - (this.m_columns + 1) * spacing) / this.m_columns);
		}

		// In the uniform mode rows are as far apart as the horizontal gap; otherwise the vertical
		// setting applies, and a negative one gives 0.
		this.m_rowSpacing = (this.m_stretchMode == UIGrid.STRETCH_SPACING_UNIFORM_VERT_HOR) ? this.m_spacing : Math.max(0, this.m_verticalSpacing);

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int items = (this.m_adapter != null) ? this.m_adapter.getCount() : 0;

		// Rounds up: 10 items in 3 columns give 4 rows, the last holding one item.
		return (items + this.m_columns - 1) / this.m_columns;
	}

	@Override
	public Object getItem(int p_row) {
		// A row has no single item; cells carry their item index in their Tag instead.
		return null;
	}

	@Override
	public long getItemId(int p_row) {
		return p_row;
	}

	@Override
	public View getView(int p_row, View p_convertView, ViewGroup p_parent) {
		// p_convertView is not reused, so every call builds a new row, and cell views are
		// requested with a null convert view.
		LinearLayout row = new LinearLayout(this.m_context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Top padding puts the row spacing above every row, the first one included.
		row.setPadding(0, this.m_rowSpacing, 0, 0);

		for (int column = 0; column < this.m_columns; column++) {
			int index = p_row * this.m_columns + column;

			// The last row may be short, and its remaining columns stay empty.
			if (index >= this.m_adapter.getCount())
				break;

			FrameLayout cell = new FrameLayout(this.m_context);
			cell.addView(this.m_adapter.getView(index, null, cell));
			// The shared click listener can find the clicked item through the cell's tag.
			cell.setTag(new Tag(index, p_row));
			cell.setOnClickListener(this.m_clickListener);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.m_cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Each cell's left margin is the gap before its column; the gap after the last column
			// stays as unused width.
			params.leftMargin = this.m_spacing;
			row.addView(cell, params);
		}

		return row;
	}
}
