/*
 * Keeps a local list of yjhm, rowid and ghxh entries in PDA_T_TCJJLSB, with a C_SCBZ flag on each.
 * SaveGhxq inserts an entry with the flag at 0, and SelectGhxq lists only entries still at 0.
 * UpdataScbz sets the flag to 1 for rows matching a yjhm and ghxh, so those rows drop out of later
 * selections. deleteGhxq empties the table, and dropTable removes it.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_TCJJLSB")
public class TcjjlsDb {

	@PrimaryKey(column = "V_ID")
	private int id;
	@Property(column = "V_ROWID")
	private String rowid;
	@Property(column = "V_YJHM")
	private String yjhm;
	@Property(column = "V_GHXH")
	private String ghxh;
	@Property(column = "C_SCBZ")
	private String scbz;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	public String getYjhm() {
		return yjhm;
	}

	public void setYjhm(String yjhm) {
		this.yjhm = yjhm;
	}

	public String getGhxh() {
		return ghxh;
	}

	public void setGhxh(String ghxh) {
		this.ghxh = ghxh;
	}

	public String getScbz() {
		return scbz;
	}

	public void setScbz(String scbz) {
		this.scbz = scbz;
	}

	public static void dropTable() {
		if (Constant.mGtffaDb.tableIsExist(TcjjlsDb.class)) {
			Constant.mGtffaDb.exeSql("drop table PDA_T_TCJJLSB");
		}
	}

	/**
	 * Adds V_ROWID to an existing table; an exception from the ALTER is printed and swallowed.
	 */
	public static void addCol() {
		try {
			if (Constant.mGtffaDb.tableIsExist(TcjjlsDb.class)) {
				Constant.mGtffaDb.exeSql("alter table PDA_T_TCJJLSB add V_ROWID TEXT DEFAULE ''");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns raw DbModel rows holding V_YJHM and V_ROWID, one per distinct V_GHXH among rows
	 * flagged 0. Null covers three cases: a null result, no rows, or a thrown query, so callers
	 * never receive an empty list.
	 */
	public static List<DbModel> SelectGhxq() {
		try {
			List<DbModel> tcjjList = Constant.mGtffaDb
					.findDbModelListBySQL("SELECT V_YJHM,V_ROWID" + " FROM PDA_"
							+ "T_TCJJLSB WHERE C_SCBZ = '0' GROUP BY V_GHXH");
			if (tcjjList != null && tcjjList.size() > 0) {
				return tcjjList;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void SaveGhxq(String yjhm, String rowid, String ghxh){	
		TcjjlsDb tcjj = new TcjjlsDb();
		tcjj.setYjhm(yjhm);
		tcjj.setRowid(rowid);
		tcjj.setGhxh(ghxh);
		tcjj.setScbz("0");
		Constant.mGtffaDb.save(tcjj);
	}
	
	public static void UpdataScbz(String ghxh, String yjhm) {
		TcjjlsDb ghxq = new TcjjlsDb();
		ghxq.setScbz("1");
		Constant.mGtffaDb.update(ghxq, "V_YJHM = '" + sqlLiteral(yjhm) + "' AND V_GHXH = '" + sqlLiteral(ghxh) + "'");
	}

	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public static void deleteGhxq() {
		if (Constant.mGtffaDb.tableIsExist(TcjjlsDb.class)) {
			Constant.mGtffaDb.clean(TcjjlsDb.class);
		}
	}

}
