/*
 * Holds one record as string fields, each with a getter and setter and no other logic, so any
 * parsing or validation happens in the code that fills or reads it. Fields from njs through xzqh,
 * plus jjrsj, start as the empty string. gjrsm and fzhbz start as "0". Every other field starts as
 * null, so an unset field reads differently depending on its group.
 */
package com.welvotec.yzhd.bean;

public class KbwdCtslDb {
	private String xh;//序号
	private String rowid;
	private String qrjsbz;
	private String zbtm;
	private String jsr;
	private String jssj;
	private String jszt;
	private String rowid_temp;
	private String sjrsj;//收件扫描时间
	private String ywcpmc;//业务产品名称
	private String yjhm;//邮件号码
	private String zh;//自编码
	/**
	 * From here through xzqh each field is initialised to "", so its getter returns an empty
	 * string, not null, until a setter changes it. On an object whose setters were never given
	 * null, concatenation or equals calls on these fields need no null check.
	 */
	private String njs="";//拟寄送
	private String sjrxm="";//收件人姓名
	private String sjrdz="";//收件人地址
	private String yjzl="";//邮件种类
	/**
	 * Counts such as js are kept as text. With the "" default, Integer.parseInt(getJs()) throws
	 * NumberFormatException, so a caller that parses must handle the unset case.
	 */
	private String js="";//件数
	private String sjrq="";//收据日期
	private String bzdm="";//标志代码
	private String bzmc="";//标注名称
	private String sjjs="";//始发局局码
	private String sjjds="";
	private String sjjxs="";
	private String jdjs="";
	private String jdjxs="";
	private String jdjds="";
	private String sf="";
	private String xs="";
	private String ds="";
	private String yzbm="";
	private String xzqh="";
	/**
	 * ffsj through count have no initialiser and stay null until set, unlike the block above.
	 */
	private String ffsj;//发放时间
	private String ywcpdm;//业务产品代码
	private String sjjbh;//始发局编号
	private String sjjmc;//始发局名称
	private String jdjbh;//接单局编号
	private String jdjmc;//接单局名称
	/**
	 * count is text too and is null when unset, so parsing it in that state also throws.
	 */
	private String count;//数量
	private String jjrsj="";//揽收时间
	/**
	 * gjrsm and fzhbz default to "0" rather than "", so an object that never had them set reads as
	 * the "0" value of each flag.
	 */
	private String gjrsm="0";//是否高价值
	private String fzhbz="0";//是否辅助号
	/**
	 * Each accessor below reads or assigns its field directly, with no copying, trimming or null
	 * check. Passing null to a setter replaces any "" or "0" default with null.
	 */
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	public String getRowid() {
		return rowid;
	}
	public void setRowid(String rowid) {
		this.rowid = rowid;
	}
	public String getQrjsbz() {
		return qrjsbz;
	}
	public void setQrjsbz(String qrjsbz) {
		this.qrjsbz = qrjsbz;
	}
	public String getZbtm() {
		return zbtm;
	}
	public void setZbtm(String zbtm) {
		this.zbtm = zbtm;
	}
	public String getJsr() {
		return jsr;
	}
	public void setJsr(String jsr) {
		this.jsr = jsr;
	}
	public String getJssj() {
		return jssj;
	}
	public void setJssj(String jssj) {
		this.jssj = jssj;
	}
	public String getJszt() {
		return jszt;
	}
	public void setJszt(String jszt) {
		this.jszt = jszt;
	}
	public String getRowid_temp() {
		return rowid_temp;
	}
	public void setRowid_temp(String rowid_temp) {
		this.rowid_temp = rowid_temp;
	}
	public String getYwcpdm() {
		return ywcpdm;
	}
	public void setYwcpdm(String ywcpdm) {
		this.ywcpdm = ywcpdm;
	}
	public String getSjjbh() {
		return sjjbh;
	}
	public void setSjjbh(String sjjbh) {
		this.sjjbh = sjjbh;
	}
	public String getSjjmc() {
		return sjjmc;
	}
	public void setSjjmc(String sjjmc) {
		this.sjjmc = sjjmc;
	}
	public String getJdjbh() {
		return jdjbh;
	}
	public void setJdjbh(String jdjbh) {
		this.jdjbh = jdjbh;
	}
	public String getJdjmc() {
		return jdjmc;
	}
	public void setJdjmc(String jdjmc) {
		this.jdjmc = jdjmc;
	}
	public String getFfsj() {
		return ffsj;
	}
	public void setFfsj(String ffsj) {
		this.ffsj = ffsj;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getSjrsj() {
		return sjrsj;
	}
	public void setSjrsj(String sjrsj) {
		this.sjrsj = sjrsj;
	}
	public String getYwcpmc() {
		return ywcpmc;
	}
	public void setYwcpmc(String ywcpmc) {
		this.ywcpmc = ywcpmc;
	}
	public String getYjhm() {
		return yjhm;
	}
	public void setYjhm(String yjhm) {
		this.yjhm = yjhm;
	}
	public String getZh() {
		return zh;
	}
	public void setZh(String zh) {
		this.zh = zh;
	}
	public String getNjs() {
		return njs;
	}
	public void setNjs(String njs) {
		this.njs = njs;
	}
	public String getSjrxm() {
		return sjrxm;
	}
	public void setSjrxm(String sjrxm) {
		this.sjrxm = sjrxm;
	}
	public String getSjrdz() {
		return sjrdz;
	}
	public void setSjrdz(String sjrdz) {
		this.sjrdz = sjrdz;
	}
	public String getYjzl() {
		return yjzl;
	}
	public void setYjzl(String yjzl) {
		this.yjzl = yjzl;
	}
	public String getJs() {
		return js;
	}
	public void setJs(String js) {
		this.js = js;
	}
	public String getSjrq() {
		return sjrq;
	}
	public void setSjrq(String sjrq) {
		this.sjrq = sjrq;
	}
	public String getBzdm() {
		return bzdm;
	}
	public void setBzdm(String bzdm) {
		this.bzdm = bzdm;
	}
	public String getBzmc() {
		return bzmc;
	}
	public void setBzmc(String bzmc) {
		this.bzmc = bzmc;
	}
	public String getSjjds() {
		return sjjds;
	}
	public void setSjjds(String sjjds) {
		this.sjjds = sjjds;
	}
	public String getJdjds() {
		return jdjds;
	}
	public void setJdjds(String jdjds) {
		this.jdjds = jdjds;
	}
	public String getSf() {
		return sf;
	}
	public void setSf(String sf) {
		this.sf = sf;
	}
	public String getDs() {
		return ds;
	}
	public void setDs(String ds) {
		this.ds = ds;
	}
	public String getXs() {
		return xs;
	}
	public void setXs(String xs) {
		this.xs = xs;
	}
	public String getYzbm() {
		return yzbm;
	}
	public void setYzbm(String yzbm) {
		this.yzbm = yzbm;
	}
	public String getSjjs() {
		return sjjs;
	}
	public void setSjjs(String sjjs) {
		this.sjjs = sjjs;
	}
	public String getSjjxs() {
		return sjjxs;
	}
	public void setSjjxs(String sjjxs) {
		this.sjjxs = sjjxs;
	}
	public String getJdjs() {
		return jdjs;
	}
	public void setJdjs(String jdjs) {
		this.jdjs = jdjs;
	}
	public String getJdjxs() {
		return jdjxs;
	}
	public void setJdjxs(String jdjxs) {
		this.jdjxs = jdjxs;
	}
	public String getXzqh() {
		return xzqh;
	}
	public void setXzqh(String xzqh) {
		this.xzqh = xzqh;
	}
	public String getJjrsj() {
		return jjrsj;
	}
	public void setJjrsj(String jjrsj) {
		this.jjrsj = jjrsj;
	}
	public String getGjrsm() {
		return gjrsm;
	}
	public void setGjrsm(String gjrsm) {
		this.gjrsm = gjrsm;
	}
	public String getFzhbz() {
		return fzhbz;
	}
	public void setFzhbz(String fzhbz) {
		this.fzhbz = fzhbz;
	}
}
