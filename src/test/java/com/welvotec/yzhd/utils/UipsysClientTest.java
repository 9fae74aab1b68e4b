package com.welvotec.yzhd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvotec.yzhd.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The UIPSYS framing and the replies every job reads, against a socket in the test that answers canned bytes. */
@RunWith(RobolectricTestRunner.class)
public class UipsysClientTest
{
	private static final Charset GB = Charset.forName("GB2312");
	private static final String HEAD = "#*COLL=2#|V_DM#|V_MC#*";
	private final UipsysClient client = Constant.mUipsysClient;
	private ServerSocket socket;
	private final CompletableFuture<String> request = new CompletableFuture<>();

	@Before
	public void listen() throws Exception
	{
		socket = new ServerSocket(0);
		client.setAddress("127.0.0.1", String.valueOf(socket.getLocalPort()));
		Constant.mPubProperty.setSystem("SFDM", "37");
	}

	@After
	public void close() throws Exception
	{
		client.setSocketTimeOut(20);
		socket.close();
	}

	/** Answers the next request with the reply (null: none), written in two parts split at the byte given (a whole short reply comes in one). */
	private void answer(String reply, int split)
	{
		new Thread(() -> {
			try (Socket s = socket.accept())
			{
				InputStream in = s.getInputStream();
				ByteArrayOutputStream got = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				String[] f;
				do
				{
					got.write(b, 0, Math.max(0, in.read(b)));
					f = got.toString("GB2312").split("#\\|");
				}
				while (f.length < 6 || got.size() < Integer.parseInt(f[5]));
				request.complete(got.toString("GB2312"));
				if (reply == null)
				{
					in.read();
					return;
				}
				byte[] r = reply.getBytes(GB);
				OutputStream out = s.getOutputStream();
				out.write(r, 0, split);
				out.flush();
				Thread.sleep(200);
				out.write(r, split, r.length - split);
				in.read();
			}
			catch (Exception e)
			{
				request.completeExceptionally(e);
			}
		}).start();
	}

	private static String reply(String fields)
	{
		String tail = "#|" + fields;
		return "0000#|1#|#|" + String.format("%06d", 17 + tail.getBytes(GB).length) + tail;
	}

	@Test
	public void requestCarriesCodeChannelAndByteLength() throws Exception
	{
		answer(reply("#*1#|1#|一#*"), 20);
		client.sendData("610110", HEAD, "测试#|pw");
		String[] f = request.get().split("#\\|");
		assertEquals("610110", f[0]);
		assertEquals("0022", f[1]);
		assertEquals("37", f[4]);
		assertEquals(request.get().getBytes(GB).length, Integer.parseInt(f[5]));
		assertEquals("测试", f[6]);
		assertEquals("pw", f[7]);
	}

	@Test
	public void longReplyIsReadToItsLength()
	{
		StringBuilder rows = new StringBuilder("#*300");
		for (int i = 0; i < 300; i++)
			rows.append("#|").append(i).append("#|名称").append(i);
		answer(reply(rows.append("#*").toString()), 1500);
		PubData p = client.sendData("610044", HEAD, "");
		assertEquals("0000", p.GetValue("HV_YDM"));
		assertEquals(300, p.GetCollectRow("COLL"));
		assertEquals("名称299", p.GetValue("COLL", 299, 1));
	}

	@Test
	public void noReplyInTimeGives0003()
	{
		client.setSocketTimeOut(1);
		answer(null, 0);
		PubData p = client.sendData("610044", HEAD, "");
		assertEquals("0003", p.GetValue("HV_YDM"));
		assertEquals("当前网络连接状态不正常，请重新连接网络", p.GetValue("HV_ERR"));
	}

	@Test
	public void longReplyWithoutLengthFieldGives0003()
	{
		StringBuilder s = new StringBuilder("0000#|");
		while (s.length() < 1100)
			s.append('x');
		answer(s.toString(), 1100);
		PubData p = client.sendData("610044", HEAD, "");
		assertEquals("0003", p.GetValue("HV_YDM"));
		assertEquals("ErrorFormat", p.GetValue("HV_ERR"));
	}

	@Test
	public void refusalKeeps0004AndItsText()
	{
		answer("0004#|#|无数据#|000019", 22);
		PubData p = client.sendData("610044", HEAD, "");
		assertEquals("0004", p.GetValue("HV_YDM"));
		assertEquals("无数据", p.GetValue("HV_ERR"));
	}

	@Test
	public void replyUnderThreeFieldsGivesItsCode()
	{
		answer("0004#|", 6);
		PubData p = client.sendData("610044", HEAD, "");
		assertEquals("0004", p.GetValue("HV_YDM"));
		assertEquals("", p.GetValue("HV_ERR"));
	}

	@Test
	public void shortReplyInTwoPartsIsReadWhole()
	{
		answer(reply("#*2#|1#|一#|2#|二#*"), 20);
		PubData p = client.sendData("610044", HEAD, "");
		assertEquals("0000", p.GetValue("HV_YDM"));
		assertEquals("二", p.GetValue("COLL", 1, 1));
	}

	@Test
	public void refusalWithASerialIsNoListForSendData0()
	{
		String head = "0004#|20250000#|无数据#|";
		String refusal = head + String.format("%06d", head.getBytes(GB).length + 6);
		answer(refusal, refusal.getBytes(GB).length);
		assertNull(client.sendData0("600044", HEAD, ""));
		assertEquals("无数据", client.error);
	}

	@Test
	public void uploadRequestCountsBytesOfChineseFields() throws Exception
	{
		File photo = File.createTempFile("photo", ".jpg");
		photo.deleteOnExit();
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		answer("0001#|#", 7);
		client.sendFile("P1", photo.getPath(), "", "门牌照片", "", "", "", "", "", "", "3", "");
		String[] f = request.get().split("#\\|");
		assertEquals("501005", f[0]);
		assertEquals(request.get().getBytes(GB).length, Integer.parseInt(f[5]));
		assertEquals("门牌照片", f[8]);
	}
}
