/*
 * Records mail transactions in table PDA_T_YJLSB, with an upload flag in C_SCBZ. saveYjlsb writes
 * each row with the flag "0" and today's yyyyMMdd date; updateYjlsByYjhm or UpScbzByYjhm later set
 * the flag to "1". Before each save, any row for the same mail number whose flag is still "0" is
 * deleted. A mail number therefore holds at most one pending row from this path, while rows
 * already marked "1" stay. GetUpDataInfo and selectYjxxByYjhm read pending rows back. All helpers
 * use the shared handle Constant.mGtffaDb and build their WHERE clauses as SQL text.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.exception.DbException;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_YJLSB")
public class YjlsbDb {
    /**
     * Integer primary key; none of the save helpers shown set it.
     */
    @PrimaryKey(column = "ID")
    private int id;
    @Property(column = "V_SFDM")
    private String sfdm;//省份代码
    @Property(column = "V_PDASBID")
    private String pdasbid;//PDA设备ID
    @Property(column = "V_JGID")
    private String jgid;//分支机构ID
    @Property(column = "V_YGID")
    private String ygid;//员工ID
    @Property(column = "V_YJHM")
    private String yjhm;//邮件号码
    @Property(column = "V_DZYHID")
    private String dzyhid;//电子用户ID
    @Property(column = "V_YWCPDM")
    private String ywcpdm;//业务产品代码
    @Property(column = "V_FFDM")
    private String ffdm;//封发代码
    @Property(column = "V_BZDM")
    private String bzdm;//包装代码
    @Property(column = "V_SJRXM")
    private String sjrxm;//收件人姓名
    @Property(column = "V_SJRDZ")
    private String sjrdz;//收件人地址
    @Property(column = "V_SJRSJ")
    private String sjrsj;//收件人手机
    @Property(column = "V_SJRYB")
    private String sjryb;//收件人邮编
    @Property(column = "V_JDJSFDM")
    private String jdjsfdm;//寄达局省份代码
    @Property(column = "V_JDJSMGM")
    private String jdjsmgm;//寄达局市名称
    @Property(column = "N_STATE")
    private String state;//状态
    @Property(column = "V_JDJDM")
    private String jdjdm;//寄达局代码
    @Property(column = "V_JDJXS")
    private String jdjxs;//寄达局名称
    @Property(column = "N_YJZL")
    private String yjzl;//邮件重量
    @Property(column = "F_YHL")
    private String yhl;//邮费
    @Property(column = "F_ZZF")
    private String zzf;//增值费
    @Property(column = "F_YSZZF")
    private String yszzf;//应收增值费
    @Property(column = "C_ZFMX")
    private String zfmx;//支付明细
    /**
     * Upload flag: "0" while pending and "1" once marked as sent. Every query and update below
     * filters on these two string values.
     */
    @Property(column = "C_SCBZ")
    private String scbz;//上传标志
    /**
     * Set by saveYjlsb to the save day as yyyyMMdd text.
     */
    @Property(column = "D_DATE")
    private String date;
    @Property(column = "N_DZYJBLBZ")
    private String dzyjblbz;
    @Property(column = "N_TBDDBZ")
    private String tbddbz;//统筹到达标志
    @Property(column = "N_TBBZ")
    private String tbbz;//统筹标志
    @Property(column = "V_JJKHDH")
    private String jjkhdh;//邮件寄件客户代号
    @Property(column = "V_JJKHXM")
    private String jjkhxm;//邮件寄件客户名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSfdm() {
        return sfdm;
    }

    public void setSfdm(String sfdm) {
        this.sfdm = sfdm;
    }

    public String getPdasbid() {
        return pdasbid;
    }

    public void setPdasbid(String pdasbid) {
        this.pdasbid = pdasbid;
    }

    public String getJgid() {
        return jgid;
    }

    public void setJgid(String jgid) {
        this.jgid = jgid;
    }

    public String getYgid() {
        return ygid;
    }

    public void setYgid(String ygid) {
        this.ygid = ygid;
    }

    public String getYjhm() {
        return yjhm;
    }

    public void setYjhm(String yjhm) {
        this.yjhm = yjhm;
    }

    public String getDzyhid() {
        return dzyhid;
    }

    public void setDzyhid(String dzyhid) {
        this.dzyhid = dzyhid;
    }

    public String getYwcpdm() {
        return ywcpdm;
    }

    public void setYwcpdm(String ywcpdm) {
        this.ywcpdm = ywcpdm;
    }

    public String getFfdm() {
        return ffdm;
    }

    public void setFfdm(String ffdm) {
        this.ffdm = ffdm;
    }

    public String getBzdm() {
        return bzdm;
    }

    public void setBzdm(String bzdm) {
        this.bzdm = bzdm;
    }

    public String getSjrxm() {
        return sjrxm;
    }

    public void setSjrxm(String sjrxm) {
        this.sjrxm = sjrxm;
    }

    public String getSjrdz() {
        return sjrdz;
    }

    public void setSjrdz(String sjrdz) {
        this.sjrdz = sjrdz;
    }

    public String getSjrsj() {
        return sjrsj;
    }

    public void setSjrsj(String sjrsj) {
        this.sjrsj = sjrsj;
    }

    public String getSjryb() {
        return sjryb;
    }

    public void setSjryb(String sjryb) {
        this.sjryb = sjryb;
    }

    public String getJdjsfdm() {
        return jdjsfdm;
    }

    public void setJdjsfdm(String jdjsfdm) {
        this.jdjsfdm = jdjsfdm;
    }

    public String getJdjsmgm() {
        return jdjsmgm;
    }

    public void setJdjsmgm(String jdjsmgm) {
        this.jdjsmgm = jdjsmgm;
    }

    public String getJdjdm() {
        return jdjdm;
    }

    public void setJdjdm(String jdjdm) {
        this.jdjdm = jdjdm;
    }

    public String getJdjxs() {
        return jdjxs;
    }

    public void setJdjxs(String jdjxs) {
        this.jdjxs = jdjxs;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getYjzl() {
        return yjzl;
    }

    public void setYjzl(String yjzl) {
        this.yjzl = yjzl;
    }

    public String getYhl() {
        return yhl;
    }

    public void setYhl(String yhl) {
        this.yhl = yhl;
    }

    public String getZzf() {
        return zzf;
    }

    public void setZzf(String zzf) {
        this.zzf = zzf;
    }

    public String getYszzf() {
        return yszzf;
    }

    public void setYszzf(String yszzf) {
        this.yszzf = yszzf;
    }

    public String getZfmx() {
        return zfmx;
    }

    public void setZfmx(String zfmx) {
        this.zfmx = zfmx;
    }

    public String getScbz() {
        return scbz;
    }

    public void setScbz(String scbz) {
        this.scbz = scbz;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDzyjblbz() {
        return dzyjblbz;
    }

    public void setDzyjblbz(String dzyjblbz) {
        this.dzyjblbz = dzyjblbz;
    }

    public String getTbddbz() {
        return tbddbz;
    }

    public void setTbddbz(String tbddbz) {
        this.tbddbz = tbddbz;
    }

    public String getTbbz() {
        return tbbz;
    }

    public void setTbbz(String tbbz) {
        this.tbbz = tbbz;
    }

    public String getJjkhdh() {
        return jjkhdh;
    }

    public void setJjkhdh(String jjkhdh) {
        this.jjkhdh = jjkhdh;
    }

    public String getJjkhxm() {
        return jjkhxm;
    }

    public void setJjkhxm(String jjkhxm) {
        this.jjkhxm = jjkhxm;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles single quotes so a value fits inside a '...' literal; null passes through
        // unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 保存邮件流水数据
     *
     * @param sfdm      省份代码
     * @param pdasbid   PDA设备ID
     * @param jgid      分支机构ID
     * @param ygid      员工ID
     * @param yjhm      邮件号码
     * @param dzyhid    电子用户ID
     * @param ywcpdm    业务产品代码
     * @param ffdm      封发代码
     * @param bzdm      包装代码
     * @param sjrxm     收件人姓名
     * @param sjrdz     收件人地址
     * @param sjrsj     收件人手机
     * @param sjryb     收件人邮编
     * @param jdjsfdm   寄达局省份代码
     * @param jdjsmgm   寄达局市名称
     * @param jdjdm     寄达局代码
     * @param jdjxs     寄达局名称
     * @param state     状态
     * @param dzyjblbz  电子邮件包裹标识
     * @param tbddbz    统筹到达标志
     * @param tbbz      统筹标志
     * @param yjzl      邮件重量
     * @param yhl       邮费
     * @param zzf       增值费
     * @param yszzf     应收增值费
     * @param zfmx      支付明细
     */
    public static void saveYjlsb(String sfdm, String pdasbid, String jgid, String ygid,
                                 String yjhm, String dzyhid, String ywcpdm, String ffdm,
                                 String bzdm, String sjrxm, String sjrdz, String sjrsj,
                                 String sjryb, String jdjsfdm, String jdjsmgm, String jdjdm,
                                 String jdjxs, String state, String dzyjblbz, String tbddbz,
                                 String tbbz, String jjkhdh, String jjkhxm, String yjzl, String yhl,
                                 String zzf, String yszzf, String zfmx) {
        // All 28 parameters are Strings taken by position. jjkhdh and jjkhxm, which the Javadoc
        // leaves out, sit between tbbz and yjzl, so callers must follow the signature rather than
        // the Javadoc list.
        YjlsbDb db = new YjlsbDb();

        db.setSfdm(sfdm);
        db.setPdasbid(pdasbid);
        db.setJgid(jgid);
        db.setYgid(ygid);
        db.setYjhm(yjhm);
        db.setDzyhid(dzyhid);
        db.setYwcpdm(ywcpdm);
        db.setFfdm(ffdm);
        db.setBzdm(bzdm);
        db.setSjrxm(sjrxm);
        db.setSjrdz(sjrdz);
        db.setSjrsj(sjrsj);
        db.setSjryb(sjryb);
        db.setJdjsfdm(jdjsfdm);
        db.setJdjsmgm(jdjsmgm);
        db.setJdjdm(jdjdm);
        db.setJdjxs(jdjxs);
        db.setState(state);
        db.setYjzl(yjzl);
        db.setYhl(yhl);
        db.setZzf(zzf);
        db.setYszzf(yszzf);
        db.setZfmx(zfmx);
        // A new row always starts as pending, whatever the caller passes.
        db.setScbz("0");
        db.setDzyjblbz(dzyjblbz);
        db.setTbddbz(tbddbz);
        db.setTbbz(tbbz);
        db.setJjkhdh(jjkhdh);
        db.setJjkhxm(jjkhxm);
        // The date comes from the clock when the row is built; the caller cannot supply it.
        db.setDate(StaticFuncs.getDateTime("yyyyMMdd"));

        // The pending-row delete is guarded by the table check; when the table is missing, save is
        // called directly.
        if (Constant.mGtffaDb.tableIsExist(YjlsbDb.class)) {
            // Only rows for this mail number with flag "0" are removed. Re-saving a pending mail
            // replaces it, while an uploaded record of the same number stays beside the new one.
            deleteYjlsByYjhm(yjhm);
        }
        Constant.mGtffaDb.save(db);
    }

    /**
     * 根据邮件号码查询未上传的邮件流水
     *
     * @param yjhm 邮件号码
     * @return 数据列表
     */
    public static List<YjlsbDb> selectYjxxByYjhm(String yjhm) {
        if (Constant.mGtffaDb.tableIsExist(YjlsbDb.class)) {
            // Only pending rows are returned; null rather than an empty list means the table does
            // not exist.
            return Constant.mGtffaDb.findAllByWhere(YjlsbDb.class, "V_YJHM = '" + escapeSql(yjhm) + "' AND C_SCBZ='0'");
        } else {
            return null;
        }
    }

    /**
     * 当上传标志为0时，更新为1
     *
     * @param yjhm 邮件号码
     */
    public static void updateYjlsByYjhm(String yjhm) {
        // A missing table makes this call do nothing.
        if (Constant.mGtffaDb.tableIsExist(YjlsbDb.class)) {
            // The bean carries only scbz = "1"; the WHERE clause limits the change to this
            // number's pending rows.
            YjlsbDb db = new YjlsbDb();
            db.setScbz("1");
            Constant.mGtffaDb.update(db, " V_YJHM = '" + escapeSql(yjhm) + "' AND C_SCBZ = '0'");
        } else {
            return;
        }
    }

    /**
     * 邮件号码相同时，按上传标志为0删除
     *
     * @param yjhm 邮件号码
     */
    public static void deleteYjlsByYjhm(String yjhm) {
        if (Constant.mGtffaDb.tableIsExist(YjlsbDb.class)) {
            Constant.mGtffaDb.deleteByWhere(YjlsbDb.class, " V_YJHM = '" + escapeSql(yjhm) + "' AND C_SCBZ = '0'");
        } else {
            return;
        }
    }

    /**
     * 退出账户时保存未操作的地址信息
     *
     * @param jgid   分支机构ID
     * @param jjkhdh 客户代号
     * @param jjkhxm 客户姓名
     * @param yjhm   邮件号码
     * @param sjrxm  收件人姓名
     * @param sjrdz  收件人地址
     * @param yjzl   重量
     * @param sjryb  收件人邮编
     */
    public static void saveYjlsByTuichu(String jgid, String jjkhdh, String jjkhxm, String yjhm,
                                        String sjrxm, String sjrdz, String yjzl, String sjryb) {
        if (Constant.mGtffaDb.tableIsExist(YjlsbDb.class)) {
            deleteYjlsByYjhm(yjhm);
        }
        // Positional call: jgid is the 3rd argument and yjhm the 5th. sjrxm, sjrdz and sjryb are
        // the 10th, 11th and 13th; jjkhdh, jjkhxm and yjzl are the 22nd to 24th. Every other field
        // is the empty string. saveYjlsb repeats the delete of pending rows done just above.
        saveYjlsb("", "", jgid, "", yjhm, "", "", "",
                "", sjrxm, sjrdz, "", sjryb, "", "", "",
                "", "", "", "", "", jjkhdh, jjkhxm, yjzl, "", "", "", "");
    }

    /**
     * 获取未上传的邮件号码
     *
     * @param jgid 分支机构ID
     */
    public static List<DbModel> GetUpDataInfo(String jgid) {
        if (Constant.mGtffaDb.tableIsExist(YjlsbDb.class)) {
            // Only the mail-number column is selected, so each returned DbModel carries just
            // V_YJHM; null means no table.
            String strSql = "select V_YJHM from PDA_T_YJLSB " +
                    "WHERE V_JGID = '" + escapeSql(jgid) + "' and C_SCBZ = '0'";

            return Constant.mGtffaDb.findDbModelListBySQL(strSql);
        } else {
            return null;
        }
    }

    /**
     * 更新上传标志
     *
     * @param strYJHM 邮件号码
     */
    public static void UpScbzByYjhm(String strYJHM, String strJGID) {
        // Unlike the other helpers, this one has no table check; a DbException from the update is
        // printed and swallowed.
        YjlsbDb db = new YjlsbDb();
        db.setScbz("1");
        try {
            // The filter uses mail number and branch ID without testing C_SCBZ, so rows already
            // marked "1" are matched too.
            Constant.mGtffaDb.update(db, "V_YJHM='" + escapeSql(strYJHM) + "' AND V_JGID='" + escapeSql(strJGID) + "'");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
