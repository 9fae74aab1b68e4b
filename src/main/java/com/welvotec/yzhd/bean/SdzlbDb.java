/*
 * Keeps order detail rows in PDA_T_SDZLB, keyed by the string serial V_LSH and grouped under
 * V_CXH, with counts and money values stored as text. Three public save helpers call the shared
 * saveAllSdzlb and pass empty strings for the fields their kind of order lacks: the discount
 * fields, the xdlsh/xdcxh fields, or both. Summary queries aggregate one V_CXH group: getSxhByCxh
 * reads the highest V_SXH, getZfsByCxh totals N_FS, and getZjeByCxh and selectJkjeByCxh total
 * money. selectYhddByTcid lists discount rows in V_SXH order, and all access goes through the
 * shared Constant.mGtffaDb handle.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_SDZLB")
public class SdzlbDb {
    /**
     * Primary key used by deleteSdxxByLsh, selectSdxxByLsh, isLshExist and updateSdxxByLsh. The
     * caller supplies it, because nothing in this class generates one.
     */
    @PrimaryKey(column = "V_LSH")
    private String lsh;

    // 投递交换编号
    @Property(column = "C_TDJH")
    private String tdjh;

    // 投递点
    @Property(column = "V_TDDB")
    private String tdd;

    @Property(column = "V_BKDH")
    private String bkdh;

    @Property(column = "V_BKMC")
    private String bkmc;

    @Property(column = "C_BKBZ")
    private String bkbz;

    @Property(column = "N_FS")
    private String fs;

    @Property(column = "C_DYQQ")
    private String dyqq;

    @Property(column = "C_DYZQ")
    private String dyzq;

    @Property(column = "C_QQ")
    private String qq;

    @Property(column = "C_ZQ")
    private String zq;

    @Property(column = "C_QYR")
    private String qyr;

    @Property(column = "C_ZYR")
    private String zyr;

    @Property(column = "V_CXH")
    private String cxh;

    /**
     * Sequence number inside a V_CXH group, stored as text. Queries cast it to integer so that
     * ordering and max are numeric.
     */
    @Property(column = "V_SXH")
    private String sxh;

    @Property(column = "F_SDJPDK")
    private String sdjpdk;

    @Property(column = "F_SDJZDK")
    private String sdjzdk;

    @Property(column = "V_BDCS")
    private String bdcs;

    @Property(column = "V_ZJE")
    private String zje;

    @Property(column = "V_YBKDH")
    private String ybkdh;

    @Property(column = "C_YHLX")
    private String yhlx;

    /**
     * Holds an empty string for rows saved by saveZcddSdzlb or saveXdxxSdzlb, so deleteSdxxByTcid
     * with an empty argument matches those rows too.
     */
    @Property(column = "V_TCID")
    private String tcid;

    @Property(column = "V_TCBDCS")
    private String tcbdcs;

    @Property(column = "F_YHJE")
    private String yhje;

    @Property(column = "N_TCSXH")
    private String tcsxh;

    @Property(column = "V_XDLSH")
    private String xdlsh;

    @Property(column = "V_XDCXH")
    private String xdcxh;

    public String getLsh() {
        return lsh;
    }

    public void setLsh(String lsh) {
        this.lsh = lsh;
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

    public String getBkdh() {
        return bkdh;
    }

    public void setBkdh(String bkdh) {
        this.bkdh = bkdh;
    }

    public String getBkmc() {
        return bkmc;
    }

    public void setBkmc(String bkmc) {
        this.bkmc = bkmc;
    }

    public String getBkbz() {
        return bkbz;
    }

    public void setBkbz(String bkbz) {
        this.bkbz = bkbz;
    }

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getDyqq() {
        return dyqq;
    }

    public void setDyqq(String dyqq) {
        this.dyqq = dyqq;
    }

    public String getDyzq() {
        return dyzq;
    }

    public void setDyzq(String dyzq) {
        this.dyzq = dyzq;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getZq() {
        return zq;
    }

    public void setZq(String zq) {
        this.zq = zq;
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

    public String getCxh() {
        return cxh;
    }

    public void setCxh(String cxh) {
        this.cxh = cxh;
    }

    public String getSxh() {
        return sxh;
    }

    public void setSxh(String sxh) {
        this.sxh = sxh;
    }

    public String getSdjpdk() {
        return sdjpdk;
    }

    public void setSdjpdk(String sdjpdk) {
        this.sdjpdk = sdjpdk;
    }

    public String getSdjzdk() {
        return sdjzdk;
    }

    public void setSdjzdk(String sdjzdk) {
        this.sdjzdk = sdjzdk;
    }

    public String getBdcs() {
        return bdcs;
    }

    public void setBdcs(String bdcs) {
        this.bdcs = bdcs;
    }

    public String getZje() {
        return zje;
    }

    public void setZje(String zje) {
        this.zje = zje;
    }

    public String getYbkdh() {
        return ybkdh;
    }

    public void setYbkdh(String ybkdh) {
        this.ybkdh = ybkdh;
    }

    public String getYhlx() {
        return yhlx;
    }

    public void setYhlx(String yhlx) {
        this.yhlx = yhlx;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getTcbdcs() {
        return tcbdcs;
    }

    public void setTcbdcs(String tcbdcs) {
        this.tcbdcs = tcbdcs;
    }

    public String getYhje() {
        return yhje;
    }

    public void setYhje(String yhje) {
        this.yhje = yhje;
    }

    public String getTcsxh() {
        return tcsxh;
    }

    public void setTcsxh(String tcsxh) {
        this.tcsxh = tcsxh;
    }

    public String getXdlsh() {
        return xdlsh;
    }

    public void setXdlsh(String xdlsh) {
        this.xdlsh = xdlsh;
    }

    public String getXdcxh() {
        return xdcxh;
    }

    public void setXdcxh(String xdcxh) {
        this.xdcxh = xdcxh;
    }

    // 由V_CXH汇总应付额、优惠金额和抵扣后的总金额
    public static DbModel selectJkjeByCxh(String cxh) {
        DbModel db = null;
        // The inner IFNULL turns missing cells into '0', and the outer IFNULL gives '0' when no
        // row matches. The result's V_ZJE is the sum of both deduction columns; the stored V_ZJE
        // column comes back as V_YFE. Example: rows with V_ZJE 10 and 5, F_SDJZDK 2 and null, and
        // F_SDJPDK 1 and 3 give V_YFE 15, V_ZJE 6 and F_YHJE 0.
        db = Constant.mGtffaDb.findDbModelBySQL("select IFNULL(SUM(IFNULL(V_ZJE,'0')),'0') V_YFE,IFNULL(SUM(IFNULL(F_YHJE,'0')),'0') F_YHJE, IFNULL(SUM(IFNULL(F_SDJZDK,'0')),'0') + IFNULL(SUM(IFNULL(F_SDJPDK,'0')),'0') V_ZJE FROM PDA_T_SDZLB WHERE V_CXH=" + sqlText(cxh));
        return db;
    }

    // 由V_TCID删除实单信息
    public static void deleteSdxxByTcid(String tcid) {
        Constant.mGtffaDb.deleteByWhere(SdzlbDb.class, "V_TCID=" + sqlText(tcid));
    }

    // 由实单流水号删除实单信息
    public static void deleteSdxxByLsh(String lsh) {
        Constant.mGtffaDb.deleteById(SdzlbDb.class, lsh);
    }

    // 由V_CXH查询
    public static List<SdzlbDb> selectSdxxByCxh(String cxh) {
        List<SdzlbDb> list = null;
        list = Constant.mGtffaDb.findAllByWhere(SdzlbDb.class, "V_CXH=" + sqlText(cxh));
        return list;
    }

    /**
     * Builds a fresh object keyed by lsh and hands it to update. The arguments do not cover tdjh,
     * tdd, cxh, sxh or the discount and xdlsh/xdcxh fields, so these stay null on that object.
     * bkmc is the last parameter here, whereas it follows bkdh in the save helpers.
     */
    public static void updateSdxxByLsh(String lsh, String bkdh, String bkbz, String fs, String dyqq, String dyzq, String qq, String zq, String qyr, String zyr, String sdjpdk, String sdjzdk, String bdcs, String zje, String ybkdh, String bkmc) {

        SdzlbDb sdzl = new SdzlbDb();
        sdzl.setLsh(lsh);
        sdzl.setBkdh(bkdh);
        sdzl.setBkbz(bkbz);
        sdzl.setFs(fs);
        sdzl.setDyqq(dyqq);
        sdzl.setDyzq(dyzq);
        sdzl.setQq(qq);
        sdzl.setZq(zq);
        sdzl.setQyr(qyr);
        sdzl.setZyr(zyr);
        sdzl.setSdjzdk(sdjzdk);
        sdzl.setSdjpdk(sdjpdk);
        sdzl.setBdcs(bdcs);
        sdzl.setZje(zje);
        sdzl.setYbkdh(ybkdh);
        sdzl.setBkmc(bkmc);
        Constant.mGtffaDb.update(sdzl);

    }

    // 判断有无此流水号的实单
    public static boolean isLshExist(String lsh) {
        boolean result = false;
        if (Constant.mGtffaDb.tableIsExist(SdzlbDb.class)) {
            // COUNT(1) returns exactly one row, so an unknown serial reads as 0 rather than as no
            // row; a missing table also gives false.
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL("SELECT COUNT(1) N_COUNT FROM PDA_T_SDZLB WHERE V_LSH=" + sqlText(lsh));
            if (dbModel.getInt("N_COUNT") != 0) {
                result = true;
            }
        }
        return result;
    }

    // 由实单流水号查询实单
    public static SdzlbDb selectSdxxByLsh(String lsh) {
        SdzlbDb sdxx = new SdzlbDb();
        // The result is whatever findByPkey returns for this key, which replaces the object
        // created on the line above.
        sdxx = Constant.mGtffaDb.findByPkey(lsh, SdzlbDb.class);
        return sdxx;
    }

    // 由V_TCID和V_CXH查询，按V_SXH排序
    public static List<SdzlbDb> selectYhddByTcid(String tcid, String cxh) {
        try {
            List<SdzlbDb> list = null;
            // Casting V_SXH to integer sorts numerically, so "10" follows "9" instead of falling
            // between "1" and "2" as in a text sort.
            list = Constant.mGtffaDb.findAllByWhere(SdzlbDb.class, "V_TCID=" + sqlText(tcid) + " and v_cxh = " + sqlText(cxh), "cast(V_SXH as integer)");
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // 保存正常单的实单
    public static void saveZcddSdzlb(String lsh, String tdjh, String tdd, String bkdh, String bkmc, String bkbz, String fs, String dyqq, String dyzq, String qq, String zq, String qyr, String zyr, String cxh, String sxh, String sdjpdk, String sdjzdk, String bdcs, String zje, String ybkdh) {
        // Ordinary orders store empty strings in all five discount columns and in xdlsh and xdcxh.
        saveAllSdzlb(lsh, tdjh, tdd, bkdh, bkmc, bkbz, fs, dyqq, dyzq, qq, zq, qyr, zyr, cxh, sxh, sdjpdk, sdjzdk, bdcs, zje, ybkdh, "", "", "", "", "", "", "");
    }

    // 保存带优惠信息的实单
    public static void saveYhddSdzlb(String lsh, String tdjh, String tdd, String bkdh, String bkmc, String bkbz, String fs, String dyqq, String dyzq, String qq, String zq, String qyr, String zyr, String cxh, String sxh, String sdjpdk, String sdjzdk, String bdcs, String zje, String ybkdh, String yhlx, String tcid, String tcbdcs, String yhje, String tcsxh) {
        // Discount orders fill the five discount columns and leave only xdlsh and xdcxh empty.
        saveAllSdzlb(lsh, tdjh, tdd, bkdh, bkmc, bkbz, fs, dyqq, dyzq, qq, zq, qyr, zyr, cxh, sxh, sdjpdk, sdjzdk, bdcs, zje, ybkdh, yhlx, tcid, tcbdcs, yhje, tcsxh, "", "");
    }

    // 保存小单信息
    public static void saveXdxxSdzlb(String lsh, String tdjh, String tdd, String bkdh, String bkmc, String bkbz, String fs, String dyqq, String dyzq, String qq, String zq, String qyr, String zyr, String cxh, String sxh, String sdjpdk, String sdjzdk, String bdcs, String zje, String ybkdh, String xdlsh, String xdcxh) {
        // These rows fill xdlsh and xdcxh and leave the five discount columns empty.
        saveAllSdzlb(lsh, tdjh, tdd, bkdh, bkmc, bkbz, fs, dyqq, dyzq, qq, zq, qyr, zyr, cxh, sxh, sdjpdk, sdjzdk, bdcs, zje, ybkdh, "", "", "", "", "", xdlsh, xdcxh);
    }

    //保存实单
    private static void saveAllSdzlb(String lsh, String tdjh, String tdd, String bkdh, String bkmc, String bkbz, String fs, String dyqq, String dyzq, String qq, String zq, String qyr, String zyr, String cxh, String sxh, String sdjpdk, String sdjzdk, String bdcs, String zje, String ybkdh, String yhlx, String tcid, String tcbdcs, String yhje, String tcsxh, String xdlsh, String xdcxh) {
        SdzlbDb sdxx = new SdzlbDb();
        sdxx.setLsh(lsh);
        sdxx.setTdjh(tdjh);
        sdxx.setTdd(tdd);
        sdxx.setBkdh(bkdh);
        sdxx.setBkmc(bkmc);
        sdxx.setBkbz(bkbz);
        sdxx.setFs(fs);
        sdxx.setDyqq(dyqq);
        sdxx.setDyzq(dyzq);
        sdxx.setQq(qq);
        sdxx.setZq(zq);
        sdxx.setQyr(qyr);
        sdxx.setZyr(zyr);
        sdxx.setCxh(cxh);
        sdxx.setSxh(sxh);
        sdxx.setSdjpdk(sdjpdk);
        sdxx.setSdjzdk(sdjzdk);
        sdxx.setBdcs(bdcs);
        sdxx.setZje(zje);
        sdxx.setYbkdh(ybkdh);
        sdxx.setYhlx(yhlx);
        sdxx.setTcid(tcid);
        sdxx.setTcbdcs(tcbdcs);
        sdxx.setYhje(yhje);
        sdxx.setTcsxh(tcsxh);
        sdxx.setXdlsh(xdlsh);
        sdxx.setXdcxh(xdcxh);
        Constant.mGtffaDb.save(sdxx);
    }
    // 由V_CXH查询最大实单序号
    public static int getSxhByCxh(String cxh) {
        // -1 marks a missing table, a null result or a thrown query, while 0 means the table
        // exists but the group has no rows. With V_SXH values "2" and "10", max over the integer
        // cast gives 10, where a text max would give "2".
        int sxh = -1;
        try {
            if (Constant.mGtffaDb.tableIsExist(SdzlbDb.class)) {
                DbModel dm = Constant.mGtffaDb.findDbModelBySQL("select ifnull(max(cast(v_sxh as integer)),0) V_SXH FROM PDA_T_SDZLB WHERE V_CXH=" + sqlText(cxh));
                if (dm != null) {
                    sxh = dm.getInt("V_SXH");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sxh;
    }

    // 由V_CXH查询总份数
    public static String getZfsByCxh(String cxh) {
        String sxh = "";
        try {
            if (Constant.mGtffaDb.tableIsExist(SdzlbDb.class)) {
                // Returns '0' for an existing table with no matching rows, but an empty string if
                // the table is absent or the query throws.
                DbModel dm = Constant.mGtffaDb.findDbModelBySQL("select IFNULL(SUM(N_FS),'0') V_FS FROM PDA_T_SDZLB WHERE V_CXH=" + sqlText(cxh));
                if (dm != null) {
                    sxh = dm.getString("V_FS");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sxh;
    }
    // 由V_CXH查询总金额
    public static String getZjeByCxh(String cxh) {
        String zje = "";
        try {
            if (Constant.mGtffaDb.tableIsExist(SdzlbDb.class)) {
                // Sums the stored V_ZJE column, which selectJkjeByCxh reports as V_YFE; that
                // method's own V_ZJE is the deduction total.
                DbModel dm = Constant.mGtffaDb.findDbModelBySQL("select IFNULL(SUM(IFNULL(V_ZJE,'0')),'0') V_ZJE FROM PDA_T_SDZLB WHERE V_CXH=" + sqlText(cxh));
                if (dm != null) {
                    zje = dm.getString("V_ZJE");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zje;
    }

    /**
     * Doubles single quotes so that ab'c reaches SQL as 'ab''c'. String.valueOf turns null into
     * the text null inside quotes.
     */
    private static String sqlText(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

}
