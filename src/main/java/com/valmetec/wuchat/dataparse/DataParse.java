/*
 * Converts server responses, given either as JSON text or as fastjson objects already parsed, into
 * the app's bean objects. There is one static method per kind of response, and no state is shared
 * between calls. Most methods follow one pattern: blank text or a null object returns null, a
 * top-level array is walked, and each element's fields are copied by key into a new bean, with
 * nested "children" arrays becoming sub-lists. Apart from parseData, every method catches its own
 * exceptions; parseLogin then returns its bean as far as it was filled, and the others return null
 * rather than a partial result. parseLogin also writes the logged-in user's fields into Setting.
 */
package com.valmetec.wuchat.dataparse;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.AboutUnitBean;
import com.valmetec.wuchat.bean.AboutUnitBean.CompanyBean;
import com.valmetec.wuchat.bean.AboutUnitBean.DepartBean;
import com.valmetec.wuchat.bean.BackBean;
import com.valmetec.wuchat.bean.BusinessBean;
import com.valmetec.wuchat.bean.DaiBan;
import com.valmetec.wuchat.bean.DaiBan.DaiBanDetail;
import com.valmetec.wuchat.bean.DepartmentBean;
import com.valmetec.wuchat.bean.DepartmentBean.StaffBean;
import com.valmetec.wuchat.bean.KaoQin;
import com.valmetec.wuchat.bean.LoginBean;
import com.valmetec.wuchat.bean.ScenBean;
import com.valmetec.wuchat.bean.ScenBean.ScenBeanDetail;
import com.valmetec.wuchat.bean.SceneDetailBean;
import com.valmetec.wuchat.bean.StoreroomBean;
import com.valmetec.wuchat.bean.StoreroomImgBean;
import com.valmetec.wuchat.bean.SystemInfoBean;
import com.valmetec.wuchat.bean.TaskBean;
import com.valmetec.wuchat.bean.UserInfoBean;
import com.valmetec.wuchat.utils.Setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据解析类
 *
 */
public class DataParse {

	/**
	 * Gates the printStackTrace call in the catch blocks below; since it is a compile-time true
	 * constant, stack traces are printed whenever an exception is caught.
	 */
	public static final boolean IS_DEBUG = true;
	
