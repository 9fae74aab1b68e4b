/*
 * A bean of six strings with a static factory that fills a new instance from one row of the "COLL"
 * data set held in a PubData.
 */
package com.welvotec.yzhd.yjls.bean;

import com.welvotec.yzhd.utils.PubData;

public class Jdjxx {
	private String dmdm;
	private String gm;
	private String ywm;// 英文名称
	private String qy;
	private String ybws;
	private String gbdm;

	public String getDmdm() {
		return dmdm;
	}

	public void setDmdm(String dmdm) {
		this.dmdm = dmdm;
	}

	public String getGm() {
		return gm;
	}

	public void setGm(String gm) {
		this.gm = gm;
	}

	public String getYwm() {
		return ywm;
	}

	public void setYwm(String ywm) {
		this.ywm = ywm;
	}

	public String getQy() {
		return qy;
	}

	public void setQy(String qy) {
		this.qy = qy;
	}

	public String getYbws() {
		return ybws;
	}

	public void setYbws(String ybws) {
		this.ybws = ybws;
	}

	public String getGbdm() {
		return gbdm;
	}

	public void setGbdm(String gbdm) {
		this.gbdm = gbdm;
	}

	/**
	 * Creates a new Jdjxx on each call instead of changing an existing one. Column indexes are
	 * fixed: 0 through 5 go to dmdm, gm, ywm, qy, ybws and gbdm, in that order, so a source with
	 * its columns in another order moves each value into the wrong field. For rowNum 2 the reads
	 * run from ("COLL", 2, 0) to ("COLL", 2, 5).
	 */
	public static Jdjxx setJdjxx(PubData data, int rowNum) {
		Jdjxx bean = new Jdjxx();

		bean.setDmdm(data.GetValue("COLL", rowNum, 0));
		bean.setGm(data.GetValue("COLL", rowNum, 1));
		bean.setYwm(data.GetValue("COLL", rowNum, 2));
		bean.setQy(data.GetValue("COLL", rowNum, 3));
		bean.setYbws(data.GetValue("COLL", rowNum, 4));
		bean.setGbdm(data.GetValue("COLL", rowNum, 5));

		return bean;

	}
}
