/*
 * Posts the map as a UTF-8 form to one URL on a new background thread and hands the result to a
 * callback on the main thread. getData parses the body as a JSON object, while getArrayData only
 * checks that the body parses. post returns null on any failure, and both entry points turn that
 * into onFailBack, so each call ends in exactly one callback. A static cookie is shared by all
 * instances.
 */
package com.valmetec.wuchat.others;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 向服务器 POST 表单并在主线程回调结果
 */
public class LoadDataFromServer {
	/** 最近一次应答的会话 Cookie，之后的请求和网页都带上它 */
	public static Cookie COOKIE;

	private final Context context;
	private final String url;
	private final Map<String, String> map;
	/**
	 * The handler is bound to the main looper, so callbacks run on the UI thread whichever thread
	 * created this object.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public LoadDataFromServer(Context context, String url, Map<String, String> map) {
		this.context = context;
		this.url = url;
		this.map = map;
	}

	public interface DataCallBack {
		void onDataCallBack(JSONObject data);

		void onFailBack();
	}

	public interface ArrayDataCallBack {
		void onDataCallBack(String json);

		void onFailBack();
	}

	public void getData(final DataCallBack callBack) {
		new Thread() {
			public void run() {
				final String text = post();
				JSONObject object = null;
				try {
					// A null body, or one that fastjson cannot read as an object, leaves object
					// null and leads to onFailBack.
					object = text == null ? null : JSON.parseObject(text);
				} catch (Exception e) {
					Log.e("LoadDataFromServer", "not JSON: " + url);
				}
				final JSONObject result = object;
				handler.post(new Runnable() {
					public void run() {
						if (result == null) {
							callBack.onFailBack();
						} else {
							callBack.onDataCallBack(result);
						}
					}
				});
			}
		}.start();
	}

	public void getArrayData(final ArrayDataCallBack callBack) {
		new Thread() {
			public void run() {
				String text = post();
				try {
					// The raw text is passed on unchanged. Parsing here only rejects bodies that
					// fail to parse or that parse to null.
					if (text != null && JSON.parse(text) == null) {
						text = null;
					}
				} catch (Exception e) {
					text = null;
				}
				final String result = text;
				handler.post(new Runnable() {
					public void run() {
						if (result == null) {
							callBack.onFailBack();
						} else {
							callBack.onDataCallBack(result);
						}
					}
				});
			}
		}.start();
	}

	/** 应答正文（去掉 BOM），失败时为 null */
	private String post() {
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			// The client waits up to 10 s to connect and up to 20 s between reads.
			client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
			HttpPost post = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (map != null) {
				for (Map.Entry<String, String> e : map.entrySet()) {
					params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
				}
			}
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			Cookie cookie = COOKIE;
			if (cookie != null) {
				post.setHeader("Cookie", cookie.getName() + "=" + cookie.getValue());
			}
			HttpResponse response = client.execute(post);
			String text = EntityUtils.toString(response.getEntity(), "UTF-8");
			// The client is new for each request, so its store holds only cookies set by this
			// response, and COOKIE changes only when the server sets one. The cookie is replaced
			// before the status check, so even a non-200 answer can update it.
			List<Cookie> cookies = client.getCookieStore().getCookies();
			if (!cookies.isEmpty()) {
				COOKIE = cookies.get(0);
			}
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			// A leading byte-order mark would break JSON parsing, so it is removed.
			return text.startsWith("\uFEFF") ? text.substring(1) : text;
		} catch (Exception e) {
			Log.e("LoadDataFromServer", "request failed: " + url, e);
			return null;
		}
	}
}
