/*
 * Maps rows of the PDA_T_STYJXQB table to objects and wraps reads and writes on that table in
 * static helpers that all go through the shared Constant.mGtffaDb handle. Rows are created by
 * SaveQdxq and then changed by the Updata* helpers. Each helper builds a fresh instance holding
 * only the columns it changes and passes a WHERE string, mostly keyed on V_YJHM and V_TDJH. Three
 * pending-upload sets are each read by a Get*Count/Get*Info pair and marked by a matching
 * Updata*bz call: C_TDFKSCBZ for feedback, and C_HZSCBZ, which the V_HZHM and D_YYHSRQ sets share.
 * Each value these helpers splice into SQL passes through sqlText first.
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
 * Each instance is one table row. The same class also serves as a query result, built by the two
 * field-subset constructors, and as an update carrier that holds only the columns a helper sets.
 */
@Table(name = "PDA_T_STYJXQB")
public class StyjxqDb {

    /**
     * Written only through UpdataFkxx.
     */
    @Property(column = "V_FFFS")
    private String fffs;
    /**
     * Set by SaveQdxq and used as one of the four keys in QdxxIsExist. The deletes do not filter
     * on it.
     */
    @Property(column = "V_YGBH")
    private String ygbh;
    //邮件序号
    @PrimaryKey(column = "V_YJID")
    private int yjid;
    //邮件号码
    @Property(column = "V_YJHM")
    private String yjhm;
    //回值号码
    @Property(column = "V_HZHM")
    private String hzhm;
    /**
     * Has accessors, but none of the static helpers in this class read or write it.
     */
    @Property(column = "V_JGID")
    private String jgid;
    /**
     * The main grouping key: almost every query and update in this class filters on V_TDJH, often
     * together with V_YJHM.
     */
    @Property(column = "V_TDJH")
    private String tdjh;
    //回值类型
    @Property(column = "C_HZLX")
    private String hzlx;
    //回值日期
    @Property(column = "D_HZRQ")
    private String hzrq;
    //回值上传标志（0-未上传    1-已上传）
    @Property(column = "C_HZSCBZ", defaultValue = "0")
    private String hzscbz;
    //投递清单号
    @Property(column = "V_QDH")
    private String qdh;
    //投递属性
    @Property(column = "V_TDSX")
    private String tdsx;
    //业务产品名称
    @Property(column = "V_YWCPMC")
    private String ywcpmc;
    //投递段号
    @Property(column = "V_TDDH")
    private String tddh;
    //总件数
    @Property(column = "N_ZJS")
    private String zjs;
    //投递日期
    @Property(column = "D_TDRQ")
    private String tdrq;
    //收件人ID
    @Property(column = "V_SJRID")
    private String sjrid;
    //收件人地址
    @Property(column = "V_SJRDZ")
    private String sjrdz;
    //收件人电话
    @Property(column = "V_SJRDH")
    private String sjrdh;
    //收件人姓名
    @Property(column = "V_SJRXM")
    private String sjrxm;
    //客户姓名
    @Property(column = "V_KHXM")
    private String khxm;
    //邮件备注名称
    @Property(column = "V_YJBZMC")
    private String yjbzmc;
    /**
     * Stored by SaveQdxq and read back through SelectTdxxByYjhm.
     */
    @Property(column = "F_DSHK")
    private String dshk;
    /**
     * Written by UpdataFkxx. addCol adds this column to a table that already exists.
     */
    @Property(column = "F_SSHK")
    private String sshk;
    //回执标志
    @Property(column = "C_HZBZ")
    private String hzbz;
    //约投日期
    @Property(column = "D_YTRQ")
    private String ytrq;
    //约投班次
    @Property(column = "C_YTBC")
    private String ytbc;
    //投递班次
    @Property(column = "C_TDBC")
    private String tdbc;
    //约定回执到达日期
    @Property(column = "D_YYHSRQ")
    private String yyhsrq;
    /**
     * Set only when a row is first stored by SaveQdxq.
     */
    @Property(column = "C_SFDXTZ")
    private String sfdxtz;
    //电子保证
    @Property(column = "C_DZBZ")
    private String dzbz;
    //邮件状态（1：投妥 2：未妥投 3：退回 4：拒投 5：弃件）
    @Property(column = "V_YJZT")
    private String yjzt;
    //签收标志
    @Property(column = "C_QSBZ")
    private String qsbz;
    //签收人姓名
    @Property(column = "V_QSRXM")
    private String qsrxm;
    //证件号码
    @Property(column = "V_ZJHM")
    private String zjhm;
    //未投原因代码
    @Property(column = "C_WTTYYDM")
    private String wttyydm;
    //签收时间
    @Property(column = "D_QSSJ")
    private String qssj;
    //投递反馈上传标志
    @Property(column = "C_TDFKSCBZ")
    private String tdfkscbz;
    //电话预约时间
    @Property(column = "D_DHYYSJ")
    private String dhyysj;
    /**
     * Stored by SaveQdxq and returned by SelectTdxxByYjhm.
     */
    @Property(column = "C_DSHKBZ")
    private String dshkbz;
    /**
     * Only SaveQdxq sets this field.
     */
    @Property(column = "V_GHXH")
    private String ghxh;

