/*
 * Holds one row as string fields, each with a plain getter and setter and all null until set.
 * ywcpdm, ywcpmc, bzdm, bzmc, jdqybz, dmdm and dmcs share their names with fields in KbwdTdcxBean,
 * and rowid shares its name with a field in KbwdCtslDb. wpdm and wpmc appear only in this class.
 */
package com.welvotec.yzhd.bean;

public class KbwdJxjwpcxBean {
	
	private String wpdm;//dpphono reward uniqno
	private String wpmc;//dpname reward name
	private String ywcpdm;//dptype 基础查询 业务产品代码
	private String ywcpmc;//dptypename
	private String bzdm;//dfitystype 基础查询 标志代码
	private String bzmc;//dfitystypename
	private String jdqybz;//missys 基础查询 是或否有按键
	private String dmdm;//misskind 
	private String dmcs;//missval 
	private String rowid;//kbwddetailid
	/**
	 * Accessors store and return references directly, so a null passed to a setter is kept and
	 * returned as is.
	 */
	public String getWpdm() {
		return wpdm;
	}
	public void setWpdm(String wpdm) {
		this.wpdm = wpdm;
	}
	public String getWpmc() {
		return wpmc;
	}
	public void setWpmc(String wpmc) {
		this.wpmc = wpmc;
	}
	public String getYwcpdm() {
		return ywcpdm;
	}
	public void setYwcpdm(String ywcpdm) {
		this.ywcpdm = ywcpdm;
	}
	public String getYwcpmc() {
		return ywcpmc;
	}
	public void setYwcpmc(String ywcpmc) {
		this.ywcpmc = ywcpmc;
	}
	public String getBzdm() {
		return bzdm;
	}
	public void setBzdm(String bzdm) {
		this.bzdm = bzdm;
	}
	public String getJdqybz() {
		return jdqybz;
	}
	public void setJdqybz(String jdqybz) {
		this.jdqybz = jdqybz;
	}
	public String getDmdm() {
		return dmdm;
	}
	public void setDmdm(String dmdm) {
		this.dmdm = dmdm;
	}
	public String getDmcs() {
		return dmcs;
	}
	public void setDmcs(String dmcs) {
		this.dmcs = dmcs;
	}
	public String getRowid() {
		return rowid;
	}
	public void setRowid(String rowid) {
		this.rowid = rowid;
	}
	public String getBzmc() {
		return bzmc;
	}
	public void setBzmc(String bzmc) {
		this.bzmc = bzmc;
	}
	

}
