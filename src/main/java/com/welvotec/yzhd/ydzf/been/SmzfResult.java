/*
 * Holds one payment-service reply, filled by the service helper from the response JSON. Every
 * field starts as an empty string rather than null, so a field the reply leaves out reads back as
 * "".
 */
package com.welvotec.yzhd.ydzf.been;

public class SmzfResult {
	private String code = "";
	private String remark = "";
	private String zfzt = "";
	private String lsh = "";
	private String tkzt = "";//退款状态
	private String ptlsh = "";
	private String zffs = "";//支付方式

	public String getZffs() {
		return zffs;
	}

	public void setZffs(String zffs) {
		this.zffs = zffs;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getZfzt() {
		return zfzt;
	}

	public void setZfzt(String zfzt) {
		this.zfzt = zfzt;
	}

	public String getLsh() {
		return lsh;
	}

	public void setLsh(String lsh) {
		this.lsh = lsh;
	}

	public String getTkzt() {
		return tkzt;
	}

	public void setTkzt(String tkzt) {
		this.tkzt = tkzt;
	}

	public String getPtlsh() {
		return ptlsh;
	}

	public void setPtlsh(String ptlsh) {
		this.ptlsh = ptlsh;
	}

	@Override
	public String toString(){
		// Lists every field except ptlsh, one per line, for debug logging.
		return "code="+code
				+"\n,remark="+remark
				+"\n,zfzt="+zfzt
				+"\n,lsh="+lsh
				+"\n,tkzt="+tkzt
				+"\n,zffs="+zffs;
	}
}
