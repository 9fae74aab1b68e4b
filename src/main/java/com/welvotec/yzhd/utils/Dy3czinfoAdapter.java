/*
 * Holds one record of 22 String fields and two int fields, each read and written through a
 * matching getter and setter that store and return the value with no validation or conversion.
 * Every value, including the amount noted on ssje, is kept as a String, so formatting and parsing
 * fall to the code that fills and reads the record. There is only the default constructor, so a
 * record starts empty and is built up field by field.
 */
package com.welvotec.yzhd.utils;

public class Dy3czinfoAdapter {
	/**
	 * Fields have package access and none is final, so classes in com.welvotec.yzhd.utils can read
	 * or change them without the accessors.
	 */
	String jgry;

	String jgjm;
	String dyrq;

	/**
	 * 收件人姓名
	 */
	String sjrxm;

	/**
	 * 收件人电话
	 */
	String sjrdh;

	/**
	 * 收件人地址
	 */
	String sjrdz;

	/**
	 * 收件人单位
	 */
	String sjrdw;

	/**
	 * 寄件人姓名
	 */
	String jjrxm;

	/**
	 * 寄件人电话
	 */
	String jjrdh;

	/**
	 * 寄件人地址
	 */
	String jjrdz;

	/**
	 * 寄件人单位
	 */
	String jjrdw;

	/**
	 * 条码
	 */
	String yjtm;

	String jdjxs;

	String jdjsm;

	String tjzl;

	String yjzl;

	String tj;

	String zf;

	String bjje;

	/**
	 * 实收金额
	 */
	String ssje;

	String njxx;

	/**
	 * 备注
	 */
	String bz;

	/**
	 * The two ints default to 0 and the Strings to null until a setter runs, so readers must
	 * handle null for any field left unset.
	 */
	int dytype;

	/**
	 * 面单类型
	 */
	int mdtype;

	public String getJjrdw() {
		return jjrdw;
	}

	/**
	 * Setters keep the reference as given, including null or an empty string.
	 */
	public void setJjrdw(String jjrdw) {
		this.jjrdw = jjrdw;
	}

	public String getSjrdw() {
		return sjrdw;
	}

	public void setSjrdw(String sjrdw) {
		this.sjrdw = sjrdw;
	}

	public int getDytype() {
		return dytype;
	}

	/**
	 * Any int is accepted for dytype and mdtype; no range is checked.
	 */
	public void setDytype(int dytype) {
		this.dytype = dytype;
	}

	public int getMdtype() {
		return mdtype;
	}

	public void setMdtype(int mdtype) {
		this.mdtype = mdtype;
	}

	public String getYjtm() {
		return yjtm;
	}

	public void setYjtm(String yjtm) {
		this.yjtm = yjtm;
	}

	public String getJdjxs() {
		return jdjxs;
	}

	public void setJdjxs(String jdjxs) {
		this.jdjxs = jdjxs;
	}

	public String getJdjsm() {
		return jdjsm;
	}

	public void setJdjsm(String jdjsm) {
		this.jdjsm = jdjsm;
	}

	public String getSjrxm() {
		return sjrxm;
	}

	public void setSjrxm(String sjrxm) {
		this.sjrxm = sjrxm;
	}

	public String getSjrdh() {
		return sjrdh;
	}

	public void setSjrdh(String sjrdh) {
		this.sjrdh = sjrdh;
	}

	public String getSjrdz() {
		return sjrdz;
	}

	public void setSjrdz(String sjrdz) {
		this.sjrdz = sjrdz;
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

	public String getJjrdz() {
		return jjrdz;
	}

	public void setJjrdz(String jjrdz) {
		this.jjrdz = jjrdz;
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

	public String getTj() {
		return tj;
	}

	public void setTj(String tj) {
		this.tj = tj;
	}

	public String getZf() {
		return zf;
	}

	public void setZf(String zf) {
		this.zf = zf;
	}

	public String getBjje() {
		return bjje;
	}

	public void setBjje(String bjje) {
		this.bjje = bjje;
	}

	public String getSsje() {
		return ssje;
	}

	public void setSsje(String ssje) {
		this.ssje = ssje;
	}

	public String getNjxx() {
		return njxx;
	}

	public void setNjxx(String njxx) {
		this.njxx = njxx;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getJgry() {
		return jgry;
	}

	public void setJgry(String jgry) {
		this.jgry = jgry;
	}

	public String getJgjm() {
		return jgjm;
	}

	public void setJgjm(String jgjm) {
		this.jgjm = jgjm;
	}

	public String getDyrq() {
		return dyrq;
	}

	public void setDyrq(String dyrq) {
		this.dyrq = dyrq;
	}

}
