/*
 * Image helpers. showUserAvatar loads a server image through AsyncImageManager and shows a
 * placeholder until it arrives. getSmallBitmap decodes a file scaled down toward 480 by 800.
 * bitmapToString turns a bitmap into Base64 JPEG text.
 */
package com.valmetec.wuchat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.others.FileUtil;
import com.zhidian3g.wifibox.imagemanager.AsyncImageManager;

import java.io.ByteArrayOutputStream;

/**
 * 图片的显示、压缩和转换
 */
public class PictureUtil {
	/** 压缩后的最大宽高 */
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * 显示服务器上的图片（路径相对于 BASE_URL），加载完成前显示默认图片
	 */
	public static void showUserAvatar(ImageView imageView, String path) {
		String url = Constant.BASE_URL + path;
		final ImageView image = imageView;
		// 标记该控件等待的地址，迟到的其它图片不会覆盖它
		image.setTag(url);
		// The image is cached under ICON_ROOT_PATH with the URL's hashCode as the file name. A
		// non-null return is shown at once; otherwise the placeholder stays until the callback
		// fires.
		Bitmap bm = AsyncImageManager.getInstance().loadImage(FileUtil.ICON_ROOT_PATH,
				String.valueOf(url.hashCode()), url, true, true,
				new AsyncImageManager.AsyncImageLoadedCallBack() {
					@Override
					public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
						if (imageBitmap != null && imgUrl.equals(image.getTag())) {
							image.setImageBitmap(imageBitmap);
						}
					}
				});
		if (bm != null) {
			image.setImageBitmap(bm);
		} else {
			image.setImageBitmap(FileUtil.sDefaultBanner);
		}
	}

	/**
	 * 按比例缩小读取图片文件，读取失败时返回 null
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only outWidth and outHeight without allocating pixels. The second
		// pass decodes the image at the computed sample size.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// The sample size doubles while halving again would keep either side at or above its
		// limit. For a 3000 by 4000 image: at 1 the halves are 1500 and 2000, so it becomes 2; at
		// 2 the halves are 750 and 1000, so it becomes 4; at 4 the halves are 375 and 500, both
		// under their limits, so the result is 4.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				|| options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * 图片转为 JPEG 的 Base64 文本
	 */
	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// Base64.DEFAULT inserts line breaks into the text.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
