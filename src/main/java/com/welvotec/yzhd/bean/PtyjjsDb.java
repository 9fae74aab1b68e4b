/*
 * Stores mail search results in PDA_T_PTYJJSB under a delivery exchange number (V_TDJH) and mail
 * number, and tracks whether each mail is linked into a batch through the flag V_GHBZ and the
 * group number V_GHXH. saveYjxx inserts results, JssjIsExist and YjhmIsExist probe for existing
 * rows, UpdataGhxh and UpdataGhbz switch the flag between 1 and 0, and SelectYjxxByGhbz reads back
 * the linked groups. The probes and deletes check tableIsExist first, and the probes return 0 or
 * null when the table is absent.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通邮件检索
 */
@Table(name = "PDA_T_PTYJJSB")
public class PtyjjsDb {

    @PrimaryKey(column = "V_ID")
    private int id;

    /**
     * The column default 0 is the unlinked state; UpdataGhxh writes 1 and UpdataGhbz writes 0
     * again.
     */
    @Property(column = "V_GHBZ", defaultValue = "0")
    private String ghbz;

    @Property(column = "V_GHXH")
    private String ghxh;

    @Property(column = "D_JSRQ")
    private String jsrq;

    @Property(column = "F_DSHK")
    private String dshk;

    @Property(column = "V_TDJH")
    private String tdjh;

    @Property(column = "V_YJHM")
    private String yjhm;

    public PtyjjsDb() {
    }

    public PtyjjsDb(String yjhm) {
        this.yjhm = yjhm;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTdjh() {
        return tdjh;
    }

    public void setTdjh(String tdjh) {
        this.tdjh = tdjh;
    }

    public String getYjhm() {
        return yjhm;
    }

    public void setYjhm(String yjhm) {
        this.yjhm = yjhm;
    }

    public String getDshk() {
        return dshk;
    }

    public void setDshk(String dshk) {
        this.dshk = dshk;
    }

    public String getJsrq() {
        return jsrq;
    }

    public void setJsrq(String jsrq) {
        this.jsrq = jsrq;
    }

    public String getGhxh() {
        return ghxh;
    }

    public void setGhxh(String ghxh) {
        this.ghxh = ghxh;
    }

    public String getGhbz() {
        return ghbz;
    }

    public void setGhbz(String ghbz) {
        this.ghbz = ghbz;
    }

    /**
     * Adds F_DSHK to a table that lacks it. Any exception from the ALTER statement is printed and
     * not rethrown, so repeated calls do not propagate an error.
     */
    public static void addCol() {
        try {
            if (Constant.mGtffaDb.tableIsExist(PtyjjsDb.class)) {
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJJSB add F_DSHK TEXT DEFAULT ''");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断该投递交换下该接收日期是否已存在（存在返回1，否则返回0）
    public static int JssjIsExist(String tdjh, String jsrq) {
        int result = 0;
        if (Constant.mGtffaDb.tableIsExist(PtyjjsDb.class)) {
            // COUNT(1) without GROUP BY always yields one row, so getInt reads 0 rather than
            // finding no row when nothing matches.
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_PTYJJSB WHERE V_TDJH=" + sqlText(tdjh) + " AND D_JSRQ=" + sqlText(jsrq));
            if (dbModel.getInt("N_COUNT") != 0) {
                result = 1;
            }
        }
        return result;
    }

    // 判断邮件号码是否存在：不存在返回null，存在返回其F_DSHK
    public static String YjhmIsExist(String tdjh, String yjhm) {
        String result = null;
        if (Constant.mGtffaDb.tableIsExist(PtyjjsDb.class)) {
            // F_DSHK is a bare column next to the aggregate, so when several rows match, its value
            // comes from one of them chosen by the database. With no match, N_COUNT is 0 and the
            // method keeps null.
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT,F_DSHK from PDA_T_PTYJJSB WHERE V_TDJH=" + sqlText(tdjh) + " AND V_YJHM=" + sqlText(yjhm));
            if (dbModel.getInt("N_COUNT") != 0) {
                result = dbModel.getString("F_DSHK");
            }
        }
        return result;
    }


    public static void deleteByTdjh(String tdjh) {
        if (Constant.mGtffaDb.tableIsExist(PtyjjsDb.class)) {
            Constant.mGtffaDb.deleteByWhere(PtyjjsDb.class, "V_TDJH = " + sqlText(tdjh));
        }
    }

    // 将邮件检索结果存入到本地
    public static void saveYjxx(String tdjh, String yjhm, String dshk, String jsrq) {
        // ghbz and ghxh are left unset, so the row is not returned by SelectYjxxByGhbz until
        // UpdataGhxh sets its flag to 1.
        PtyjjsDb jsdb = new PtyjjsDb();
        jsdb.setTdjh(tdjh);
        jsdb.setYjhm(yjhm);
        jsdb.setDshk(dshk);
        jsdb.setJsrq(jsrq);
        Constant.mGtffaDb.save(jsdb);
    }


    /**
     * 查询已关联（V_GHBZ='1'）的邮件，按关联序号分组
     *
     * @param tdjh 投递交换编号
     * @return 返回普通批量关联信息
     */
    public static List<PtyjjsDb> SelectYjxxByGhbz(String tdjh) {
        try {
            List<PtyjjsDb> list = new ArrayList<PtyjjsDb>();
            // GROUP BY V_GHXH collapses each batch to one row, so the list holds one mail number
            // per batch rather than every linked mail.
            List<DbModel> db = Constant.mGtffaDb.findDbModelListBySQL("SELECT V_YJHM FROM PDA_T_PTYJJSB WHERE V_GHBZ='1' AND V_TDJH = " + sqlText(tdjh) + " GROUP BY V_GHXH");
            for (int i = 0; i < db.size(); i++) {
                list.add(new PtyjjsDb(db.get(i).getString("V_YJHM")));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 更新邮件的批量关联序号并置关联标志为1
     *
     * @param ghxh 批量关联序号
     * @param yjhm 邮件号码
     * @param tdjh 投递交换编号
     */
    public static void UpdataGhxh(String ghxh, String yjhm, String tdjh) {
        PtyjjsDb yjtd = new PtyjjsDb();
        yjtd.setGhxh(ghxh);
        yjtd.setGhbz("1");
        // Every row matching both the mail number and the exchange is updated, so a mail number
        // stored twice under one exchange gets the same group number on each copy.
        Constant.mGtffaDb.update(yjtd, "V_YJHM = " + sqlText(yjhm) + " AND V_TDJH = " + sqlText(tdjh));
    }

    // 解绑：关联标志置为0
    public static void UpdataGhbz(String yjhm, String tdjh) {
        PtyjjsDb yjtd = new PtyjjsDb();
        yjtd.setGhbz("0");
        Constant.mGtffaDb.update(yjtd, "V_YJHM = " + sqlText(yjhm) + " AND V_TDJH = " + sqlText(tdjh));
    }

    /**
     * Wraps the value in single quotes and doubles inner quotes, so ab'c becomes 'ab''c'; a null
     * argument becomes the text null inside quotes.
     */
    private static String sqlText(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
}
