/*
 * Maps the PDA_T_GGXXB notice table and reads it through Constant.mGtffaDb, filtered by the
 * organisation number V_JGBH. SelectGgxxByJgbh loads the notices themselves. selectGxrqByJgbh uses
 * the stored D_GXRQ value to return 1 or 0 for that number.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_GGXXB")
public class GgxxDb {
    /**
     * 主键
     */
    @PrimaryKey(column = "id")
    private int id;

    /**
     * 公告标题
     */
    @Property(column = "V_GGBT")
    private String ggbt;

    /**
     * 公告内容
     */
    @Property(column = "V_GGNR")
    private String ggnr;

    /**
     * 发布时间
     */
    @Property(column = "D_FBRQ")
    private String fbrq;

    /**
     * 发布人
     */
    @Property(column = "N_FBR")
    private String fbr;

    /**
     * 机构编号
     */
    @Property(column = "V_JGBH")
    private String jgbh;

    /**
     * 更新日期
     */
    @Property(column = "D_GXRQ")
    private String gxrq;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGgbt() {
        return ggbt;
    }

    public void setGgbt(String ggbt) {
        this.ggbt = ggbt;
    }

    public String getGgnr() {
        return ggnr;
    }

    public void setGgnr(String ggnr) {
        this.ggnr = ggnr;
    }

    public String getFbrq() {
        return fbrq;
    }

    public void setFbrq(String fbrq) {
        this.fbrq = fbrq;
    }

    public String getFbr() {
        return fbr;
    }

    public void setFbr(String fbr) {
        this.fbr = fbr;
    }

    public String getJgbh() {
        return jgbh;
    }

    public void setJgbh(String jgbh) {
        this.jgbh = jgbh;
    }

    public String getGxrq() {
        return gxrq;
    }

    public void setGxrq(String gxrq) {
        this.gxrq = gxrq;
    }

    public GgxxDb() {
    }

    /**
     * Returns null when the table does not exist, and otherwise the list from findAllByWhere;
     * single quotes in the number are doubled before it is quoted.
     */
    public static List<GgxxDb> SelectGgxxByJgbh(String jgbh) {
        List<GgxxDb> listggxx = null;
        if (Constant.mGtffaDb.tableIsExist(GgxxDb.class)) {
            String where = "V_JGBH='" + jgbh.replace("'", "''") + "' ";
            listggxx = Constant.mGtffaDb.findAllByWhere(GgxxDb.class, where);
        }
        return listggxx;
    }

    /**
     * Returns 1 when the table is missing, when no row is found, or when the gap from D_GXRQ to
     * the current time (both in yyyyMMddHHmmss form) exceeds 3600; otherwise it returns 0. A gap
     * of 1200 yields 0 and a gap of 4000 yields 1.
     */
    public static int selectGxrqByJgbh(String jgbh) {
        if (Constant.mGtffaDb.tableIsExist(GgxxDb.class)) {
            String where = "";
            where = "select DISTINCT D_GXRQ from PDA_T_GGXXB where V_JGBH='" + jgbh.replace("'", "''") + "'";
            // Only the single model returned here is checked, even if several distinct D_GXRQ
            // values exist for the number.
            DbModel jgxx = Constant.mGtffaDb.findDbModelBySQL(where);
            if (jgxx == null) {
                return 1;
            } else {
                long a = StaticFuncs.getDayGapCountBySecond("yyyyMMddHHmmss", jgxx.getString("D_GXRQ"), StaticFuncs.getDateTime("yyyyMMddHHmmss"));
                if (a > 3600) {
                    return 1;
                } else {
                    return 0;
                }
            }

        } else {
            return 1;
        }
    }

}
