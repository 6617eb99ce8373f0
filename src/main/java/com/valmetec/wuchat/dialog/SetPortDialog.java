/*
 * Lets the user edit the server address kept in Constant: the field is prefilled with
 * Constant.BASE_URL2, and OK passes the trimmed text to Constant.setBaseUrl and closes. Blank
 * input shows a toast and keeps the dialog open.
 */
package com.valmetec.wuchat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valmetec.wuchat.R;
import com.valmetec.wuchat.app.Constant;

public class SetPortDialog extends Dialog implements View.OnClickListener {
    private EditText etPort;
    private Button btnSet;
    private Context mContext;

    public SetPortDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_set_port);
        mContext = context;

        etPort = (EditText)findViewById(R.id.task_feedback);
        btnSet = (Button)findViewById(R.id.dialog_btn_ok);
        btnSet.setOnClickListener(this);
        etPort.setText(Constant.BASE_URL2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_ok:
                String port = etPort.getText().toString().trim();
                if (TextUtils.isEmpty(port)) {
                    Toast.makeText(mContext, "端口不能为空！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // No format check runs here; any non-blank text typed is handed to
                // Constant.setBaseUrl.
                Constant.setBaseUrl(port);
                dismiss();
                break;
            default:
                break;
        }
    }

}
