/*
 * Stores named values in PDA_T_UPDATEITEM, one row per item name: saveUpdateValue replaces the row
 * for a name and getUpdateValue reads it back as an int, falling back to 0.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

/**
 *
 * @类功能说明： 更新标记实体类
 */
@Table(name = "PDA_T_UPDATEITEM")
public class UpdateItemDb {

	/**
	 * 自增主键
	 */
	@PrimaryKey(column = "N_ID")
	private int id;
	/**
	 * 更新项
	 */
	@Property(column = "V_UPDATEITEM")
	private String updateitem;
	/**
	 * 更新值
	 */
	@Property(column = "V_UPDATEVALUE")
	private String updatevalue;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUpdateitem() {
		return updateitem;
	}

	public void setUpdateitem(String updateitem) {
		this.updateitem = updateitem;
	}

	public String getUpdatevalue() {
		return updatevalue;
	}

	public void setUpdatevalue(String updatevalue) {
		this.updatevalue = updatevalue;
	}

	// 转义单引号，防止SQL注入
	private static String escapeSql(String value) {
		// Doubles single quotes so a name like it's stays one literal, it''s; null passes through
		// as null.
		return value == null ? null : value.replace("'", "''");
	}

	// 取更新项的值，无记录或出错时返回0
	public static int getUpdateValue(String updateItem) {
		int value = 0;
		try {
			// A missing table, no matching row, or any exception while reading all leave value at
			// 0, so callers cannot tell a stored 0 from nothing stored.
			if (Constant.mGtffaDb.tableIsExist(UpdateItemDb.class)) {
				DbModel updateItemDbModel = Constant.mGtffaDb
						.findDbModelBySQL("select V_UPDATEVALUE from PDA_T_UPDATEITEM where V_UPDATEITEM='"
								+ escapeSql(updateItem) + "'");
				if (updateItemDbModel != null) {
					value = updateItemDbModel.getInt("V_UPDATEVALUE");
				}
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * The value is stored as text, while getUpdateValue reads it back through getInt.
	 */
	public static void saveUpdateValue(String itemName, String updatevalue) {
		// Any existing row for itemName is removed before saving, so getUpdateValue reads the
		// newly saved row.
		Constant.mGtffaDb.deleteByWhere(UpdateItemDb.class, "V_UPDATEITEM='" + escapeSql(itemName) + "'");
		UpdateItemDb updateItemDb = new UpdateItemDb();
		updateItemDb.setUpdateitem(itemName);
		updateItemDb.setUpdatevalue(updatevalue);
		Constant.mGtffaDb.save(updateItemDb);
	}
}
