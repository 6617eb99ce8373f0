/*
 * Adapts a list of DaiBan flows, each holding its own list of DaiBanDetail tasks, to an expandable
 * list. A group row shows processName, and a child row shows subject, name and CREATE_TIME. Groups
 * and children come from one nested list, so their counts always agree. Each child row carries its
 * detail under the tag R.string.agree.
 */
package com.valmetec.wuchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valmetec.wuchat.R;
import com.valmetec.wuchat.bean.DaiBan;

import java.util.List;

/**
 * 待办/待阅列表：每个流程一组，组内每条任务显示主题、环节名称和创建时间
 */
public class DaiBanAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Must be non-null, and so must each DaiBan's inner list, since the counts read them without
	 * checks.
	 */
	private List<DaiBan> list;

	public DaiBanAdapter(Context context, List<DaiBan> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).list.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_daiban_group, parent, false);
		}
		((TextView) convertView).setText(list.get(groupPosition).processName);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_daiban_child, parent, false);
		}
		DaiBan.DaiBanDetail detail = list.get(groupPosition).list.get(childPosition);
		((TextView) convertView.findViewById(R.id.tv_subject)).setText(detail.subject);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(detail.name);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(detail.CREATE_TIME);
		// Set again on every bind, because a reused row may still hold another task's detail.
		convertView.setTag(R.string.agree, detail);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
