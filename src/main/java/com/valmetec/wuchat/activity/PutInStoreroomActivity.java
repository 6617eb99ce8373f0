/*
 * Shows in a grid the images held on the server for one record, named by the id extra, and lets
 * the user open UnfinishedImgActivity for that record. initData posts the record id with the user
 * and company ids and fills imgList from the reply. When UnfinishedImgActivity comes back with "0"
 * as its data extra, initData runs again so the grid shows the current images. ImgAdapter reads
 * imgList directly, so the list is replaced before a new adapter is set.
 */
package com.valmetec.wuchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.wuchat.R;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.StoreroomImgBean;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.PictureUtil;
import com.valmetec.wuchat.utils.Setting;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 入库单据的图片
 */
public class PutInStoreroomActivity extends Activity implements View.OnClickListener {
	/** 打开未上传照片界面的请求码 */
	public static final int REQUEST_UNFINISHED = 2;
	private Context mContext;
	private String id;// 入库单据的ID
	private GridView gridView;
	/**
	 * Starts empty so the list is never null; each server reply replaces it rather than adding to
	 * it.
	 */
	private List<StoreroomImgBean> imgList = new ArrayList<StoreroomImgBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_putin_storeroom);
		mContext = this;
		id = getIntent().getStringExtra("id");
		initUI();
		initData();
	}

	private void initUI() {
		TextView title = (TextView) findViewById(R.id.name);
		// The title is the sn extra; the id extra used for requests is not shown.
		title.setText(getIntent().getStringExtra("sn"));

		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		Button btnPutIn = (Button) findViewById(R.id.btn_put_in);
		btnPutIn.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.gridView);
	}

	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		Setting setting = new Setting(mContext);
		String companyId = setting.getString("companyId");
		String userUid = setting.getString("userUid");
		map.put("userUid", userUid);
		map.put("mobileUserId", DesJsUtil.encode("admin"));
		map.put("mobilePwd", DesJsUtil.encode("MOBILE_PASSWORD_PLACEHOLDER"));
		map.put("userId", DemoApplication.getInstance().getUserName());
		map.put("companyId", companyId);
		map.put("id", id);
		LoadDataFromServer task = new LoadDataFromServer(mContext,
				Constant.getStoreroomImgUrl(), map);
		task.getArrayData(new LoadDataFromServer.ArrayDataCallBack() {

			@Override
			public void onFailBack() {
				// On failure the grid keeps whatever adapter and images it already had.
				Toast.makeText(mContext, "获取入库图片失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onDataCallBack(String json) {
				List<StoreroomImgBean> list = DataParse.parseStoreroomImg(json);
				// A reply that cannot be parsed shows an empty grid instead of leaving imgList
				// null.
				imgList = list == null ? new ArrayList<StoreroomImgBean>() : list;
				// A new adapter is set on every load, so the grid redraws from the replaced list.
				gridView.setAdapter(new ImgAdapter());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 未上传照片界面返回"0"表示已上传，重新加载图片
		if (requestCode == REQUEST_UNFINISHED && resultCode == RESULT_OK && data != null
				&& "0".equals(data.getStringExtra("data"))) {
			// Only the "0" answer reloads; any other answer, a cancel or missing data leaves the
			// grid as it is.
			initData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_put_in:
			Intent intent = new Intent(mContext, UnfinishedImgActivity.class);
			intent.putExtra("id", id);
			// The record id is passed on so the other screen works on the same record; its answer
			// arrives in onActivityResult under REQUEST_UNFINISHED.
			startActivityForResult(intent, REQUEST_UNFINISHED);
			break;
		}
	}

	/**
	 * 服务器上的图片
	 */
	private class ImgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Object getItem(int position) {
			return imgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused when the grid passes one; new cells get their size and
			// crop scaling once, when created.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(mContext);
				// Cells are 100 dp square, converted to pixels with the screen density, e.g. 200
				// pixels at density 2.0.
				int size = (int) (100 * getResources().getDisplayMetrics().density);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Each cell's image comes from the bean's imgPath through PictureUtil.showUserAvatar.
			PictureUtil.showUserAvatar(imageView, imgList.get(position).imgPath);
			return imageView;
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
