/*
 * Stand-in for com.inqbarna.tablefixheaders.TableFixHeaders, a table view with a fixed header row
 * and column (not served by any registry). This one lays out every cell of its adapter in a plain
 * grid: the header row (row -1) on top, the header column (column -1) on the left; it does not
 * scroll. Child i is the cell (i / (columns + 1) - 1, i % (columns + 1) - 1).
 */
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

public class TableFixHeaders extends ViewGroup {
	private BaseTableAdapter adapter;
	private int rows;
	private int columns;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public TableFixHeaders(Context context) {
		super(context);
	}

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseTableAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	private void fill() {
		removeAllViews();
		rows = 0;
		columns = 0;
		if (adapter == null) {
			return;
		}
		rows = adapter.getRowCount();
		columns = adapter.getColumnCount();
		for (int row = -1; row < rows; row++) {
			for (int column = -1; column < columns; column++) {
				addView(adapter.getView(row, column, null, this));
			}
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		if (adapter != null) {
			for (int column = -1; column < columns; column++) {
				width += adapter.getWidth(column);
			}
			for (int row = -1; row < rows; row++) {
				height += adapter.getHeight(row);
			}
			int i = 0;
			for (int row = -1; row < rows; row++) {
				for (int column = -1; column < columns; column++) {
					getChildAt(i++).measure(
							MeasureSpec.makeMeasureSpec(adapter.getWidth(column), MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(adapter.getHeight(row), MeasureSpec.EXACTLY));
				}
			}
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (adapter == null) {
			return;
		}
		int i = 0;
		int top = 0;
		for (int row = -1; row < rows; row++) {
			int left = 0;
			int height = adapter.getHeight(row);
			for (int column = -1; column < columns; column++) {
				int width = adapter.getWidth(column);
				getChildAt(i++).layout(left, top, left + width, top + height);
				left += width;
			}
			top += height;
		}
	}
}
