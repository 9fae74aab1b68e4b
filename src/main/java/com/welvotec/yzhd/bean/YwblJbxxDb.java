/*
 * Caches rows of table PDA_T_YWBLB under the organisation code V_JGBH, each holding V_TJBBID,
 * V_TJBBMC, V_TJDYMC, V_TJDYID and V_ROWID values. updateYwbl calls service "610076" with "1". On
 * HV_YDM "0000" it deletes the rows for the V_JGBH held in the yyxt properties and saves every
 * COLL row tagged with that code. The three select methods read the cache back and return null
 * when the table does not exist.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.List;

@Table(name = "PDA_T_YWBLB")
public class YwblJbxxDb {

	@PrimaryKey(column = "ID")
	private int id;
	@Property(column = "V_TJBBID")
	private String tjbbid;
	@Property(column = "V_TJBBMC")
	private String tjbbmc;
	@Property(column = "V_TJDYMC")
	private String tjdymc;
	@Property(column = "V_TJDYID")
	private String tjdyid;
	@Property(column = "V_ROWID")
	private String rowid;
	@Property(column = "V_JGBH")
	private String jgbh;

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

	public String getTjbbid() {
		return tjbbid;
	}

	public void setTjbbid(String tjbbid) {
		this.tjbbid = tjbbid;
	}

	public String getTjbbmc() {
		return tjbbmc;
	}

	public void setTjbbmc(String tjbbmc) {
		this.tjbbmc = tjbbmc;
	}

	public String getTjdymc() {
		return tjdymc;
	}

	public void setTjdymc(String tjdymc) {
		this.tjdymc = tjdymc;
	}

	public String getTjdyid() {
		return tjdyid;
	}

	public void setTjdyid(String tjdyid) {
		this.tjdyid = tjdyid;
	}

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	/**
	 * Inserts through save without checking for an existing row, so duplicates are avoided only by
	 * deleting first as updateYwbl does.
	 */
	public static void saveYwbl(String tjbbid, String tjbbmc, String tjdymc,
			String tjdyid, String rowid, String jgbh) {
		YwblJbxxDb t = new YwblJbxxDb();
		t.setTjbbid(tjbbid);
		t.setTjbbmc(tjbbmc);
		t.setTjdymc(tjdymc);
		t.setTjdyid(tjdyid);
		t.setRowid(rowid);
		t.setJgbh(jgbh);
		Constant.mGtffaDb.save(t);
	}

	/**
	 * Affects only the given organisation's rows; does nothing when the table is missing.
	 */
	private static void deleteYwbl(String jgbh) {
		if (Constant.mGtffaDb.tableIsExist(YwblJbxxDb.class)) {
			Constant.mGtffaDb.deleteByWhere(YwblJbxxDb.class, " V_JGBH='"
					+ String.valueOf(jgbh).replace("'", "''") + "'");
		}
	}

	/**
	 * Rows of other V_JGBH values survive a refresh, and the old rows are deleted only after the
	 * reply is checked, so a null or failed reply leaves the cache intact.
	 */
	public static void updateYwbl() {
		PubData cl = Constant.mUipsysClient.sendData("610076", "1");
		if (cl != null) {
			if (cl.GetValue("HV_YDM").equals("0000")) {
				deleteYwbl(Constant.mPubProperty.getYyxt("V_JGBH"));
				for (int i = 0; i < cl.GetCollectRow("COLL"); i++) {
					// COLL columns 0 to 4 map in order to tjbbid, tjbbmc, tjdymc, tjdyid and
					// rowid.
					YwblJbxxDb.saveYwbl(cl.GetValue("COLL", i, 0),
							cl.GetValue("COLL", i, 1),
							cl.GetValue("COLL", i, 2),
							cl.GetValue("COLL", i, 3),
							cl.GetValue("COLL", i, 4),
							Constant.mPubProperty.getYyxt("V_JGBH"));
				}
			}
		}
	}

	/**
	 * The argument is matched against V_JGBH, and DISTINCT collapses rows sharing the same
	 * V_TJBBID and V_TJBBMC; for example, three rows with one id and name yield one DbModel.
	 */
	public static List<DbModel> selectByTjbb(String tjbbid) {
		if (Constant.mGtffaDb.tableIsExist(YwblJbxxDb.class)) {
			return Constant.mGtffaDb.findDbModelListBySQL("SELECT DISTINCT V_TJBBID,V_TJBBMC FROM PDA_T_YWBLB"
					+ " WHERE V_JGBH='" + String.valueOf(tjbbid).replace("'", "''") + "'");
		}
		return null;
	}

	/**
	 * Returns full rows whose V_TJBBID equals the argument, across all V_JGBH values.
	 */
	public static List<YwblJbxxDb> selectByTjdy(String tjbbid) {
		if (Constant.mGtffaDb.tableIsExist(YwblJbxxDb.class)) {
			return Constant.mGtffaDb.findAllByWhere(
					YwblJbxxDb.class, " V_TJBBID='" + String.valueOf(tjbbid).replace("'", "''") + "'");
		}
		return null;
	}

	public static List<YwblJbxxDb> selectByJgbh(String jgbh) {
		if (Constant.mGtffaDb.tableIsExist(YwblJbxxDb.class)) {
			return Constant.mGtffaDb.findAllByWhere(
					YwblJbxxDb.class, " V_JGBH='" + String.valueOf(jgbh).replace("'", "''") + "'");
		}
		return null;
	}

}
