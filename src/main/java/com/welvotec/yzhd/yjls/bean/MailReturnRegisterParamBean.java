/*
 * Carries the fields of one mail return registration as plain strings, each reachable through a
 * getter and setter pair that passes the value through without checks, so unset fields read null.
 * Dates, flags and identifiers all stay text, leaving parsing to the caller. Serializable is
 * implemented with no explicit serialVersionUID, so the runtime derives one from the class shape,
 * and a changed field list breaks reading of older serialized copies.
 */
package com.welvotec.yzhd.yjls.bean;

import java.io.Serializable;

/**
 * Equality is identity only, since no equals or hashCode is defined.
 */
public class MailReturnRegisterParamBean implements Serializable{
    private String ROWID;
	//产品名称
	private String V_YWCPMC;
	//邮件号码
	private String V_YJHM;
	//收件人姓名
	private String V_SJRXM;
	//收件人局所
	private String V_SJJXS;
	//结算帐号
	private String V_JSZH;
	//投递时间
	private String D_TDRQ;
	//处理情况
	private String V_CLQK;
	//处理时间
	private String D_CLRQ;
	//产品代码
	private String V_YWCPDM;
	//邮件id
	private String V_YJID;
	private String V_BZDM;
	private String V_SJRSJ;
	//签收方式
	private String N_ZQBZ;
	//物流公司
	private String V_WLGS;
	//物流公司ID
	private String N_WLID;
	//收件人联系地址
	private String V_SJRDZ;
	//户籍号
	private String V_HJH;
	//签收方式
	private String V_ZQMM;
	
	public String getROWID() {
		return ROWID;
	}
	/**
	 * The unqualified ROWID on the left resolves to the field because the parameter is spelled
	 * rOWID; giving the parameter the field's exact spelling would make this a self-assignment.
	 */
	public void setROWID(String rOWID) {
		ROWID = rOWID;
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
	public String getV_YWCPDM() {
		return V_YWCPDM;
	}
	public void setV_YWCPDM(String v_YWCPDM) {
		V_YWCPDM = v_YWCPDM;
	}
	public String getV_YJID() {
		return V_YJID;
	}
	public void setV_YJID(String v_YJID) {
		V_YJID = v_YJID;
	}
	/**
	 * getV_BZDM yields the bean property v_BZDM under JavaBeans naming, as does each V_ and N_
	 * accessor here, whereas getROWID yields ROWID.
	 */
	public String getV_BZDM() {
		return V_BZDM;
	}
	public void setV_BZDM(String v_BZDM) {
		V_BZDM = v_BZDM;
	}
	public String getV_SJRSJ() {
		return V_SJRSJ;
	}
	public void setV_SJRSJ(String v_SJRSJ) {
		V_SJRSJ = v_SJRSJ;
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
	public String getV_SJRDZ() {
		return V_SJRDZ;
	}
	public void setV_SJRDZ(String v_SJRDZ) {
		V_SJRDZ = v_SJRDZ;
	}
	public String getV_HJH() {
		return V_HJH;
	}
	public void setV_HJH(String v_HJH) {
		V_HJH = v_HJH;
	}
	public String getV_ZQMM() {
		return V_ZQMM;
	}
	public void setV_ZQMM(String v_ZQMM) {
		V_ZQMM = v_ZQMM;
	}
	
}
