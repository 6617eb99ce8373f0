/*
 * Keeps photos linked to one detail record in a local table until they are uploaded. Taking a
 * photo has the camera write to a fixed file, turns a downscaled bitmap into a string and saves it
 * as a row keyed by the record id. initData then reloads the rows on the shared executor and posts
 * message 100, so the grid or the empty layout is shown on the main thread. Uploading sends every
 * stored row as its own multipart request on its own thread. The handler counts accepted replies
 * and, once all have succeeded, deletes the rows and reloads. Closing returns "0" or "1" to the
 * caller, depending on whether such a batch completed.
 */
package com.valmetec.wuchat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.UnfinishedImg;
import com.valmetec.wuchat.adapter.UnfinishedAdapter;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.db.dao.PutInPhotoDao;
import com.valmetec.wuchat.model.ChatConstant;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.GetDateUtils;
import com.valmetec.wuchat.utils.PictureUtil;
import com.valmetec.wuchat.utils.Setting;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

/**
 *未完成的图 
 */
public class UnfinishedImgActivity extends Activity implements
		android.view.View.OnClickListener {
	private Context mContext;
	public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照后选取
	/**
	 * Fixed file name, so each capture overwrites the previous camera output; only the string copy
	 * saved in the table survives.
	 */
	public String imageName = "unfinished_img.jpeg";
	private RelativeLayout noPhotoLayout;// 当没有图片时加载的布局
	private LinearLayout contentLayout;// 有图片时加载的布局
	private Button btnTakePhotos;// 当没有图片时拍照按钮

	private GridView gridView;// 显示图片的grideView
	private UnfinishedAdapter adapter;
	private List<UnfinishedImg> list;// 未完成保存图片数据
	/**
	 * Record id from the "id" extra (null if the extra is absent); it scopes which rows are
	 * loaded, is stored on each new row and is sent as the "id" form field.
	 */
	private String id;// 详情数据的ID
	private ProgressDialog dialog;
	private PutInPhotoDao dao;
	private Button btnTakeP, btnUnloadPhoto;
	private static final int SUCCESS_STATUS = 111;// 图片上传成功
	private static final int FAIL_STATUS = 112;// 上传失败
	/**
	 * total and unloadList are fixed when the upload starts, and nowTotal counts successful
	 * responses. The uploaded rows are deleted only once nowTotal reaches total.
	 */
	private int total = 0;// 共有多少张图片
	private int nowTotal = 0;// 当前上传第几张
	private List<UnfinishedImg> unloadList;// 正在上传的图片数据
	/**
	 * Set once a full batch has been deleted; the back icon and the Back key read it to choose the
	 * "0" result.
	 */
	private boolean isUnload = false;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载图片到gridView上
			case 100:
				// Message 100 follows a table read; a null or empty list shows the no-photo layout
				// with its take-photo button.
				if (list != null && list.size() > 0) {
					adapter = new UnfinishedAdapter(mContext, list);
					gridView.setAdapter(adapter);
					noPhotoLayout.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);
				} else {
					noPhotoLayout.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.GONE);
				}
				break;
			// 拍照后加载图片到gridView上
			case 101:
				initData();
				break;
			// 上传图片成功
			case SUCCESS_STATUS:
				JSONObject jsonObject = (JSONObject) msg.obj;
				// A reply that parsed as JSON still counts only if DataParse accepts it.
				boolean isSuccess = DataParse.parseData(jsonObject);
				if (isSuccess) {
					nowTotal += 1;
					// Example: three photos give total 3, and the third accepted reply makes
					// nowTotal 3 and deletes all three rows. If one reply is rejected, nowTotal
					// stops at 2, the dialog closes and every row stays for a later retry.
					if (nowTotal >= total) {
						isUnload = true;
						for (UnfinishedImg img : unloadList) {
							// Deletes the snapshot taken when the upload started, not the list
							// reloaded since.
							dao.deleteOne(img.getId());// 删除已上传的图片数据
						}
						Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT)
								.show();
						initData();
						dialog.cancel();
					}
					Log.e("上传图片", "成功" + nowTotal);
				} else {
					Log.e("上传图片", "失败");
					Toast.makeText(mContext, "上传失败,请重新上传",
							Toast.LENGTH_SHORT).show();
					dialog.cancel();
				}
				break;
			// 上传失败
			case FAIL_STATUS:
				Toast.makeText(mContext, "访问服务器出错，上传照片失败...",
						Toast.LENGTH_SHORT).show();
				dialog.cancel();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_unfinished_img);
		mContext = this;
		dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dao = new PutInPhotoDao(mContext);
		initIntent();
		initUI();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled captures leave the table untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:// 当取的值为1时
				// Reads back the file the camera was told to write; a null bitmap means it could
				// not be decoded, and nothing is saved.
				Bitmap bitmap = PictureUtil.getSmallBitmap(ChatConstant.FILE_URL
						+ imageName);
				if (bitmap != null) {
					String bitmapString = PictureUtil.bitmapToString(bitmap);
					savePhoto(bitmapString);
				} else {
					Toast.makeText(mContext, "获取照片失败！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initIntent() {
		id = getIntent().getStringExtra("id");
	}

	private void initUI() {
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		noPhotoLayout = (RelativeLayout) findViewById(R.id.home_liear_pro);
		contentLayout = (LinearLayout) findViewById(R.id.home_liear_connent);
		btnTakePhotos = (Button) findViewById(R.id.btn_take_photos);// 没有照片时，需要使用一次变量
		btnTakePhotos.setOnClickListener(this);
		btnTakeP = (Button) findViewById(R.id.back_take_photo);
		btnTakeP.setOnClickListener(this);
		btnUnloadPhoto = (Button) findViewById(R.id.seting_unload);
		btnUnloadPhoto.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.gridView);
		// 长按不做处理，只消费事件
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return true;
			}
		});
	}

	private void initData() {
		// The table read runs off the main thread; the views are touched only when message 100 is
		// handled.
		DemoApplication.mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				list = dao.getUnfinishedImgs(id);
				mHandler.sendEmptyMessage(100);

			}
		});
	}

	private void savePhoto(final String bitmapString) {
		DemoApplication.mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				UnfinishedImg bean = new UnfinishedImg(null, id, bitmapString,
						GetDateUtils.getNowTime());
				dao.save(bean);
				// 101 leads to initData, so the grid is rebuilt from the table and includes the
				// new row.
				mHandler.sendEmptyMessage(101);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Tells the caller whether a batch finished on this screen: "0" after one, "1"
			// otherwise. The Back key in onKeyDown does the same.
			String data = "";
			if (isUnload) {
				data = "0";
			} else {
				data = "1";
			}
			finishClass(data);
			break;
		case R.id.btn_take_photos:// 第一次拍照
		case R.id.back_take_photo:// 返回后继续拍照

			Intent camera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the full image to this file; onActivityResult reads it back
			// from the same path.
			camera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(ChatConstant.FILE_URL, imageName)));
			startActivityForResult(camera,
					PHOTO_REQUEST_TAKEPHOTO);
			break;
		case R.id.seting_unload:// 开始上传
			// Snapshot taken before starting. Each reload assigns list anew, but unloadList keeps
			// the rows actually being sent, and total fixes how many replies must succeed.
			total = list == null ? 0 : list.size();
			// Reset so replies from an earlier, partly failed batch do not count toward this one.
			nowTotal = 0;
			unloadList = list;
			if (list != null && total > 0) {
				gotoUnloadPhoto();
			} else {
				Toast.makeText(mContext, "请先拍照", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 开始上传图片
	 */
	private void gotoUnloadPhoto() {
		// Only the handler closes the dialog: when all replies are accepted, on any rejected
		// reply, or on any request failure.
		dialog.setMessage("正在上传照片...");
		dialog.show();
		DemoApplication.mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Each call below starts a new thread and returns at once, so all photos upload
				// concurrently and their replies can arrive in any order.
				for (int i = 0; i < unloadList.size(); i++) {
					UnfinishedImg bean = unloadList.get(i);
					String imgString = bean.getImgString();
					uploadImgToServer(imgString);

				}
			}
		});
	}

	@SuppressLint("SdCardPath")
	private void uploadImgToServer(String imgString) {
		Map<String, String> map = new HashMap<String, String>();
		// Login details are read from stored settings on every call, once per image.
		Setting setting = new Setting(mContext);
		String companyId = setting.getString("companyId");
		String subCompanyId = setting.getString("subCompanyId");
		String userName = setting.getString("userName");
		String userLevel = setting.getString("userLevel");
		String roles = setting.getString("roles");
		String userUid = setting.getString("userUid");
		map.put("userUid", userUid);// 当前登录人
		map.put("mobileUserId", DesJsUtil.encode("admin"));// 访问人
		map.put("mobilePwd", DesJsUtil.encode("YOUR_MOBILE_PASSWORD"));// 访问密码
		map.put("userId", DemoApplication.getInstance().getUserName());// 环信ID
		map.put("companyId", companyId);
		map.put("subCompanyId", subCompanyId);
		map.put("userName", userName);
		map.put("id", id);
		map.put("descriptImg", "图片描述");// 图片描述(带完成)
		map.put("type", "3");
		map.put("content", imgString);
		map.put("userLevel", userLevel);// 当前登录人级别
		map.put("roles", roles);// 当前登录人角色权限
		map.put("attachmentFileName", "img_" + System.currentTimeMillis() + ".JPEG");
		// getData copies this field into a local at once. Both calls run in sequence on the same
		// executor thread, so the next image cannot replace the field first.
		this.map = map;
		url = Constant.getPutInUrl();// 工具箱的请求地址(图片数据上传)
		getData();
	}

	private Map<String, String> map = null;
	private boolean has_Array = false;
	private String url;
	private List<String> members = new ArrayList<String>();

	@SuppressLint("HandlerLeak")
	private void getData() {
		// 每次请求使用各自的参数，避免多张图片并发上传时被后一次覆盖
		final Map<String, String> params = map;

		new Thread() {
			public void run() {

				HttpClient client = new DefaultHttpClient();
				MultipartEntity entity = new MultipartEntity();

				// 这是，如果map中含有键名为File则将其读为文件
				Set<String> keys = params.keySet();
				// Keys named "File" are sent as file parts read from the path in the value; every
				// other key, including the image string under "content", becomes a UTF-8 text
				// part.
				if (keys != null) {
					for (Iterator<String> i = keys.iterator(); i.hasNext();) {
						String key = i.next();
						String value = params.get(key);
						if (key.equals("File")) {
							File file = new File(value);
							entity.addPart(key, new FileBody(file));
							// 否则都为字符串
						} else {
							try {
								entity.addPart(key, new StringBody(value,
										Charset.forName(HTTP.UTF_8)));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
				}
				if (has_Array) {
					// 将需要提交的数组传递到服务端
					for (int i = 0; i < members.size(); i++) {
						try {
							entity.addPart("members[]", new StringBody(members
									.get(i), Charset.forName(HTTP.UTF_8)));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				// 向服务端提交数据
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
				HttpPost post = new HttpPost(url);
				post.setEntity(entity);
				HttpResponse response;
				StringBuilder builder = new StringBuilder();
				try {
					response = client.execute(post);
					// Non-200 statuses, network errors and unparseable bodies each post
					// FAIL_STATUS; only a parsed JSON body reaches SUCCESS_STATUS.
					if (response.getStatusLine().getStatusCode() == 200) {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(response.getEntity()
										.getContent(), Charset
										.forName(HTTP.UTF_8)));
						for (String s = reader.readLine(); s != null; s = reader
								.readLine()) {
							builder.append(s);
						}
						// The stripped text is what gets parsed; the printed copy below is the raw
						// body.
						String builder_BOM = removeBom(builder.toString());
						System.out.println("返回数据是------->>>>>>>>"
									+ builder.toString());
						JSONObject jsonObject = null;
						try {
							jsonObject = JSONObject.parseObject(builder_BOM);
							Message msg = new Message();
							msg.what = SUCCESS_STATUS;
							msg.obj = jsonObject;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(FAIL_STATUS);
						}

					}else{
						Message msg = new Message();
						msg.what = FAIL_STATUS;
						msg.obj = null;
						mHandler.sendMessage(msg);
					}

				} catch (ClientProtocolException e1) {
					e1.printStackTrace();
					Message msg = new Message();
					msg.what = FAIL_STATUS;
					msg.obj = null;
					mHandler.sendMessage(msg);
				} catch (IOException e1) {
					e1.printStackTrace();
					Message msg = new Message();
					msg.what = FAIL_STATUS;
					msg.obj = null;
					mHandler.sendMessage(msg);
				} finally {
					// Releases the client's connections whether the request completed or threw.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	private String removeBom(String in) {
		// consume an optional byte order mark (BOM) if it exists
		if (in != null && in.startsWith("\ufeff")) {
			in = in.substring(1);
		}
		return in;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		// Handled like the back icon: it returns the result and finishes without passing the key
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String data = "";
			if (isUnload) {
				data = "0";
			} else {
				data = "1";
			}
			finishClass(data);
			isKeyDown = true;
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}

	/**
	 * 返回参数并关闭当前界面
	 * 
	 * @param status
	 */
	private void finishClass(String status) {
		// The intent only carries the "data" extra back to the caller through setResult; it does
		// not start that activity.
		Intent intent = new Intent(mContext, PutInStoreroomActivity.class);
		intent.putExtra("data", status);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
