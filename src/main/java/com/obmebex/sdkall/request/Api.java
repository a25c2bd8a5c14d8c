/*
 * Sends each request as a form POST on a fresh background thread, to the server address from
 * meta-data plus a fixed path. It parses the JSON answer into the response type that matches the
 * path and posts delivery to the calling Activity's UI thread. The request code comes back
 * unchanged so the handler can tell requests apart.
 */
package com.obmebex.sdkall.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import android.app.Activity;

import cn.shumaguo.net.http.AjaxParams;

import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.response.BanlanceRespose;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.RequestCostRespose;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;

/**
 * 平台服务端接口：在后台线程 POST 参数，应答在 UI 线程交给当前请求的 loadData2；
 * 没有 data 的应答或失败的请求交给 loadEmptyData2
 */
public class Api {

	/** manifest 中服务端地址的 meta-data 名 */
	public static final String SERVER_URL = "sdk_server_url";
	private static final String CHECK_TOKEN = "checkToken";
	private static final String CHECK_BANLANCE = "checkBanlance";
	private static final String REQUEST_COST = "requestCost";

	public static Api create() {
		return new Api();
	}

	/** 登录校验 */
	public void checkToken(Activity act, AjaxParams params, int what) {
		post(act, CHECK_TOKEN, params, what);
	}

	/** 查询余额 */
	public void checkBanlance(Activity act, AjaxParams params, int what) {
		post(act, CHECK_BANLANCE, params, what);
	}

	/** 请求扣费 */
	public void requestCost(Activity act, AjaxParams params, int what) {
		post(act, REQUEST_COST, params, what);
	}

	private void post(final Activity act, final String path, final AjaxParams params, final int what) {
		// If the meta-data is missing, concatenation yields "null" plus the path, the URL fails to
		// parse inside the thread, and the caller gets code -1 via loadEmptyData2.
		final String url = Utils.getMeTaData(act, SERVER_URL) + path;
		new Thread(new Runnable() {

			@Override
			public void run() {
				Response response;
				boolean hasData = false;
				try {
					JSONObject json = new JSONObject(send(url, params));
					// An answer counts as having data only when "data" is a JSON object; a
					// missing, null or non-object value goes to loadEmptyData2 with the server's
					// code and message.
					hasData = json.optJSONObject("data") != null;
					if (!hasData) {
						response = new Response(json.optInt("code"), "应答没有数据：" + json.optString("message"));
					} else if (CHECK_TOKEN.equals(path)) {
						response = new LoginResponse(json);
					} else if (CHECK_BANLANCE.equals(path)) {
						response = new BanlanceRespose(json);
					} else {
						response = new RequestCostRespose(json);
					}
				} catch (Exception e) {
					LogUtil.log("request " + url + " failed: " + e);
					// Any failure, such as a timeout, a non-200 status or an unparsable body,
					// becomes code -1.
					response = new Response(-1, "请求失败：" + e);
				}
				deliver(act, what, response, hasData);
			}
		}).start();
	}

	private void deliver(Activity act, final int what, final Response response, final boolean hasData) {
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Looked up at delivery time rather than when the request was sent, so the most
				// recently constructed adapter receives the answer.
				AllMainRequest request = AllMainRequest.getLiveRequest();
				if (hasData) {
					request.loadData2(what, response);
				} else {
					request.loadEmptyData2(what, response);
				}
			}
		});
	}

	private String send(String url, AjaxParams params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and reading each give up after 10 seconds.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(params.getParamString().getBytes("UTF-8"));
		out.close();
		// Any status but 200, for example 500, throws IOException("HTTP 500") before the body is
		// read.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) != -1;) {
			body.write(buf, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}
}
