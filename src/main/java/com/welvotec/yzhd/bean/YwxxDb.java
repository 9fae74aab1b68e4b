/*
 * Stores rows of table PDA_T_YWXXB made of eight string columns tagged with C_JGBH. saveYwxx adds
 * one row per call. getYwxxByJgbh returns every row whose C_JGBH matches, or null when the table
 * does not exist.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_YWXXB")
public class YwxxDb {


	@PrimaryKey(column = "N_ID")
	private int id;
	@Property(column = "V_XXBT")
	private String xxbt;
	@Property(column = "V_XXNR")
	private String xxnr;
	@Property(column = "V_TPMC")
	private String tpmc;
	/**
	 * The size columns V_TPSIZE and V_FJSIZE are held as strings, so any numeric comparison must
	 * parse them first.
	 */
	@Property(column = "V_TPSIZE")
	private String tpsize;
	@Property(column = "V_FJMC")
	private String fjmc;
	@Property(column = "V_FJSIZE")
	private String fjsize;
	@Property(column = "V_FJPATH")
	private String fjpath; 
	@Property(column = "C_JGBH")
	private String jgbh;//警告级别
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getXxbt() {
		return xxbt;
	}
	public void setXxbt(String xxbt) {
		this.xxbt = xxbt;
	}
	public String getXxnr() {
		return xxnr;
	}
	public void setXxnr(String xxnr) {
		this.xxnr = xxnr;
	}
	public String getTpmc() {
		return tpmc;
	}
	public void setTpmc(String tpmc) {
		this.tpmc = tpmc;
	}
	public String getTpsize() {
		return tpsize;
	}
	public void setTpsize(String tpsize) {
		this.tpsize = tpsize;
	}
	public String getFjmc() {
		return fjmc;
	}
	public void setFjmc(String fjmc) {
		this.fjmc = fjmc;
	}
	public String getFjsize() {
		return fjsize;
	}
	public void setFjsize(String fjsize) {
		this.fjsize = fjsize;
	}
	public String getFjpath() {
		return fjpath;
	}
	public void setFjpath(String fjpath) {
		this.fjpath = fjpath;
	}
	public String getJgbh() {
		return jgbh;
	}
	public void setJgbh(String jgbh) {
		this.jgbh = jgbh;
	}
	
	/**
	 * Builds a new object on each call and hands it to save; no existing row is looked up or
	 * updated here, and the id is left unset.
	 */
	public static void saveYwxx(String xxbt,String xxnr,String tpmc,String tpsize,String fjmc,String fjsize,String fjpath,String jgbh){
		YwxxDb tzwxx = new YwxxDb();
		tzwxx.setXxbt(xxbt);
		tzwxx.setXxnr(xxnr);
		tzwxx.setTpmc(tpmc);
		tzwxx.setTpsize(tpsize);
		tzwxx.setFjmc(fjmc);
		tzwxx.setFjsize(fjsize);
		tzwxx.setFjpath(fjpath);
		tzwxx.setJgbh(jgbh);
		Constant.mGtffaDb.save(tzwxx);
	}


	/**
	 * Quotes in the argument are doubled, so O'K is queried as 'O''K'; callers must tell the null
	 * of a missing table apart from an empty result.
	 */
	public static List<YwxxDb> getYwxxByJgbh(String jgbh) {
		if (Constant.mGtffaDb.tableIsExist(YwxxDb.class)) {
			return Constant.mGtffaDb.findAllByWhere(YwxxDb.class, " C_JGBH='" + String.valueOf(jgbh).replace("'", "''") + "'");
		} 		
		return null;
	}

	
}
