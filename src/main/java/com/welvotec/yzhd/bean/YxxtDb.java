/*
 * Tracks rows of table PDA_T_YXXT identified by V_TDJH and V_TDDH, with a C_SCBZ flag in which '0'
 * marks the rows that are still counted and listed. saveYxxt adds rows. GetYxxtCount and
 * GetYxxtInfo read only rows with C_SCBZ='0' for one V_TDJH, and Updatascbz rewrites the flag for
 * one V_TDJH/V_TDDH pair, so those rows leave the reads once the flag is no longer '0'. deleteYxxt
 * drops the whole table, after which the reads return 0 or null.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_YXXT")
public class YxxtDb {
	@PrimaryKey(column = "N_ID")
	private int id;
	@Property(column = "V_TDJH")
	private String tdjh;
	@Property(column = "V_TDDH")
	private String tddh;
	@Property(column = "V_SFDM")
	private String sfdm;
	@Property(column = "C_SCBZ")
	private String scbz;
	@Property(column = "V_TPXX")
	private String tpxx;
	
	public String getTpxx() {
		return tpxx;
	}
	public void setTpxx(String tpxx) {
		this.tpxx = tpxx;
	}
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
	public String getTddh() {
		return tddh;
	}
	public void setTddh(String tddh) {
		this.tddh = tddh;
	}
	public String getSfdm() {
		return sfdm;
	}
	public void setSfdm(String sfdm) {
		this.sfdm = sfdm;
	}
	public String getScbz() {
		return scbz;
	}
	public void setScbz(String scbz) {
		this.scbz = scbz;
	}
	
	
	
	/**
	 * Adds the V_SFDM column to an existing table; failures such as the column already existing
	 * are printed and ignored.
	 */
	public static void addCol() {
		try{
			if (Constant.mGtffaDb.tableIsExist(YxxtDb.class)) {
				Constant.mGtffaDb
						.exeSql("alter table PDA_T_YXXT add V_SFDM TEXT DEFAULE ''");

			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * COUNT(1) is aliased N_COUNT and read back by that name; for example, three rows for tdjh "A"
	 * with two flagged '0' return 2, and a missing table returns 0.
	 */
	public  static int GetYxxtCount(String tdjh)
	{
		if (Constant.mGtffaDb
				.tableIsExist(YxxtDb.class))
		{
			return Constant.mGtffaDb.findDbModelBySQL("SELECT COUNT(1) N_COUNT FROM PDA_T_YXXT WHERE V_TDJH='"+String.valueOf(tdjh).replace("'", "''")+"' AND C_SCBZ='0' ").getInt("N_COUNT");
	
		}
		return 0;
	}
	
	public  static List<DbModel> GetYxxtInfo(String tdjh)
	{
		if (Constant.mGtffaDb.tableIsExist(YxxtDb.class))
		{
			// Returns raw DbModel rows with every column, filtered the same way as GetYxxtCount.
			return Constant.mGtffaDb.findDbModelListBySQL("select * from PDA_T_YXXT WHERE V_TDJH='"+String.valueOf(tdjh).replace("'", "''")+"' AND C_SCBZ='0' ");
		}
		return null;
	}
	
	/**
	 * Only rows matching both tddh and tdjh are touched, and the call does nothing when the table
	 * does not exist.
	 */
	public static void Updatascbz(String tdjh,String tddh,String scbz)
	{
		if (Constant.mGtffaDb.tableIsExist(YxxtDb.class))
		{
			
			YxxtDb yx=new YxxtDb();
			yx.setScbz(scbz);
		    Constant.mGtffaDb.update(yx ,
					"V_TDDH = '"+String.valueOf(tddh).replace("'", "''")+"' AND V_TDJH='"+String.valueOf(tdjh).replace("'", "''")+"'");
		}
	}
	
	
	
	/**
	 * The first save makes the table (GtffaDb.save makes it).
	 */
	public static void saveYxxt(String tdjh, String tddh,String sfdm, String scbz,String tpxx){
		YxxtDb tyx = new YxxtDb();
		tyx.setTdjh(tdjh);
		tyx.setTddh(tddh);
		tyx.setSfdm(sfdm);
		tyx.setScbz(scbz);
		tyx.setTpxx(tpxx);
		Constant.mGtffaDb.save(tyx);
	}

	/**
	 * Drops the table itself rather than clearing its rows, so tableIsExist turns false until the
	 * next save; errors are printed and swallowed.
	 */
	public static void deleteYxxt(){
		try{
		if (Constant.mGtffaDb
				.tableIsExist(YxxtDb.class))
		{
			Constant.mGtffaDb
			.exeSql("drop table PDA_T_YXXT");
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	

}
