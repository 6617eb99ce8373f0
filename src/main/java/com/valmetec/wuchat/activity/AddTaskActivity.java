/*
 * Lets the user create a task, or edit or delete an existing one, by posting form data to the URL
 * from Constant.getAddTaskUrl(). The intent's "type" extra picks the mode: ADD starts with empty
 * fields, while CHANGE fills them from a TaskBean and shows the progress spinner and the delete
 * button. Tapping the responsible-person field opens SelectContactListActivity, and its result
 * fills the name field and strZRUserId. On save, judgeNotNull validates the form and caches the
 * field texts, then setAddTask wraps those cached values in a one-element JSON array and posts it.
 * On success the screen returns RESULT_OK and closes.
 */
package com.valmetec.wuchat.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valmetec.wuchat.DepartmentStaff;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.TaskBean;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DateTimePickDialogUtil;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.GetDateUtils;
import com.valmetec.wuchat.utils.Setting;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加或者修改任务
 *
 */
public class AddTaskActivity extends Activity implements View.OnClickListener {
	
	private Spinner spinner;
	private TextView tvAddDate;
	private TextView tvStartDate;
	private TextView tvEndDate;
	
	private EditText etTaskName;
	
	private TextView etZRName;
	
	private EditText etTaskDescri;
	private LinearLayout biliLayout;
	
	private String strTaskName;
	private String strZRName;
	private String strEndDate;
	private String strTaskDescri;
	
	private String strStartDate;
	
	/**
	 * Sent as "bl". It stays "0" until the spinner reports a selection, then holds that item's
	 * text.
	 */
	private String taskBili = "0";
	
	/**
	 * Start value for the date pickers. onCreate replaces it with the current time, formatted by
	 * GetDateUtils.TYPE2, before any picker can open.
	 */
	private String initStartDateTime = "2015-07-08"; // 初始化开始时间
	
	private ProgressDialog progressDialog;
	
	private Context mContext;
	
	//请求添加或修改任务   包含的字段
	public static final String TYPE = "type";
	public static final int ADD = 0;
	public static final int CHANGE = 1;
	/**
	 * Read once from the intent in initIntent. initUI, the date clicks, the save request and the
	 * result toasts all branch on it.
	 */
	private int nowType = ADD;  //当前是添加任务还是更改任务
	
	/**
	 * Set only in CHANGE mode, from the TaskBean, and sent with both updateTask and delTask. In
	 * ADD mode it stays null.
	 */
	private String taskId;   //修改任务时 传递这个参数
	
	private TaskBean taskBean;
	
	//判断是否要删除了的按钮
	private boolean isOk = false;
	
