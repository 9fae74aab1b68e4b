/*
 * Keeps rows of table PDA_T_DZYFB in the local database held by Constant.mGtffaDb, one row per
 * DzyhDb instance, and offers static helpers to save, delete, count and search them by V_JGID.
 * updateDzyh is the refresh path. It asks Constant.mUipsysClient for the remote row count under
 * request "610066" and compares it with getDzyhCount. When the two differ, it replaces every local
 * row of that V_JGID inside one transaction, page by page, through deleteDzyhByJgid and
 * saveDzyhxx. String values reach SQL through quote, and the two search methods choose the matched
 * column from the kind of key given.
 */
package com.welvotec.yzhd.bean;

import android.text.TextUtils;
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
 * 电子银行信息表
 */
@Table(name="PDA_T_DZYFB")
public class DzyhDb {
	
	@PrimaryKey(column="N_ID")
	private int id;
	
	@Property(column="V_DZYHID")
	private String dzyhid;

	@Property(column="V_DZYHBH")
	private String dzyhbh;
	
	@Property(column="V_DZYHMC")
	private String dzyhmc;
	
	@Property(column="V_DZYHJM")
	private String dzyhjm;
	
	@Property(column="V_YWCPDM")
	private String ywcpdm;
	
	@Property(column="C_FFDM")
	private String ffdm;
	
	/**
	 * saveDzyhxx stores an empty string here when given the literal "NULL", and updateDzyh always
	 * passes an empty string.
	 */
	@Property(column="N_TBDDBZ")
	private String tbddbz;
	
	/**
	 * Column V_JGID; every delete, count and search in this class filters on it.
	 */
	@Property(column="V_JGID")
	private String jgid; 

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDzyhid() {
		return dzyhid;
	}

	public void setDzyhid(String dzyhid) {
		this.dzyhid = dzyhid;
	}

	public String getDzyhbh() {
		return dzyhbh;
	}

	public void setDzyhbh(String dzyhbh) {
		this.dzyhbh = dzyhbh;
	}

	public String getDzyhmc() {
		return dzyhmc;
	}

	public void setDzyhmc(String dzyhmc) {
		this.dzyhmc = dzyhmc;
	}

	public String getDzyhjm() {
		return dzyhjm;
	}

	public void setDzyhjm(String dzyhjm) {
		this.dzyhjm = dzyhjm;
	}

	public String getTbddbz() {
		return tbddbz;
	}

	public void setTbddbz(String tbddbz) {
		this.tbddbz = tbddbz;
	}

	public String getJgid() {
		return jgid;
	}

	public void setJgid(String jgid) {
		this.jgid = jgid;
	}
	
	public String getYwcpdm() {
		return ywcpdm;
	}

	public void setYwcpdm(String ywcpdm) {
		this.ywcpdm = ywcpdm;
	}

	public String getFfdm() {
		return ffdm;
	}

	public void setFfdm(String ffdm) {
		this.ffdm = ffdm;
	}
    
	/**
	 * 根据机构号删除电子银行信息
	 * @param jgid
	 */
	public static void deleteDzyhByJgid(String jgid){
		// Deletes every row whose V_JGID equals jgid, without first checking that the table exists
		// as the other helpers do.
		Constant.mGtffaDb.deleteByWhere(DzyhDb.class, "V_JGID = "+quote(jgid));
	}

