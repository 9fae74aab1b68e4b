/*
 * Maps rows of the local table PDA_T_KHDDXXB to objects through the table, key and column
 * annotations, with static helpers that all work through Constant.mGtffaDb. updateKhxx pulls rows
 * from the server, inserts each through saveKhxx with status "0", and stores a sync time under
 * KHXXTIME for the next call. The four update methods change a row's V_DDBZ by order id. The two
 * readers see only rows with status "0" or "1" for one employee.
 */
package com.welvotec.yzhd.bean;

import android.database.DatabaseUtils;
import android.util.Log;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.List;

@Table(name = "PDA_T_KHDDXXB")
public class KhddxxDb {

	@PrimaryKey(column = "N_SYID")
	private int id;

	@Property(column = "V_DDID")
	private String ddid;

	@Property(column = "V_LXR")
	private String lxr;

	@Property(column = "V_LXDH")
	private String lxdh;

	@Property(column = "V_LXDZ")
	private String lxdz;

	@Property(column = "V_PLWP")
	private String plwp;

	@Property(column = "V_DDBZ")
	private String ddbz;

	@Property(column = "V_DDLX")
	private String ddlx;

	@Property(column = "V_YJZL")
	private String yjzl;

	@Property(column = "V_SJRXM")
	private String sjrxm;

	@Property(column = "V_SJRDH")
	private String sjrdh;

	@Property(column = "V_SJRDZ")
	private String sjrdz;

	@Property(column = "V_EMPID")
	private String empid;

	public String getEmpid() {
		return empid;
	}

	public void setEmpid(String empid) {
		this.empid = empid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDdid() {
		return ddid;
	}

	public void setDdid(String ddid) {
		this.ddid = ddid;
	}

	public String getLxr() {
		return lxr;
	}

	public void setLxr(String lxr) {
		this.lxr = lxr;
	}

	public String getLxdh() {
		return lxdh;
	}

	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}

	public String getLxdz() {
		return lxdz;
	}

	public void setLxdz(String lxdz) {
		this.lxdz = lxdz;
	}

	public String getPlwp() {
		return plwp;
	}

	public void setPlwp(String plwp) {
		this.plwp = plwp;
	}

	public String getDdbz() {
		return ddbz;
	}

	public void setDdbz(String ddbz) {
		this.ddbz = ddbz;
	}

	public String getDdlx() {
		return ddlx;
	}

	public void setDdlx(String ddlx) {
		this.ddlx = ddlx;
	}

	public String getYjzl() {
		return yjzl;
	}

	public void setYjzl(String yjzl) {
		this.yjzl = yjzl;
	}

	public String getSjrxm() {
		return sjrxm;
	}

	public void setSjrxm(String sjrxm) {
		this.sjrxm = sjrxm;
	}

	public String getSjrdh() {
		return sjrdh;
	}

	public void setSjrdh(String sjrdh) {
		this.sjrdh = sjrdh;
	}

	public String getSjrdz() {
		return sjrdz;
	}

	public void setSjrdz(String sjrdz) {
		this.sjrdz = sjrdz;
	}

	// 客户订单信息入BD PDA_T_KHDDXXB表
	public static void saveKhxx(String ddid, String lxr, String lxdh,
			String lxdz, String plwp, String ddlx, String yjzl, String sjrxm,
			String sjrdh, String sjrdz, String empid) {
		KhddxxDb ksx = new KhddxxDb();
		ksx.setDdid(ddid);
		ksx.setLxr(lxr);
		ksx.setLxdz(lxdz);
		ksx.setLxdh(lxdh);
		ksx.setPlwp(plwp);
		ksx.setDdlx(ddlx);
		ksx.setYjzl(yjzl);
		ksx.setSjrxm(sjrxm);
		ksx.setSjrdh(sjrdh);
		ksx.setSjrdz(sjrdz);
		// Every new row starts at "0", so getKhxxInfo returns it and getDbsyNumsByUserId counts it
		// until an update method sets a status other than "1".
		ksx.setDdbz("0");
		ksx.setEmpid(empid);
		Constant.mGtffaDb.save(ksx);

	}

	// 客户订单确认
	public static void updateDdqr(String ddid) {// 0初始 1确认 -1取消订单 2已完成 9无效
		// If the table was never created there is nothing to update, so the method returns without
		// touching the database. The other update methods and both readers use the same guard.
		if (!Constant.mGtffaDb.tableIsExist(KhddxxDb.class)) {
			return;
		}
		KhddxxDb kb = new KhddxxDb();
		kb.setDdid(ddid);
		kb.setDdbz("1");
		// sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so an id
		// A'1 becomes 'A''1'. The where clause matches every row with that V_DDID.
		Constant.mGtffaDb.update(kb, " V_DDID=" + DatabaseUtils.sqlEscapeString(ddid));
	}

