/*
 * Holds one entry of the KbwdSbrxx list carried by KbwdDdxx, with every value kept as a string
 * preset to empty. Callers fill it through the setters and turn it into one line with toString,
 * which joins the values in a fixed order using the same "#|" separator as KbwdDbrxx. Several
 * fields are stored and serialized but left out of that line, so the line does not capture the
 * whole object. The class shares no state with other objects and needs no call order.
 */
package com.welvotec.yzhd.kbwdbkls.been;

import java.io.Serializable;

public class KbwdSbrxx implements Serializable{
		
	/**
	 * Serialization version id; it must stay the same for stored instances to deserialize, and it
	 * differs from the ids of the other three classes.
	 */
	private static final long serialVersionUID = -7060210544600464482L;
		
		/**
		 * Along with bkmc, dynf, zje and jdbh, this field is not written by toString, so it is
		 * reachable only through its getter or through serialization.
		 */
		private String sdjxzqh = "";
		private String bkmc = "";
		private String dynf="";
		/**
		 * Starts empty rather than "0.00" as the amounts in KbwdDbrxx do, and is absent from
		 * toString.
		 */
		private String zje = "";//总金额
		private String lsh = "";
		private String sdrq = "";
		private String grxm = "";
		private String dhhm = "";
		private String dwmc = "";
		private String dwbh = "";
		private String jdmc = "";
		private String jdbh = "";
		/**
		 * Joined to jdmc with one space inside the seventh slot of toString, so empty values for
		 * both leave a lone space there.
		 */
		private String mpmc = "";
		private String dzdh = "";
		private String dzxzqh = "";
		private String yb = "";
		private String tdxzqh = "";
		private String dyh = "";
		private String tdjh = "";
		private String tddb = "";
		private String bkdh = "";
		private String bkbz = "";
		private String fs = "";
		private String qdq = "";
		private String zdq = "";
		private String qq = "";
		private String zq = "";
		private String qyr = "";
		private String zyr = "";
		private String cxh = "";
		private String sxh = "";
		private String sdjpdk = "";
		private String sdjzdk = "";
		private String bdcs = "";
		private String xdlsh = "";
		private String xdcxh = "";
		private String dyfw = "";
		/**
		 * Same separator text that KbwdDbrxx uses; with no setter, it cannot differ between
		 * instances.
		 */
		private String fgf="#|";
		
