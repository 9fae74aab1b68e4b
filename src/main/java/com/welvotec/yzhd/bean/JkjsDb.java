/*
 * Stores settlement status per V_YJHM in a local table, with the status in C_JSBZ. The counts read
 * back the values '0' to '3', and insertTable writes '3'. insertTable adds '3' rows and
 * updateTable overwrites the flags and amounts of existing rows. The count and list queries read
 * the table by status, and for status '1' also by four secondary flags. addCol_2226 adds the two
 * amount columns to a table that already exists. Most methods return null or do nothing when the
 * table is missing, but insertTable and updateTable skip that check.
 */
package com.welvotec.yzhd.bean;

import android.database.DatabaseUtils;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.List;

/**
 *  缴款结算表数据对象
 *
 */
@Table(name = "PDA_T_JKJSB")
public class JkjsDb {
    /**
     * 主键id
     */
    @PrimaryKey(column = "id")
    private int id;
    /**
     * Business key. Updates and deletes match on V_YJHM, not on id.
     */
    @Property(column = "V_YJHM")
    private String yjhm;
    /**
     * 结算标志
     */
    @Property(column = "C_JSBZ")
    private String jsbz;
    /**
     * One of four flags (C_DSHKBZ, C_YPDJBZ, C_CDGZ, C_ZQBZ) that the status-'1' queries test with
     * > '0', comparing against a quoted text literal.
     */
    @Property(column = "C_DSHKBZ")
    private String dshkbz;
    @Property(column = "V_DSHK")
    private String dshk;
    @Property(column = "C_YPDJBZ")
    private String ypdjbz;
    @Property(column = "C_CDGZ")
    private String cdgzbz;
    @Property(column = "C_ZQBZ")
    private String zqbz;



    /**
     * V_BXJE and V_BJJE are the columns addCol_2226 adds to a table created without them.
     */
    @Property(column = "V_BXJE")
    private String bxje;
    @Property(column = "V_BJJE")
    private String bjje;


    public String getBxje() {
        return bxje;
    }

    public void setBxje(String bxje) {
        this.bxje = bxje;
    }

    public String getBjje() {
        return bjje;
    }

    public void setBjje(String bjje) {
        this.bjje = bjje;
    }

    public String getDshk() {
        return dshk;
    }

    public void setDshk(String dshk) {
        this.dshk = dshk;
    }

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

    public String getJsbz() {
        return jsbz;
    }

    public void setJsbz(String jsbz) {
        this.jsbz = jsbz;
    }

    public String getDshkbz() {
        return dshkbz;
    }

    public void setDshkbz(String dshkbz) {
        this.dshkbz = dshkbz;
    }


    public String getYpdjbz() {
        return ypdjbz;
    }

    public void setYpdjbz(String ypdjbz) {
        this.ypdjbz = ypdjbz;
    }

    public String getCdgzbz() {
        return cdgzbz;
    }

    public void setCdgzbz(String cdgzbz) {
        this.cdgzbz = cdgzbz;
    }

    public String getZqbz() {
        return zqbz;
    }

    public void setZqbz(String zqbz) {
        this.zqbz = zqbz;
    }

