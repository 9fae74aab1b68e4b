/*
 * Caches warning categories locally and refreshes them from remote service 600099 at most once per
 * yyyyMMdd day. updateYjzlxx compares today with the date stored under "YJZLXX" and opens a
 * transaction. On a first page with code "0000" it clears the table through DeleteBzxx and saves
 * rows through SaveBzxx. It then requests further pages of 20 until one comes back empty or fails,
 * commits, and stores today's date. SelectZlsxByZldm reads the cached C_ZLSX values for one
 * category code.
 */
package com.welvotec.yzhd.bean;

import android.util.Log;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警种类信息表
 */
@Table(name = "PDA_T_YJZLXXB")
public class YjzlxxbDb
{
	@PrimaryKey(column = "N_ID")
	//ID
	private int id;
	@Property(column = "V_YJZLDM")
	//预警种类
	private String yjzldn;
	@Property(column = "V_YJZLMC")
	//预警种类名称
	private String yjzlmc;
	@Property(column = "C_ZLSX")
	//种类事项
	private String zlsx;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getYjzldn() {
		return yjzldn;
	}

	public void setYjzldn(String yjzldn) {
		this.yjzldn = yjzldn;
	}

	public String getYjzlmc() {
		return yjzlmc;
	}

	public void setYjzlmc(String yjzlmc) {
		this.yjzlmc = yjzlmc;
	}

	public String getZlsx() {
		return zlsx;
	}

	public void setZlsx(String zlsx) {
		this.zlsx = zlsx;
	}

	public YjzlxxbDb(){}
	/**
	 * Sets only zlsx, because SelectZlsxByZldm selects just the C_ZLSX column.
	 */
	public YjzlxxbDb(String C_ZLSX){
		this.zlsx = C_ZLSX;
	}
	
	/**
	 * 清空表数据
	 */
	public static void DeleteBzxx(){
		if(Constant.mGtffaDb.tableIsExist(YjzlxxbDb.class)){
			Constant.mGtffaDb.clean(YjzlxxbDb.class);
		}
	}
	
	/**
	 * 保存数据
	 */
	public static void SaveBzxx(String yjzldn, String yjzlmc ,String zlsx){	
		YjzlxxbDb temp = new YjzlxxbDb();
		temp.setYjzldn(yjzldn);
		temp.setYjzlmc(yjzlmc);
		temp.setZlsx(zlsx);
		Constant.mGtffaDb.save(temp);
	}
	
	/**
	 * 更新预警种类信息表
	 * 
	 * @return 1 成功或当天已更新，-1 无返回，-2 返回错误
	 */
	public static int updateYjzlxx() {
		// Stays 1 when the stored date already equals today, so no request is sent.
		int nFlag = 1;
		String dateTemp = Constant.mPubProperty.getSystem("YJZLXX");
		String currentDate = StaticFuncs.getDateTime("yyyyMMdd");
		if (!dateTemp.equals(currentDate)) {
			Constant.mGtffaDb.beginTransaction();
			int LINE = 20;
			int PAGE = 1;
			// The request body carries the page number and then the page size, for example
			// "#|1#|20" for the first call.
			PubData rest = Constant.mUipsysClient.sendData("600099", "#|" + PAGE + "#|" + LINE);
			if (rest == null) {
				Log.e("updateYjzlxx", "updateYjzlxx 600099 rest is null");
				Constant.mGtffaDb.endTransaction();
				nFlag = -1;
			} else if (rest.GetValue("HV_YDM").equals("0000")) {
				// The table is cleared only after the first page succeeds, so a null or error
				// reply leaves yesterday's rows in place.
				DeleteBzxx();
				for (int i = 0; i < rest.GetCollectRow("COOL"); i++) {
					SaveBzxx(rest.GetValue("COOL", i, 0), rest.GetValue("COOL", i, 1),	rest.GetValue("COOL", i, 2));
				}
				PAGE++;
				Log.d("kkkk", "ssssssssssssssss222222222222");
				// Keeps fetching while the previous page had rows. A null reply returns -1 without
				// commitTransaction. An error code or an empty page breaks out, and the rows
				// already saved are committed.
				while (rest.GetCollectRow("COOL") > 0) {
					rest = Constant.mUipsysClient.sendData("600099", "#|" + PAGE + "#|" + LINE);
					if (rest == null) {

						Log.e("updateSwyjxx", "updateSwyjxx 600099 rest is null");
						Constant.mGtffaDb.endTransaction();
						return -1;
					}
					if (rest.GetValue("HV_YDM").equals("0000")) {
						if (rest.GetCollectRow("COOL") == 0) {
							break;
						}
						for (int i = 0; i < rest.GetCollectRow("COOL"); i++) {
							SaveBzxx(rest.GetValue("COOL", i, 0), rest.GetValue("COOL", i, 1),	rest.GetValue("COOL", i, 2));
						}
						Log.d("kkkk", "ssssssssssssssss444444444");

					} else {
						Log.e("updateSwyjxx", "updateSwyjxx 600099 rest err = " + rest.GetValue("HV_ERR"));
						break;
					}
					PAGE++;
				}
				// The date is recorded only after the commit, so a -1 or -2 outcome makes the next
				// call try again.
				Constant.mGtffaDb.commitTransaction();
				Constant.mGtffaDb.endTransaction();
				Constant.mPubProperty.setSystem("YJZLXX", StaticFuncs.getDateTime("yyyyMMdd"));
			} else {
				Log.e("updateYjzlxx", "updateYjzlxx 600099 rest err = " + rest.GetValue("HV_ERR"));
				Constant.mGtffaDb.endTransaction();
				nFlag = -2;
			}
		}
		return nFlag;
	}
	
	/**
	 * Returns null when the table is missing, nothing matches, or an exception occurs, and a
	 * non-empty list otherwise. Quotes in the code are doubled before building the SQL.
	 */
	public static List<YjzlxxbDb> SelectZlsxByZldm(String v_yjzldm) {
		List<YjzlxxbDb> yjzldmList = null;
		try {
			if (Constant.mGtffaDb.tableIsExist(YjzlxxbDb.class)) {
				yjzldmList = new ArrayList<YjzlxxbDb>();
				// 单引号转义，防止SQL注入
				List<DbModel> dbmList = Constant.mGtffaDb.findDbModelListBySQL(
						"SELECT C_ZLSX FROM PDA_T_YJZLXXB WHERE V_YJZLDM = '" + (v_yjzldm == null ? null : v_yjzldm.replace("'", "''")) + "'");
				// An empty result falls through to the final return null rather than returning an
				// empty list.
				if (dbmList.size() > 0) {
					for (int i = 0; i < dbmList.size(); i++) {
						YjzlxxbDb yjzlxxbDb = new YjzlxxbDb(dbmList.get(i).getString("C_ZLSX"));
						yjzldmList.add(yjzlxxbDb);
					}
					return yjzldmList;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
