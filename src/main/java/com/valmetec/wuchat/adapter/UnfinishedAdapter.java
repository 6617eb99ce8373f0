/*
 * Shows each UnfinishedImg as an item_unfinished_img row: its stored Base64 text decoded back to a
 * bitmap, plus its date. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.valmetec.wuchat.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.wuchat.R;
import com.valmetec.wuchat.UnfinishedImg;

import java.util.List;

/**
 * 未上传的照片：由保存的Base64文本显示图片和拍照日期
 */
public class UnfinishedAdapter extends BaseAdapter {
	private Context mContext;
	private List<UnfinishedImg> list;

	public UnfinishedAdapter(Context mContext, List<UnfinishedImg> list) {
		this.mContext = mContext;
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_unfinished_img, parent, false);
			holder = new ViewHolder();
			holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UnfinishedImg img = list.get(position);
		// Decoding runs on every bind, on the UI thread, with no cache. Malformed Base64 makes
		// Base64.decode throw IllegalArgumentException. Bytes that are not an image make
		// decodeByteArray return null, and the ImageView is then left blank.
		byte[] bytes = Base64.decode(img.getImgString(), Base64.DEFAULT);
		holder.ivImg.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		holder.tvDate.setText(img.getDate());
		return convertView;
	}

	private static class ViewHolder {
		ImageView ivImg;
		TextView tvDate;
	}
}