    public int getYjid() {
        return yjid;
    }

    public void setYjid(int yjid) {
        this.yjid = yjid;
    }

    public String getYjhm() {
        return yjhm;
    }

    public void setYjhm(String yjhm) {
        this.yjhm = yjhm;
    }

    public String getHzhm() {
        return hzhm;
    }

    public void setHzhm(String hzhm) {
        this.hzhm = hzhm;
    }

    public String getJgid() {
        return jgid;
    }

    public void setJgid(String jgid) {
        this.jgid = jgid;
    }

    public String getTdjh() {
        return tdjh;
    }

    public void setTdjh(String tdjh) {
        this.tdjh = tdjh;
    }

    public String getHzlx() {
        return hzlx;
    }

    public void setHzlx(String hzlx) {
        this.hzlx = hzlx;
    }

    public String getHzrq() {
        return hzrq;
    }

    public void setHzrq(String hzrq) {
        this.hzrq = hzrq;
    }

    public String getHzscbz() {
        return hzscbz;
    }

    public void setHzscbz(String hzscbz) {
        this.hzscbz = hzscbz;
    }

    public String getQdh() {
        return qdh;
    }

    public void setQdh(String qdh) {
        this.qdh = qdh;
    }

    public String getTdsx() {
        return tdsx;
    }

    public void setTdsx(String tdsx) {
        this.tdsx = tdsx;
    }

    public String getYwcpmc() {
        return ywcpmc;
    }

    public void setYwcpmc(String ywcpmc) {
        this.ywcpmc = ywcpmc;
    }

    public String getTddh() {
        return tddh;
    }

    public void setTddh(String tddh) {
        this.tddh = tddh;
    }

    public String getZjs() {
        return zjs;
    }

    public void setZjs(String zjs) {
        this.zjs = zjs;
    }

    public String getTdrq() {
        return tdrq;
    }

    public void setTdrq(String tdrq) {
        this.tdrq = tdrq;
    }

    public String getSjrid() {
        return sjrid;
    }

    public void setSjrid(String sjrid) {
        this.sjrid = sjrid;
    }

    public String getSjrdz() {
        return sjrdz;
    }

    public void setSjrdz(String sjrdz) {
        this.sjrdz = sjrdz;
    }

    public String getSjrdh() {
        return sjrdh;
    }

    public void setSjrdh(String sjrdh) {
        this.sjrdh = sjrdh;
    }

    public String getSjrxm() {
        return sjrxm;
    }

    public void setSjrxm(String sjrxm) {
        this.sjrxm = sjrxm;
    }

    public String getKhxm() {
        return khxm;
    }

    public void setKhxm(String khxm) {
        this.khxm = khxm;
    }

    public String getYjbzmc() {
        return yjbzmc;
    }

    public void setYjbzmc(String yjbzmc) {
        this.yjbzmc = yjbzmc;
    }

    public String getDshk() {
        return dshk;
    }

    public void setDshk(String dshk) {
        this.dshk = dshk;
    }

    public String getSshk() {
        return sshk;
    }

    public void setSshk(String sshk) {
        this.sshk = sshk;
    }

    public String getHzbz() {
        return hzbz;
    }

    public void setHzbz(String hzbz) {
        this.hzbz = hzbz;
    }

    public String getSfdxtz() {
        return sfdxtz;
    }

    public void setSfdxtz(String sfdxtz) {
        this.sfdxtz = sfdxtz;
    }

    public String getYyhsrq() {
        return yyhsrq;
    }

    public void setYyhsrq(String yyhsrq) {
        this.yyhsrq = yyhsrq;
    }

