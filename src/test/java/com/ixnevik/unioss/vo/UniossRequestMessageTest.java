package com.ixnevik.unioss.vo;

import static org.junit.Assert.assertEquals;

import com.ixnevik.unioss.annotation.Exclude;
import com.ixnevik.unioss.gsonUtils.GsonUtils;

import java.util.Map;

import org.junit.Test;

/** A request message as json, read back by the same Gson helpers. */
public class UniossRequestMessageTest
{
	static class Mail
	{
		String V_YJHM = "1100000000101";
		int N_JS = 2;
		@Exclude
		String V_MM = "secret";
	}

	@Test
	public void jsonCarriesEveryFieldButTheExcluded()
	{
		UniossRequestMessage m = new UniossRequestMessage();
		m.setImei("860000000000001");
		m.setMd5("abc");
		m.setClazz("com.example.Reply");
		m.setReturnType(2);
		m.setContent(Map.of("mail", new Mail()));
		UniossRequestMessage back = GsonUtils.createGson().fromJson(m.toJson(), UniossRequestMessage.class);
		assertEquals("860000000000001", back.getImei());
		assertEquals("abc", back.getMd5());
		assertEquals("com.example.Reply", back.getClazz());
		assertEquals(2, back.getReturnType());
		assertEquals(Map.of("mail", Map.of("V_YJHM", "1100000000101", "N_JS", 2.0)), back.getContent());
	}
}
