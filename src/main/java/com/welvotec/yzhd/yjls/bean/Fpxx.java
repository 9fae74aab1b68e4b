/*
 * A mutable record of many string values, each with a get/set pair and no other behaviour. Every
 * field starts as the empty string, so a newly built instance returns "" from every getter and can
 * be read without null checks until a setter stores null. Setters keep the argument exactly as
 * passed, with no trimming or validation. The class does not override equals, hashCode or
 * toString, so two instances holding the same values are still unequal under equals.
 */
package com.welvotec.yzhd.yjls.bean;

public class Fpxx {

	/**
	 * Each initialiser below runs at construction, before any setter, so a field that a caller
	 * never sets still reads back as "", which equals, isEmpty and concatenation accept without a
	 * null check.
	 */
	private String id = "";
	private String jgbh = "";
	private String yggh = "";
	private String txdm = "";
	private String kprq = "";
	private String ydh = "";
	private String lsjgbh = "";
	private String dkhbs = "";
	private String lsjgmc = "";
	private String kpbs = "";
	private String zyz = "";
	private String fffs = "";
	private String xtbs = "";
	private String sfxykh = "";
	private String sjsx = "";
	private String fplsh = "";
	private String nsrsbh = "";
	private String wbxt = "";
	private String fjh = "";
	private String zdh = "";
	private String kpfxm = "";
	private String zykpxm = "";
	private String bmbbbh = "";
	private String xsfsbh = "";
	private String xsfmc = "";
	private String xsfdz = "";
	private String sxfdh = "";
	private String xsfyhzh = "";
	/**
	 * Every gmf-prefixed field is a separate string and none is built from the others, so a caller
	 * that needs them all sets each one.
	 */
	private String gmfmc = "";
	private String gmfxz = "";
	private String gmfsbh = "";
	private String gmfsf = "";
	private String gmfdz = "";
	private String gmfgddh = "";
	private String gmfsj = "";
	private String gmfwx = "";
	private String gmfyx = "";
	private String gmfyhzh = "";
	private String kpr = "";
	private String skr = "";
	private String fhr = "";
	/**
	 * qqrq and kprq are separate text fields; nothing here keeps them consistent with each other,
	 * so a caller that needs both must set both.
	 */
	private String qqrq = "";
	private String kplx = "";
	private String fpzl = "";
	/**
	 * fpdm and fphm sit beside yfpdm and yfphm as four independent values; writing one pair leaves
	 * the other unchanged, at "" unless it was set.
	 */
	private String fpdm = "";
	private String fphm = "";
	private String yfpdm = "";
	private String yfphm = "";
	private String qdbz = "";
	private String qdfpxmmc = "";
	private String chyy = "";
	private String zyfphzxxbbh = "";
	private String hsbz = "";
	private String hjje = "";
	private String hjse = "";
	private String bz = "";
	private String dzfpdqbm = "";
	private String ddh = "";
	private String kpwdbm = "";
	private String kpwdmc = "";
	private String mply = "";
	private String tsxq = "";
	private String cpybz = "";
	private String qzchbz = "";
	private String sfdm = "";
	private String kpzthx = "";
	private String kpztxyd = "";
	private String yhmc = "";
	private String dzyhid = "";
	private String dzyhbh = "";
	/**
	 * gfyh and gfzh are distinct from gmfyh and gmfzh, which are declared at the end; setting
	 * either pair never changes the other.
	 */
	private String gfyh = "";
	private String gfzh = "";
	private String sjly = "";
	private String ywid = "";
	private String jklx = "";
	private String jflx = "";
	private String jfdz = "";
	private String jym = "";
	private String jqbh = "";
	private String gmfyh = "";
	private String gmfzh = "";

	/**
	 * Accessors do not follow declaration order: the pairs for the last seven declared fields come
	 * first and getId only appears after them, so look members up by name rather than by position.
	 */
	public String getGmfyh() {
		return gmfyh;
	}

	/**
	 * A null argument overwrites the "" default, and getGmfyh then returns null; no setter in this
	 * class guards against that.
	 */
	public void setGmfyh(String gmfyh) {
		this.gmfyh = gmfyh;
	}

	public String getGmfzh() {
		return gmfzh;
	}

	public void setGmfzh(String gmfzh) {
		this.gmfzh = gmfzh;
	}

