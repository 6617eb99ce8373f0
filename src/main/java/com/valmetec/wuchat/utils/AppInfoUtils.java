/*
 * Reads an image from a content URI into memory and decodes it to a Bitmap, optionally
 * downsampled, and checks whether external storage is mounted. getMmsImage stops copying once more
 * than 6 MB has been buffered, shows a toast instead of decoding, and returns null.
 */
package com.valmetec.wuchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 应用程序信息工具类，用于获得一些系统或应用程序的属性信息。
 */
public class AppInfoUtils {

	/**
	 * 判断sd卡是否存在
	 */
	public static boolean isExternalStorageAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取彩信图片
	 * @param sample 是否压缩
	 * @param height 图片压缩后高宽
	 * @param width 图片压缩后高宽
	 */
	public static Bitmap getMmsImage(Uri partURI, Context context,
			boolean sample, float height, float width) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InputStream is = null;
		int maxValue = 1024 * 1024 * 6;
		Bitmap bitmap = null;
		try {
			if (partURI != null) {
				is = context.getContentResolver().openInputStream(partURI);
				byte[] buffer = new byte[256];
				int len = is.read(buffer);
				// The size check runs before each write, so the buffer can end up to 255 bytes
				// over 6 MB; the next test then rejects it.
				while (len != -1 && maxValue >= baos.size()) {
					baos.write(buffer, 0, len);
					len = is.read(buffer);
				}
                if(maxValue>=baos.size()){
				byte[] imageByte = baos.toByteArray();

				if (sample) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first decode only fills outHeight and outWidth, and bitmap stays null.
					options.inJustDecodeBounds = true;
					bitmap = BitmapFactory.decodeByteArray(imageByte, 0,
							imageByte.length, options);
					options.inJustDecodeBounds = false;
					// Takes the larger of the two truncated ratios. For example, a 1200x800 image
					// with height 300 and width 300 gives 4 and 2, so 4. Ratios below 1 become 1.
					int be = (int) (options.outHeight / height);
					int bes = (int) (options.outWidth / width);
					be = (be > bes ? be : bes);
					if (be <= 0) {
						be = 1;
					}
					options.inSampleSize = be;
					bitmap = BitmapFactory.decodeByteArray(imageByte, 0,
							imageByte.length, options);
				} else {
					bitmap = BitmapFactory.decodeByteArray(imageByte, 0,
							imageByte.length);
				}
                }else{
                	Toast.makeText(context, "很抱歉！和通讯录不支持超过6M的图片。", Toast.LENGTH_LONG).show();
                }
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					baos.close();
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}
}
