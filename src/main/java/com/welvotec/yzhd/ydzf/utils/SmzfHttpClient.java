/*
 * Sends a JSON request string to the payment service by GET or POST and returns the reply as a
 * JSONObject. Both verbs Base64-encode the UTF-8 request and sign the encoded text with an MD5
 * digest of it plus a fixed suffix. Both take the base URL from the ZFURL setting, with a built-in
 * fallback. The shared analysisJSONObject Base64-decodes the response body into JSON. Failures in
 * encoding, transport or parsing come back as an object whose V_RESULT is EZ and whose V_REMARK
 * describes the problem.
 */
package com.welvotec.yzhd.ydzf.utils;

import android.util.Log;

import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.utils.MD5;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class SmzfHttpClient {
	private String baseUrl = "http://203.0.113.5:8120/selfSend";

	/**
	 * Wraps an exception's message as an EZ result, so callers handle local failures the same way
	 * as an error reply from the service.
	 */
	private JSONObject getErrorObject(Exception e) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("V_RESULT", "EZ");
		map.put("V_REMARK", e.getMessage());
		return new JSONObject(map);
	}

	/**
	 * Sends the request as query parameters: data is the Base64 of the request and sign is its
	 * digest. The client is shut down only after the reply has been parsed.
	 */
	public JSONObject get(String req, String uri) {
		String data, sign;
		try {
			// 数据加密
			data = new String(org.apache.commons.codec.binary.Base64.encodeBase64(req
					.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return getErrorObject(e);
		} catch (Exception e2) {
			e2.printStackTrace();
			return getErrorObject(e2);
		}
		// 签名
		sign = new MD5().getMD5ofStr(data + "SIGN_SALT_PLACEHOLDER");
		// 未配置地址时使用默认地址
		String url = DefconfDb.getValue("ZFURL");
		// A null or empty ZFURL setting falls back to the built-in base URL, and uri is appended
		// as a path, e.g. base + "/queryPaymentOrder".
		if (url == null || url.length() == 0)
			url = baseUrl;

		try {
			// Base64 output can contain '+', '/' and '=', so data is URL-encoded before it goes
			// into the query string; sign is appended without encoding.
			url += uri + "?data=" + URLEncoder.encode(data, "UTF-8") + "&sign=" + sign;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return getErrorObject(e);
		}

		HttpGet request = new HttpGet(url);
		HttpResponse response = null;
		HttpClient client = null;
		try {
			/** 设置连接超时和 Socket 超时 **/
			HttpParams httpParameters = new BasicHttpParams();
			// The connect and read timeouts are both 60000 ms, i.e. 60 seconds; a read timeout
			// surfaces as SocketTimeoutException.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
			HttpConnectionParams.setSoTimeout(httpParameters, 60000);
			client = new DefaultHttpClient(httpParameters);
			response = client.execute(request);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("V_RESULT", "EZ");
			map.put("V_REMARK", "通讯超时");
			return new JSONObject(map);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return getErrorObject(e);
		} catch (IOException e) {
			e.printStackTrace();
			return getErrorObject(e);
		} catch (Exception e) {
			e.printStackTrace();
			return getErrorObject(e);
		}
		// The connection manager is shut down only after analysisJSONObject has read the body,
		// because reading the stream needs the connection still open.
		try {
			return analysisJSONObject(response);
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Encodes and signs the request the same way as get, but data and sign travel as a UTF-8 form
	 * body, so there is no URL-encoding step by hand.
	 */
	public JSONObject post(String req, String uri) {
		UrlEncodedFormEntity entity;
		try {
			// 数据加密
			String data = new String(Base64.encodeBase64(req.getBytes("UTF-8")));
			// 签名
			String sign = new MD5().getMD5ofStr(data + "SIGN_SALT_PLACEHOLDER");
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("data", data));
			params.add(new BasicNameValuePair("sign", sign));
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return getErrorObject(e);
		} catch (Exception e2) {
			e2.printStackTrace();
			return getErrorObject(e2);
		}

		String url = DefconfDb.getValue("ZFURL");
		if (url == null || url.length() == 0)
			url = baseUrl;
		url += uri;

		HttpPost request = new HttpPost(url);
		request.setEntity(entity);

		HttpResponse response = null;
		HttpClient client = null;
		try {
			/** 设置连接 **/
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
			HttpConnectionParams.setSoTimeout(httpParameters, 60000);
			client = new DefaultHttpClient(httpParameters);
			response = client.execute(request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return getErrorObject(e);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("V_RESULT", "EZ");
			map.put("V_REMARK", "通讯超时");
			return new JSONObject(map);
		} catch (IOException e) {
			e.printStackTrace();
			return getErrorObject(e);
		} catch (Exception e) {
			e.printStackTrace();
			return getErrorObject(e);
		}
		try {
			return analysisJSONObject(response);
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
	}

	/*
	 * 解析JSONObject
	 */
	private JSONObject analysisJSONObject(HttpResponse response) {
		if (response == null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("V_RESULT", "EZ");
			map.put("V_REMARK", "支付结果返回为空");
			return new JSONObject(map);
		}

		// Only a 200 status is decoded. Any other status returns EZ with the status code and raw
		// body in V_REMARK, e.g. "500错误,str=..." for a 500.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			InputStream is;
			try {
				// 将响应内容转换为字符串
				is = response.getEntity().getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return getErrorObject(e);

			} catch (IOException e) {
				e.printStackTrace();
				return getErrorObject(e);
			} catch (Exception e) {
				e.printStackTrace();
				return getErrorObject(e);
			}

			// 解密
			try {
				String retStr = readString(is);
				// The body is decoded as URL-safe Base64, which uses '-' and '_'. A decoding
				// failure and non-JSON text both end in an EZ result.
				String v_json = new String(android.util.Base64.decode(retStr,
						android.util.Base64.URL_SAFE));
				Log.d("KKKK", "v_json=" + v_json.toString());
				return new JSONObject(v_json);
			} catch (JSONException e) {
				e.printStackTrace();
				return getErrorObject(e);
			} catch (Exception e) {
				e.printStackTrace();
				return getErrorObject(e);
			}
		} else {
			InputStream is;
			try {
				// 将响应内容转换为字符串
				is = response.getEntity().getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return getErrorObject(e);
			} catch (IOException e) {
				e.printStackTrace();
				return getErrorObject(e);
			} catch (Exception e) {
				e.printStackTrace();
				return getErrorObject(e);
			}

			String str;
			try {
				str = readString(is);
			} catch (Exception e) {
				e.printStackTrace();
				return getErrorObject(e);
			}

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("V_RESULT", "EZ");
			map.put("V_REMARK", response.getStatusLine().getStatusCode() + "错误,str=" + str);
			return new JSONObject(map);
		}
	}

	/**
	 * Reads the stream to its end in 1024-byte chunks and closes it even when a read fails. The
	 * collected bytes are decoded as UTF-8, so an empty body gives an empty string.
	 */
	private String readString(InputStream in) throws Exception {
		byte[] buf = new byte[1024];
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		try {
			for (int len = -1; (len = in.read(buf)) != -1;) {
				outstream.write(buf, 0, len);
			}
		} finally {
			in.close();
		}
		return new String(outstream.toByteArray(), "UTF-8");
	}
}
