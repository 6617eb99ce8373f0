/*
 * Directory on external storage for saved camera photos, ending in a slash.
 */
package com.valmetec.wuchat.model;

import android.os.Environment;

public class ChatConstant {
	/** 相机照片的保存目录 */
	public static final String FILE_URL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wuchat/";
}
