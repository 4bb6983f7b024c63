/*
 * Static GET helpers for the data server. Each builds a URL from path plus URL-encoded string
 * parameters. Each returns the body as UTF-8 text, or an empty string on any I/O failure.
 */
package com.velrotro.ui.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据服务器的客户端：每个请求是 path 下的一个 GET，回答为 JSON 文本，请求失败时为空串
 */
public class HttpUtils {

	/** 查询设备的推送绑定 */
	public static String QueryBind(String path, String did) {
		return get(path + "querybind?did=" + enc(did));
	}

	/** 修改本机在设备上的推送开关，1 为开，0 为关 */
	public static String ModifyJPush(String path, String did, String mobile, int push) {
		return get(path + "modifyjpush?did=" + enc(did) + "&mobile=" + enc(mobile) + "&push=" + push);
	}

	public static String RenameDevice(String path, String account, String did, String name) {
		return get(path + "rename?account=" + enc(account) + "&did=" + enc(did) + "&name=" + enc(name));
	}

	public static String DeleteDevice(String path, String account, String did) {
		return get(path + "delete?account=" + enc(account) + "&did=" + enc(did));
	}

	/** 一段时间内的温度记录及其平均、最高、最低值 */
	public static String getDayData(String path, String did, String start, String end) {
		return get(path + "daydata?did=" + enc(did) + "&start=" + enc(start) + "&end=" + enc(end));
	}

	/** 每段时间一条：平均、最高、最低值与结束时间 */
	public static String getDatas(String path, String did, String[] starts, String[] ends) {
		// Adds one start and end pair per period, matched by index, so ends needs at least as many
		// entries as starts. Two periods give start, end, start, end.
		StringBuilder url = new StringBuilder(path + "datas?did=" + enc(did));
		for (int i = 0; i < starts.length; i++) {
			url.append("&start=").append(enc(starts[i])).append("&end=").append(enc(ends[i]));
		}
		return get(url.toString());
	}

	/** 去掉开头的 BOM */
	public static String removeBOM(String data) {
		return data != null && data.startsWith("\uFEFF") ? data.substring(1) : data;
	}

	/** 秒数转为 yyyy-MM-dd HH:mm:ss */
	public static String convertTotime(long seconds) {
		// Scales seconds to milliseconds and formats them in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	private static String enc(String value) {
		try {
			// A space becomes + and a colon becomes %3A: "2015-03-01 00:00:00" becomes
			// "2015-03-01+00%3A00%3A00".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this is not expected to run.
			throw new RuntimeException(e);
		}
	}

	private static String get(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// getInputStream throws IOException for HTTP error statuses, so those also end as an
			// empty string.
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
				// Decoding only after all bytes are collected keeps multi-byte characters that
				// were split across reads intact.
				return out.toString("UTF-8");
			} finally {
				// Closing in finally releases the stream even when reading fails.
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
