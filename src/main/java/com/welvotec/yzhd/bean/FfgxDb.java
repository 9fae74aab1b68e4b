/*
 * Stores rows of PDA_T_FFGXB for one V_JGID and refreshes them from request "610025" of
 * Constant.mUipsysClient. updateFfgx runs two requests in one transaction, first with "FPX" and
 * then with "PX". It saves each reply's FFGX rows through saveFfgx with V_BZ set to that tag, and
 * the query helpers later split the rows by V_ZFBZ and V_BZ. addCol adds the V_BZ column to a
 * table that already exists. After a full refresh, a marker chosen by the DictionDb value for
 * "FFGX" is written to Constant.mPubProperty.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.List;

/**
 * 分发关系表
 */
@Table(name = "PDA_T_FFGXB")
public class FfgxDb {

	@PrimaryKey(column = "id")
	private int id;

	@Property(column = "V_FFZLDM")
	private String ffzldm;

	@Property(column = "V_FFZLMC")
	private String ffzlmc;

	@Property(column = "V_ZFBZ")
	private String zfbz;

	@Property(column = "N_JSBZ")
	private int jsbz;

	@Property(column = "N_KDBZ")
	private int kdbz;

	/**
	 * Holds the request tag, "FPX" or "PX", that updateFfgx writes with each row.
	 */
	@Property(column = "V_BZ")
	private String bz;
	
	@Property(column = "V_JGID")
	private String jgid;

