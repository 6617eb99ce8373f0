/*
 * Edits an existing task: it shows the TaskBean's title and detail, lets the user change the
 * detail text and pick a progress value from a spinner, and posts the change to the add-task URL
 * with type "updateTask". OK with empty text shows a toast; otherwise a progress dialog appears
 * and gotoChange builds the request from stored settings plus getJsonArray's one-element array. A
 * successful reply runs the optional onTaskInterface callback and closes the dialog; a failed one
 * leaves it open for another try. The progress dialog is cancelled on both the reply and the
 * network-failure path.
 */
package com.valmetec.wuchat.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.TaskBean;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.Setting;

import java.util.HashMap;
import java.util.Map;

public class TaskOperationDialog extends Dialog {
    private Context mContext;
    private TextView tvTitle;
    private EditText etFeedback;
    private Spinner spinner;
    private TaskBean bean;
    private ProgressDialog dialog;
    /**
     * Progress text sent as "bl": it starts as bean.progress and then follows the spinner.
     */
    private String percent;

    private onTaskInterface callBack;

    public TaskOperationDialog(Context context, TaskBean bean, onTaskInterface taskInterface) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_daiban_details);

        this.bean = bean;
        this.callBack = taskInterface;
        mContext = context;
        // Created once and reused, so repeated OK presses show the same progress dialog.
        dialog = new ProgressDialog(context);
        initView();
        // initView must run first, because initData writes into the views it looks up.
        initData();
    }

    private void initView() {
        etFeedback = findViewById(R.id.task_feedback);
        spinner = findViewById(R.id.spinner);
        tvTitle = findViewById(R.id.title);
        Button button = findViewById(R.id.dialog_btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etFeedback.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showMToast("任务内容不能为空");
                    return;
                }
                dialog.setMessage("正在修改...");
                dialog.show();
                gotoChange(content);
            }
        });
    }

    private void initData() {
        tvTitle.setText(bean.title);
        etFeedback.setText(bean.taskDetail);
        // bean.progress must not be null. A value outside the listed strings leaves the spinner at
        // its default position.
        percent = bean.progress;

        // Matching is exact string equality: "30.0" selects position 2, while "30" matches no
        // branch.
        if (percent.equals("0.0")) {
            spinner.setSelection(0);
        } else if (percent.equals("10.0")) {
            spinner.setSelection(1);
        } else if (percent.equals("30.0")) {
            spinner.setSelection(2);
        } else if (percent.equals("50.0")) {
            spinner.setSelection(3);
        } else if (percent.equals("80.0")) {
            spinner.setSelection(4);
        } else if (percent.equals("100.0")) {
            spinner.setSelection(5);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Spinner fires this for the initial selection too, so percent soon holds the
                // entry's text rather than bean.progress.
                percent = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void gotoChange(String data) {
        Map<String, String> map = new HashMap<>();
        Setting setting = new Setting(mContext);
        String userName = setting.getString("userName");
        String companyId = setting.getString("companyId");
        // The userId sent is the application's user name; getJsonArray also uses it as addName.
        String userId = DemoApplication.getInstance().getUserName();
        String userUid = setting.getString("userUid");

        map.put("userUid", userUid);
        map.put("mobileUserId", DesJsUtil.encode("admin"));
        map.put("mobilePwd", DesJsUtil.encode("<mobile-password>"));
        map.put("userId", userId);
        map.put("companyId", companyId);
        map.put("type", "updateTask");
        map.put("taskId", bean.taskId);
        // Becomes an empty string if getJsonArray hit an exception while building the array.
        map.put("jsonArray", getJsonArray(userName, userId, companyId, data));

        LoadDataFromServer task = new LoadDataFromServer(mContext,
                Constant.getAddTaskUrl(), map);
        task.getData(new LoadDataFromServer.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {
                // DataParse.parseData judges the reply; only success runs the callback and closes,
                // so after a failure the user can edit and retry.
                boolean isSuccess = DataParse.parseData(data);
                if (isSuccess) {
                    showMToast("修改任务成功！");
                    if (callBack != null)
                        callBack.onCallBack();
                    dismiss();
                } else {
                    showMToast("修改任务失败！");
                }
                // Runs after dismiss on the success path too, so the progress dialog closes
                // whatever the outcome.
                dialog.cancel();
            }

            @Override
            public void onFailBack() {
                dialog.cancel();
            }
        });
    }

    /**
     * Builds a one-element JSON array with the task's dates, participants and title, the new
     * detail text as "task", progress as "bl", and the submitter's id, name and company. Returns
     * "" if building fails.
     */
    private String getJsonArray(String userName, String userId, String companyId, String data) {
        String jsonArray = "";
        try {
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("buildDate", bean.buildDate);
            obj.put("kssj", bean.startDate);
            obj.put("jssj", bean.endDate);
            obj.put("cyz_CN", bean.name);
            obj.put("cyz", bean.nameNumber);
            obj.put("title", bean.title);
            obj.put("task", data);
            obj.put("bl", percent);
            obj.put("addName", userId);
            obj.put("addName_CN", userName);
            obj.put("company", companyId);

            array.add(obj);
            Log.e("修改任务", array.toString());
            jsonArray = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    private void showMToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public interface onTaskInterface {
        void onCallBack();
    }
}
