/*
 * Local store for pickup-point records in table PDA_T_ZTWDXXB, kept in step with a server through
 * UpdataZtwdxx. That method does nothing when IsUpdata finds the table already stamped today.
 * Otherwise it clears the table and, inside one transaction, pages through service 600130 thirty
 * rows at a time, writing each row with SaveZtwdxx. The query helpers then read rows by V_TDJH,
 * optionally filtering on name or sorting by counts joined from PDA_T_CYZQDB. Every helper returns
 * null or false while the table does not exist, so callers must handle those values.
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

import java.util.List;

/**
 * @description 自提网点数据库信息表
 */
@Table(name = "PDA_T_ZTWDXXB")
public class ZtwdxxDb {

	/**
	 * Primary key; SaveZtwdxx never sets it, so the objects it inserts or updates carry the
	 * default 0.
	 */
	@PrimaryKey(column="id")
	private int id;
	@Property(column = "V_JGBH")
	private String jgbh;
	@Property(column = "V_YZWDJGBH")
	private String yzwdjgbh;
	@Property(column = "V_JGMC")
	private String jgmc;
	@Property(column = "D_GXRQ")
	private String gxrq;
	@Property(column = "V_TDJH")
	private String tdjh;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getJgbh() {
		return jgbh;
	}
	public void setJgbh(String jgbh) {
		this.jgbh = jgbh;
	}
	
	public String getYzwdjgbh() {
		return yzwdjgbh;
	}
	public void setYzwdjgbh(String yzwdjgbh) {
		this.yzwdjgbh = yzwdjgbh;
	}
	public String getJgmc() {
		return jgmc;
	}
	public void setJgmc(String jgmc) {
		this.jgmc = jgmc;
	}
	public String getGxrq() {
		return gxrq;
	}
	public void setGxrq(String gxrq) {
		this.gxrq = gxrq;
	}
	public String getTdjh() {
		return tdjh;
	}
	public void setTdjh(String tdjh) {
		this.tdjh = tdjh;
	}

	/**
	 * Escapes single quotes for use inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit between quotes in the SQL strings built
		// below, for example O'Neil becomes O''Neil. Null stays null, which string concatenation
		// then writes as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * @Description 清空自提网点数据表
	 */
	public static void deleteztwdxx() {
		if (Constant.mGtffaDb.tableIsExist(ZtwdxxDb.class)) {
			Constant.mGtffaDb.clean(ZtwdxxDb.class);
		}
	}
	
	/**
	 * @Description 按V_TDJH查询
	 */
	public static List<ZtwdxxDb> SelectByJgbh(String tdjh) {
		if (Constant.mGtffaDb.tableIsExist(ZtwdxxDb.class)) {
			String sql = "V_TDJH = '" + escapeSql(tdjh) + "'";
			return Constant.mGtffaDb.findAllByWhere(ZtwdxxDb.class, sql);
		}
		return null;
	}
	/**
	 * @Description 条件查询
	 */
	public static List<ZtwdxxDb> SelectByJgbhAndCxxx(String tdjh,String cxtj) {
		if (Constant.mGtffaDb.tableIsExist(ZtwdxxDb.class)) {
			// cxtj is wrapped in % on both sides, so the match is a substring search on V_JGMC; an
			// empty cxtj matches every row of that V_TDJH.
			String sql = "V_TDJH = '" + escapeSql(tdjh) + "' and V_JGMC like '%"+escapeSql(cxtj)+"%'";
			return Constant.mGtffaDb.findAllByWhere(ZtwdxxDb.class, sql);
		}
		return null;
	}
	/**
	 * @Description 条件查询
	 */
	public static List<DbModel> SelectByJgbhAndPx(String tdjh) {
		// Returns V_JGMC, V_YZWDJGBH and V_JGBH for one V_TDJH. When PDA_T_CYZQDB exists and holds
		// at least one row, results are ordered by that table's V_CYCS for the row whose v_jgbh
		// equals V_YZWDJGBH, descending, with unmatched points given '0' by ifnull. Otherwise rows
		// come unsorted.
		if (Constant.mGtffaDb.tableIsExist(ZtwdxxDb.class)) {
			if (Constant.mGtffaDb.tableIsExist(CyzqdDb.class)) {
				String sqls = "select count(1) N_COUNT FROM PDA_T_CYZQDB";
				DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL(sqls);
				int num = 0;
				if (dbModel != null) {
					 num = dbModel.getInt("N_COUNT");
				}
				// A missing count row and a zero count both fall back to the plain query, since
				// the join would have no counts to order by.
				if (dbModel == null || num == 0) {
					String sql = "select V_JGMC,V_YZWDJGBH,V_JGBH FROM PDA_T_ZTWDXXB WHERE V_TDJH = '" + escapeSql(tdjh) + "' ";
					return Constant.mGtffaDb.findDbModelListBySQL(sql);
				}
				String sql = "select V_JGMC,V_YZWDJGBH,V_JGBH from "
						+ "(select a.V_JGMC,a.V_YZWDJGBH,A.V_JGBH,ifnull(b.V_CYCS,'0') V_CYCS FROM PDA_T_ZTWDXXB a left join PDA_T_CYZQDB b on a.V_YZWDJGBH=b.v_jgbh where a.V_TDJH='" + escapeSql(tdjh)
						+ "') order by V_CYCS desc";
				return Constant.mGtffaDb.findDbModelListBySQL(sql);
			} else {
				String sql = "select V_JGMC,V_YZWDJGBH,V_JGBH FROM PDA_T_ZTWDXXB WHERE V_TDJH = '" + escapeSql(tdjh) + "' ";
				return Constant.mGtffaDb.findDbModelListBySQL(sql);
			}
		}
		return null;
	}
	
	
	/**
	 * @Description 查询自提网点表中网点是否存在
	 * @param jgbh  机构编号
	 */
	public static boolean ZtwdIsExist(String jgbh){
		if (Constant.mGtffaDb.tableIsExist(ZtwdxxDb.class)) {
			String sql = "select COUNT(1) N_COUNT from PDA_T_ZTWDXXB WHERE V_JGBH='"+escapeSql(jgbh)+"'";
			DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL(sql);
			// Any count above zero means at least one row carries this V_JGBH.
			return dbModel.getInt("N_COUNT") == 0 ? false : true;
		}
		return false;
	}
	/**
	 * @Description:是否需要更新
	 */
	public static boolean IsUpdata(){
		if (Constant.mGtffaDb.tableIsExist(ZtwdxxDb.class)) {
			String sql = "SELECT D_GXRQ FROM PDA_T_ZTWDXXB";
			// Only the first row returned is checked. UpdataZtwdxx stamps every row it writes with
			// the current yyyyMMdd date, so an empty table yields false and a table refreshed
			// today yields true.
			DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL(sql);
			if(dbModel==null){
				return false;
			}else{
				if(dbModel.getString("D_GXRQ").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
					return true;
				}else{
					return false;
				}
			}
		}else{
			return false;
		}
	}
	
