/*
 * Carries one mail record's query and update parameters as plain text: every field is a String,
 * dates, amounts and flags included, so parsing and formatting fall to the code that fills or
 * reads the bean. Each getter and setter stores or returns the reference unchanged, with no
 * validation, trimming or default, so a field reads null until it is set. Serializable is
 * implemented without a declared serialVersionUID, so the runtime computes one from the class
 * shape, and adding, removing or retyping a field makes earlier serialized instances unreadable.
 */
package com.welvotec.yzhd.yjls.bean;

import java.io.Serializable;

/**
 * With no equals or hashCode defined, two beans holding identical values are still distinct keys
 * in a hash set or map and compare unequal.
 */
public class MailQueryUpdateParamBean implements Serializable{
//流水号
	private String N_XH;
//邮件ID
	private String V_YJID;
//业务产品代码
	private String V_YWCPDM;
//业务产品名称
	private String V_YWCPMC;
//邮件号码
	private String V_YJHM;
// 收件人姓名
	private String V_SJRXM;
//收件时间
	private String D_SJRQ;
//收件局所
	private String V_SJJS;
//收件局所
	private String V_SJJXS;
//强制邮件标记
	private String N_FZHBZ;
//投递时间
	private String D_TDRQ;
//签收时间
	private String D_XHRQ;
//处理情况
	private String V_CLQK;
//处理时间
	private String D_CLRQ;

//审批标识
	private String N_SPBZ;
//审批意见
	private String V_SPJGID;
//邮寄单生成方式
	private String V_SJLY;
//劳动报酬
	private String N_JS;
//结算币种
	private String N_JSBZ;
//综合标识
	private String N_ZTBZ;
//款项名称
	private String N_JSLX;
	private String N_RQBZ;
	/**
	 * Under JavaBeans naming, getROWID maps to the property ROWID because its first two letters
	 * are capitals, while getN_XH maps to n_XH because its second character is not a capital; code
	 * that binds by property name must use these spellings.
	 */
	private String ROWID;
//签收时间认定方式
	private String N_ZQBZ;
//信号来源
	private String V_XHYGID;
//信号提醒
	private String V_XHTX;
	
	
//结算帐号
	private String V_JSZH;
	
//收件人联系地址
	
	private String V_SJRDZ;
	//收件人手机
		private String V_SJRSJ;
//收件人电话
		private String V_SJRDH;
//户籍号
		private String V_HJH;
//物流公司Id	
		private String N_WLID;
//物流公司
		private String V_WLGS;
//当前页数
		private String N_COUNT;

		public String getN_XH() {
			return N_XH;
		}

		/**
		 * The parameter differs from the field only in the case of its first letter, which keeps
		 * this unqualified assignment aimed at the field; giving the parameter the field's exact
		 * name would shadow the field and make the line a self-assignment.
		 */
		public void setN_XH(String n_XH) {
			N_XH = n_XH;
		}

