/*
 * Maps rows of PDA_T_STGHRWB to objects and offers static helpers that read, insert, delete and
 * update them through the shared Constant.mGtffaDb handle. SaveGhrw inserts a row under a tdjh and
 * ghrq, and SelectGhrwByGhrq reads such rows back in V_ID order. DeleteById, UpdataYghs and
 * UpdataScbz each address a single row by its V_ID, which every object returned by
 * SelectGhrwByGhrq carries. String arguments placed inside quoted SQL pass through sqlLiteral
 * first.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.ArrayList;
import java.util.List;

@Table(name = "PDA_T_STGHRWB")
public class StghrwDb {

	@PrimaryKey(column = "V_ID")
	private int id;
	@Property(column = "V_TDJH")
	private String tdjh;
	@Property(column = "D_GHSJ")
	private String ghsj;
	@Property(column = "D_GHRQ")
	private String ghrq;
	@Property(column = "C_TDBC")
	private String tdbc;
	@Property(column = "N_GHJS")
	private String ghjs;
	@Property(column = "N_YGHS", defaultValue = "0")
	private String yghs;
	@Property(column = "C_SCBZ", defaultValue = "0")
	private String scbz;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTdjh() {
		return tdjh;
	}

	public void setTdjh(String tdjh) {
		this.tdjh = tdjh;
	}

	public String getGhsj() {
		return ghsj;
	}

	public void setGhsj(String ghsj) {
		this.ghsj = ghsj;
	}

	public String getGhrq() {
		return ghrq;
	}

	public void setGhrq(String ghrq) {
		this.ghrq = ghrq;
	}

	public String getTdbc() {
		return tdbc;
	}

	public void setTdbc(String tdbc) {
		this.tdbc = tdbc;
	}

	public String getGhjs() {
		return ghjs;
	}

	public void setGhjs(String ghjs) {
		this.ghjs = ghjs;
	}

	public String getYghs() {
		return yghs;
	}

	public void setYghs(String yghs) {
		this.yghs = yghs;
	}

	public String getScbz() {
		return scbz;
	}

	public void setScbz(String scbz) {
		this.scbz = scbz;
	}

	public StghrwDb() {
		super();
	}

	public StghrwDb(String ghsj, String tdbc, String ghjs, String yghs, String scbz, int id) {
		super();
		this.ghsj = ghsj;
		this.tdbc = tdbc;
		this.ghjs = ghjs;
		this.yghs = yghs;
		this.scbz = scbz;
		this.id = id;
	}

	/**
	 * Returns one object per row matching both tdjh and ghrq, ordered by V_ID. Each object carries
	 * time, shift, count, the two flag columns and V_ID, but tdjh and ghrq stay null because the
	 * constructor does not take them. An empty list means no match; null means the query threw.
	 */
	public static List<StghrwDb> SelectGhrwByGhrq(String tdjh, String ghrq) {
		try {
			List<StghrwDb> pbrwList = new ArrayList<StghrwDb>();
			List<DbModel> pbrwDbList = Constant.mGtffaDb.findDbModelListBySQL(
					"SELECT D_GHSJ,C_TDBC,N_GHJS,N_YGHS,C_SCBZ,V_ID FROM "
							+ "PDA_T_STGHRWB WHERE V_TDJH = '" + sqlLiteral(tdjh) + "' AND D_GHRQ = '" + sqlLiteral(ghrq) + "' ORDER BY V_ID");
			for (int i = 0; i < pbrwDbList.size(); i++) {
				pbrwList.add(
						new StghrwDb(pbrwDbList.get(i).getString("D_GHSJ"), pbrwDbList.get(i).getString("C_TDBC"),
								pbrwDbList.get(i).getString("N_GHJS"), pbrwDbList.get(i).getString("N_YGHS"),
								pbrwDbList.get(i).getString("C_SCBZ"), pbrwDbList.get(i).getInt("V_ID")));
			}
			return pbrwList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Only the five passed fields are set; id, yghs and scbz are not assigned before save.
	 */
	public static void SaveGhrw(String tdjh, String ghsj, String ghrq, String tdbc, String ghjs){
		StghrwDb ghrw = new StghrwDb();
		ghrw.setTdjh(tdjh);
		ghrw.setGhsj(ghsj);
		ghrw.setGhrq(ghrq);
		ghrw.setTdbc(tdbc);
		ghrw.setGhjs(ghjs);
		Constant.mGtffaDb.save(ghrw);
	}

	public static void DeleteById(int rwid) {
		if (Constant.mGtffaDb.tableIsExist(StghrwDb.class)) {
			Constant.mGtffaDb.deleteByWhere(StghrwDb.class, "V_ID = " + rwid);
		}
	}

	/**
	 * The instance handed to update has yghs as its only assigned field, and the where clause
	 * limits the change to the row whose V_ID equals rwid.
	 */
	public static void UpdataYghs(int rwid, String yghs) {
		StghrwDb ghrw = new StghrwDb();
		ghrw.setYghs(yghs);
		Constant.mGtffaDb.update(ghrw, "V_ID = " + rwid);
	}
	
	public static void UpdataScbz(int rwid) {
		StghrwDb ghrw = new StghrwDb();
		ghrw.setScbz("1");
		Constant.mGtffaDb.update(ghrw, "V_ID = " + rwid);
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, for example O'B
	 * becomes O''B; null comes back as null, which concatenation writes as the text null.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
