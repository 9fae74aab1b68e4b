/*
 * Builds the three payment-service calls (create order, query order status and refund) as flat
 * JSON maps, sends them through one shared SmzfHttpClient, and copies the reply fields into an
 * SmzfResult. Create and refund go by POST, query by GET. V_RESULT and V_REMARK are read with
 * getString, so if either is missing the result is set to code EZ with the exception message.
 * Optional fields are copied only when they are present and not null. Transport errors already
 * arrive as EZ replies, so callers check getCode() for all of these cases.
 */
package com.welvotec.yzhd.ydzf.utils;

import android.util.Log;

import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.ydzf.been.SmzfResult;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmzfUtil {
	private SmzfHttpClient client = null;

	public SmzfUtil() {
		client = new SmzfHttpClient();
	}

	/**
	 * 支付订单接口
	 * 
	 * @param zffs
	 *            支付方式
	 * @param jyje
	 *            交易金额
	 */
	public SmzfResult createPaymentOrder(String sfdm, String sbid, String ygid, String yjhm,
			String zffs, String jyje, String smxx, String shbm, String zfpt, String dbsh,
			String sdshh, String orgType) {
		SmzfResult result = new SmzfResult();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("V_SFDM", sfdm);
		map.put("V_SBID", sbid);
		map.put("V_YGID", ygid);
		map.put("V_YJHM", yjhm);
		// The amount jyje is sent twice, as F_JYJE on the order and as F_DDJE on its one detail
		// line, so the detail amount equals the order amount.
		map.put("V_ZFFS", zffs);
		map.put("F_JYJE", jyje);
		map.put("V_SMXX", smxx);
		map.put("V_ZFPT", zfpt);
		map.put("V_DBSH", dbsh);
		map.put("V_SDSHH", sdshh);
		JSONObject json = new JSONObject(map);
		// 订单明细
		JSONArray details = new JSONArray();
		HashMap<String, String> detail = new HashMap<String, String>();
		// There is exactly one detail entry, numbered "01", and it carries the merchant code shbm.
		detail.put("V_ZDDBH", "01");
		detail.put("V_SHBM", shbm);
		detail.put("F_DDJE", jyje);
		details.put(new JSONObject(detail));
		// 机构类型
		HashMap<String, String> JYYXXMap = new HashMap<String, String>();
		JYYXXMap.put("EMPTYPE", "TerminalOp");
		JYYXXMap.put("ORGTYPE", orgType);
		JSONObject jyyxx = new JSONObject(JYYXXMap);
		// 设备信息 上送网点号
		HashMap<String, String> ZDXXMap = new HashMap<String, String>();
		ZDXXMap.put("V_ZDLX", "Mobile");
		// V_ZDBH reads V_JGBH from the shared public properties, so those need to be loaded before
		// an order is created.
		ZDXXMap.put("V_ZDBH", Constant.mPubProperty.getYyxt("V_JGBH"));
		ZDXXMap.put("CHANNEL", "E网点APP");
		JSONObject zdxx = new JSONObject(ZDXXMap);

		// Putting the nested parts onto the order declares JSONException. If it fails, nothing is
		// sent and EZ is returned.
		try {
			json.put("V_DDMX", details);
			json.put("JYYXX", jyyxx);
			json.put("ZDXX", zdxx);
		} catch (Exception e) {
			e.printStackTrace();
			result.setCode("EZ");
			result.setRemark(e.getMessage());
			return result;
		}
		Log.d("KKKK", json.toString());

		JSONObject responseJSONObject = client.post(json.toString(), "/createPaymentOrder");
		try {
			result.setCode(responseJSONObject.getString("V_RESULT"));
			result.setRemark(responseJSONObject.getString("V_REMARK"));
			// isNull is true both for a missing key and for an explicit JSON null, and in either
			// case the field keeps its empty-string default.
			if (responseJSONObject.isNull("C_ZFZT") == false)
				result.setZfzt(responseJSONObject.getString("C_ZFZT"));
			if (responseJSONObject.isNull("V_LSH") == false)
				result.setLsh(responseJSONObject.getString("V_LSH"));
			if (responseJSONObject.isNull("V_PTLSH") == false)
				result.setPtlsh(responseJSONObject.getString("V_PTLSH"));
		} catch (Exception e) {
			e.printStackTrace();
			result.setCode("EZ");
			result.setRemark(e.getMessage());
		}
		Log.d("KKKK", "result=" + result.toString());
		return result;
	}

	// 查询订单状态
	public SmzfResult queryPaymentOrder(String sfdm, String lsh, String yjhm) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("V_SFDM", sfdm);
		map.put("V_LSH", lsh);
		map.put("V_YJHM", yjhm);
		JSONObject json = new JSONObject(map);

		// Unlike the other two calls, the query goes by GET, so its encoded data travels in the
		// URL.
		JSONObject responseJSONObject = client.get(json.toString(), "/queryPaymentOrder");

		SmzfResult result = new SmzfResult();
		try {
			result.setCode(responseJSONObject.getString("V_RESULT"));
			result.setRemark(responseJSONObject.getString("V_REMARK"));
			if (responseJSONObject.isNull("C_ZFZT") == false)
				result.setZfzt(responseJSONObject.getString("C_ZFZT"));
			if (responseJSONObject.isNull("V_PTLSH") == false)
				result.setPtlsh(responseJSONObject.getString("V_PTLSH"));
			if (responseJSONObject.isNull("V_LSH") == false)
				result.setLsh(responseJSONObject.getString("V_LSH"));
			if (responseJSONObject.isNull("V_ZFFS") == false)
				result.setZffs(responseJSONObject.getString("V_ZFFS"));
		} catch (Exception e) {
			e.printStackTrace();
			result.setCode("EZ");
			result.setRemark(e.getMessage());
		}
		Log.d("KKKK", "result=" + result.toString());
		return result;
	}

	// 退款
	public SmzfResult refund(String v_sfdm, String v_lsh, String c_lb) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("V_SFDM", v_sfdm);
		map.put("V_LSH", v_lsh);
		map.put("C_LB", c_lb);
		JSONObject json = new JSONObject(map);
		Log.d("KKKK", json.toString());

		JSONObject responseJSONObject = client.post(json.toString(), "/refund");
		SmzfResult result = new SmzfResult();
		try {
			result.setCode(responseJSONObject.getString("V_RESULT"));
			result.setRemark(responseJSONObject.getString("V_REMARK"));
			// Apart from code and remark, a refund reply fills only tkzt; C_LB is sent exactly as
			// the caller gave it.
			if (responseJSONObject.isNull("C_TKZT") == false)
				result.setTkzt(responseJSONObject.getString("C_TKZT"));
		} catch (Exception e) {
			e.printStackTrace();
			result.setCode("EZ");
			result.setRemark(e.getMessage());
		}
		Log.d("KKKK", "result=" + result.toString());
		return result;
	}
}
