/*
 * Keeps a local copy of node, address and unit records in PDA_T_JDDZXXB, held in the separate
 * Constant.mGtXdxxDb database, and serves prefix and code searches over them. updateDzxx refreshes
 * the copy inside one transaction. It deletes the rows for one delivery office and segment, asks
 * the server through Constant.mUipsysClient for the row count, then fetches rows in windows of 50
 * and stores each with saveJdxx. The three select methods filter by the office number and segment
 * read from Constant.mPubProperty and return null when the table is missing. They pick the
 * searched column by whether the input is plain single-byte text or digits.
 */
package com.welvotec.yzhd.bean;

import android.util.Log;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.ArrayList;
import java.util.List;

@Table(name = "PDA_T_JDDZXXB")
public class JddzxxbDb {
    /**
     * 主键
     */
    @PrimaryKey(column = "id")
    private int id;

    /**
     * 节点代号
     */
    @Property(column = "V_JDDH")
    private String jddh;
    /**
     * 节点名称
     */
    @Property(column = "V_JDMC")
    private String jdmc;
    /**
     * 节点简码
     */
    @Property(column = "V_JDJM")
    private String jdjm;
    /**
     * 地址代号
     */
    @Property(column = "V_DZDH")
    private String dzdh;
    /**
     * 地址名牌
     */
    @Property(column = "V_DZMP")
    private String dzmp;
    /**
     * 地址简码
     */
    @Property(column = "V_DZJM")
    private String dzjm;

    /**
     * Leading digit part of dzjm, filled by saveJdxx and matched exactly by selectMpxx when the
     * search input is all digits.
     */
    @Property(column = "V_DZJMNEW")
    private String dzjmnew;

    /**
     * 地址邮编
     */
    @Property(column = "V_YZBM")
    private String yzbm;

    /**
     * 地址行政区号
     */
    @Property(column = "C_DZXZQH")
    private String dzxzqh;

    /**
     * 单位代号
     */
    @Property(column = "V_DWDH")
    private String dwdh;
    /**
     * 单位名称
     */
    @Property(column = "V_DWMC")
    private String dwmc;
    /**
     * 单位简码
     */
    @Property(column = "V_DWJM")
    private String dwjm;
    /**
     * 投递局号
     */
    @Property(column = "C_TDJH")
    private String tdjh;

    /**
     * 投递段
     */
    @Property(column = "C_TDD")
    private String tdd;

    public String getYzbm() {
        return yzbm;
    }

    public void setYzbm(String yzbm) {
        this.yzbm = yzbm;
    }

    public String getDzxzqh() {
        return dzxzqh;
    }