    public String getDzbz() {
        return dzbz;
    }

    public void setDzbz(String dzbz) {
        this.dzbz = dzbz;
    }

    public String getTdfkscbz() {
        return tdfkscbz;
    }

    public void setTdfkscbz(String tdfkscbz) {
        this.tdfkscbz = tdfkscbz;
    }

    public String getYjzt() {
        return yjzt;
    }

    public void setYjzt(String yjzt) {
        this.yjzt = yjzt;
    }

    public String getQsbz() {
        return qsbz;
    }

    public void setQsbz(String qsbz) {
        this.qsbz = qsbz;
    }

    public String getQsrxm() {
        return qsrxm;
    }

    public void setQsrxm(String qsrxm) {
        this.qsrxm = qsrxm;
    }

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getWttyydm() {
        return wttyydm;
    }

    public void setWttyydm(String wttyydm) {
        this.wttyydm = wttyydm;
    }

    public String getQssj() {
        return qssj;
    }

    public void setQssj(String qssj) {
        this.qssj = qssj;
    }

    public String getYtrq() {
        return ytrq;
    }

    public void setYtrq(String ytrq) {
        this.ytrq = ytrq;
    }

    public String getYtbc() {
        return ytbc;
    }

    public void setYtbc(String ytbc) {
        this.ytbc = ytbc;
    }

    public String getTdbc() {
        return tdbc;
    }

    public void setTdbc(String tdbc) {
        this.tdbc = tdbc;
    }

    public String getGhxh() {
        return ghxh;
    }

    public void setGhxh(String ghxh) {
        this.ghxh = ghxh;
    }

    public String getDhyysj() {
        return dhyysj;
    }

    public void setDhyysj(String dhyysj) {
        this.dhyysj = dhyysj;
    }

    public String getDshkbz() {
        return dshkbz;
    }

    public void setDshkbz(String dshkbz) {
        this.dshkbz = dshkbz;
    }

    public String getFffs() {
        return fffs;
    }

    public void setFffs(String fffs) {
        this.fffs = fffs;
    }

    public String getYgbh() {
        return ygbh;
    }

