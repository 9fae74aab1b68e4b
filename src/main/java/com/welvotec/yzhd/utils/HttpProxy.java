package com.welvotec.yzhd.utils;

import android.util.Log;

import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DefconfDb;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 收钱吧 (Shouqianba) payment API client: JSON posts to the base URL given, each signed in the
 * Authorization header as "sn " + MD5(body + key).
 */
public class HttpProxy
{
	// 服务商 identity for activation: fill in the vendor's own values
	private static final String VENDOR_SN = "VENDOR_SN_HERE";
	private static final String VENDOR_KEY = "VENDOR_KEY_HERE";
	private static final String APP_ID = "APP_ID_HERE";

	private String mBaseUrl;

	public HttpProxy(String baseUrl)
	{
		mBaseUrl = DefconfDb.getValue("SQBURL").length() > 0 ? DefconfDb.getValue("SQBURL") : baseUrl;
	}

	/**
	 * 激活: returns biz_response (terminal_sn, terminal_key), or null on failure.
	 */
	public JSONObject activate(String code, String deviceId)
	{
		try
		{
			JSONObject body = new JSONObject();
			body.put("app_id", APP_ID);
			body.put("code", code);
			body.put("device_id", deviceId);
			return bizResponse(post("/terminal/activate", body, VENDOR_SN, VENDOR_KEY));
		}
		catch (Exception e)
		{
			Log.e("HttpProxy", "activate: " + e);
			return null;
		}
	}

	/**
	 * 签到: returns biz_response with the new terminal_sn and terminal_key, or null on failure.
	 */
	public JSONObject checkin(String terminalSn, String terminalKey)
	{
		try
		{
			JSONObject body = new JSONObject();
			body.put("terminal_sn", terminalSn);
			body.put("device_id", Constant.V_SBID);
			return bizResponse(post("/terminal/checkin", body, terminalSn, terminalKey));
		}
		catch (Exception e)
		{
			Log.e("HttpProxy", "checkin: " + e);
			return null;
		}
	}

	/**
	 * 收款 (total amount in fen): returns the whole reply (result_code, biz_response, error_message);
	 * when there is none, a reply whose error_message tells of the failure.
	 */
	public JSONObject pay(String terminalSn, String terminalKey, String clientSn, String totalAmount,
			String payway, String dynamicId, String subject, String operator)
	{
		try
		{
			JSONObject body = new JSONObject();
			body.put("terminal_sn", terminalSn);
			body.put("client_sn", clientSn);
			body.put("total_amount", totalAmount);
			body.put("payway", payway);
			body.put("dynamic_id", dynamicId);
			body.put("subject", subject);
			body.put("operator", operator);
			return post("/upay/v2/pay", body, terminalSn, terminalKey);
		}
		catch (Exception e)
		{
			Log.e("HttpProxy", "pay: " + e);
			HashMap<String, String> error = new HashMap<String, String>();
			error.put("result_code", "");
			error.put("error_message", "通讯失败");
			return new JSONObject(error);
		}
	}

	private JSONObject bizResponse(JSONObject reply) throws Exception
	{
		if (!"200".equals(reply.optString("result_code")))
		{
			Log.e("HttpProxy", "reply: " + reply);
			return null;
		}
		return reply.getJSONObject("biz_response");
	}

	private JSONObject post(String path, JSONObject body, String sn, String key) throws Exception
	{
		String text = body.toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(mBaseUrl + path).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(60000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json");
		conn.setRequestProperty("Authorization", sn + " " + new MD5().getMD5ofStr(text + key));
		OutputStream os = conn.getOutputStream();
		os.write(text.getBytes("UTF-8"));
		os.close();
		String reply = HttpClient.read(conn.getInputStream());
		conn.disconnect();
		return new JSONObject(reply);
	}
}