	public String getJqbh() {
		return jqbh;
	}

	public void setJqbh(String jqbh) {
		this.jqbh = jqbh;
	}

	public String getJym() {
		return jym;
	}

	/**
	 * The argument is stored unchanged: setJym(" A1 ") keeps both spaces, so a later equals("A1")
	 * on the getter's result is false.
	 */
	public void setJym(String jym) {
		this.jym = jym;
	}

	public String getJfdz() {
		return jfdz;
	}

	public void setJfdz(String jfdz) {
		this.jfdz = jfdz;
	}

	public String getJflx() {
		return jflx;
	}

	public void setJflx(String jflx) {
		this.jflx = jflx;
	}

	public String getJklx() {
		return jklx;
	}

	public void setJklx(String jklx) {
		this.jklx = jklx;
	}

	public String getId() {
		return id;
	}

	/**
	 * Setting id touches only this field and clears or recomputes nothing else, and equals still
	 * compares identity, so two beans with the same id are unequal.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getJgbh() {
		return jgbh;
	}

	public void setJgbh(String jgbh) {
		this.jgbh = jgbh;
	}

	public String getYggh() {
		return yggh;
	}

	public void setYggh(String yggh) {
		this.yggh = yggh;
	}

	public String getTxdm() {
		return txdm;
	}

	public void setTxdm(String txdm) {
		this.txdm = txdm;
	}

	public String getKprq() {
		return kprq;
	}

	/**
	 * Whatever text the caller passes is kept as is and nothing parses it, so sorting by getKprq
	 * compares characters one by one.
	 */
	public void setKprq(String kprq) {
		this.kprq = kprq;
	}

	public String getYdh() {
		return ydh;
	}

	public void setYdh(String ydh) {
		this.ydh = ydh;
	}

	public String getLsjgbh() {
		return lsjgbh;
	}

	public void setLsjgbh(String lsjgbh) {
		this.lsjgbh = lsjgbh;
	}

	public String getDkhbs() {
		return dkhbs;
	}

	public void setDkhbs(String dkhbs) {
		this.dkhbs = dkhbs;
	}

	public String getLsjgmc() {
		return lsjgmc;
	}

	public void setLsjgmc(String lsjgmc) {
		this.lsjgmc = lsjgmc;
	}

	public String getKpbs() {
		return kpbs;
	}

	public void setKpbs(String kpbs) {
		this.kpbs = kpbs;
	}

	public String getZyz() {
		return zyz;
	}

	public void setZyz(String zyz) {
		this.zyz = zyz;
	}

	public String getFffs() {
		return fffs;
	}

	public void setFffs(String fffs) {
		this.fffs = fffs;
	}

	public String getXtbs() {
		return xtbs;
	}

	/**
	 * No length or format check runs here, so any string, empty or long, is accepted as it is.
	 */
	public void setXtbs(String xtbs) {
		this.xtbs = xtbs;
	}

	public String getSfxykh() {
		return sfxykh;
	}

	public void setSfxykh(String sfxykh) {
		this.sfxykh = sfxykh;
	}

	public String getSjsx() {
		return sjsx;
	}

	public void setSjsx(String sjsx) {
		this.sjsx = sjsx;
	}

	public String getFplsh() {
		return fplsh;
	}

	public void setFplsh(String fplsh) {
		this.fplsh = fplsh;
	}

	public String getNsrsbh() {
		return nsrsbh;
	}

	public void setNsrsbh(String nsrsbh) {
		this.nsrsbh = nsrsbh;
	}

	public String getWbxt() {
		return wbxt;
	}

	public void setWbxt(String wbxt) {
		this.wbxt = wbxt;
	}

	public String getFjh() {
		return fjh;
	}

	public void setFjh(String fjh) {
		this.fjh = fjh;
	}

	public String getZdh() {
		return zdh;
	}

	public void setZdh(String zdh) {
		this.zdh = zdh;
	}

	public String getKpfxm() {
		return kpfxm;
	}

	public void setKpfxm(String kpfxm) {
		this.kpfxm = kpfxm;
	}

	public String getZykpxm() {
		return zykpxm;
	}

	public void setZykpxm(String zykpxm) {
		this.zykpxm = zykpxm;
	}

	public String getBmbbbh() {
		return bmbbbh;
	}

