/*
 * Keeps a local table of per-customer product subsidy rows and rebuilds it from service 600085.
 * updateSwyjxx fetches the data page by page inside one database transaction, clears the table
 * once the first page succeeds, and stores each returned row through SaveBzxx. SelectBzxxByYwcpdm
 * then reads rows back by product code and customer number. Every call goes through the shared
 * Constant.mGtffaDb handle, and values pasted into WHERE text pass through escapeSql.
 */
package com.welvotec.yzhd.bean;

import android.util.Log;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.exception.DbException;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.List;

@Table(name="PDA_T_LSCPBZB")
public class YjlscpbzDb {
	@PrimaryKey(column = "V_ID")
	private int id;

	@Property(column = "V_KHBH")
	private String khbh;//客户编号
	
	@Property(column = "V_BZMC")
	private String bzmc; //补助名称
	
	@Property(column = "V_YWCPDM")
	private String ywcpdm; //业务产品代码	
	
	@Property(column = "V_BZID")
	private String bzid; //补助ID
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKhbh() {
		return khbh;
	}

	public void setKhbh(String khbh) {
		this.khbh = khbh;
	}

	public String getBzmc() {
		return bzmc;
	}

	public void setBzmc(String bzmc) {
		this.bzmc = bzmc;
	}

	public String getYwcpdm() {
		return ywcpdm;
	}

	public void setYwcpdm(String ywcpdm) {
		this.ywcpdm = ywcpdm;
	}

	public String getBzid() {
		return bzid;
	}

	public void setBzid(String bzid) {
		this.bzid = bzid;
	}

	/**
	 *
	 * @Title: DeleteBzxx  清空数据库
	 *
	 */
	public static void DeleteBzxx(){
		try {
			Constant.mGtffaDb.clean(YjlscpbzDb.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @Title: SelectBzxxByYwcpdm  根据业务产品查询补助信息
	 * @param ywcpdm
	 * @param khbh
	 * @return
	 *
	 */
	public static List<YjlscpbzDb> SelectBzxxByYwcpdm(String ywcpdm,String khbh){
		// Returns null, not an empty list, when the table has never been created, so callers must
		// handle both null and empty results.
		if(!Constant.mGtffaDb.tableIsExist(YjlscpbzDb.class)){
			return null;
		}
		return Constant.mGtffaDb.findAllByWhere(YjlscpbzDb.class, "V_YWCPDM='"+escapeSql(ywcpdm)+"' AND V_KHBH='"+escapeSql(khbh)+"'");
	}
	
	/**
	 *
	 * @Title: SaveBzxx 保存补助信息
	 * @param khbh
	 * @param bzmc
	 * @param ywcpdm
	 * @param bzid
	 *
	 */
	public static void SaveBzxx(String khbh,String bzmc,String ywcpdm,String bzid){
		YjlscpbzDb aobj = new YjlscpbzDb();
		aobj.setKhbh(khbh);
		aobj.setBzmc(bzmc);
		aobj.setYwcpdm(ywcpdm);
		aobj.setBzid(bzid);
		Constant.mGtffaDb.save(aobj);
	}
	
	/**
	 *
	 * @Title: updateSwyjxx  更新补助信息
	 * @return
	 *
	 */
	public static int updateSwyjxx(){
		// The refresh runs in one transaction so the clear and all inserted pages are committed
		// together; each early return ends the transaction without committing it.
		Constant.mGtffaDb.beginTransaction();
		PubData pdata =Constant.mUipsysClient.sendData("600085", "#|"+20+"#|"+1);
		if(pdata==null){
			Log.e("updateSwyjxx", "updateSwyjxx 600085 rest is null");
			Constant.mGtffaDb.endTransaction();
			return -1;
		}else if(!pdata.GetValue("HV_YDM").equals("0000")){
			Log.e("updateSwyjxx", "updateSwyjxx 600085 rest err = "+pdata.GetValue("HV_ERR"));
			Constant.mGtffaDb.endTransaction();
			return -2;
		}else{
			// The table is cleared only after page 1 succeeds, so a null or error reply on the
			// first request leaves the old rows in place.
			DeleteBzxx();//清空数据表
			for(int i=0;i<pdata.GetCollectRow("COOL");i++){
				// COOL columns map as follows: 3 to customer number, 1 to subsidy name, 2 to
				// product code and 0 to subsidy ID.
				SaveBzxx(pdata.GetValue("COOL", i, 3), 
						pdata.GetValue("COOL", i, 1), 
						pdata.GetValue("COOL", i, 2),
						pdata.GetValue("COOL", i, 0));
			}
		}
		Log.d("kkkk", "ssssssssssssssss222222222222");
		int n=2;
		// Paging continues while the previous reply had rows, and the page counter n rises by one
		// each pass. If pages 1 to 3 return rows and page 4 is empty, four requests are sent and
		// the empty page ends the loop.
		while(pdata.GetCollectRow("COOL")>0){
			pdata =Constant.mUipsysClient.sendData("600085", "#|"+20+"#|"+n);
			if(pdata==null){
				Log.e("updateSwyjxx", "updateSwyjxx 600085 rest is null");
				Constant.mGtffaDb.endTransaction();
				return -1;
			}else if(!pdata.GetValue("HV_YDM").equals("0000")){
				Log.e("updateSwyjxx", "updateSwyjxx 600085 rest err = "+pdata.GetValue("HV_ERR"));
				// An error code on a later page stops paging but still commits the rows saved so
				// far; only a null reply skips the commit.
				break;
			}else{
				if(pdata.GetValue("HV_YDM").equals("0000")){
					if(pdata.GetCollectRow("COOL")==0){
						break;
					}
					for(int i=0;i<pdata.GetCollectRow("COOL");i++){
						SaveBzxx(pdata.GetValue("COOL", i, 3),
								pdata.GetValue("COOL", i, 1),
								pdata.GetValue("COOL", i, 2),
								pdata.GetValue("COOL", i, 0));
					}
					Log.d("kkkk", "ssssssssssssssss444444444");
				}
			}
			n=n+1;
		}
		Constant.mGtffaDb.commitTransaction();
		Constant.mGtffaDb.endTransaction();
		// Today's date as yyyyMMdd is stored under SWYJXX only after the commit has been reached.
		Constant.mPubProperty.setSystem("SWYJXX",StaticFuncs.getDateTime("yyyyMMdd"));
		return 1;
	}

	//转义SQL字符串中的单引号
	private static String escapeSql(String value){
		// Doubles single quotes so a'b becomes a''b inside the quoted SQL literal. Null passes
		// through, and string concatenation then writes the text null into the query.
		return value==null?null:value.replace("'", "''");
	}
}
