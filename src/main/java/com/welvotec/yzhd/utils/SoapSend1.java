/*
 * Makes one SOAP 1.1 call to the "fileforward" operation with twelve named string parameters and
 * returns the response text. It returns "" for any other array length, a failed call or a null
 * response.
 */
package com.welvotec.yzhd.utils;

import android.util.Log;

import com.welvotec.yzhd.bean.DefconfDb;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSend1 {

	public static String send(String[] in) {
		// 创建一个代表 Web服务 的SoapObject对象，使用这个对象可以配置Web服务的地址、命名空间等
		String METHOD_NAME = "fileforward";
		String NAMESPACE = "http://ws.vendor.example/";

		SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);

		// Uses the SOAPURL setting when it is non-empty; otherwise it uses the fixed default
		// address.
		String URL = DefconfDb.getValue("SOAPURL").length() > 0 ? DefconfDb.getValue("SOAPURL") : "http://203.0.113.1:8016/fileforwarding/FileForwardPort";

		if (in.length != 0) {
			// The twelve positions map in order to the property names below; any other length
			// skips the network call entirely.
			if (in.length == 12) {
				Log.d("KKKK", "in=" + in.length);
				Log.d("HelloAndroidSoap", "in=" + in.toString());
				// 设置调用 WebService 接口需要传入的参数
				rpc.addProperty("batchNo", in[0]);
				rpc.addProperty("tellerNo", in[1]);
				rpc.addProperty("torgId", in[2]);
				rpc.addProperty("serialNumber", in[3]);
				rpc.addProperty("createTime", in[4]);
				rpc.addProperty("busiSysId", in[5]);
				rpc.addProperty("busiTypeId", in[6]);
				rpc.addProperty("sourceType", in[7]);
				rpc.addProperty("imgName", in[8]);
				rpc.addProperty("imgMemi", in[9]);
				rpc.addProperty("filedata", in[10]);
				rpc.addProperty("provinceCode", in[11]);
				// 生成调用WebService方法的SOAP请求信息，并指定SOAP的版本
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.dotNet = false;
				envelope.bodyOut = rpc;
				// 创建一个能传递SOAP消息的HttpTransportSE
				HttpTransportSE transport = new HttpTransportSE(URL, 60000);

				// Stays null if any of the three caught exceptions is thrown, which leads to the
				// final "" return.
				Object response = null;
				try {
					// 通过调用WebService
					transport.call(null, envelope);
					// 获取服务器响应返回的对象
					response = envelope.getResponse();
				} catch (HttpResponseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}

				if (response != null) {
					Log.d("HelloAndroidSoap", "The invoke result is11111: "
							+ response.toString());
					// Each "NULL" substring in the response text becomes a single space.
					String ch = response.toString().replace("NULL", " ");
					Log.d("HelloAndroidSoap", "The invoke result is: "
							+ response.toString());
					return ch;
				}
			}
		}
		return "";
	}
}