	public void setBmbbbh(String bmbbbh) {
		this.bmbbbh = bmbbbh;
	}

	public String getXsfsbh() {
		return xsfsbh;
	}

	public void setXsfsbh(String xsfsbh) {
		this.xsfsbh = xsfsbh;
	}

	public String getXsfmc() {
		return xsfmc;
	}

	public void setXsfmc(String xsfmc) {
		this.xsfmc = xsfmc;
	}

	public String getXsfdz() {
		return xsfdz;
	}

	public void setXsfdz(String xsfdz) {
		this.xsfdz = xsfdz;
	}

	public String getSxfdh() {
		return sxfdh;
	}

	public void setSxfdh(String sxfdh) {
		this.sxfdh = sxfdh;
	}

	public String getXsfyhzh() {
		return xsfyhzh;
	}

	public void setXsfyhzh(String xsfyhzh) {
		this.xsfyhzh = xsfyhzh;
	}

	public String getGmfmc() {
		return gmfmc;
	}

	public void setGmfmc(String gmfmc) {
		this.gmfmc = gmfmc;
	}

	public String getGmfxz() {
		return gmfxz;
	}

	public void setGmfxz(String gmfxz) {
		this.gmfxz = gmfxz;
	}

	public String getGmfsbh() {
		return gmfsbh;
	}

	public void setGmfsbh(String gmfsbh) {
		this.gmfsbh = gmfsbh;
	}

	public String getGmfsf() {
		return gmfsf;
	}

	public void setGmfsf(String gmfsf) {
		this.gmfsf = gmfsf;
	}

	public String getGmfdz() {
		return gmfdz;
	}

	public void setGmfdz(String gmfdz) {
		this.gmfdz = gmfdz;
	}

	public String getGmfgddh() {
		return gmfgddh;
	}

	public void setGmfgddh(String gmfgddh) {
		this.gmfgddh = gmfgddh;
	}

	public String getGmfsj() {
		return gmfsj;
	}

	public void setGmfsj(String gmfsj) {
		this.gmfsj = gmfsj;
	}

	public String getGmfwx() {
		return gmfwx;
	}

	public void setGmfwx(String gmfwx) {
		this.gmfwx = gmfwx;
	}

	public String getGmfyx() {
		return gmfyx;
	}

	public void setGmfyx(String gmfyx) {
		this.gmfyx = gmfyx;
	}

	public String getGmfyhzh() {
		return gmfyhzh;
	}

	public void setGmfyhzh(String gmfyhzh) {
		this.gmfyhzh = gmfyhzh;
	}

	public String getKpr() {
		return kpr;
	}

	public void setKpr(String kpr) {
		this.kpr = kpr;
	}

	public String getSkr() {
		return skr;
	}

	public void setSkr(String skr) {
		this.skr = skr;
	}

	public String getFhr() {
		return fhr;
	}

	public void setFhr(String fhr) {
		this.fhr = fhr;
	}

	public String getQqrq() {
		return qqrq;
	}

	public void setQqrq(String qqrq) {
		this.qqrq = qqrq;
	}

	public String getKplx() {
		return kplx;
	}

	public void setKplx(String kplx) {
		this.kplx = kplx;
	}

	public String getFpzl() {
		return fpzl;
	}

	public void setFpzl(String fpzl) {
		this.fpzl = fpzl;
	}

	public String getFpdm() {
		return fpdm;
	}

	public void setFpdm(String fpdm) {
		this.fpdm = fpdm;
	}

	public String getFphm() {
		return fphm;
	}

	public void setFphm(String fphm) {
		this.fphm = fphm;
	}

	public String getYfpdm() {
		return yfpdm;
	}

	public void setYfpdm(String yfpdm) {
		this.yfpdm = yfpdm;
	}

	public String getYfphm() {
		return yfphm;
	}

	public void setYfphm(String yfphm) {
		this.yfphm = yfphm;
	}

	public String getQdbz() {
		return qdbz;
	}

	public void setQdbz(String qdbz) {
		this.qdbz = qdbz;
	}

	public String getQdfpxmmc() {
		return qdfpxmmc;
	}

	public void setQdfpxmmc(String qdfpxmmc) {
		this.qdfpxmmc = qdfpxmmc;
	}

	public String getChyy() {
		return chyy;
	}

