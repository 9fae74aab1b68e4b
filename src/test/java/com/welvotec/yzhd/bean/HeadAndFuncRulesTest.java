package com.welvotec.yzhd.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvotec.yzhd.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply heads every request is read with, and the function-id gates of the menus. */
@RunWith(RobolectricTestRunner.class)
public class HeadAndFuncRulesTest
{
	@Test
	public void headsAreKeptUnderRequestAndReplyPrefixes()
	{
		assertEquals("HV_JYDM#|HV_QDID#|HV_VALID#|HV_TIME#|HV_LSH#|HV_BWCD", JkpzbDb.getHead("000002", true));
		assertEquals("HV_YDM#|HV_LSH#|HV_ERR#|HV_BWCD", JkpzbDb.getHead("000002", false));
		JkpzbDb.jkxhIsIsExist("2610999", "N_UID#|V_SFDM", "20200101 000000");
		assertEquals("N_UID#|V_SFDM", JkpzbDb.getHead("610999", false));
		assertEquals("", JkpzbDb.getHead("610999", true));
		assertEquals("", JkpzbDb.getHead("'x", false));
	}

	@Test
	public void funcIdsMatchWholeEntriesOfTheCommaList()
	{
		Constant.mUserFuncIds = "1,20,,300000,";
		assertTrue(FuncDb.isExistsFunc(20));
		assertTrue(FuncDb.isExistsFunc(300000));
		assertFalse(FuncDb.isExistsFunc(2));
		assertFalse(FuncDb.isExistsFunc(30));
		Constant.mUserFuncIds = "";
		assertFalse(FuncDb.isExistsFunc(1));
	}
}
