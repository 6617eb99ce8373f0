/*
 * Adapts a list of companies and a parallel list of their department lists to an expandable list.
 * children.get(i) holds the departments of groups.get(i), so both lists must share one order, and
 * children must have an entry for every group index. Rows are reused by the list, so each bind
 * sets the text and the tag again.
 */
package com.valmetec.wuchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valmetec.wuchat.AboutUnitCompany;
import com.valmetec.wuchat.AboutUnitDepart;
import com.valmetec.wuchat.R;

import java.util.List;

/**
 * 相关单位列表：每个公司一组（mc），组内每个部门一行（departName），行的 tag R.string.add_friend 是它的
 * AboutUnitDepart。公司列表为 null 时列表为空
 */
public class AboutUnitAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<AboutUnitCompany> groups;
	/**
	 * Index-aligned with groups. An entry may be null and then counts as no departments, but
	 * children itself is read without a check whenever groups has entries.
	 */
	private List<List<AboutUnitDepart>> children;

	public AboutUnitAdapter(Context context, List<AboutUnitCompany> groups, List<List<AboutUnitDepart>> children) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		// A null company list gives zero groups, so the list never asks for children.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<AboutUnitDepart> list = children.get(groupPosition);
		// A null inner list counts as zero departments.
		return list == null ? 0 : list.size();
	}

	@Override
	public AboutUnitCompany getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public AboutUnitDepart getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_contact_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_group_name)).setText(getGroup(groupPosition).getMc());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_contact_child, parent, false);
		}
		AboutUnitDepart depart = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.tv_child_name)).setText(depart.getDepartName());
		// Set again on every bind, because convertView may be a reused row that still holds
		// another department.
		convertView.setTag(R.string.add_friend, depart);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows receive click events.
		return true;
	}
}