	public static void SaveZtwdxx(String jgbh,String yzwdjgbh,String jgmc,String tdjh){
		// When the V_JGBH already exists, rows matched by V_JGBH are updated; otherwise a new
		// row is inserted. Both paths stamp D_GXRQ with today.
		if(ZtwdIsExist(jgbh)){
			ZtwdxxDb ztwdxxDb=new ZtwdxxDb();
			ztwdxxDb.setJgbh(jgbh);
			ztwdxxDb.setYzwdjgbh(yzwdjgbh);
			ztwdxxDb.setJgmc(jgmc);
			ztwdxxDb.setGxrq(StaticFuncs.getDateTime("yyyyMMdd"));
			ztwdxxDb.setTdjh(tdjh);
			// The update matches on V_JGBH, so every existing row with that code is overwritten
			// with the new values, including V_TDJH and the date stamp.
			String wherestring="V_JGBH = '"+escapeSql(jgbh)+"'";
			Constant.mGtffaDb.update(ztwdxxDb,wherestring);
			
		}else{
			ZtwdxxDb ztwdxxDb=new ZtwdxxDb();
			ztwdxxDb.setJgbh(jgbh);
			ztwdxxDb.setYzwdjgbh(yzwdjgbh);
			ztwdxxDb.setJgmc(jgmc);
			ztwdxxDb.setGxrq(StaticFuncs.getDateTime("yyyyMMdd"));
			ztwdxxDb.setTdjh(tdjh);
			Constant.mGtffaDb.save(ztwdxxDb);
		}
	}
	public static boolean UpdataZtwdxx(){
		if(IsUpdata()){
			return false;
		}
		// The clear and all page inserts are committed together only at the end; the early-return
		// paths end the transaction without committing.
		Constant.mGtffaDb.beginTransaction();
		// The request body is V_TDJH#|page#|page size, here page 1 with 30 rows per page.
		PubData rest =Constant.mUipsysClient.sendData("600130", Constant.mPubProperty.getTdxt("V_TDJH")+"#|"+1+"#|"+"30");
		if(rest==null){
			Constant.mGtffaDb.endTransaction();
			return false;
		}else{
			if(!rest.GetValue("HV_YDM").equals("0000")){
				Log.d("KKKK", "updateZtwdxx 600130 rest err = " + rest.GetValue("HV_ERR"));
				Constant.mGtffaDb.endTransaction();
				return false;
			}else{
				// The table is cleared only after the first page comes back with 0000, so a failed
				// first request leaves the old rows in place.
				deleteztwdxx();
				for(int j = 0; j < rest.GetCollectRow("COLL"); j++){
				   SaveZtwdxx(rest.GetValue("COLL", j, 0),rest.GetValue("COLL", j, 1), rest.GetValue("COLL", j, 2),Constant.mPubProperty.getTdxt("V_TDJH"));
				}
				// fetch the remaining pages until an empty page or an error
				int page=2;
				// Paging continues while the last page had rows. For example, 65 points arrive as
				// pages of 30, 30 and 5, then page 4 returns 0 rows and the break below ends the
				// loop.
				while(rest.GetCollectRow("COLL")>0){
					 rest =Constant.mUipsysClient.sendData("600130", Constant.mPubProperty.getTdxt("V_TDJH")+"#|"+page+"#|"+"30");
					 if(rest==null){
							Constant.mGtffaDb.endTransaction();
							return false;
					 }
					 if(!rest.GetValue("HV_YDM").equals("0000")){
							Log.d("KKKK", "updateZtwdxx 600130 rest err = " + rest.GetValue("HV_ERR"));
							
							// An error code on a later page stops paging but still falls through
							// to the commit below, keeping the rows saved so far.
							break;
					 }else if(rest.GetValue("HV_YDM").equals("0000")){
					       if(rest.GetCollectRow("COLL")==0){
					    	   break;
					       }
						   for(int j = 0; j < rest.GetCollectRow("COLL"); j++){
							   SaveZtwdxx(rest.GetValue("COLL", j, 0),rest.GetValue("COLL", j, 1), rest.GetValue("COLL", j, 2),Constant.mPubProperty.getTdxt("V_TDJH"));
						   }
					 }
					 page=page+1;
				}
			    Constant.mGtffaDb.commitTransaction();
				Constant.mGtffaDb.endTransaction();
			}
		}
		return true;
	}
	
}
