/*
 * Logs a user in in two stages, first against the company server and then against the chat server,
 * then caches the unit information locally and opens MainActivity. login checks the fields and
 * posts them. A successful server reply stores the user name in DemoApplication and starts the
 * chat login with the password the server returned. When that succeeds, loadAboutUnit refreshes
 * the local AboutDao data and gotoMain closes the progress dialog. Each failure dismisses the
 * dialog and shows a toast, except a failed unit download, which still goes on to MainActivity.
 */
package com.valmetec.wuchat.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.AboutUnitBean;
import com.valmetec.wuchat.bean.LoginBean;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.db.dao.AboutDao;
import com.valmetec.wuchat.dialog.SetPortDialog;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.Setting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText etUserName;
	private EditText etPassword;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		etUserName = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_set_port).setOnClickListener(this);
		// One dialog is reused for the whole login sequence, and each path that ends the sequence
		// dismisses it.
		dialog = new ProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.btn_set_port:
			new SetPortDialog(this).show();
			break;
		default:
			break;
		}
	}

	private void login() {
		// Both fields are trimmed, so input made only of spaces counts as empty and is rejected
		// below.
		final String userName = etUserName.getText().toString().trim();
		String pwd = etPassword.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		dialog.setMessage("正在登录...");
		dialog.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobileUserId", DesJsUtil.encode("admin"));
		map.put("mobilePwd", DesJsUtil.encode("MOBILE_PASSWORD_PLACEHOLDER"));
		map.put("userName", userName);
		map.put("pwd", pwd);
		// The server receives the typed user name and password as userName and pwd, next to the
		// encoded mobileUserId and mobilePwd pair that each request in these activities carries.
		new LoadDataFromServer(this, Constant.getLoginUrl(), map).getData(new LoadDataFromServer.DataCallBack() {

			@Override
			public void onFailBack() {
				dialog.dismiss();
				Toast.makeText(LoginActivity.this, "连接服务器失败，请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onDataCallBack(JSONObject data) {
				LoginBean bean = DataParse.parseLogin(data);
				// A reply the server marks as unsuccessful shows its msg and stops before anything
				// is stored.
				if (!bean.isSuccess) {
					dialog.dismiss();
					Toast.makeText(LoginActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
					return;
				}
				// The user name is stored before the chat login, so it stays set even if that
				// login fails.
				DemoApplication.getInstance().setUserName(userName);
				// The chat login uses bean.pwd from the server reply, not the password the user
				// typed.
				EMChatManager.getInstance().login(userName, bean.pwd, new EMCallBack() {
					public void onSuccess() {
						// The chat SDK reports through this callback, so work that touches views
						// is posted back to the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								loadAboutUnit();
							}
						});
					}

					public void onError(int code, final String message) {
						runOnUiThread(new Runnable() {
							public void run() {
								dialog.dismiss();
								Toast.makeText(LoginActivity.this, "登录聊天服务器失败：" + message, Toast.LENGTH_SHORT).show();
							}
						});
					}

					public void onProgress(int progress, String status) {
					}
				});
			}
		});
	}

	/**
	 * 加载关于单位，保存到本地后进入主界面
	 */
	private void loadAboutUnit() {
		Setting setting = new Setting(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userUid", setting.getString("userUid"));
		map.put("mobileUserId", DesJsUtil.encode("admin"));
		map.put("mobilePwd", DesJsUtil.encode("MOBILE_PASSWORD_PLACEHOLDER"));
		map.put("userId", DemoApplication.getInstance().getUserName());
		map.put("companyId", setting.getString("companyId"));
		new LoadDataFromServer(this, Constant.getAboutUnitUrl(), map).getArrayData(new LoadDataFromServer.ArrayDataCallBack() {

			@Override
			public void onFailBack() {
				// A failed unit download does not stop the login: the user still enters
				// MainActivity with whatever unit data was stored before.
				gotoMain();
			}

			@Override
			public void onDataCallBack(String json) {
				List<AboutUnitBean> list = DataParse.parseAboutUnitData(json);
				// A null parse result keeps the existing local data. Otherwise all stored rows are
				// deleted and each parsed bean is saved, so an empty list clears the stored data.
				if (list != null) {
					AboutDao dao = new AboutDao(LoginActivity.this);
					dao.delete();
					for (AboutUnitBean bean : list) {
						dao.save(bean);
					}
				}
				gotoMain();
			}
		});
	}

	private void gotoMain() {
		dialog.dismiss();
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the login screen from the back stack.
		finish();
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