	/**
	 * Wraps a value in single quotes and doubles any quote inside, so O'Neil becomes 'O''Neil'; a
	 * null value becomes the text 'null' through String.valueOf.
	 */
	private static String quote(String value){
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**
	 * 保存电子银行信息
	 * @param dzyhid
	 * @param dzyhbh
	 * @param dzyhmc
	 * @param dzyhjm
	 * @param tbddbz
	 * @param jgid
	 * @param ywcpdm
	 * @param ffdm
	 */
	public static void saveDzyhxx(String dzyhid,String dzyhbh,String dzyhmc,
			String dzyhjm,String tbddbz,String jgid,String ywcpdm,String ffdm){
		
		DzyhDb mDzyhDb = new DzyhDb();
		mDzyhDb.setDzyhid(dzyhid);
		mDzyhDb.setDzyhbh(dzyhbh);
		mDzyhDb.setDzyhmc(dzyhmc);
		mDzyhDb.setDzyhjm(dzyhjm);
		mDzyhDb.setYwcpdm(ywcpdm);
		mDzyhDb.setFfdm(ffdm);
		
		// tbddbz must not be null, since equals is called on it; the literal "NULL" is stored as
		// an empty string and any other value as given.
		if(tbddbz.equals("NULL")){
			mDzyhDb.setTbddbz("");
		}else{
			mDzyhDb.setTbddbz(tbddbz);
		}
		mDzyhDb.setJgid(jgid);
		Log.d("DzyhDb", "V_DZYHID="+dzyhid+","+dzyhbh);
		Constant.mGtffaDb.save(mDzyhDb);
	}
	
	/**
	 * 根据机构ID查询电子银行
	 *
	 * @param jgid
	 * @return
	 */
	public static List<DzyhDb> selectDzyhByJgid(String jgid){
		return Constant.mGtffaDb.findAllByWhere(DzyhDb.class, "V_JGID = "+quote(jgid));
	}
	
	/**
	 * 获取电子银行信息
	 * @param jgid
	 * @param key
	 * @return
	 */
	public static List<DzyhDb> selectDzyh(String jgid,String key){
		 
		// Returns null rather than an empty list when the table has not been created, so callers
		// must check for null.
		if(!Constant.mGtffaDb.tableIsExist(DzyhDb.class)){
			 return null;
		 }
		 
		 String s_where = " V_JGID = "+quote(jgid)+" ";
		 
		 if(StaticFuncs.isStrNotEmpty(key)){
			 // 转义单引号，防止查询条件被篡改
			 String safeKey = key.replace("'", "''");
			 // A digits-only key such as "1024" must match V_DZYHBH exactly.
			 if(TextUtils.isDigitsOnly(key)){
				 s_where += " AND V_DZYHBH = '"+safeKey+"'";
			 }else{
				 // Byte count equals char count only when every char encodes to one byte in the
				 // default charset: "abc" gives 3 == 3 and searches V_DZYHJM, while a key of
				 // Chinese characters encodes to more bytes and searches V_DZYHMC. Both are
				 // substring matches.
				 if(key.getBytes().length==key.length()){
					 s_where += " AND V_DZYHJM LIKE '%"+safeKey+"%'";
				 }else{
					 s_where += "AND V_DZYHMC LIKE '%"+safeKey+"%'";
				 }
			 } 
		 }
		 Log.d("kkkk", "s_where = "+s_where);
		 return Constant.mGtffaDb.findAllByWhere(DzyhDb.class,s_where);
	}
	
	/**
	 * 获取电子银行信息
	 * @param jgid
	 * @param key
	 * @return
	 */
	public static List<DzyhDb> selectDzyhByAll(String jgid,String key){
		 
		if(!Constant.mGtffaDb.tableIsExist(DzyhDb.class)){
			 return null;
		 }
		 
		 // Builds the same condition as selectDzyh, so both methods return the same rows for the
		 // same arguments.
		 String s_where = "V_JGID = "+quote(jgid)+" ";
		 
		 if(StaticFuncs.isStrNotEmpty(key)){
			 // 转义单引号，防止查询条件被篡改
			 String safeKey = key.replace("'", "''");
			 if(TextUtils.isDigitsOnly(key)){
				 s_where += " AND V_DZYHBH = '"+safeKey+"'";
			 }else{
				 if(key.getBytes().length==key.length()){
					 s_where += " AND V_DZYHJM LIKE '%"+safeKey+"%'";
				 }else{
					 s_where += "AND V_DZYHMC LIKE '%"+safeKey+"%'";
				 }
			 } 
		 }
		 Log.d("kkkk", "s_where = "+s_where);
		 return Constant.mGtffaDb.findAllByWhere(DzyhDb.class,s_where);
	}
	
	/**
	 * 获取电子银行条数
	 * @param jgid
	 * @return
	 */
	static int getDzyhCount(String jgid){
		// Stays 0 when the table is missing or the query yields no model, so a missing table
		// counts as empty.
		int count = 0;
		 if(Constant.mGtffaDb.tableIsExist(DzyhDb.class)){
			String s_sql = "select count(1) N_COUNT FROM PDA_T_DZYFB WHERE V_JGID = "+quote(jgid);
			DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL(s_sql);
			 if(dbModel != null){
				 count = dbModel.getInt("N_COUNT");
			 }
		 }
		 return count;
	 }

	/**
	 * 更新电子银行
	 *
	 * @param jgid
	 */
	public static int updateDzyh(String jgid,String s_ffdm){
		int count = 0;
		Log.d("KKKK", "getDzyhCount="+getDzyhCount(jgid));
		// The first request sends page -1 and no page size, and column 5 of row 0 of COLL is read
		// as the remote total. A null reply gives -1, and a reply code other than "0000" gives -2,
		// before anything local changes.
		PubData pubData=Constant.mUipsysClient.sendData("610066",jgid+"#|"+-1+"#|");
		if(pubData==null){
			return -1;
		}
		if(!pubData.GetValue("HV_YDM").equals("0000")){
			return -2;
		}
		// Integer.valueOf throws NumberFormatException if that cell is not a number.
		count = Integer.valueOf(pubData.GetValue("COLL", 0, 5));
		Log.d("KKKK", "getDzyhCount111="+getDzyhCount(jgid));
		Log.d("KKKK", "N_COUNT="+count);
		// Nothing local changes when the remote total is zero or less, or when it already equals
		// the local count; both cases return 1.
		if (count>0){
			if(count!=getDzyhCount(jgid)){
				Log.d("KKKK", "111111");
				// Delete and reinsert share one transaction; every early return below ends it
				// without a commit.
				Constant.mGtffaDb.beginTransaction();
				deleteDzyhByJgid(jgid);
				int i = 1;
				// Pages are numbered from 1 with 30 rows each, and count drops by the rows
				// received, so a total of 65 takes pages 1, 2 and 3 (30, 30, 5). An empty page
				// stops the loop even if count is still above zero.
				while (count > 0) {
					pubData = Constant.mUipsysClient.sendData("610066",jgid+"#|"+i+"#|"+30);
					if(pubData==null){
						Constant.mGtffaDb.endTransaction();
						return -1;
					}
					if(! pubData.GetValue("HV_YDM").equals("0000")){
						Constant.mGtffaDb.endTransaction();
						return -2;
					}
					int N_COUNT= pubData.GetCollectRow("COLL");
					if (N_COUNT <= 0) {
						break;
					}
					for (int j = 0; j < N_COUNT; j++) {
						Log.d("DzyhDb", "*********"+pubData.GetValue("COLL", j, 0));
						// Columns of a COLL row map as follows: 1 to V_DZYHID, 0 to V_DZYHBH, 2 to
						// V_DZYHMC, 3 to V_DZYHJM and 4 to C_FFDM. V_TBDDBZ and V_YWCPDM are
						// stored empty.
						saveDzyhxx(
								pubData.GetValue("COLL", j, 1),
								pubData.GetValue("COLL", j, 0),
								pubData.GetValue("COLL", j, 2),
								pubData.GetValue("COLL", j, 3),
								"",
								jgid,
								"",
								pubData.GetValue("COLL", j, 4)); //电子银行分发代码
					}
					count = count - N_COUNT;
					i = i + 1;
				}
				Constant.mGtffaDb.commitTransaction();
				Constant.mGtffaDb.endTransaction();
			}
		}
		return 1;
	}
	
	/**
	 * 根据电子银行ID获取分发代码
	 * @param s_dzyhid
	 * @return
	 */
	public static String getFfdmByDzyhid(String s_dzyhid){
		String s_ffdm = "";
		// Returns an empty string when the table is missing or the query yields no model.
		if(!Constant.mGtffaDb.tableIsExist(DzyhDb.class)){
			return s_ffdm;
		}
		String s_sql = "SELECT C_FFDM FROM PDA_T_DZYFB WHERE  V_DZYHID="+quote(s_dzyhid);
		DbModel dbModel =  Constant.mGtffaDb.findDbModelBySQL(s_sql);
		if(dbModel == null){
			return s_ffdm;
		}
		s_ffdm = dbModel.getString("C_FFDM");
		return s_ffdm;
	}
}
