/*
 * Shows a success or failure message for an upload, chosen by the isSuccess flag passed at
 * construction, with one OK button. setText swaps in the photo-deletion wording for the same flag.
 * The flag also decides what OK does, as described at the button handler.
 */
package com.valmetec.wuchat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valmetec.wuchat.R;
import com.valmetec.wuchat.activity.SceneDetailActivity;
import com.valmetec.wuchat.app.DemoApplication;

public class HintDialog extends Dialog implements View.OnClickListener {
    private Context activity;
    private TextView tvContent;
    /**
     * Set once in the constructor; it picks both the message text and the OK button's behaviour.
     */
    private boolean isSu = true;

    public HintDialog(Context activity, boolean isSuccess) {
        super(activity, R.style.Dialog);
        setContentView(R.layout.dialog_kq_result);

        isSu = isSuccess;
        this.activity = activity;

        initUI();
    }

    private void initUI() {

        Button button = (Button) findViewById(R.id.dialog_btn_ok);
        button.setOnClickListener(this);
        tvContent = (TextView) findViewById(R.id.dialog_content);

        if (isSu) {
            tvContent.setText("上传成功！");
        } else {
            tvContent.setText("上传失败，请重新上传！");
        }
    }

    /**
     * Call after construction; it overwrites the upload wording set in initUI, still choosing by
     * isSu.
     */
    public void setText(){
        if (isSu) {
            tvContent.setText("删除照片成功！");
        } else {
            tvContent.setText("删除照片失败，请重新删除！");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_ok:
                // On success OK sends the SceneDetailActivity.FLAG broadcast, closes, then calls
                // finishImgActivity. On failure it only closes.
                if (isSu) {
                    Intent intent = new Intent();
                    // Receivers get only the action and this fixed "data" extra, nothing about
                    // which upload or photo succeeded.
                    intent.putExtra("data", "123");
                    intent.setAction(SceneDetailActivity.FLAG);
                    activity.sendBroadcast(intent);
                    dismiss();
                    DemoApplication.getInstance().finishImgActivity();
                } else {
                    dismiss();
                }
                break;

            default:
                break;
        }
    }
}
