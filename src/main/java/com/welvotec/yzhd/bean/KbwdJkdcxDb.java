/*
 * Holds seven string fields, each with a getter and setter. All start as null, and nothing is
 * checked or converted.
 */
package com.welvotec.yzhd.bean;

public class KbwdJkdcxDb {
	private String jgmc;//机构名称
	private String dynf;//打印年份
	private String hzdh;//回执单号
	private String jkdh;//缴款单号
	private String Gjk;//千取值时填写
	private String ygh;//员工号
	private String ygxm;//员工姓名
	public String getJgmc() {
		return jgmc;
	}
	public void setJgmc(String jgmc) {
		this.jgmc = jgmc;
	}
	public String getDynf() {
		return dynf;
	}
	public void setDynf(String dynf) {
		this.dynf = dynf;
	}
	public String getHzdh() {
		return hzdh;
	}
	public void setHzdh(String hzdh) {
		this.hzdh = hzdh;
	}
	public String getJkdh() {
		return jkdh;
	}
	public void setJkdh(String jkdh) {
		this.jkdh = jkdh;
	}
	public String getGjk() {
		return Gjk;
	}
	public void setGjk(String gjk) {
		// No this. is needed here, because the parameter gjk differs in case from the field Gjk
		// and Java names are case-sensitive.
		Gjk = gjk;
	}
	public String getYgh() {
		return ygh;
	}
	public void setYgh(String ygh) {
		this.ygh = ygh;
	}
	public String getYgxm() {
		return ygxm;
	}
	public void setYgxm(String ygxm) {
		this.ygxm = ygxm;
	}
}