	// 客户订单取消
	public static void updateDdqx(String ddid) {// 0初始 1确认 -1取消订单 2已完成 9无效
		if (!Constant.mGtffaDb.tableIsExist(KhddxxDb.class)) {
			return;
		}
		KhddxxDb kb = new KhddxxDb();
		kb.setDdid(ddid);
		kb.setDdbz("-1");
		Constant.mGtffaDb.update(kb, " V_DDID=" + DatabaseUtils.sqlEscapeString(ddid));
	}

	// 客户订单完成
	public static void updateDdwc(String ddid) {// 0初始 1确认 -1取消订单 2已完成 9无效
		if (!Constant.mGtffaDb.tableIsExist(KhddxxDb.class)) {
			return;
		}
		KhddxxDb kb = new KhddxxDb();
		kb.setDdid(ddid);
		kb.setDdbz("2");
		Constant.mGtffaDb.update(kb, " V_DDID=" + DatabaseUtils.sqlEscapeString(ddid));
	}

	// 客户订单无效
	public static void updateDdwx(String ddid) {// 0初始 1确认 -1取消订单 2已完成 9无效
		if (!Constant.mGtffaDb.tableIsExist(KhddxxDb.class)) {
			return;
		}
		KhddxxDb kb = new KhddxxDb();
		kb.setDdid(ddid);
		kb.setDdbz("9");
		Constant.mGtffaDb.update(kb, " V_DDID=" + DatabaseUtils.sqlEscapeString(ddid));
	}

	// 客户信息查询
	public static List<KhddxxDb> getKhxxInfo(String userId) {
		// Returns null, not an empty list, when the table is missing, so callers must check for
		// null before iterating.
		if (!Constant.mGtffaDb.tableIsExist(KhddxxDb.class)) {
			return null;
		}
		return Constant.mGtffaDb.findAllByWhere(KhddxxDb.class,
				"(V_DDBZ = '0' or V_DDBZ = '1') AND V_EMPID=" + DatabaseUtils.sqlEscapeString(userId));
	}

	// 获取信息待办
	public static int getDbsyNumsByUserId(String userId) {
		if (!Constant.mGtffaDb.tableIsExist(KhddxxDb.class)) {
			return 0;
		}
		// Counts the employee's rows with status "0" or "1". For example, rows with statuses 0, 1
		// and 2 give an N_COUNT of 2, which is read back by that alias.
		DbModel db = Constant.mGtffaDb
				.findDbModelBySQL("select count(1) N_COUNT FROM PDA_T_KHDDXXB WHERE (V_DDBZ = '0' or V_DDBZ = '1') AND V_EMPID="
						+ DatabaseUtils.sqlEscapeString(userId));
		if (db == null) {
			return 0;
		}
		return db.getInt("N_COUNT");
	}
	
	//订单信息接口
	public static void updateKhxx(String userId, String bmbh, String anjianzhuangtai) {
		Log.d("KKKK","1111");		String timeLast = "";
		// With no saved sync time, a fixed early timestamp in the same yyyyMMdd HHmmss shape is
		// sent, so the first call asks for everything after it.
		if (Constant.mPubProperty.getSystem("KHXXTIME").length() == 0) {
			timeLast = "19900101 010101";
		} else {
			timeLast = Constant.mPubProperty.getSystem("KHXXTIME");
		}
		// The request joins userId, bmbh, anjianzhuangtai and timeLast with "#|", for example
		// u1#|b2#|0#| followed by the time.
		PubData ROW = Constant.mUipsysClient.sendData("610304", userId + "#|"
				+ bmbh + "#|" + anjianzhuangtai + "#|" + timeLast);
		// On no response, or on a result code other than "0000", the method returns before saving
		// anything or moving KHXXTIME, so the next call requests the same window again.
		if (ROW == null) {
			return;
		}
		if (!ROW.GetValue("HV_YDM").equals("0000")) {
			return;
		}
		int collegeRows = ROW.GetCollectRow("COLL");
		// Columns 0 to 9 of each COLL row are passed by position, so the server's column order
		// must match saveKhxx's parameters. The employee id comes from userId, not from the
		// response.
		for (int i = 0; i < collegeRows; i++) {
			KhddxxDb.saveKhxx(
					ROW.GetValue("COLL", i, 0),
					// id
					ROW.GetValue("COLL", i, 1),// 客户联系人
					ROW.GetValue("COLL", i, 2),// 客户联系方式电话
					ROW.GetValue("COLL", i, 3),// 客户联系地址
					ROW.GetValue("COLL", i, 4),// 平邮物品
					ROW.GetValue("COLL", i, 5),// 订单类型
					ROW.GetValue("COLL", i, 6),// 邮寄种类
					ROW.GetValue("COLL", i, 7),// 收件人
					ROW.GetValue("COLL", i, 8),// 收件人电话
					ROW.GetValue("COLL", i, 9),// 收件人地址
					userId);
		}
		// Saved only after every row is stored, using the device clock in the format that is read
		// back as timeLast on the next call.
		Constant.mPubProperty.setSystem("KHXXTIME",
				StaticFuncs.getDateTime("yyyyMMdd HHmmss"));
	}
}
