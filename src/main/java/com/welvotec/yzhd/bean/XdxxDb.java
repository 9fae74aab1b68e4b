/*
 * Holds rows of DX_T_XDXXB and the operations on them: updateXdxx downloads the rows page by page
 * through Constant.mUipsysClient and rebuilds the table through Constant.mGtffaDb, while
 * selectXdxx and selectXdxxmx read it through Constant.mGtXdxxDb. selectXdxx joins a fixed
 * condition on C_TDJH and C_TDD, taken from Constant.mPubProperty, with the caller's optional
 * filters and returns a fixed set of columns as DbModel rows. selectXdxxmx then returns whole
 * mapped objects sharing one N_LSH. Columns with N_ or F_ prefixes, such as N_DZDH, N_FS and
 * F_ZJE, are held in String fields like the rest.
 */
package com.welvotec.yzhd.bean;

import android.util.Log;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * The N_ID key is never set by the code here, and the raw insert in updateXdxx leaves it out of
 * its column list.
 */
@Table(name = "DX_T_XDXXB")
public class XdxxDb {

    @PrimaryKey(column = "N_ID")
    private int id;

    @Property(column = "C_DYNF")
    private String dynf;//对应年份

    /**
     * First value of each downloaded row: updateXdxx writes element m of a 28-value group into
     * V_CXH.
     */
    @Property(column = "V_CXH")
    private String cxh;

    @Property(column = "V_DHHM")
    private String dhhm;//电话号码

    @Property(column = "V_GRXM")
    private String grxm;//个人姓名

    @Property(column = "N_DZDH")
    private String dzdh;//地址代号

    @Property(column = "V_DZMP")
    private String dzmp;//地址门牌

    @Property(column = "V_JDDH")
    private String jddh;//街道代号

    @Property(column = "V_JDMC")
    private String jdmc;//街道名称

    @Property(column = "N_DWBH")
    private String dwbh;//单位编号

    @Property(column = "V_DWMC")
    private String dwmc;//单位名称

    @Property(column = "V_FJXX")
    private String fjxx;//附加信息

    @Property(column = "V_YB")
    private String yb;//邮编

    @Property(column = "C_DZXZQH")
    private String dzxzqh;//地址行政区划

    @Property(column = "C_TDJH")
    private String tdjh;//投递局号

    @Property(column = "C_TDD")
    private String tdd;//投递段

    @Property(column = "C_DZBZ")
    private String dzbz;//地址标志

    @Property(column = "C_GSBZ")
    private String gsbz;

    @Property(column = "V_KHBH")
    private String khbh;//客户编号


    /**
     * selectXdxx returns this column with each row, and selectXdxxmx fetches every row with a
     * given value of it.
     */
    @Property(column = "N_LSH")
    private String lsh;//流水号


    @Property(column = "V_BKDH")
    private String bkdh;//报刊代号

    @Property(column = "N_FS")
    private String fs;//份数

    @Property(column = "F_ZJE")
    private String zje;//总金额

    @Property(column = "C_QYR")
    private String qyr;

    @Property(column = "C_ZYR")
    private String zyr;

    @Property(column = "C_BKBZ")
    private String bkbz;//报刊标志

    /**
     * selectXdxx splits rows on this column: yxwq "0" keeps V_NCXH = '0', any other yxwq keeps the
     * rest.
     */
    @Property(column = "V_NCXH")
    private String ncxh;

    @Property(column = "N_NLSH")
    private String nlsh;

    /**
     * Matched exactly when selectXdxx gets a non-empty ybkdh; it is the last of the 28 values
     * updateXdxx inserts.
     */
    @Property(column = "V_YBKDH")
    private String ybkdh;

    public String getXdlx() {
        return xdlx;
    }

    public void setXdlx(String xdlx) {
        this.xdlx = xdlx;
    }

    /**
     * selectXdxx filters on this column in every call, to '0' or '1', so a row holding any other
     * value or a SQL NULL never appears in its results.
     */
    @Property(column = "V_XDLX")
    private String xdlx;

    public String getKhbh() {
        return khbh;
    }

