/*
 * Holds the parameters of one mail receipt as mutable strings, each exposed through a getter and
 * setter that store and return the value unchanged, so a field reads null until set. Unlike the
 * other two mail parameter beans here, it does not implement Serializable.
 */
package com.welvotec.yzhd.yjls.bean;

public class MailReceiveParamBean {
	
	//邮件号码
	private String yjhm;
	//收件人姓名
	private String sjrxm;
	//收件人收件时间
	private String sjrsj;
	//收件人联系地址
	private String sjrdz;
	private String cbz;
	private String wlgs;
	//物流公司ID
	private String wlid;
	//产品代码
	private String ywcpdm;
	//产品名称
	private String ywcpmc;
	//邮件ID
	private String yjid;
	private String rowid;
	private String D_RQ;
	public String getYjhm() {
		return yjhm;
	}
	/**
	 * The this qualifier is required because the parameter has the same name as the field; without
	 * it the parameter would be assigned back to itself and the field would stay unchanged.
	 */
	public void setYjhm(String yjhm) {
		this.yjhm = yjhm;
	}
	public String getSjrxm() {
		return sjrxm;
	}
	public void setSjrxm(String sjrxm) {
		this.sjrxm = sjrxm;
	}
	public String getSjrsj() {
		return sjrsj;
	}
	public void setSjrsj(String sjrsj) {
		this.sjrsj = sjrsj;
	}
	public String getSjrdz() {
		return sjrdz;
	}
	public void setSjrdz(String sjrdz) {
		this.sjrdz = sjrdz;
	}
	
	public String getWlgs() {
		return wlgs;
	}
	public void setWlgs(String wlgs) {
		this.wlgs = wlgs;
	}
	
	public String getWlid() {
		return wlid;
	}
	public void setWlid(String wlid) {
		this.wlid = wlid;
	}
	public String getYwcpdm() {
		return ywcpdm;
	}
	public void setYwcpdm(String ywcpdm) {
		this.ywcpdm = ywcpdm;
	}
	public String getYwcpmc() {
		return ywcpmc;
	}
	public void setYwcpmc(String ywcpmc) {
		this.ywcpmc = ywcpmc;
	}
	public String getYjid() {
		return yjid;
	}
	public void setYjid(String yjid) {
		this.yjid = yjid;
	}
	public String getRowid() {
		return rowid;
	}
	public void setRowid(String rowid) {
		this.rowid = rowid;
	}
	public String getCbz() {
		return cbz;
	}
	public void setCbz(String cbz) {
		this.cbz = cbz;
	}
	/**
	 * JavaBeans introspection names this property d_RQ, not D_RQ, because only the first letter of
	 * D_RQ is a capital.
	 */
	public String getD_RQ() {
		return D_RQ;
	}
	public void setD_RQ(String d_RQ) {
		D_RQ = d_RQ;
	}
	
}
