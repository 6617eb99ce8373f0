/*
 * Feeds a fixed-header table from a list of TaskBean, where row -1 is the frozen header row and
 * column -1 the frozen header column. Every column index is shifted by one: column -1 reads
 * HEADERS[0] and data[0], column 0 reads HEADERS[1] and data[1], up to column 4. Each body cell
 * gets a click listener bound to its own row's bean, and onTaskClick branches on type.
 */
package com.valmetec.wuchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.activity.AddTaskActivity;
import com.valmetec.wuchat.bean.TaskBean;
import com.valmetec.wuchat.dialog.TaskOperationDialog;

import java.util.List;

/**
 * A task table: the header row names the six values of TaskBean.data, the header column holds the
 * task name and each row below is one task. type 0: tasks the user takes part in (a tap opens
 * TaskOperationDialog); type 1: tasks the user started (a tap opens AddTaskActivity to change it).
 */
public class TaskAdapter extends BaseTableAdapter {
	private static final String[] HEADERS = { "名称", "进度", "状态", "负责人", "开始", "结束" };

	private Context mContext;
	private List<TaskBean> mList;
	private int type;
	private TaskOperationDialog.onTaskInterface callBack;
	private LayoutInflater inflater;
	private float density;

	public TaskAdapter(Context context, List<TaskBean> list, int type, TaskOperationDialog.onTaskInterface callBack) {
		this.mContext = context;
		this.mList = list;
		this.type = type;
		this.callBack = callBack;
		inflater = LayoutInflater.from(context);
		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public int getRowCount() {
		return mList.size();
	}

	@Override
	public int getColumnCount() {
		// There are five scrolling columns, because the value at index 0 is shown in header column
		// -1; each bean's data therefore needs at least six entries.
		return HEADERS.length - 1;
	}

	@Override
	public View getView(int row, int column, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Header-row cells use item_task_header and body cells use item_task_cell.
			// getItemViewType splits views into those two kinds, so a recycled view always comes
			// from the same layout as the row it is reused for.
			convertView = inflater.inflate(row == -1 ? R.layout.item_task_header : R.layout.item_task_cell, parent, false);
		}
		TextView tv = (TextView) convertView;
		if (row == -1) {
			tv.setText(HEADERS[column + 1]);
			tv.setOnClickListener(null);
		} else {
			final TaskBean bean = mList.get(row);
			tv.setText(bean.data[column + 1]);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTaskClick(bean);
				}
			});
		}
		return convertView;
	}

	private void onTaskClick(TaskBean bean) {
		if (type == 0) {
			new TaskOperationDialog(mContext, bean, callBack).show();
		} else {
			// When type is not 0, mContext must be an Activity for the cast below. The edited
			// result returns to that Activity with request code 1.
			Intent intent = new Intent(mContext, AddTaskActivity.class);
			intent.putExtra(AddTaskActivity.TYPE, AddTaskActivity.CHANGE);
			intent.putExtra("data", bean);
			((Activity) mContext).startActivityForResult(intent, 1);
		}
	}

	@Override
	public int getWidth(int column) {
		// Sizes are converted from dp to pixels. At density 2.0 the header column is 240 px wide,
		// every other column is 180 px and every row is 80 px high.
		return (int) ((column == -1 ? 120 : 90) * density);
	}

	@Override
	public int getHeight(int row) {
		return (int) (40 * density);
	}

	@Override
	public int getItemViewType(int row, int column) {
		return row == -1 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