	/**
	 * Builds a LoginBean from a login response, starting from a failed state with empty msg, so a
	 * null object still returns a usable bean. On success the msg field is itself JSON text
	 * holding the user's details: it is parsed again and each value, defaulting to empty text, is
	 * saved into Setting under the same key name. The password is only returned on the bean and
	 * not saved there. On failure msg carries the server's message.
	 */
	public static LoginBean parseLogin(JSONObject mObject) {
		LoginBean bean = new LoginBean();
		bean.isSuccess = false;
		bean.msg = "";
		try {
			if(mObject!=null){
				bean.isSuccess = mObject.getBoolean("success");
				if(bean.isSuccess){
					bean.msg = mObject.getString("msg"); // 用户的信息
					// The inner text is parsed with org.json rather than fastjson. If it is not
					// valid object text the constructor throws, and because isSuccess was already
					// set to true, the caller receives a bean reporting success with pwd never
					// set.
					final org.json.JSONObject mDataObject = new org.json.JSONObject(bean.msg);
					String companyId = mDataObject.optString("companyId", "");
					String companyUid = mDataObject.optString("companyUid", "");
					String userName = mDataObject.optString("userName", "");
					String pwd = mDataObject.optString("pwd", "");
					String departName = mDataObject.optString("departName", "");
					String departId = mDataObject.optString("departId", "");
					String subCompanyId = mDataObject.optString("subCompanyId", "");
					String roles = mDataObject.optString("roles", "");
					String userLevel = mDataObject.optString("userLevel", "");
					String userUid = mDataObject.optString("userUid", "");
					// Each key is written with its optString value, so a field absent from the
					// response is stored as an empty string.
					Setting setting = new Setting(DemoApplication.getApplication());
					setting.putString("companyId", companyId);
					setting.putString("companyUid", companyUid);
					setting.putString("userName", userName);
					setting.putString("departName", departName);
					setting.putString("departId", departId);
					setting.putString("subCompanyId", subCompanyId);
					setting.putString("roles", roles);
					setting.putString("userLevel", userLevel);
					setting.putString("userUid", userUid);
					bean.pwd = pwd;
				}else{
					bean.msg = mObject.getString("msg");
				}
				// 成功时的 msg 含有密码，不写入日志
				Log.e("登录状态", (bean.isSuccess ? "success" : bean.msg)+"-1");
			}
		} catch (Exception e) {
			if (IS_DEBUG)
				e.printStackTrace();
		}
		return bean;
	}
	/**
	 * 解析待办数据
	 * @param json
	 * @return
	 */
	public static List<DaiBan> parseDaiBanData(String json){
		// Returns null for blank text or any parse error, while the text "[]" yields an empty
		// list. Each top-level element is one process definition, and its "children" array holds
		// that process's pending items.
		List<DaiBan> list = null;
		try {
			if(TextUtils.isEmpty(json)){
				return null;
			}
			Log.e("解析待办", json);
			list =new ArrayList<DaiBan>();
			JSONArray jsonArray = JSONObject.parseArray(json);
			for(int i=0;i<jsonArray.size();i++){
				DaiBan daiBan = new DaiBan();
				JSONObject object = jsonArray.getJSONObject(i);
				String PROC_DEF_ID = object.getString("PROC_DEF_ID_");
				String PROC_DEF_NAME = object.getString("PROC_DEF_NAME_");
				daiBan.processName = PROC_DEF_NAME;
				daiBan.PROC_DEF_ID = PROC_DEF_ID;
				JSONArray childrenArray = object.getJSONArray("children");
				// When an element has no children array, daiBan.list is not assigned here, so
				// callers must handle a DaiBan without a detail list.
				if(childrenArray!=null){
					List<DaiBanDetail> detailList = new ArrayList<>();
					for(int j=0;j<childrenArray.size();j++){
						DaiBanDetail detailBean = new DaiBanDetail();
						JSONObject detailObject = childrenArray.getJSONObject(j);
						String SUBJECT = detailObject.getString("SUBJECT");
						String name = detailObject.getString("NAME_");
						String task_def_key = detailObject.getString("TASK_DEF_KEY_");
						// The child's own PROC_DEF_ID_ is kept as PROC_DEF_ID2, next to the
						// parent's PROC_DEF_ID on the enclosing DaiBan.
						String PROC_DEF_ID2 = detailObject.getString("PROC_DEF_ID_");
						String BUSINESS_KEY = detailObject.getString("BUSINESS_KEY_");
						String ID = detailObject.getString("ID_");
						String CREATE_TIME = detailObject.getString("CREATE_TIME_");
						String PROC_DEF_NAME_ = detailObject.getString("PROC_DEF_NAME_");
						String PROC_INST_ID_ = detailObject.getString("PROC_INST_ID_");
						// fastjson's getString returns null for an absent key, so missing keys
						// only leave null fields. A malformed element, by contrast, throws and the
						// whole call returns null.
						String url = detailObject.getString("url");
						detailBean.subject =  SUBJECT;
						detailBean.name = name;
						detailBean.task_def_key = task_def_key;
						detailBean.PROC_DEF_ID2 = PROC_DEF_ID2;
						detailBean.BUSINESS_KEY = BUSINESS_KEY;
						detailBean.ID = ID;
						detailBean.CREATE_TIME = CREATE_TIME;
						detailBean.PROC_DEF_NAME_ = PROC_DEF_NAME_;
						detailBean.PROC_INST_ID_ = PROC_INST_ID_;
						detailBean.url = url;
						detailList.add(detailBean);
					}
					daiBan.list = detailList;
				}
				list.add(daiBan);
			}
		} catch (Exception e) {
			if (IS_DEBUG)
				e.printStackTrace();
			// A failure in any element discards every element already parsed, so the caller never
			// sees a partial list.
			return null;
		}
		return list;
	}
	/**
	 * 解析现场列表
	 * @param json
	 * @return
	 */
	public static List<ScenBean> parseScenListData(String json){
		// Same two-level shape as parseDaiBanData. Top-level id, tzbh and tzmc go to id, year and
		// scenName; each child's id, xmmc and xmid go to id, subName and subId. An element without
		// children leaves list unassigned.
		List<ScenBean> list = null;
		try {
			if(TextUtils.isEmpty(json)){
				return null;
			}
			Log.e("解析现场List", json);
			list =new ArrayList<ScenBean>();
			JSONArray jsonArray = JSONObject.parseArray(json);
			for(int i=0;i<jsonArray.size();i++){
				ScenBean scBean = new ScenBean();
				JSONObject object = jsonArray.getJSONObject(i);
				String id = object.getString("id");
				String year = object.getString("tzbh");
				String sceName = object.getString("tzmc");
				scBean.id = id;
				scBean.year = year;
				scBean.scenName = sceName;
				JSONArray childrenArray = object.getJSONArray("children");
				if(childrenArray!=null){
					List<ScenBeanDetail> detailList = new ArrayList<>();
					for(int j=0;j<childrenArray.size();j++){
						ScenBeanDetail detailBean = new ScenBeanDetail();
						JSONObject detailObject = childrenArray.getJSONObject(j);
						String id2 = detailObject.getString("id");
						String name = detailObject.getString("xmmc");
						String xmid = detailObject.getString("xmid");
						detailBean.id = id2;
						detailBean.subName = name;
						detailBean.subId=xmid;
						detailList.add(detailBean);
					}
					scBean.list = detailList;
				}
				list.add(scBean);
			}
		} catch (Exception e) {
			if (IS_DEBUG)
				e.printStackTrace();
			return null;
		}
		return list;
	}
	/**
	 * 解析现场图片列表
	 * @param json
	 * @return
	 */
	public static List<SceneDetailBean> parseSceneImage(String json){
		// Flat list with no nesting: picName is stored as title, imageUrl as imgUrl and picDes as
		// desr, while id and docCreated keep their names.
		List<SceneDetailBean> list = null;
		try {
			if(TextUtils.isEmpty(json)){
				return null;
			}
			Log.e("解析现场图片", json);
			list =new ArrayList<SceneDetailBean>();
			JSONArray jsonArray = JSONObject.parseArray(json);
			for(int i =0;i<jsonArray.size();i++){
				JSONObject object = jsonArray.getJSONObject(i);
				SceneDetailBean dBean = new SceneDetailBean();
				String id = object.getString("id");
				String picName = object.getString("picName");
				String imageUrl = object.getString("imageUrl");
				String picDes = object.getString("picDes");
				String docCreated = object.getString("docCreated");
				dBean.id = id;
				dBean.docCreated = docCreated;
				dBean.title = picName;
				dBean.imgUrl = imageUrl;
				dBean.desr = picDes;
				list.add(dBean);
			}
		} catch (Exception e) {
			if (IS_DEBUG)
				e.printStackTrace();
			return null;
		}
		return list;
	}
	/**
	 * 解析入库图片列表
	 * @param json
	 * @return
	 */
	public static List<StoreroomImgBean> parseStoreroomImg(String json){
		// Flat list in which each element's FileName becomes imgName and imgPath is copied as is.
		List<StoreroomImgBean> list = null;
		try {
			if(TextUtils.isEmpty(json)){
				return null;
			}
			Log.e("解析入库图片", json);
			list =new ArrayList<StoreroomImgBean>();
			JSONArray jsonArray = JSONObject.parseArray(json);
			for(int i =0;i<jsonArray.size();i++){
				JSONObject object = jsonArray.getJSONObject(i);
				StoreroomImgBean imgBean = new StoreroomImgBean();
				String FileName = object.getString("FileName");
				String imgPath = object.getString("imgPath");
				imgBean.imgName = FileName;
				imgBean.imgPath = imgPath;
				list.add(imgBean);
			}
		} catch (Exception e) {
			if (IS_DEBUG)
				e.printStackTrace();
			return null;
		}
		return list;
	}
	/**
	 *  解析任务
	 * @param mObject
	 * @return
	 */
	public static Map<String, List<TaskBean>> parseTaskData(JSONObject mObject) {
		// Splits the object's two arrays into one map: "rwcy" entries go under key "0" and "rwfq"
		// entries under key "1". A key is only put when its array is present, so a response with
		// neither array returns an empty map rather than null.
		Map<String, List<TaskBean>> map = null;
		try {
			if(mObject == null){
				return null;
			}
			Log.e("解析任务",mObject.toString());
			map = new HashMap<String, List<TaskBean>>();
			List<TaskBean> rList = new ArrayList<TaskBean>();
			List<TaskBean> faList = new ArrayList<TaskBean>();
			JSONArray rwcyArray = mObject.getJSONArray("rwcy");
			JSONArray rwfqArray = mObject.getJSONArray("rwfq");
			if(rwcyArray!=null){
				for(int i=0;i<rwcyArray.size();i++){
					JSONObject rwObject = rwcyArray.getJSONObject(i);
					String id = rwObject.getString("id");
					String addName_CN = rwObject.getString("addName_CN"); // 作者中文名称
					String addNameNum = rwObject.getString("addName"); // 作者工号
					String title = rwObject.getString("title");
					String buildDate = rwObject.getString("builddate");
					String progress = rwObject.getString("bl");
					String startDate = rwObject.getString("kssj");
					String endDate = rwObject.getString("jssj");
					String taskDetail = rwObject.getString("task");
					String taskStatus;
					// Status comes from a substring test on the bl text: "100" or "100%" gives
					// 已完成, while "60" gives 未完成. A missing bl makes contains throw, which discards
					// both lists and returns null.
					if(progress.contains("100")){
						taskStatus = "已完成";
					}else{
						taskStatus = "未完成";
					}
					// The constructor's person argument is the author's Chinese name. addName then
					// repeats that name, and the author's number goes into addNameNumber.
					TaskBean bean = new TaskBean(title, progress, taskStatus, addName_CN, startDate, endDate);
					bean.buildDate = buildDate;
					bean.taskDetail = taskDetail;
					bean.taskId = id;
					bean.addName = addName_CN;
					bean.addNameNumber = addNameNum;
					rList.add(bean);
				}
				map.put("0", rList); // 参与人列表
			}
			if(rwfqArray!=null){
				for(int i=0;i<rwfqArray.size();i++){
					JSONObject rwfObject = rwfqArray.getJSONObject(i);
					String id = rwfObject.getString("id"); // 任务ID
					String title = rwfObject.getString("title");
					String buildDate = rwfObject.getString("builddate");
					String progress = rwfObject.getString("bl");
					String startDate = rwfObject.getString("kssj");
					String endDate = rwfObject.getString("jssj");
					String taskDetail = rwfObject.getString("task");
					String nameNumber = rwfObject.getString("cyz"); // 参与者工号
					String name = rwfObject.getString("cyz_CN"); // 参与者中文名称
					String taskStatus;
					if(progress.contains("100")){
						taskStatus = "已完成";
					}else{
						taskStatus = "未完成";
					}
					// For initiated tasks the person passed in is the participant (cyz_CN), and
					// the participant's number goes into nameNumber. No author fields are read in
					// this loop.
					TaskBean bean = new TaskBean(title, progress, taskStatus, name, startDate, endDate);
					bean.buildDate = buildDate;
					bean.taskDetail = taskDetail;
					bean.nameNumber = nameNumber;
					bean.taskId = id; // 任务ID
					faList.add(bean);
				}
				map.put("1", faList); //  发起任务列表
			}
		} catch (Exception e) {
			if (IS_DEBUG)
				e.printStackTrace();
			return null;
		}
		return map;
	}
	/**
	 * 解析考勤数据
	 * @param mObject
	 * @return
	 */
	public static KaoQin parseKaoQinData(JSONObject mObject){
		// Copies eight string fields from one object into same-named KaoQin fields. Absent keys
		// leave nulls, and unlike the list parsers this method logs nothing.
		KaoQin kaoQin = null;
		try {
			if(mObject == null){
				return null;
			}
			kaoQin = new KaoQin();
			String addName = mObject.getString("addName");
			String company = mObject.getString("company");
			String kqyf = mObject.getString("kqyf");
			String sb = mObject.getString("sb");
			String qq = mObject.getString("qq");
			String qj = mObject.getString("qj");
			String cd = mObject.getString("cd");
			String bx = mObject.getString("bx");
			kaoQin.addName = addName;
			kaoQin.company = company;
			kaoQin.kqyf = kqyf;
			kaoQin.sb = sb;
			kaoQin.qq = qq;
			kaoQin.qj = qj;
			kaoQin.cd = cd;
			kaoQin.bx = bx;
		} catch (Exception e) {
			if (IS_DEBUG)
				e.printStackTrace();
			return null;
		}
		return kaoQin;
	}
	/**
	 * 解析部门信息
	 * @param json
	 * @return
	 */
	public static List<DepartmentBean> parseDepartmentData(String json){
		List<DepartmentBean> deList = null;
		try {
			if(TextUtils.isEmpty(json)){
				return null;
			}
			deList = new ArrayList<DepartmentBean>();
			JSONArray jsonArray = JSONObject.parseArray(json);
			// The parsed array is null-checked here, so if parseArray gives null the result is an
			// empty list instead of null.
			if(jsonArray!=null){
				for(int i=0;i<jsonArray.size();i++){
					DepartmentBean deBean = new DepartmentBean();
					// The cast throws ClassCastException for a non-object element, and the catch
					// turns that into a null result for the whole list.
					JSONObject departObject = (JSONObject) jsonArray.get(i);
					String id = departObject.getString("id");
					String departId = departObject.getString("departId");
					String departName = departObject.getString("departName");
					deBean.departId = departId;
					deBean.id = id;
					deBean.departName = departName;
					JSONArray childrenArray = departObject.getJSONArray("children");
					// Each department's children are its staff members. A department without
					// children keeps its list unassigned.
					if(childrenArray!=null){
						List<StaffBean> stList = new ArrayList<StaffBean>();
						for(int j=0;j<childrenArray.size();j++){
							JSONObject staffObject = (JSONObject) childrenArray.get(j);
							String userName = staffObject.getString("userName");
							String sex = staffObject.getString("sex");
							String userId = staffObject.getString("userId");
							String picture = staffObject.getString("picture");
							String homeNo = staffObject.getString("homeNo");
							String email = staffObject.getString("email");
							String qq = staffObject.getString("qq");
							String homeAddress = staffObject.getString("homeAddress");
							String mobileNo = staffObject.getString("mobileNo");
							StaffBean sBean = new StaffBean();
							sBean.sex = sex;
							sBean.userId = userId;
							sBean.userName = userName;
							sBean.picture = picture;
							sBean.homeNo = homeNo;
							sBean.homeAddress = homeAddress;
							sBean.email = email;
							sBean.qq = qq;
							sBean.mobileNo = mobileNo;
							stList.add(sBean);
						}
						// Logs the staff list of every department that has a children array, once
						// per department.
						Log.e("打印", stList.toString());
						deBean.list = stList;
					}
					deList.add(deBean);
				}
			}
		} catch (Exception e) {
			if (IS_DEBUG)
				e.printStackTrace();
			return null;
		}
		return deList;
	}
	/**
	 * 解析个人信息
	 * @param json
	 * @return
	 */
	public static UserInfoBean parseUserInfoData(String json){
		// Only the first array element is read, and any further elements are ignored. An empty
		// array makes get(0) throw, so the result is null.
		UserInfoBean infoBean = null;
		try {
			if(TextUtils.isEmpty(json)){
				return null;
			}
			JSONArray jsonArray = JSONObject.parseArray(json);
			if(jsonArray!=null){
				JSONObject staffObject = (JSONObject) jsonArray.get(0);
				infoBean = new UserInfoBean();
				// Server keys are capitalised and are copied into differently named fields. For
				// example, UserId goes into tv_bianhao, MobileNo into tv_re_number and Gender into
				// tv_sex.
				String Picture = staffObject.getString("Picture");
				String Qq = staffObject.getString("Qq");
				String HomeAddress = staffObject.getString("HomeAddress");
				String HomeNo = staffObject.getString("HomeNo");
				String Email = staffObject.getString("Email");
				String UserName = staffObject.getString("UserName");
				String UserId = staffObject.getString("UserId");
				String Id = staffObject.getString("Id");
				String CardType = staffObject.getString("CardType");
				String CardNo = staffObject.getString("CardNo");
				String MobileNo = staffObject.getString("MobileNo");
				String sex = staffObject.getString("Gender");
				infoBean.id = Id;
				infoBean.iv_avatar = Picture;
				infoBean.tv_addr = HomeAddress;
				infoBean.tv_bianhao = UserId;
				infoBean.tv_email = Email;
				infoBean.tv_home_telphone = HomeNo;
				infoBean.tv_name = UserName;
				infoBean.tv_re_number = MobileNo;
				infoBean.tv_qq = Qq;
				infoBean.tv_zj_number = CardNo;
				infoBean.tv_zj_type = CardType;
				infoBean.tv_sex = sex;
			}
		} catch (Exception e) {
			if (IS_DEBUG)
				e.printStackTrace();
			return null;
		}
		return infoBean;
	}
	/**
	 * 解析入库数据
	 * @param json
	 * @return
	 */
	public static List<StoreroomBean> parseStoreroomData(String json){
		// Flat list copying Id, sn and yssn of each element into fields with the same names.
		List<StoreroomBean> sList = null;
		try {
			if(TextUtils.isEmpty(json)){
				return null;
			}
			sList = new ArrayList<StoreroomBean>();
			JSONArray jsonArray = JSONObject.parseArray(json);
			if(jsonArray!=null){
				for(int i=0;i<jsonArray.size();i++){
					JSONObject roomObject = (JSONObject) jsonArray.get(i);
					StoreroomBean sBean = new StoreroomBean();
					String Id = roomObject.getString("Id");
					String sn = roomObject.getString("sn");
					String yssn = roomObject.getString("yssn");
					sBean.Id = Id;
					sBean.sn = sn;
					sBean.yssn = yssn;
					sList.add(sBean);
				}
				
			}
		} catch (Exception e) {
			if (IS_DEBUG)
				e.printStackTrace();
			return null;
		}
		return sList;
	}
	
