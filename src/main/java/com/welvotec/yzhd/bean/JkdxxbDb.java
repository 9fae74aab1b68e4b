/*
 * Keeps a local SQLite copy of the payment-point records for one team number and employee,
 * rebuilding it from a remote service at most once per day. UpdataJkdxx drives the refresh: it
 * checks the stored update date through IsUpdata, opens a transaction on Constant.mGtffaDb,
 * requests rows in repeated batches, clears the table after the first good reply, and stores each
 * row through SaveJkdxx, which updates or inserts by V_DZTM. The other static methods read that
 * table by team and employee, by V_DZTM, or by a small box around a longitude and latitude. Every
 * query first checks that the table exists.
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

/**
 *  缴款点信息表数据对象
 *
 */
@Table(name = "PDA_T_JKDXXB")
public class JkdxxbDb {

    /**
     * Primary key column. SaveJkdxx never sets it, so rows are found and updated by V_DZTM rather
     * than by id.
     */
    @PrimaryKey(column = "id")
    private int id;
    /** 单子条码 */
    @Property(column = "V_DZTM")
    private String dztm;
    /** 单子名称 */
    @Property(column = "V_DZMC")
    private String dzmc;
    /** 条码简码 */
    @Property(column = "V_TMJM")
    private String tmjm;
    /** 缴款点名称 */
    @Property(column = "C_JKDMC")
    private String jkdmc;
    /** 缴款点类型 */
    @Property(column = "C_JKDLX")
    private String jkdlx;
    @Property(column = "N_TDD")
    private String tdd;
    /**  经度 */
    @Property(column = "N_GPSDJDS")
    private String jd;
    /**  纬度 */
    @Property(column = "N_GPSBWDS")
    private String wd;
    @Property(column = "V_TDJH")
    private String tdjh;
    /**  员工编号 */
    @Property(column = "V_YGBH")
    private String ygbh;
    /**  更新日期 */
    @Property(column = "D_GXRQ")
    private String gxrq;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDztm() {
        return dztm;
    }

    public void setDztm(String dztm) {
        this.dztm = dztm;
    }

    public String getDzmc() {
        return dzmc;
    }

    public void setDzmc(String dzmc) {
        this.dzmc = dzmc;
    }

    public String getTmjm() {
        return tmjm;
    }

    public void setTmjm(String tmjm) {
        this.tmjm = tmjm;
    }

    public String getJkdmc() {
        return jkdmc;
    }

    public void setJkdmc(String jkdmc) {
        this.jkdmc = jkdmc;
    }

    public String getJkdlx() {
        return jkdlx;
    }

    public void setJkdlx(String jkdlx) {
        this.jkdlx = jkdlx;
    }

    public String getTdd() {
        return tdd;
    }

