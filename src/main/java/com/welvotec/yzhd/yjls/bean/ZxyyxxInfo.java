package com.welvotec.yzhd.yjls.bean;

import java.io.Serializable;

/**
 * Every field starts as "", so a getter returns an empty string rather than null until its setter
 * is called. Setters do not guard against null, so passing null makes the getter return null.
 */
public class ZxyyxxInfo implements Serializable{

	/**
	 * Fixed version ID, so objects serialized earlier still load after compatible changes such as
	 * adding a field. Changing this number makes all earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = -7060220544600464481L;
	/**
	 * 订单编号
	 */
	private String ddbh = "";
	/**
	 * 所辖平台代码
	 */
	private String sfdm = "";
	/**
	 * 手机机编号
	 */
	private String sjjbh = "";
	/**
	 * 业务产品代码
	 */
	private String ywcpdm = "";
	/**
	 * 包装代码
	 */
	private String bzdm = "";
	/**
	 * 收件人姓名
	 */
	private String sjrxm = "";
	/**
	 * 收件人电话
	 */
	private String sjrdh = "";
	/**
	 * 联系地址
	 */
	private String sjrdz = "";
	/**
	 * 收件地址文字描述
	 */
	private String sjrmzlsh = "";
	/**
	 * 寄件人姓名（单位名称）
	 */
	private String jjrxm = "";
	/**
	 * 寄件人电话
	 */
	private String jjrdh = "";
	/**
	 * 寄件地址文字描述
	 */
	private String jjrdz = "";
	/**
	 * 寄件人文字描述
	 */
	private String jjrmzlsh = "";
	/**
	 * 参见个人证件类型代码表
	 */
	private String jjrzjlx = "";
	/**
	 * 寄件人证件号码
	 */
	private String jjrzjhm = "";
	/**
	 * 邮寄重量
	 */
	private String yjzl = "";
	/**
	 * 内件名称
	 */
	private String njmc = "";
	/**
	 * 内件数量
	 */
	private String njsl = "";
	/**
	 * 必寄金额(保价金额)
	 */
	private String bjje = "";
	/**
	 * 寄件日期
	 */
	private String jjrq = "";
	/**
	 * 处理标志（1） 1 可处理 0 不可处理
	 */
	private String clbz = "";
	/**
	 * 更新日期
	 */
	private String gxrq = "";
	/**
	 * 处理状态（1）
	 *  1 生成订单(待接单) 42 接单(待揽件) 2 揽件(待收揽件通通知推送) 3 收揽件通知推送完成 4 录单(待收录单通知推送) 5 收录单通知推送完成
	 *  6 出纳(待收出纳通知推送) 7 收出纳通知推送完成 6 录单(待机器编号确认) 9 已办结 -1 下行通知推送失败 -2 撤销(待撤销接口返回) -12 撤销(接口返回失败) 99 非正常办结 
	 */
	private String clzt = "";
	/**
	 * @return ddbh  订单编号
	 */
	public String getDdbh() {
		return ddbh;
	}
	/**
	 * @param ddbh  订单编号
	 */
	public void setDdbh(String ddbh) {
		this.ddbh = ddbh;
	}
	/**
	 * @return sfdm  所辖平台代码
	 */
	public String getSfdm() {
		return sfdm;
	}
	/**
	 * @param sfdm  所辖平台代码
	 */
	public void setSfdm(String sfdm) {
		this.sfdm = sfdm;
	}
	/**
	 * @return sjjbh  手机机编号
	 */
	public String getSjjbh() {
		return sjjbh;
	}
	/**
	 * @param sjjbh  手机机编号
	 */
	public void setSjjbh(String sjjbh) {
		this.sjjbh = sjjbh;
	}
	/**
	 * @return ywcpdm  业务产品代码
	 */
	public String getYwcpdm() {
		return ywcpdm;
	}
	/**
	 * @param ywcpdm  业务产品代码
	 */
	public void setYwcpdm(String ywcpdm) {
		this.ywcpdm = ywcpdm;
	}
	/**
	 * @return bzdm  包装代码
	 */
	public String getBzdm() {
		return bzdm;
	}
	/**
	 * @param bzdm  包装代码
	 */
	public void setBzdm(String bzdm) {
		this.bzdm = bzdm;
	}
	/**
	 * @return sjrxm  收件人姓名
	 */
	public String getSjrxm() {
		return sjrxm;
	}
	/**
	 * @param sjrxm  收件人姓名
	 */
	public void setSjrxm(String sjrxm) {
		this.sjrxm = sjrxm;
	}
	/**
	 * @return sjrdh  收件人电话
	 */
	public String getSjrdh() {
		return sjrdh;
	}
	/**
	 * @param sjrdh  收件人电话
	 */
	public void setSjrdh(String sjrdh) {
		this.sjrdh = sjrdh;
	}
	/**
	 * @return sjrdz  联系地址
	 */
	public String getSjrdz() {
		return sjrdz;
	}
	/**
	 * @param sjrdz  联系地址
	 */
	public void setSjrdz(String sjrdz) {
		this.sjrdz = sjrdz;
	}
	/**
	 * @return sjrmzlsh  收件地址文字描述
	 */
	public String getSjrmzlsh() {
		return sjrmzlsh;
	}
	/**
	 * @param sjrmzlsh  收件地址文字描述
	 */
	public void setSjrmzlsh(String sjrmzlsh) {
		this.sjrmzlsh = sjrmzlsh;
	}
	/**
	 * @return jjrxm  寄件人姓名（单位名称）
	 */
	public String getJjrxm() {
		return jjrxm;
	}
	/**
	 * @param jjrxm  寄件人姓名（单位名称）
	 */
	public void setJjrxm(String jjrxm) {
		this.jjrxm = jjrxm;
	}
	/**
	 * @return jjrdh  寄件人电话
	 */
	public String getJjrdh() {
		return jjrdh;
	}
	/**
	 * @param jjrdh  寄件人电话
	 */
	public void setJjrdh(String jjrdh) {
		this.jjrdh = jjrdh;
	}
	/**
	 * @return jjrdz  寄件地址文字描述
	 */
	public String getJjrdz() {
		return jjrdz;
	}
	/**
	 * @param jjrdz  寄件地址文字描述
	 */
	public void setJjrdz(String jjrdz) {
		this.jjrdz = jjrdz;
	}
	/**
	 * @return jjrmzlsh  寄件人文字描述
	 */
	public String getJjrmzlsh() {
		return jjrmzlsh;
	}
	/**
	 * @param jjrmzlsh  寄件人文字描述
	 */
	public void setJjrmzlsh(String jjrmzlsh) {
		this.jjrmzlsh = jjrmzlsh;
	}
	/**
	 * @return jjrzjlx  参见个人证件类型代码表
	 */
	public String getJjrzjlx() {
		return jjrzjlx;
	}
	/**
	 * @param jjrzjlx  参见个人证件类型代码表
	 */
	public void setJjrzjlx(String jjrzjlx) {
		this.jjrzjlx = jjrzjlx;
	}
	/**
	 * @return jjrzjhm  寄件人证件号码
	 */
	public String getJjrzjhm() {
		return jjrzjhm;
	}
	/**
	 * @param jjrzjhm  寄件人证件号码
	 */
	public void setJjrzjhm(String jjrzjhm) {
		this.jjrzjhm = jjrzjhm;
	}
	/**
	 * @return yjzl  邮寄重量
	 */
	public String getYjzl() {
		return yjzl;
	}
	/**
	 * @param yjzl  邮寄重量
	 */
	public void setYjzl(String yjzl) {
		this.yjzl = yjzl;
	}
	/**
	 * @return njmc  内件名称
	 */
	public String getNjmc() {
		return njmc;
	}
	/**
	 * @param njmc  内件名称
	 */
	public void setNjmc(String njmc) {
		this.njmc = njmc;
	}
	/**
	 * @return njsl  内件数量
	 */
	public String getNjsl() {
		return njsl;
	}
	/**
	 * @param njsl  内件数量
	 */
	public void setNjsl(String njsl) {
		this.njsl = njsl;
	}
	/**
	 * @return bjje  必寄金额(保价金额)
	 */
	public String getBjje() {
		return bjje;
	}
	/**
	 * @param bjje  必寄金额(保价金额)
	 */
	public void setBjje(String bjje) {
		this.bjje = bjje;
	}
	/**
	 * @return jjrq  寄件日期
	 */
	public String getJjrq() {
		return jjrq;
	}
	/**
	 * @param jjrq  寄件日期
	 */
	public void setJjrq(String jjrq) {
		this.jjrq = jjrq;
	}
	/**
	 * @return clbz  处理标志（1） 1 可处理 0 不可处理
	 */
	public String getClbz() {
		return clbz;
	}
	/**
	 * @param clbz  处理标志（1） 1 可处理 0 不可处理
	 */
	public void setClbz(String clbz) {
		// Stored as given; nothing here restricts the value to the "1" or "0" named in the comment
		// above.
		this.clbz = clbz;
	}
	/**
	 * @return gxrq  更新日期
	 */
	public String getGxrq() {
		return gxrq;
	}
	/**
	 * @param gxrq  更新日期
	 */
	public void setGxrq(String gxrq) {
		this.gxrq = gxrq;
	}
	public String getRowid() {
		return rowid;
	}
	public void setRowid(String rowid) {
		this.rowid = rowid;
	}
	/**
	 * @return clzt  处理状态（1）
	 * 1 生成订单(待接单) 42 接单(待揽件) 2 揽件(待收揽件通通知推送) 3 收揽件通知推送完成 4 录单(待收录单通知推送) 5 收录单通知推送完成
	 * 6 出纳(待收出纳通知推送) 7 收出纳通知推送完成 6 录单(待机器编号确认) 9 已办结 -1 下行通知推送失败 -2 撤销(待撤销接口返回) -12 撤销(接口返回失败) 99 非正常办结
	 */
	public String getClzt() {
		return clzt;
	}
	/**
	 * @param clzt  处理状态（1）
	 * 1 生成订单(待接单) 42 接单(待揽件) 2 揽件(待收揽件通通知推送) 3 收揽件通知推送完成 4 录单(待收录单通知推送) 5 收录单通知推送完成
	 * 6 出纳(待收出纳通知推送) 7 收出纳通知推送完成 6 录单(待机器编号确认) 9 已办结 -1 下行通知推送失败 -2 撤销(待撤销接口返回) -12 撤销(接口返回失败) 99 非正常办结
	 */
	public void setClzt(String clzt) {
		// Any text is accepted; the status codes listed above are not checked here.
		this.clzt = clzt;
	}
	/**
	 * Declared after the methods, yet like the fields at the top it is set to "" before any
	 * constructor code runs. toString includes it.
	 */
	private String rowid = "";
	@Override
	public String toString() {
		// Lists every field, including phone numbers and identity document numbers, so logging
		// this object writes those values out. A field set to null prints as "null" through string
		// concatenation.
		return "ZxyyxxInfo [ddbh=" + ddbh + ", sfdm=" + sfdm + ", sjjbh="
				+ sjjbh + ", ywcpdm=" + ywcpdm + ", bzdm=" + bzdm + ", sjrxm="
				+ sjrxm + ", sjrdh=" + sjrdh + ", sjrdz=" + sjrdz
				+ ", sjrmzlsh=" + sjrmzlsh + ", jjrxm=" + jjrxm + ", jjrdh="
				+ jjrdh + ", jjrdz=" + jjrdz + ", jjrmzlsh=" + jjrmzlsh
				+ ", jjrzjlx=" + jjrzjlx + ", jjrzjhm=" + jjrzjhm + ", yjzl="
				+ yjzl + ", njmc=" + njmc + ", njsl=" + njsl + ", bjje="
				+ bjje + ", jjrq=" + jjrq + ", clbz=" + clbz + ", gxrq=" + gxrq
				+ ", clzt=" + clzt + ", rowid=" + rowid + "]";
	}
}
