/*
 * Reads and writes strings in the private SharedPreferences file named setting. putString commits
 * synchronously, and getString returns an empty string for a missing key.
 */
package com.valmetec.wuchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录用户等信息
 */
public class Setting {
	private final SharedPreferences sp;

	public Setting(Context context) {
		sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	/** 未保存时返回空字符串 */
	public String getString(String key) {
		return sp.getString(key, "");
	}
}