    public void setTdd(String tdd) {
        this.tdd = tdd;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getTdjh() {
        return tdjh;
    }

    public void setTdjh(String tdjh) {
        this.tdjh = tdjh;
    }

    public String getYgbh() {
        return ygbh;
    }

    public void setYgbh(String ygbh) {
        this.ygbh = ygbh;
    }

    public String getGxrq() {
        return gxrq;
    }

    public void setGxrq(String gxrq) {
        this.gxrq = gxrq;
    }

    /**
     * Quotes a value as an SQL string literal and doubles any quotes inside it, so O'Neil becomes
     * 'O''Neil'. A null argument goes through String.valueOf(Object) and becomes the text 'null'.
     */
    private static String sqlValue(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Empties the whole table, not just the rows for one team and employee. It does nothing if the
     * table has not been created.
     */
    public static void deletejkdxx() {
        if (Constant.mGtffaDb.tableIsExist(JkdxxbDb.class)) {
            Constant.mGtffaDb.clean(JkdxxbDb.class); //删除所有记录内容
        }
    }

    /**
     * Returns null when the table does not exist. Otherwise it returns whatever findAllByWhere
     * gives for rows matching both values exactly.
     */
    public static List<JkdxxbDb> SelectByJgbh(String tdjh, String ygbh) {
        //按团队机号和员工编号查询JkdxxbDb数据库表的记录
        if (Constant.mGtffaDb.tableIsExist(JkdxxbDb.class)) {
            return Constant.mGtffaDb.findAllByWhere(JkdxxbDb.class,
                    "V_TDJH = " + sqlValue(tdjh) + " AND V_YGBH = " + sqlValue(ygbh));
        }
        return null;

    }

    /**
     * 根据单子条码查询JkdxxbDb数据库表的缴款点信息
     * @param dztm
     * @return
     */
    public static List<JkdxxbDb> SelectByDztm(String dztm) {
        if (Constant.mGtffaDb.tableIsExist(JkdxxbDb.class)) {
            // A count query runs first, so callers get null both when the table is missing and
            // when no row has this V_DZTM, never a fetched empty list.
            DbModel db = Constant.mGtffaDb.findDbModelBySQL(
                    "select count(1) N_COUNT FROM PDA_T_JKDXXB WHERE V_DZTM=" + sqlValue(dztm));
            if (db==null){ // 查询没有记录，则返回null
                return null;
            }
            if (db.getInt("N_COUNT") == 0) { // 查询没有记录，则返回null
                return null;
            } else {
                return Constant.mGtffaDb.findAllByWhere(JkdxxbDb.class," V_DZTM="+sqlValue(dztm));
            }
        } else {
            return null;
        }
    }

    /**
     * jd and wd must parse as floats, or Float.parseFloat throws before any query runs. The result
     * is raw DbModel rows rather than JkdxxbDb objects.
     */
    public static List<DbModel> SelectJkdByJgbh(String tdjh, String ygbh, String jd, String wd) {
        if (Constant.mGtffaDb.tableIsExist(JkdxxbDb.class)) {
            // Each bound is the value shifted by 50 in units of 0.00001, which is ±0.0005. For jd
            // "120.12345": 12012345 + 50 = 12012395, divided by 100000 gives about 120.12395 as
            // the upper bound and 120.12295 as the lower. The float arithmetic can shift the last
            // digits.
            String jd_max = String.valueOf((Float.parseFloat(jd) * 100000 + 50) / 100000);
            String jd_min = String.valueOf((Float.parseFloat(jd) * 100000 - 50) / 100000);
            String wd_max = String.valueOf((Float.parseFloat(wd) * 100000 + 50) / 100000);
            String wd_min = String.valueOf((Float.parseFloat(wd) * 100000 - 50) / 100000);
            String sql = " SELECT * FROM PDA_T_JKDXXB WHERE V_TDJH = " + sqlValue(tdjh) + " AND V_YGBH = "
                    + sqlValue(ygbh);
            // The bounds go in as quoted text literals and use strict > and <, so a point exactly
            // on an edge is excluded.
            sql = sql + " AND N_GPSDJDS > '" + jd_min + "'";
            sql = sql + " AND N_GPSDJDS < '" + jd_max + "'";
            sql = sql + " AND N_GPSBWDS > '" + wd_min + "'";
            sql = sql + " AND N_GPSBWDS < '" + wd_max + "'";
            //按经纬度范围查询JkdxxbDb数据库表中的记录
            return Constant.mGtffaDb.findDbModelListBySQL(sql);
        } else {
            return null;
        }
    }

    /**
     * Is true only when a row for this team and employee exists and its D_GXRQ equals today's date
     * as a yyyyMMdd string. A missing table or no returned row gives false.
     */
    public static boolean IsUpdata(String tdjh, String ygbh) {
        if (Constant.mGtffaDb.tableIsExist(JkdxxbDb.class)) {
            DbModel db = Constant.mGtffaDb.findDbModelBySQL(
                    "SELECT D_GXRQ FROM PDA_T_JKDXXB WHERE V_TDJH = "
                            + sqlValue(tdjh) + " AND V_YGBH = " + sqlValue(ygbh));
            if (db == null) {
                return false;
            }

            // Only the D_GXRQ of the single row that findDbModelBySQL returns is compared.
            // SaveJkdxx stamps every row with the day it was written.
            if (db.getString("D_GXRQ").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
                return true; // 已经更新
            }
        }
        return false;
    }

    /**
     * Is true when at least one row has this V_DZTM. A missing table gives false.
     */
    public static boolean JkdIsExist(String dztm) {
        if (Constant.mGtffaDb.tableIsExist(JkdxxbDb.class)) {
            DbModel db = Constant.mGtffaDb
                    .findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_JKDXXB WHERE V_DZTM="
                            + sqlValue(dztm));
            if (db.getInt("N_COUNT") == 0) // 否则返回 true
            {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Inserts or updates keyed on V_DZTM. If rows with this dztm already exist they are
     * overwritten with the new values, so a duplicate dztm in one batch keeps the last one
     * received. Both paths stamp D_GXRQ with today's yyyyMMdd date, which IsUpdata later reads.
     */
    public static void SaveJkdxx(String tdjh, String ygbh, String dztm,
                                 String tmjm, String dzmc, String jkdmc,String jkdlx,
                                 String tdd,String jd, String wd) {
        if (JkdIsExist(dztm)) //存在修改
        {
            JkdxxbDb dao = new JkdxxbDb();
            dao.setTdjh(tdjh);
            dao.setYgbh(ygbh);
            dao.setDztm(dztm);
            dao.setTmjm(tmjm);
            dao.setDzmc(dzmc);
            dao.setJkdmc(jkdmc);
            dao.setJkdlx(jkdlx);
            dao.setTdd(tdd);
            dao.setJd(jd);
            dao.setWd(wd);
            dao.setGxrq(StaticFuncs.getDateTime("yyyyMMdd"));

            // The where clause updates every row with this V_DZTM, not a single row by id.
            Constant.mGtffaDb.update(dao,
                    "V_DZTM = " + sqlValue(dztm));
        }
        else
        {
            JkdxxbDb dao = new JkdxxbDb();

            dao.setTdjh(tdjh);
            dao.setYgbh(ygbh);
            dao.setDztm(dztm);
            dao.setTmjm(tmjm);
            dao.setDzmc(dzmc);
            dao.setJkdmc(jkdmc);
            dao.setJkdlx(jkdlx);
            dao.setTdd(tdd);
            dao.setJd(jd);
            dao.setWd(wd);
            dao.setGxrq(StaticFuncs.getDateTime("yyyyMMdd"));
            // New rows are saved with id left at 0, and key generation is left to the save call.
            Constant.mGtffaDb.save(dao); //保存数据

        }
    }

    /**
     *获取当日缴款点信息
     * @return
     */
    public static boolean UpdataJkdxx(String tdjh, String ygbh) {
        // Returns false without any network call when today's data is already stored. Note that
        // the tdjh and ygbh arguments are used only for this check. The requests and saved rows
        // use V_TDJH and V_YGBH from Constant.mPubProperty.
        if (IsUpdata(tdjh, ygbh)) {
            return false; //已经更新
        }
        PubData retData = null;
        // Everything from the delete to the last save runs in one transaction. Paths that end it
        // without commitTransaction leave those changes uncommitted.
        Constant.mGtffaDb.beginTransaction();//开启数据库事务
        // Request fields are joined with "#|": team number, employee number, a request counter
        // starting at 1, and a fixed 30.
        retData = Constant.mUipsysClient.sendData("600131", Constant.mPubProperty
                .getTdxt("V_TDJH") + "#|" + Constant.mPubProperty.getTdxt("V_YGBH")
                + "#|1#|30");
        // 数据获取失败
        if (retData == null) {
            // No reply on the first request: the transaction ends without a commit and the stored
            // rows are kept.
            Constant.mGtffaDb.endTransaction();
            return false;
        }
        // 第一次，删除已有数据
        if (!retData.GetValue("HV_YDM").equals("0000")) {
            Log.d("KKKK", "updateZtwdxx 600131 rest err = "
                    + retData.GetValue("HV_ERR"));
            Constant.mGtffaDb.endTransaction();
            return false;
        } else {
            // The old rows are cleared only after a successful first reply, so a failed fetch
            // never leaves the table empty.
            deletejkdxx(); //获取数据后再删除数据

            // Each COLL row supplies columns 0 to 7 in the order dztm, tmjm, dzmc, jkdmc, jkdlx,
            // tdd, jd, wd.
            for (int i = 0; i < retData.GetCollectRow("COLL"); i++) {
                SaveJkdxx(Constant.mPubProperty.getTdxt("V_TDJH"),
                        Constant.mPubProperty.getTdxt("V_YGBH"),
                        retData.GetValue("COLL", i, 0),
                        retData.GetValue("COLL", i, 1),
                        retData.GetValue("COLL", i, 2),
                        retData.GetValue("COLL", i, 3),
                        retData.GetValue("COLL", i, 4),
                        retData.GetValue("COLL", i, 5),
                        retData.GetValue("COLL", i, 6),
                        retData.GetValue("COLL", i, 7));
            }
        }

        // Follow-up requests continue the counter from 2.
        int i = 2; //继续获取
        
        // The loop runs while the previous reply had rows. A first reply with zero rows skips it
        // and commits right away, leaving the table empty.
        while (retData.GetCollectRow("COLL") > 0) {

            retData = Constant.mUipsysClient.sendData("600131",
                    Constant.mPubProperty.getTdxt("V_TDJH") + "#|"
                            + Constant.mPubProperty.getTdxt("V_YGBH") + "#|"
                            + i + "#|30");
            // A missing reply on a later request abandons the whole transaction, including the
            // delete and all earlier saves, and returns false.
            if (retData == null) {
                Constant.mGtffaDb.endTransaction();
                return false;
            }
            // 数据获取失败，不再往下执行，直接跳出
            if (!retData.GetValue("HV_YDM").equals("0000")) {
                Log.d("KKKK", "updateZtwdxx 600131 rest err = "
                        + retData.GetValue("HV_ERR"));
                // An error code on a later request stops fetching but still falls through to the
                // commit. Rows saved so far are kept, and the method returns true.
                break;
            } else {
                if (retData.GetValue("HV_YDM").equals("0000")) {
                    // An empty successful reply ends the loop. This is the normal way the fetch
                    // stops.
                    if (retData.GetCollectRow("COLL") == 0) {
                        break;
                    }
                    for (int i1 = 0; i1 < retData.GetCollectRow("COLL"); i1++) {
                        SaveJkdxx(Constant.mPubProperty.getTdxt("V_TDJH"),
                                Constant.mPubProperty.getTdxt("V_YGBH"),
                                retData.GetValue("COLL", i1, 0),
                                retData.GetValue("COLL", i1, 1),
                                retData.GetValue("COLL", i1, 2),
                                retData.GetValue("COLL", i1, 3),
                                retData.GetValue("COLL", i1, 4),
                                retData.GetValue("COLL", i1, 5),
                                retData.GetValue("COLL", i1, 6),
                                retData.GetValue("COLL", i1, 7));
                    }
                }
            }
            i++;
        }

        // Reached only after the loop exits. Committing before endTransaction is what makes the
        // delete and saves permanent.
        Constant.mGtffaDb.commitTransaction();//提交数据库事务
        Constant.mGtffaDb.endTransaction();//关闭数据库事务

        return true;
    }

}