	/**
	 * Comma-separated ids of the chosen people, in the same order as the names shown in etZRName.
	 * Sent as "cyz".
	 */
	private String strZRUserId;  //责任人 ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_add_task);
		initStartDateTime = GetDateUtils.getAutoNowTime(GetDateUtils.TYPE2);
		// initIntent has to run first, because initUI reads nowType and taskBean to choose the
		// titles, visibility and starting values.
		initIntent();
		initUI();
		initData();
	}
	
	private void initIntent() {
		nowType = getIntent().getIntExtra(TYPE, ADD);
		if(nowType == CHANGE){
			taskBean = (TaskBean)getIntent().getSerializableExtra("data");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked. The only child started for a result here is
		// SelectContactListActivity, so a RESULT_OK is treated as a list of picked staff.
		switch (resultCode) {
		case RESULT_OK:
	           List<DepartmentStaff> deList =(List<DepartmentStaff>)data.getSerializableExtra("data");
	           if(deList != null){
	        	   StringBuilder builder1 = new StringBuilder();
	        	   StringBuilder builder2 = new StringBuilder();
	        	   // Builds the names and the ids in parallel, with a comma after every entry
	        	   // except the last. For example, staff (A, 11) and (B, 12) give "A,B" and
	        	   // "11,12". An empty list gives two empty strings.
	        	   for (int i = 0; i < deList.size(); i++) {
					DepartmentStaff staff = deList.get(i);
					String userName = staff.getUserName();
					String userId = staff.getUserId();
					if(i== deList.size() -1){
						builder1.append(userName);
						builder2.append(userId);
					}else{
						builder1.append(userName).append(",");
						builder2.append(userId).append(",");
					}
				}
	        	   strZRUserId = builder2.toString();
	        	   etZRName.setText(builder1.toString());
	        	   Log.e("strZRUserId", strZRUserId);
	           }
			break;
		default:
			break;
		}
	}
	
	private void initUI() {
		TextView tvTitle = (TextView) findViewById(R.id.name);
		ImageView backImage = (ImageView) findViewById(R.id.iv_back);
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		biliLayout =(LinearLayout) findViewById(R.id.task_bili);  //设置进度spiner的界面
		progressDialog = new ProgressDialog(mContext); //进度框
		spinner = (Spinner) findViewById(R.id.spinner); //进度spinner控件
		tvAddDate = (TextView) findViewById(R.id.add_date);
		tvAddDate.setOnClickListener(this);
		tvStartDate = (TextView) findViewById(R.id.begin_date);
		tvStartDate.setOnClickListener(this);
		tvEndDate = (TextView) findViewById(R.id.end_date);
		tvEndDate.setOnClickListener(this);
		
		etTaskName = (EditText) findViewById(R.id.change_old_back);  //任务名称
		etZRName = (TextView) findViewById(R.id.change_agin_new_bandcard_address);  //责任人
		etZRName.setOnClickListener(this);
		etTaskDescri = (EditText) findViewById(R.id.et_miaosu);  //任务的描述
		
		Button btnAddTask = (Button) findViewById(R.id.change_bandcard_btn_ok);
		btnAddTask.setOnClickListener(this);
		
		Button btnDeleteTask = (Button) findViewById(R.id.delete_task);
		btnDeleteTask.setOnClickListener(this);
		
		switch (nowType) {
		case ADD:
			tvTitle.setText("添加新任务");
			btnAddTask.setText("保存");
			btnDeleteTask.setVisibility(View.GONE);
			biliLayout.setVisibility(View.GONE);  //添加任务时不显示进度
			break;
		case CHANGE:
			tvTitle.setText("修改任务");
			btnAddTask.setText("修改任务");
			btnDeleteTask.setVisibility(View.VISIBLE);
			biliLayout.setVisibility(View.VISIBLE);   //修改任务时显示进度
			// If no TaskBean was passed, the CHANGE screen stays empty and taskId stays null.
			if(taskBean != null){
				strZRUserId = taskBean.nameNumber;  //责任人ID  修改任务时上传
				taskId = taskBean.taskId;
				
				etTaskName.setText(taskBean.title);
				etZRName.setText(taskBean.name);
				tvAddDate.setText(taskBean.buildDate);  //添加时间
				tvStartDate.setText(taskBean.startDate);  //开始
				tvEndDate.setText(taskBean.endDate);  //结束时间
				etTaskDescri.setText(taskBean.taskDetail); //任务描述
				
				// Maps the stored progress text to a spinner position: "0.0"→0, "10.0"→1,
				// "30.0"→2, "50.0"→3, "80.0"→4, "100.0"→5. Any other text leaves the spinner where
				// it was. progress must not be null, since equals is called on it.
				String bili = taskBean.progress;
				if(bili.equals("0.0")){
					spinner.setSelection(0);
				}else if(bili.equals("10.0")){
					spinner.setSelection(1);
				}else if(bili.equals("30.0")){
					spinner.setSelection(2);
				}else if(bili.equals("50.0")){
					spinner.setSelection(3);
				}else if(bili.equals("80.0")){
					spinner.setSelection(4);
				}else if(bili.equals("100.0")){
					spinner.setSelection(5);
				}
				
			}
			break;
		}
		
	}
	
	private void initData() {
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The item's text is stored verbatim, so the server receives exactly the strings
				// the spinner entries hold.
				String str = parent.getItemAtPosition(position).toString();
				taskBili = str;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * 点击添加任务时  判断数据是否为空
	 * @return
	 */
	private boolean judgeNotNull() {
		// Besides checking the form, this stores the five field texts in the str* fields.
		// getJsonArray reads those fields, so this must run before setAddTask. Fields are checked
		// in a fixed order and only the first empty one is reported. The add date is not checked.
		boolean flag = false;
		strTaskName = etTaskName.getText().toString();
		strZRName = etZRName.getText().toString();
		strEndDate = tvEndDate.getText().toString();
		strTaskDescri = etTaskDescri.getText().toString();
		strStartDate = tvStartDate.getText().toString();
		
		if(TextUtils.isEmpty(strTaskName)){
			showMToast("任务名称不能为空！");
		}else if(TextUtils.isEmpty(strZRName)){
			showMToast("责任人不能为空！");
		}else if(TextUtils.isEmpty(strEndDate)){
			showMToast("结束时间不能为空！");
		}else if(TextUtils.isEmpty(strTaskDescri)){
			showMToast("任务描述不能为空！");
		}else if(TextUtils.isEmpty(strStartDate)){
			showMToast("开始时间不能为空！");
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 添加任务
	 */
	private void setAddTask() {
		Map<String, String> mapData = new HashMap<String, String>();
		Setting setting = new Setting(mContext);
		String userName = setting.getString("userName");
		String companyId = setting.getString("companyId");
		// userName, companyId and userUid come from Setting, while the value sent as "userId" is
		// DemoApplication's getUserName().
		String userId = DemoApplication.getInstance().getUserName();
		String userUid = setting.getString("userUid");
		
		mapData.put("mobileUserId", DesJsUtil.encode("YOUR_MOBILE_USER_ID"));
		mapData.put("mobilePwd", DesJsUtil.encode("YOUR_MOBILE_PWD"));
		mapData.put("userId", userId);
		mapData.put("companyId", companyId);
		mapData.put("userUid", userUid);
		
		// Insert and update differ only in "type" and, for an update, the extra taskId.
		if(nowType == ADD){  //添加任务是type为insertTask
			mapData.put("type", "insertTask");
		}else{  //修改任务时为updateTask
			mapData.put("type", "updateTask");
			mapData.put("taskId", taskId);
		}
		
		String addTaskJson = getJsonArray(userName,userId,companyId);  //添加任务的json格式
		mapData.put("jsonArray", addTaskJson);
		LoadDataFromServer loadData = new LoadDataFromServer(mContext,
				Constant.getAddTaskUrl(), mapData);
		loadData.getData(new LoadDataFromServer.DataCallBack() {
			
			@Override
			public void onDataCallBack(JSONObject data) {
				// DataParse.parseData decides whether the server accepted the request. On success
				// the screen finishes before the dialog is cancelled. On failure it stays open so
				// the user can retry.
				boolean flag = DataParse.parseData(data);
				if(flag){
					if(nowType == ADD){
						showMToast("添加任务成功！");
					}else{
						showMToast("修改任务成功！");
					}
					finishClass();
				}else{
					if(nowType == ADD){
						showMToast("添加任务失败！");
					}else{
						showMToast("修改任务失败！");
					}
				}
				progressDialog.cancel();
			}
			
			@Override
			public void onFailBack() {
				// A transport failure only dismisses the dialog and shows no toast.
				progressDialog.cancel();
			}
		});
	}
	
	/**
	 * Builds a JSON array holding one object with the task fields. The values come from the str*
	 * fields cached by judgeNotNull and from taskBili, except buildDate, which is read straight
	 * from tvAddDate. If anything throws, the empty string is returned and still posted as
	 * "jsonArray".
	 */
	private String getJsonArray(String userName, String userId,String companyId) {
		String jsonArrays = "";
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();// 放数据的时候，都是在这一个jsonObject中
			
			jsonObject.put("buildDate", tvAddDate.getText().toString());
			jsonObject.put("kssj", strStartDate);
			jsonObject.put("jssj", strEndDate);
			jsonObject.put("cyz_CN", strZRName); //人的名字
			jsonObject.put("cyz", strZRUserId); //人的ID
			jsonObject.put("title", strTaskName); //任务名称
			jsonObject.put("task", strTaskDescri);
			jsonObject.put("bl", taskBili);
			jsonObject.put("addName", userId);
			jsonObject.put("addName_CN", userName);
			jsonObject.put("company", companyId);
			jsonArray.add(jsonObject);
			Log.e("添加or修改任务", jsonArray.toString());
			jsonArrays = jsonArray.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArrays;
	}
	
	/**
	 * 删除任务
	 */
	private void deleteTask() {
		// Unlike saving, where onClick shows the dialog, delete shows its own dialog here.
		progressDialog.setMessage("正在删除任务");
		progressDialog.show();
		Map<String, String> mapData = new HashMap<String, String>();
		Setting setting = new Setting(mContext);
		String companyId = setting.getString("companyId");
		String userId = DemoApplication.getInstance().getUserName();
		String userUid = setting.getString("userUid");
		
		mapData.put("userUid", userUid);
		mapData.put("mobileUserId", DesJsUtil.encode("YOUR_MOBILE_USER_ID"));
		mapData.put("mobilePwd", DesJsUtil.encode("YOUR_MOBILE_PWD"));
		mapData.put("userId", userId);
		mapData.put("companyId", companyId);
		mapData.put("type", "delTask");
		mapData.put("taskId", taskId);
		LoadDataFromServer loadData = new LoadDataFromServer(mContext,
				Constant.getAddTaskUrl(), mapData);
		loadData.getData(new LoadDataFromServer.DataCallBack() {
			
			@Override
			public void onDataCallBack(JSONObject data) {
				boolean flag = DataParse.parseData(data);
				// The dialog is cancelled before the result is handled, so it closes whether or
				// not the delete succeeded.
				progressDialog.cancel();
				if(flag){
					showMToast("删除任务成功！");
					finishClass();
				}else{
					showMToast("删除任务失败！");
				}
			}
			
			@Override
			public void onFailBack() {
				progressDialog.cancel();
			}
		});
	}
	
	private void finishClass() {   //通知Activity的界面更新
		// The intent carries no extras. The RESULT_OK code is what tells the calling screen to
		// refresh.
		Intent it = new Intent(mContext, TaskActivity.class);
		setResult(RESULT_OK, it);
		finish();
	}
	
	private void showMToast(String str){
		Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_agin_new_bandcard_address:
			Intent it = new Intent(mContext,SelectContactListActivity.class);
			// The request code 1 is not checked in onActivityResult.
			startActivityForResult(it, 1);
			break;
		case R.id.add_date:
			// Date pickers open only in ADD mode. In CHANGE mode the dates loaded from the
			// TaskBean cannot be changed on this screen.
			if (nowType == ADD) {
				DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(
						AddTaskActivity.this, initStartDateTime);
				dateTimePickDialog.dateTimePickDialog(tvAddDate);
			}
			break;
		case R.id.begin_date:
			if (nowType == ADD) {
				DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(
						AddTaskActivity.this, initStartDateTime);
				dateTimePickDialog.dateTimePickDialog(tvStartDate);
			}
			break;
		case R.id.end_date:
			if (nowType == ADD) {
				DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(
						AddTaskActivity.this, initStartDateTime);
				dateTimePickDialog.dateTimePickDialog(tvEndDate);
			}
			break;
		case R.id.change_bandcard_btn_ok:   //添加任务 或 修改任务
			// The dialog is shown only after validation passes, so a failed check leaves no dialog
			// on screen.
			if(judgeNotNull()){
				if(nowType == ADD){
					progressDialog.setMessage("正在添加任务");
				}else{
					progressDialog.setMessage("正在修改任务");
				}
				progressDialog.show();
				setAddTask();
			}
			break;
		case R.id.delete_task:   //删除任务
			if(isOk){
				deleteTask();
			}else{
				isOk = true;
				showMToast("确定要删除此任务吗？再按一次删除");
			}
			break;
		}
	}

	public void onResume() {
		// Umeng pairs this call with MobclickAgent.onPause below to time each visit.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
