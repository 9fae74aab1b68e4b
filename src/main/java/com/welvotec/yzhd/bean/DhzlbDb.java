/*
 * Maps per-household records in table PDA_T_DHZLB, keyed by V_CXH, and provides static helpers
 * over the shared mGtffaDb handle. saveDhzlb creates a record once, with the payment and upload
 * flags at "0" and the payment fields blank. Partial updates fill it in later: payment details
 * (which also set the payment flag to "1"), the V_SGFP value, third-party payment fields, or the
 * upload flag. Each update builds a fresh object that holds only the key and the changed fields
 * before passing it to update. The queries list the records of an entry date joined with
 * PDA_T_SDZLB on V_CXH, total the payment amounts for a date, or test whether a key exists.
 */
package com.welvotec.yzhd.bean;

import static com.welvotec.yzhd.Constant.mGtffaDb;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_DHZLB")
public class DhzlbDb {
	/**
	 * Primary key; every update helper locates its row by this value, and the list query joins
	 * PDA_T_SDZLB on it.
	 */
	@PrimaryKey(column = "V_CXH")
	private String cxh;
	// 年度信息
	@Property(column = "C_DYNF")
	private String dynf;
	@Property(column = "C_CZNF")
	private String cznf;// 保存时取当前年份
	// 地址信息
	@Property(column = "V_DWMC")
	private String dwmc;
	@Property(column = "V_DWBH")
	private String dwbh;
	@Property(column = "V_DZMC")
	private String dzmc;
	@Property(column = "V_DZBH")
	private String dzbh;
	@Property(column = "C_DZXZQH")
	private String dzxzqh;
	@Property(column = "V_JDMC")
	private String jdmc;
	@Property(column = "V_JDBH")
	private String jdbh;
	@Property(column = "C_TDXZQH")
	private String tdxzqh;
	@Property(column = "V_DYH")
	private String dyh;
	@Property(column = "V_YZBM")
	private String yzbm;// 邮政编码
	// 生档员信息
	@Property(column = "C_SDJGBH")
	private String sdjjgbh;
	@Property(column = "C_SDJXZQH")
	private String sdjxzqh;
	@Property(column = "V_SDJJGMC")
	private String sdjjgmc;
	@Property(column = "C_SDYGH")
	private String sdygh;
	@Property(column = "V_SDYXM")
	private String sdyxm;
	// 个人信息
	@Property(column = "V_GRXM")
	private String grxm;
	@Property(column = "V_DHHM")
	private String dhhm;
	// 录入信息
	@Property(column = "V_LRRQ")
	private String lrrq;
	/**
	 * Filled from system property C_DYXP at save time, not from a caller argument.
	 */
	@Property(column = "C_DYBZ")
	private String dybz;// 打印标志
	@Property(column = "V_SGFP")
	private String sgfp;
	/**
	 * Filled from system property C_SGFP at save time.
	 */
	@Property(column = "C_SGFPBZ")
	private String sgfpbz;
	// 收费信息
	@Property(column = "V_SSJE")
	private String ssje;
	@Property(column = "V_FKJE")
	private String fkje;// 付款金额
	/**
	 * Set only by updateFukuanDb.
	 */
	@Property(column = "F_YSK")
	private String ysk;// 记录 预收款
	@Property(column = "V_DBKJE")
	private String dbkje;
	@Property(column = "V_DBKH")
	private String dbkh;
	@Property(column = "V_DBKMM")
	private String dbkmm;
	/**
	 * "0" at save and "1" after updateFukuanDb; the list query shows these two values as labels.
	 */
	@Property(column = "C_FKBZ")
	private String fkbz;
	/**
	 * "0" at save and "1" after updateScbzByCxh.
	 */
	@Property(column = "C_SCBZ")
	private String scbz;// 上传标志
	@Property(column = "V_FKRQ")
	private String fkrq;
	@Property(column = "V_DSFJYJE")
	private String dsfjyje;
	@Property(column = "V_DSFSSJE")
	private String dsfssje;
	@Property(column = "V_SHDDH")
	private String shddh;
	@Property(column = "V_JYDDH")
	private String jyddh;
	@Property(column = "V_FWDDH")
	private String fwddh;
	
