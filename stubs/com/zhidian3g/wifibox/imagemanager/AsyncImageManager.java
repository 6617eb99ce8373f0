/*
 * Stand-in for the image loader com.zhidian3g.wifibox.imagemanager.AsyncImageManager (not served by
 * any registry). loadImage answers at once with the bitmap kept in memory or in the file
 * dir/fileName; otherwise it answers null, fetches the url on a background thread, saves the bytes
 * as dir/fileName and hands the bitmap (null when the fetch fails) to the callback on the main
 * thread.
 */
package com.zhidian3g.wifibox.imagemanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageManager {
	private static final AsyncImageManager INSTANCE = new AsyncImageManager();

	private final Map<String, Bitmap> memory = new HashMap<String, Bitmap>();

	public interface AsyncImageLoadedCallBack {
		void imageLoaded(Bitmap imageBitmap, String imgUrl);
	}

	public static AsyncImageManager getInstance() {
		return INSTANCE;
	}

	/** The two flags (memory and file caching in the real loader) change nothing here. */
	public Bitmap loadImage(String dir, String fileName, final String url, boolean cacheInMemory,
			boolean cacheOnDisk, final AsyncImageLoadedCallBack callBack) {
		final File file = new File(dir, fileName);
		final String key = file.getAbsolutePath();
		synchronized (memory) {
			Bitmap bitmap = memory.get(key);
			if (bitmap != null) {
				return bitmap;
			}
		}
		if (file.isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(key);
			if (bitmap != null) {
				remember(key, bitmap);
				return bitmap;
			}
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final Bitmap bitmap = fetch(url, file);
				if (bitmap != null) {
					remember(key, bitmap);
				}
				main.post(new Runnable() {
					public void run() {
						if (callBack != null) {
							callBack.imageLoaded(bitmap, url);
						}
					}
				});
			}
		}.start();
		return null;
	}

	private void remember(String key, Bitmap bitmap) {
		synchronized (memory) {
			memory.put(key, bitmap);
		}
	}

	private static Bitmap fetch(String url, File file) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try {
				if (connection.getResponseCode() != 200) {
					return null;
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				InputStream in = connection.getInputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				byte[] data = bytes.toByteArray();
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap != null) {
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					out.write(data);
					out.close();
				}
				return bitmap;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
