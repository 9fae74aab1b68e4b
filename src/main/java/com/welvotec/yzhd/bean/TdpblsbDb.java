/*
 * Holds pairs of tdbc and tddh in PDA_T_TDPBLSB. SavePbxx inserts one pair and DeletePbxx empties
 * the table. The select helpers return the distinct tdbc values, all distinct tddh values joined
 * into one string, or the rows for one tdbc.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.exception.DbException;
import com.welvotec.yzhd.Constant;

import java.util.ArrayList;
import java.util.List;

@Table(name = "PDA_T_TDPBLSB")
public class TdpblsbDb {

	@PrimaryKey(column = "V_ID")
	private int id;
	@Property(column = "C_TDBC")
	private String tdbc;
	@Property(column = "V_TDDH")
	private String tddh;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTdbc() {
		return tdbc;
	}

	public void setTdbc(String tdbc) {
		this.tdbc = tdbc;
	}

	public String getTddh() {
		return tddh;
	}

	public void setTddh(String tddh) {
		this.tddh = tddh;
	}

	public TdpblsbDb() {
		super();
	}

	public TdpblsbDb(String tdbc) {
		super();
		this.tdbc = tdbc;
	}

	/**
	 * A DbException from clean is printed and not passed on.
	 */
	public static void DeletePbxx() {
		try {
			Constant.mGtffaDb.clean(TdpblsbDb.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns one object per distinct C_TDBC, holding only tdbc; null means the query threw.
	 */
	public static List<TdpblsbDb> SelectTdbc() {
		try {
			List<TdpblsbDb> tdPbList = new ArrayList<TdpblsbDb>();
			List<DbModel> tdPbDbList = Constant.mGtffaDb.findDbModelListBySQL("SELECT C_TDBC FROM PDA_T_TDPBLSB GROUP BY C_TDBC");
			for (int i = 0; i < tdPbDbList.size(); i++) {
				tdPbList.add(new TdpblsbDb(tdPbDbList.get(i).getString("C_TDBC")));
			}
			return tdPbList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Joins distinct V_TDDH values with commas, so rows A, A and B give A,B. An empty table gives
	 * the empty string, and if an exception occurs, whatever s held at that point is returned.
	 */
	public static String SelectAllTddh() {
		String s = "";
		try {
			List<DbModel> tdPbList = Constant.mGtffaDb
					.findDbModelListBySQL("SELECT V_TDDH FROM PDA_T_TDPBLSB GROUP BY V_TDDH");
			for (int i = 0; i < tdPbList.size(); i++) {
				if (i == 0) {
					s = tdPbList.get(i).getString("V_TDDH");
				} else {
					s = s + "," + tdPbList.get(i).getString("V_TDDH");
				}
			}
			return s;
		} catch (Exception e) {
			e.printStackTrace();
			return s;
		}
	}

	/**
	 * Returns null, not an empty list, when the table does not exist.
	 */
	public static List<TdpblsbDb> SelectTddhByTdbc(String tdbc) {
		if (Constant.mGtffaDb.tableIsExist(TdpblsbDb.class)) {
			return Constant.mGtffaDb.findAllByWhere(TdpblsbDb.class, "C_TDBC = '" + sqlLiteral(tdbc) + "'");
		} else {
			return null;
		}
	}

	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public static void SavePbxx(String tdbc, String tddh) {
		TdpblsbDb tdbcList = new TdpblsbDb();
		tdbcList.setTdbc(tdbc);
		tdbcList.setTddh(tddh);
		Constant.mGtffaDb.save(tdbcList);
	}

}
