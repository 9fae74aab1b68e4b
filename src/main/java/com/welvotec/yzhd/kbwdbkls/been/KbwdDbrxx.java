/*
 * Holds one record's values as strings, each preset to an empty string or, for six amount fields,
 * to "0.00", so a fresh instance never returns null from its getters. Callers fill it through the
 * setters and read it back either field by field or as a single line from toString, which joins
 * the values in a fixed order with the fgf separator. The class is serializable and is held by
 * KbwdDdxx next to a list of KbwdSbrxx entries. It shares no state with other objects and needs no
 * particular order of calls.
 */
package com.welvotec.yzhd.kbwdbkls.been;

import java.io.Serializable;

public class KbwdDbrxx implements Serializable{
		
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize with InvalidClassException. Its value differs from the ids in KbwdSbrxx,
	 * KbwdDdxx and Xdxxmx.
	 */
	private static final long serialVersionUID = -7060210544600464481L;
		/**
		 * Printed in both the first and the second slot of toString, so changing this value alters
		 * two positions of the output line.
		 */
		private String dynf="";
		private String sdjjgbh="";
		private String sdjxzqh = "";
		private String sdjjgmc = "";
		private String sdygh = "";
		private String sdyxm = "";
		private String cxh = "";
		private String grxm = "";
		private String dhhm = "";
		private String dwmc = "";
		private String dwbh = "";
		private String jdmc = "";
		/**
		 * Kept and serialized but never written by toString, so a value set here does not appear
		 * in the joined line.
		 */
		private String jdbh = "";
		/**
		 * Has no slot of its own in toString: it follows jdmc after one space inside slot 13, so
		 * jdmc "A" and mpmc "B" print as "A B", and two empty values print as a lone space.
		 */
		private String mpmc = "";
		private String dzdh = "";
		private String dzxzqh = "";
		private String yb = "";
		private String tdxzqh = "";
		private String dyh = "";
		private String fkje = "";
		private String fkrq = "";
		private String sgfp = "";
		/**
		 * This amount, together with ssje, dsfjyje, dsfssje, ysk and zydje, starts at "0.00"
		 * instead of "", so an amount that was never set prints as 0.00 in toString.
		 */
		private String dbkje = "0.00";
		private String dbkh = "";
		private String dbkmm = "";
		private String ssje = "0.00";
		private String khbh = "";
		private String gsbz = "";
		private String dsfjyje = "0.00";
		private String dsfssje = "0.00";
		private String shddh = "";
		private String jyddh = "";
		private String fwddh = "";
		private String zffs = "";
		private String jybz = "";
		private String pdasbid = "";
		private String ysk = "0.00";
		private String zydhm = "";
		private String zydmm = "";
		private String zydje = "0.00";
		private String ddly = "";
		/**
		 * Separator placed between slots; it has no setter, so every instance uses "#|", and as a
		 * non-static, non-transient field it is serialized with the object. A value that itself
		 * contains "#|" would read as an extra slot when the line is split on the separator.
		 */
		private String fgf="#|";
		public String getDynf() {
			return dynf;
		}
		/**
		 * Like every setter here, stores the argument as given; a null replaces the preset
		 * default, and string concatenation in toString then prints it as the text null.
		 */
		public void setDynf(String dynf) {
			this.dynf = dynf;
		}
		public String getSdjjgbh() {
			return sdjjgbh;
		}
		public void setSdjjgbh(String sdjjgbh) {
			this.sdjjgbh = sdjjgbh;
		}
		public String getSdjxzqh() {
			return sdjxzqh;
		}
		public void setSdjxzqh(String sdjxzqh) {
			this.sdjxzqh = sdjxzqh;
		}
		public String getSdjjgmc() {
			return sdjjgmc;
		}
		public void setSdjjgmc(String sdjjgmc) {
			this.sdjjgmc = sdjjgmc;
		}
		public String getSdygh() {
			return sdygh;
		}
		public void setSdygh(String sdygh) {
			this.sdygh = sdygh;
		}
		public String getSdyxm() {
			return sdyxm;
		}
		public void setSdyxm(String sdyxm) {
			this.sdyxm = sdyxm;
		}
		public String getCxh() {
			return cxh;
		}
		public void setCxh(String cxh) {
			this.cxh = cxh;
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
		public String getFkje() {
			return fkje;
		}
		public void setFkje(String fkje) {
			this.fkje = fkje;
		}
		public String getFkrq() {
			return fkrq;
		}
		public void setFkrq(String fkrq) {
			this.fkrq = fkrq;
		}
		public String getSgfp() {
			return sgfp;
		}
		public void setSgfp(String sgfp) {
			this.sgfp = sgfp;
		}
		public String getDbkje() {
			return dbkje;
		}
		public void setDbkje(String dbkje) {
			this.dbkje = dbkje;
		}
		public String getDbkh() {
			return dbkh;
		}
		public void setDbkh(String dbkh) {
			this.dbkh = dbkh;
		}
		public String getDbkmm() {
			return dbkmm;
		}
		public void setDbkmm(String dbkmm) {
			this.dbkmm = dbkmm;
		}
		public String getSsje() {
			return ssje;
		}
		public void setSsje(String ssje) {
			this.ssje = ssje;
		}
		public String getKhbh() {
			return khbh;
		}
		public void setKhbh(String khbh) {
			this.khbh = khbh;
		}
		public String getGsbz() {
			return gsbz;
		}
		public void setGsbz(String gsbz) {
			this.gsbz = gsbz;
		}
		public String getDsfjyje() {
			return dsfjyje;
		}
		public void setDsfjyje(String dsfjyje) {
			this.dsfjyje = dsfjyje;
		}
		public String getDsfssje() {
			return dsfssje;
		}
		public void setDsfssje(String dsfssje) {
			this.dsfssje = dsfssje;
		}
		public String getShddh() {
			return shddh;
		}
		public void setShddh(String shddh) {
			this.shddh = shddh;
		}
		public String getJyddh() {
			return jyddh;
		}
		public void setJyddh(String jyddh) {
			this.jyddh = jyddh;
		}
		public String getFwddh() {
			return fwddh;
		}
		public void setFwddh(String fwddh) {
			this.fwddh = fwddh;
		}
		public String getZffs() {
			return zffs;
		}
		public void setZffs(String zffs) {
			this.zffs = zffs;
		}
		public String getJybz() {
			return jybz;
		}
		public void setJybz(String jybz) {
			this.jybz = jybz;
		}
		public String getPdasbid() {
			return pdasbid;
		}
		public void setPdasbid(String pdasbid) {
			this.pdasbid = pdasbid;
		}
		public String getYsk() {
			return ysk;
		}
		public void setYsk(String ysk) {
			this.ysk = ysk;
		}
		public String getZydhm() {
			return zydhm;
		}
		public void setZydhm(String zydhm) {
			this.zydhm = zydhm;
		}
		public String getZydmm() {
			return zydmm;
		}
		public void setZydmm(String zydmm) {
			this.zydmm = zydmm;
		}
		public String getZydje() {
			return zydje;
		}
		public void setZydje(String zydje) {
			this.zydje = zydje;
		}
		public String getDdly() {
			return ddly;
		}
		public void setDdly(String ddly) {
			this.ddly = ddly;
		}
		// Fields joined by the fgf separator; dynf is written twice at the start
		@Override
		public String toString() {
			// Produces 40 slots and 39 separators from 41 fields: dynf counts twice, jdbh is
			// dropped and jdmc shares a slot with mpmc. With every field at its default, slot 13
			// is a single space, slots 22, 25, 28, 29, 36 and 39 read 0.00 and the rest are empty,
			// so the line begins "#|#|#|".
			return getDynf()
					+ fgf + getDynf()
					+ fgf + getSdjjgbh()
					+ fgf + getSdjxzqh()
					+ fgf + getSdjjgmc()
					+ fgf + getSdygh()
					+ fgf + getSdyxm()
					+ fgf + getCxh()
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
					+ fgf + getFkje()
					+ fgf + getFkrq()
					+ fgf + getSgfp()
					+ fgf + getDbkje()
					+ fgf + getDbkh()
					+ fgf + getDbkmm()
					+ fgf + getSsje()
					+ fgf + getKhbh()
					+ fgf + getGsbz()
					+ fgf + getDsfjyje()
					+ fgf + getDsfssje()
					+ fgf + getShddh()
					+ fgf + getJyddh()
					+ fgf + getFwddh()
					+ fgf + getZffs()
					+ fgf + getJybz()
					+ fgf + getPdasbid()
					+ fgf + getYsk()
					+ fgf + getZydhm()
					+ fgf + getZydmm()
					+ fgf + getZydje()
					+ fgf + getDdly();
		}
		/**
		 * Static accessor for the serialization id; it reads no instance state and is not one of
		 * the bean's property pairs.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
		
}