	@Property(column = "V_SBID")
	private String  sbid;
	@Property(column = "C_DDZT")
	private String  ddzt;
	@Property(column = "C_ZFFS")
	private String  zffs;
	@Property(column = "V_JYBZ")
	private String  jybz;
	@Property(column = "V_ZYDHM")
	private  String zydhm;
	@Property(column = "V_ZYDMM")
	private  String zydmm;
	@Property(column = "V_ZYDJE")
	private  String zydje;
	
	

	public String getZydje() {
		return zydje;
	}

	public void setZydje(String zydje) {
		this.zydje = zydje;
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

	public String getDdzt() {
		return ddzt;
	}

	public void setDdzt(String ddzt) {
		this.ddzt = ddzt;
	}

	public String getJybz() {
		return jybz;
	}

	public void setJybz(String jybz) {
		this.jybz = jybz;
	}

	public String getSbid() {
		return sbid;
	}

	public void setSbid(String sbid) {
		this.sbid = sbid;
	}

	public String getYzbm() {
		return yzbm;
	}

	public void setYzbm(String yzbm) {
		this.yzbm = yzbm;
	}

	public String getDzxzqh() {
		return dzxzqh;
	}

	public void setDzxzqh(String dzxzqh) {
		this.dzxzqh = dzxzqh;
	}

	public String getCxh() {
		return cxh;
	}

	public void setCxh(String cxh) {
		this.cxh = cxh;
	}

	public String getDynf() {
		return dynf;
	}

	public void setDynf(String dynf) {
		this.dynf = dynf;
	}

	public String getCznf() {
		return cznf;
	}

	public void setCznf(String cznf) {
		this.cznf = cznf;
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

	public String getDzmc() {
		return dzmc;
	}

	public void setDzmc(String dzmc) {
		this.dzmc = dzmc;
	}

	public String getDzbh() {
		return dzbh;
	}

	public void setDzbh(String dzbh) {
		this.dzbh = dzbh;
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

	public String getFkrq() {
		return fkrq;
	}

	public void setFkrq(String fkrq) {
		this.fkrq = fkrq;
	}

	public String getFkje() {
		return fkje;
	}

	public void setFkje(String fkje) {
		this.fkje = fkje;
	}

	public String getSsje() {
		return ssje;
	}

	public void setSsje(String ssje) {
		this.ssje = ssje;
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

	public String getFkbz() {
		return fkbz;
	}

	public void setFkbz(String fkbz) {
		this.fkbz = fkbz;
	}

	public String getScbz() {
		return scbz;
	}

	public void setScbz(String scbz) {
		this.scbz = scbz;
	}

	public String getSgfp() {
		return sgfp;
	}

	public void setSgfp(String sgfp) {
		this.sgfp = sgfp;
	}

	public String getLrrq() {
		return lrrq;
	}

	public void setLrrq(String lrrq) {
		this.lrrq = lrrq;
	}

	public String getDybz() {
		return dybz;
	}

	public void setDybz(String dybz) {
		this.dybz = dybz;
	}

	public String getSgfpbz() {
		return sgfpbz;
	}

	public void setSgfpbz(String sgfpbz) {
		this.sgfpbz = sgfpbz;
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

	/* 常用查询SQL */

	// 按照录入日期查询到户信息
	public static List<DbModel> selectDhxxByLrrq(String lrrq) {
		// An empty cxh makes selectDhxx skip the key filter, so every record for that entry date
		// is returned.
		String cxh = "";
		return selectDhxx(lrrq, cxh);
	}
	
	
	// 按照录入日期和CXH查询到户信息
	public static List<DbModel> selectDhxxByLrrqAndCxh(String lrrq, String cxh) {
		return selectDhxx(lrrq, cxh);
	}
	
	private static List<DbModel> selectDhxx(String lrrq, String cxh) {
			// The inner join with PDA_T_SDZLB leaves out records that have no row there. C_FKBZ
			// and C_SCBZ are turned into labels for '0' and '1'. N_FS and v_zje are summed per
			// record, and V_JDMC, V_DZMC and V_DYH are joined with spaces into V_DZXQ. For
			// example, a record with two joined rows whose N_FS values are 1 and 2 gets V_FS 3.
			String sql = "SELECT C_DYNF,V_SGFP,CASE C_FKBZ WHEN '0' THEN '未付款' WHEN '1'  THEN '已付款' END C_FKBZ,CASE C_SCBZ WHEN '0' THEN '未上传' WHEN '1'  THEN '已上传' END C_SCBZ,a.V_GRXM,a.V_CXH,sum(b.N_FS) V_FS,sum(b.v_zje) V_ZJE,A.V_JDMC||' '||A.V_DZMC||' '||A.V_DYH V_DZXQ FROM PDA_T_DHZLB a,PDA_T_SDZLB b WHERE a.v_cxh=b.v_cxh and a.V_LRRQ = '"
					+ escapeSql(lrrq) + "' ";
			// A non-empty cxh narrows the result to that single record.
			if (StaticFuncs.isStrNotEmpty(cxh)) {
				sql += "and a.v_cxh = '" + escapeSql(cxh) + "' ";
			}
			// Grouping by name and key gives one row per record, ordered by key.
			sql+=" group by a.V_GRXM,a.V_CXH order by a.V_CXH";
			return mGtffaDb.findDbModelListBySQL(sql);
	}

	

	// 按录入日期汇总付款金额
	public static String getZjeByLrrq(String lrrq) {
		// The inner IFNULL counts a null V_FKJE as 0, and the outer one returns '0' when no row
		// matches. For example, amounts 10, null and 5 give 15.
		String sql = "SELECT IFNULL(SUM(IFNULL(V_FKJE,'0')),'0') V_ZJE FROM PDA_T_DHZLB WHERE V_LRRQ = '" + escapeSql(lrrq) + "'";

		DbModel db = mGtffaDb.findDbModelBySQL(sql);
		// "" is returned only when the query gives no result model.
		if (db != null)
			return db.getString("V_ZJE");
		else
			return "";

	}

	// 通过CXH查找出该记录的详细信息
	public static DhzlbDb selectDhxxByCxh(String cxh) {
		// Looks the record up by its primary key value.
		return mGtffaDb.findByPkey(cxh, DhzlbDb.class);
	}

	// 判断当前入户详情已经存在
	public static boolean isCxhExist(String cxh) {
		// Starts as true; it turns false when the table is absent or the count for the key is 0.
		boolean value = true;
		if (mGtffaDb.tableIsExist(DhzlbDb.class)) {
			DbModel db = mGtffaDb
					.findDbModelBySQL("SELECT COUNT(1) N_COUNT FROM PDA_T_DHZLB WHERE V_CXH='" + escapeSql(cxh) + "'");
			if (db.getInt("N_COUNT") == 0)
				value = false;
		} else
			value = false;
		return value;

	}

	// 保存当前到户信息
	public static void saveDhzlb(String dyyf, String sdjjgbh, String sdjxzqh, String sdjjgmc, String sdygh, String sdyxm, String cxh,
			String grxm, String dhhm, String dwmc, String dwbh, String dzmc, String dzbh, String jdmc, String jdbh, String tdxzqh,
			String dyh, String lrrq, String sgfp, String sgfpbz,String yzbm,  String dzxzqh) {
		// 开始存数据
		DhzlbDb dhzl = new DhzlbDb();
		// The dyyf argument is stored as dynf.
		dhzl.setDynf(dyyf);
		// The current year is stored as cznf, whatever year dyyf holds.
		dhzl.setCznf(StaticFuncs.getDateTime("yyyy"));
		dhzl.setSdjjgbh(sdjjgbh);
		dhzl.setSdjxzqh(sdjxzqh);
		dhzl.setSdjjgmc(sdjjgmc);
		dhzl.setSdygh(sdygh);
		dhzl.setSdyxm(sdyxm);
		dhzl.setCxh(cxh);
		dhzl.setGrxm(grxm);
		dhzl.setDhhm(dhhm);
		dhzl.setDwmc(dwmc);
		dhzl.setDwbh(dwbh);
		dhzl.setDzmc(dzmc);
		dhzl.setDzbh(dzbh);
		dhzl.setJdmc(jdmc);
		dhzl.setJdbh(jdbh);
		dhzl.setTdxzqh(tdxzqh);
		dhzl.setDyh(dyh);
		dhzl.setLrrq(lrrq);
		dhzl.setDybz(Constant.mPubProperty.getSystem("C_DYXP"));
		dhzl.setSgfpbz(Constant.mPubProperty.getSystem("C_SGFP"));
		// Payment fields start blank and both flags start at "0", so a new record is unpaid and
		// not uploaded; callers can use isCxhExist before saving.
		dhzl.setSsje("");
		dhzl.setFkbz("0");
		dhzl.setScbz("0");
		dhzl.setFkje("");
		dhzl.setDbkh("");
		dhzl.setDbkmm("");
		dhzl.setDbkje("");
		dhzl.setSgfp("");
		dhzl.setFkrq("");
		dhzl.setYzbm(yzbm);
		dhzl.setDzxzqh(dzxzqh);
		mGtffaDb.save(dhzl);
	}

	// 更新款项信息
	public static void updateFukuanDb(String cxh, String fkje, String fkrq, String ssje, String dbkmm, String dbkje,String dbkh,String ysk,String zydhm,String zydmm,String zydje ) {
		// Only the key and the payment fields below are set on this new object; every other field
		// stays null.
		DhzlbDb dhzl = new DhzlbDb();
		dhzl.setCxh(cxh);
		// Setting fkbz to "1" is what the list query shows as the paid label.
		dhzl.setFkbz("1");
		dhzl.setSsje(ssje);
		dhzl.setFkje(fkje);
		dhzl.setDbkh(dbkh);
		dhzl.setDbkmm(dbkmm);
		dhzl.setDbkje(dbkje);
		dhzl.setFkrq(fkrq);
		dhzl.setYsk(ysk);
		dhzl.setZydhm(zydhm);
		dhzl.setZydje(zydje);
		dhzl.setZydmm(zydmm);
		mGtffaDb.update(dhzl);
	}

	public static void updateSgfpDb(String cxh, String sgfp) {
		// Updates only the V_SGFP value of the record with this key.
		DhzlbDb dhzl = new DhzlbDb();
		dhzl.setCxh(cxh);
		dhzl.setSgfp(sgfp);
		mGtffaDb.update(dhzl);

	}

	public static void updateScbzByCxh(String cxh) {
		DhzlbDb dhzl = new DhzlbDb();
		dhzl.setCxh(cxh);
		// Marks the record as uploaded, which the list query shows as the uploaded label.
		dhzl.setScbz("1");
		mGtffaDb.update(dhzl);

	}

	public static void updateDsfzfDb(String cxh, String dsfjyje, String dsfssje, String shddh, String jyddh, String fwddh,
			String zffs, String ddzt, String jybz,String sbid) {
		// Stores the third-party payment fields for the record with this key; the flags fkbz and
		// scbz are not touched.
		DhzlbDb dhzl = new DhzlbDb();
		dhzl.setCxh(cxh);
		dhzl.setDsfjyje(dsfjyje);
		dhzl.setDsfssje(dsfssje);
		dhzl.setShddh(shddh);
		dhzl.setJyddh(jyddh);
		dhzl.setFwddh(fwddh);
		dhzl.setZffs(zffs);
		dhzl.setDdzt(ddzt);
		dhzl.setJybz(jybz);
		dhzl.setSbid(sbid);
		mGtffaDb.update(dhzl);

	}

	// 转义SQL字符串常量中的单引号
	private static String escapeSql(String s) {
		// Doubles single quotes in the same way as the escaping in the configuration bean; a null
		// argument stays null.
		return s == null ? null : s.replace("'", "''");
	}
	
	

}
