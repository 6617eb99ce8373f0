/*
 * Builds the business menu screen, which has two kinds of entries: six fixed buttons that open
 * native activities, and up to ten slots that are filled from a server list. onActivityCreated
 * runs initUI first, which registers the fixed buttons and fills the slot arrays, and then
 * initData, whose callback writes into those arrays, so that order must be kept. Each slot that
 * gets a server entry receives its own MyOnClickListener. That listener goes through otherGo,
 * which builds a web address and hands it to gotoWebViewActivity. The fixed buttons are dispatched
 * by view id in onClick.
 */
package com.valmetec.wuchat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetec.wuchat.R;
import com.valmetec.wuchat.activity.CaptureActivity;
import com.valmetec.wuchat.activity.DaiBanActivity;
import com.valmetec.wuchat.activity.DaiYueActivity;
import com.valmetec.wuchat.activity.PutInStoreroomListActivity;
import com.valmetec.wuchat.activity.SceneListActivity;
import com.valmetec.wuchat.activity.TaskActivity;
import com.valmetec.wuchat.activity.WebViewActivity;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.BusinessBean;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.logic.ImgFileListActivity;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.PictureUtil;
import com.valmetec.wuchat.utils.Setting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 菜单界面
 * 
 */
public class BusinessFragment extends Fragment implements View.OnClickListener{
	/**
	 * Array length for the slot arrays. Index 0 is never filled, so only indices 1 to 10 hold
	 * views.
	 */
	private final static int total = 11;
	/**
	 * Slot views indexed 1 to 10, filled in initUI. The server callback reads these entries, so
	 * they must be set before it runs.
	 */
	private RelativeLayout[] layout = new RelativeLayout[total];
	private TextView[] tvName = new TextView[total];
	private ImageView[] ivLogo = new ImageView[total];
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		 // Only inflates the layout here. getView() returns null until this method returns, so all
		 // findViewById lookups wait for onActivityCreated.
		 View view = inflater.inflate(R.layout.fragment_business, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI has to run before initData, because the data callback dereferences layout, tvName
		// and ivLogo entries that initUI assigns.
		initUI();
		initData();
	}

	/**
	 * 加载数据
	 */
	private void initData(){
		// Request parameters for the menu list. The company id and user uid come from saved
		// settings, the user id comes from the application's login name, and the mobile
		// credentials are encoded with DesJsUtil before sending.
		Map<String, String> paramMap = new HashMap<String, String>();
		Setting setting = new Setting(getActivity());
		String companyId = setting.getString("companyId");
		String userUid = setting.getString("userUid");
		paramMap.put("userUid", userUid);
		paramMap.put("mobileUserId", DesJsUtil.encode("admin"));
		paramMap.put("mobilePwd", DesJsUtil.encode("MOBILE_PASSWORD_PLACEHOLDER"));
		paramMap.put("userId", DemoApplication.getInstance().getUserName());
		paramMap.put("companyId", companyId);
		
		LoadDataFromServer task = new LoadDataFromServer(getActivity(), Constant.getDynamicAppUrl(),
				paramMap);
		
		// The request is asynchronous. The slots change only when onDataCallBack runs. On failure
		// the error is logged and the slots keep their layout defaults.
		task.getArrayData(new LoadDataFromServer.ArrayDataCallBack() {
			
			@Override
			public void onFailBack() {
				Log.e("BusinessFragment", "获取动态app失败");
			}
			
			@Override
			public void onDataCallBack(String jsonString) {
				 // If parsing returns null, nothing in the UI changes.
				 List<BusinessBean> list = DataParse.parseBusinessData(jsonString);
				 if(list == null){
					 return;
				 }
				 
				 for(int i = 0; i < list.size(); i++){
					 BusinessBean bb = list.get(i);
					 // 条目从下标1开始存放
					 if(i + 1 < total){
						 ivLogo[i+1].setVisibility(View.VISIBLE);
						 tvName[i+1].setVisibility(View.VISIBLE);
						 tvName[i+1].setText(bb.name);
						 // A new listener is bound to this entry's bean, so each slot opens its
						 // own item even though all of them share onClick.
						 layout[i+1].setOnClickListener(new MyOnClickListener(bb));
						
						 // If there is no image address, the logo is made visible without loading
						 // a picture into it.
						 if(!TextUtils.isEmpty(bb.imgUrl)){
							  PictureUtil.showUserAvatar(ivLogo[i+1], bb.imgUrl);
						 }
						 
					 }
				 }
			}
		});
		
	}
	
