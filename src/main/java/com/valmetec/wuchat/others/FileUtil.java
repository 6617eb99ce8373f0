/*
 * Holds the icon cache directory and a placeholder bitmap built once when the class loads: an 8 by
 * 8 light-grey ARGB_8888 image shared by every caller.
 */
package com.valmetec.wuchat.others;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

/**
 * 图片缓存目录和默认图片
 */
public class FileUtil {
	/** 加载的图片保存在此目录 */
	public static final String ICON_ROOT_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/wuchat/icon/";

	/** 图片加载完成前显示的默认图片 */
	public static final Bitmap sDefaultBanner = defaultBanner();

	private static Bitmap defaultBanner() {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.LTGRAY);
		return bitmap;
	}
}
