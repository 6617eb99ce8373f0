/*
 * Builds every server endpoint from one mutable root. BASE_URL2 is the root and BASE_URL is the
 * root plus Platform/. Each getter calls action at call time to form BASE_URL +
 * mobile/mobileAction!name.action, so the URLs always follow the latest setBaseUrl.
 */
package com.valmetec.wuchat.app;

/**
 * 服务器地址与各接口地址
 */
public class Constant {
	/** 服务器根地址 */
	public static String BASE_URL2 = "http://platform.example:43904/";
	/** 平台地址 */
	public static String BASE_URL = BASE_URL2 + "Platform/";

	/**
	 * 设置服务器根地址，如 http://127.0.0.1:8080/
	 */
	public static void setBaseUrl(String root) {
		// A trailing slash is added only when missing, and BASE_URL is recomputed because it would
		// otherwise keep the old root. For example, both setBaseUrl("R") and setBaseUrl("R/") give
		// BASE_URL "R/Platform/" and the login URL "R/Platform/mobile/mobileAction!login.action".
		BASE_URL2 = root.endsWith("/") ? root : root + "/";
		BASE_URL = BASE_URL2 + "Platform/";
	}

	private static String action(String name) {
		return BASE_URL + "mobile/mobileAction!" + name + ".action";
	}

	/** 登录 */
	public static String getLoginUrl() {
		return action("login");
	}

	/** 关于单位 */
	public static String getAboutUnitUrl() {
		return action("aboutUnit");
	}

	/** 部门人员 */
	public static String getDepartmentStaff() {
		return action("departmentStaff");
	}

	/** 待办 */
	public static String getDaiBanUrl() {
		return action("daiBan");
	}

	/** 待阅 */
	public static String getDaiYunUrl() {
		return action("daiYue");
	}

	/** 任务列表 */
	public static String getTaskUrl() {
		return action("task");
	}

	/** 新增、修改、删除任务 */
	public static String getAddTaskUrl() {
		return action("addTask");
	}

	/** 个人信息（修改密码） */
	public static String getUserInfoUrl() {
		return action("userInfo");
	}

	/** 动态应用 */
	public static String getDynamicAppUrl() {
		return action("dynamicApp");
	}

	/** 现场列表 */
	public static String getSceneListUrl() {
		return action("sceneList");
	}

	/** 现场图片 */
	public static String getSceneImageUrl() {
		return action("sceneImage");
	}

	/** 库房列表 */
	public static String getStoreroomUrl() {
		return action("storeroom");
	}

	/** 库房图片 */
	public static String getStoreroomImgUrl() {
		return action("storeroomImg");
	}

	/** 入库图片上传 */
	public static String getPutInUrl() {
		return action("putIn");
	}

	/** 考勤打卡 */
	public static String getKaoQinUrl() {
		return action("kaoQin");
	}
}
