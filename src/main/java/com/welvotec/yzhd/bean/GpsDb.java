/*
 * Stores GPS records in PDA_T_GPS through Constant.mGtffaDb and tracks them with an upload flag,
 * C_SCBZ. SaveGpsInfo inserts a record, and GetGpsCount and GetGpsInfo see only rows whose flag is
 * '0'. UpdataGpsScbz sets the flag of one row by its V_ID, so a row given any other flag drops out
 * of those two queries.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_GPS")
public class GpsDb {
    /**
     * 主键
     */
    @PrimaryKey(column = "V_ID")
    private int id;

    /**
     * GPS类型
     */
    @Property(column = "V_TYPE")
    private String type;

    /**
     * GPS数据
     */
    @Property(column = "V_CONTENT")
    private String content;

    /**
     * 采集时间
     */
    @Property(column = "D_GETDAY")
    private String getday;

    /**
     * 上传标志
     */
    @Property(column = "C_SCBZ")
    private String scbz;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGetday() {
        return getday;
    }

    public void setGetday(String getday) {
        this.getday = getday;
    }

    public String getScbz() {
        return scbz;
    }

    public void setScbz(String scbz) {
        this.scbz = scbz;
    }

    /**
     * The id is left unset; the caller chooses the initial flag, and only '0' makes the row
     * visible to the count and list queries.
     */
    public static void SaveGpsInfo(String type, String content, String getday, String scbz) {
        GpsDb gr = new GpsDb();
        gr.setType(type);
        gr.setContent(content);
        gr.setGetday(getday);
        gr.setScbz(scbz);
        Constant.mGtffaDb.save(gr);
    }


    /**
     * Returns 0 when the table does not exist; a null or empty type counts flagged rows of every
     * type, otherwise only rows of that type, with single quotes doubled.
     */
    public static int GetGpsCount(String type) {
        int a = 0;
        if (Constant.mGtffaDb.tableIsExist(GpsDb.class)) {
            String sql = "";
            DbModel dc = null;
            if (type != null && !type.equals("")) {
                sql = "select COUNT(1) N_COUNT from PDA_T_GPS WHERE C_SCBZ='0' AND V_TYPE='" + type.replace("'", "''") + "'";
                dc = Constant.mGtffaDb.findDbModelBySQL(sql);
            } else {
                sql = "select COUNT(1) N_COUNT from PDA_T_GPS WHERE C_SCBZ='0'";
                dc = Constant.mGtffaDb.findDbModelBySQL(sql);
            }
            a = dc.getInt("N_COUNT");
        }
        return a;
    }

    /**
     * Returns null when the table does not exist, otherwise the raw models of every row flagged
     * '0'.
     */
    public static List<DbModel> GetGpsInfo() {
        List<DbModel> dms = null;
        if (Constant.mGtffaDb.tableIsExist(GpsDb.class)) {
            dms = Constant.mGtffaDb.findDbModelListBySQL("select * from PDA_T_GPS WHERE C_SCBZ='0'");
        }
        return dms;
    }

    /**
     * 根据主键修改上传标志
     */
    public static void UpdataGpsScbz(String scbz, int id) {
        GpsDb gr = new GpsDb();
        gr.setScbz(scbz);
        // 修改条件
        String where = "V_ID = '" + id + "'";
        Constant.mGtffaDb.update(gr, where);
    }
}
