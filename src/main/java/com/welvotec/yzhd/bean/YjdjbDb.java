/*
 * Keeps a log of mail numbers in table PDA_T_YJDJB, each row with a remark, an operation time and
 * an update date. Static helpers upsert by mail number, list all rows, list by date range and
 * purge old rows. updateYjxx asks getYjhmCount whether the number is known, then saves or updates,
 * stamping both times from the current clock. The range and purge helpers rely on D_GXRQ holding
 * yyyyMMdd text.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_YJDJB")
public class YjdjbDb {
    @PrimaryKey(column = "V_ID")
    private int id;                 //编号
    @Property(column = "V_YJHM")
    private String yjhm;            //邮件号码
    @Property(column = "C_BZ")
    private String bz;              //备注
    @Property(column = "D_CZSJ")
    private String czsj;            //操作时间
    @Property(column = "D_GXRQ")
    private String gxrq;            //更新日期
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYjhm() {
        return yjhm;
    }

    public void setYjhm(String yjhm) {
        this.yjhm = yjhm;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getCzsj() {
        return czsj;
    }

    public void setCzsj(String czsj) {
        this.czsj = czsj;
    }

    public String getGxrq() {
        return gxrq;
    }

    public void setGxrq(String gxrq) {
        this.gxrq = gxrq;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles single quotes so a value fits inside a '...' SQL literal; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 更新邮件登记簿数据
     *
     * @param yjhm 邮件号码
     * @param bz   备注
     */
    public static void updateYjxx(String yjhm, String bz) {
        // getYjhmCount answers 0 when the table is absent, so the very first call takes the save
        // path.
        if (getYjhmCount(yjhm) == 0) {
            YjdjbDb b = new YjdjbDb();
            b.setYjhm(yjhm);
            // The operation time is written as full date-time text and the update date as yyyyMMdd
            // only; the range and delete queries use the latter.
            b.setCzsj(StaticFuncs.getDateTime("yyyy.MM.dd HH:mm:ss"));
            b.setGxrq(StaticFuncs.getDateTime("yyyyMMdd"));
            b.setBz(bz);
            Constant.mGtffaDb.save(b);
        } else {
            YjdjbDb b = new YjdjbDb();
            b.setYjhm(yjhm);
            b.setCzsj(StaticFuncs.getDateTime("yyyy.MM.dd HH:mm:ss"));
            b.setGxrq(StaticFuncs.getDateTime("yyyyMMdd"));
            b.setBz(bz);
            // The filter is by mail number alone, so every row carrying that number is updated.
            Constant.mGtffaDb.update(b, " V_YJHM='" + escapeSql(yjhm) + "'");
        }
    }

    /**
     * Returns only 0 or 1: no table, a null result and a zero count all give 0, and any positive
     * count gives 1.
     */
    private static int getYjhmCount(String yjhm) {
        if (!Constant.mGtffaDb.tableIsExist(YjdjbDb.class)) {
            return 0;
        } else {
            String sql = "SELECT COUNT(1) N_COUNT FROM PDA_T_YJDJB " +
                    "WHERE V_YJHM='" + escapeSql(yjhm) + "'";
            DbModel model = Constant.mGtffaDb.findDbModelBySQL(sql);
            if (model == null) {
                return 0;
            } else {
                if (model.getInt("N_COUNT") == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
    }

    /**
     * 返回所有数据
     *
     * @return 邮件号码数据
     */
    public static List<YjdjbDb> selectAll() {
        if (!Constant.mGtffaDb.tableIsExist(YjdjbDb.class)) {
            // Null, not an empty list, signals a missing table, so callers must check for null;
            // the date query below behaves the same way.
            return null;
        } else {
            return Constant.mGtffaDb.findAll(YjdjbDb.class);
        }
    }

    /**
     * 根据日期查询数据
     *
     * @param rqb 开始时间
     * @param rqe 结束时间
     * @return 邮件号码数据
     */
    public static List<YjdjbDb> selectByRq(String rqb, String rqe) {
        if (!Constant.mGtffaDb.tableIsExist(YjdjbDb.class)) {
            return null;
        } else {
            // Both bounds are inclusive. Because yyyyMMdd text has a fixed width, comparing it as
            // strings follows calendar order.
            return Constant.mGtffaDb.findAllByWhere(YjdjbDb.class, " D_GXRQ >= '" + escapeSql(rqb) + "' AND D_GXRQ <= '" + escapeSql(rqe) + "'");
        }
    }

    /**
     * 根据日期删除数据
     * @param rq 日期
     */
    public static void deleteByRq(String rq) {
        if (!Constant.mGtffaDb.tableIsExist(YjdjbDb.class)) {
            return;
        } else {
            // The comparison is strictly less than, so rows dated on rq itself are kept.
            Constant.mGtffaDb.deleteByWhere(YjdjbDb.class, " D_GXRQ < '" + escapeSql(rq) + "' ");
        }
    }
}
