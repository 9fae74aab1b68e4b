/*
 * Stores rows of PDA_T_FFBCB, each pairing a V_FFBC value with a V_JGID, and refreshes them from
 * request "610049" of Constant.mUipsysClient. updateFfbcByJgid deletes the stored rows of a V_JGID
 * only after a reply with code "0000". It then saves column 0 of each COLL row through saveFfbc.
 * selectFfbcByJgid reads the rows back, or returns null when the table does not exist.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.List;

/**
 * 分发班次表
 */

@Table(name="PDA_T_FFBCB")
public class FfbcDb {

	@PrimaryKey(column="V_ID")
	private int id;
	
	@Property(column="V_JGID")
	private String jgid;
	
	@Property(column="V_FFBC")
	private String ffbc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getJgid() {
		return jgid;
	}

	public void setJgid(String jgid) {
		this.jgid = jgid;
	}

	public String getFfbc() {
		return ffbc;
	}

	public void setFfbc(String ffbc) {
		this.ffbc = ffbc;
	}
	
	/**
	 * 保存分发班次
	 *
	 * @param sFfbc
	 * @param sJgid
	 */
	public static void saveFfbc(String sFfbc,String sJgid){
		FfbcDb p_FfbcDb=new FfbcDb();
		p_FfbcDb.setFfbc(sFfbc);
		p_FfbcDb.setJgid(sJgid);
		Constant.mGtffaDb.save(p_FfbcDb);
	}
	
	/**
	 * 根据机构ID删除班次信息
	 *
	 * @param sJgid
	 */
	public static void deleteByJgid(String sJgid){
		if(Constant.mGtffaDb.tableIsExist(FfbcDb.class)){
			Constant.mGtffaDb.deleteByWhere(FfbcDb.class, " V_JGID="+quote(sJgid));
		}
	}

	private static String quote(String value){
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**
	 * 根据机构ID刷新班次
	 * @param sJgid
	 */
	public static void updateFfbcByJgid(String sJgid){
		// The request also carries the V_SFDM value from Constant.mPubProperty.getYyxt. A null
		// reply or a code other than "0000" returns without touching the stored rows.
		PubData pubData=Constant.mUipsysClient.sendData("610049",sJgid+"#|"+Constant.mPubProperty.getYyxt("V_SFDM")+"#|");
		if(pubData==null){
			return;
		}
		if(!pubData.GetValue("HV_YDM").equals("0000")){
			return;
		}
		//先删除班次
		deleteByJgid(sJgid);
		for (int i = 0; i < pubData.GetCollectRow("COLL"); i++) {
			saveFfbc(pubData.GetValue("COLL",i, 0),sJgid);
		}
	}
	
	/**
	 * 根据机构ID查询分发班次
	 *
	 * @return
	 */
	public static List<FfbcDb> selectFfbcByJgid(String sJgid){ 
		if(Constant.mGtffaDb.tableIsExist(FfbcDb.class)){
			return Constant.mGtffaDb.findAllByWhere(FfbcDb.class, " V_JGID="+quote(sJgid));
		}else{
			return null;
		}
	}
}
