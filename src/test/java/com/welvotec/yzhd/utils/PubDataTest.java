package com.welvotec.yzhd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a reply is read: the heads name the fields of the values, "#*NAME=cols" ... "#*" a collection. */
@RunWith(RobolectricTestRunner.class)
public class PubDataTest
{
	@Test
	public void flatFieldsAndMissingTrailingValues()
	{
		PubData p = new PubData("HV_YDM#|HV_LSH#|HV_ERR#|HV_BWCD#|N_UID", "0000#|7#|#|000020");
		assertEquals("0000", p.GetValue("HV_YDM"));
		assertEquals("", p.GetValue("HV_ERR"));
		assertEquals("", p.GetValue("N_UID"));
		assertNull(p.GetValue("V_NONE"));
	}

	@Test
	public void collectionAfterFieldsReadByRowAndColumn()
	{
		PubData p = new PubData("HV_YDM#|V_FHM#|#*COLL=2#|V_DM#|V_MC#*", "0000#|ok#|#*3#|1#|a#|2#|b#|3#|c#*");
		assertEquals("ok", p.GetValue("V_FHM"));
		assertEquals(3, p.GetCollectRow("COLL"));
		assertEquals(2, p.GetCollectCol("COLL"));
		assertEquals("1", p.GetValue("COLL", 0, 0));
		assertEquals("b", p.GetValue("COLL", 1, 1));
		assertEquals("c", p.GetValue("COLL", 2, 1));
		assertEquals("", p.GetValue("COLL", 3, 0));
		assertEquals(-1, p.GetCollectRow("NONE"));
	}

	@Test
	public void leadingCollectionByPosition()
	{
		PubData p = new PubData("#*L=2#|a#|b#*", "#*2#|1#|2#|3#|4#*");
		assertEquals("3", p.GetValue(1, 0));
		assertEquals("2", p.GetValue(0, 1));
		assertEquals("", new PubData("X#|#*L=1#|a#*", "x#|#*1#|1#*").GetValue(0, 0));
	}

	@Test
	public void requestHeadAddedToTheReplyHead()
	{
		// as UipsysClient.sendData joins the 000002 head and the code's head
		PubData p = new PubData();
		p.AddHead("HV_YDM#|HV_LSH#|HV_ERR#|HV_BWCD");
		p.AddHead("#*COOL=2#|V_JKXH#|V_HEAD#*");
		p.AddValue("0000#|1#|#|000050#|#*1#|2610110#|N_UID#*");
		assertTrue(p.ParseValue());
		assertEquals("N_UID", p.GetValue("COOL", 0, 1));
	}

	@Test
	public void malformedCollectionsFailToParse()
	{
		assertFalse(new PubData("#*L=2#|a#|b#*", "#*2#|1#|2#|3#|4").ParseValue());
		assertFalse(new PubData("X#|Y#*", "1#|2#*").ParseValue());
	}

	@Test
	public void changedFieldIsWrittenBackWithTheOthers()
	{
		PubData p = new PubData("HV_YDM#|HV_ERR#|V_MC", "0000#|#|ok");
		p.SetValue("HV_ERR", "x");
		assertEquals("HV_YDM#|HV_ERR#|V_MC", p.GetHead());
		assertEquals("0000#|x#|ok", p.GetValue());
	}

	@Test
	public void nestedCollectionIsWrittenBack()
	{
		PubData p = new PubData("#*L=3#|a#|#*N=1#|x#*#|b#*", "#*1#|1#|#*1#|p#*#|q#*");
		p.SetValue("L", 0, 0, "2");
		assertEquals("#*1#|2#|#*1#|p#*#|q#*", p.GetValue());
		assertEquals("#*L=3#|a#|#*N=1#|x#*#|b#*", p.GetHead());
	}
}
