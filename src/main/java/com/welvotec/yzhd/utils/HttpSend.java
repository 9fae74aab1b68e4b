/*
 * Builds an encrypted request, posts it over HTTP and unpacks the framed reply. sendNoReturnData
 * drives the request side: appendBodydata encrypts the request map as JSON into msb, appendHead
 * appends KEY and the uppercase hex MD5 of msb to msh, and both go into the URL query string with
 * the method name. resolveHead splits the reply's 53-byte header and stores bresp, bodyLength,
 * reStrMd5 and reStrKey in fields that resolveBodydata later reads, so resolveBodydata only works
 * after resolveHead has run on the same instance. send chains the two steps and turns the checked
 * body into a list of maps.
 */
package com.welvotec.yzhd.utils;

import android.util.Log;

import com.welvotec.yzhd.Constant;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpSend {

	/**
	 * Used both as the encryption key for the request body and as the leading part of msh.
	 */
	private String KEY = "XXXXXXXXXXXXXXXX";

	private StringBuilder msh = new StringBuilder();
	private StringBuilder msb = new StringBuilder();

	private String MD5 = "";

	private int code = -2;
	private String errString = "";

	private int bodyLength = 0;

	private byte[] bresp = null;
	private String reStrMd5 = null;
	private String reStrKey = null;

	private void appendHead(String endMsb) throws NoSuchAlgorithmException {
		msh.append(KEY);
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		MessageDigest mdTemp = MessageDigest.getInstance("MD5");
		mdTemp.update(endMsb.getBytes());
		byte[] md = mdTemp.digest();
		int j = md.length;
		char str[] = new char[j * 2];
		int k = 0;
		for (int i = 0; i < j; i++) {
			byte byte0 = md[i];
			// byte0 widens to an int with sign extension, and the mask keeps only the high nibble:
			// 0xAB gives 'A' then 'B', so a 16-byte digest becomes 32 characters.
			str[k++] = hexDigits[byte0 >>> 4 & 0xf];
			str[k++] = hexDigits[byte0 & 0xf];
		}
		MD5 = new String(str);
		msh.append(MD5);// 第二部分
	}

	private void appendBodydata(Map<String, String> JRequestData)
			throws Exception {
		JSONObject jsonObject = new JSONObject(JRequestData);
		Log.d("kkkk", "jsonObject = " + jsonObject.toString());
		msb.append(EncodeUtil.Encrypt(jsonObject.toString(), KEY));// 第三部分
	}

	/**
	 * Header layout: bytes 0-15 are the reply key, 16-47 the MD5 text, 48-51 the body length as
	 * four decimal digits, and 52 the status flag. A reply shorter than 53 bytes makes arraycopy
	 * throw.
	 */
	private int resolveHead(String resp) throws Exception {

		bresp = resp.getBytes();

		byte[] bresphead = new byte[53];
		byte[] bresp_key = new byte[16];
		byte[] bresp_md5 = new byte[32];
		byte[] bresp_length = new byte[4];
		byte[] bresp_success = new byte[1];

		System.arraycopy(bresp, 0, bresphead, 0, 53);
		System.arraycopy(bresp, 0, bresp_key, 0, 16);
		System.arraycopy(bresp, 16, bresp_md5, 0, 32);
		System.arraycopy(bresp, 48, bresp_length, 0, 4);
		System.arraycopy(bresp, 52, bresp_success, 0, 1);
		reStrKey = new String(bresp_key);
		reStrMd5 = new String(bresp_md5);
		String isSuccess = new String(bresp_success);

		Log.d("kkkk", "isSuccess = " + isSuccess);

		bodyLength = Integer.parseInt(new String(bresp_length));
		if (!isSuccess.equals("1")) {
			// The message segment lies between the header and the body. A 153-byte reply with
			// length "0060" gives 153-60-53 = 40 bytes from offset 53, and the body is the last 60
			// bytes. A non-digit flag makes Integer.valueOf throw.
			byte[] bresp_msb_error = new byte[bresp.length - bodyLength - 53];
			System.arraycopy(bresp, 53, bresp_msb_error, 0, bresp_msb_error.length);
			errString = EncodeUtil.Decrypt(new String(bresp_msb_error), reStrKey);
			return Integer.valueOf(isSuccess);
		} else {
			byte[] bresp_msb_error = new byte[bresp.length - bodyLength-53];
			System.arraycopy(bresp, 53, bresp_msb_error, 0, bresp_msb_error.length);
			errString = EncodeUtil.Decrypt(new String(bresp_msb_error), reStrKey);
			return 1;
		}
	}

	private ArrayList<HashMap<String, Object>> resolveBodydata() throws Exception {
		byte[] bresp_body = new byte[bodyLength];
		System.arraycopy(bresp, bresp.length - bodyLength, bresp_body, 0, bodyLength);

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		MessageDigest mdTemp = MessageDigest.getInstance("MD5");
		mdTemp.update(bresp_body);
		byte[] md = mdTemp.digest();
		int j = md.length;
		char str[] = new char[j * 2];
		int k = 0;
		for (int i = 0; i < j; i++) {
			byte byte0 = md[i];
			str[k++] = hexDigits[byte0 >>> 4 & 0xf];
			str[k++] = hexDigits[byte0 & 0xf];
		}
		String MD5tmp = new String(str);
		// A digest mismatch returns null, the same result as a failed request.
		if (!(MD5tmp.equals(reStrMd5))) {
			return null;
		}
		String jsondata = EncodeUtil.Decrypt(new String(bresp_body),reStrKey);
		JSONArray jsonArray = new JSONArray(jsondata);
		ArrayList<HashMap<String, Object>> maps = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// A non-object array element makes this cast throw, and send catches it.
			JSONObject row = (JSONObject) jsonArray.opt(i);
			Iterator<String> it = row.keys();
			HashMap<String, Object> rowMap = new HashMap<String, Object>();
			while (it.hasNext()) {
				String key = it.next();
				rowMap.put(key, row.get(key));
			}
			maps.add(rowMap);
		}
		return maps;
	}

	/**
	 * 发送数据,并有返回数据
	 */
	public ArrayList<HashMap<String, Object>> send(String method,
			Map<String, String> JRequestData) {
		try {
			// Any code other than 1, including 0 for no reply, returns null without reading the
			// body.
			int code = sendNoReturnData(method, JRequestData);//发送数据后，接收数据
			if (code == 1) {
				return resolveBodydata();
			} else {
				return null;
			}
		} catch (Exception e) {
			Log.e("kkkk", "send failed", e);
			errString = e.toString();
			return null;
		}
	}

	/**
	 * 发送数据，没有返回数据
	 */
	public int sendNoReturnData(String method, Map<String, String> JRequestData)
			throws Exception {
		// The body must be built first because the head's digest is computed over msb.
		appendBodydata(JRequestData);
		appendHead(msb.toString());
		String str="";
		// Either of the two listed server values selects the /gnzq path prefix.
		if (!Constant.mPubProperty.getSolid("SERVIER_ADDRIP").equals("203.0.113.1")&&!Constant.mPubProperty.getSolid("SERVIER_ADDRIP").equals("10.214.40.233")) {  
			str = "http://"+Constant.YJZQIP+":"+Constant.YJZQPOST+"/postreceive.do?method="+method+"&msh="+msh+"&msb="+msb;
		} else { 
			str="http://"+Constant.YJZQIP+":"+Constant.YJZQPOST+"/gnzq/postreceive.do?method="+method+"&msh="+msh+"&msb="+msb;
		}
		// msh carries the key, so only the method is logged
		Log.d("KKKK", "method = "+method);
		
		str=HttpClient.httpPost(str);
		// A null reply puts a fixed message in errString and returns 0.
		if (str == null) {
			errString = "返回报文错误";
			return 0;
		}
		return this.resolveHead(str);
	}

	/**
	 * 获取错误信息
	 * 
	 * @return
	 */
	public String getErrorString() {
		// Holds the last message from resolveHead (decrypted even on success), from a null reply
		// or from a caught exception. It is not reset between calls.
		return errString;
	}
}
