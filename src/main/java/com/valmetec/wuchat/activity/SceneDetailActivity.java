/*
 * Shows the photos of one sub-scene, named by the xmid extra, in a grid and uploads a camera shot
 * to it. Listing and uploading post to the same scene-image URL with the same base parameters and
 * differ only in type: 1 lists the photos and 2 uploads one. The title-bar menu hands the current
 * mList and xmid to MorePopWindow. A camera result returns through onActivityResult, where the
 * image is shrunk, encoded and uploaded, and a HintDialog reports the outcome. Any broadcast with
 * action FLAG reloads the grid; its receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.valmetec.wuchat.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.SceneDetailBean;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.dialog.HintDialog;
import com.valmetec.wuchat.model.ChatConstant;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.PictureUtil;
import com.valmetec.wuchat.utils.Setting;
import com.valmetec.wuchat.view.MorePopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子场景（xmid）的照片；标题栏按钮可添加（拍照、相册）或删除照片
 */
public class SceneDetailActivity extends Activity implements View.OnClickListener {
	/** HintDialog 成功后发出的广播 */
	public static final String FLAG = "valmetec.broad.scene.action";
	/** MorePopWindow 拍照的请求码 */
	public static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	/**
	 * onActivityResult reads the photo from ChatConstant.FILE_URL followed by this name.
	 */
	public static final String IMAGE_NAME = "scen_myself.jpeg";

	private Context mContext;
	private String mxId;
	private GridView gridView;
	/**
	 * Starts empty so the adapter can count it before the first response arrives. Each successful
	 * load replaces it with a new list rather than changing it in place, and then notifies the
	 * adapter.
	 */
	private List<SceneDetailBean> mList = new ArrayList<SceneDetailBean>();
	private ImgAdapter adapter;
	private ReceiveBroadScene receiveBroadScene;

	/**
	 * Reloads the photos whenever an intent matching the filter set up in onCreate arrives.
	 */
	public class ReceiveBroadScene extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_detail);
		mContext = this;
		// xmid identifies the sub-scene in every request, through baseMap.
		mxId = getIntent().getStringExtra("xmid");

		TextView title = (TextView) findViewById(R.id.name);
		title.setText(getIntent().getStringExtra("title"));
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_more).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new ImgAdapter();
		gridView.setAdapter(adapter);

		receiveBroadScene = new ReceiveBroadScene();
		IntentFilter filter = new IntentFilter();
		filter.addAction(FLAG);
		// Registered before the first load and unregistered in onDestroy. The two calls must stay
		// paired, or unregisterReceiver throws.
		registerReceiver(receiveBroadScene, filter);
		initData();
	}

	/**
	 * Returns a new mutable map on each call, so each caller can add type and other keys without
	 * affecting the others.
	 */
	private Map<String, String> baseMap() {
		Map<String, String> map = new HashMap<String, String>();
		Setting setting = new Setting(mContext);
		map.put("userUid", setting.getString("userUid"));
		map.put("mobileUserId", DesJsUtil.encode("admin"));
		map.put("mobilePwd", DesJsUtil.encode("MOBILE_PASSWORD_PLACEHOLDER"));
		map.put("userId", DemoApplication.getInstance().getUserName());
		map.put("companyId", setting.getString("companyId"));
		map.put("userName", setting.getString("userName"));
		map.put("xmid", mxId);
		return map;
	}

	private void initData() {
		Map<String, String> map = baseMap();
		// Type 1 asks the scene-image endpoint for the list of photos.
		map.put("type", "1");
		LoadDataFromServer task = new LoadDataFromServer(mContext, Constant.getSceneImageUrl(), map);
		task.getArrayData(new LoadDataFromServer.ArrayDataCallBack() {

			@Override
			public void onFailBack() {
				Toast.makeText(mContext, "获取照片失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onDataCallBack(String json) {
				List<SceneDetailBean> list = DataParse.parseSceneImage(json);
				// When the parse returns null, the old mList and the grid stay as they were.
				if (list == null) {
					Toast.makeText(mContext, "获取照片失败", Toast.LENGTH_SHORT).show();
					return;
				}
				mList = list;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for this request code is handled. Every result still reaches
		// super below.
		if (resultCode == RESULT_OK && requestCode == PHOTO_REQUEST_TAKEPHOTO) {
			// 相机把照片写到 MorePopWindow 指定的文件
			Bitmap bitmap = PictureUtil.getSmallBitmap(ChatConstant.FILE_URL + IMAGE_NAME);
			if (bitmap != null) {
				uploadPhoto(PictureUtil.bitmapToString(bitmap));
			} else {
				Toast.makeText(mContext, "获取照片失败！", Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadPhoto(String content) {
		Map<String, String> map = baseMap();
		// Type 2 uploads a photo. The encoded image goes in content, and its file name is img_
		// followed by the current time in milliseconds and .jpeg.
		map.put("type", "2");
		map.put("content", content);
		map.put("attachmentFileName", "img_" + System.currentTimeMillis() + ".jpeg");
		LoadDataFromServer task = new LoadDataFromServer(mContext, Constant.getSceneImageUrl(), map);
		task.getData(new LoadDataFromServer.DataCallBack() {

			@Override
			public void onFailBack() {
				// HintDialog gets false when the request fails, and the parsed result of the
				// response otherwise.
				new HintDialog(mContext, false).show();
			}

			@Override
			public void onDataCallBack(JSONObject data) {
				new HintDialog(mContext, DataParse.parseData(data)).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_more:
			MorePopWindow popWindow = new MorePopWindow(this, mxId);
			// Hands the popup the same list the grid is showing at this moment.
			popWindow.setList(mList);
			popWindow.showPopupWindow(v);
			break;
		}
	}

	/**
	 * Reads mList on every call, so replacing mList and calling notifyDataSetChanged is enough to
	 * redraw the grid. Row views are reused, but their children are looked up again on each bind.
	 */
	private class ImgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scene_img, parent, false);
			}
			SceneDetailBean bean = mList.get(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.title);
			PictureUtil.showUserAvatar((ImageView) convertView.findViewById(R.id.iv_img), bean.imgUrl);
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiveBroadScene);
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