	/**
	 * 条目的监听器
	 *
	 *
	 */
	private class MyOnClickListener implements View.OnClickListener{
		private BusinessBean bean;
		
		public MyOnClickListener(BusinessBean bean){
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			otherGo(bean);
		}
		
	}
	
	/**
	 * 初始化控件
	 */
	private void initUI() {
		RelativeLayout layoutBtn;
		 // These six fixed buttons are registered with this fragment and handled by id in onClick.
		 // They are not part of the slot arrays.
		 layoutBtn = (RelativeLayout) getView().findViewById(R.id.fb_daiban);
		 layoutBtn.setOnClickListener(this);
		 layoutBtn = (RelativeLayout) getView().findViewById(R.id.fb_assignment);
		 layoutBtn.setOnClickListener(this);
		 layoutBtn = (RelativeLayout) getView().findViewById(R.id.fb_kaoqin);
		 layoutBtn.setOnClickListener(this);
		 layoutBtn = (RelativeLayout) getView().findViewById(R.id.fb_scene);
		 layoutBtn.setOnClickListener(this);
		 layoutBtn = (RelativeLayout) getView().findViewById(R.id.fb_ruku);
		 layoutBtn.setOnClickListener(this);
		 layoutBtn = (RelativeLayout) getView().findViewById(R.id.fb_daiyue);
		 layoutBtn.setOnClickListener(this);
		 
		 
		 // Slot views for indices 1 to 10 are only looked up here. Their click listeners are set
		 // later, per server item, in initData.
		 layout[1] = (RelativeLayout) getView().findViewById(R.id.fb_progress);
		 
		 layout[2] = (RelativeLayout) getView().findViewById(R.id.fb_news);
		 
		 layout[3] = (RelativeLayout) getView().findViewById(R.id.fb_contract);
		 
		 layout[4] = (RelativeLayout) getView().findViewById(R.id.fb_cost);
		 
		 layout[5] = (RelativeLayout) getView().findViewById(R.id.fb_income);
		 
		 layout[6] = (RelativeLayout) getView().findViewById(R.id.fb_paynent);
		 layout[7] = (RelativeLayout) getView().findViewById(R.id.fb_company);
		 layout[8] = (RelativeLayout) getView().findViewById(R.id.fb_8);
		 layout[9] = (RelativeLayout) getView().findViewById(R.id.fb_9);
		 layout[10] = (RelativeLayout) getView().findViewById(R.id.fb_10);
		 
		 tvName[1] = (TextView) getView().findViewById(R.id.tv1);
		 tvName[2] = (TextView) getView().findViewById(R.id.tv2);
		 tvName[3] = (TextView) getView().findViewById(R.id.tv3);
		 tvName[4] = (TextView) getView().findViewById(R.id.tv4);
		 tvName[5] = (TextView) getView().findViewById(R.id.tv5);
		 tvName[6] = (TextView) getView().findViewById(R.id.tv6);
		 tvName[7] = (TextView) getView().findViewById(R.id.tv7);
		 tvName[8] = (TextView) getView().findViewById(R.id.tv8);
		 tvName[9] = (TextView) getView().findViewById(R.id.tv9);
		 tvName[10] = (TextView) getView().findViewById(R.id.tv10);
		 ivLogo[1] = (ImageView) getView().findViewById(R.id.img1);
		 ivLogo[2] = (ImageView) getView().findViewById(R.id.img2);
		 ivLogo[3] = (ImageView) getView().findViewById(R.id.img3);
		 ivLogo[4] = (ImageView) getView().findViewById(R.id.img4);
		 ivLogo[5] = (ImageView) getView().findViewById(R.id.img5);
		 ivLogo[6] = (ImageView) getView().findViewById(R.id.img6);
		 ivLogo[7] = (ImageView) getView().findViewById(R.id.img7);
		 ivLogo[8] = (ImageView) getView().findViewById(R.id.img8);
		 ivLogo[9] = (ImageView) getView().findViewById(R.id.img9);
		 ivLogo[10] = (ImageView) getView().findViewById(R.id.img10);
		 
		 
	}
	
