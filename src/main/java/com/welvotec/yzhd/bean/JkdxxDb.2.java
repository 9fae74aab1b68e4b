/*
 * Stores device records in a local table, each written with upload flag "0" and later marked "1"
 * by id. saveJkdxx inserts a record. GetJkdxxCount and GetJkdxxInfo read only the rows for one
 * tdjh whose flag is still "0". UpdataJkdxx flips a row to "1", which removes it from both
 * queries. addCol lets older installs of the table gain the V_JS column before js values are
 * saved.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_JKDXX")
public class JkdxxDb {
	@PrimaryKey(column = "N_ID")
	private int id;	
	@Property(column = "V_SBXLH")
	private String sbxlh;
	@Property(column = "V_DZTM")
	private String dztm;
	@Property(column = "V_DDSJ")
	private String ddsj;
	@Property(column = "C_TDJH")
	private String tdjh;
	@Property(column = "D_RQ")
	private String rq;
	@Property(column = "V_SFDM")
	private String sfdm;
	//上传标志 0：未上传 1：已上传
	@Property(column = "C_SCBZ")
	private String scbz;	
	@Property(column = "C_YGH")
	private String ygh;	
	@Property(column = "N_CJBC")
	private String cjbc;	
	@Property(column = "V_GPSJD")
	private String gpsjd;	
	@Property(column = "V_GPSWD")
	private String gpswd;	
	@Property(column = "V_JS")
	private String js;		
		
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}		
	

	public String getSbxlh() {
		return sbxlh;
	}

	public void setSbxlh(String sbxlh) {
		this.sbxlh = sbxlh;
	}

	public String getDztm() {
		return dztm;
	}

	public void setDztm(String dztm) {
		this.dztm = dztm;
	}

	public String getDdsj() {
		return ddsj;
	}

	public void setDdsj(String ddsj) {
		this.ddsj = ddsj;
	}

	public String getTdjh() {
		return tdjh;
	}

	public void setTdjh(String tdjh) {
		this.tdjh = tdjh;
	}

	public String getRq() {
		return rq;
	}

	public void setRq(String rq) {
		this.rq = rq;
	}

	public String getSfdm() {
		return sfdm;
	}

	public void setSfdm(String sfdm) {
		this.sfdm = sfdm;
	}
	
	public String getYgh() {
		return ygh;
	}

	public void setYgh(String ygh) {
		this.ygh = ygh;
	}

	public String getCjbc() {
		return cjbc;
	}

	public void setCjbc(String cjbc) {
		this.cjbc = cjbc;
	}

	public String getGpsjd() {
		return gpsjd;
	}

	public void setGpsjd(String gpsjd) {
		this.gpsjd = gpsjd;
	}

	public String getGpswd() {
		return gpswd;
	}

	public void setGpswd(String gpswd) {
		this.gpswd = gpswd;
	}

	public String getJs() {
		return js;
	}

	public void setJs(String js) {
		this.js = js;
	}

	public String getScbz() {
		return scbz;
	}

	public void setScbz(String scbz) {
		this.scbz = scbz;
	}
	
	/**
	 * 表存在时增加V_JS字段，字段已存在时的异常被忽略
	 */
	public static void addCol(){
		// Both the existence check and the ALTER are inside the try, so a failure in either is
		// only printed and never reaches the caller.
		try {
			if (Constant.mGtffaDb.tableIsExist(JkdxxDb.class)){
				Constant.mGtffaDb.exeSql("alter table PDA_T_JKDXX add V_JS TEXT DEFAULE ''");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Every saved row starts with upload flag "0", so it is counted and listed by the two tdjh
	 * queries until UpdataJkdxx marks it. The id field is left unset here.
	 */
	public static void saveJkdxx(String sbxlh, String dztm, String ddsj,
			String tdjh, String rq, String sfdm,String v_ygh,String N_CJBC,String V_GPSJD,String V_GPSWD,String js) {
		JkdxxDb jkdxxDb = new JkdxxDb();
		jkdxxDb.setSbxlh(sbxlh);
		jkdxxDb.setDztm(dztm);
		jkdxxDb.setDdsj(ddsj);
		jkdxxDb.setTdjh(tdjh);
		jkdxxDb.setRq(rq);
		jkdxxDb.setSfdm(sfdm);	
		jkdxxDb.setYgh(v_ygh);
		jkdxxDb.setCjbc(N_CJBC);
		jkdxxDb.setGpsjd(V_GPSJD);
		jkdxxDb.setGpswd(V_GPSWD);
		jkdxxDb.setJs(js);
		jkdxxDb.setScbz("0");		
		Constant.mGtffaDb.save(jkdxxDb);
	}
	
	/**
	 * Returns 0 when the table does not exist. Quotes in tdjh are doubled, so "A'B" becomes 'A''B'
	 * in the SQL. A null tdjh is concatenated as the text null, giving C_TDJH='null'.
	 */
	public static int GetJkdxxCount(String tdjh)
	{
		int Count = 0;	
		if(Constant.mGtffaDb.tableIsExist(JkdxxDb.class)){
			// 单引号转义，防止SQL注入
			Count = Constant.mGtffaDb.findDbModelBySQL("SELECT COUNT(1) N_COUNT FROM PDA_T_JKDXX WHERE C_TDJH='" + (tdjh == null ? null : tdjh.replace("'", "''")) + "' AND C_SCBZ='0' ").getInt("N_COUNT");
		}
		return Count;		
	}
	
	/**
	 * Returns null when the table is missing but a list otherwise, so callers must check for null
	 * before iterating.
	 */
	public static List<DbModel> GetJkdxxInfo(String tdjh)
	{		
		if(Constant.mGtffaDb.tableIsExist(JkdxxDb.class)){			
			// 单引号转义，防止SQL注入
			return Constant.mGtffaDb.findDbModelListBySQL("select * from PDA_T_JKDXX WHERE C_TDJH='" + (tdjh == null ? null : tdjh.replace("'", "''")) + "' AND C_SCBZ='0' ");
		}
		return null;		
	}		
	
	/**
	 * The entity passed to update has only its id and the flag "1" set. Nothing happens if the
	 * table does not exist.
	 */
	public static void UpdataJkdxx(String n_id)
	{
		if(Constant.mGtffaDb.tableIsExist(JkdxxDb.class)){
			JkdxxDb jkdxxDb = new JkdxxDb();
			// Integer.valueOf throws NumberFormatException for a null or non-numeric n_id, and
			// nothing here catches it.
			jkdxxDb.setId(Integer.valueOf(n_id));
            jkdxxDb.setScbz("1");
			Constant.mGtffaDb.update(jkdxxDb);
		}
	}
}
