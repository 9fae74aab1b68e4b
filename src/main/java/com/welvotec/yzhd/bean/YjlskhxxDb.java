/*
 * Caches customer-to-product rows locally and rebuilds them from service 600053. updateKhxx
 * fetches pages inside one transaction, clears the table once the first page succeeds, and saves
 * each row via SaveKhxx. SelectCpxx lists product names and codes for a product picker, and
 * SelectKhxxByYwcpdm lists customers for one product code. After committing, updateKhxx records
 * sync state in Constant.mPubProperty, with the key chosen by a DictionDb setting.
 */
package com.welvotec.yzhd.bean;

import android.util.Log;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.exception.DbException;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.ArrayList;
import java.util.List;

@Table(name="PDA_T_LSKHXXB")
public class YjlskhxxDb {
	@PrimaryKey(column = "V_ID")
	private int id;

	@Property(column = "V_KHBH")
	private String khbh;//客户编号
	
	@Property(column = "V_KHMC")
	private String khmc; //客户名称
	
	@Property(column = "V_YWCPDM")
	private String ywcpdm; //业务产品代码
	
	@Property(column = "V_YWCPMC")
	private String ywcpmc; //业务产品名称
	
	
	public YjlskhxxDb(){}
	/**
	 * Builds a product-only instance for SelectCpxx. The customer fields are set to empty strings
	 * rather than left null.
	 */
	public YjlskhxxDb(String ywcpmc,String ywcpdm){
		this.ywcpmc=ywcpmc;
		this.ywcpdm=ywcpdm;
		this.khmc="";
		this.khbh="";
	}
	
	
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

	public String getKhmc() {
		return khmc;
	}

	public void setKhmc(String khmc) {
		this.khmc = khmc;
	}

	public String getYwcpdm() {
		return ywcpdm;
	}

	public void setYwcpdm(String ywcpdm) {
		this.ywcpdm = ywcpdm;
	}

	public String getYwcpmc() {
		return ywcpmc;
	}

	public void setYwcpmc(String ywcpmc) {
		this.ywcpmc = ywcpmc;
	}

