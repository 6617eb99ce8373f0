/*
 * Adapts departments and a parallel list of their staff lists to an expandable list. Group rows
 * show the department name and child rows show the staff user name. children.get(i) belongs to
 * groups.get(i), so the two lists must share one order, and children must cover every group index.
 * Rows are reused, so each bind sets the text and the tag again.
 */
package com.valmetec.wuchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valmetec.wuchat.Department;
import com.valmetec.wuchat.DepartmentStaff;
import com.valmetec.wuchat.R;

import java.util.List;

/**
 * 通讯录部门列表：每个部门一组，组内每个同事一行，行的 tag R.string.add_friend 是它的 DepartmentStaff
 */
public class DepartmentAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<Department> groups;
	/**
	 * An entry may be null, and it then counts as an empty department.
	 */
	private List<List<DepartmentStaff>> children;

	public DepartmentAdapter(Context context, List<Department> groups, List<List<DepartmentStaff>> children) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		// A null group list yields zero groups, so children is never read.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<DepartmentStaff> list = children.get(groupPosition);
		return list == null ? 0 : list.size();
	}

	@Override
	public Department getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public DepartmentStaff getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions serve as ids, and hasStableIds returns false to match.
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
		((TextView) convertView.findViewById(R.id.tv_group_name)).setText(getGroup(groupPosition).getDepartName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_contact_child, parent, false);
		}
		DepartmentStaff staff = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.tv_child_name)).setText(staff.getUserName());
		// Set on each bind, because a reused row may still carry another person.
		convertView.setTag(R.string.add_friend, staff);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
