/*
 * Wraps HttpURLConnection for simple GET, POST and PUT requests that send strings or bytes and
 * return the whole response body. Each request opens a new connection, applies the timeouts
 * through setConPar and any headers from mHeads, writes the body if there is one, then reads the
 * response. After a response is read, setStatusCode stores its code in mStatusCode for
 * getStatusCode; a call that fails before that point leaves the previous value. Headers, encoding
 * and timeouts are instance state used by all later calls.
 */
package com.ixnevik.network;

import android.util.Log;

import com.ixnevik.utils.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 基于原生URL连接访问网络。
 * </p>
 */
public class ZltdHttpConnection {
	/**
	 * Charset for request bodies and URL-encoded parameters; responses are decoded with the
	 * platform default charset instead.
	 */
	private String mEncoding = "UTF-8";
	private final String POST = "POST";
	private final String PUT = "PUT";
	private final int BUF_SIZE = 1024;
	private Map<String, String> mHeads;
	/**
	 * Both timeouts are in milliseconds: 10 * 1000 is ten seconds for connecting and ten seconds
	 * for each read.
	 */
	private int mConTimeout = 10 * 1000;
	private int mSoTimeout = 10 * 1000;
	private int mStatusCode;
	private final String TAG = "ZltdHttpConnection";

	/**
	 * @function 发送get请求
	 * @param url
	 *            url地址
	 * @param nameValuePairs
	 *            请求参数
	 * @return response内容
	 * @throws IOException
	 */
	public String get(String url, Map<String, String> nameValuePairs) throws IOException {
		URL httpUrl = null;
		StringBuilder result = new StringBuilder();
		// A null map adds nothing, but an empty map still appends a lone question mark, because
		// toGetParams always starts with one.
		String strParams = nameValuePairs == null ? "" : toGetParams(nameValuePairs);
		String wholeUrl = url + strParams;
		LogUtils.d(TAG, "get url:" + wholeUrl);
		// A malformed URL is only logged, and the method then returns an empty string instead of
		// throwing.
		try {
			httpUrl = new URL(wholeUrl);
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		if (httpUrl != null) {
			HttpURLConnection urlConn = (HttpURLConnection) httpUrl.openConnection();
			if (mHeads != null) {
				Set<String> keySet = mHeads.keySet();
				for (String key : keySet) {
					urlConn.setRequestProperty(key, mHeads.get(key));
				}
			}
			setConPar(urlConn);
			InputStreamReader in = null;
			try {
				in = new InputStreamReader(urlConn.getInputStream());
				setStatusCode(urlConn);
				// Any code other than 200 yields an empty string even if the server sent a body;
				// readLine drops line breaks, so the lines are joined directly.
				if (mStatusCode == HttpURLConnection.HTTP_OK) {
					BufferedReader buffer = new BufferedReader(in);
					String inputLine = null;
					while ((inputLine = buffer.readLine()) != null) {
						result.append(inputLine);
					}
				}
			} finally {
				if (in != null) {
					in.close();
				}
				urlConn.disconnect();
			}
		}
		LogUtils.d(TAG, "post response:" + result);
		return result.toString();
	}

	/**
	 * @function 发送post请求
	 * @param strUrl
	 *            url地址
	 * @param param
	 *            请求内容
	 * @return response内容
	 * @throws IOException
	 */
	public String post(String strUrl, String param) throws IOException {
		return send(POST, strUrl, param);
	}

	/**
	 * Sends param as the body of a request with the given method and returns the response body.
	 */
	private String send(String method, String strUrl, String param) throws IOException {
		URL httpUrl = null;
		StringBuilder resultBuffer = new StringBuilder();
		try {
			LogUtils.d(TAG, "post url:" + strUrl);
			httpUrl = new URL(strUrl);
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		if (httpUrl != null) {
			HttpURLConnection urlConn = (HttpURLConnection) httpUrl.openConnection();
			setConPar(urlConn);
			// setDoOutput must be true before getOutputStream is called, or that call throws.
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			// Only post and put call this method, so method is always POST or PUT.
			urlConn.setRequestMethod(method);
			if (mHeads != null) {
				Set<String> keySet = mHeads.keySet();
				for (String key : keySet) {
					urlConn.setRequestProperty(key, mHeads.get(key));
				}
			}

			urlConn.setUseCaches(false);
			urlConn.setInstanceFollowRedirects(true);
			DataOutputStream out = null;
			BufferedReader reader = null;
			try {
				out = new DataOutputStream(urlConn.getOutputStream());
				LogUtils.d(TAG, "post content:" + param);
				// The body is encoded with mEncoding; a null param throws NullPointerException
				// before any body bytes are written.
				out.write(param.getBytes(mEncoding));
				out.flush();
				out.close();
				reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					resultBuffer.append(line);
				}
				LogUtils.d(TAG, "post response:" + resultBuffer);
				// The status is stored only after the whole body has been read, so a failed read
				// leaves the earlier code in place.
				setStatusCode(urlConn);
			} finally {
				if (out != null) {
					out.close();
				}
				if (reader != null) {
					reader.close();
				}
				urlConn.disconnect();
			}
		}
		return resultBuffer.toString();
	}

	/**
	 * Byte-array form of post: sends param unchanged and returns the raw response body, or null
	 * when the URL is malformed.
	 */
	public byte[] post(String strUrl, byte[] param) throws IOException {
		URL httpUrl = null;
		byte[] resultBuffer = null;
		try {
			LogUtils.d(TAG, "post url:" + strUrl);
			httpUrl = new URL(strUrl);
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		if (httpUrl != null) {
			HttpURLConnection urlConn = (HttpURLConnection) httpUrl.openConnection();
			setConPar(urlConn);
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod(POST);

			if (mHeads != null) {
				Set<String> keySet = mHeads.keySet();
				for (String key : keySet) {
					urlConn.setRequestProperty(key, mHeads.get(key));
				}
			}
			urlConn.setUseCaches(false);
			urlConn.setInstanceFollowRedirects(true);
			DataOutputStream out = null;
			InputStream inputStream = null;
			try {
				out = new DataOutputStream(urlConn.getOutputStream());
				out.write(param);
				out.flush();
				out.close();
				// Copies the response in chunks of up to BUF_SIZE bytes; a 2500-byte body takes at
				// least three reads, for example 1024 + 1024 + 452.
				byte[] b = new byte[BUF_SIZE];
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				inputStream = urlConn.getInputStream();
				int len = -1;
				while ((len = inputStream.read(b)) != -1) {
					bos.write(b, 0, len);
				}
				resultBuffer = bos.toByteArray();
				bos.close();
				setStatusCode(urlConn);
			} finally {
				if (out != null) {
					out.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				urlConn.disconnect();
			}
		}
		return resultBuffer;
	}

	/**
	 * Replaces mHeads with a map holding only the form content type, so headers set earlier are
	 * dropped and this one stays for later requests on this instance.
	 */
	public String postForm(String strUrl, Map<String, String> nameValuePairs) throws IOException {
		String param = toPostParams(nameValuePairs);
		Map<String, String> heads = new HashMap<String, String>();
		heads.put("Content-type", "application/x-www-form-urlencoded");
		setHeads(heads);

		return post(strUrl, param);
	}
	
	public String put(String strUrl, String param) throws IOException {
		return send(PUT, strUrl, param);
	}

	public int getConTimeout() {
		return mConTimeout;
	}

	public void setConTimeout(int conTimeout) {
		this.mConTimeout = conTimeout;
	}

	public int getSoTimeout() {
		return mSoTimeout;
	}

	public void setSoTimeout(int soTimeout) {
		this.mSoTimeout = soTimeout;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public String getEncoding() {
		return mEncoding;
	}

	public void setEncoding(String encoding) {
		this.mEncoding = encoding;
	}

	public Map<String, String> getHeads() {
		return mHeads;
	}

	public void setHeads(Map<String, String> heads) {
		this.mHeads = heads;
	}

	/**
	 * @function 发送post请求时，将map形式的参数转为字符串形式
	 * @param nameValuePairs
	 * @return String
	 */
	private String toPostParams(Map<String, String> nameValuePairs) {
		// Values are URL-encoded with mEncoding; keys are not. For {a=1, b=2} the result is "a=1&b=2", in the
		// map's iteration order. A null map gives an empty body.
		if (nameValuePairs != null) {
			StringBuilder params = new StringBuilder();
			Set<String> keySet = nameValuePairs.keySet();
			int size = nameValuePairs.size();
			int i = 0;
			for (String key : keySet) {
				try {
					params.append(key).append("=").append(URLEncoder.encode(String.valueOf(nameValuePairs.get(key)), mEncoding));
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, e.getMessage(), e);
				}
				i++;
				if (i < size) {
					params.append("&");
				}
			}
			return params.toString();
		}
		return "";
	}

	/**
	 * @function 发送get请求时，将map形式的参数转为字符串形式
	 * @param nameValuePairs
	 * @return String
	 */
	private String toGetParams(Map<String, String> nameValuePairs) {
		// Builds the query part starting with '?': {q="a b", n=1} becomes "?q=a+b&n=1" in the
		// map's iteration order, and keys are not encoded.
		StringBuffer params = new StringBuffer("?");

		Set<String> keySet = nameValuePairs.keySet();
		int size = nameValuePairs.size();
		int i = 0;
		for (String key : keySet) {
			try {
				// The value is percent-encoded with mEncoding. A null value throws NullPointerException.
				params.append(key).append("=").append(URLEncoder.encode(nameValuePairs.get(key), mEncoding));
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, e.getMessage(), e);
			}
			i++;
			// Adds the separator after every pair except the last, by counting i against the map
			// size.
			if (i < size) {
				params.append("&");
			}
		}
		return params.toString();
	}

	private void setConPar(HttpURLConnection urlConn) {
		urlConn.setConnectTimeout(mConTimeout);
		urlConn.setReadTimeout(mSoTimeout);
	}

	private void setStatusCode(HttpURLConnection urlConn) {
		try {
			// An IOException is only logged and the previous code is kept.
			mStatusCode = urlConn.getResponseCode();
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
		}
	}
}
