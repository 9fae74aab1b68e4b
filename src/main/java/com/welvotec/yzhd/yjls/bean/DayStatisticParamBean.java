/*
 * Five string values with get/set pairs and no other logic; each getter returns null until its
 * setter has run.
 */
package com.welvotec.yzhd.yjls.bean;

public class DayStatisticParamBean {
	public String getN_WLID() {
		return N_WLID;
	}

	public void setN_WLID(String n_WLID) {
		// The parameter and the field differ only in letter case, so this assignment reaches the
		// field; naming the parameter N_WLID would turn it into a self-assignment.
		N_WLID = n_WLID;
	}

	public String getV_WLGS() {
		return V_WLGS;
	}

	public void setV_WLGS(String v_WLGS) {
		V_WLGS = v_WLGS;
	}

	public String getV_YJZT() {
		return V_YJZT;
	}

	public void setV_YJZT(String v_YJZT) {
		V_YJZT = v_YJZT;
	}

	public String getN_JS() {
		return N_JS;
	}

	public void setN_JS(String n_JS) {
		N_JS = n_JS;
	}

	public String getD_TDRQ() {
		return D_TDRQ;
	}

	public void setD_TDRQ(String d_TDRQ) {
		D_TDRQ = d_TDRQ;
	}

	private String N_WLID;
	private String V_WLGS;
	private String V_YJZT;
	private String N_JS;
	private String D_TDRQ;

}
