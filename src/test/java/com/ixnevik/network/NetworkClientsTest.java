package com.ixnevik.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library's HTTP and TCP clients against servers on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientsTest
{
	@Test
	public void httpGetAndPostReachTheServer() throws Exception
	{
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/echo", ex -> {
			byte[] body = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		try
		{
			String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/echo";
			ZltdHttpConnection c = new ZltdHttpConnection();
			assertEquals("GET no=EA1 ", c.get(url, Map.of("no", "EA1")));
			assertEquals(200, c.getStatusCode());
			assertEquals("POST null 邮件=1", c.post(url, "邮件=1"));
		}
		finally
		{
			http.stop(0);
		}
	}

	@Test
	public void httpGetSendsAnAddressAsTheServerReadsIt() throws Exception
	{
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/q", ex -> {
			byte[] body = URLDecoder.decode(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		try
		{
			String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/q";
			assertEquals("dz=人民路 1号", new ZltdHttpConnection().get(url, Map.of("dz", "人民路 1号")));
		}
		finally
		{
			http.stop(0);
		}
	}

	@Test
	public void tcpInteractSendsAndCollectsTheReply() throws Exception
	{
		try (ServerSocket server = new ServerSocket(0))
		{
			new Thread(() -> {
				try (Socket s = server.accept())
				{
					byte[] b = new byte[4];
					s.getInputStream().read(b);
					s.getOutputStream().write(("re:" + new String(b)).getBytes());
				}
				catch (Exception e)
				{
					// the test's assertion tells
				}
			}).start();
			ZltdTcpClient c = new ZltdTcpClient()
			{
				@Override
				protected Socket creatSocket()
				{
					try
					{
						return new Socket("127.0.0.1", server.getLocalPort());
					}
					catch (Exception e)
					{
						throw new RuntimeException(e);
					}
				}

				@Override
				protected void postHandle(boolean exception, ByteArrayOutputStream bos, OutputStream os, InputStream is, Socket socket)
				{
					closeSilently(socket);
				}
			};
			assertArrayEquals("re:ping".getBytes(), c.interact("ping".getBytes()));
			assertEquals(ZltdTcpClient.NET_SUCCESS, c.getNetworkStatus());
			server.close();
			assertNull(c.interact("ping".getBytes()));
			assertEquals(ZltdTcpClient.NET_FAILED_OTHER_EXCEPTION, c.getNetworkStatus());
		}
	}
}