		public String getBkmc() {
			return bkmc;
		}
		public void setBkmc(String bkmc) {
			this.bkmc = bkmc;
		}
		public String getSdjxzqh() {
			return sdjxzqh;
		}
		public void setSdjxzqh(String sdjxzqh) {
			this.sdjxzqh = sdjxzqh;
		}
		public String getDynf() {
			return dynf;
		}
		/**
		 * Setters store whatever is passed, including null, which toString then renders as the
		 * text null.
		 */
		public void setDynf(String dynf) {
			this.dynf = dynf;
		}
		public String getZje() {
			return zje;
		}
		public void setZje(String zje) {
			this.zje = zje;
		}
		public String getLsh() {
			return lsh;
		}
		public void setLsh(String lsh) {
			this.lsh = lsh;
		}
		public String getSdrq() {
			return sdrq;
		}
		public void setSdrq(String sdrq) {
			this.sdrq = sdrq;
		}
		public String getGrxm() {
			return grxm;
		}
		public void setGrxm(String grxm) {
			this.grxm = grxm;
		}
		public String getDhhm() {
			return dhhm;
		}
		public void setDhhm(String dhhm) {
			this.dhhm = dhhm;
		}
		public String getDwmc() {
			return dwmc;
		}
		public void setDwmc(String dwmc) {
			this.dwmc = dwmc;
		}
		public String getDwbh() {
			return dwbh;
		}
		public void setDwbh(String dwbh) {
			this.dwbh = dwbh;
		}
		public String getJdmc() {
			return jdmc;
		}
		public void setJdmc(String jdmc) {
			this.jdmc = jdmc;
		}
		public String getJdbh() {
			return jdbh;
		}
		public void setJdbh(String jdbh) {
			this.jdbh = jdbh;
		}
		public String getMpmc() {
			return mpmc;
		}
		public void setMpmc(String mpmc) {
			this.mpmc = mpmc;
		}
		public String getDzdh() {
			return dzdh;
		}
		public void setDzdh(String dzdh) {
			this.dzdh = dzdh;
		}
		public String getDzxzqh() {
			return dzxzqh;
		}
		public void setDzxzqh(String dzxzqh) {
			this.dzxzqh = dzxzqh;
		}
		public String getYb() {
			return yb;
		}
		public void setYb(String yb) {
			this.yb = yb;
		}
		public String getTdxzqh() {
			return tdxzqh;
		}
		public void setTdxzqh(String tdxzqh) {
			this.tdxzqh = tdxzqh;
		}
		public String getDyh() {
			return dyh;
		}
		public void setDyh(String dyh) {
			this.dyh = dyh;
		}
		public String getTdjh() {
			return tdjh;
		}
		public void setTdjh(String tdjh) {
			this.tdjh = tdjh;
		}
		public String getTddb() {
			return tddb;
		}
		public void setTddb(String tddb) {
			this.tddb = tddb;
		}
		public String getBkdh() {
			return bkdh;
		}
		public void setBkdh(String bkdh) {
			this.bkdh = bkdh;
		}
		public String getBkbz() {
			return bkbz;
		}
		public void setBkbz(String bkbz) {
			this.bkbz = bkbz;
		}
		public String getFs() {
			return fs;
		}
		public void setFs(String fs) {
			this.fs = fs;
		}
		public String getQdq() {
			return qdq;
		}
		public void setQdq(String qdq) {
			this.qdq = qdq;
		}
		public String getZdq() {
			return zdq;
		}
		public void setZdq(String zdq) {
			this.zdq = zdq;
		}
		public String getQq() {
			return qq;
		}
		public void setQq(String qq) {
			this.qq = qq;
		}
		public String getZq() {
			return zq;
		}
		public void setZq(String zq) {
			this.zq = zq;
		}
		public String getQyr() {
			return qyr;
		}
		public void setQyr(String qyr) {
			this.qyr = qyr;
		}
		public String getZyr() {
			return zyr;
		}
		public void setZyr(String zyr) {
			this.zyr = zyr;
		}
		public String getCxh() {
			return cxh;
		}
		public void setCxh(String cxh) {
			this.cxh = cxh;
		}
		public String getSxh() {
			return sxh;
		}
		public void setSxh(String sxh) {
			this.sxh = sxh;
		}
		public String getSdjpdk() {
			return sdjpdk;
		}
		public void setSdjpdk(String sdjpdk) {
			this.sdjpdk = sdjpdk;
		}
		public String getSdjzdk() {
			return sdjzdk;
		}
		public void setSdjzdk(String sdjzdk) {
			this.sdjzdk = sdjzdk;
		}
		public String getBdcs() {
			return bdcs;
		}
		public void setBdcs(String bdcs) {
			this.bdcs = bdcs;
		}
		public String getXdlsh() {
			return xdlsh;
		}
		public void setXdlsh(String xdlsh) {
			this.xdlsh = xdlsh;
		}
		public String getXdcxh() {
			return xdcxh;
		}
		public void setXdcxh(String xdcxh) {
			this.xdcxh = xdcxh;
		}
		public String getDyfw() {
			return dyfw;
		}
		public void setDyfw(String dyfw) {
			this.dyfw = dyfw;
		}
		// Fields joined by the fgf separator
		@Override
		public String toString() {
			// Builds 31 slots with 30 separators from 37 fields: five fields are skipped and jdmc
			// and mpmc share one slot. A default instance therefore prints as 30 copies of "#|"
			// with a single space between the sixth and seventh copies.
			return getLsh()
					+ fgf + getSdrq()
					+ fgf + getGrxm()
					+ fgf + getDhhm()
					+ fgf + getDwmc()
					+ fgf + getDwbh()
					+ fgf + getJdmc()+" "+getMpmc()
					+ fgf + getDzdh()
					+ fgf + getDzxzqh()
					+ fgf + getYb()
					+ fgf + getTdxzqh()
					+ fgf + getDyh()
					+ fgf + getTdjh()
					+ fgf + getTddb()
					+ fgf + getBkdh()
					+ fgf + getBkbz()
					+ fgf + getFs()
					+ fgf + getQdq()
					+ fgf + getZdq()
					+ fgf + getQq()
					+ fgf + getZq()
					+ fgf + getQyr()
					+ fgf + getZyr()
					+ fgf + getCxh()
					+ fgf + getSxh()
					+ fgf + getSdjpdk()
					+ fgf + getSdjzdk()
					+ fgf + getBdcs()
					+ fgf + getXdlsh()
					+ fgf + getXdcxh()
					+ fgf + getDyfw();
		}
		
		
}