    /**
     * Both ALTER statements share one try block. If the first throws, for example because the
     * column already exists, the second is not attempted, and the exception is only printed.
     */
    public static void addCol_2226() {

        try {
            if (Constant.mGtffaDb.tableIsExist(JkjsDb.class)) {
                String sql_BXJE = "alter table PDA_T_JKJSB add V_BXJE TEXT DEFAULE ''";
                String sql_BJJE = "alter table PDA_T_JKJSB add V_BJJE TEXT DEFAULE ''";
                Constant.mGtffaDb.exeSql(sql_BXJE);
                Constant.mGtffaDb.exeSql(sql_BJJE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Quotes and escapes a value for SQL. A null becomes the literal 'null'.
     */
    private static String sqlValue(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Removes every row but keeps the table.
     */
    public static void deleteTable() {
        if (Constant.mGtffaDb.tableIsExist(JkjsDb.class)) {
            Constant.mGtffaDb.clean(JkjsDb.class);
        }

    }

    /**
     * Keeps only rows whose status is '3', the rows insertTable creates and selectWscxx lists.
     */
    public static void deleteTableByCgxx() {
        if (Constant.mGtffaDb.tableIsExist(JkjsDb.class)) {
            Constant.mGtffaDb.deleteByWhere(JkjsDb.class, " C_JSBZ != '3'");
        }
    }

    /**
     * 保存一条结算标志为3的记录
     *
     * @param yjhm
     * @param dshk
     */
    public static void insertTable(String yjhm, String dshk) {
        JkjsDb jkjs = new JkjsDb();
        jkjs.setYjhm(yjhm);
        jkjs.setDshk(dshk);
        // Status '3' marks these rows for selectWscxx and protects them from deleteTableByCgxx.
        jkjs.setJsbz("3");
        Constant.mGtffaDb.save(jkjs);

    }

    /**
     * 按yjhm更新结算信息
     *
     * @param yjhm
     * @param jsbz 结算标志
     * @param dsbz
     * @param ypbz
     * @param cdbz
     * @param qxbz
     * @param bjje
     * @param bxje
     */
    public static void updateTable(String yjhm, String jsbz, String dsbz, String ypbz, String cdbz, String qxbz, String bjje, String bxje) {
        // A fresh object with every field set except V_DSHK. The update applies it to all rows
        // with this V_YJHM, and adds none if no row matches.
        JkjsDb jkjs = new JkjsDb();
        jkjs.setYjhm(yjhm);
        jkjs.setJsbz(jsbz);
        jkjs.setDshkbz(dsbz);
        jkjs.setYpdjbz(ypbz);
        jkjs.setCdgzbz(cdbz);
        jkjs.setZqbz(qxbz);
        jkjs.setBjje(bjje);
        jkjs.setBxje(bxje);
        Constant.mGtffaDb.update(jkjs, " v_yjhm=" + sqlValue(yjhm));

    }

    /**
     * 根据结算标志查询信息
     *
     * @return
     */
    public static List<DbModel> selectByJsbz(String jsbz) {
        if (Constant.mGtffaDb.tableIsExist(JkjsDb.class)) {

            // Returns only the V_YJHM column of rows with the given status, escaped through
            // sqlValue.
            return Constant.mGtffaDb
                    .findDbModelListBySQL("select V_YJHM FROM PDA_T_JKJSB WHERE C_JSBZ="
                            + sqlValue(jsbz));

        }

        return null;

    }

    /**
     * 查询结算标志为1的记录，type1为1至4时再按对应标志过滤
     *
     * @return
     */
    public static List<DbModel> selectJsbzXxByModel(int type1) {
        // type1 1 to 4 adds a > '0' test on C_DSHKBZ, C_YPDJBZ, C_CDGZ or C_ZQBZ in that order.
        // Any other value returns every status-'1' row.
        if (Constant.mGtffaDb.tableIsExist(JkjsDb.class)) {
            String sql1 = "select V_YJHM FROM PDA_T_JKJSB WHERE C_JSBZ='1' ";
            String sql2 = sql1;
            if (type1 == 1) {
                sql2 = sql1 + " and C_DSHKBZ > '0' ";
            } else if (type1 == 2) {
                sql2 = sql1 + " and C_YPDJBZ > '0' ";
            } else if (type1 == 3) {
                sql2 = sql1 + " and C_CDGZ > '0' ";
            } else if (type1 == 4) {
                sql2 = sql1 + " and C_ZQBZ > '0' ";
            }
            return Constant.mGtffaDb.findDbModelListBySQL(sql2);
        }
        return null;

    }

    /**
     * 查询结算标志为3的记录
     *
     * @return
     */
    public static List<DbModel> selectWscxx() {
        if (Constant.mGtffaDb.tableIsExist(JkjsDb.class)) {

            // Returns V_YJHM and V_DSHK, the two fields insertTable fills, for every status-'3'
            // row.
            return Constant.mGtffaDb
                    .findDbModelListBySQL("select V_YJHM,V_DSHK FROM PDA_T_JKJSB WHERE C_JSBZ='"
                            + "3" + "' ");

        }
        return null;
    }

    /**
     * 缴款查询所有信息
     *
     * @return
     */
    public static int[] selectAll() {
        // Holds four counts in status order '0', '1', '2', '3'. For example {5, 2, 0, 1} means
        // five rows with '0' and one with '3'.
        if (Constant.mGtffaDb.tableIsExist(JkjsDb.class)) {
            //结算标志为0、1、2、3的记录数
            return new int[]{selectBySql("0"), selectBySql("1"), selectBySql("2"), selectBySql("3")};
        }
        return null;

    }
    public static List<JkjsDb> selectBxbj() {
        if (Constant.mGtffaDb.tableIsExist(JkjsDb.class)) {
// A row matches when either amount is above the text '0'. For example "12" and "0.5" match, while
// "0" and an empty string do not.
return Constant.mGtffaDb.findAllByWhere(JkjsDb.class," V_BXJE>'0' or V_BJJE>'0'");
        }
        return null;

    }

    /**
     * 查询结算标志为1的记录数
     * 依次为：C_DSHKBZ、C_YPDJBZ、C_CDGZ、C_ZQBZ 大于0的记录数，以及全部记录数
     *
     * @return
     */
    public static int[] selectAllByZcjs() {
        // The order is the four flag counts for types 1 to 4, then the unfiltered status-'1' total
        // last, from type 0.
        if (Constant.mGtffaDb.tableIsExist(JkjsDb.class)) {
            return new int[]{selectByJsSql(1), selectByJsSql(2), selectByJsSql(3), selectByJsSql(4), selectByJsSql(0)};
        }
        return null;

    }

    /**
     * 根据结算标志，查询缴款记录数
     *
     * @return
     */
    private static int selectBySql(String sql) {
        // The argument is a status value, not SQL. It is placed inside quotes without sqlValue. A
        // null model counts as 0.
        DbModel model = Constant.mGtffaDb
                .findDbModelBySQL("select count(1) N_COUNT FROM PDA_T_JKJSB WHERE C_JSBZ='" + sql + "'");
        if (model == null) {
            return 0;
        }
        return model.getInt("N_COUNT");
    }

    /**
     * 查询结算标志为1的记录数
     * 1：C_DSHKBZ 2：C_YPDJBZ 3：C_CDGZ 4：C_ZQBZ 大于0，其他：不再过滤
     *
     * @return
     */
    private static int selectByJsSql(int type) {
        // sql1 holds only the shared status-'1' base, and sql2 is the query actually run.
        String sql1 = "";
        String sql2 = "";
        if (type == 1) {
            sql1 = "select count(1) N_COUNT FROM PDA_T_JKJSB WHERE C_JSBZ='1' ";
            sql2 = sql1 + " and C_DSHKBZ > '0' ";
        } else if (type == 2) {
            sql1 = "select count(1) N_COUNT FROM PDA_T_JKJSB WHERE C_JSBZ='1' ";
            sql2 = sql1 + " and C_YPDJBZ > '0' ";
        } else if (type == 3) {
            sql1 = "select count(1) N_COUNT FROM PDA_T_JKJSB WHERE C_JSBZ='1' ";
            sql2 = sql1 + " and C_CDGZ > '0' ";
        } else if (type == 4) {
            sql1 = "select count(1) N_COUNT FROM PDA_T_JKJSB WHERE C_JSBZ='1' ";
            sql2 = sql1 + " and C_ZQBZ > '0' ";
        } else {
            // Types other than 1 to 4, including 0, count every status-'1' row with no flag
            // filter.
            sql2 = "select count(1) N_COUNT FROM PDA_T_JKJSB WHERE C_JSBZ='1' ";
        }
        DbModel model = Constant.mGtffaDb
                .findDbModelBySQL(sql2);
        if (model == null) {
            return 0;
        }
        return model.getInt("N_COUNT");
    }

    /**
     * 根据yjhm，删除缴款信息
     *
     * @param yjhm
     */
    public static void deleteByYjhm(String yjhm) {
        if (Constant.mGtffaDb.tableIsExist(JkjsDb.class)) {
            // Deletes every row with this V_YJHM. It does nothing when the table is missing.
            Constant.mGtffaDb.deleteByWhere(JkjsDb.class, " V_YJHM = " + sqlValue(yjhm));
        }

    }
}
