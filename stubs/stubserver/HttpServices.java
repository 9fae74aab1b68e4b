// Stand-in for the HTTP services the app calls: the unified scan-pay service (ZFURL), the
// Shouqianba API (HttpProxy), the mail lookup (MAIL_URL), the time-limit query (FAST_URL), the
// SOAP file forward (SoapSend1) and the package downloads. Payments are never reported as
// received: orders stay pending unless a test marks one paid (StubServer.markPaid).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HttpServices
{
	/** The salt SmzfHttpClient signs with. */
	static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

	private final StubServer server;
	private final HttpServer http;
	/** Scan-pay orders by V_LSH, Shouqianba terminals (sn to key) and orders by client_sn. */
	private final Map<String, Map<String, String>> orders = new HashMap<>();
	private final Map<String, String> terminals = new HashMap<>();

	HttpServices(StubServer server, String host, int port) throws IOException
	{
		this.server = server;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	int port()
	{
		return http.getAddress().getPort();
	}

	void stop()
	{
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String request = ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
		byte[] reply;
		String type = "application/json;charset=UTF-8";
		int status = 200;
		try
		{
			if (path.startsWith("/selfSend/"))
				reply = scanPay(path.substring(10), query, body);
			else if (path.startsWith("/sqb/"))
				reply = shouqianba(path.substring(4), body, ex.getRequestHeaders().getFirst("Authorization"));
			else if (path.equals("/ztyjjs/getYjxx"))
				reply = mail(form(query == null ? "" : query));
			else if (path.equals("/ywtj/querySxcnInfo"))
				reply = timeLimit(body);
			else if (path.equals("/fileforwarding/FileForwardPort"))
			{
				reply = soap(body);
				type = "text/xml;charset=UTF-8";
			}
			else if (path.equals("/jsp/yzznzd/bbxf/downfile.jsp"))
			{
				String name = form(query == null ? "" : query).getOrDefault("type", "");
				reply = StubServer.zip(name.replaceAll("[^A-Za-z0-9._-]", ""));
				type = "application/vnd.android.package-archive";
			}
			else
			{
				status = 404;
				reply = "no such service".getBytes(StandardCharsets.UTF_8);
			}
		}
		catch (Exception e)
		{
			status = 500;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		server.record("HTTP", path, request, type.startsWith("application/vnd") ? "(" + reply.length + " bytes)"
				: new String(reply, StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(reply);
		}
	}

	/**
	 * createPaymentOrder / queryPaymentOrder / refund: data is Base64 JSON signed with
	 * MD5(data + salt); the reply is URL-safe Base64 JSON. V_RESULT F0 is success; C_ZFZT 00 is
	 * paying, 01 paid (only after markPaid), 03 refunded.
	 */
	private byte[] scanPay(String op, String query, String body) throws Exception
	{
		Map<String, String> p = form(query != null && op.startsWith("query") ? query.replace("+", "%2B") : body);
		String data = p.getOrDefault("data", "");
		Map<String, String> r = new LinkedHashMap<>();
		if (!md5(data + SIGN_SALT).equalsIgnoreCase(p.getOrDefault("sign", "")))
		{
			r.put("V_RESULT", "E1");
			r.put("V_REMARK", "签名错误");
			return Base64.getUrlEncoder().encode(json(r).getBytes(StandardCharsets.UTF_8));
		}
		Map<String, String> req = parse(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
		synchronized (orders)
		{
			Map<String, String> o = orders.get(req.getOrDefault("V_LSH", ""));
			if (op.equals("createPaymentOrder"))
			{
				o = new LinkedHashMap<>(req);
				o.put("V_LSH", server.store.nextSerial());
				o.put("V_PTLSH", "PT" + o.get("V_LSH"));
				o.put("C_ZFZT", "00");
				orders.put(o.get("V_LSH"), o);
			}
			if (o == null)
			{
				r.put("V_RESULT", "E2");
				r.put("V_REMARK", "订单不存在");
			}
			else
			{
				if (server.paid.contains(o.get("V_LSH")) && o.get("C_ZFZT").equals("00"))
					o.put("C_ZFZT", "01");
				r.put("V_RESULT", "F0");
				r.put("V_REMARK", "成功");
				if (op.equals("refund"))
				{
					boolean paid = o.get("C_ZFZT").equals("01") || o.get("C_ZFZT").equals("03");
					if (paid)
						o.put("C_ZFZT", "03");
					r.put("V_RESULT", paid ? "F0" : "E3");
					r.put("V_REMARK", paid ? "退款成功" : "订单未支付，不能退款");
					r.put("C_TKZT", paid ? "01" : "");
				}
				else
				{
					r.put("C_ZFZT", o.get("C_ZFZT"));
					r.put("V_LSH", o.get("V_LSH"));
					r.put("V_PTLSH", o.get("V_PTLSH"));
					r.put("V_ZFFS", o.getOrDefault("V_ZFFS", ""));
				}
			}
		}
		return Base64.getUrlEncoder().encode(json(r).getBytes(StandardCharsets.UTF_8));
	}

	/** terminal/activate, terminal/checkin, upay/v2/pay: checked against the terminal's key. */
	private byte[] shouqianba(String op, String body, String auth) throws Exception
	{
		Map<String, String> req = parse(body);
		Map<String, String> biz = new LinkedHashMap<>();
		String error = null;
		synchronized (terminals)
		{
			String sn = req.getOrDefault("terminal_sn", "");
			boolean signed = auth != null && terminals.containsKey(sn)
					&& auth.equalsIgnoreCase(sn + " " + md5(body + terminals.get(sn)));
			if (op.equals("/terminal/activate"))
			{
				if (req.getOrDefault("code", "").isEmpty())
					error = "激活码无效";
			}
			else if (!signed)
				error = "签名错误";
			if (error == null && op.startsWith("/terminal/"))
			{
				String newSn = "T" + server.store.nextSerial();
				biz.put("terminal_sn", newSn);
				biz.put("terminal_key", md5(newSn + System.nanoTime()).toLowerCase());
				terminals.put(newSn, biz.get("terminal_key"));
			}
			else if (error == null && op.equals("/upay/v2/pay"))
			{
				boolean paid = server.paid.contains(req.getOrDefault("client_sn", ""));
				biz.put("result_code", paid ? "PAY_SUCCESS" : "PAY_IN_PROGRESS");
				Map<String, String> d = new LinkedHashMap<>();
				String payer = paid ? req.getOrDefault("dynamic_id", "") : "";
				String done = paid ? String.valueOf(System.currentTimeMillis()) : "";
				d.put("sn", server.store.nextSerial());
				d.put("client_sn", req.getOrDefault("client_sn", ""));
				d.put("trade_no", paid ? "TN" + d.get("sn") : "");
				d.put("status", paid ? "SUCCESS" : "IN_PROG");
				d.put("total_amount", req.getOrDefault("total_amount", ""));
				d.put("net_amount", paid ? d.get("total_amount") : "0");
				d.put("payway", req.getOrDefault("payway", ""));
				d.put("payer_uid", payer);
				d.put("payer_login", payer);
				d.put("subject", req.getOrDefault("subject", ""));
				d.put("operator", req.getOrDefault("operator", ""));
				d.put("finish_time", done);
				d.put("channel_finish_time", done);
				d.put("order_status", paid ? "PAID" : "CREATED");
				biz.put("data", json(d));
			}
			else if (error == null)
				error = "未知接口";
		}
		String reply = error == null ? "{\"result_code\":\"200\",\"biz_response\":" + json(biz) + "}"
				: "{\"result_code\":\"400\",\"error_code\":\"INVALID\",\"error_message\":" + quote(error) + "}";
		return reply.getBytes(StandardCharsets.UTF_8);
	}

	/** Mail lookup by yjhm: V_WLID, V_SJRXM, V_SJRSJ of the mail table, or an empty body. */
	private byte[] mail(Map<String, String> q)
	{
		for (Map<String, String> row : server.rows("yj"))
			if (row.getOrDefault("V_YJHM", "").equals(q.getOrDefault("yjhm", "")))
			{
				Map<String, String> r = new LinkedHashMap<>();
				r.put("V_WLID", row.getOrDefault("N_WLID", ""));
				r.put("V_SJRXM", row.getOrDefault("V_SJRXM", ""));
				r.put("V_SJRSJ", row.getOrDefault("V_SJRSJ", ""));
				return json(r).getBytes(StandardCharsets.UTF_8);
			}
		return new byte[0];
	}

	/** querySxcnInfo: the sxcn row whose sender and receiver places the addresses contain. */
	private byte[] timeLimit(String body)
	{
		Map<String, String> req = parse(body);
		for (Map<String, String> row : server.rows("sxcn"))
			if (req.getOrDefault("senderAddress", "").contains(row.get("FROM"))
					&& req.getOrDefault("receiverAddress", "").contains(row.get("TO")))
			{
				Map<String, String> d = new LinkedHashMap<>(row);
				d.remove("FROM");
				d.remove("TO");
				return ("{\"resCode\":\"0000\",\"resMsg\":\"成功\",\"resData\":" + quote(json(d)) + "}").getBytes(StandardCharsets.UTF_8);
			}
		return "{\"resCode\":\"0001\",\"resMsg\":\"无数据\"}".getBytes(StandardCharsets.UTF_8);
	}

	/** SOAP fileforward: keeps nothing but the record of the call; returns a serial number. */
	private byte[] soap(String body)
	{
		Matcher m = Pattern.compile("<(?:\\w+:)?imgName[^>]*>([^<]*)<").matcher(body);
		String reply = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<ns2:fileforwardResponse xmlns:ns2=\"http://ws.vendor.example/\"><return>"
				+ (m.find() ? "0000|" + server.store.nextSerial() : "") + "</return></ns2:fileforwardResponse></soap:Body></soap:Envelope>";
		return reply.getBytes(StandardCharsets.UTF_8);
	}

	private static Map<String, String> form(String s)
	{
		Map<String, String> m = new HashMap<>();
		for (String kv : s.split("&"))
		{
			int i = kv.indexOf('=');
			if (i > 0)
				m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	/** The string and number members of a flat JSON object (nested objects are skipped). */
	private static Map<String, String> parse(String json)
	{
		Map<String, String> m = new HashMap<>();
		Matcher r = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|-?[0-9.]+)").matcher(json);
		while (r.find())
			m.putIfAbsent(r.group(1), r.group(3) != null ? unescape(r.group(3)) : r.group(2));
		return m;
	}

	private static String unescape(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length())
			{
				c = s.charAt(++i);
				if (c == 'u' && i + 4 < s.length())
				{
					c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
					i += 4;
				}
				else if (c == 'n')
					c = '\n';
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** A flat JSON object; a value that is itself a JSON object goes in as one. */
	static String json(Map<String, String> m)
	{
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : m.entrySet())
			sb.append(sb.length() > 1 ? "," : "").append(quote(e.getKey())).append(':')
					.append(e.getValue().startsWith("{") ? e.getValue() : quote(e.getValue()));
		return sb.append('}').toString();
	}

	private static String quote(String s)
	{
		return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
	}

	static String md5(String s) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02X", b));
		return sb.toString();
	}
}
