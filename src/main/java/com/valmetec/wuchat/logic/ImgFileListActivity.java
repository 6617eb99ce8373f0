/*
 * Lets the user pick device pictures and upload them as images of the scene given in the xmid
 * extra. A grid shows every image path, and tapping a cell toggles its index in chosen. The upload
 * button runs sendImages, which shrinks, Base64-encodes and posts each chosen picture. Every
 * decode failure or server answer calls onReply once, and when the reply count reaches total a
 * HintDialog reports whether all uploads succeeded. The activity registers with DemoApplication so
 * that finishImgActivity can close it.
 */
package com.valmetec.wuchat.logic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.dialog.HintDialog;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.PictureUtil;
import com.valmetec.wuchat.utils.Setting;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 相册：选择手机上的图片，上传为现场 xmid 的照片
 */
public class ImgFileListActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private String mxId;
	private List<String> paths;
	/** 选中的图片在列表中的位置 */
	private TreeSet<Integer> chosen = new TreeSet<Integer>();
	private ProgressDialog dialog;
	/**
	 * total, replies and failed are reset by each sendImages call. They are touched only on the
	 * main thread, because LoadDataFromServer delivers its callbacks there.
	 */
	private int total = 0;// 共上传几张
	private int replies = 0;// 已有几张得到应答
	private boolean failed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgfilelist);
		DemoApplication.getInstance().addImgActivity(this);
		mContext = this;
		mxId = getIntent().getStringExtra("xmid");
		dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.unload_pic).setOnClickListener(this);
		// paths is read once here, so the indexes kept in chosen stay valid for the whole life of
		// the activity.
		paths = new Util(this).listAllImages();
		GridView gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(new ImgAdapter());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.unload_pic:
			if (chosen.size() > 0) {
				sendImages();
			} else {
				Toast.makeText(mContext, "请先选择照片", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void sendImages() {
		// Example: with three pictures chosen and one unreadable, that picture's onReply(false)
		// runs at once and sets replies to 1. The two uploads answer later and bring replies to 3,
		// which equals total, so the dialog closes and HintDialog gets false. If every chosen
		// picture is unreadable, the dialog opens and closes within this call.
		total = chosen.size();
		replies = 0;
		failed = false;
		dialog.setMessage("正在上传照片...");
		dialog.show();
		// A TreeSet yields positions in ascending order and never holds one twice, so no picture
		// is sent twice.
		for (int position : chosen) {
			String path = paths.get(position);
			Bitmap bitmap = PictureUtil.getSmallBitmap(path);
			if (bitmap == null) {
				onReply(false);
			} else {
				upload(PictureUtil.bitmapToString(bitmap), new File(path).getName());
			}
		}
	}

	private void upload(String content, String fileName) {
		Map<String, String> map = new HashMap<String, String>();
		Setting setting = new Setting(mContext);
		// Unsaved settings read as empty strings. userId may be null before login or after logout.
		map.put("userUid", setting.getString("userUid"));
		map.put("mobileUserId", DesJsUtil.encode("admin"));
		map.put("mobilePwd", DesJsUtil.encode("MOBILE_PASSWORD_PLACEHOLDER"));
		map.put("userId", DemoApplication.getInstance().getUserName());
		map.put("companyId", setting.getString("companyId"));
		map.put("userName", setting.getString("userName"));
		map.put("xmid", mxId);
		map.put("type", "2");
		map.put("content", content);
		map.put("attachmentFileName", fileName);
		LoadDataFromServer task = new LoadDataFromServer(mContext, Constant.getSceneImageUrl(), map);
		task.getData(new LoadDataFromServer.DataCallBack() {

			@Override
			public void onFailBack() {
				onReply(false);
			}

			@Override
			public void onDataCallBack(JSONObject data) {
				// DataParse.parseData decides from the returned JSON whether this upload counts as
				// a success.
				onReply(DataParse.parseData(data));
			}
		});
	}

	/** 每张图片应答一次；全部应答后显示结果 */
	private void onReply(boolean isSu) {
		replies++;
		if (!isSu) {
			failed = true;
		}
		if (replies == total) {
			dialog.cancel();
			new HintDialog(mContext, !failed).show();
		}
	}

	private class ImgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_img, parent, false);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_img);
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_img);
			String path = paths.get(position);
			imageView.setImageBitmap(PictureUtil.getSmallBitmap(path));
			tvTitle.setText(new File(path).getName());
			// The check state comes from chosen rather than from the recycled view, so a reused
			// cell shows the selection of its own position.
			checkBox.setChecked(chosen.contains(position));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (chosen.contains(position)) {
						// A Set has no remove(int), so position is boxed and removed by value.
						chosen.remove(position);
						checkBox.setChecked(false);
					} else {
						chosen.add(position);
						checkBox.setChecked(true);
					}
				}
			});
			return convertView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
