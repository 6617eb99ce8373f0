/*
 * Stand-in for com.inqbarna.tablefixheaders.TableFixHeaders, a table view with a fixed header row
 * and column (not served by any registry). This one lays out every cell of its adapter in a grid:
 * the header row (row -1) on top, the header column (column -1) on the left. A drag scrolls the
 * other cells within the table's bounds, under the header row and column, which stay in place; a
 * tap that doesn't drag stays a click on its cell. Child i is the cell (i / (columns + 1) - 1,
 * i % (columns + 1) - 1).
 */
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

public class TableFixHeaders extends ViewGroup {
	private BaseTableAdapter adapter;
	private int rows;
	private int columns;
	/** How far the cells are scrolled, in pixels, and the grid's whole size. */
	private float offsetX;
	private float offsetY;
	private int tableWidth;
	private int tableHeight;
	/** Drawing (and touch) order: the cells first, then the header column, the header row and the corner. */
	private int[] order = new int[0];
	private final int touchSlop;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean dragging;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public TableFixHeaders(Context context) {
		this(context, null);
	}

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setChildrenDrawingOrderEnabled(true);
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
		order = new int[getChildCount()];
		int n = 0;
		for (int kind = 0; kind < 4; kind++) {
			for (int i = 0; i < order.length; i++) {
				if ((i <= columns ? 2 : 0) + (i % (columns + 1) == 0 ? 1 : 0) == kind) {
					order[n++] = i;
				}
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
			tableWidth = width;
			tableHeight = height;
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
		offsetX = Math.max(0, Math.min(offsetX, tableWidth - getWidth()));
		offsetY = Math.max(0, Math.min(offsetY, tableHeight - getHeight()));
		int i = 0;
		int top = 0;
		for (int row = -1; row < rows; row++) {
			int left = 0;
			int height = adapter.getHeight(row);
			int y = row == -1 ? top : top - (int) offsetY;
			for (int column = -1; column < columns; column++) {
				int width = adapter.getWidth(column);
				int x = column == -1 ? left : left - (int) offsetX;
				getChildAt(i++).layout(x, y, x + width, y + height);
				left += width;
			}
			top += height;
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int drawingPosition) {
		return order[drawingPosition];
	}

	/** Takes the touch from the cells once it moves past the touch slop. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			downY = lastY = ev.getY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging
				&& Math.max(Math.abs(ev.getX() - downX), Math.abs(ev.getY() - downY)) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			offsetX += lastX - ev.getX();
			offsetY += lastY - ev.getY();
			onLayout(false, getLeft(), getTop(), getRight(), getBottom());
			invalidate();
		}
		lastX = ev.getX();
		lastY = ev.getY();
		return true;
	}
}
