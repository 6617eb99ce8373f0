/*
 * Lets the user pick staff from departments. Group rows show department names, and child rows show
 * a name with a check box that mirrors DepartmentStaff.isSelect. Data arrives through update,
 * which replaces both lists and refreshes the view; until then both lists are empty. The check box
 * only displays isSelect, so changing a pick means changing isSelect and then calling
 * notifyDataSetChanged or update.
 */
package com.valmetec.wuchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valmetec.wuchat.Department;
import com.valmetec.wuchat.DepartmentStaff;
import com.valmetec.wuchat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Departments and their staff to pick task people from. Each child row shows the staff's name and
 * whether it is selected, and carries its DepartmentStaff as the tag R.string.add_friend.
 */
public class SelectContactListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	/**
	 * Index-aligned with groups: children.get(i) lists the staff of groups.get(i).
	 */
	private List<List<DepartmentStaff>> children = new ArrayList<List<DepartmentStaff>>();
	private List<Department> groups = new ArrayList<Department>();

	public SelectContactListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Null groups become an empty list, which gives zero groups. children is stored as given, so
	 * it must cover every group index whenever groups is not empty.
	 */
	public void update(List<List<DepartmentStaff>> children, List<Department> groups) {
		this.children = children;
		this.groups = groups == null ? new ArrayList<Department>() : groups;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<DepartmentStaff> list = children.get(groupPosition);
		// A null staff list counts as zero rows.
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
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_select_contact_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_depart_name)).setText(getGroup(groupPosition).getDepartName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_select_contact_child, parent, false);
		}
		DepartmentStaff ds = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(ds.getUserName());
		((CheckBox) convertView.findViewById(R.id.cb_select)).setChecked(ds.isSelect);
		// Gives whoever handles the row the DepartmentStaff it shows, under the key
		// R.string.add_friend.
		convertView.setTag(R.string.add_friend, ds);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows receive click events.
		return true;
	}
}