    public void setDzxzqh(String dzxzqh) {
        this.dzxzqh = dzxzqh;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJddh() {
        return jddh;
    }

    public void setJddh(String jddh) {
        this.jddh = jddh;
    }

    public String getJdjm() {
        return jdjm;
    }

    public void setJdjm(String jdjm) {
        this.jdjm = jdjm;
    }

    public String getJdmc() {
        return jdmc;
    }

    public void setJdmc(String jdmc) {
        this.jdmc = jdmc;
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

    public String getDzjm() {
        return dzjm;
    }

    public void setDzjm(String dzjm) {
        this.dzjm = dzjm;
    }

    public String getDwdh() {
        return dwdh;
    }

    public void setDwdh(String dwdh) {
        this.dwdh = dwdh;
    }

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public String getDwjm() {
        return dwjm;
    }

    public void setDwjm(String dwjm) {
        this.dwjm = dwjm;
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

    public String getDzjmnew() {
        return dzjmnew;
    }

    public void setDzjmnew(String dzjmnew) {
        this.dzjmnew = dzjmnew;
    }

    public JddzxxbDb() {
    }

    /**
     * 从地址信息表里取得单位信息
     */
    public static List<JddzxxbDb> selectDwxx(String dwxx) {
        List<JddzxxbDb> listdwxx = new ArrayList<JddzxxbDb>();
        // Returns null when the table does not exist, and an empty list when it exists but no row
        // matches.
        if (Constant.mGtXdxxDb.tableIsExist(JddzxxbDb.class)) {
            String where = "";
            where = "C_TDJH='" + Constant.mPubProperty.getBkls("C_TDJJGBH") + "' AND C_TDD='" + Constant.mPubProperty.getSystem("C_TDD") + "' and V_DWDH is not null ";
            // When the input's byte length in the platform default charset equals its character
            // count, as for plain ASCII such as "ab", the short code V_DWJM is matched by prefix;
            // otherwise, for example with Chinese characters, V_DWMC is matched. Only rows with a
            // non-null V_DWDH are returned, and an empty input becomes the pattern '%'.
            if (dwxx.getBytes().length == dwxx.length()) {
                where = where + "AND V_DWJM like '" + dwxx.replace("'", "''") + "%' ";
            } else {
                where = where + "and V_DWMC LIKE '" + dwxx.replace("'", "''") + "%' ";
            }
            Log.d("KKKK", "SQL =SELECT V_JDDH,V_JDMC,V_JDJM,V_DZDH,V_DZMP,V_DZJM,V_YZBM,C_DZXZQH,V_DWDH,V_DWMC,V_DWJM from PDA_T_JDDZXXB where " + where);
            List<DbModel> listdz = Constant.mGtXdxxDb.findDbModelListBySQL("SELECT V_JDDH,V_JDMC,V_JDJM,V_DZDH,V_DZMP,V_DZJM,V_YZBM,C_DZXZQH,V_DWDH,V_DWMC,V_DWJM from PDA_T_JDDZXXB where " + where);
            for (int i = 0; i < listdz.size(); i++) {
                JddzxxbDb gj = new JddzxxbDb();
                gj.setJddh(listdz.get(i).getString("V_JDDH"));
                gj.setJdmc(listdz.get(i).getString("V_JDMC"));
                gj.setJdjm(listdz.get(i).getString("V_JDJM"));
                gj.setDzdh(listdz.get(i).getString("V_DZDH"));
                gj.setDzmp(listdz.get(i).getString("V_DZMP"));
                gj.setDzjm(listdz.get(i).getString("V_DZJM"));
                gj.setYzbm(listdz.get(i).getString("V_YZBM"));
                gj.setDzxzqh(listdz.get(i).getString("C_DZXZQH"));
                gj.setDwdh(listdz.get(i).getString("V_DWDH"));
                gj.setDwmc(listdz.get(i).getString("V_DWMC"));
                gj.setDwjm(listdz.get(i).getString("V_DWJM"));
                listdwxx.add(gj);
            }
        } else
            return null;
        return listdwxx;

    }


    /**
     * 取得节点信息，当节点信息为空时取全部
     */
    public static List<JddzxxbDb> selectJdxx(String jdxx) {
        List<JddzxxbDb> listjdxx = new ArrayList<JddzxxbDb>();
        if (Constant.mGtXdxxDb.tableIsExist(JddzxxbDb.class)) {
            String where = "";
            where = "C_TDJH='" + Constant.mPubProperty.getBkls("C_TDJJGBH") + "' AND C_TDD='" + Constant.mPubProperty.getSystem("C_TDD") + "' ";
            // An empty input adds no extra condition, so every distinct node of the office and
            // segment is listed; otherwise single-byte input matches V_JDJM and other input
            // matches V_JDMC, both by prefix.
            if (jdxx.length() != 0
                    && jdxx.getBytes().length == jdxx.length()) {
                where = where + "AND V_JDJM LIKE '" + jdxx.replace("'", "''") + "%' ";
            } else if (jdxx.length() != 0) {
                where = where + "and V_JDMC LIKE '" + jdxx.replace("'", "''") + "%' ";
            }
            Log.d("KKKK", "SQL =SELECT DISTINCT V_JDDH,V_JDMC,V_JDJM from PDA_T_JDDZXXB where " + where);
            // DISTINCT over these three columns merges address rows that repeat the same node
            // values into one entry.
            List<DbModel> listdz = Constant.mGtXdxxDb.findDbModelListBySQL("SELECT DISTINCT V_JDDH,V_JDMC,V_JDJM from PDA_T_JDDZXXB where " + where);
            for (int i = 0; i < listdz.size(); i++) {
                JddzxxbDb gj = new JddzxxbDb();
                gj.setJddh(listdz.get(i).getString("V_JDDH"));
                gj.setJdmc(listdz.get(i).getString("V_JDMC"));
                gj.setJdjm(listdz.get(i).getString("V_JDJM"));
                listjdxx.add(gj);
            }
        } else
            return null;
        return listjdxx;

    }

    public static List<JddzxxbDb> selectMpxx(String dzxx, String jdxx) {
        List<JddzxxbDb> listdzxx = new ArrayList<JddzxxbDb>();
        if (Constant.mGtXdxxDb.tableIsExist(JddzxxbDb.class)) {
            String where = "";
            where = "C_TDJH='" + Constant.mPubProperty.getBkls("C_TDJJGBH") + "' AND C_TDD='" + Constant.mPubProperty.getSystem("C_TDD") + "' ";
            Log.d("kkkk", "V_DZXX = " + dzxx);
            Log.d("kkkk", "V_JDXX = " + jdxx);
            // The order of tests decides the column. An empty address with a node code looks up
            // V_JDDH exactly, all digits such as "123" match V_DZJMNEW exactly, and other
            // single-byte text matches V_DZJM exactly. Anything else matches V_DZMP by prefix.
            // When both inputs are empty, the third branch applies and V_DZJM = '' is searched.
            if (dzxx.length() == 0 && jdxx.length() > 0) {
                where = where + " AND V_JDDH = '" + jdxx.replace("'", "''") + "' ";
            } else if (dzxx.matches("[0-9]+")) {
                where = where + " AND V_DZJMNEW = '" + dzxx + "'";
            } else if (dzxx.getBytes().length == dzxx.length()) {
                where = where + " AND V_DZJM = '" + dzxx.replace("'", "''") + "'";
            } else {
                where = where + " AND V_DZMP like '" + dzxx.replace("'", "''") + "%'";
            }
            // Unit columns are not selected, so the returned objects carry only node and address
            // fields.
            List<DbModel> listdz = Constant.mGtXdxxDb.findDbModelListBySQL("SELECT DISTINCT V_JDDH,V_JDMC,V_JDJM,V_DZDH,V_DZMP,V_DZJM,V_YZBM,C_DZXZQH from PDA_T_JDDZXXB where " + where);
            for (int i = 0; i < listdz.size(); i++) {
                JddzxxbDb gj = new JddzxxbDb();
                gj.setJddh(listdz.get(i).getString("V_JDDH"));
                gj.setJdmc(listdz.get(i).getString("V_JDMC"));
                gj.setJdjm(listdz.get(i).getString("V_JDJM"));
                gj.setDzdh(listdz.get(i).getString("V_DZDH"));
                gj.setDzmp(listdz.get(i).getString("V_DZMP"));
                gj.setDzjm(listdz.get(i).getString("V_DZJM"));
                gj.setYzbm(listdz.get(i).getString("V_YZBM"));
                gj.setDzxzqh(listdz.get(i).getString("C_DZXZQH"));
                listdzxx.add(gj);
            }
        } else
            return null;
        return listdzxx;

    }

    /**
     * Deletes only the rows of the given office and segment and leaves other rows; does nothing
     * when the table is missing.
     */
    public static void deleteJdxx(String tdjh, String tdd) {
        if (Constant.mGtXdxxDb.tableIsExist(JddzxxbDb.class)) {
            String where = "C_TDJH = '" + tdjh.replace("'", "''") + "' AND C_TDD='" + tdd.replace("'", "''") + "' ";
            Constant.mGtXdxxDb.deleteByWhere(JddzxxbDb.class, where);
        }

    }

    /**
     * Stores one row; tdjh and tdd come from the caller rather than from the server row, and later
     * selects filter by them.
     */
    public static void saveJdxx(String jddh, String jdmc, String jdjm, String dzdh, String dzmp, String dzjm, String dwdh, String dwmc, String dwjm, String tdjh, String tdd, String yzbm, String dzxzqh) {
        JddzxxbDb jsr = new JddzxxbDb();
        jsr.setJddh(jddh);
        jsr.setJdmc(jdmc);
        jsr.setJdjm(jdjm);
        jsr.setDzdh(dzdh);
        jsr.setDzmp(dzmp);
        jsr.setDzjm(dzjm);
        jsr.setDwdh(dwdh);
        jsr.setDwmc(dwmc);
        jsr.setDwjm(dwjm);
        jsr.setTdjh(tdjh);
        jsr.setTdd(tdd);
        jsr.setDzxzqh(dzxzqh);
        jsr.setYzbm(yzbm);
        // 地址简码开头的数字部分
        jsr.setDzjmnew(dzjm.substring(0, StaticFuncs.findFirstNoDigit(dzjm)));
        Constant.mGtXdxxDb.save(jsr);
    }


    /**
     * 地址同步
     */
    public static int updateDzxx(String mtdd, String mtdjh) {
        PubData rspd;
        // Returns 1 without touching the table when mtdd is empty, and also 1 after a full
        // refresh; -1 means the server gave no response, and -2 means its HV_YDM code was not
        // "0000".
        if (StaticFuncs.isStrNotEmpty(mtdd)) {
            // The delete and all saves share this transaction; each early return calls
            // endTransaction without commitTransaction, so only a run that finishes every page
            // reaches the commit.
            Constant.mGtXdxxDb.beginTransaction();
            deleteJdxx(mtdjh, mtdd);
            // The request carries the office number and segment from Constant.mPubProperty joined
            // by "#|", while the delete and the saved rows use the mtdjh and mtdd arguments.
            String md = Constant.mPubProperty.getBkls("C_TDJJGBH") + "#|" + Constant.mPubProperty.getSystem("C_TDD");
            rspd = Constant.mUipsysClient.sendData("301203",md);
            if (rspd != null) {
                if (!rspd.GetValue("HV_YDM").equals("0000")) {
                    Constant.mGtXdxxDb.endTransaction();
                    return -2;
                }
            } else {
                Constant.mGtXdxxDb.endTransaction();
                return -1;
            }
            // Non-numeric text in N_COUNT makes Integer.valueOf throw before the commit is
            // reached.
            int tcslxsl = Integer.valueOf(rspd.GetValue("N_COUNT"));// 总条数

            if (tcslxsl > 0) {
                int i = 0;
                int start = 0;
                int end = 0;
                // 每次取50条
                while (tcslxsl > 0) {
                    end += 50;
                    md = Constant.mPubProperty.getBkls("C_TDJJGBH") + "#|" + Constant.mPubProperty.getSystem("C_TDD") + "#|" + start + "#|" + end;
                    rspd = Constant.mUipsysClient.sendData("301204",md);
                    if (rspd != null) {
                        if (!rspd.GetValue("HV_YDM").equals("0000")) {
                            Constant.mGtXdxxDb.endTransaction();
                            return -2;
                        }
                    } else {
                        Constant.mGtXdxxDb.endTransaction();
                        return -1;
                    }
                    // Row count of the COOL collection in this page; columns 0 to 8 fill the node,
                    // address and unit fields in saveJdxx's order, and columns 9 and 10 go to yzbm
                    // and dzxzqh.
                    int d = rspd.GetCollectRow("COOL");
                    for (i = 0; i < d; i++) {
                        saveJdxx(rspd.GetValue("COOL", i, 0), rspd.GetValue("COOL", i, 1), rspd.GetValue("COOL", i, 2), rspd.GetValue("COOL", i, 3),
                                rspd.GetValue("COOL", i, 4), rspd.GetValue("COOL", i, 5), rspd.GetValue("COOL", i, 6), rspd.GetValue("COOL", i, 7),
                                rspd.GetValue("COOL", i, 8), mtdjh, mtdd, rspd.GetValue("COOL", i, 9), rspd.GetValue("COOL", i, 10));
                    }
                    tcslxsl = tcslxsl - 50;
                    start = end;
                }
            }
            Constant.mGtXdxxDb.commitTransaction();
            Constant.mGtXdxxDb.endTransaction();
        }
        return 1;
    }


    public static int getDzyhCount(String tdjh, String tdd) {
        // Returns the number of stored rows for the office and segment, or 0 when the table is
        // missing or no model comes back.
        if (Constant.mGtXdxxDb.tableIsExist(JddzxxbDb.class)) {
            String dzyh = "select count(1) N_COUNT FROM PDA_T_JDDZXXB WHERE C_TDJH = '" + tdjh.replace("'", "''") + "' AND C_TDD='" + tdd.replace("'", "''") + "' ";
            DbModel dm = Constant.mGtXdxxDb.findDbModelBySQL(dzyh);
            if (dm != null) {
                return dm.getInt("N_COUNT");
            } else
                return 0;
        } else
            return 0;
    }


}
