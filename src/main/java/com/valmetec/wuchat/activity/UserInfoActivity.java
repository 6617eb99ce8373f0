/*
 * Shows one staff member's profile from a serialized DepartmentStaff passed as the "data" extra,
 * and lets the user open a chat with that person. onCreate reads the extra, binds the views and
 * then fills them. When the extra is missing, every field keeps its layout default and the send
 * button does nothing.
 */
package com.valmetec.wuchat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.wuchat.DepartmentStaff;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.utils.PictureUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户个人信息Activity
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {

	private DepartmentStaff bean;
	private ImageView iv_avatar;
	private ImageView iv_sex;
	private TextView tv_name;
	private TextView tv_email;
	private TextView tv_qq;
	private TextView tv_re_number;
	private TextView tv_depart;
	private TextView tv_departNum;
	private Button btn_sendmsg;
	private TextView tv_addr;
	private TextView tv_home_telphone;
	private String hxid;
	private Context mContext;

	@Override
	@SuppressLint("SdCardPath")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		mContext = this;
		initIntent();
		initUI();
		initData();
	}

	private void initIntent() {
		// Null when the extra is absent; initData and gotoSendMsg both check for that.
		bean = (DepartmentStaff) getIntent().getSerializableExtra("data");
	}

	private void initUI() {
		// 发消息按钮
		btn_sendmsg = (Button) findViewById(R.id.btn_sendmsg);
		btn_sendmsg.setOnClickListener(this);
		// 头像
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		tv_home_telphone = (TextView) findViewById(R.id.tv_home_telphone);
		tv_re_number = (TextView) findViewById(R.id.tv_fxid);
		tv_depart = (TextView) findViewById(R.id.tv_i_departName);
		tv_departNum = (TextView) findViewById(R.id.tv_i_departId);
	}

	private void initData() {
		if (bean != null) {
			String name = bean.getUserName();
			String sex = bean.getSex();
			String avatar = bean.getAvatarImg();
			tv_name.setText(name);
			tv_email.setText(bean.getEmail());
			tv_qq.setText(bean.getQq());
			tv_re_number.setText(bean.getMobileNo());
			tv_addr.setText(bean.getHomeAddress());
			tv_home_telphone.setText(bean.getHomeNo());
			tv_depart.setText(bean.getDepartName());
			tv_departNum.setText(bean.getDepartId());

			// The avatar loads only for a non-empty value; otherwise the layout's default image
			// stays.
			if (!TextUtils.isEmpty(avatar)) {
				PictureUtil.showUserAvatar(iv_avatar, avatar);
			}
			// Only these two exact values pick an icon; any other value, including null, leaves
			// the default.
			if("男".equals(sex)){
				iv_sex.setImageResource(R.drawable.ic_sex_male);
			}else if("女".equals(sex)){
				iv_sex.setImageResource(R.drawable.ic_sex_female);
			}
		}

	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sendmsg:
			gotoSendMsg();
			break;
		default:
			break;
		}
	}

	private void gotoSendMsg() {
		if (bean != null) {
			Intent intent = new Intent();
			// Opens the chat keyed by the staff user id, with the name as display nickname. It
			// then finishes, so leaving the chat does not return to this profile.
			intent.setClass(this, ChatActivity.class);
			intent.putExtra("userId", bean.getUserId());
			intent.putExtra("userNick", bean.getUserName());
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session start, paired with the call in onPause.
		MobclickAgent.onResume(this);// 友盟统计
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
