/*
 * Takes a camera photo of an attendance QR code, decodes it on the device, submits the decoded
 * text to the attendance URL and hands the outcome to KaoQinResultActivity. The camera opens as
 * soon as the activity is created. onActivityResult reads the saved image, decode extracts the
 * text, sendCode posts it with the stored user and company ids, and gotoResult opens the result
 * screen and closes this one. Every path that reaches an outcome ends in gotoResult: no code
 * found, a server answer, or a failed request.
 */
package com.valmetec.wuchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.BackBean;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.model.ChatConstant;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.PictureUtil;
import com.valmetec.wuchat.utils.Setting;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 考勤打卡：拍摄公司的考勤二维码，识别后提交服务器
 */
public class CaptureActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code checked in onActivityResult to tell the camera's answer apart from any other
	 * result.
	 */
	public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	/**
	 * Every capture writes to this same file name, so each new photo replaces the previous one.
	 */
	public String imageName = "kaoqin_code.jpeg";
	private Context mContext;
	private TextView tvTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		mContext = this;
		initUI();
		// If this first capture is cancelled, the btn_take_photo button set up in initUI opens the
		// camera again.
		takePhoto();
	}

	private void initUI() {
		TextView title = (TextView) findViewById(R.id.name);
		title.setText("考勤");

		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		Button btnTakePhoto = (Button) findViewById(R.id.btn_take_photo);
		btnTakePhoto.setOnClickListener(this);

		tvTip = (TextView) findViewById(R.id.tv_tip);
	}

	/**
	 * 打开相机，照片写入ChatConstant.FILE_URL + imageName
	 */
	private void takePhoto() {
		// Creates the target directory, if it is absent, before the camera app is asked to write
		// into it; mkdirs returns false without throwing when the directory already exists.
		new File(ChatConstant.FILE_URL).mkdirs();
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file, and onActivityResult reads it from there
		// rather than from the returned Intent.
		camera.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(ChatConstant.FILE_URL, imageName)));
		startActivityForResult(camera, PHOTO_REQUEST_TAKEPHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture (resultCode not RESULT_OK) does nothing, leaving this screen and its
		// retake button in place.
		if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == RESULT_OK) {
			// The path is built here by string concatenation, but the write used File(parent,
			// child), so ChatConstant.FILE_URL must end with a separator for both to name the same
			// file.
			Bitmap bitmap = PictureUtil.getSmallBitmap(ChatConstant.FILE_URL + imageName);
			// A bitmap that could not be loaded is handled the same way as an image with no QR
			// code.
			String code = bitmap == null ? null : decode(bitmap);
			if (code == null) {
				gotoResult(false, "没有识别到考勤二维码，请重新打卡！");
			} else {
				sendCode(code);
			}
		}
	}

	/**
	 * 识别图片中的二维码，没有时返回null
	 */
	private String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Holds one ARGB int per pixel, e.g. a 480×640 bitmap needs 307200 ints; getPixels fills
		// it row by row with stride width.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		try {
			// HybridBinarizer turns the luminance values into black and white before QRCodeReader
			// looks for a code. Any exception, including no code found or a failed checksum, makes
			// decode return null.
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 把二维码内容提交服务器打卡
	 */
	private void sendCode(String code) {
		// Shown while the request is running; either callback then replaces this screen with the
		// result screen.
		tvTip.setText("正在打卡...");
		Map<String, String> map = new HashMap<String, String>();
		Setting setting = new Setting(mContext);
		String companyId = setting.getString("companyId");
		String userUid = setting.getString("userUid");
		map.put("userUid", userUid);
		map.put("mobileUserId", DesJsUtil.encode("admin"));
		map.put("mobilePwd", DesJsUtil.encode("MOBILE_PASSWORD_PLACEHOLDER"));
		map.put("userId", DemoApplication.getInstance().getUserName());
		map.put("companyId", companyId);
		// The decoded QR text is sent unchanged as code, alongside userUid and companyId read from
		// Setting and the user name held by DemoApplication.
		map.put("code", code);
		LoadDataFromServer task = new LoadDataFromServer(mContext,
				Constant.getKaoQinUrl(), map);
		task.getData(new LoadDataFromServer.DataCallBack() {

			@Override
			public void onDataCallBack(JSONObject data) {
				BackBean bean = DataParse.parseBackData(data);
				// A reply that cannot be parsed counts as a failure with an empty message.
				if (bean == null) {
					gotoResult(false, "");
				} else {
					gotoResult(bean.isSu, bean.msg);
				}
			}

			@Override
			public void onFailBack() {
				gotoResult(false, "访问服务器出错，打卡失败！");
			}
		});
	}

	private void gotoResult(boolean isSuccess, String msg) {
		Intent intent = new Intent(mContext, KaoQinResultActivity.class);
		intent.putExtra(KaoQinResultActivity.ISSUCCESS, isSuccess);
		intent.putExtra("string", msg);
		startActivity(intent);
		// Finishing here takes this activity off the back stack, so pressing back on the result
		// screen does not return to the capture screen.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_take_photo:
			takePhoto();
			break;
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
