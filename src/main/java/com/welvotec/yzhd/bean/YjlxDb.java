/*
 * Caches rows of table PDA_T_YJLXB, each pairing a V_YJHM string with a C_LX value, and refreshes
 * them from remote service "600183". downloadyjxx requests pages of 50 entries. It saves each
 * consecutive pair of entries through saveYjlxb until the service returns null, then records the
 * refresh in the system properties CDGZGXRQ and CDGZGXSJ. selectLxByYjhm reads C_LX back and falls
 * back to "0". The static fields mLine, mPage and yjxxlist are shared by every call to
 * downloadyjxx.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;

import java.util.ArrayList;

@Table(name = "PDA_T_YJLXB")
public class YjlxDb {

	/**
	 * Page size sent in every request; mPage is reset to 1 at the start of each download loop.
	 */
	private static int mLine = 50;
	private static int mPage = 1;
	private static ArrayList<String> yjxxlist;

	@PrimaryKey(column = "V_ID")
	private int id;
	@Property(column = "V_YJHM")
	private String yjhm;
	@Property(column = "C_LX")
	private String lx;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getYjhm() {
		return yjhm;
	}

	public void setYjhm(String yjhm) {
		this.yjhm = yjhm;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}

	public static void saveYjlxb(String yjhm, String lx) {
		YjlxDb tyjh = new YjlxDb();
		tyjh.setYjhm(yjhm);
		tyjh.setLx(lx);
		Constant.mGtffaDb.save(tyjh);

	}

	public static void deleteYjlxb() {
		if (Constant.mGtffaDb.tableIsExist(YjlxDb.class)) {
			Constant.mGtffaDb.clean(YjlxDb.class);
		}
	}

	/**
	 * Single quotes are doubled before quoting, and String.valueOf turns a null argument into the
	 * text "null". Returns "0" when the table is missing or findDbModelBySQL yields no row.
	 */
	public static String selectLxByYjhm(String yjhm) {
		if (Constant.mGtffaDb.tableIsExist(YjlxDb.class)) {
			DbModel dm = Constant.mGtffaDb
					.findDbModelBySQL("select C_LX from PDA_T_YJLXB WHERE V_YJHM = '"
							+ String.valueOf(yjhm).replace("'", "''") + "'");
			if (dm != null) {
				return dm.getString("C_LX");
			} else {
				return "0";
			}

		} else {
			return "0";
		}
	}

	public static void downloadyjxx() {
		if (Constant.mGtffaDb.tableIsExist(YjlxDb.class)) {
			// An empty CDGZGXRQ means no download has been recorded yet, so the request date comes
			// from StaticFuncs.getNoToday with offset -15 and existing rows are not cleared first.
			if (Constant.mPubProperty.getSystem("CDGZGXRQ").equals("")) {
				// The loop ends only when sendData0 returns null; an empty non-null list saves
				// nothing and moves on to the next page.
				for (mPage = 1;; mPage++) {
					String param = StaticFuncs.getNoToday("yyyy.MM.dd", -15L)
							+ "#|" + mLine + "#|" + mPage;
					yjxxlist = Constant.mUipsysClient.sendData0("600183", param);
					if (yjxxlist != null) {
						int count = yjxxlist.size();
						// Entries arrive in pairs, with the even index as yjhm and the next as lx,
						// so the list length must be even; for example, 4 entries store 2 rows.
						for (int i = 0; i < count; i += 2) {
							saveYjlxb(yjxxlist.get(i), yjxxlist.get(i + 1));
						}
					} else {
						break;
					}
				}
				// Both timestamps are written only after the paging loop finishes, and CDGZGXSJ is
				// what the next call compares against.
				Constant.mPubProperty.setSystem("CDGZGXRQ",
						StaticFuncs.getDateTime(Constant.DATE_FORMAT));
				Constant.mPubProperty.setSystem("CDGZGXSJ",
						StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
			} else {
				// A later call reloads only when the gap between CDGZGXSJ and now, from
				// getDayGapCountBySecond, exceeds 60 * 10 = 600; otherwise it returns without
				// contacting the service.
				if (StaticFuncs.getDayGapCountBySecond(
						Constant.DATE_TIME_FORMAT, Constant.mPubProperty
								.getSystem("CDGZGXSJ"), StaticFuncs
								.getDateTime(Constant.DATE_TIME_FORMAT)) > 60 * 10) {
					// All rows are cleared first, so the reload replaces the cache instead of
					// appending duplicates.
					deleteYjlxb();
					for (mPage = 1;; mPage++) {
						// This branch sends today's date in DATE_FORMAT, not the offset date used
						// on the first download.
						String param = StaticFuncs.getDateTime(Constant.DATE_FORMAT)
								+ "#|" + mLine + "#|" + mPage;
						yjxxlist = Constant.mUipsysClient.sendData0("600183",
								param);
						if (yjxxlist != null) {
							int count = yjxxlist.size();
							for (int i = 0; i < count; i += 2) {
								saveYjlxb(yjxxlist.get(i), yjxxlist.get(i + 1));
							}
						} else {
							break;
						}
					}
					Constant.mPubProperty.setSystem("CDGZGXRQ",
							StaticFuncs.getDateTime(Constant.DATE_FORMAT));
					Constant.mPubProperty.setSystem("CDGZGXSJ",
							StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
				} else {
					return;
				}
			}
		}
		return;
	}

}
