/*
 * Queries MediaStore for the file path of every external image, ordered by modification time with
 * the newest first. It returns an empty list when the query gives no cursor.
 */
package com.valmetec.wuchat.logic;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机上的图片（MediaStore）
 */
public class Util {
	private Activity activity;

	public Util(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 手机上所有图片的文件路径，新的在前
	 */
	public List<String> listAllImages() {
		List<String> paths = new ArrayList<String>();
		Cursor cursor = activity.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return paths;
		}
		try {
			int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(index));
			}
		} finally {
			// The cursor is closed in finally, so it is released even if getColumnIndexOrThrow or
			// a read throws.
			cursor.close();
		}
		return paths;
	}
}
