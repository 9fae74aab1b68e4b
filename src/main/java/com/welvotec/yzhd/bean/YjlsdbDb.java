/*
 * Stores visit tasks of two types, pending (C_RWLX 1) and done (C_RWLX 2), and syncs them with the
 * server. updateYjplxx calls service 610120 for pending rows and 610122 for done rows and passes
 * each returned row to SavePlInfo. SavePlInfo then replaces or deletes local rows with the same
 * task ID, depending on a flag. UpdateYjlsStatus changes a row's feedback status and mirrors two
 * specific changes onto the row of the other type. The Get methods list or count rows by type,
 * status and update-date range, all through Constant.mGtffaDb with values quoted by escapeSql.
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

import java.util.List;

@Table(name="PDA_T_YJLSDBB")
public class YjlsdbDb {
    @PrimaryKey(column = "V_ID")
	private int id;

    @Property(column = "N_RWID")
	private String rwid;//任务ID
    
    @Property(column = "C_RWLX")
	private String rwlx;//任务类型(1待办，2已办)
    
    @Property(column = "N_CBID")
	private String cbid;//承办ID
    
    @Property(column = "D_CBSJ")
	private String cbsj;//承办时间
    
    @Property(column = "V_LXR")
	private String lxr;//联系人
    
    @Property(column = "V_LXFS")
	private String lxfs;//联系方式
    
    @Property(column = "V_PLDZ")
	private String pldz;//拜访地址
    
    @Property(column = "V_PLWP")
	private String plwp;//拜访物品
    
    @Property(column = "N_DZYHID")
	private String dzyhid;//地址表ID
    
    @Property(column = "D_LDSJ")
	private String ldsj;//拉点时间
    
    @Property(column = "C_FKZT", defaultValue = "0")
	private String fkzt;//反馈状态（0:未反馈；1:预约；2：客户放弃；3：业务无法实现；4：已导业务；5：过单回退，6:做业务反馈）
    
    /**
     * SavePlInfo fills this with the current time in Constant.DATE_FORMAT. The date-range queries
     * below compare it as text.
     */
    @Property(column = "D_GXRQ")
	private String gxrq;//更新日期
    
    @Property(column = "D_YSJSJ")
   	private String ysjsj;//要送件时间
    
    @Property(column = "V_LSH")
   	private String lsh;//承办流水号
    
    public String getYsjsj() {
		return ysjsj;
	}

	public void setYsjsj(String ysjsj) {
		this.ysjsj = ysjsj;
	}

	public String getLsh() {
		return lsh;
	}

	public void setLsh(String lsh) {
		this.lsh = lsh;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRwid() {
		return rwid;
	}

	public void setRwid(String rwid) {
		this.rwid = rwid;
	}

	public String getRwlx() {
		return rwlx;
	}

	public void setRwlx(String rwlx) {
		this.rwlx = rwlx;
	}

	public String getCbid() {
		return cbid;
	}

	public void setCbid(String cbid) {
		this.cbid = cbid;
	}

	public String getDzyhid() {
		return dzyhid;
	}

	public void setDzyhid(String dzyhid) {
		this.dzyhid = dzyhid;
	}

	public String getCbsj() {
		return cbsj;
	}

	public void setCbsj(String cbsj) {
		this.cbsj = cbsj;
	}

	public String getLxr() {
		return lxr;
	}

	public void setLxr(String lxr) {
		this.lxr = lxr;
	}

	public String getLxfs() {
		return lxfs;
	}

	public void setLxfs(String lxfs) {
		this.lxfs = lxfs;
	}

	public String getPldz() {
		return pldz;
	}

	public void setPldz(String pldz) {
		this.pldz = pldz;
	}

	public String getPlwp() {
		return plwp;
	}

	public void setPlwp(String plwp) {
		this.plwp = plwp;
	}

	public String getLdsj() {
		return ldsj;
	}

	public void setLdsj(String ldsj) {
		this.ldsj = ldsj;
	}

	public String getFkzt() {
		return fkzt;
	}

	public void setFkzt(String fkzt) {
		this.fkzt = fkzt;
	}

	public String getGxrq() {
		return gxrq;
	}

	public void setGxrq(String gxrq) {
		this.gxrq = gxrq;
	}

	public YjlsdbDb(){}
	/**
	 *
	 * @Title: SavePlInfo 保存拉点拜访信息
	 * @return
	 *
	 */
	public static int SavePlInfo(String rwid,String rwlx,String cbid,
			String cbsj,String lxr,String lxfs,String pldz,String plwp,String ldsj,String dzyhid,String flag,String ysjsj,String lsh){
		YjlsdbDb aobj = new YjlsdbDb();
		aobj.setRwid(rwid);
		aobj.setRwlx(rwlx);
		aobj.setCbid(cbid);
		aobj.setDzyhid(dzyhid);
		aobj.setCbsj(cbsj);
		aobj.setLxr(lxr);
		aobj.setLxfs(lxfs);
		aobj.setPldz(pldz);
		aobj.setPlwp(plwp);
		aobj.setLdsj(ldsj);
		aobj.setYsjsj(ysjsj);
		aobj.setLsh(lsh);
		// The update date is always set to the moment of saving and is never taken from the server
		// row.
		aobj.setGxrq(StaticFuncs.getDateTime(Constant.DATE_FORMAT));
		int type = -1;
		boolean rwIsExist = false;
		if(Constant.mGtffaDb.tableIsExist(YjlsdbDb.class)){
			// The count runs before any delete, so the result reports whether the task ID already
			// existed across both types. For example, an existing done row plus an incoming
			// pending row for the same ID gives 1.
			DbModel db=Constant.mGtffaDb.findDbModelBySQL("select COUNT(*) N_COUNT from PDA_T_YJLSDBB WHERE N_RWID='"+escapeSql(rwid)+"'");
			if(db.getInt("N_COUNT")>0){
				rwIsExist = true;
			}else{
				rwIsExist = false;
			}
		}
		// Flag 2 deletes rows with the same task ID and type (only when the type is 1 or 2) and
		// then inserts the new row. Re-sending a task therefore replaces the earlier row instead
		// of adding a duplicate.
		if(flag.equals("2")){
			try {
				if(rwlx.equals("1")){
					Constant.mGtffaDb.deleteByWhere(YjlsdbDb.class, "N_RWID='"+escapeSql(rwid)+"' AND C_RWLX='"+escapeSql(rwlx)+"'");
				}else if(rwlx.equals("2")){
					Constant.mGtffaDb.deleteByWhere(YjlsdbDb.class, "N_RWID='"+escapeSql(rwid)+"' AND C_RWLX='"+escapeSql(rwlx)+"'");
				}
				Constant.mGtffaDb.save(aobj);
			} catch (DbException e) {
				Log.e("MMM", "Err="+e.toString());
				e.printStackTrace();
				return type;
			}
		}else if(flag.equals("3")|| !StaticFuncs.isStrNotEmpty(flag)){
			try {
				if(rwlx.equals("1")){
					Constant.mGtffaDb.deleteByWhere(YjlsdbDb.class, "N_RWID='"+escapeSql(rwid)+"'");
				}	
			} catch (DbException e) {
				Log.e("MMM", "Err="+e.toString());
				e.printStackTrace();
				return type;
			}
		}
		// Returns 1 if the task ID existed beforehand and 0 if it did not, including when the
		// table is missing. It returns -1 only when a delete or save throws.
		return rwIsExist?1:0;
	}
	
	/**
	 * 获取拉点拜访信息
	 * @param lbm 拉点拜访类型
	 * @return
	 */
	public static List<DbModel> GetPlinfo(int lbm){
		if(!Constant.mGtffaDb.tableIsExist(YjlsdbDb.class)){
			return null;
		}
		// For lbm 1, lists pending rows with status 0 or 4 whose D_YSJSJ is not earlier than the
		// current time formatted with DATE_FORMAT. The comparison is between strings.
		if(lbm == 1){
			return Constant.mGtffaDb.findDbModelListBySQL("select * from PDA_T_YJLSDBB WHERE C_RWLX = '1' AND (C_FKZT = '0' OR C_FKZT = '4') " +
					"AND D_YSJSJ>='"+StaticFuncs.getDateTime(Constant.DATE_FORMAT)+"'");
		}else if(lbm == 2){
			// For lbm 2, lists done rows with status 0, 2, 3 or 4. Any other lbm gives null.
			return Constant.mGtffaDb.findDbModelListBySQL("select * from PDA_T_YJLSDBB WHERE C_RWLX = '2' AND (C_FKZT = '0' OR C_FKZT = '2' OR C_FKZT = '3' OR C_FKZT = '4')");
		}else{
			return null;
		}
	}
	/**
	 * 统计反馈状态为0、2、3、4的记录数量
	 * @return
	 */
	public static int getDbsyNumsByMode(){
		if(!Constant.mGtffaDb.tableIsExist(YjlsdbDb.class)){
			return 0;
		}
		// The count spans both task types, since no C_RWLX filter is applied.
		return Constant.mGtffaDb.findDbModelBySQL("select COUNT(*) N_COUNT from PDA_T_YJLSDBB WHERE (C_FKZT = '0' OR C_FKZT = '2' OR C_FKZT = '3' OR C_FKZT = '4')").getInt("N_COUNT");
	}
	/**
	 *
	 * @Title: GetPlinfoByRq  获取拉点拜访信息
	 * @param lbm  类别码
	 *
	 */
	public static List<DbModel> GetPlinfoByRq(int lbm,String qsrq,String zzrq){
		if(!Constant.mGtffaDb.tableIsExist(YjlsdbDb.class)){
			return null;
		}
		if(lbm == 1){
			// Both bounds are inclusive and are compared as text against D_GXRQ, so qsrq and zzrq
			// must use the same format as DATE_FORMAT.
			return Constant.mGtffaDb.findDbModelListBySQL("select * from PDA_T_YJLSDBB WHERE C_RWLX = '1' AND D_GXRQ>='"+escapeSql(qsrq)+"' AND D_GXRQ<='"+escapeSql(zzrq)+"'");
		}else if(lbm == 2){
			return Constant.mGtffaDb.findDbModelListBySQL("select * from PDA_T_YJLSDBB WHERE C_RWLX = '2' AND D_GXRQ>='"+escapeSql(qsrq)+"' AND D_GXRQ<='"+escapeSql(zzrq)+"'");
		}else{
			return null;
		}
	}

	/**
	 * Sets C_FKZT on rows matching the task ID and type. A DbException is only printed, so callers
	 * get no sign of failure.
	 */
	public static void UpdateYjlsStatus(String rwid,String fkzt,String rwlx){
		YjlsdbDb yjlsdbDb = new YjlsdbDb();
		yjlsdbDb.setFkzt(fkzt);
		try {
			Constant.mGtffaDb.update(yjlsdbDb, "N_RWID='"+escapeSql(rwid)+"' AND C_RWLX='"+escapeSql(rwlx)+"'");
			// Two transitions are paired. A pending task set to 5 sets its done rows to 1, and a
			// done task set to 1 sets its pending rows to 5. Any other combination updates only
			// the matching rows.
			if(rwlx.equals("1") && fkzt.equals("5")){//待办过单回退
				yjlsdbDb.setFkzt("1");
				Constant.mGtffaDb.update(yjlsdbDb, "N_RWID='"+escapeSql(rwid)+"' AND C_RWLX='2'");
			}else if(rwlx.equals("2") && fkzt.equals("1")){//已办做业务反馈
				yjlsdbDb.setFkzt("5");
				Constant.mGtffaDb.update(yjlsdbDb, "N_RWID='"+escapeSql(rwid)+"' AND C_RWLX='1'");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Counts rows of type lx whose D_GXRQ falls within qsrq to zzrq inclusive. Returns 0 when the
	 * table is missing.
	 */
	public static int GetMaxCountByDate(String qsrq,String zzrq,String lx){
		if(!Constant.mGtffaDb.tableIsExist(YjlsdbDb.class)){
			return 0;
		}
		return Constant.mGtffaDb.findDbModelBySQL("SELECT COUNT(*) N_COUNT FROM PDA_T_YJLSDBB WHERE C_RWLX='"+escapeSql(lx)+"' AND D_GXRQ>='"+escapeSql(qsrq)+"' AND D_GXRQ<='"+escapeSql(zzrq)+"'").getInt("N_COUNT");
	}
	/**
	 * Same count as above, narrowed to a single feedback status fkzt.
	 */
	public static int GetMinCountByDate(String qsrq,String zzrq,String lx,String fkzt){
		if(!Constant.mGtffaDb.tableIsExist(YjlsdbDb.class)){
			return 0;
		}
		return Constant.mGtffaDb.findDbModelBySQL("SELECT COUNT(*) N_COUNT FROM PDA_T_YJLSDBB WHERE C_FKZT='"+escapeSql(fkzt)+"' AND C_RWLX='"+escapeSql(lx)+"' AND D_GXRQ>='"+escapeSql(qsrq)+"' AND D_GXRQ<='"+escapeSql(zzrq)+"'").getInt("N_COUNT");
	}
	/**
	 *
	 * @Title: updateYjplxx  更新拉点拜访信息
	 * @param json
	 *
	 */
	public static int updateYjplxx(String json){
		// A failed pending request is only logged, and the method still goes on to the done
		// request. The return value reflects only 610122.
		PubData pdata =Constant.mUipsysClient.sendData("610120", json);
		if(pdata==null){
			Log.e("updateYjplxx", "updateYjplxx 610120  rest is null");
		}else if(!pdata.GetValue("HV_YDM").equals("0000")){
			Log.e("updateYjplxx", "updateYjplxx 610120 rest err = "+pdata.GetValue("HV_ERR"));
		}else if(pdata.GetValue("COLL", 0, 0).equals("00")){
		}else if(pdata.GetValue("HV_YDM").equals("0000")){
			int num=pdata.GetCollectRow("COLL");
			// Column 0 gives the task ID. Columns 1 to 9 fill lxr, lxfs, pldz, plwp, ldsj, dzyhid,
			// flag, ysjsj and lsh in that order. The handler ID and handler time are left empty.
			for(int i=0;i<num;i++){
				//保存未办信息
				SavePlInfo(pdata.GetValue("COLL", i, 0), "1", "", "",
						pdata.GetValue("COLL", i, 1), pdata.GetValue("COLL", i, 2), 
						pdata.GetValue("COLL", i, 3), pdata.GetValue("COLL", i, 4),
						pdata.GetValue("COLL", i, 5), pdata.GetValue("COLL", i, 6), 
						pdata.GetValue("COLL", i, 7), pdata.GetValue("COLL", i, 8),pdata.GetValue("COLL", i, 9));
			}
		}
		PubData pdatayip =Constant.mUipsysClient.sendData("610122", json);
		if(pdatayip==null){
			Log.e("updateYjplxx", "updateYjplxx 610122  rest is null");
			// A null reply returns -1, an error code returns -2, and "00" in the first cell
			// returns 0 with nothing saved.
			return -1;
		}else if(!pdatayip.GetValue("HV_YDM").equals("0000")){
			Log.e("updateYjplxx", "updateYjplxx 610122 rest err = "+pdatayip.GetValue("HV_ERR"));
			return -2;
		}else if(pdatayip.GetValue("COLL", 0, 0).equals("00")){
			return 0;
		}else{
			int num2=pdatayip.GetCollectRow("COLL");
			// Done rows map column 0 to handler ID, 1 to handler time and 2 to task ID. Columns 3
			// to 8 fill lxr through dzyhid, and column 9 fills lsh. The flag is fixed at 2 so each
			// row replaces the earlier done row for that task.
			for(int i=0;i<num2;i++){
				//保存已办信息
				SavePlInfo(pdatayip.GetValue("COLL", i, 2), "2", pdatayip.GetValue("COLL", i, 0),
						pdatayip.GetValue("COLL", i, 1), pdatayip.GetValue("COLL", i, 3),
						pdatayip.GetValue("COLL", i, 4), pdatayip.GetValue("COLL", i, 5),
						pdatayip.GetValue("COLL", i, 6), pdatayip.GetValue("COLL", i, 7), 
						pdatayip.GetValue("COLL", i, 8),"2","", pdatayip.GetValue("COLL", i, 9));
			}
		}
		return 1;
	}

	//转义SQL字符串中的单引号
	private static String escapeSql(String value){
		// Doubles single quotes so a'b becomes a''b inside the quoted literal. Null passes through
		// and appears as the text null in the WHERE clause.
		return value==null?null:value.replace("'", "''");
	}
}
