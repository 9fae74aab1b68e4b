package com.welvotec.yzhd.bean;

import android.database.DatabaseUtils;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.List;

/**
 * Standards cached per unit (V_JGID) and product code (V_YWCPDM).
 */
@Table(name = "PDA_T_BZXX" )
public class BzxxDb {
	@PrimaryKey(column = "id")
	private int id;
	@Property(column = "V_JGID")
	private String jgid;
	@Property(column = "V_YWCPDM")
	private String ywcpdm;
	@Property(column = "V_BZDM")
	private String bzdm;
	@Property(column = "V_BZMC")
	private String bzmc;
	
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
	
	public String getYwcpdm() {
		return ywcpdm;
	}

	public void setYwcpdm(String ywcpdm) {
		this.ywcpdm = ywcpdm;
	}
	
	public String getBzdm() {
		return bzdm;
	}

	public void setBzdm(String bzdm) {
		this.bzdm = bzdm;
	}
	
	public String getBzmc() {
		return bzmc;
	}

	public void setBzmc(String bzmc) {
		this.bzmc = bzmc;
	}
	
	/**
	 * The id is not set here and keeps the int default of 0.
	 */
	private static void saveBzxx(String strJgid,String strYwcpdm,String strBzdm,String strBzmc)
	{
			BzxxDb uBzxxDb =  new BzxxDb();
			uBzxxDb.setBzdm(strBzdm);
			uBzxxDb.setBzmc(strBzmc);
			uBzxxDb.setJgid(strJgid);
			uBzxxDb.setYwcpdm(strYwcpdm);
			Constant.mGtffaDb.save(uBzxxDb);
	}
	
	//根据机构代码和业务产品代码查询标准
	public static List<BzxxDb> selectByJgidAndYwcpdm(String strJgid,String strYwcpdm)
	{
		// Returns null, not an empty list, when the table does not exist, so callers must check
		// for it.
		if (Constant.mGtffaDb.tableIsExist(BzxxDb.class))
		{
			return Constant.mGtffaDb.findAllByWhere(BzxxDb.class, " V_JGID=" + DatabaseUtils.sqlEscapeString(strJgid) + " and V_YWCPDM=" + DatabaseUtils.sqlEscapeString(strYwcpdm));
		}
		else
		{
			return null;
		}
	}

	/**
	 * Deletes all rows for strJgid and then refills them from seven requests, all in one
	 * transaction. A reply whose HV_YDM is not "0000" adds no rows for that code. The deletion
	 * still commits. No reply at all ends the transaction without a commit, so the old rows stay.
	 */
	public static void updateBzxx(String strJgid,String strJgids)
	{
		PubData rest = null;
		
		//先删除原有基础标准数据
		Constant.mGtffaDb.beginTransaction();
		try {
		deleteByJgid(strJgid);
		//先更新投递单位+业务产品代码210200的标准数据
		rest = Constant.mUipsysClient.sendData("610413", "210200#|#|" + strJgids);
		if(rest == null) return;
		if(rest.GetValue("HV_YDM").equals("0000"))
		{
			for(int i=0;i<rest.GetCollectRow("COLL");i++)
			{
				saveBzxx(strJgid,"210200",rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1));
			}
		}
		//先更新投递单位+业务产品代码210300的标准数据
		rest = Constant.mUipsysClient.sendData("610413", "210300#|#|" + strJgids);
		if(rest == null) return;
		if(rest.GetValue("HV_YDM").equals("0000"))
		{
			for(int i=0;i<rest.GetCollectRow("COLL");i++)
			{
				saveBzxx(strJgid,"210300",rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1));
			}
		}
		//先更新投递单位+业务产品代码210400的标准数据
		rest = Constant.mUipsysClient.sendData("610413", "210400#|#|" + strJgids);
		if(rest == null) return;
		if(rest.GetValue("HV_YDM").equals("0000"))
		{
			for(int i=0;i<rest.GetCollectRow("COLL");i++)
			{
				saveBzxx(strJgid,"210400",rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1));
			}
		}
		//先更新投递单位+业务产品代码200200的标准数据
		rest = Constant.mUipsysClient.sendData("610413", "200200#|#|" + strJgids);
		if(rest == null) return;
		if(rest.GetValue("HV_YDM").equals("0000"))
		{
			for(int i=0;i<rest.GetCollectRow("COLL");i++)
			{
				saveBzxx(strJgid,"200200",rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1));
			}
		}
		//先更新投递单位+业务产品代码200300的标准数据
		rest = Constant.mUipsysClient.sendData("610413", "200300#|#|" + strJgids);
		if(rest == null) return;
		if(rest.GetValue("HV_YDM").equals("0000"))
		{
			for(int i=0;i<rest.GetCollectRow("COLL");i++)
			{
				saveBzxx(strJgid,"200300",rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1));
			}
		}
		//先更新投递单位+业务产品代码200400的标准数据
		rest = Constant.mUipsysClient.sendData("610413", "200400#|#|" + strJgids);
		if(rest == null) return;
		if(rest.GetValue("HV_YDM").equals("0000"))
		{
			for(int i=0;i<rest.GetCollectRow("COLL");i++)
			{
				saveBzxx(strJgid,"200400",rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1));
			}
		}
		//再更新106000的标准数据
		rest = Constant.mUipsysClient.sendData("610413", "106000#|#|" + strJgids);
		if(rest == null) return;
		if(rest.GetValue("HV_YDM").equals("0000"))
		{
			for(int i=0;i<rest.GetCollectRow("COLL");i++)
			{
				// Code 106000 is stored as "106", so lookups for it must use "106".
				saveBzxx(strJgid,"106",rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1));
			}
		}
		Constant.mGtffaDb.commitTransaction();
		} finally {
		Constant.mGtffaDb.endTransaction();
		}
	}
	
	private static void deleteByJgid(String strJgid)
	{
		// Does nothing when the table is absent.
		if (Constant.mGtffaDb.tableIsExist(BzxxDb.class))
		{
			Constant.mGtffaDb.deleteByWhere(BzxxDb.class, " V_JGID=" + DatabaseUtils.sqlEscapeString(strJgid));
		}
	}
}
