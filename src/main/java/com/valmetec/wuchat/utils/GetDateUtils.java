/*
 * Formats the current system time as a string, using either a pattern the caller supplies or the
 * fixed TYPE pattern.
 */
package com.valmetec.wuchat.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class GetDateUtils {
	/**
	 * getNowTime reads this public, non-final field at each call, so reassigning it changes that
	 * method's output.
	 */
	public static String TYPE="yyyy-MM-dd HH:mm:ss";
	public static String TYPE2="yyyy-MM-dd";
	//如果要修改展示形式可以在dateType里面修改
	public static String getAutoNowTime(String dateType) {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe. An invalid
		// pattern throws IllegalArgumentException.
		SimpleDateFormat formatter = new SimpleDateFormat(dateType);
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;

	}
	public static String getNowTime() {
		
		SimpleDateFormat formatter = new SimpleDateFormat(TYPE);
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;

	}
}
