/*
 * Lets the user change their password. judgeIsNull checks the three password fields and stores the
 * trimmed old and new values in fields that gotoChangePassWd then reads, so the check must run
 * before the request map is built. The request carries those passwords plus stored company and
 * user ids to the user-info URL. A progress dialog covers the wait, and the server's message is
 * shown as a toast. Only a successful reply logs the chat session out, calls the application's
 * exit, and opens LoginActivity.
 */
package com.valmetec.wuchat.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.BackBean;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.Setting;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends Activity implements
		View.OnClickListener {

	private TextView tvBack;
	private Setting setting;
	private String phoneNumber;

	private Context mContext;

	private Button btnChange;

	private EditText etOldPassWd;
	private EditText etNewPassWd;
	private EditText etNewPassWdAgain;

	private String oldPassWd;
	private String newPassWd;

	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// Adds this screen to the application object, the same instance whose exit() outLogin
		// calls after a successful change.
		DemoApplication.getInstance().addActivity(this);
		mContext = this;
		setting = new Setting(this);
		initUI();
	}

	private void initUI() {
		// One dialog is created per screen and reused; showDialogMessage only changes its text
		// when it is already visible.
		dialog = new ProgressDialog(this);
		// 设置顶部标题栏的显示名称
		TextView title = (TextView) this.findViewById(R.id.name);
		title.setText("修改密码");

		ImageView tvBack = (ImageView) this.findViewById(R.id.iv_back);
		tvBack.setOnClickListener(this);

		btnChange = (Button) findViewById(R.id.change_passwd_btn_ok);
		btnChange.setOnClickListener(this);
		etOldPassWd = (EditText) findViewById(R.id.change_old_paaawd);
		etNewPassWd = (EditText) findViewById(R.id.change_new_paaawd);
		etNewPassWdAgain = (EditText) findViewById(R.id.change_agin_new_paaawd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.change_passwd_btn_ok:
			gotoChangePassWd();
			break;

		}
	}

	/**
	 * Nothing is sent unless validation passes; judgeIsNull has already put the trimmed old and
	 * new passwords into oldPassWd and newPassWd.
	 */
	private void gotoChangePassWd() {
			if (judgeIsNull()) {
				showDialogMessage("正在修改密码...");
				Map<String, String> map = new HashMap<String, String>();
				String companyId = setting.getString("companyId");
				String userUid = setting.getString("userUid");

			// mobileUserId and mobilePwd are fixed values passed through DesJsUtil.encode, the
			// same pair the list screens send with their requests.
			map.put("mobileUserId", DesJsUtil.encode("admin"));
			map.put("mobilePwd", DesJsUtil.encode("MOBILE_PASSWORD_PLACEHOLDER"));
			map.put("userId", DemoApplication.getInstance().getUserName());

			map.put("companyId", companyId);
			map.put("oldPwd", oldPassWd);
			map.put("pwd", newPassWd);
			map.put("userUid", userUid);
			// The type value is fixed at "3" for this request.
			map.put("type", "3");
			getInfoData(map);
		}
	}

	/**
	 * Every callback path ends by closing the dialog: onFailBack closes it directly, and
	 * onDataCallBack closes it in finally.
	 */
	private void getInfoData(Map<String, String> map) {

		LoadDataFromServer task = new LoadDataFromServer(mContext,
				Constant.getUserInfoUrl(), map);
		task.getData(new LoadDataFromServer.DataCallBack() {

			@Override
			public void onFailBack() {
				// A network failure only hides the dialog and shows no toast, so the fields keep
				// their text for another try.
				closeDialog();
			}

			@Override
			public void onDataCallBack(JSONObject obj) {
				// If obj is null, or the parse returns null, no toast appears, but finally still
				// dismisses the dialog.
				try {
					if (obj != null) {
						BackBean bean = DataParse.parseBackData(obj);
						if (bean != null) {
							showToast(bean.msg);
							// The server's msg is shown either way. Only isSu sends the user to
							// log in again; otherwise they stay here to retry.
							if(bean.isSu){
								outLogin();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception thrown while parsing or showing the toast is turned into one
					// generic failure message.
					showToast("修改密码失败，请稍候再试！");
				} finally {
					closeDialog();
				}
			}
		});
	}
	
	/**
	 * Only onSuccess does anything. Its work runs through runOnUiThread so the UI calls happen on
	 * the main thread. A logout error is ignored, which leaves the user on this screen.
	 */
	protected void outLogin() {
		DemoApplication.getInstance().logout(new EMCallBack() {
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						DemoApplication.getInstance().exit();
						startActivity(new Intent(ChangePasswordActivity.this,LoginActivity.class));
					}
				});
			}
			public void onError(int code, String message) {}
			public void onProgress(int progress, String status) {}
		});

	}

	/**
	 * The checks run in order, and only the first failing one shows a toast. Because the input is
	 * trimmed, a field holding only spaces counts as empty. For example, old "a", new "b" and
	 * repeat "c" fails the match check: both new-password fields are cleared and the old one is
	 * kept.
	 */
	private boolean judgeIsNull() {
		boolean result = false;
		oldPassWd = etOldPassWd.getText().toString().trim();
		newPassWd = etNewPassWd.getText().toString().trim();
		String newPasswdAgin = etNewPassWdAgain.getText().toString().trim();
		if ("".equals(oldPassWd)) {
			Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(newPassWd)) {
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (newPasswdAgin.equals("")) {
			Toast.makeText(this, "请再输入一次新密码", Toast.LENGTH_SHORT).show();
		} else if (!newPassWd.equals(newPasswdAgin)) {
			Toast.makeText(this, "您输入的两次新密码不一致，请重新输入", Toast.LENGTH_SHORT)
					.show();
			etNewPassWd.setText("");
			etNewPassWdAgain.setText("");
		} else {
			result = true;
		}
		return result;
	}

	private void showDialogMessage(CharSequence message) {
		dialog.setMessage(message);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private void closeDialog() {
		// dismiss is wrapped because Android can throw if the activity's window is already gone
		// when a late callback arrives.
		try {
			if (dialog.isShowing())
				dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void showToast(String str){
		Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The Umeng onResume/onPause calls must be paired so that page session time is recorded.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
