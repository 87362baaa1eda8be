package com.teltetec.sdk.http;

import com.teltetec.sdk.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络请求 (http / https)
 */
public class HttpsHandler {
	/**
	 * In milliseconds, applied to connecting and to each read on its own, so a slow body can take
	 * longer than 15 s in total.
	 */
	private static final int TIMEOUT = 15000;
	private static HttpsHandler INSTANCE;

	public static synchronized HttpsHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new HttpsHandler();
		}
		return INSTANCE;
	}

	/**
	 * 在调用者的线程中直接取得URL的数据
	 * @param url
	 * @param callback no caller passes one; it is not used
	 * @return the body, or null when the request fails or the status is not 200
	 * @throws IllegalArgumentException for a null, malformed or non-http URL
	 */
	public byte[] getDirectData(String url, Object callback) {
		URL httpUrl;
		try {
			httpUrl = new URL(url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("Bad url: " + url, e);
		}
		// Other schemes are rejected before any connection is opened.
		if (!httpUrl.getProtocol().equals("http") && !httpUrl.getProtocol().equals("https")) {
			throw new IllegalArgumentException("Not an http url: " + url);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) httpUrl.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any code but 200, including a redirect that was not followed, gives null.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				LogUtil.e("Response code " + code + " from " + url);
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}
			is.close();
			return bos.toByteArray();
		} catch (IOException e) {
			LogUtil.e(e.toString());
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early null return and the IOException case.
				conn.disconnect();
			}
		}
	}
}
