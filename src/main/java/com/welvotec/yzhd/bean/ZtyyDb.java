/*
 * Local store for pickup business types in table PDA_T_ZTYYB. UpdataZtyy adds rows one at a time,
 * stamping each with today's yyyyMMdd date. IsUpdata compares the first row's stamp with today to
 * tell callers whether the table was already refreshed, and deleteztyy clears it. SelectByYylx
 * reads the rows of one C_YYLX, optionally leaving out codes 23 and 24.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;

import java.util.List;

/**
 * 自提业务数据表
 */
@Table(name = "PDA_T_ZTYYB")
public class ZtyyDb {
	
	@PrimaryKey(column="id")
	private int id;
	@Property(column = "V_YYDM")
	private String yydm;
	@Property(column = "V_YYMC")
	private String yymc;
	@Property(column = "C_YYLX")
	private String yylx;
	@Property(column = "D_GXRQ")
	private String gxrq;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getYydm() {
		return yydm;
	}
	public void setYydm(String yydm) {
		this.yydm = yydm;
	}
	public String getYymc() {
		return yymc;
	}
	public void setYymc(String yymc) {
		this.yymc = yymc;
	}
	public String getYylx() {
		return yylx;
	}
	public void setYylx(String yylx) {
		this.yylx = yylx;
	}
	public String getGxrq() {
		return gxrq;
	}
	public void setGxrq(String gxrq) {
		this.gxrq = gxrq;
	}

	/**
	 * Escapes single quotes for use inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// Doubles single quotes so yylx can be placed inside the quoted literals below; null stays
		// null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * @Description 清空自提业务数据表
	 */
	public static void deleteztyy() {
		if (Constant.mGtffaDb.tableIsExist(ZtyyDb.class)) {
			Constant.mGtffaDb.clean(ZtyyDb.class);
		}
	}
	
	/**
	 * @Description 根据业务类型查询自提业务数据表
	 * @param yylx  业务类型
	 * @param include23 是否包含业务代码23
	 * @param include24 是否包含业务代码24
	 */
	public static List<ZtyyDb> SelectByYylx(String yylx,Boolean include23,Boolean include24) {
		if (Constant.mGtffaDb.tableIsExist(ZtyyDb.class)) {
			String sql=null;
			// The two flags pick one of four WHERE clauses. With include23 true and include24
			// false, for example, code 24 is filtered out and 23 kept. Both flags are boxed
			// Boolean, so passing null for either throws NullPointerException when it is unboxed
			// here.
			if (include23 && include24) {
				sql = "C_YYLX = '" + escapeSql(yylx) + "'";
			} else if (include23 && !include24) {
				sql = "C_YYLX = '" + escapeSql(yylx) + "' AND V_YYDM != '24'";
			} else if (!include23 && include24) {
				sql = "C_YYLX = '" + escapeSql(yylx) + "' AND V_YYDM != '23'";
			} else {
				sql = "C_YYLX = '" + escapeSql(yylx) + "' AND (V_YYDM != '23' and V_YYDM != '24') ";
			}
			return Constant.mGtffaDb.findAllByWhere(ZtyyDb.class, sql);
		}
		return null;
	}
	/**
	 * @Description:是否需要更新
	 */
	public static boolean IsUpdata(){
		if (Constant.mGtffaDb.tableIsExist(ZtyyDb.class)) {
			String sql = "SELECT D_GXRQ FROM PDA_T_ZTYYB";
			// Only the first returned row is compared; an empty table yields null and so false.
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
	public static void UpdataZtyy(String yydm ,String yymc,String yylx){
		// Always inserts without checking for an existing V_YYDM, so calling it twice with the
		// same code stores two rows.
		ZtyyDb ztyyDb=new ZtyyDb();
		ztyyDb.setYydm(yydm);
		ztyyDb.setYymc(yymc);
		ztyyDb.setYylx(yylx);
		ztyyDb.setGxrq(StaticFuncs.getDateTime("yyyyMMdd"));
		Constant.mGtffaDb.save(ztyyDb);
	}
	
}
