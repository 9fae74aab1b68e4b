/*
 * Maps rows of PDA_T_PTGHXQB, each linking a mail number (V_YJHM) to a grouping number (V_GHXH)
 * under an integer task id (V_RWID). Static helpers save, regroup, list and delete those rows
 * through the shared Constant.mGtffaDb handle, and every query filters on V_RWID so one task's
 * rows are handled together. Only the two delete helpers check that the table exists; save, update
 * and select run their statements directly.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.ArrayList;
import java.util.List;

@Table(name = "PDA_T_PTGHXQB")
public class PtghxqDb {
    @PrimaryKey(column = "V_ID")
    private int id;
    @Property(column = "V_RWID")
    private Integer rwid;
    @Property(column = "V_YJHM")
    private String yjhm;
    @Property(column = "V_GHXH")
    private String ghxh;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Unboxes the Integer field, so this throws NullPointerException on an object whose rwid was
     * never set, such as one built by SelectGhxqByRwid.
     */
    public int getRwid() {
        return rwid;
    }

    public void setRwid(int rwid) {
        this.rwid = rwid;
    }

    public String getYjhm() {
        return yjhm;
    }

    public void setYjhm(String yjhm) {
        this.yjhm = yjhm;
    }

    public String getGhxh() {
        return ghxh;
    }

    public void setGhxh(String ghxh) {
        this.ghxh = ghxh;
    }

    public PtghxqDb() {
    }

    public PtghxqDb(String yjhm) {
        this.yjhm = yjhm;
    }

    public static void DeleteByRwid(int rwid) {
        if (Constant.mGtffaDb.tableIsExist(PtghxqDb.class)) {
            Constant.mGtffaDb.deleteByWhere(PtghxqDb.class, "V_RWID = " + rwid);
        }
    }

    /**
     * Returns one entry per distinct V_GHXH in the task, each holding only the mail number of
     * whichever row the database keeps for that group. An empty list means no rows matched, and
     * null means the query threw.
     */
    public static List<PtghxqDb> SelectGhxqByRwid(int rwid) {
        try {
            List<PtghxqDb> list = new ArrayList<PtghxqDb>();
            // rwid is an int, so it is concatenated without quoting; string filters elsewhere go
            // through sqlText.
            List<DbModel> db = Constant.mGtffaDb.findDbModelListBySQL("SELECT V_YJHM FROM PDA_T_PTGHXQB WHERE V_RWID = " + rwid + " GROUP BY V_GHXH");
            for (int i = 0; i < db.size(); i++) {
                list.add(new PtghxqDb(db.get(i).getString("V_YJHM")));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void SaveGhxq(String yjhm, String ghxh, int rwid) {
        PtghxqDb ghxq = new PtghxqDb();
        ghxq.setYjhm(yjhm);
        ghxq.setGhxh(ghxh);
        ghxq.setRwid(rwid);
        Constant.mGtffaDb.save(ghxq);
    }

    public static void UpdataGhxh(String ghxh, String yjhm, int rwid) {
        PtghxqDb ghxq = new PtghxqDb();
        ghxq.setGhxh(ghxh);
        Constant.mGtffaDb.update(ghxq, "V_YJHM = " + sqlText(yjhm) + " AND V_RWID = " + rwid);
    }

    public static void deleteByYjhm(String yjhm, int rwid) {
        if (Constant.mGtffaDb.tableIsExist(PtghxqDb.class)) {
            Constant.mGtffaDb.deleteByWhere(PtghxqDb.class, "V_YJHM = " + sqlText(yjhm) + " AND V_RWID = " + rwid);
        }
    }

    /**
     * Quotes a value as an SQL string literal by doubling embedded quotes, so ab'c becomes
     * 'ab''c'; a null argument becomes the text null inside quotes.
     */
    private static String sqlText(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

}
