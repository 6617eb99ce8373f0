/*
 * Opens wuchat.db through SQLiteOpenHelper and, when the database is first created, builds the
 * single invite-message table. Its table and column names come from InviteMessgeDao.
 */
package com.valmetec.wuchat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用自己的数据库，保存聊天邀请消息
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "wuchat.db";
	private static final int DATABASE_VERSION = 1;

	private static final String CREATE_INVITE_MESSAGE_TABLE = "CREATE TABLE "
			+ InviteMessgeDao.TABLE_NAME + " ("
			+ InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
			+ InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
			+ InviteMessgeDao.COLUMN_NAME_TIME + " INTEGER)";

	public DbOpenHelper(Context context) {
		// The helper takes the application context, so it never holds on to an Activity.
		super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_INVITE_MESSAGE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
