package com.welvotec.yzhd.bean;

import android.database.DatabaseUtils;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.yzhd.Constant;

import java.util.List;

/**
 * Card rows grouped by V_CXH. C_BZ is "0" when saved and "1" after updateBzByDbkkh.
 */
@Table(name = "PDA_T_DBKXXB")
public class DbkxxDb 
{
	@PrimaryKey(column = "N_ID")
	private int id;
	@Property(column = "V_CXH")
	private String cxh;
	@Property(column = "V_DBKKH")
	private String dbkkh;//定本卡卡号
	@Property(column = "V_DBKMM")
	private String dbkmm;//定本卡密码
	@Property(column = "V_DBKJE")
	private String dbkje;//定本卡金额
	@Property(column = "V_DBKSYJE")
	private String dbksyje;//定本卡使用金额
	@Property(column = "C_BZ")
	private String bz;//标识
	
	public String getBz() 
	{
		return bz;
	}

	public void setBz(String bz) 
	{
		this.bz = bz;
	}

	public int getId() 
	{
		return id;
	}

	public void setId(int id) 
	{
		this.id = id;
	}

	public String getCxh() 
	{
		return cxh;
	}

	public void setCxh(String cxh) 
	{
		this.cxh = cxh;
	}

	public String getDbkkh() 
	{
		return dbkkh;
	}

	public void setDbkkh(String dbkkh) 
	{
		this.dbkkh = dbkkh;
	}

	public String getDbkmm() 
	{
		return dbkmm;
	}

	public void setDbkmm(String dbkmm) 
	{
		this.dbkmm = dbkmm;
	}
	
	public String getDbkje() 
	{
		return dbkje;
	}

	public void setDbkje(String dbkje) 
	{
		this.dbkje = dbkje;
	}

	public String getDbksyje() 
	{
		return dbksyje;
	}

	public void setDbksyje(String dbksyje) 
	{
		this.dbksyje = dbksyje;
	}
	
	/**
	 * Returns every row for the number, whatever its C_BZ. Returns null when the table does not
	 * exist.
	 */
	public static List<DbkxxDb> selectAllByCxh(String strCxh)
	{
		if (Constant.mGtffaDb.tableIsExist(DbkxxDb.class))
		{
			return Constant.mGtffaDb.findAllByWhere(DbkxxDb.class, " V_CXH=" + DatabaseUtils.sqlEscapeString(strCxh));
		}
		return null;
	}
	
	/**
	 * Only rows still flagged "0" are returned. Returns null when the table does not exist.
	 */
	public static List<DbkxxDb> selectWhxByCxh(String strCxh)
	{
		if (Constant.mGtffaDb.tableIsExist(DbkxxDb.class))
		{
			return Constant.mGtffaDb.findAllByWhere(DbkxxDb.class, " V_CXH=" + DatabaseUtils.sqlEscapeString(strCxh) + " and C_BZ = '0' ");
		}
		return null;
	}
	
	public static void saveDbkxx(String strCxh,String strDbkkh,String strDbkmm,String strDbkje,String strDbksyje)
	{
		DbkxxDb uDbkxxDb = new DbkxxDb();
		uDbkxxDb.setCxh(strCxh);
		uDbkxxDb.setDbkkh(strDbkkh);
		uDbkxxDb.setDbkmm(strDbkmm);
		uDbkxxDb.setDbkje(strDbkje);
		uDbkxxDb.setDbksyje(strDbksyje);
		// New cards always start with flag "0", so they show up in selectWhxByCxh.
		uDbkxxDb.setBz("0");
		Constant.mGtffaDb.save(uDbkxxDb);
	}
	
	/**
	 * Every row with this card number is switched to "1", across all V_CXH values.
	 */
	public static void updateBzByDbkkh(String strDbkkh)
	{
		DbkxxDb uDbkxxDb = new DbkxxDb();
		uDbkxxDb.setDbkkh(strDbkkh);
		uDbkxxDb.setBz("1");
		Constant.mGtffaDb.update(uDbkxxDb, "V_DBKKH = " + DatabaseUtils.sqlEscapeString(strDbkkh));
	}
}