    public void setYgbh(String ygbh) {
        this.ygbh = ygbh;
    }
    /**
     * Adds the F_SSHK column only when the table already exists. Any exception is printed and
     * swallowed, such as the database rejecting the statement because the column is already
     * present, so calling this again does not throw.
     */
    public static void addCol() {
        try {
            if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {
                String sql = "alter table PDA_T_STYJXQB add F_SSHK TEXT DEFAULE ''";
                Constant.mGtffaDb.exeSql(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by SaveQdxq and every Updata* helper, which then set only the fields they need.
     */
    public StyjxqDb() {

    }

    /**
     * Filled by SelectYjxxByYjhm with exactly the six columns it selects. Every other field stays
     * null.
     */
    public StyjxqDb(String yjhm, String sjrdz, String sjrxm, String sjrdh,
                    String ywcpmc,String dhyysj) {
        super();
        this.yjhm = yjhm;
        this.sjrdz = sjrdz;
        this.sjrxm = sjrxm;
        this.sjrdh = sjrdh;
        this.ywcpmc = ywcpmc;
        this.dhyysj = dhyysj;
    }

    /**
     * The parameter order differs from the six-argument constructor: sjrxm comes before sjrdz
     * here. SelectTdxxByYjhm passes its columns in this order, so keep the two in step when
     * changing either.
     */
    public StyjxqDb(String yjhm, String sjrxm, String sjrdz, String sjrdh,
                    String tdbc, String tdrq, String yjzt,String sjrid,String hzbz,String dshk,String dshkbz) {
        super();
        this.yjhm = yjhm;
        this.sjrdz = sjrdz;
        this.sjrxm = sjrxm;
        this.sjrdh = sjrdh;
        this.tdbc = tdbc;
        this.tdrq = tdrq;
        this.yjzt = yjzt;
        this.sjrid = sjrid;
        this.hzbz = hzbz;
        this.dshk = dshk;
        this.dshkbz = dshkbz;
    }

    /**
     * Returns 1 when one or more rows match all four keys, so a count of 3 still yields 1. It
     * returns 0 when nothing matches or the table is missing. There is no try block, so a query
     * failure reaches the caller.
     */
    public static int QdxxIsExist(String tdjh, String tdrq ,String ygbh ,String tdbc){
        if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_STYJXQB WHERE V_TDJH='" + sqlText(tdjh) + "' AND D_TDRQ='"+sqlText(tdrq)+"' AND V_YGBH='"+sqlText(ygbh)+"' AND C_TDBC='" + sqlText(tdbc) + "'");
            int iCount = dbModel.getInt("N_COUNT");
            if (iCount == 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    /**
     *	删除投递清单详情
     * */
    public static void deleteByTdjh(String tdjh, String tdrq, String tddh,  String tdbc){
        // Runs only when the table exists. The match uses V_TDDH instead of the V_YGBH key that
        // QdxxIsExist checks, so rows differing only in V_YGBH are removed together.
        if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)){
            Constant.mGtffaDb.deleteByWhere(StyjxqDb.class, "V_TDJH = '" + sqlText(tdjh) + "' AND D_TDRQ='"+sqlText(tdrq)+"' AND V_TDDH='"+sqlText(tddh)+"' AND C_TDBC='"+sqlText(tdbc)+"'");
        }
    }

    /**
     * Strict less-than: rows whose D_TDRQ equals the given value are kept, and only older ones are
     * deleted. The database compares the stored values, and for text that order is character by
     * character, so 9 sorts after 10.
     */
    public static void deleteByTdrq(String tdjh, String tdrq, String tddh) {
        if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {
            Constant.mGtffaDb.deleteByWhere(StyjxqDb.class, "V_TDJH = '" + sqlText(tdjh) + "' AND D_TDRQ<'" + sqlText(tdrq) + "' AND V_TDDH='" + sqlText(tddh) + "'");
        }
    }

    /**
     * 	存投递清单详情
     */

    public static void SaveQdxq(String tdjh,String tdrq,String yjhm,String sjrdz,String sjrxm,String sjrdh,String ywcpmc,String khxm,
                                String yjbzmc,String dshk,String ghxh,String tdsx,String hzbz,String sfdxtz,String tdbc,String dzbz,String dshkbz,String ygbh){
        // No status, receipt, signing or upload-flag field is set here. Those columns get whatever
        // the library stores for an unset field; only C_HZSCBZ declares a default, of '0'.
        StyjxqDb styjxqDb = new StyjxqDb();
        styjxqDb.setTdjh(tdjh);
        styjxqDb.setTdrq(tdrq);
        styjxqDb.setYjhm(yjhm);
        styjxqDb.setSjrdz(sjrdz);
        styjxqDb.setSjrxm(sjrxm);
        styjxqDb.setSjrdh(sjrdh);
        styjxqDb.setYwcpmc(ywcpmc);
        styjxqDb.setKhxm(khxm);
        styjxqDb.setYjbzmc(yjbzmc);
        styjxqDb.setDshk(dshk);
        styjxqDb.setGhxh(ghxh);
        styjxqDb.setTdsx(tdsx);
        styjxqDb.setHzbz(hzbz);
        styjxqDb.setSfdxtz(sfdxtz);
        styjxqDb.setTdbc(tdbc);
        styjxqDb.setDzbz(dzbz);
        styjxqDb.setDshkbz(dshkbz);
        styjxqDb.setYgbh(ygbh);

        // No existence check is made first. Callers that must avoid a second row for the same
        // V_TDJH and V_YJHM can test with YjxxIsExist beforehand.
        Constant.mGtffaDb.save(styjxqDb);
    }

    /**
     * Same 0/1 contract as QdxxIsExist, keyed only on V_TDJH and V_YJHM. UpdataTdbz depends on it
     * to decide whether to write.
     */
    public static int YjxxIsExist(String tdjh, String yjhm){
        if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_STYJXQB WHERE V_TDJH='" + sqlText(tdjh) + "' AND V_YJHM='"+sqlText(yjhm)+"'");
            int iCount = dbModel.getInt("N_COUNT");
            if (iCount == 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }
    /*
    * 更新邮件状态
    * */
    public static void UpdataTdbz(String yjhm,String tdjh,String yjzt){

        // This existence check makes the call do nothing for unknown rows. The other Updata*
        // helpers skip it and rely on their WHERE string matching no rows.
        if (YjxxIsExist(tdjh,yjhm)==1){
            StyjxqDb styjxqDb = new StyjxqDb();
            styjxqDb.setYjhm(yjhm);
            styjxqDb.setYjzt(yjzt);
            // 1代表投递反馈上传
            styjxqDb.setTdfkscbz("1");

            // Writing '1' into C_TDFKSCBZ takes the row out of the set GetTdscCount and
            // GetTdscInfo return, since both match only C_TDFKSCBZ='0'.
            Constant.mGtffaDb.update(styjxqDb, "V_YJHM = '" + sqlText(yjhm) + "' AND V_TDJH = '" + sqlText(tdjh)+ "'");
        }

    }
    /*
    * 更新电话预约时间
    * */
    public static void UpdataDhyysj(String yjhm,String tdjh,String dhyysj){
        // Only D_DHYYSJ is set on the carrier. The row is chosen by the V_YJHM and V_TDJH pair,
        // the same pair SelectYjxxByYjhm reads it back with.
        StyjxqDb styjxqDb = new StyjxqDb();
        styjxqDb.setDhyysj(dhyysj);
        Constant.mGtffaDb.update(styjxqDb, "V_YJHM = '" + sqlText(yjhm) + "' AND V_TDJH = '" + sqlText(tdjh)+ "'");
    }
    /*
     * 更新客户信息
     * */
    public static void UpdataKhxx(String sjrdz,String sjrxm,String sjrdh,String oldSjrdz,String oldSjrxm,String oldSjrdh){
        StyjxqDb styjxqDb = new StyjxqDb();
        styjxqDb.setSjrdz(sjrdz);
        styjxqDb.setSjrxm(sjrxm);
        styjxqDb.setSjrdh(sjrdh);
        // Matches on the old address, name and phone triple alone, with no V_TDJH or V_YJHM
        // filter. Every row in the table holding that exact triple is rewritten in one call.
        Constant.mGtffaDb.update(styjxqDb, "V_SJRDZ = '" + sqlText(oldSjrdz) + "' AND V_SJRXM = '" + sqlText(oldSjrxm)+ "' AND V_SJRDH = '" + sqlText(oldSjrdh)+ "'");
    }
//更新反馈信息
    public static void UpdataFkxx(String yjzt,String qsbz, String qsrxm,String zjhm,String wttyydm,String qssj,String ytrq, String tdfkscbz,String yjhm,String tdjh, String ytbc,String fffs,String sshk){
        // tdfkscbz comes from the caller. Passing '0' puts the row in the feedback upload set once
        // V_YJZT or C_WTTYYDM is non-null; passing '1' keeps it out.
        StyjxqDb styjxqDb = new StyjxqDb();
        styjxqDb.setYjzt(yjzt);
        styjxqDb.setQsbz(qsbz);
        styjxqDb.setQsrxm(qsrxm);
        styjxqDb.setZjhm(zjhm);
        styjxqDb.setWttyydm(wttyydm);
        styjxqDb.setQssj(qssj);
        styjxqDb.setYtrq(ytrq);
        styjxqDb.setYtbc(ytbc);
        styjxqDb.setTdfkscbz(tdfkscbz);
        styjxqDb.setFffs(fffs);
        styjxqDb.setSshk(sshk);
        Constant.mGtffaDb.update(styjxqDb, "V_YJHM = '" + sqlText(yjhm) + "' AND V_TDJH = '" + sqlText(tdjh)+ "'" );
    }

    /*
    *查询投递详情
    * */
    public static List<StyjxqDb> SelectYjxxByYjhm(String tdjh,String yjhm){
        try {
            if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {

                // Returns an empty list when no row matches, but null when the table is missing or
                // any exception occurs. Callers must treat null separately from empty.
                List<StyjxqDb> styjxymsz = new ArrayList<StyjxqDb>();

                List<DbModel> models = Constant.mGtffaDb.findDbModelListBySQL("SELECT V_YJHM,V_SJRDZ,V_SJRXM,V_SJRDH,V_YWCPMC,D_DHYYSJ FROM PDA_T_STYJXQB WHERE V_TDJH = '"+sqlText(tdjh)+"' AND V_YJHM = '"+sqlText(yjhm)+"'");

                for (int i = 0; i < models.size(); i++) {

                    // Arguments follow the six-argument constructor's order: number, address,
                    // name, phone, product, and then D_DHYYSJ.
                    StyjxqDb tmpInfo = new StyjxqDb(models.get(i).getString("V_YJHM"), models.get(i).getString("V_SJRDZ"),
                            models.get(i).getString("V_SJRXM"), models.get(i).getString("V_SJRDH"),
                            models.get(i).getString("V_YWCPMC"), models.get(i).getString("D_DHYYSJ"));
                    styjxymsz.add(tmpInfo);
                }

                return styjxymsz;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

// 查询投递详情
    public static List<StyjxqDb> SelectTdxxByYjhm(String tdjh,String yjhm){
        try {
            if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {

                List<StyjxqDb> styjxymsz = new ArrayList<StyjxqDb>();

                // IFNULL turns a null V_YJZT into '0', so rows with no status read back as '0'
                // rather than null.
                List<DbModel> models = Constant.mGtffaDb.findDbModelListBySQL("SELECT V_YJHM,V_SJRXM,V_SJRDZ,V_SJRDH,C_TDBC,D_TDRQ," +
                        "IFNULL(V_YJZT,'0') V_YJZT,V_SJRID,C_HZBZ,F_DSHK,C_DSHKBZ FROM PDA_T_STYJXQB WHERE V_TDJH = '"+sqlText(tdjh)+"' AND V_YJHM = '"+sqlText(yjhm)+"'");

                for (int i = 0; i < models.size(); i++) {

                    // Passes V_SJRXM before V_SJRDZ to match the eleven-argument constructor.
                    // Swapping them here would store the name in sjrdz.
                    StyjxqDb tmpInfo = new StyjxqDb(models.get(i).getString("V_YJHM"), models.get(i).getString("V_SJRXM"),
                            models.get(i).getString("V_SJRDZ"), models.get(i).getString("V_SJRDH"),
                            models.get(i).getString("C_TDBC"), models.get(i).getString("D_TDRQ"),models.get(i).getString("V_YJZT"),
                            models.get(i).getString("V_SJRID"),models.get(i).getString("C_HZBZ"),models.get(i).getString("F_DSHK"),models.get(i).getString("C_DSHKBZ"));
                    styjxymsz.add(tmpInfo);
                }

                return styjxymsz;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
    * 更新回执信息
    * */
    public static void UpdataHzxx(String hzhm,String hzlx,String hzrq, String hzscbz,String tdjh,String yjhm){
        // Setting a non-null hzhm with hzscbz '0' places the row in the set that GetHzscCount and
        // GetHzscInfo return.
        StyjxqDb styjxqDb = new StyjxqDb();
        styjxqDb.setHzhm(hzhm);
        styjxqDb.setHzlx(hzlx);
        styjxqDb.setHzrq(hzrq);
        styjxqDb.setHzscbz(hzscbz);
        Constant.mGtffaDb.update(styjxqDb, "V_YJHM = '" + sqlText(yjhm) + "' AND V_TDJH = '" + sqlText(tdjh)+ "'" );
    }
//更新约定回执到达日期
    public static void UpdataYyhsrq(String yyhsrq,String tdjh,String yjhm,String hzscbz){
        // Writes the same C_HZSCBZ flag that UpdataHzxx uses. A row with both V_HZHM and D_YYHSRQ
        // set therefore has one flag for both upload sets.
        StyjxqDb styjxqDb = new StyjxqDb();
        styjxqDb.setYyhsrq(yyhsrq);
        styjxqDb.setHzscbz(hzscbz);
        Constant.mGtffaDb.update(styjxqDb, "V_YJHM = '" + sqlText(yjhm) + "' AND V_TDJH = '" + sqlText(tdjh)+ "'" );
    }

    /*
    *查询投递状态
    * */
    public static List<DbModel> SelectTdqkByTdjh(String tdjh){
        try {
            if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {
                // Counts rows by V_YJZT into four groups: '1' as V_TT, '2' or '3' as V_FTT, '4' or
                // '5' as V_YYZT, and empty, '0' or null as V_WTD. SUM over a CASE with no match
                // gives null, which IFNULL turns into 0. Without GROUP BY the list holds one row
                // even when nothing matches. Statuses '1','1','3' and null give 2, 1, 0, 1.
                List<DbModel> models = Constant.mGtffaDb.findDbModelListBySQL("SELECT IFNULL(SUM(CASE WHEN V_YJZT='1' THEN 1 END),0) V_TT ,IFNULL(SUM(CASE  " +
                        "WHEN (V_YJZT='2' OR  V_YJZT = '3') THEN 1 END),0) V_FTT,IFNULL(SUM(CASE  WHEN (V_YJZT='4' OR  V_YJZT = '5') THEN 1 END),0) V_YYZT," +
                        "IFNULL(SUM(CASE  WHEN (V_YJZT='' OR  V_YJZT = '0' OR V_YJZT IS NULL) THEN 1 END),0) V_WTD FROM PDA_T_STYJXQB WHERE V_TDJH = '"+sqlText(tdjh)+"'");

                return models;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 查询投递状态
    public static List<DbModel> SelectYjhmByMode(String tdjh, String mode){
        try {
            if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {
                // Any mode other than "1" to "4" leaves this empty string as the statement. A null
                // mode throws at mode.equals, which the catch turns into a null return.
                String sql="";
                // Modes "1" to "4" select the same four V_YJZT groups, in the same order, as the
                // V_TT, V_FTT, V_YYZT and V_WTD counts of SelectTdqkByTdjh.
                if(mode.equals("1")){
                    sql="SELECT V_YJHM FROM PDA_T_STYJXQB WHERE V_YJZT='1' AND V_TDJH = '"+sqlText(tdjh)+"'";
                }else if(mode.equals("2")){
                    sql="SELECT V_YJHM FROM PDA_T_STYJXQB WHERE (V_YJZT='2' OR  V_YJZT =" +
                            " '3') AND V_TDJH = '"+sqlText(tdjh)+"'";
                }else if(mode.equals("3")){
                    sql="SELECT V_YJHM FROM PDA_T_STYJXQB WHERE (V_YJZT='4' OR  V_YJZT =" +
                            " '5') AND V_TDJH = '"+sqlText(tdjh)+"'";
                }else if(mode.equals("4")){
                    sql="SELECT V_YJHM FROM PDA_T_STYJXQB WHERE (V_YJZT='' OR  V_YJZT = '0'" +
                            " OR V_YJZT IS NULL) AND V_TDJH = '"+sqlText(tdjh)+"'";
                }

                List<DbModel> models = Constant.mGtffaDb.findDbModelListBySQL(sql);

                return models;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    //根据业务邮件主从通用查询sql
public static List<DbModel> SelectYjxxBySql(String sql){
    try {
        if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {
            // The statement runs unchanged after the table check, so quoting any values inside it
            // is the caller's job.
            return Constant.mGtffaDb.findDbModelListBySQL(sql);
        } else {
            return null;
        }
    } catch (Exception e) {
        e.printStackTrace();
        return null;
    }
}
    /*
    * 查询投递反馈上传标志（1代表投递反馈上传 0代表投递反馈未上传）
    * */
    public static int GetTdscCount(String tdjh) {
        if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {
            // A row counts as pending feedback when it has a status or a non-delivery code and
            // C_TDFKSCBZ is '0'. A row whose flag is null is not counted.
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_STYJXQB WHERE (V_YJZT IS NOT NULL OR C_WTTYYDM IS NOT NULL) AND V_TDJH='" + sqlText(tdjh) + "' AND C_TDFKSCBZ='0'");
            int iCount = dbModel.getInt("N_COUNT");
            // Both branches return iCount, so the result is the actual count and not 0/1 as in
            // QdxxIsExist.
            if (iCount == 0) {
                return 0;
            } else {
                return iCount;
            }
        } else {
            return 0;
        }
    }
    public static List<DbModel> GetTdscInfo(String tdjh) {
        if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {
            // Uses the same filter as GetTdscCount, so the list size equals that count at query
            // time. There is no try block here, unlike the Select* readers.
            return Constant.mGtffaDb.findDbModelListBySQL("select * from PDA_T_STYJXQB WHERE (V_YJZT IS NOT NULL OR C_WTTYYDM IS NOT NULL) AND V_TDJH='" + sqlText(tdjh) + "' AND C_TDFKSCBZ='0'");
        } else {
            return null;
        }
    }

    /*
    *	更新投递反馈上传标志
    * */
    public static void UpdataTdscbz(String tdjh, String yjhm, String tdfkscbz){
        StyjxqDb styjxqDb = new StyjxqDb();
        styjxqDb.setTdfkscbz(tdfkscbz);
        // The extra null test limits the write to rows that GetTdscInfo could have returned. Rows
        // with neither V_YJZT nor C_WTTYYDM keep their flag.
        Constant.mGtffaDb.update(styjxqDb, "V_YJHM = '" + sqlText(yjhm) + "' AND (V_YJZT IS NOT NULL OR C_WTTYYDM IS NOT NULL) AND V_TDJH='" + sqlText(tdjh) + "'");
    }
    /*
    * 查询回执上传标志
    * */
    public static int GetHzscCount(String tdjh) {
        if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {

            // Pending receipt upload means V_HZHM is non-null and C_HZSCBZ is '0'. Like
            // GetTdscCount, it returns the count itself.
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_STYJXQB WHERE V_HZHM IS NOT NULL AND V_TDJH='" + sqlText(tdjh) + "' AND C_HZSCBZ='0'");
            int iCount = dbModel.getInt("N_COUNT");
            if (iCount == 0) {
                return 0;
            } else {
                return iCount;
            }
        } else {
            return 0;
        }
    }
    public static List<DbModel> GetHzscInfo(String tdjh) {
        if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {
            // Uses the same filter as GetHzscCount. Returns null only when the table is missing.
            return Constant.mGtffaDb.findDbModelListBySQL("select * from PDA_T_STYJXQB WHERE V_HZHM IS NOT NULL AND V_TDJH='" + sqlText(tdjh) + "' AND C_HZSCBZ='0'");
        } else {
            return null;
        }
    }

    /*
   *	更新回执上传标志
   * */
    public static void UpdataHzscbz(String tdjh, String yjhm, String hzscbz){
        StyjxqDb styjxqDb = new StyjxqDb();
        styjxqDb.setHzscbz(hzscbz);
        // Because C_HZSCBZ is shared, marking a row here also removes it from the D_YYHSRQ set of
        // GetYyscInfo when that row has both values.
        Constant.mGtffaDb.update(styjxqDb, "V_YJHM = '" + sqlText(yjhm) + "' AND V_HZHM IS NOT NULL AND V_TDJH='" + sqlText(tdjh) + "'");

    }

    /*
    *查询约定回执到达日期
    * */
    public static int GetYyscCount(String tdjh) {
        if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {
            // Counts rows with a non-null D_YYHSRQ and C_HZSCBZ '0'. It shares the flag with the
            // V_HZHM set, so one row can be in both counts.
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_STYJXQB WHERE D_YYHSRQ IS NOT NULL AND V_TDJH='" + sqlText(tdjh) + "' AND C_HZSCBZ='0'");
            int iCount = dbModel.getInt("N_COUNT");
            if (iCount == 0) {
                return 0;
            } else {
                return iCount;
            }
        } else {
            return 0;
        }
    }
    public static List<DbModel> GetYyscInfo(String tdjh) {
        if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)) {
            // Uses the same filter as GetYyscCount, so the list size equals that count at query
            // time.
            return Constant.mGtffaDb.findDbModelListBySQL("select * from PDA_T_STYJXQB WHERE D_YYHSRQ IS NOT NULL AND V_TDJH='" + sqlText(tdjh) + "' AND C_HZSCBZ='0'");
        } else {
            return null;
        }
    }
    /*
   *	更新回执上传标志
   * */
    public static void UpdataYyscbz(String tdjh, String yjhm, String hzscbz){
        StyjxqDb styjxqDb = new StyjxqDb();
        styjxqDb.setHzscbz(hzscbz);
        // Writes C_HZSCBZ, the same flag UpdataHzscbz writes, but only for rows with a non-null
        // D_YYHSRQ. Rows that lack it keep their flag.
        Constant.mGtffaDb.update(styjxqDb, "V_YJHM = '" + sqlText(yjhm) + "' AND D_YYHSRQ IS NOT NULL AND V_TDJH='" + sqlText(tdjh) + "'");

    }

    /**
     * 根据邮件号码尾号查询相对应的号码
     */
    public static List<DbModel> GetYjhmbyNumber(String yjhm,String tdjh){
        // A yjhm of 123 matches any V_YJHM ending in 123 within the given V_TDJH. Since sqlText
        // only doubles quotes, a % or _ in the input keeps its LIKE wildcard meaning.
        if (Constant.mGtffaDb.tableIsExist(StyjxqDb.class)){
            // 用like语句查询邮件号码以yjhm结尾的。
            return Constant.mGtffaDb.findDbModelListBySQL("select V_YJHM from PDA_T_STYJXQB WHERE V_YJHM LIKE '%"+sqlText(yjhm)+"' AND V_TDJH='"+sqlText(tdjh)+"'");
        }else {
            return null;
        }
    }

    // 字符串字面量中的单引号需成对书写
    private static String sqlText(String value) {
        // Doubling quotes keeps a value inside its SQL literal: It's becomes It''s. A null
        // argument is returned as null, and string concatenation then writes the four letters null
        // between the quotes.
        return value == null ? null : value.replace("'", "''");
    }



}
