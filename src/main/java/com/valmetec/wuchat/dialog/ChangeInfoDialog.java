/*
 * Shows a dialog with a title, one text field and cancel/submit buttons, and hands the trimmed
 * entered text to a ChangeCallBack. setText fills the title and the field's hint, not its text, so
 * the field starts empty. Submit with blank input shows a toast and stays open; otherwise it calls
 * the callback, if one was given, and closes. Cancel just closes.
 */
package com.valmetec.wuchat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.wuchat.R;

public class ChangeInfoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tvTitle;
    private EditText etContent;
    private Button btnCancle;
    private Button btnOk;
    private ChangeCallBack callBack;

    public ChangeInfoDialog(Context context, ChangeCallBack callBack) {
        // setContentView has to run before initUI, because the findViewById lookups there search
        // this layout.
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_userinfo_change);
        mContext = context;
        this.callBack = callBack;
        initUI();
    }

    private void initUI() {
        tvTitle = (TextView) findViewById(R.id.custom_title);
        etContent = (EditText) findViewById(R.id.custom_mark_edit);
        btnCancle = (Button) findViewById(R.id.custom_btn_cancel);
        btnCancle.setOnClickListener(this);
        btnOk = (Button) findViewById(R.id.custom_btn_submit);
        btnOk.setOnClickListener(this);
    }

    public void setText(String title, String content) {
        tvTitle.setText(title);
        etContent.setHint(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_btn_cancel:
                dismiss();
                break;
            case R.id.custom_btn_submit:
                // Trimming means input made only of spaces counts as empty and is rejected.
                String strContent = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(strContent)) {
                    Toast.makeText(mContext, "请输入内容，不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (callBack != null)
                    callBack.onCallBack(strContent);
                dismiss();
                break;
        }
    }

    public interface ChangeCallBack {
        void onCallBack(String data);
    }
}
