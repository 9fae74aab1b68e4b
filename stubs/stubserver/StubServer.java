// Stand-in for the post's UIPSYS transaction server and the HTTP services the app calls (scan pay,
// Shouqianba, mail lookup, time-limit query, SOAP file forward, APK downloads). It is not the
// post's business system: it answers from a small test post office (data/uipsys.txt) so that the
// app's code can run against this machine. Plain JDK only.
//
// Start: java -cp <classes> stubserver.StubServer [uipsysPort [httpPort [host]]]   (8994 8990 127.0.0.1)
// run from the project root (or -Dstubserver.root=<root>); every request and reply is printed.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer
{
	static final Charset GB2312 = Charset.forName("GB2312");

	/** One request received and the reply given (protocol "UIPSYS" or "HTTP"). */
	public static final class Exchange
	{
		public final String protocol, code, request, reply;

		Exchange(String protocol, String code, String request, String reply)
		{
			this.protocol = protocol;
			this.code = code;
			this.request = request;
			this.reply = reply;
		}
	}

	/** Where requests and replies are printed; null prints nothing. */
	public volatile PrintStream log = System.out;
	final Store store;
	final Set<String> paid = Collections.synchronizedSet(new HashSet<>());
	final Path root;
	private final List<Exchange> exchanges = Collections.synchronizedList(new ArrayList<>());
	private final ServerSocket uipsys;
	private final HttpServices http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final String host;

	private StubServer(String host, int uipsysPort, int httpPort, Path root) throws Exception
	{
		this.host = host;
		this.root = root;
		Path data = root.resolve("stubs/stubserver/data");
		store = new Store(data.resolve("uipsys.txt"),
				root.resolve("src/main/java/com/welvotec/yzhd/bean/JkpzbDb.java"));
		uipsys = new ServerSocket();
		uipsys.setReuseAddress(true);
		uipsys.bind(new InetSocketAddress(InetAddress.getByName(host), uipsysPort));
		http = new HttpServices(this, host, httpPort);
		store.vars.put("HOST", host);
		store.vars.put("UIPSYS_PORT", String.valueOf(uipsysPort()));
		store.vars.put("HTTP_PORT", String.valueOf(httpPort()));
		store.vars.put("HTTP", "http://" + host + ":" + httpPort());
		store.vars.put("UPDATE_SIZE", String.valueOf(zip("YzHandDev.apk").length));
		Path notice = data.resolve("files/notice.txt");
		store.vars.put("NOTICE_SIZE", String.valueOf(Files.exists(notice) ? Files.size(notice) : 0));
		pool.execute(this::acceptLoop);
	}

	/** Starts both listeners on 127.0.0.1 (port 0: any free port), data read under the working directory. */
	public static StubServer start(int uipsysPort, int httpPort) throws Exception
	{
		return start("127.0.0.1", uipsysPort, httpPort, Paths.get(System.getProperty("stubserver.root", ".")));
	}

	public static StubServer start(String host, int uipsysPort, int httpPort, Path projectRoot) throws Exception
	{
		return new StubServer(host, uipsysPort, httpPort, projectRoot.toAbsolutePath().normalize());
	}

	public static void main(String[] args) throws Exception
	{
		int u = args.length > 0 ? Integer.parseInt(args[0]) : 8994;
		int h = args.length > 1 ? Integer.parseInt(args[1]) : 8990;
		StubServer s = start(args.length > 2 ? args[2] : "127.0.0.1", u, h,
				Paths.get(System.getProperty("stubserver.root", ".")));
		System.out.println("stand-in UIPSYS on " + s.host + ":" + s.uipsysPort() + ", HTTP on " + s.host + ":"
				+ s.httpPort() + " (" + s.store.heads.size() + " reply heads, " + s.store.specs.size() + " codes)");
	}

	public String host()
	{
		return host;
	}

	public int uipsysPort()
	{
		return uipsys.getLocalPort();
	}

	public int httpPort()
	{
		return http.port();
	}

	/** Every request received so far, in order. */
	public List<Exchange> exchanges()
	{
		synchronized (exchanges)
		{
			return new ArrayList<>(exchanges);
		}
	}

	/** The body fields of each UIPSYS request of this transaction code received so far. */
	public List<List<String>> requests(String code)
	{
		List<List<String>> out = new ArrayList<>();
		for (Exchange e : exchanges())
			if (e.protocol.equals("UIPSYS") && e.code.equals(code))
			{
				List<String> f = Arrays.asList(e.request.split("#\\|", -1));
				out.add(f.subList(Math.min(6, f.size()), f.size()));
			}
		return out;
	}

	/** Copies of the rows of a table (records stored by submissions included). */
	public List<Map<String, String>> rows(String table)
	{
		synchronized (store)
		{
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> r : store.tables.getOrDefault(table, List.of()))
				out.add(new HashMap<>(r));
			return out;
		}
	}

	/**
	 * For tests only: marks a payment order (scan-pay V_LSH, or Shouqianba client_sn) as paid. The
	 * stand-in itself never reports money received.
	 */
	public void markPaid(String order)
	{
		paid.add(order);
	}

	/** For tests only: sets this server's clock the given number of seconds off the real time. */
	public void shiftClock(long seconds)
	{
		store.clockShift = seconds * 1000;
	}

	public void stop()
	{
		try
		{
			uipsys.close();
		}
		catch (IOException e)
		{
			// closing
		}
		http.stop();
		pool.shutdownNow();
	}

	void record(String protocol, String code, String request, String reply)
	{
		exchanges.add(new Exchange(protocol, code, request, reply));
		PrintStream p = log;
		if (p != null)
			p.println("[" + protocol + " " + code + "] >> " + request + "\n[" + protocol + " " + code + "] << " + reply);
	}

	private void acceptLoop()
	{
		while (!uipsys.isClosed())
		{
			try
			{
				Socket s = uipsys.accept();
				pool.execute(() -> serve(s));
			}
			catch (Exception e)
			{
				// closed
			}
		}
	}

	/** One connection: one request read by its length, the reply written at once, then closed. */
	private void serve(Socket s)
	{
		try (s)
		{
			s.setSoTimeout(20000);
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			String text = new String(readRequest(in), GB2312);
			List<String> f = Arrays.asList(text.split("#\\|", -1));
			String code = f.get(0);
			List<String> body = f.subList(Math.min(6, f.size()), f.size());
			String reply;
			if (code.equals("501005"))
				reply = upload(s, in, out, body);
			else if (code.equals("501007"))
				reply = download(out, body);
			else if (code.equals("303501"))
				reply = addressDb(out, body);
			else if (code.equals("501002"))
			{
				byte[] zip = zip("YzHandDev.apk");
				out.write(zip);
				reply = "(update zip, " + zip.length + " bytes)";
			}
			else
			{
				Store.Reply r = store.answer(code, body);
				// No serial on a refusal: sendData0 takes any "0000#|" in the reply for success.
				String head = r.ydm + "#|" + (r.ydm.equals("0000") ? store.nextSerial() : "") + "#|" + r.err + "#|";
				int len = head.getBytes(GB2312).length + 6 + r.data.getBytes(GB2312).length;
				reply = head + String.format("%06d", len) + r.data;
				record("UIPSYS", code, text, reply);
				out.write(reply.getBytes(GB2312));
				reply = null;
			}
			out.flush();
			if (reply != null)
				record("UIPSYS", code, text, reply);
			s.shutdownOutput();
			while (in.available() > 0 && in.read() >= 0)
				;
		}
		catch (Exception e)
		{
			PrintStream p = log;
			if (p != null)
				p.println("[UIPSYS] connection failed: " + e);
		}
	}

	/** Reads up to the sixth "#|", whose field before gives the whole request's length in bytes. */
	private static byte[] readRequest(InputStream in) throws IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int total = -1;
		while (total < 0 || buf.size() < total)
		{
			int n = in.read(b);
			if (n < 0)
				break;
			buf.write(b, 0, n);
			if (total < 0)
			{
				String h = new String(buf.toByteArray(), Charset.forName("ISO-8859-1"));
				String[] p = h.split("#\\|", -1);
				if (p.length > 6)
					total = p[5].matches("\\d+") ? Integer.parseInt(p[5]) : buf.size();
			}
		}
		return buf.toByteArray();
	}

	/** 501005: "0000#|#", the file (its size is the request's last field), then the final status. */
	private String upload(Socket s, InputStream in, OutputStream out, List<String> f) throws IOException
	{
		s.setSoTimeout(3000);
		out.write("0000#|#".getBytes(GB2312));
		out.flush();
		String last = f.isEmpty() ? "" : f.get(f.size() - 1);
		long size = last.matches("\\d+") ? Long.parseLong(last) : Long.MAX_VALUE;
		long got = 0;
		byte[] b = new byte[4096];
		try
		{
			while (got < size)
			{
				int n = in.read(b, 0, (int) Math.min(b.length, size - got));
				if (n < 0)
					break;
				got += n;
			}
		}
		catch (SocketTimeoutException e)
		{
			// no size given: the file ended when the client stopped sending
		}
		String status = "0000#|#|" + store.nextSerial();
		out.write(status.getBytes(GB2312));
		return "0000#|# (file of " + got + " bytes received) " + status;
	}

	/** 501007: "0000#|#", the asked number of bytes of data/files/&lt;name&gt;, then the final status. */
	private String download(OutputStream out, List<String> f) throws IOException
	{
		String name = f.size() > 1 ? Paths.get(f.get(1).replace('\\', '/')).getFileName().toString() : "";
		Path file = root.resolve("stubs/stubserver/data/files").resolve(name);
		int size = f.size() > 2 && f.get(2).matches("\\d+") ? Integer.parseInt(f.get(2)) : -1;
		if (name.isEmpty() || !Files.isRegularFile(file) || size < 0)
		{
			out.write("0001#|#".getBytes(GB2312));
			return "0001#|# (no file " + name + ")";
		}
		out.write("0000#|#".getBytes(GB2312));
		out.write(Arrays.copyOf(Files.readAllBytes(file), size));
		out.write("0000#|#|".getBytes(GB2312));
		return "0000#|# (" + size + " bytes of " + name + ") 0000#|#|";
	}

	/** 303501: a 26-byte header "0000#|size#|", the address database built from the tables, status. */
	private String addressDb(OutputStream out, List<String> f) throws IOException
	{
		byte[] db;
		synchronized (store)
		{
			db = SqliteFile.build(store, "DX_T_XDXXB", "PDA_T_JDDZXXB");
		}
		String head = String.format("%-26s", "0000#|" + db.length + "#|");
		out.write(head.getBytes(GB2312));
		out.write(db);
		out.write("0000#|#|".getBytes(GB2312));
		return head.trim() + " (xdxx.db, tables DX_T_XDXXB and PDA_T_JDDZXXB) 0000#|#|";
	}

	/** A small zip standing in for a package download: one entry saying what it is. */
	static byte[] zip(String entry) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b))
		{
			z.putNextEntry(new ZipEntry(entry));
			z.write(("stand-in package " + entry + " from the test server; not installable\n").getBytes("UTF-8"));
			z.closeEntry();
		}
		return b.toByteArray();
	}
}
