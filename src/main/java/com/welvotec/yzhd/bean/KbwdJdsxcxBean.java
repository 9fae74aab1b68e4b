/*
 * Carries one row as string fields, each with a plain getter and setter, and every field starts as
 * null. It shares id through dmcs, and whjgid, whygid and whrq, by name with KbwdTdcxBean. Code
 * that copies between the two can move those fields by name. jdsx, gxrq, jgid, jgbh and jgmc exist
 * only here.
 */
package com.welvotec.yzhd.bean;

public class KbwdJdsxcxBean {
	
	private String id;
	private String ywcpdm;//dptype
	private String sfdm;
	private String bzdm;//dfitystype
	private String jdqybz;
	private String dmdm;
	private String ywcpmc;
	private String bzmc;
	private String dmcs;
	/**
	 * jdsx stands where KbwdTdcxBean has zlxz, zdbjje and tdbzxx.
	 */
	private String jdsx;
	private String whjgid;
	private String whygid;
	private String whrq;
	private String gxrq;
	private String jgid;
	private String jgbh;
	private String jgmc;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getYwcpdm() {
		return ywcpdm;
	}
	public void setYwcpdm(String ywcpdm) {
		this.ywcpdm = ywcpdm;
	}
	public String getSfdm() {
		return sfdm;
	}
	public void setSfdm(String sfdm) {
		this.sfdm = sfdm;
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
	public String getYwcpmc() {
		return ywcpmc;
	}
	public void setYwcpmc(String ywcpmc) {
		this.ywcpmc = ywcpmc;
	}
	public String getBzmc() {
		return bzmc;
	}
	public void setBzmc(String bzmc) {
		this.bzmc = bzmc;
	}
	public String getDmcs() {
		return dmcs;
	}
	public void setDmcs(String dmcs) {
		this.dmcs = dmcs;
	}
	public String getJdsx() {
		return jdsx;
	}
	public void setJdsx(String jdsx) {
		this.jdsx = jdsx;
	}
	public String getWhjgid() {
		return whjgid;
	}
	public void setWhjgid(String whjgid) {
		this.whjgid = whjgid;
	}
	public String getWhygid() {
		return whygid;
	}
	public void setWhygid(String whygid) {
		this.whygid = whygid;
	}
	/**
	 * whrq and gxrq are plain strings, so no date format is checked here. Comparing them as text
	 * orders them correctly only if every writer uses the same fixed-width format.
	 */
	public String getWhrq() {
		return whrq;
	}
	public void setWhrq(String whrq) {
		this.whrq = whrq;
	}
	public String getGxrq() {
		return gxrq;
	}
	public void setGxrq(String gxrq) {
		this.gxrq = gxrq;
	}
	public String getJgid() {
		return jgid;
	}
	public void setJgid(String jgid) {
		this.jgid = jgid;
	}
	public String getJgbh() {
		return jgbh;
	}
	public void setJgbh(String jgbh) {
		this.jgbh = jgbh;
	}
	public String getJgmc() {
		return jgmc;
	}
	public void setJgmc(String jgmc) {
		this.jgmc = jgmc;
	}

}