	/**
	 *
	 * @Title: DeleteKhxx  清空数据库
	 *
	 */
	public static void DeleteKhxx(){
		try {
			Constant.mGtffaDb.clean(YjlskhxxDb.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 *
	 * @Title: SelectCpxx  查询产品信息
	 * @return   static List<YjlskhxxDb>
	 *
	 */
	public static List<YjlskhxxDb> SelectCpxx(){
		try {
			List<YjlskhxxDb> cplist= new ArrayList<YjlskhxxDb>();
			// GROUP BY V_YWCPMC yields one entry per product name. Any exception, including one
			// from a missing table, returns null instead of an empty list.
			List<DbModel>  result=Constant.mGtffaDb.findDbModelListBySQL("SELECT V_YWCPMC,V_YWCPDM FROM PDA_T_LSKHXXB GROUP BY V_YWCPMC");
			for(int i=0;i<result.size();i++){
				cplist.add(new YjlskhxxDb(result.get(i).getString("V_YWCPMC"),
						result.get(i).getString("V_YWCPDM")));
			}
			return cplist;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 *
	 * @Title: SelectKhxxByYwcpdm  根据业务产品查询客户信息
	 * @param ywcpdm
	 * @return
	 *
	 */
	public static List<YjlskhxxDb> SelectKhxxByYwcpdm(String ywcpdm){
		// Returns null when the table has never been created, which is distinct from an empty
		// match.
		if(!Constant.mGtffaDb.tableIsExist(YjlskhxxDb.class)){
			return null;
		}
		return Constant.mGtffaDb.findAllByWhere(YjlskhxxDb.class, "V_YWCPDM='"+escapeSql(ywcpdm)+"'");
	}
	
	/**
	 *
	 * @Title: SaveKhxx 保存客户信息
	 * @param khbh
	 * @param khmc
	 * @param ywcpdm
	 * @param ywcpmc
	 *
	 */
	public static void SaveKhxx(String khbh,String khmc,String ywcpdm,String ywcpmc){
		YjlskhxxDb aobj = new YjlskhxxDb();
		aobj.setKhbh(khbh);
		aobj.setKhmc(khmc);
		aobj.setYwcpdm(ywcpdm);
		aobj.setYwcpmc(ywcpmc);
		Constant.mGtffaDb.save(aobj);
	}
	
	/**
	 *
	 * @Title: updateKhxx  更新客户信息
	 * @return
	 *
	 */
	public static int updateKhxx(){
		// One transaction spans the clear and all pages. Each early return ends it without
		// reaching the commit.
		Constant.mGtffaDb.beginTransaction();
		PubData pdata =Constant.mUipsysClient.sendData("600053", "#|"+20+"#|"+1);
		if(pdata==null){
			Log.e("Khxx", "UPDATE Khxx  rest is null");
			Constant.mGtffaDb.endTransaction();
			return -1;
		}else if(!pdata.GetValue("HV_YDM").equals("0000")){
			Log.e("Khxx", "PDATE Khxx rest err = "+pdata.GetValue("HV_ERR"));
			Constant.mGtffaDb.endTransaction();
			return -2;
		}else{
			// The table is cleared only after page 1 succeeds, so a failed first request keeps the
			// previous customer rows.
			DeleteKhxx();//清空数据表
			for(int i=0;i<pdata.GetCollectRow("KHXX");i++){
				// KHXX columns 0 to 3 map in order to customer number, customer name, product code
				// and product name.
				SaveKhxx(pdata.GetValue("KHXX", i, 0), pdata.GetValue("KHXX", i, 1), 
						pdata.GetValue("KHXX", i, 2),pdata.GetValue("KHXX", i, 3));
			}
		}
		int n=2;
		// Page n rises by one while the last reply had rows. A null reply mid-way returns -1
		// without committing. An error code or an empty page breaks out and commits the pages
		// saved so far.
		while(pdata.GetCollectRow("KHXX")>0){
			pdata =Constant.mUipsysClient.sendData("600053", "#|"+20+"#|"+n);
			if(pdata==null){
				Log.e("Khxx", "UPDATE Khxx   rest is null PAGE = "+n);
				Constant.mGtffaDb.endTransaction();
				return -1;
			}else if(!pdata.GetValue("HV_YDM").equals("0000")){
				Log.e("Khxx", "PDATE Khxx rest err = "+pdata.GetValue("HV_ERR")+ "PAGE = "+n);
				break;
			}else{
				if(pdata.GetValue("HV_YDM").equals("0000")){
					if(pdata.GetCollectRow("KHXX")==0){
						break;
					}
					for(int i=0;i<pdata.GetCollectRow("KHXX");i++){
						SaveKhxx(pdata.GetValue("KHXX", i, 0), pdata.GetValue("KHXX", i, 1), 
								pdata.GetValue("KHXX", i, 2),pdata.GetValue("KHXX", i, 3));
					}
				}
			}
			n=n+1;
		}
		Constant.mGtffaDb.commitTransaction();
		Constant.mGtffaDb.endTransaction();
		// If the dictionary value SWKHXX is "1", today's yyyyMMdd is stored under SWKHXX;
		// otherwise SWKHXXDL is set to TRUE.
		if(DictionDb.getValue("SWKHXX").equals("1")){
			Constant.mPubProperty.setSystem("SWKHXX",StaticFuncs.getDateTime("yyyyMMdd"));
		}else{
			Constant.mPubProperty.setSystem("SWKHXXDL","TRUE");
		}

		return 1;
	}

	//转义SQL字符串中的单引号
	private static String escapeSql(String value){
		// Doubles single quotes so a'b becomes a''b in the quoted literal. Null passes through and
		// becomes the text null in the query.
		return value==null?null:value.replace("'", "''");
	}
}