	public void setChyy(String chyy) {
		this.chyy = chyy;
	}

	public String getZyfphzxxbbh() {
		return zyfphzxxbbh;
	}

	public void setZyfphzxxbbh(String zyfphzxxbbh) {
		this.zyfphzxxbbh = zyfphzxxbbh;
	}

	public String getHsbz() {
		return hsbz;
	}

	public void setHsbz(String hsbz) {
		this.hsbz = hsbz;
	}

	/**
	 * Held as a String like every field here, so "10" sorts before "9" in text order, and any
	 * numeric use needs an explicit parse; Integer.parseInt or new BigDecimal applied to the ""
	 * default throws NumberFormatException.
	 */
	public String getHjje() {
		return hjje;
	}

	public void setHjje(String hjje) {
		this.hjje = hjje;
	}

	/**
	 * hjse is independent of hjje; nothing here derives one from the other, so updating one leaves
	 * the other as it was.
	 */
	public String getHjse() {
		return hjse;
	}

	public void setHjse(String hjse) {
		this.hjse = hjse;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getDzfpdqbm() {
		return dzfpdqbm;
	}

	public void setDzfpdqbm(String dzfpdqbm) {
		this.dzfpdqbm = dzfpdqbm;
	}

	/**
	 * Returns the stored reference itself; because String is immutable, a caller cannot change the
	 * bean through the returned value.
	 */
	public String getDdh() {
		return ddh;
	}

	public void setDdh(String ddh) {
		this.ddh = ddh;
	}

	public String getKpwdbm() {
		return kpwdbm;
	}

	public void setKpwdbm(String kpwdbm) {
		this.kpwdbm = kpwdbm;
	}

	public String getKpwdmc() {
		return kpwdmc;
	}

	public void setKpwdmc(String kpwdmc) {
		this.kpwdmc = kpwdmc;
	}

	public String getMply() {
		return mply;
	}

	public void setMply(String mply) {
		this.mply = mply;
	}

	public String getTsxq() {
		return tsxq;
	}

	public void setTsxq(String tsxq) {
		this.tsxq = tsxq;
	}

	public String getCpybz() {
		return cpybz;
	}

	public void setCpybz(String cpybz) {
		this.cpybz = cpybz;
	}

	public String getQzchbz() {
		return qzchbz;
	}

	public void setQzchbz(String qzchbz) {
		this.qzchbz = qzchbz;
	}

	public String getSfdm() {
		return sfdm;
	}

	public void setSfdm(String sfdm) {
		this.sfdm = sfdm;
	}

	public String getKpzthx() {
		return kpzthx;
	}

	public void setKpzthx(String kpzthx) {
		this.kpzthx = kpzthx;
	}

	public String getKpztxyd() {
		return kpztxyd;
	}

	public void setKpztxyd(String kpztxyd) {
		this.kpztxyd = kpztxyd;
	}

	public String getYhmc() {
		return yhmc;
	}

	public void setYhmc(String yhmc) {
		this.yhmc = yhmc;
	}

	public String getDzyhid() {
		return dzyhid;
	}

	/**
	 * dzyhid and dzyhbh are independent and both stay "" until set, so code that matches on one
	 * cannot assume the other is filled.
	 */
	public void setDzyhid(String dzyhid) {
		this.dzyhid = dzyhid;
	}

	public String getDzyhbh() {
		return dzyhbh;
	}

	public void setDzyhbh(String dzyhbh) {
		this.dzyhbh = dzyhbh;
	}

	public String getGfyh() {
		return gfyh;
	}

	public void setGfyh(String gfyh) {
		this.gfyh = gfyh;
	}

	public String getGfzh() {
		return gfzh;
	}

	public void setGfzh(String gfzh) {
		this.gfzh = gfzh;
	}

	public String getSjly() {
		return sjly;
	}

	/**
	 * Stored exactly as given, null included; a null here replaces the "" that getSjly would
	 * otherwise return.
	 */
	public void setSjly(String sjly) {
		this.sjly = sjly;
	}

	public String getYwid() {
		return ywid;
	}

	/**
	 * Last accessor pair; nothing in the class reflects over its fields or generates accessors, so
	 * a field added here needs its own getter and setter written out.
	 */
	public void setYwid(String ywid) {
		this.ywid = ywid;
	}
}
