/*
 * Caches, per jgbh, a list of records holding tdjjgbh, tdjjgmc and tdjxzqh in PDA_T_TDJB.
 * updateTdjxx refreshes the cache for one jgbh inside a single database transaction: it deletes
 * that jgbh's rows, then fetches pages through Constant.mUipsysClient with request code 301200 and
 * saves each returned row. selectTdjByJgbh reads the cached rows back.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;

import java.util.List;

@Table(name = "PDA_T_TDJB")
public class TdjbDb {

	@PrimaryKey(column = "ID")
	private int id;
	@Property(column = "V_JGBH")
	private String jgbh;
	@Property(column = "C_TDJJGBH")
	private String tdjjgbh;
	@Property(column = "C_TDJJGMC")
	private String tdjjgmc;
	@Property(column = "C_TDJXZQH")
	private String tdjxzqh;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getJgbh() {
		return jgbh;
	}

	public void setJgbh(String jgbh) {
		this.jgbh = jgbh;
	}

	public String getTdjjgbh() {
		return tdjjgbh;
	}

	public void setTdjjgbh(String tdjjgbh) {
		this.tdjjgbh = tdjjgbh;
	}

	public String getTdjjgmc() {
		return tdjjgmc;
	}

	public void setTdjjgmc(String tdjjgmc) {
		this.tdjjgmc = tdjjgmc;
	}

	public String getTdjxzqh() {
		return tdjxzqh;
	}

	public void setTdjxzqh(String tdjxzqh) {
		this.tdjxzqh = tdjxzqh;
	}

	public static void deleteTdjbByJgbh(String jgbh) {
		try {
			if (Constant.mGtffaDb.tableIsExist(TdjbDb.class))
				Constant.mGtffaDb.deleteByWhere(TdjbDb.class, "V_JGBH='" + sqlLiteral(jgbh) + "'");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveTdjb(String jgbh, String tdjjgbh, String tdjjgmc, String tdjxzqh) {
		TdjbDb tdjb = new TdjbDb();
		tdjb.setJgbh(jgbh);
		tdjb.setTdjjgbh(tdjjgbh);
		tdjb.setTdjjgmc(tdjjgmc);
		tdjb.setTdjxzqh(tdjxzqh);
		Constant.mGtffaDb.save(tdjb);
	}

	/**
	 * Null means the query threw.
	 */
	public static List<TdjbDb> selectTdjByJgbh(String jgbh) {
		try {
			return Constant.mGtffaDb.findAllByWhere(TdjbDb.class, "V_JGBH='" + sqlLiteral(jgbh) + "'");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns 1 on success, -1 when the client returns null, and -2 when HV_YDM is not 0000.
	 * commitTransaction runs only after the last page, so both error returns, and a
	 * RuntimeException, end the transaction without committing; the RuntimeException is then
	 * rethrown. Each request sends jgbh#|seq#|count, and the total comes from column 3 of the
	 * first COOL row. With a total of 250, the pairs (0,100), (100,200) and (200,300) are
	 * requested, and the loop stops once the total is at most count.
	 */
	public static int updateTdjxx(String jgbh) {
		Constant.mGtffaDb.beginTransaction();
		try {
		deleteTdjbByJgbh(jgbh);
		int seq = 0, count = 100, allCount = 0;
		while (true) {
			PubData rest = Constant.mUipsysClient.sendData("301200", jgbh + "#|" + seq + "#|" + count);
			if (rest == null) {
				MyLog.e("TdjxxDb", "UPDATE Tdjxx  rest is null");
				Constant.mGtffaDb.endTransaction();
				return -1;
			} else if (!rest.GetValue("HV_YDM").equals("0000")) {
				MyLog.e("TdjxxDb", "PDATE Tdjxx rest err = " + rest.GetValue("HV_ERR"));
				Constant.mGtffaDb.endTransaction();
				return -2;
			}
			if (seq == 0) {
				allCount = Integer.valueOf(rest.GetValue("COOL", 0, 3));
			}

			for (int i = 0; i < rest.GetCollectRow("COOL"); i++) {
				saveTdjb(jgbh, rest.GetValue("COOL", i, 0), rest.GetValue("COOL", i, 1), rest.GetValue("COOL", i, 2));
			}
			if (allCount <= count) {
				Constant.mGtffaDb.commitTransaction();
				break;
			}
			seq = count;
			count += 100;
		}
		Constant.mGtffaDb.endTransaction();
		return 1;
		} catch (RuntimeException e) {
			Constant.mGtffaDb.endTransaction();
			throw e;
		}
	}

}
