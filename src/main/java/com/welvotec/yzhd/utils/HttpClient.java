package com.welvotec.yzhd.utils;

import android.util.Log;

import com.welvotec.yzhd.Constant;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用自己的HTTP工具 (plain HttpURLConnection posts).
 */
public class HttpClient
{
	private static final int TIMEOUT = 30000;

	/**
	 * Posts to the url (its parameters in the query) and returns the reply body, or null on failure.
	 */
	public static String httpPost(String url)
	{
		return post(url, null, null);
	}

	/**
	 * Posts the map form-encoded; returns the reply body, or null on failure.
	 */
	public static String httpPost(String url, HashMap<String, String> params)
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			return post(url, "application/x-www-form-urlencoded", sb.toString());
		}
		catch (Exception e)
		{
			Log.e("HttpClient", "httpPost: " + e);
			return null;
		}
	}

	/**
	 * Posts the map as JSON to Constant.FAST_URL + path. Returns "code" (the HTTP status as text)
	 * and "data" (the reply as JSONObject, null unless the status is 200), or null when the call fails.
	 */
	public static HashMap<String, Object> httpPosteid(String path, HashMap<String, Object> params)
	{
		try
		{
			HttpURLConnection conn = open(Constant.FAST_URL + path, "application/json;charset=UTF-8", new JSONObject(params).toString());
			HashMap<String, Object> result = new HashMap<String, Object>();
			int code = conn.getResponseCode();
			result.put("code", String.valueOf(code));
			result.put("data", code == HttpURLConnection.HTTP_OK ? new JSONObject(read(conn.getInputStream())) : null);
			conn.disconnect();
			return result;
		}
		catch (Exception e)
		{
			Log.e("HttpClient", "httpPosteid: " + e);
			return null;
		}
	}

	private static String post(String url, String contentType, String body)
	{
		try
		{
			HttpURLConnection conn = open(url, contentType, body);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				Log.e("HttpClient", "HTTP " + conn.getResponseCode() + " " + url);
				conn.disconnect();
				return null;
			}
			String result = read(conn.getInputStream());
			conn.disconnect();
			return result;
		}
		catch (Exception e)
		{
			Log.e("HttpClient", "httpPost: " + e);
			return null;
		}
	}

	private static HttpURLConnection open(String url, String contentType, String body) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		if (contentType != null)
			conn.setRequestProperty("Content-Type", contentType);
		OutputStream os = conn.getOutputStream();
		if (body != null)
			os.write(body.getBytes("UTF-8"));
		os.close();
		return conn;
	}

	static String read(InputStream is) throws Exception
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1)
			bos.write(buf, 0, n);
		is.close();
		return bos.toString("UTF-8");
	}
}
