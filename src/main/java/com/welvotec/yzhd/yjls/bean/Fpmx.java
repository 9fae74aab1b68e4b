package com.welvotec.yzhd.yjls.bean;

/**
 * 发票明细: one line of an invoice, as text, like its sibling Fpxx. Fields start as empty strings.
 */
public class Fpmx {

	private String xh = "";
	private String xmbm = "";
	private String xmmc = "";
	private String jldw = "";
	private String ggxh = "";
	private String xmsl = "";
	private String dj = "";
	private String sl = "";
	private String se = "";
	private String fphxz = "";
	private String spbm = "";
	private String zxbm = "";
	private String yhzcbs = "";
	private String yhsm = "";
	private String kce = "";
	private String lslbs = "";
	private String yjhm = "";
	private String yjzje = "";
	private String sfdm = "";
	private String kprq = "";
	private String je = "";
	private String hsbz = "";
	private String ssflbm = "";
	private String ssflmc = "";

	public void setXh(String xh) {
		this.xh = xh;
	}

	public String getXmbm() {
		return xmbm;
	}

	public void setXmbm(String xmbm) {
		this.xmbm = xmbm;
	}

	public String getXmmc() {
		return xmmc;
	}

	public void setXmmc(String xmmc) {
		this.xmmc = xmmc;
	}

	public String getJldw() {
		return jldw;
	}

	public void setJldw(String jldw) {
		this.jldw = jldw;
	}

	public String getGgxh() {
		return ggxh;
	}

	public void setGgxh(String ggxh) {
		this.ggxh = ggxh;
	}

	public String getXmsl() {
		return xmsl;
	}

	public void setXmsl(String xmsl) {
		this.xmsl = xmsl;
	}

	public String getDj() {
		return dj;
	}

	public void setDj(String dj) {
		this.dj = dj;
	}

	public String getSl() {
		return sl;
	}

	public void setSl(String sl) {
		this.sl = sl;
	}

	public String getSe() {
		return se;
	}

	public void setSe(String se) {
		this.se = se;
	}

	public String getFphxz() {
		return fphxz;
	}

	public void setFphxz(String fphxz) {
		this.fphxz = fphxz;
	}

	public String getSpbm() {
		return spbm;
	}

	public void setSpbm(String spbm) {
		this.spbm = spbm;
	}

	public String getZxbm() {
		return zxbm;
	}

	public void setZxbm(String zxbm) {
		this.zxbm = zxbm;
	}

	public String getYhzcbs() {
		return yhzcbs;
	}

	public void setYhzcbs(String yhzcbs) {
		this.yhzcbs = yhzcbs;
	}

	public String getYhsm() {
		return yhsm;
	}

	public void setYhsm(String yhsm) {
		this.yhsm = yhsm;
	}

	public String getKce() {
		return kce;
	}

	public void setKce(String kce) {
		this.kce = kce;
	}

	public String getLslbs() {
		return lslbs;
	}

	public void setLslbs(String lslbs) {
		this.lslbs = lslbs;
	}

	public String getYjhm() {
		return yjhm;
	}

	public void setYjhm(String yjhm) {
		this.yjhm = yjhm;
	}

	public String getYjzje() {
		return yjzje;
	}

	public void setYjzje(String yjzje) {
		this.yjzje = yjzje;
	}

	public String getSfdm() {
		return sfdm;
	}

	public void setSfdm(String sfdm) {
		this.sfdm = sfdm;
	}

	public String getKprq() {
		return kprq;
	}

	public void setKprq(String kprq) {
		this.kprq = kprq;
	}

	public String getJe() {
		return je;
	}

	public void setJe(String je) {
		this.je = je;
	}

	public String getHsbz() {
		return hsbz;
	}

	public void setHsbz(String hsbz) {
		this.hsbz = hsbz;
	}

	public void setSsflbm(String ssflbm) {
		this.ssflbm = ssflbm;
	}

	public void setSsflmc(String ssflmc) {
		this.ssflmc = ssflmc;
	}
}