	public static void addCol(){
		// Any exception from the ALTER is printed and swallowed; nothing is run when the table
		// does not exist yet.
		try {
			if (Constant.mGtffaDb.tableIsExist(FfgxDb.class)) {
				String sql = "alter table PDA_T_FFGXB add V_BZ TEXT DEFAULE ''";
				Constant.mGtffaDb.exeSql(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFfzldm() {
		return ffzldm;
	}

	public void setFfzldm(String ffzldm) {
		this.ffzldm = ffzldm;
	}

	public String getFfzlmc() {
		return ffzlmc;
	}

	public void setFfzlmc(String ffzlmc) {
		this.ffzlmc = ffzlmc;
	}

	public String getZfbz() {
		return zfbz;
	}

	public void setZfbz(String zfbz) {
		this.zfbz = zfbz;
	}

	public int getJsbz() {
		return jsbz;
	}

	public void setJsbz(int jsbz) {
		this.jsbz = jsbz;
	}

	public int getKdbz() {
		return kdbz;
	}

	public void setKdbz(int kdbz) {
		this.kdbz = kdbz;
	}

	public String getJgid() {
		return jgid;
	}

	public void setJgid(String jgid) {
		this.jgid = jgid;
	}
    
	/**
	 * 根据机构号删除分发信息
	 * @param jgid
	 */
	public static void deleteByJgid(String jgid){
		if(Constant.mGtffaDb.tableIsExist(FfgxDb.class)){
			Constant.mGtffaDb.deleteByWhere(FfgxDb.class, "V_JGID = "+quote(jgid));
		}
	}

	private static String quote(String value){
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**
	 * 查询所有的分发关系
	 *
	 * @param sJgid
	 * @return
	 */
	public static List<FfgxDb> SelectAllByJgid(String sJgid){
		if(Constant.mGtffaDb.tableIsExist(FfgxDb.class)){
			return Constant.mGtffaDb.findAll(FfgxDb.class, "V_JGID = "+quote(sJgid));
		}else{
			return null;
		}
	}
	
	/**
	 * 查询直封分发关系
	 *
	 * @return
	 */
	public static List<FfgxDb> SelectZfByJgid(String sJgid){
		if(Constant.mGtffaDb.tableIsExist(FfgxDb.class)){
			// Only rows whose V_ZFBZ is '直封' are returned; there is no V_BZ filter, so rows from
			// either request can match.
			return Constant.mGtffaDb.findAllByWhere(FfgxDb.class, "V_JGID = "+quote(sJgid)+" AND V_ZFBZ = '直封'");
		}else{
			return null;
		}
	}
	
	/**
	 * 查询非直封分发关系
	 *
	 * @param sJgid
	 * @return
	 */
	public static List<FfgxDb> SelectFzfByJgid(String sJgid){
		if(Constant.mGtffaDb.tableIsExist(FfgxDb.class)){
			// Requires both V_ZFBZ '非直封' and V_BZ 'FPX', so only rows saved from the FPX request
			// qualify.
			return Constant.mGtffaDb.findAllByWhere(FfgxDb.class, "V_JGID = "+quote(sJgid)+" AND V_ZFBZ = '非直封' AND V_BZ='FPX' ");
		}else{
			return null;
		}
	}
	
	/**
	 * 查询排序分发关系
	 *
	 * @param sJgid
	 * @return
	 */
	public static List<FfgxDb> SelectPxByJgid(String sJgid){
		if(Constant.mGtffaDb.tableIsExist(FfgxDb.class)){
			// Filters on V_BZ 'PX' alone, that is, on rows saved from the second request of
			// updateFfgx.
			return Constant.mGtffaDb.findAllByWhere(FfgxDb.class, "V_JGID = "+quote(sJgid)+" AND V_BZ='PX' ");
		}else{
			return null;
		}
	}

	
	/**
	 * 保存分发关系信息
	 * @param sFfzldm
	 * @param sFfzlmc
	 * @param sZfbz
	 * @param sJsbz
	 * @param sKdbz
	 * @param sJgid
	 * @param sBz
	 */
	public static void saveFfgx(String sFfzldm,String sFfzlmc,String sZfbz,String sJsbz,String sKdbz,String sJgid,String sBz){
		FfgxDb p_FfgxDb=new FfgxDb();
		p_FfgxDb.setFfzldm(sFfzldm);
		p_FfgxDb.setFfzlmc(sFfzlmc);
		p_FfgxDb.setJgid(sJgid);
		// Integer.valueOf throws NumberFormatException when sJsbz or sKdbz is null or not a
		// number; "1" parses, but "" does not.
		p_FfgxDb.setJsbz(Integer.valueOf(sJsbz));
		p_FfgxDb.setKdbz(Integer.valueOf(sKdbz));
		p_FfgxDb.setZfbz(sZfbz);
		p_FfgxDb.setBz(sBz);
		Constant.mGtffaDb.save(p_FfgxDb);
	}
	
	/**
	 * 更新分发关系
	 *
	 * @param sJgid
	 * @return
	 */
	public static int updateFfgx(String sJgid,String sYgbh){
		PubData pubData;
		// The transaction opens before the old rows are deleted. A null reply (-1) or a code other
		// than "0000" (-2) on the first request ends it without a commit, so the old rows stay.
		Constant.mGtffaDb.beginTransaction();
		deleteByJgid(sJgid);
		pubData = Constant.mUipsysClient.sendData("610025",sYgbh+"#|"+sJgid+"#|"+"FPX");
		if (pubData == null) {
			Constant.mGtffaDb.endTransaction();
			return -1;
		} else {
			if (!pubData.GetValue("HV_YDM").equals("0000")) {
				Constant.mGtffaDb.endTransaction();
				return -2;
			} else {
				int nFfgxRow = pubData.GetCollectRow("FFGX");
				for (int i = 0; i < nFfgxRow; i++) {
					saveFfgx(pubData.GetValue("FFGX", i, 0),
							pubData.GetValue("FFGX", i, 1),
							pubData.GetValue("FFGX", i, 2),
							pubData.GetValue("FFGX", i, 3),
							pubData.GetValue("FFGX", i, 4),
							sJgid,"FPX");
				}
			}
		}
		// From here every exit commits. If the PX request fails, the deletion and the FPX rows are
		// kept, and -1 or -2 is still returned.
		pubData = Constant.mUipsysClient.sendData("610025",sYgbh+"#|"+sJgid+"#|"+"PX");
		if (pubData == null) {
			Constant.mGtffaDb.commitTransaction();
			Constant.mGtffaDb.endTransaction();
			return -1;
		} else {
			if (!pubData.GetValue("HV_YDM").equals("0000")) {
				Constant.mGtffaDb.commitTransaction();
				Constant.mGtffaDb.endTransaction();
				return -2;
			} else {
				int nFfgxRow = pubData.GetCollectRow("FFGX");
				// An empty PX reply commits and returns 1 at once, skipping the marker update
				// below.
				if(nFfgxRow == 0){
					Constant.mGtffaDb.commitTransaction();
					Constant.mGtffaDb.endTransaction();
					return 1;
				}
				for (int i = 0; i < nFfgxRow; i++) {
					saveFfgx(pubData.GetValue("FFGX", i, 0),
							pubData.GetValue("FFGX", i, 1),
							pubData.GetValue("FFGX", i, 2),
							pubData.GetValue("FFGX", i, 3),
							pubData.GetValue("FFGX", i, 4),
							sJgid,"PX");
				}
			}
		}
		Constant.mGtffaDb.commitTransaction();
		Constant.mGtffaDb.endTransaction();
		// Reached only when both requests succeed and the PX reply had rows. With DictionDb value
		// "1", today's date as yyyyMMdd is stored under system key FFGX; otherwise FFGXDL is set
		// to "TRUE".
		if(DictionDb.getValue("FFGX").equals("1")){
			Constant.mPubProperty.setSystem("FFGX", StaticFuncs.getDateTime("yyyyMMdd"));
		}else{
			Constant.mPubProperty.setSystem("FFGXDL", "TRUE");
		}
		return 1;
	}

}
