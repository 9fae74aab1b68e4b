/*
 * Stores user names (V_YHM) with a V_MM value in PDA_T_DLXXB through static helpers on
 * Constant.mGtffaDb. saveYhm upserts by user name: it counts matching rows and updates or inserts,
 * inserting directly when the table does not exist. The list readers return null when the table is
 * missing. addCol adds the V_MM column with ALTER TABLE and catches any exception it raises.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_DLXXB")
public class DlxxbDb {
    @PrimaryKey(column = "N_ID")
    private int id;
    @Property(column = "V_YHM")
    private String yhm;
    @Property(column = "V_MM")
    private String mm;

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYhm() {
        return yhm;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }

    /**
     * 功能描述：存储用户名
     *
     * @param yhm
     */
    public static void saveYhm(String yhm, String mm) {
        if (Constant.mGtffaDb.tableIsExist(DlxxbDb.class)) {
            String sql = "select count(1) N_COUNT from PDA_T_DLXXB where V_YHM='" + escapeSql(yhm) + "'";
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL(sql);
            // A null model is treated as zero matches, so the user is inserted.
            int rowCount = dbModel == null ? 0 : dbModel.getInt("N_COUNT");
            if (rowCount != 0) {
                DlxxbDb dlxxb = new DlxxbDb();
                dlxxb.setYhm(yhm);
                dlxxb.setMm(mm);
                // Every row with this user name receives the new values.
                Constant.mGtffaDb.update(dlxxb, " V_YHM = '" + escapeSql(yhm) + "'");
            } else {
                DlxxbDb dlxxb = new DlxxbDb();
                dlxxb.setYhm(yhm);
                dlxxb.setMm(mm);
                Constant.mGtffaDb.save(dlxxb);
            }
        } else {
            DlxxbDb dlxxb = new DlxxbDb();
            dlxxb.setYhm(yhm);
            dlxxb.setMm(mm);
            Constant.mGtffaDb.save(dlxxb);
        }
    }

    /**
     * 功能描述：获取用户信息表
     *
     * @return
     */
    public static List<DlxxbDb> getCountYhm() {
        if (Constant.mGtffaDb.tableIsExist(DlxxbDb.class)) {
            // Returns every row; null rather than an empty list when the table is absent.
            return Constant.mGtffaDb.findAll(DlxxbDb.class);
        } else {
            return null;
        }
    }

    /**
     * 功能描述：获取用户信息表
     *
     * @return
     */
    public static List<DlxxbDb> getCountIP() {
        if (Constant.mGtffaDb.tableIsExist(DlxxbDb.class)) {
            // Filters on V_QX = '1', a column with no field in this class; null when the table is
            // absent.
            return Constant.mGtffaDb.findAllByWhere(DlxxbDb.class, " V_QX = '1' ");
        } else {
            return null;
        }
    }

    public static void addCol() {
        // Any exception from the ALTER TABLE is caught and printed, so a failure never reaches the
        // caller.
        try {
        if (Constant.mGtffaDb.tableIsExist(DlxxbDb.class)) {
            String sql = "alter table PDA_T_DLXXB add V_MM TEXT DEFAULE ''";
            Constant.mGtffaDb.exeSql(sql);
        }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Doubles single quotes so the value can be embedded in a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // A null argument becomes the text "null" through String.valueOf instead of throwing.
        return String.valueOf(value).replace("'", "''");
    }


}
