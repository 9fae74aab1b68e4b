/*
 * Holds one record of twenty string fields, each preset to empty, and a boolean flag preset to
 * false, all reached only through plain getters and setters. Unlike KbwdDbrxx and KbwdSbrxx it
 * defines no separator and does not override toString, so it has no line form of its own and is
 * used field by field or through serialization.
 */
package com.welvotec.yzhd.kbwdbkls.been;

import java.io.Serializable;

public class Xdxxmx  implements Serializable{
	/**
	 * Serialization version id; keeping it unchanged lets instances stored earlier still
	 * deserialize.
	 */
	private static final long serialVersionUID = -7060210544600464421L;
	private String lsh="";
	private String jdbh="";
	private String dynf="";
	private String grxm="";
	private String dhhm="";
	private String dwbh="";
	private String dwmc="";
	private String dzdh="";
	private String dzmp="";
	private String tdd="";
	private String tdjh="";
	private String tdxzqh="";
	private String dzxzqh="";
	private String yb="";
	private String fjxx="";
	private String bkdh="";
	private String fs="";
	private String qyr="";
	private String zyr="";
	private String bkmc="";
	/**
	 * The only non-string field; its getter is named isFlag, following the JavaBeans form for
	 * boolean properties, and setFlag is the only method that changes it.
	 */
	private boolean flag = false;
	
	public String getBkmc() {
		return bkmc;
	}
	public void setBkmc(String bkmc) {
		this.bkmc = bkmc;
	}
	public String getJdbh() {
		return jdbh;
	}
	public void setJdbh(String jdbh) {
		this.jdbh = jdbh;
	}
	public String getDynf() {
		return dynf;
	}
	public void setDynf(String dynf) {
		this.dynf = dynf;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public String getLsh() {
		return lsh;
	}
	/**
	 * Setters store their argument unchanged, so a null here replaces the empty default and the
	 * matching getter then returns null.
	 */
	public void setLsh(String lsh) {
		this.lsh = lsh;
	}
	public String getGrxm() {
		return grxm;
	}
	public void setGrxm(String grxm) {
		this.grxm = grxm;
	}
	public String getDhhm() {
		return dhhm;
	}
	public void setDhhm(String dhhm) {
		this.dhhm = dhhm;
	}
	public String getDwbh() {
		return dwbh;
	}
	public void setDwbh(String dwbh) {
		this.dwbh = dwbh;
	}
	public String getDwmc() {
		return dwmc;
	}
	public void setDwmc(String dwmc) {
		this.dwmc = dwmc;
	}
	public String getDzdh() {
		return dzdh;
	}
	public void setDzdh(String dzdh) {
		this.dzdh = dzdh;
	}
	public String getDzmp() {
		return dzmp;
	}
	public void setDzmp(String dzmp) {
		this.dzmp = dzmp;
	}
	public String getTdd() {
		return tdd;
	}
	public void setTdd(String tdd) {
		this.tdd = tdd;
	}
	public String getTdjh() {
		return tdjh;
	}
	public void setTdjh(String tdjh) {
		this.tdjh = tdjh;
	}
	public String getTdxzqh() {
		return tdxzqh;
	}
	public void setTdxzqh(String tdxzqh) {
		this.tdxzqh = tdxzqh;
	}
	public String getDzxzqh() {
		return dzxzqh;
	}
	public void setDzxzqh(String dzxzqh) {
		this.dzxzqh = dzxzqh;
	}
	public String getYb() {
		return yb;
	}
	public void setYb(String yb) {
		this.yb = yb;
	}
	public String getFjxx() {
		return fjxx;
	}
	public void setFjxx(String fjxx) {
		this.fjxx = fjxx;
	}
	public String getBkdh() {
		return bkdh;
	}
	public void setBkdh(String bkdh) {
		this.bkdh = bkdh;
	}
	public String getFs() {
		return fs;
	}
	public void setFs(String fs) {
		this.fs = fs;
	}
	public String getQyr() {
		return qyr;
	}
	public void setQyr(String qyr) {
		this.qyr = qyr;
	}
	public String getZyr() {
		return zyr;
	}
	public void setZyr(String zyr) {
		this.zyr = zyr;
	}
	
}
