/*
 * Carries one record's values as plain strings, with a get/set pair per field and no logic of its
 * own. Fields start null and setters store their arguments unchanged, so any defaulting or
 * validation falls to the callers.
 */
package com.welvotec.yzhd.yjls.bean;

public class LoginOutMailNoParmBean {

	/**
	 * 序号
	 */
	private String N_XH;// 序号
	private String ROWID_CTYJ;// ROWID
	private String V_YWCPDM;// 业务产品代码
	private String V_YWCPMC;// 业务产品名称
	private String V_YJHM;// 邮件号码
	private String V_SJRXM;// 收件人姓名
	private String V_SJJXS;// 实际寄邮局代码
	private String V_JDJXS;// 揭单寄邮局代码
	/**
	 * Fields with the N_ and D_ prefixes are still String, so ordering them compares text: "10"
	 * sorts before "9" unless a caller parses the values first.
	 */
	private String N_NJS;// 内件数
	private String N_YJZL;// 邮件重量
	private String V_BZMC;// 包装名称
	private String V_JSZH;// 结算账号
	/**
	 * Dates are kept as text in whatever format the caller supplies; nothing here parses or
	 * normalises them, so two spellings of the same day compare unequal.
	 */
	private String D_JSRQ;// 结算日期
	private String D_TDRQ;// 投单日期
	private String V_LQRXM;// 领取人姓名
	private String V_DLR;// 代领人
	private String N_JS;// 件数
	private String D_XHRQ;// 消号日期
	private String N_ZTBZ;// 挂账拨款类型
	private String N_ZQBZ;// 是否在册邮支票
	private String V_WLGS;// 物流公司代码
	private String N_WLID;// 物流人员ID
	private String V_SJRSJ;// 收件人手机号码
	private String V_ZQMM;// 支取密码
	private String V_HJH;// 环节号
	private String V_YJID;// 邮件ID
	/**
	 * Separate from V_BZMC: setting one leaves the other unchanged, so code that fills both must
	 * set each.
	 */
	private String V_BZDM;

	public String getN_XH() {
		return N_XH;
	}

	public void setN_XH(String n_XH) {
		// The parameter name differs from N_XH only in case, and Java is case-sensitive, so this
		// unqualified assignment targets the field; renaming the parameter to N_XH would make it
		// assign to itself and leave the field null.
		N_XH = n_XH;
	}

	public String getROWID_CTYJ() {
		return ROWID_CTYJ;
	}

	public void setROWID_CTYJ(String rOWID_CTYJ) {
		ROWID_CTYJ = rOWID_CTYJ;
	}

	public String getV_YWCPDM() {
		return V_YWCPDM;
	}

	public void setV_YWCPDM(String v_YWCPDM) {
		V_YWCPDM = v_YWCPDM;
	}

	public String getV_YWCPMC() {
		return V_YWCPMC;
	}

	public void setV_YWCPMC(String v_YWCPMC) {
		V_YWCPMC = v_YWCPMC;
	}

	public String getV_YJHM() {
		return V_YJHM;
	}

	public void setV_YJHM(String v_YJHM) {
		V_YJHM = v_YJHM;
	}

	public String getV_SJRXM() {
		return V_SJRXM;
	}

	public void setV_SJRXM(String v_SJRXM) {
		V_SJRXM = v_SJRXM;
	}

	public String getV_SJJXS() {
		return V_SJJXS;
	}

	public void setV_SJJXS(String v_SJJXS) {
		V_SJJXS = v_SJJXS;
	}

	public String getV_JDJXS() {
		return V_JDJXS;
	}

	public void setV_JDJXS(String v_JDJXS) {
		V_JDJXS = v_JDJXS;
	}

	public String getN_NJS() {
		return N_NJS;
	}

	public void setN_NJS(String n_NJS) {
		N_NJS = n_NJS;
	}

	public String getN_YJZL() {
		return N_YJZL;
	}

	public void setN_YJZL(String n_YJZL) {
		N_YJZL = n_YJZL;
	}

	public String getV_BZMC() {
		return V_BZMC;
	}

	public void setV_BZMC(String v_BZMC) {
		V_BZMC = v_BZMC;
	}

	public String getV_JSZH() {
		return V_JSZH;
	}

	public void setV_JSZH(String v_JSZH) {
		V_JSZH = v_JSZH;
	}

	public String getD_JSRQ() {
		return D_JSRQ;
	}

	public void setD_JSRQ(String d_JSRQ) {
		D_JSRQ = d_JSRQ;
	}

	public String getD_TDRQ() {
		return D_TDRQ;
	}

	public void setD_TDRQ(String d_TDRQ) {
		D_TDRQ = d_TDRQ;
	}

	public String getV_LQRXM() {
		return V_LQRXM;
	}

	public void setV_LQRXM(String v_LQRXM) {
		V_LQRXM = v_LQRXM;
	}

	public String getV_DLR() {
		return V_DLR;
	}

	public void setV_DLR(String v_DLR) {
		V_DLR = v_DLR;
	}

	public String getN_JS() {
		return N_JS;
	}

	public void setN_JS(String n_JS) {
		// Writes only N_JS; N_NJS is a separate field, so setting one leaves the other null unless
		// it was set as well.
		N_JS = n_JS;
	}

	public String getD_XHRQ() {
		return D_XHRQ;
	}

	public void setD_XHRQ(String d_XHRQ) {
		D_XHRQ = d_XHRQ;
	}

	public String getN_ZTBZ() {
		return N_ZTBZ;
	}

	public void setN_ZTBZ(String n_ZTBZ) {
		N_ZTBZ = n_ZTBZ;
	}

	public String getN_ZQBZ() {
		return N_ZQBZ;
	}

	public void setN_ZQBZ(String n_ZQBZ) {
		N_ZQBZ = n_ZQBZ;
	}

	public String getV_WLGS() {
		return V_WLGS;
	}

	public void setV_WLGS(String v_WLGS) {
		V_WLGS = v_WLGS;
	}

	public String getN_WLID() {
		return N_WLID;
	}

	public void setN_WLID(String n_WLID) {
		N_WLID = n_WLID;
	}

	public String getV_SJRSJ() {
		return V_SJRSJ;
	}

	public void setV_SJRSJ(String v_SJRSJ) {
		V_SJRSJ = v_SJRSJ;
	}

	public String getV_ZQMM() {
		return V_ZQMM;
	}

	public void setV_ZQMM(String v_ZQMM) {
		V_ZQMM = v_ZQMM;
	}

	public String getV_HJH() {
		return V_HJH;
	}

	public void setV_HJH(String v_HJH) {
		V_HJH = v_HJH;
	}

	public String getV_YJID() {
		return V_YJID;
	}

	public void setV_YJID(String v_YJID) {
		V_YJID = v_YJID;
	}

	public String getV_BZDM() {
		return V_BZDM;
	}

	public void setV_BZDM(String v_BZDM) {
		// The same case rule holds here: v_BZDM and V_BZDM are distinct names, which is why the
		// assignment needs no this. qualifier.
		V_BZDM = v_BZDM;
	}

}