		public String getV_YJID() {
			return V_YJID;
		}
		public void setV_YJID(String v_YJID) {
			V_YJID = v_YJID;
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
		/**
		 * Dates like this one are held as strings in whatever format the caller supplied; nothing
		 * here parses or checks them, so a badly formed date is stored as readily as a good one.
		 */
		public String getD_SJRQ() {
			return D_SJRQ;
		}
		public void setD_SJRQ(String d_SJRQ) {
			D_SJRQ = d_SJRQ;
		}
		public String getV_SJJS() {
			return V_SJJS;
		}
		public void setV_SJJS(String v_SJJS) {
			V_SJJS = v_SJJS;
		}
		public String getV_SJJXS() {
			return V_SJJXS;
		}
		public void setV_SJJXS(String v_SJJXS) {
			V_SJJXS = v_SJJXS;
		}
		public String getN_FZHBZ() {
			return N_FZHBZ;
		}
		public void setN_FZHBZ(String n_FZHBZ) {
			N_FZHBZ = n_FZHBZ;
		}
		public String getV_JSZH() {
			return V_JSZH;
		}
		public void setV_JSZH(String v_JSZH) {
			V_JSZH = v_JSZH;
		}
		public String getD_TDRQ() {
			return D_TDRQ;
		}
		public void setD_TDRQ(String d_TDRQ) {
			D_TDRQ = d_TDRQ;
		}
		public String getD_XHRQ() {
			return D_XHRQ;
		}
		public void setD_XHRQ(String d_XHRQ) {
			D_XHRQ = d_XHRQ;
		}
		public String getV_CLQK() {
			return V_CLQK;
		}
		public void setV_CLQK(String v_CLQK) {
			V_CLQK = v_CLQK;
		}
		public String getD_CLRQ() {
			return D_CLRQ;
		}
		public void setD_CLRQ(String d_CLRQ) {
			D_CLRQ = d_CLRQ;
		}
		/**
		 * Amounts are kept as text too, so no rounding or scale is applied here.
		 */
		public String getN_JS() {
			return N_JS;
		}
		public void setN_JS(String n_JS) {
			N_JS = n_JS;
		}
		public String getN_JSBZ() {
			return N_JSBZ;
		}
		public void setN_JSBZ(String n_JSBZ) {
			N_JSBZ = n_JSBZ;
		}
		public String getN_ZTBZ() {
			return N_ZTBZ;
		}
		public void setN_ZTBZ(String n_ZTBZ) {
			N_ZTBZ = n_ZTBZ;
		}
		public String getN_JSLX() {
			return N_JSLX;
		}
		public void setN_JSLX(String n_JSLX) {
			N_JSLX = n_JSLX;
		}
		public String getN_RQBZ() {
			return N_RQBZ;
		}
		public void setN_RQBZ(String n_RQBZ) {
			N_RQBZ = n_RQBZ;
		}
		public String getROWID() {
			return ROWID;
		}
		public void setROWID(String rOWID) {
			ROWID = rOWID;
		}
		public String getN_ZQBZ() {
			return N_ZQBZ;
		}
		public void setN_ZQBZ(String n_ZQBZ) {
			N_ZQBZ = n_ZQBZ;
		}
		public String getV_XHYGID() {
			return V_XHYGID;
		}
		public void setV_XHYGID(String v_XHYGID) {
			V_XHYGID = v_XHYGID;
		}
		public String getV_XHTX() {
			return V_XHTX;
		}
		public void setV_XHTX(String v_XHTX) {
			V_XHTX = v_XHTX;
		}
		
		
		public String getN_SPBZ() {
			return N_SPBZ;
		}

		public void setN_SPBZ(String n_SPBZ) {
			N_SPBZ = n_SPBZ;
		}

		public String getV_SPJGID() {
			return V_SPJGID;
		}

		public void setV_SPJGID(String v_SPJGID) {
			V_SPJGID = v_SPJGID;
		}

		public String getV_SJLY() {
			return V_SJLY;
		}

		public void setV_SJLY(String v_SJLY) {
			V_SJLY = v_SJLY;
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

		public String getV_SJRXM() {
			return V_SJRXM;
		}

		public void setV_SJRXM(String v_SJRXM) {
			V_SJRXM = v_SJRXM;
		}

		public String getV_SJRDZ() {
			return V_SJRDZ;
		}

		public void setV_SJRDZ(String v_SJRDZ) {
			V_SJRDZ = v_SJRDZ;
		}

		public String getV_SJRSJ() {
			return V_SJRSJ;
		}

		public void setV_SJRSJ(String v_SJRSJ) {
			V_SJRSJ = v_SJRSJ;
		}

		public String getV_SJRDH() {
			return V_SJRDH;
		}

		public void setV_SJRDH(String v_SJRDH) {
			V_SJRDH = v_SJRDH;
		}

		public String getV_HJH() {
			return V_HJH;
		}

		public void setV_HJH(String v_HJH) {
			V_HJH = v_HJH;
		}

		/**
		 * Returned as text; a caller that uses it as a number must parse it and handle null or
		 * non-numeric values itself.
		 */
		public String getN_COUNT() {
			return N_COUNT;
		}

		public void setN_COUNT(String n_COUNT) {
			N_COUNT = n_COUNT;
		}

		
	
}
