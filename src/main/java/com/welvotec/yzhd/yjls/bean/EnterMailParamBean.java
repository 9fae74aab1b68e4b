/*
 * Mutable carrier of eight string values with a get/set pair each. The fields have no
 * initialisers, so unset values read back as null. Setters store whatever they are given without
 * checks, so any validation falls to the callers.
 */
package com.welvotec.yzhd.yjls.bean;

public class EnterMailParamBean {

	private String rowId;// 任务ROWID
	private String yjid;// 邮件ID
	private String mailNo;// 邮件号码
	private String wlgs;// 物流公司代码

	private String name;// 执行人，即用户名称
	private String phone;// 执行人，即用户手机号
	private String hjh;// 环节号
	private String wlid;// 物流ID

	public String getRowId() {
		return rowId;
	}

	public void setRowId(String rowId) {
		// The this. qualifier is needed because the parameter has the field's exact name; without
		// it the parameter would be assigned to itself and the field would stay null.
		this.rowId = rowId;
	}

	public String getYjid() {
		return yjid;
	}

	public void setYjid(String yjid) {
		this.yjid = yjid;
	}

	public String getMailNo() {
		return mailNo;
	}

	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}

	public String getWlgs() {
		return wlgs;
	}

	public void setWlgs(String wlgs) {
		this.wlgs = wlgs;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHjh() {
		return hjh;
	}

	public void setHjh(String hjh) {
		this.hjh = hjh;
	}

	public String getWlid() {
		return wlid;
	}

	public void setWlid(String wlid) {
		// Only wlid changes here; rowId, yjid and the others keep their earlier values, so a
		// caller that fills several must call each setter.
		this.wlid = wlid;
	}
}
