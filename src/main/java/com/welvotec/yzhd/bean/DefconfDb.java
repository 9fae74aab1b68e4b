/*
 * Maps item/value/remark configuration rows to table PDA_T_DEFCONFB and offers static helpers over
 * the shared mGtffaDb handle. The select methods filter rows by V_REMARK, and some also by V_ITEM.
 * getValue reads one value by item and returns "" when nothing is found. setValues picks insert or
 * update from a count query. SaveDefInfo refills the table from a server response, and string
 * arguments go through escapeSql before they are placed in SQL text.
 */
package com.welvotec.yzhd.bean;

import static com.welvotec.yzhd.Constant.mGtffaDb;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.exception.DbException;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.List;

@Table(name = "PDA_T_DEFCONFB")
public class DefconfDb {
	@PrimaryKey(column = "V_ITEM")
	private String item;
	@Property(column = "V_VALUE")
	private String value;
	@Property(column = "V_REMARK")
	private String remark;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/************************* 常用SQL ********************************/

	// 查询揽收计费方式
	public static List<DefconfDb> selectFfdm() {
		// When the table is absent every select helper returns null rather than an empty list, so
		// callers must check for null.
		if (mGtffaDb.tableIsExist(DefconfDb.class)) {
			return mGtffaDb.findAllByWhere(DefconfDb.class,
					" V_REMARK='" + "揽收计费方式" + "' ");
		} else {
			return null;
		}
	}

	// 按备注查询配置项
	public static List<DefconfDb> selectBzxx(String name) {
		if (mGtffaDb.tableIsExist(DefconfDb.class)) {
			return mGtffaDb.findAllByWhere(DefconfDb.class,
					" V_REMARK='" + escapeSql(name) + "' ");
		} else {
			return null;
		}
	}

	// 查询除TP以外的揽收计费方式
	public static List<DefconfDb> selectFfdmByTp() {
		if (mGtffaDb.tableIsExist(DefconfDb.class)) {
			// Uses the same remark filter as selectFfdm but leaves out the row whose item is TP.
			return mGtffaDb.findAllByWhere(DefconfDb.class,
					" V_REMARK='" + "揽收计费方式" + "' and V_ITEM!='TP' ");
		} else {
			return null;
		}
	}

	// 查询揽收计费方式中的XJ项
	public static List<DefconfDb> selectFfdmByTpAndYdzf() {
		if (mGtffaDb.tableIsExist(DefconfDb.class)) {
			return mGtffaDb.findAllByWhere(DefconfDb.class,
					" V_REMARK='" + "揽收计费方式" + "' and V_ITEM = 'XJ' ");
		} else {
			return null;
		}
	}

	// 查询备注为ZJLX的配置项
	public static List<DefconfDb> selectFfdmByZjlx() {
		if (mGtffaDb.tableIsExist(DefconfDb.class)) {
			return mGtffaDb.findAllByWhere(DefconfDb.class,
					" V_REMARK=" + "'ZJLX'" + " ");
		} else {
			return null;
		}
	}

	// 根据参数的名字查询缓存中的数据,然后获取值
	public static String getValue(String item) {
		if (mGtffaDb.tableIsExist(DefconfDb.class)) {
			DbModel mDbModel = mGtffaDb
					.findDbModelBySQL("select V_VALUE from PDA_T_DEFCONFB where V_ITEM='"
							+ escapeSql(item) + "' limit 1");
			// An absent table, no matching row and a null V_VALUE all give "", so callers cannot
			// tell these cases apart.
			if (mDbModel == null)
				return "";
			else {
				String v = mDbModel.getString("V_VALUE");
				if (v == null)
					return "";
				else
					return v;
			}
		} else
			return "";
	}

	// 更新缓存中的数据
	public static void setValues(String item, String values) {
		if (mGtffaDb.tableIsExist(DefconfDb.class)) {
			// The row count decides the write: N_COUNT 0 saves a new row, and any other count
			// updates the existing row by its key.
			DbModel mDbModel = mGtffaDb
					.findDbModelBySQL("select count(1) N_COUNT from PDA_T_DEFCONFB where V_ITEM='"
							+ escapeSql(item) + "' ");
			// Without a result model nothing is written.
			if (mDbModel == null) {
				return;
			} else if (mDbModel.getInt("N_COUNT") == 0) {
				// Only item and value are set, so a row inserted here has no remark and is not
				// found by the remark-based selects.
				DefconfDb defconfdb = new DefconfDb();
				defconfdb.setItem(item);
				defconfdb.setValue(values);
				mGtffaDb.save(defconfdb);
			} else {
				DefconfDb defconfdb = new DefconfDb();
				defconfdb.setItem(item);
				defconfdb.setValue(values);
				mGtffaDb.update(defconfdb);
			}
		} else {
			// With no table yet the row is saved directly, with no count check.
			DefconfDb defconfdb = new DefconfDb();
			defconfdb.setItem(item);
			defconfdb.setValue(values);
			mGtffaDb.save(defconfdb);
		}
	}

	// 联网到服务器上面去获取系统参数
	public static int SaveDefInfo() {
		// Returns -1 when there is no response, -2 when HV_YDM is not "0000", and 1 otherwise.
		PubData out_pubdata = Constant.mUipsysClient.sendData("610204", "");
		if (out_pubdata == null)
			return -1;
		if (!out_pubdata.GetValue("HV_YDM").equals("0000"))
			return -2;
		// 首先从对象里面清除掉之前的数据
		if (mGtffaDb.tableIsExist(DefconfDb.class)) {
			// Clearing happens only after the response has passed both checks, so a failed request
			// leaves the old configuration in place.
			mGtffaDb.clean(DefconfDb.class);
		}
		// 存放到缓存数据库中
		int rownum = out_pubdata.GetCollectRow("COLL");
		for (int i = 0; i < rownum; i++) {
			// 从服务器联网取到的数据,将它写到缓存数据库中去
			DefconfDb defconfdb = new DefconfDb();
			// Columns 0, 1 and 2 of each COLL row map to item, value and remark.
			defconfdb.setItem(out_pubdata.GetValue("COLL", i, 0));
			defconfdb.setValue(out_pubdata.GetValue("COLL", i, 1));
			defconfdb.setRemark(out_pubdata.GetValue("COLL", i, 2));
			try {
				mGtffaDb.save(defconfdb);
			} catch (DbException e) {
				// A failed save is only printed; the loop goes on and the method still returns 1.
				e.printStackTrace();
			}
		}
		return 1;
	}

	// 转义SQL字符串常量中的单引号
	private static String escapeSql(String s) {
		// Doubles each single quote so the value stays inside its SQL literal; for example a'b
		// becomes a''b.
		return s == null ? null : s.replace("'", "''");
	}
}
