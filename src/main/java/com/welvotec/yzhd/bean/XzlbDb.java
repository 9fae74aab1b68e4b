/*
 * Keeps a list of channel entries, each a name, type, IP and port, in PDA_T_XZLB. updateXzlb
 * replaces the stored list with the rows of the "610147" reply, and getXzlb reads it back,
 * supplying one default entry built from Constant.mPubProperty when nothing is stored.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @类功能说明： 通道列表实体类
 */
@Table(name = "PDA_T_XZLB")
public class XzlbDb {

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * 自增主键
	 */
	@PrimaryKey(column = "N_ID")
	private int id;

	/**
	 * 名称
	 */
	@Property(column = "V_MC")
	private String mc;//名称

	/**
	 * 类型
	 */
	@Property(column = "V_LX")
	private String lx;//类型

	/**
	 * IP
	 */
	@Property(column = "V_IP")
	private String ip;//IP

	/**
	 * 端口号
	 */
	@Property(column = "V_PORT")
	private String port;//端口号


	public static void updateXzlb() {

		// A null reply leaves the stored list as it is; only reply code HV_YDM "0000" replaces it.
		PubData gPubData = Constant.mUipsysClient.sendData("610147", "");

		if (gPubData == null)
			return;

		if (gPubData.GetValue("HV_YDM").equals("0000")) {

			// 判断表是否存在
			if (Constant.mGtffaDb.tableIsExist(XzlbDb.class)) {
				// 清空库
				Constant.mGtffaDb.clean(XzlbDb.class);

				// 循环插入
				for (int i = 0; i < gPubData.GetCollectRow("COLL"); i++) {
					// Columns 0 to 3 of each COLL row map to mc, lx, ip and port; rows are saved
					// after the clean, so a reply with zero rows leaves an empty table and getXzlb
					// falls back to its default.
					saveDb(gPubData.GetValue("COLL", i, 0), gPubData.GetValue("COLL", i, 1),gPubData.GetValue("COLL", i, 2),gPubData.GetValue("COLL", i, 3));
				}
			}
		}
	}

	/**
	 * 取通道列表，无数据时返回默认通道
	 */
	public static List<XzlbDb> getXzlb() {
		List<XzlbDb> lst = null;
		// 判断主表数据
		if (Constant.mGtffaDb.tableIsExist(XzlbDb.class)) {
			lst = Constant.mGtffaDb.findAll(XzlbDb.class);
		}
		// Covers both a missing and an empty table, so callers always receive at least one entry.
		if(lst == null || lst.size() == 0) {
			lst = new ArrayList<XzlbDb>();
			XzlbDb db = new XzlbDb();
			db.setMc("通道1");
			db.setLx("1");
			db.setIp(Constant.mPubProperty.getSolid("SERVIER_ADDRIP"));
			db.setPort(Constant.mPubProperty.getSolid("SERVIER_PORT"));
			lst.add(db);
		}
		return lst;
	}

	/**
	 * 保存一条通道记录
	 */
	private static void saveDb(String mc, String lx, String ip, String port) {
		XzlbDb db = new XzlbDb();
		db.setIp(ip);
		db.setLx(lx);
		db.setMc(mc);
		db.setPort(port);
		Constant.mGtffaDb.save(db);
	}
}
