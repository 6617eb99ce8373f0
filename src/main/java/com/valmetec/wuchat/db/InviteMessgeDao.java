/*
 * Names the invite-message table and its columns for DbOpenHelper's schema, and deletes rows by
 * sender.
 */
package com.valmetec.wuchat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 聊天邀请消息表
 */
public class InviteMessgeDao {
	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_FROM = "username";
	public static final String COLUMN_NAME_REASON = "reason";
	public static final String COLUMN_NAME_TIME = "time";

	private DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = new DbOpenHelper(context);
	}

	/** 删除来自 from 的邀请消息 */
	public void deleteMessage(String from) {
		// The database is opened for each call and the helper is closed afterwards. The sender is
		// bound as a parameter, and a sender with no rows deletes nothing.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[] { from });
		dbHelper.close();
	}
}
