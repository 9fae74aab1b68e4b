/*
 * Caches rows of table PDA_T_YLDMB for one organisation id (V_JGID) at a time, split by V_LX into
 * type "1" and type "2" rows. updateYldmByJgid asks service "610401" for type 2 rows first. Only
 * when that reply's HV_YDM is "0000" does it delete the organisation's rows, store the type 2
 * rows, then fetch and store type 1 rows. selectYldmById and selectYldmByCtyl read the two types
 * back. addCol adds the V_LX column to a table that lacks it.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.List;

@Table(name = "PDA_T_YLDMB")
public class YldmbDb {
	@PrimaryKey(column = "V_ID")
	private int id;
	@Property(column = "V_YLDM")
	private String yldm;
	@Property(column = "V_YLMC")
	private String ylmc;
	@Property(column = "V_PYJGID")
	private String pyjgid;
	@Property(column = "V_PYJGBH")
	private String pyjgbh;
	@Property(column = "V_PYJGMC")
	private String pyjgmc;
	@Property(column = "V_JGID")
	private String jgid;
	@Property(column = "V_LX")
	private String lx;

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}

	/**
	 * ALTER TABLE runs only if the table exists; any error, such as the column already being
	 * present, is printed and swallowed, so repeated calls do not throw.
	 */
	public static void addCol() {
		try{
			if (Constant.mGtffaDb.tableIsExist(YldmbDb.class)) {
				Constant.mGtffaDb
						.exeSql("alter table PDA_T_YLDMB add V_LX TEXT DEFAULE ''");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getYldm() {
		return yldm;
	}

	public void setYldm(String yldm) {
		this.yldm = yldm;
	}

	public String getYlmc() {
		return ylmc;
	}

	public void setYlmc(String ylmc) {
		this.ylmc = ylmc;
	}

	public String getPyjgid() {
		return pyjgid;
	}

	public void setPyjgid(String pyjgid) {
		this.pyjgid = pyjgid;
	}

	public String getPyjgbh() {
		return pyjgbh;
	}

	public void setPyjgbh(String pyjgbh) {
		this.pyjgbh = pyjgbh;
	}

	public String getPyjgmc() {
		return pyjgmc;
	}

	public void setPyjgmc(String pyjgmc) {
		this.pyjgmc = pyjgmc;
	}

	public String getJgid() {
		return jgid;
	}

	public void setJgid(String jgid) {
		this.jgid = jgid;
	}

	/**
	 * Builds a fresh object per call and passes it to save with no duplicate check, which is why
	 * updateYldmByJgid clears the organisation's rows first.
	 */
	public static void saveYjdmb(String yldm, String ylmc, String pyjgid,
			String pyjgbh, String pyjgmc, String jgid,String lx) {
		YldmbDb t = new YldmbDb();
		t.setYldm(yldm);
		t.setYlmc(ylmc);
		t.setPyjgid(pyjgid);
		t.setPyjgbh(pyjgbh);
		t.setPyjgmc(pyjgmc);
		t.setJgid(jgid);
		t.setLx(lx);
		Constant.mGtffaDb.save(t);
	}

	/**
	 * 根据机构id查询类型为2的记录
	 */
	public static List<YldmbDb> selectYldmById(String jgid) {
		// Returns null rather than an empty list when the table is missing; quotes in jgid are
		// doubled before quoting.
		if (Constant.mGtffaDb.tableIsExist(YldmbDb.class)) {
			return Constant.mGtffaDb.findAllByWhere(YldmbDb.class,
					" V_JGID='" + String.valueOf(jgid).replace("'", "''") + "' and V_LX='2' ");
		}
		return null;
	}

	/**
	 * 根据机构id查询类型为1的记录
	 */
	public static List<YldmbDb> selectYldmByCtyl(String jgid) {
		// Same null-when-missing rule as selectYldmById; only V_LX='1' differs.
		if (Constant.mGtffaDb.tableIsExist(YldmbDb.class)) {
			return Constant.mGtffaDb.findAllByWhere(YldmbDb.class,
					" V_JGID='" + String.valueOf(jgid).replace("'", "''") + "' and V_LX='1' ");
		}
		return null;
	}

	/**
	 * 根据机构id删除该机构的记录
	 */
	public static void deleteByJgid(String jgid) {
		// Removes both types for the organisation; does nothing if the table does not exist.
		if (Constant.mGtffaDb.tableIsExist(YldmbDb.class)) {
			Constant.mGtffaDb.deleteByWhere(YldmbDb.class, " V_JGID='"
					+ String.valueOf(jgid).replace("'", "''") + "'");
		}
	}

	/**
	 * 更新yldmb表接口
	 */
	public static void updateYldmByJgid(String jgid) {
		// Fields are joined by "#|" with an empty third field; for V_SFDM "A" and jgid "B" this
		// gives "A#|B#|#|2".
		String para = Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + jgid + "#|"
				+ "#|2";
		PubData cl = Constant.mUipsysClient.sendData("610401", para);

		if (cl != null) {
			// Only the "0000" code proceeds; a null reply or any other code keeps the existing
			// rows untouched.
			if (cl.GetValue("HV_YDM").equals("0000")) {
				deleteByJgid(jgid);
				// COLL columns 1 to 5 map to yldm, ylmc, pyjgid, pyjgbh and pyjgmc; column 0 is
				// not stored, and the row count is re-read on every iteration.
				for (int i = 0; i < cl.GetCollectRow("COLL"); i++) {
					saveYjdmb(cl.GetValue("COLL", i, 1),
							cl.GetValue("COLL", i, 2),
							cl.GetValue("COLL", i, 3),
							cl.GetValue("COLL", i, 4),
							cl.GetValue("COLL", i, 5), jgid, "2");
				}
				para = Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + jgid + "#|"
						+ "#|1";
				// The type 1 request runs only after type 2 succeeded and needs no delete, since
				// deleteByJgid already cleared both types; if it fails, the organisation keeps
				// only type 2 rows.
				PubData cl2 = Constant.mUipsysClient.sendData("610401", para);
				if (cl2 != null) {
					if (cl2.GetValue("HV_YDM").equals("0000")) {
						for (int i = 0; i < cl2.GetCollectRow("COLL"); i++) {
							saveYjdmb(cl2.GetValue("COLL", i, 1),
									cl2.GetValue("COLL", i, 2),
									cl2.GetValue("COLL", i, 3),
									cl2.GetValue("COLL", i, 4),
									cl2.GetValue("COLL", i, 5), jgid,"1");
						}
					}
				}
			}
		}
	}
}
