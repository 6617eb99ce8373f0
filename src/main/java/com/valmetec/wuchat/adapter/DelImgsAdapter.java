/*
 * Shows scene photos, each with a title, an image and a check box, for picking photos to delete.
 * The adapter keeps no checked state of its own. A tap on a row passes the row view, its position
 * and its check box to OnDelItemClickClass, which decides what happens. A null list gives an empty
 * grid.
 */
package com.valmetec.wuchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.wuchat.R;
import com.valmetec.wuchat.bean.SceneDetailBean;
import com.valmetec.wuchat.utils.PictureUtil;

import java.util.List;

/**
 * 删除照片：每张照片带一个选择框，点击交给 OnDelItemClickClass
 */
public class DelImgsAdapter extends BaseAdapter {
	private Context mContext;
	private List<SceneDetailBean> mList;
	private OnDelItemClickClass onItemClickClass;

	public interface OnDelItemClickClass {
		/**
		 * checkBox is the one inside the tapped row, so the listener can toggle it directly.
		 */
		void onItemClick(View v, int position, CheckBox checkBox);
	}

	public DelImgsAdapter(Context context, List<SceneDetailBean> list, OnDelItemClickClass onItemClickClass) {
		this.mContext = context;
		this.mList = list;
		this.onItemClickClass = onItemClickClass;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_img, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_img);
			convertView.setTag(holder);
		} else {
			// A reused row keeps its ViewHolder in the tag, which avoids looking up its views
			// again.
			holder = (ViewHolder) convertView.getTag();
		}
		SceneDetailBean bean = mList.get(position);
		holder.tvTitle.setText(bean.title);
		PictureUtil.showUserAvatar(holder.imageView, bean.imgUrl);
		// A new listener is attached on each bind and captures this position, so a reused row
		// reports the position it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener, taps do nothing.
				if (onItemClickClass != null) {
					onItemClickClass.onItemClick(v, position, holder.checkBox);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView tvTitle;
		CheckBox checkBox;
	}
}