	/**
	 * 解析个人事务
	 * @param json
	 * @return
	 */
	public static List<BusinessBean> parseBusinessData(String json){
		// Each element becomes one entry, with imgPath stored as imgUrl, AppName as name and url
		// as url.
		List<BusinessBean> bList = null;
		try {
			if(TextUtils.isEmpty(json)){
				return null;
			}
			bList = new ArrayList<BusinessBean>();
			JSONArray jsonArray = JSONObject.parseArray(json);
			if(jsonArray!=null){
				for(int i=0;i<jsonArray.size();i++){
					BusinessBean bean = new BusinessBean();
					JSONObject imgObject = (JSONObject) jsonArray.get(i);
					String imgUrl = imgObject.getString("imgPath");
					String name = imgObject.getString("AppName");
					String url = imgObject.getString("url");
					bean.imgUrl = imgUrl;
					bean.name = name;
					bean.url = url;
					bList.add(bean);
				}
			}
		} catch (Exception e) {
			if (IS_DEBUG)
				e.printStackTrace();
			return null;
		}
		return bList;
	}

	/**
	 * 解析系统通知
	 * @param json
	 * @return
	 */
	public static SystemInfoBean parseSystemInfoData(String json){
		// Unlike the other text parsers, the input here is a single object rather than an array.
		SystemInfoBean bean = null;
		try {
			if(TextUtils.isEmpty(json)){
				return null;
			}
			bean = new SystemInfoBean();
			JSONObject object = JSONObject.parseObject(json);
			String content = object.getString("content");
			// getInteger yields an Integer that is unboxed into an int, so a missing or null type
			// throws and the method returns null. Missing text fields only leave nulls.
			int type = object.getInteger("type");
			String url = object.getString("url");
			String date = object.getString("date");
			bean.content = content;
			bean.type = type;
			bean.url = url;
			bean.date = date;
		} catch (Exception e) {
			if (IS_DEBUG)
				e.printStackTrace();
			return null;
		}
		return bean;
		
	}
	/**
	 * 解析关于单位
	 * @param json
	 * @return
	 */
	public static List<AboutUnitBean> parseAboutUnitData(String json){
		// Builds a three-level tree: units (Name, value) hold companies (Id, mc) in their
		// children, and each company holds departments in its own children array.
		List<AboutUnitBean> abList = null;
		try {
			if(TextUtils.isEmpty(json)){
				return null;
			}
			abList = new ArrayList<AboutUnitBean>();
			JSONArray jsonArray = JSONObject.parseArray(json);
			if(jsonArray!=null){
				for(int i=0;i<jsonArray.size();i++){
					AboutUnitBean bean = new AboutUnitBean();
					JSONObject object = (JSONObject) jsonArray.get(i);
					String name = object.getString("Name");
					String value = object.getString("value");
					bean.unitName = name;
					bean.value = value;
					// The company list is created before the children check, so a unit without
					// children gets an empty list and never null, unlike parseDaiBanData.
					List<CompanyBean> cList = new ArrayList<AboutUnitBean.CompanyBean>();
					JSONArray childrenArray = object.getJSONArray("children");
					if(childrenArray!=null){
						for(int j=0;j<childrenArray.size();j++){
							JSONObject companyObject = (JSONObject) childrenArray.get(j);
							String id = companyObject.getString("Id");
							String mc = companyObject.getString("mc");
							CompanyBean cBean = new CompanyBean();
							cBean.Id = id;
							cBean.mc = mc;
							// Likewise, each company always receives a department list, which is
							// empty when there is no children array.
							List<DepartBean> deList = new ArrayList<AboutUnitBean.DepartBean>();
							JSONArray departArray = companyObject.getJSONArray("children");
							if(departArray!=null){
								for(int k=0;k<departArray.size();k++){
									JSONObject departObject = (JSONObject) departArray.get(k);
									DepartBean departBean = new DepartBean();
									String DepartName = departObject.getString("DepartName");
									String Id2 = departObject.getString("Id");
									String city = departObject.getString("city");
									String contact = departObject.getString("contact");
									String fax = departObject.getString("fax");
									String payeename = departObject.getString("payeename");
									String payeeno = departObject.getString("payeeno");
									String province = departObject.getString("province");
									String tel = departObject.getString("tel");
									departBean.DepartName = DepartName;
									departBean.Id = Id2;
									departBean.city = city;
									departBean.contact = contact;
									departBean.fax = fax;
									departBean.payeename = payeename;
									departBean.payeeno = payeeno;
									departBean.province = province;
									departBean.tel = tel;
									deList.add(departBean);
								}
							}
							cBean.dList = deList;
							cList.add(cBean);
						}
					}
					bean.cList = cList;
					abList.add(bean);
				}
			}
		} catch (Exception e) {
			if (IS_DEBUG)
				e.printStackTrace();
			return null;
		}
		return abList;
	}
	/**
	 * 解析是否成功
	 * @param mObject
	 * @return
	 */
	public static boolean parseData(JSONObject mObject){
		// Returns false only for a null object. There is no try block here, so any exception from
		// reading success reaches the caller instead of becoming false.
		boolean isSu = false;
		if(mObject == null){
			return false;
		}
		isSu = mObject.getBoolean("success");
		return isSu;
	}
	/**
	 * 解析后台数据
	 * @param mObject
	 * @return
	 */
	public static BackBean parseBackData(JSONObject mObject){
		// Reads the same success flag as parseData plus msg, but inside a try: a null object, or a
		// success value that cannot be unboxed, yields null instead of a bean.
		BackBean bBean = null;
		try {
			if(mObject == null){
				return null;
			}
			bBean = new BackBean();
			boolean success = mObject.getBoolean("success");
			String msg = mObject.getString("msg");
			bBean.isSu = success;
			bBean.msg = msg;
		} catch (Exception e) {
			if (IS_DEBUG)
				e.printStackTrace();
			return null;
		}
		return bBean;
	}
}
