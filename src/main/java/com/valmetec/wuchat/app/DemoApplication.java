/*
 * Holds process-wide state: a static handle to the Application set in onCreate, the logged-in user
 * name, a shared cached thread pool, and two activity lists. exit and finishImgActivity finish
 * every activity in their list and then empty it. logout signs out of the chat SDK and forwards
 * each outcome to the caller's callback.
 */
package com.valmetec.wuchat.app;

import android.app.Activity;
import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DemoApplication extends Application {
	private static DemoApplication instance;
	/** 数据库和上传任务的线程池 */
	public static ExecutorService mExecutor = Executors.newCachedThreadPool();

	/** 当前登录用户名，请求中作为 userId 发送 */
	private String userName;
	/**
	 * Activities stay referenced here until exit or finishImgActivity clears the list. An activity
	 * that finishes on its own is not removed.
	 */
	private final List<Activity> activityList = new ArrayList<Activity>();
	private final List<Activity> imgActivityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance and getApplication both return this field, so both return null until the
		// framework has run onCreate.
		instance = this;
	}

	public static DemoApplication getInstance() {
		return instance;
	}

	public static DemoApplication getApplication() {
		return instance;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭所有已加入的界面 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	public void addImgActivity(Activity activity) {
		imgActivityList.add(activity);
	}

	/** 关闭所有图片界面 */
	public void finishImgActivity() {
		for (Activity activity : imgActivityList) {
			activity.finish();
		}
		imgActivityList.clear();
	}

	/** 退出聊天服务并忘记当前用户，然后回调 */
	public void logout(final EMCallBack callback) {
		EMChatManager.getInstance().logout(new EMCallBack() {
			public void onSuccess() {
				// userName is cleared only on success and keeps its value on error. A null
				// callback is accepted in all three paths.
				userName = null;
				if (callback != null) {
					callback.onSuccess();
				}
			}

			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}

			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}
}
