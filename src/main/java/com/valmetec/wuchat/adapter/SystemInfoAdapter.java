/*
 * Binds a list of SystemInfoBean to item_system_info rows, showing content, date and an unread
 * marker that appears only when isUnread is set. Row views are recycled through a ViewHolder kept
 * as the view's plain tag. The bean itself sits under the separate keyed tag R.string.add_friend,
 * so the two tags never overwrite each other.
 */
package com.valmetec.wuchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetec.wuchat.R;
import com.valmetec.wuchat.bean.SystemInfoBean;

import java.util.List;

/**
 * 系统消息列表：每条的内容和时间，未读的加标记；条目以 R.string.add_friend 为键带上它的数据
 */
public class SystemInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SystemInfoBean> list;

	public SystemInfoAdapter(Context context, List<SystemInfoBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_system_info, parent, false);
			holder = new ViewHolder();
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvUnread = (TextView) convertView.findViewById(R.id.tv_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SystemInfoBean bean = list.get(position);
		holder.tvContent.setText(bean.content);
		holder.tvDate.setText(bean.date);
		holder.tvUnread.setVisibility(bean.isUnread ? View.VISIBLE : View.GONE);
		// This is set on every bind, not only on inflate, so a recycled row always carries the
		// bean it currently shows rather than an earlier one.
		convertView.setTag(R.string.add_friend, bean);
		return convertView;
	}

	private static class ViewHolder {
		TextView tvContent;
		TextView tvDate;
		TextView tvUnread;
	}
}
