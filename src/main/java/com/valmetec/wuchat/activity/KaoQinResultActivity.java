/*
 * Shows the outcome of a punch-in (打卡) attempt passed in through the intent, and lets the user
 * leave or retry. onCreate reads the success flag and an optional error text before initUI builds
 * the message, so that order matters. On failure the OK button opens CaptureActivity for another
 * attempt and closes this screen. On success, or when back is tapped, it only finishes.
 */
package com.valmetec.wuchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.wuchat.R;
import com.umeng.analytics.MobclickAgent;

public class KaoQinResultActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    /**
     * This is the intent key for the success flag. A missing extra reads as false, so callers must
     * set it for success to show.
     */
    public final static String ISSUCCESS = "issuccess";
    private boolean isSu = true;

    private String errorMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqi_result);
        mContext = this;
        isSu = getIntent().getBooleanExtra(ISSUCCESS, false);
        // The error text is read from the key "string". If it is null or empty, initUI falls back
        // to the generic failure message.
        errorMsg = getIntent().getStringExtra("string");
        initUI();
    }

    private void initUI() {
        TextView name = (TextView) findViewById(R.id.name);
        name.setText("结果");

        ImageView imageBack = (ImageView) findViewById(R.id.iv_back);
        imageBack.setOnClickListener(this);

        Button button = (Button) findViewById(R.id.dialog_btn_ok);
        button.setOnClickListener(this);

        TextView tvContent = (TextView) findViewById(R.id.dialog_content);
        if (isSu) {
            tvContent.setText("打卡成功！");
        } else {
			if(TextUtils.isEmpty(errorMsg)){
				tvContent.setText("打卡失败，请重新打卡！");
			}else{
				tvContent.setText(errorMsg);
			}
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.dialog_btn_ok:
                if (isSu) {
                    finish();
                } else {
                    // Retrying starts a fresh capture screen and then finishes this one, so back
                    // does not return to the failed result.
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    startActivity(intent);
                    finish();
                }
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
