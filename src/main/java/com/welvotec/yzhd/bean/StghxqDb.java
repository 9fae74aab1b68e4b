/*
 * Stores entries of PDA_T_STGHXQB, each tying a yjhm and a ghxh to a parent rwid, with static
 * helpers on the shared Constant.mGtffaDb handle. SaveGhxq inserts an entry, UpdataGhxh and
 * deleteByYjhm address entries by yjhm plus rwid, and SelectGhxqByRwid and DeleteByRwid work on
 * all entries of one rwid.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.ArrayList;
import java.util.List;

@Table(name = "PDA_T_STGHXQB")
public class StghxqDb {
	
	@PrimaryKey(column = "V_ID")
	private int id;
	@Property(column = "V_RWID")
	private Integer rwid;
	@Property(column = "V_YJHM")
	private String yjhm;
	@Property(column = "V_GHXH")
	private String ghxh;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getRwid() {
		return rwid;
	}
	public void setRwid(int rwid) {
		this.rwid = rwid;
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

	public StghxqDb() {
		super();
	}

	public StghxqDb(String yjhm) {
		super();
		this.yjhm = yjhm;
	}
	
	/**
	 * Does nothing when the table has not been created yet.
	 */
	public static void DeleteByRwid(int rwid) {
		if (Constant.mGtffaDb.tableIsExist(StghxqDb.class)) {
			Constant.mGtffaDb.deleteByWhere(StghxqDb.class, "V_RWID = " + rwid);
		}
	}
	
	/**
	 * Returns one object per distinct V_GHXH value among the rows of rwid, each holding only a
	 * yjhm. An empty list means no rows; null means the query threw.
	 */
	public static List<StghxqDb> SelectGhxqByRwid(int rwid) {
		try {
			List<StghxqDb> pbrwList = new ArrayList<StghxqDb>();
			List<DbModel> pbrwDbList = Constant.mGtffaDb.findDbModelListBySQL(
					"SELECT V_YJHM FROM PDA_T_" +
				    "STGHXQB WHERE V_RWID = " + rwid + " GROUP BY V_GHXH");
			for (int i = 0; i < pbrwDbList.size(); i++) {
				pbrwList.add(new StghxqDb(pbrwDbList.get(i).getString("V_YJHM")));
			}
			return pbrwList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void SaveGhxq(String yjhm, String ghxh, int rwid){
		StghxqDb ghxq = new StghxqDb();
		ghxq.setYjhm(yjhm);
		ghxq.setGhxh(ghxh);
		ghxq.setRwid(rwid);
		Constant.mGtffaDb.save(ghxq);
	}

	/**
	 * Every row with this yjhm under rwid is targeted, so duplicates of the same yjhm all receive
	 * the new ghxh.
	 */
	public static void UpdataGhxh(String ghxh, String yjhm, int rwid) {
		StghxqDb ghxq = new StghxqDb();
		ghxq.setGhxh(ghxh);
		Constant.mGtffaDb.update(ghxq, "V_YJHM = '" + sqlLiteral(yjhm) + "' AND V_RWID = " + rwid);
	}

	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	    
	public static void deleteByYjhm(String yjhm, int rwid) {
		if (Constant.mGtffaDb.tableIsExist(StghxqDb.class)) {
			Constant.mGtffaDb.deleteByWhere(StghxqDb.class, "V_YJHM = '" + sqlLiteral(yjhm) + "' AND V_RWID = " + rwid);
		}
	}

}
