/*
 * Shows a read-only detail screen for one unit, taken from an AboutUnitDepart passed in the
 * launching intent under "data". onCreate runs three steps in order: it reads the extra, binds the
 * text views, then copies each non-empty field into its view. initData needs both earlier steps,
 * because it reads depart and writes to views that initUI looks up. onResume and onPause report
 * the screen to Umeng analytics.
 */
package com.valmetec.wuchat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.wuchat.AboutUnitDepart;
import com.valmetec.wuchat.R;
import com.umeng.analytics.MobclickAgent;

public class AboutUnitDetailActivity extends Activity implements View.OnClickListener{
	
	private TextView tv_payeeno,tv_payeename,tv_contact,tv_tel,tv_fax,tv_province,tv_city,tv_DepartName;
	/**
	 * Stays null when the intent has no "data" extra; initData then leaves every view untouched.
	 */
	private AboutUnitDepart depart;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_unit);
		initIntent();
		initUI();
		initData();
	}
	
	private void initIntent() {
		Intent intent = getIntent();
		// The sender must put a Serializable AboutUnitDepart here; any other type fails this cast.
		depart = (AboutUnitDepart)intent.getSerializableExtra("data");
	}
	
	private void initUI() {
		TextView tvName = (TextView) findViewById(R.id.name);
		tvName.setText("单位详情");
		
		ImageView  ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_DepartName = (TextView)findViewById(R.id.tv_depart);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_fax = (TextView) findViewById(R.id.tv_zj_fax);
		tv_payeename = (TextView) findViewById(R.id.tv_payeename);
		tv_payeeno = (TextView) findViewById(R.id.payeeno);
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		
	}
	
	private void initData() {
		if(depart != null){
			// A null or empty field leaves whatever text the layout already gives that view,
			// instead of blanking it.
			if(!TextUtils.isEmpty(depart.getPayeeno())){
				tv_payeeno.setText(depart.getPayeeno());
			}
			if(!TextUtils.isEmpty(depart.getPayeename())){
				tv_payeename.setText(depart.getPayeename());
			}
			if(!TextUtils.isEmpty(depart.getContact())){
				tv_contact.setText(depart.getContact());
			}
			if(!TextUtils.isEmpty(depart.getTel())){
				tv_tel.setText(depart.getTel());
			}
			if(!TextUtils.isEmpty(depart.getFax())){
				tv_fax.setText(depart.getFax());
			}
			if(!TextUtils.isEmpty(depart.getProvince())){
				tv_province.setText(depart.getProvince());
			}
			if(!TextUtils.isEmpty(depart.getCity())){
				tv_city.setText(depart.getCity());
			}
			if(!TextUtils.isEmpty(depart.getDepartName())){
				tv_DepartName.setText(depart.getDepartName());
			}
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng pairs this onResume with the onPause below to time the session, so both calls must
		// stay in place.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