	/**
	 * 跳转到相应的页面
	 * @param bb
	 */
	private void otherGo(BusinessBean bb){
		// A null bean or an empty url means the click does nothing.
		if(bb == null || TextUtils.isEmpty(bb.url)){
			return;
		}
		Setting setting = new Setting(getActivity());
		// bb.url is appended directly after BASE_URL2 and followed by "&", so it is expected to
		// already carry a query string. The encoded mobile credentials and the saved company id
		// are added as extra parameters.
		String url = Constant.BASE_URL2 + bb.url + "&mobileUserId=" +DesJsUtil.encode("admin")
				+"&mobilePwd="+DesJsUtil.encode("MOBILE_PASSWORD_PLACEHOLDER");
				 String companyId = setting.getString("companyId");
				 url = url +"&companyId="+companyId;
		
		gotoWebViewActivity(url, bb.name);

	}

	@Override
	public void onClick(View v) {
		 // Routes by view id. The first six cases open native activities. The project case opens
		 // ImgFileListActivity with a fixed xmid extra. The remaining cases open fixed pages in
		 // WebViewActivity. Any unmatched id does nothing.
		 switch (v.getId()) {
		case R.id.fb_daiban://代办
			 gotoOtherActivity(DaiBanActivity.class);
			break;
		case R.id.fb_assignment://任务
			 gotoOtherActivity(TaskActivity.class);
			break;
		case R.id.fb_kaoqin://考勤
			 gotoOtherActivity(CaptureActivity.class);
			break;
		case R.id.fb_scene://现场
			 gotoOtherActivity(SceneListActivity.class);
			break;
		case R.id.fb_ruku://入库
			 gotoOtherActivity(PutInStoreroomListActivity.class);
			break;
		case R.id.fb_daiyue://待阅
			 gotoOtherActivity(DaiYueActivity.class);
			break;
		case R.id.fb_progress://项目
			 Intent intent = new Intent();
			 intent.setClass(getActivity(), ImgFileListActivity.class);
			 intent.putExtra("xmid", "111");
			 startActivity(intent);
			 
			break;
		case R.id.fb_news://新闻
			String url = "http://platform.example:43904/Platform/mobile/jqueryMobileAction!newsList.action?companyId=00004&page=1&pageSize=20&mobileUserId=MOBILE_USER_ID_PLACEHOLDER&mobilePwd=MOBILE_PWD_PLACEHOLDER";
			 gotoWebViewActivity(url, "新闻");
			break;
		case R.id.fb_contract://合同
			 gotoWebViewActivity("http://m.baidu.com", "合同");
			break;
		case R.id.fb_cost://成本
			 gotoWebViewActivity("http://m.baidu.com", "成本");
			break;
		case R.id.fb_income://收入
			 gotoWebViewActivity("http://m.baidu.com", "收入");
			break;
		case R.id.fb_paynent://付款
			 gotoWebViewActivity("http://m.baidu.com", "付款");
			break;
		case R.id.fb_company://公司
			 gotoWebViewActivity("http://m.baidu.com", "公司");
			break;

		default:
			break;
		}
	}
	
	 /**
	  * Starts the given activity class with an empty intent. No extras are passed.
	  */
	 private void gotoOtherActivity(final Class<?> clazz){
	    	Intent intent = new Intent();
			intent.setClass(getActivity(), clazz);
			startActivity(intent);
	    }
	    
	/**
	 * Opens WebViewActivity with the address and title as extras. TYPE is always false on this
	 * screen.
	 */
	private void gotoWebViewActivity(String url, String title) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), WebViewActivity.class);
		intent.putExtra(WebViewActivity.URL, url);
		intent.putExtra(WebViewActivity.TITLE, title);
		intent.putExtra(WebViewActivity.TYPE, false);
		startActivity(intent);
	}
}
