/*
 * Holds one row as string fields, each with a plain getter and setter and no logic, and every
 * field is null until set. id through dmcs, and whjgid, whygid and whrq, match KbwdJdsxcxBean by
 * name. zlxz, zdbjje and tdbzxx appear only here.
 */
package com.welvotec.yzhd.bean;

public class KbwdTdcxBean {
	private String id;
	private String ywcpdm;//dptype
	private String sfdm;
	private String bzdm;//dfitystype
	private String jdqybz;
	private String dmdm;
	private String ywcpmc;
	private String bzmc;
	private String dmcs;
	private String zlxz;
	/**
	 * zdbjje is stored as text, so any arithmetic or comparison on it needs the caller to parse it
	 * first. Parsing the null default throws.
	 */
	private String zdbjje;
	private String tdbzxx;
	private String whjgid;
	private String whygid;
	/**
	 * whrq is also a plain string with no format check, so ordering by text comparison holds only
	 * when all writers use one fixed-width format.
	 */
	private String whrq;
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
	public String getZlxz() {
		return zlxz;
	}
	public void setZlxz(String zlxz) {
		this.zlxz = zlxz;
	}
	public String getZdbjje() {
		return zdbjje;
	}
	public void setZdbjje(String zdbjje) {
		this.zdbjje = zdbjje;
	}
	public String getTdbzxx() {
		return tdbzxx;
	}
	public void setTdbzxx(String tdbzxx) {
		this.tdbzxx = tdbzxx;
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
	public String getWhrq() {
		return whrq;
	}
	public void setWhrq(String whrq) {
		this.whrq = whrq;
	}
}
