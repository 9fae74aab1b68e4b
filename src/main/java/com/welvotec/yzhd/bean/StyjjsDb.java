/*
 * Records item numbers (yjhm) under a tdjh, together with date, shift, product code and customer
 * number, in PDA_T_STYJJSB, and answers existence questions about them. saveYjxx inserts a record,
 * and YjhmIsExist and JssjIsExist count matches. The delete helpers remove records by item, by
 * date range with an optional shift, by range plus product and customer, or by all dates before a
 * cutoff. Each query and delete first checks that the table exists, so on a missing table the
 * checks report not found and the deletes do nothing. addCol adds the product and customer columns
 * to an existing table.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

@Table(name = "PDA_T_STYJJSB")
public class StyjjsDb {

	@PrimaryKey(column = "V_ID")
	private int id;
	@Property(column = "V_TDJH")
	private String tdjh;
	@Property(column = "V_YJHM")
	private String yjhm;
	@Property(column = "D_TDRQ")
	private String tdrq;
	@Property(column = "C_TDBC")
	private String tdbc;
	@Property(column = "V_YWCPDM")
	private String ywcpdm;
	@Property(column = "V_KHBH")
	private String khbh;
	@Property(column = "V_GHXH")
	private String ghxh;
	@Property(column = "V_GHBZ", defaultValue = "0")
	private String ghbz;

	public StyjjsDb() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTdjh() {
		return tdjh;
	}

	public void setTdjh(String tdjh) {
		this.tdjh = tdjh;
	}

	public String getYjhm() {
		return yjhm;
	}

	public void setYjhm(String yjhm) {
		this.yjhm = yjhm;
	}

	public String getTdrq() {
		return tdrq;
	}

	public void setTdrq(String tdrq) {
		this.tdrq = tdrq;
	}

	public String getTdbc() {
		return tdbc;
	}

	public void setTdbc(String tdbc) {
		this.tdbc = tdbc;
	}

	public String getYwcpdm() {
		return ywcpdm;
	}

	public void setYwcpdm(String ywcpdm) {
		this.ywcpdm = ywcpdm;
	}

	public String getKhbh() {
		return khbh;
	}

	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}

	public String getGhxh() {
		return ghxh;
	}

	public void setGhxh(String ghxh) {
		this.ghxh = ghxh;
	}

	public String getGhbz() {
		return ghbz;
	}

	public void setGhbz(String ghbz) {
		this.ghbz = ghbz;
	}

	public StyjjsDb(String yjhm) {
		super();
		this.yjhm = yjhm;
	}

	/**
	 * Both ALTER statements share one try, so if the first throws, the second is skipped and the
	 * exception is only printed.
	 */
	public static void addCol() {
		try {
			if(Constant.mGtffaDb.tableIsExist(StyjjsDb.class)) {
				Constant.mGtffaDb.exeSql("alter table PDA_T_STYJJSB add V_YWCPDM TEXT DEFAULE ''");
				Constant.mGtffaDb.exeSql("alter table PDA_T_STYJJSB add V_KHBH TEXT DEFAULE ''");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断快件是否存在
	 * 
	 * @param tdjh
	 * @param yjhm
	 * @return
	 */
	public static boolean YjhmIsExist(String tdjh, String yjhm) {
		// Counts rows with this tdjh and yjhm and turns the count into a flag: 0 gives false, any
		// other count gives true. The result stays false when the table does not exist.
		boolean result = false;
		if (Constant.mGtffaDb.tableIsExist(StyjjsDb.class)) {
			DbModel yjhmCount = Constant.mGtffaDb
					.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_STYJJSB WHERE V_TDJH='" + sqlLiteral(tdjh)
							+ "' AND V_YJHM='" + sqlLiteral(yjhm) + "'");
			if (yjhmCount.getInt("N_COUNT") == 0) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 判断时间、产品、班次是否存在
	 * 
	 * @param tdjh
	 * @param tdrqStart
	 * @param tdrqEnd
	 * @param tdbc
	 * @param ywcpdm
	 * @param khbh
	 * @return
	 */
	public static int JssjIsExist(String tdjh, String tdrqStart, String tdrqEnd, 
			String tdbc, String ywcpdm, String khbh) {
		// Returns 1 when at least one row matches and 0 otherwise, including when the table is
		// missing. tdbc must not be null. The empty string drops the C_TDBC condition, so an empty
		// tdbc matches every shift within the inclusive range tdrqStart to tdrqEnd.
		int result = 0;
		if (Constant.mGtffaDb.tableIsExist(StyjjsDb.class)) {
			if (tdbc.equals("")) {
				DbModel jssjCount = Constant.mGtffaDb
						.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_STYJJSB WHERE V_TDJH='" + sqlLiteral(tdjh)
								+ "' AND D_TDRQ >='" + sqlLiteral(tdrqStart) + "' AND D_TDRQ <='" + sqlLiteral(tdrqEnd)
								+ "' AND V_YWCPDM='" + sqlLiteral(ywcpdm) + "' AND V_KHBH='" + sqlLiteral(khbh) + "'");
				if (jssjCount.getInt("N_COUNT") == 0) {
					result = 0;
				} else {
					result = 1;
				}
			} else {
				DbModel jssjCount = Constant.mGtffaDb
						.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_STYJJSB WHERE V_TDJH='" + sqlLiteral(tdjh)
								+ "' AND D_TDRQ >='" + sqlLiteral(tdrqStart) + "' AND D_TDRQ <='" + sqlLiteral(tdrqEnd)
								+ "' AND C_TDBC='" + sqlLiteral(tdbc) + "' AND V_YWCPDM='" + sqlLiteral(ywcpdm) + "' AND V_KHBH='" + sqlLiteral(khbh) + "'");
				if (jssjCount.getInt("N_COUNT") == 0) {
					result = 0;
				} else {
					result = 1;
				}
			}

		}
		return result;
	}

	/**
	 * 删除已经揽收单号
	 * 
	 * @param tdjh
	 * @param yjhm
	 */
	public static void deleteYjhmByTdjh(String tdjh, String yjhm) {
		// Removes all rows pairing tdjh with yjhm, so repeated saves of the same item are removed
		// together.
		if (Constant.mGtffaDb.tableIsExist(StyjjsDb.class)) {
			Constant.mGtffaDb.deleteByWhere(StyjjsDb.class, "V_TDJH = '" + sqlLiteral(tdjh) + "' AND V_YJHM='" + sqlLiteral(yjhm) + "'");
		}
	}

	/**
	 * 删除时间、班次内的
	 * 
	 * @param tdjh
	 * @param tdrqStart
	 * @param tdrqEnd
	 * @param tdbc
	 */
	public static void deleteByTdjh(String tdjh, String tdrqStart, String tdrqEnd, String tdbc) {
		// Uses the same date and shift filter as JssjIsExist but without the product and customer
		// conditions, so it removes every record of tdjh in that range whatever its product.
		if (Constant.mGtffaDb.tableIsExist(StyjjsDb.class)) {
			if (tdbc.equals("")) {
				Constant.mGtffaDb.deleteByWhere(StyjjsDb.class, "V_TDJH = '" + sqlLiteral(tdjh)
						+ "' AND D_TDRQ >='" + sqlLiteral(tdrqStart) + "' AND D_TDRQ <='" + sqlLiteral(tdrqEnd) + "'");
			}else {
				Constant.mGtffaDb.deleteByWhere(StyjjsDb.class, "V_TDJH = '" + sqlLiteral(tdjh)
						+ "' AND D_TDRQ >='" + sqlLiteral(tdrqStart) + "' AND D_TDRQ <='" + sqlLiteral(tdrqEnd) + "' AND C_TDBC='" + sqlLiteral(tdbc) + "'");
			}			
		}
	}
	
	/**
	 * 删除业务产品、班次、时间内的
	 * @param tdjh
	 * @param tdrqStart
	 * @param tdrqEnd
	 * @param tdbc
	 * @param ywcpdm
	 * @param khbh
	 */
	public static void deleteByCpdm(String tdjh, String tdrqStart, String tdrqEnd, 
			String tdbc, String ywcpdm, String khbh) {
		// Uses exactly the conditions of JssjIsExist, so once this runs with the same arguments,
		// JssjIsExist returns 0 for them.
		if (Constant.mGtffaDb.tableIsExist(StyjjsDb.class)) {
			if (tdbc.equals("")) {
				Constant.mGtffaDb.deleteByWhere(StyjjsDb.class, "V_TDJH = '" + sqlLiteral(tdjh) + "' AND D_TDRQ >='" + sqlLiteral(tdrqStart) + "' AND D_TDRQ <='" + sqlLiteral(tdrqEnd) 
						+ "' AND V_YWCPDM='" + sqlLiteral(ywcpdm) + "' AND V_KHBH='" + sqlLiteral(khbh) + "'");
			}else {
				Constant.mGtffaDb.deleteByWhere(StyjjsDb.class, "V_TDJH = '" + sqlLiteral(tdjh) + "' AND D_TDRQ >='" + sqlLiteral(tdrqStart) + "' AND D_TDRQ <='" + sqlLiteral(tdrqEnd) 
						+ "' AND C_TDBC='" + sqlLiteral(tdbc) + "' AND V_YWCPDM='" + sqlLiteral(ywcpdm) + "' AND V_KHBH='" + sqlLiteral(khbh) + "'");
			}			
		}
	}
	

	/**
	 * 删除某一个时间之前的所有数据
	 * 
	 * @param tdjh
	 * @param tdrq
	 */
	public static void deleteByTdrq(String tdjh, String tdrq) {
		// The bound is exclusive: rows whose D_TDRQ equals tdrq are kept, and only strictly
		// earlier rows of this tdjh are removed.
		if (Constant.mGtffaDb.tableIsExist(StyjjsDb.class)) {
			Constant.mGtffaDb.deleteByWhere(StyjjsDb.class, "V_TDJH = '" + sqlLiteral(tdjh)
					+ "' AND D_TDRQ<'" + sqlLiteral(tdrq) + "'");
		}
	}

	/**
	 * Doubles single quotes for the quoted literals built above, for example a'b becomes a''b;
	 * null is returned unchanged.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 保存单号,班次；时间、产品
	 * 
	 * @param tdjh
	 * @param yjhm
	 * @param tdrq
	 * @param tdbc
	 * @param ywcpdm
	 * @param khbh
	 */
	public static void saveYjxx(String tdjh, String yjhm, 
			String tdrq, String tdbc, String ywcpdm, String khbh) {
		// Sets every column except id, ghxh and ghbz before saving.
		StyjjsDb sys = new StyjjsDb();
		sys.setTdjh(tdjh);
		sys.setYjhm(yjhm);
		sys.setTdrq(tdrq);
		sys.setTdbc(tdbc);
		sys.setYwcpdm(ywcpdm);
		sys.setKhbh(khbh);
		Constant.mGtffaDb.save(sys);
	}

}
