/*
 * Holds one record's values in package-private fields, each with a public getter and setter that
 * only read or write it. Nothing validates, copies or converts the values.
 */
package com.welvotec.yzhd.utils;

/**
 * The fields have no access modifier, so classes in this package can read and write them directly
 * without the setters.
 */
public class MdinfoAdapter {
	/**
	 * This is the only int field, so it defaults to 0, while every String field stays null until
	 * its setter runs.
	 */
	int mdtype;
	/**
	 * The sjr and jjr groups share suffixes (xm, dh, yb, dz, and tm below), so each value has a
	 * counterpart in the other group.
	 */
	String yjzl;
	String tjzl;
	String sjrxm;
	String sjrdh;
	String sjryb;
	String sjrdz;
	String jjrxm;
	String jjrdh;
	String jjryb;
	String jjrdz;
	String sjrtm; // 收件人编码
	String jjrtm; // 寄件人编码
	String sjjmc; // 收件局名称 
	String jdjmc; //揽货局名称
	
	public int getMdtype() {
		return mdtype;
	}
	public void setMdtype(int mdtype) {
		this.mdtype = mdtype;
	}
	public String getSjrtm() {
		return sjrtm;
	}
	public void setSjrtm(String sjrtm) {
		this.sjrtm = sjrtm;
	}
	public String getJjrtm() {
		return jjrtm;
	}
	public void setJjrtm(String jjrtm) {
		this.jjrtm = jjrtm;
	}
	public String getSjjmc() {
		return sjjmc;
	}
	public void setSjjmc(String sjjmc) {
		this.sjjmc = sjjmc;
	}
	public String getJdjmc() {
		return jdjmc;
	}
	public void setJdjmc(String jdjmc) {
		this.jdjmc = jdjmc;
	}
	/**
	 * 获取sjrxm
	 * @return  the sjrxm
	 */
	public String getSjrxm() {
		return sjrxm;
	}
	/**
	 * 设置sjrxm
	 * @param sjrxm the sjrxm
	 */
	public void setSjrxm(String sjrxm) {
		this.sjrxm = sjrxm;
	}
	/**
	 * 获取sjrdh
	 * @return  the sjrdh
	 */
	public String getSjrdh() {
		return sjrdh;
	}
	/**
	 * 设置sjrdh
	 * @param sjrdh the sjrdh
	 */
	public void setSjrdh(String sjrdh) {
		this.sjrdh = sjrdh;
	}
	/**
	 * 获取sjryb
	 * @return  the sjryb
	 */
	public String getSjryb() {
		return sjryb;
	}
	/**
	 * 设置sjryb
	 * @param sjryb the sjryb
	 */
	public void setSjryb(String sjryb) {
		this.sjryb = sjryb;
	}
	/**
	 * 获取sjrdz
	 * @return  the sjrdz
	 */
	public String getSjrdz() {
		return sjrdz;
	}
	/**
	 * 设置sjrdz
	 * @param sjrdz the sjrdz
	 */
	public void setSjrdz(String sjrdz) {
		this.sjrdz = sjrdz;
	}
	public String getTjzl() {
		return tjzl;
	}
	public void setTjzl(String tjzl) {
		this.tjzl = tjzl;
	}
	public String getYjzl() {
		return yjzl;
	}
	public void setYjzl(String yjzl) {
		this.yjzl = yjzl;
	}
	public String getJjrxm() {
		return jjrxm;
	}
	public void setJjrxm(String jjrxm) {
		this.jjrxm = jjrxm;
	}
	public String getJjrdh() {
		return jjrdh;
	}
	public void setJjrdh(String jjrdh) {
		this.jjrdh = jjrdh;
	}
	public String getJjryb() {
		return jjryb;
	}
	public void setJjryb(String jjryb) {
		this.jjryb = jjryb;
	}
	public String getJjrdz() {
		return jjrdz;
	}
	public void setJjrdz(String jjrdz) {
		this.jjrdz = jjrdz;
	}
	
	
}