    public void setKhbh(String khbh) {
        this.khbh = khbh;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDynf() {
        return dynf;
    }

    public void setDynf(String dynf) {
        this.dynf = dynf;
    }

    public String getCxh() {
        return cxh;
    }

    public void setCxh(String cxh) {
        this.cxh = cxh;
    }

    public String getDhhm() {
        return dhhm;
    }

    public void setDhhm(String dhhm) {
        this.dhhm = dhhm;
    }

    public String getGrxm() {
        return grxm;
    }

    public void setGrxm(String grxm) {
        this.grxm = grxm;
    }

    public String getDzdh() {
        return dzdh;
    }

    public void setDzdh(String dzdh) {
        this.dzdh = dzdh;
    }

    public String getDzmp() {
        return dzmp;
    }

    public void setDzmp(String dzmp) {
        this.dzmp = dzmp;
    }

    public String getJddh() {
        return jddh;
    }

    public void setJddh(String jddh) {
        this.jddh = jddh;
    }

    public String getJdmc() {
        return jdmc;
    }

    public void setJdmc(String jdmc) {
        this.jdmc = jdmc;
    }

    public String getDwbh() {
        return dwbh;
    }

    public void setDwbh(String dwbh) {
        this.dwbh = dwbh;
    }

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public String getFjxx() {
        return fjxx;
    }

    public void setFjxx(String fjxx) {
        this.fjxx = fjxx;
    }

    public String getYb() {
        return yb;
    }

    public void setYb(String yb) {
        this.yb = yb;
    }

    public String getDzxzqh() {
        return dzxzqh;
    }

    public void setDzxzqh(String dzxzqh) {
        this.dzxzqh = dzxzqh;
    }

    public String getTdjh() {
        return tdjh;
    }

    public void setTdjh(String tdjh) {
        this.tdjh = tdjh;
    }

    public String getTdd() {
        return tdd;
    }

    public void setTdd(String tdd) {
        this.tdd = tdd;
    }

    public String getDzbz() {
        return dzbz;
    }

    public void setDzbz(String dzbz) {
        this.dzbz = dzbz;
    }

    public String getGsbz() {
        return gsbz;
    }

    public void setGsbz(String gsbz) {
        this.gsbz = gsbz;
    }

    public String getLsh() {
        return lsh;
    }

    public void setLsh(String lsh) {
        this.lsh = lsh;
    }

    public String getBkdh() {
        return bkdh;
    }

    public void setBkdh(String bkdh) {
        this.bkdh = bkdh;
    }

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getZje() {
        return zje;
    }

    public void setZje(String zje) {
        this.zje = zje;
    }

    public String getQyr() {
        return qyr;
    }

    public void setQyr(String qyr) {
        this.qyr = qyr;
    }

    public String getZyr() {
        return zyr;
    }

    public void setZyr(String zyr) {
        this.zyr = zyr;
    }

    public String getBkbz() {
        return bkbz;
    }

    public void setBkbz(String bkbz) {
        this.bkbz = bkbz;
    }

    public String getNcxh() {
        return ncxh;
    }

    public void setNcxh(String ncxh) {
        this.ncxh = ncxh;
    }

    public String getNlsh() {
        return nlsh;
    }

    public void setNlsh(String nlsh) {
        this.nlsh = nlsh;
    }

    public String getYbkdh() {
        return ybkdh;
    }

    public void setYbkdh(String ybkdh) {
        this.ybkdh = ybkdh;
    }

    // 转义单引号，防止SQL注入
    private static String escapeSql(String value) {
        // Same quote doubling as the other entity classes: ab'c becomes ab''c, and null stays
        // null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 根据查询条件查询
     *
     * @param yxwq    为"0"时只查 V_NCXH 为 '0' 的记录
     * @param xdlx    为"0"时查 V_XDLX 为 '0' 的记录，否则查 '1'
     */
    public static List<DbModel> selectXdxx(String yxwq, String dzbz, String mrbz, String jdmc, String dzmp, String dhhm,
                                           String ybkdh, String dynf, String xdlx) {
        // The table is checked on Constant.mGtXdxxDb, the same handle the query runs on; callers
        // get null rather than a list when it is missing.
        if (!Constant.mGtXdxxDb.tableIsExist(XdxxDb.class))
            return null;

        // This base condition comes from stored properties and is part of every query, so results
        // are limited to the current C_TDJH and C_TDD values.
        String sql = " C_TDJH='" + Constant.mPubProperty.getBkls("C_TDJJGBH") + "' AND C_TDD='"
                + Constant.mPubProperty.getSystem("C_TDD") + "' ";

        // yxwq and xdlx must not be null, because equals is called on them.
        if (yxwq.equals("0"))
            sql += " and V_NCXH = '0' ";
        else
            sql += " and V_NCXH != '0' ";

        // Each text filter is added only when non-empty, so "" switches it off; a null here throws
        // NullPointerException at length().
        if (dzbz.length() > 0)
            sql += " and C_DZBZ = '" + escapeSql(dzbz) + "' ";
        if (mrbz.length() > 0)
            sql += " and C_BKBZ = '" + escapeSql(mrbz) + "' ";
        // The street comes as its code (V_JDDH, as the renewal query screen picks it); the house
        // number uses a substring LIKE match. Only quotes are escaped, so % or _ typed by the user
        // act as wildcards.
        if (jdmc.length() > 0)
            sql += " and V_JDDH = '" + escapeSql(jdmc) + "' ";
        if (dzmp.length() > 0)
            sql += " and V_DZMP like '%" + escapeSql(dzmp) + "%' ";
        if (dhhm.length() > 0)
            sql += " and V_DHHM  = '" + escapeSql(dhhm) + "' ";
        if (ybkdh.length() > 0)
            sql += " and V_YBKDH  = '" + escapeSql(ybkdh) + "' ";
        if (dynf.length() > 0)
            sql += " and C_DYNF  = '" + escapeSql(dynf) + "' ";
        // Worked case: yxwq "0", mrbz "1", xdlx "1" and the other filters "" give the base
        // condition plus " and V_NCXH = '0' ", " and C_BKBZ = '1' " and " and V_XDLX  = '1' ".
        if (xdlx.equals("0"))
            sql += " and V_XDLX  = '0' ";
        else
            sql += " and V_XDLX  = '1' ";

        // Only 19 columns come back, ending at N_LSH; fields such as V_BKDH, N_FS and F_ZJE are
        // left for selectXdxxmx to fetch by that N_LSH.
        String sqlSpot = " select C_DYNF,V_CXH,V_DHHM,V_GRXM,N_DZDH,V_DZMP,V_JDDH,V_JDMC,N_DWBH,V_DWMC,V_FJXX,V_YB,C_DZXZQH,C_TDJH,C_TDD,C_DZBZ,C_GSBZ,V_KHBH,N_LSH from DX_T_XDXXB where  " + sql;
        Log.d("KKKK", "SQL="+sqlSpot);

        return Constant.mGtXdxxDb.findDbModelListBySQL(sqlSpot);
    }

    /**
     * 根据流水号查询所有详情
     */
    public static List<XdxxDb> selectXdxxmx(String nLsh) {
        if (!Constant.mGtXdxxDb.tableIsExist(XdxxDb.class))
            return null;

        // N_LSH is compared as a quoted string, the same way updateXdxx inserts every value as a
        // quoted literal.
        return Constant.mGtXdxxDb.findAllByWhere(XdxxDb.class, " N_LSH = '" + escapeSql(nLsh) + "'");
    }

    /**
     * 分页下载并重建本地表，成功返回1，出错返回-1
     */
    public static int updateXdxx() {
        Log.d("KKKK", "updateXdxx START");
        // Only the end-of-data branch sets this to 1, so any other server error returns -1.
        int result = -1;

        String condition = "";
        ArrayList<String> arrXdxx;
        // Pages are buffered in memory and written only after the last one, so the table is not
        // touched until the download reaches its end.
        ArrayList<ArrayList<String>> xdxxArr = new ArrayList<ArrayList<String>>();
        int i = 0;
        // i and j form a 20-row window sent as start and end row: 0 and 20, then 20 and 40, then
        // 40 and 60, and so on.
        int j = 20;

        Log.d("KKKK", "updateXdxx OK");
        while (true) {
            Log.d("KKKK", "updateXdxx 11111");

            // The request joins C_DYNF, C_TDJJGBH, C_TDD and the window with "#|", so the second
            // page ends in "#|20#|40".
            condition = Constant.mPubProperty.getBkls("C_DYNF") + "#|" + Constant.mPubProperty.getBkls("C_TDJJGBH") // 投递局号
                    + "#|" + Constant.mPubProperty.getSystem("C_TDD") // 投递段
                    + "#|" + i // 检索起始行
                    + "#|" + j;// 检索截止行

            // A null reply ends the loop; a non-null reply is one page flattened into a list of
            // strings.
            arrXdxx = Constant.mUipsysClient.sendData0("304501", condition);

            Log.d("KKKK", "updateXdxx 22222");

            if (arrXdxx == null) {// 判断是否异常
                // The error text 无数据 marks the end of data, not a failure; any other text breaks
                // out with -1 and the buffered pages are dropped.
                if (Constant.mUipsysClient.error.equals("无数据")) {// 无数据--载入成功
                    Log.d("KKKK", "updateXdxx 333333");
                    // When the table does not exist nothing is written, yet result is still set to
                    // 1 below.
                    if (Constant.mGtffaDb.tableIsExist(XdxxDb.class)) {// 表是否存在
                        // 清空表
                        Constant.mGtffaDb.clean(XdxxDb.class);
                        Log.d("KKKK", "updateXdxx 44444");

                        // 开启事务
                        Constant.mGtffaDb.beginTransaction();

                        // With no buffered pages, as when the first request already reports 无数据,
                        // this loop does nothing and the table stays emptied.
                        for (int k = 0; k < xdxxArr.size(); k++) {
                            ArrayList<String> _Arr = xdxxArr.get(k);

                            // Each page is read as consecutive groups of 28 values, one group per
                            // row; a page of 56 strings inserts two rows, with m at 0 and then 28.
                            for (int m = 0; m < _Arr.size(); m = m + 28) {
                                // Values bind by position to the column list: m+0 to V_CXH, m+1 to
                                // V_DHHM, m+22 to C_DYNF, up to m+27 to V_YBKDH, so the reply must
                                // keep that order.
                                Constant.mGtffaDb
                                        .exeSql("insert into DX_T_XDXXB(V_CXH,V_DHHM,V_GRXM,V_KHBH,N_DZDH,V_DZMP,V_JDDH,V_JDMC,N_DWBH,V_DWMC,V_FJXX,V_YB,C_DZXZQH,C_TDJH,C_TDD,C_DZBZ,C_GSBZ,N_LSH,V_BKDH,N_FS,F_ZJE,C_QYR,C_DYNF,C_ZYR,C_BKBZ,V_NCXH,N_NLSH,V_YBKDH) values('"
                                                + escapeSql(_Arr.get(m)) + "','" + escapeSql(_Arr.get(m + 1)) + "','" + escapeSql(_Arr.get(m + 2)) + "','"
                                                + escapeSql(_Arr.get(m + 3)) + "','" + escapeSql(_Arr.get(m + 4)) + "','" + escapeSql(_Arr.get(m + 5))
                                                + "','" + escapeSql(_Arr.get(m + 6)) + "','" + escapeSql(_Arr.get(m + 7)) + "','"
                                                + escapeSql(_Arr.get(m + 8)) + "','" + escapeSql(_Arr.get(m + 9)) + "','" + escapeSql(_Arr.get(m + 10))
                                                + "','" + escapeSql(_Arr.get(m + 11)) + "','" + escapeSql(_Arr.get(m + 12)) + "','"
                                                + escapeSql(_Arr.get(m + 13)) + "','" + escapeSql(_Arr.get(m + 14)) + "','" + escapeSql(_Arr.get(m + 15))
                                                + "','" + escapeSql(_Arr.get(m + 16)) + "','" + escapeSql(_Arr.get(m + 17)) + "','"
                                                + escapeSql(_Arr.get(m + 18)) + "','" + escapeSql(_Arr.get(m + 19)) + "','" + escapeSql(_Arr.get(m + 20))
                                                + "','" + escapeSql(_Arr.get(m + 21)) + "','" + escapeSql(_Arr.get(m + 22)) + "','"
                                                + escapeSql(_Arr.get(m + 23)) + "','" + escapeSql(_Arr.get(m + 24)) + "','" + escapeSql(_Arr.get(m + 25))
                                                + "','" + escapeSql(_Arr.get(m + 26)) + "','" + escapeSql(_Arr.get(m + 27)) + "')");
                            }
                        }

                        // 数据提交
                        Constant.mGtffaDb.commitTransaction();
                        // 结束事务
                        Constant.mGtffaDb.endTransaction();

                        Log.d("KKKK", "updateXdxx 5555555555555");
                    }

                    result = 1;
                } else {// 报错
                    break;
                }

                // 跳出循环
                break;
            } else {
                xdxxArr.add(arrXdxx);
            }

            // The next window starts where the previous one ended, so the end row of one request
            // is the start row of the next.
            i = j;
            j += 20;
        }
        return result;
    }

}
