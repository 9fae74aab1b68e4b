package com.ixnevik.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Barcode kinds by regular expression, and a receiver taking only the codes of its kinds. */
public class BarcodeRulesTest
{
	@Test
	public void receiverTakesCodesOfItsKindsOnly()
	{
		RegularExpressBarcode ems = new RegularExpressBarcode("EMS", "[A-Z]{2}\\d{9}CN", "\\d{13}");
		List<String> got = new ArrayList<>();
		BarcodeReceiver r = new BarcodeReceiver()
		{
			@Override
			protected void onScan(String code)
			{
				got.add(code);
			}
		};
		r.setBarcodes(new RegularExpressBarcode("BOX", "X\\d{4}"), ems);
		assertTrue(r.scan("ea123456789cn"));
		assertTrue(r.scan("1234567890123"));
		assertFalse(r.scan("12345"));
		assertEquals(List.of("ea123456789cn", "1234567890123"), got);
		ems.setCode("12345");
		assertNull(ems.getCode());
		ems.setCode("EA123456789CN");
		assertEquals("EA123456789CN", ems.getCode());
	}
}
