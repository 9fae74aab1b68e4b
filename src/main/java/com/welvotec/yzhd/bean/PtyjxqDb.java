/*
 * Stores and queries postal item records in the local table PDA_T_PTYJXQB through the shared
 * Constant.mGtffaDb handle, and every operation is a static helper that builds either a PtyjxqDb
 * object or a SQL string. Rows split into two kinds by V_ROWID. Rows where it is null hold items
 * listed for a delivery device (V_TDJH), which are later filled with delivery feedback and receipt
 * data. Rows where it is set are written by SaveJcjl and hold collection records. Pending uploads
 * are handled in three count, list and flag-update groups that select rows whose flag column holds
 * '0'. Most read helpers first check tableIsExist and return 0, false or null when the table is
 * missing, and each argument spliced into SQL passes through sqlString first.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.ArrayList;
import java.util.List;

@Table(name = "PDA_T_PTYJXQB")
public class PtyjxqDb {

    /**
     * 邮件ID
     */
    @PrimaryKey(column = "V_YJID")
    private int yjid;

    /**
     * 设备序列号
     */
    @Property(column = "V_SBXLH")
    private String sbxlh;

    /**
     * 身份代码
     */
    @Property(column = "V_SFDM")
    private String sfdm;

    /**
     * 机构ID
     */
    @Property(column = "V_JGID")
    private String jgid;

    /**
     * 邮件号码
     */
    @Property(column = "V_YJHM")
    private String yjhm;

    /**
     * 投递标志代码
     */
    @Property(column = "V_TDBZDM")
    private String tdbzdm;

    /**
     * 投递标志名称
     */
    @Property(column = "V_TDBZMC")
    private String tdbzmc;

    /**
     * 回执类型
     */
    @Property(column = "C_HZLX")
    private String hzlx;

    /**
     * 回执种类
     */
    @Property(column = "C_HZZL")
    private String hzzl;

    /**
     * 回执日期
     */
    @Property(column = "D_HZRQ")
    private String hzrq;

    /**
     * 回执班次
     */
    @Property(column = "C_HZBC")
    private String hzbc;

    /**
     * 回执上传标志
     */
    @Property(column = "C_HZSCBZ", defaultValue = "0")
    private String hzscbz;

    /**
     * 签收标志
     */
    @Property(column = "C_QSBZ")
    private String qsbz;

    /**
     * 证件号码
     */
    @Property(column = "V_ZJHM")
    private String zjhm;

    /**
     * 签收人姓名
     */
    @Property(column = "V_QSRXM")
    private String qsrxm;

    /**
     * 签收时间
     */
    @Property(column = "D_QSSJ")
    private String qssj;

    /**
     * 暂停原因代码
     */
    @Property(column = "C_ZTYYDM")
    private String ztyydm;

    /**
     * 退件原因代码
     */
    @Property(column = "C_WTTYYDM")
    private String wttyydm;

    /**
     * 延投日期
     */
    @Property(column = "D_YTRQ")
    private String ytrq;

    /**
     * 延投班次
     */
    @Property(column = "C_YTBC")
    private String ytbc;

    /**
     * 通道代号
     */
    @Property(column = "V_TDDH")
    private String tddh;

    /**
     * 说明
     */
    @Property(column = "V_SM")
    private String sm;

    /**
     * 员工编号
     */
    @Property(column = "V_YGBH")
    private String ygbh;

    /**
     * 签收工序
     */
    @Property(column = "V_QSGX")
    private String qsgx;

    /**
     * 通道反馈上传标志
     */
    @Property(column = "C_TDFKSCBZ")
    private String tdfkscbz;

    /**
     * 唯一标识ID
     */
    @Property(column = "V_ROWID")
    private String rowid;

    /**
     * 投递机号
     */
    @Property(column = "V_TDJH")
    private String tdjh;

    /**
     * 收寄人姓名
     */
    @Property(column = "V_SJRXM")
    private String sjrxm;

    /**
     * 收寄人地址
     */
    @Property(column = "V_SJRDZ")
    private String sjrdz;

    /**
     * 收寄人电话
     */
    @Property(column = "V_SJRDH")
    private String sjrdh;

    /**
     * 收寄时限阅读
     */
    @Property(column = "V_SJXSJ")
    private String sjxsj;

    /**
     * 高级邮件寄出标志
     */
    @Property(column = "C_GJYJJCBZ", defaultValue = "0")
    private String gjyjjcbz;

    /**
     * 寄件人单位JGMC
     */
    @Property(column = "V_JGMC")
    private String jgmc;

    /**
     * 员工姓名
     */
    @Property(column = "V_YGXM")
    private String ygxm;

    /**
     * 收件日期
     */
    @Property(column = "D_SJRQ")
    private String sjrq;

    /**
     * 寄件人单位
     */
    @Property(column = "V_JJRDZDW")
    private String jjrdzdw;

    /**
     * 单位ID
     */
    @Property(column = "V_DZDWID")
    private String dzdwid;

    /**
     * 投递标志
     */
    @Property(column = "C_TDBZ")
    private String tdbz;

    /**
     * 高大寄才上传标志
     */
    @Property(column = "C_GDJCSCBZ", defaultValue = "0")
    private String gdjcscbz;


    /**
     * 回执号码
     */
    @Property(column = "V_HZHM")
    private String hzhm;

    /**
     * 上门回执上传标志
     */
    @Property(column = "C_HZBZ")
    private String hzbz;

    /**
     * 收件方货款
     */
    @Property(column = "F_SSHK")
    private String sshk;

    /**
     * 收件方运费
     */
    @Property(column = "F_SSZF")
    private String sszf;

    /**
     * 投递日期
     */
    @Property(column = "D_TDRQ")
    private String tdrq;

    /**
     * 投递班次
     */
    @Property(column = "C_TDBC")
    private String tdbc;

    /**
     * 邮件种类代码
     */
    @Property(column = "V_YJZLDM")
    private String yjzldm;

    /**
     * 邮件种类名称
     */
    @Property(column = "V_YJZLMC")
    private String yjzlmc;

    /**
     * 调号约妥时间
     */
    @Property(column = "D_DHYYSJ")
    private String dhyysj;

    /**
     * 寄件人货款
     */
    @Property(column = "F_DSHK")
    private String dshk;

    /**
     * 寄件人运费
     */
    @Property(column = "F_DFZF")
    private String dfzf;

    /**
     * 取号标志
     */
    @Property(column = "C_ZQBZ")
    private String zqbz;

    /**
     * 取号网点机构编号
     */
    @Property(column = "V_ZQWDJGBH")
    private String zqwdjgbh;

    /**
     * 取号网点机构名称
     */
    @Property(column = "V_ZQWDJGMC")
    private String zqwdjgmc;

    /**
     * 多号段批邮箱号
     */
    @Property(column = "V_ZDH")
    private String zdh;

    /**
     * PDA设备序列号
     */
    @Property(column = "V_PDASBXLH")
    private String pdasbxlh;

    /**
     * PDA设备类型
     */
    @Property(column = "C_PDASBLX")
    private String pdasblx;

    /**
     * 暂停机号
     */
    @Property(column = "V_ZTJH")
    private String ztjh;

    /**
     * 暂停网点编号
     */
    @Property(column = "V_ZTWDBH")
    private String ztwdbh;

    /**
     * 取号网点编号
     */
    @Property(column = "V_ZQWDBH")
    private String zqwdbh;

    /**
     * 揽件经度
     */
    @Property(column = "V_CJJD")
    private String cjjd;

    /**
     * 揽件伟度
     */
    @Property(column = "V_CJWD")
    private String cjwd;

    /**
     * 地址经度
     */
    @Property(column = "V_DZJD")
    private String dzjd;

    /**
     * 地址伟度
     */
    @Property(column = "V_DZWD")
    private String dzwd;

    /**
     * 距离
     */
    @Property(column = "V_JL")
    private String jl;

    public int getYjid() {
        return yjid;
    }

    public void setYjid(int yjid) {
        this.yjid = yjid;
    }

    public String getSbxlh() {
        return sbxlh;
    }

    public void setSbxlh(String sbxlh) {
        this.sbxlh = sbxlh;
    }

    public String getSfdm() {
        return sfdm;
    }

    public void setSfdm(String sfdm) {
        this.sfdm = sfdm;
    }

    public String getJgid() {
        return jgid;
    }

    public void setJgid(String jgid) {
        this.jgid = jgid;
    }

    public String getYjhm() {
        return yjhm;
    }

    public void setYjhm(String yjhm) {
        this.yjhm = yjhm;
    }

    public String getTdbzdm() {
        return tdbzdm;
    }

    public void setTdbzdm(String tdbzdm) {
        this.tdbzdm = tdbzdm;
    }

    public String getTdbzmc() {
        return tdbzmc;
    }

    public void setTdbzmc(String tdbzmc) {
        this.tdbzmc = tdbzmc;
    }

    public String getXhrq() {
        return xhrq;
    }

    public void setXhrq(String xhrq) {
        this.xhrq = xhrq;
    }

    public String getXhbc() {
        return xhbc;
    }

    public void setXhbc(String xhbc) {
        this.xhbc = xhbc;
    }

    /**
     * 消号日期
     */
    @Property(column = "D_XHRQ")
    private String xhrq;

    /**
     * 消号班次
     */
    @Property(column = "C_XHBC")
    private String xhbc;

    public String getQsbz() {
        return qsbz;
    }

    public void setQsbz(String qsbz) {
        this.qsbz = qsbz;
    }

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getQsrxm() {
        return qsrxm;
    }

    public void setQsrxm(String qsrxm) {
        this.qsrxm = qsrxm;
    }

    public String getQssj() {
        return qssj;
    }

    public void setQssj(String qssj) {
        this.qssj = qssj;
    }

    public String getZtyydm() {
        return ztyydm;
    }

    public void setZtyydm(String ztyydm) {
        this.ztyydm = ztyydm;
    }

    public String getWttyydm() {
        return wttyydm;
    }

    public void setWttyydm(String wttyydm) {
        this.wttyydm = wttyydm;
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

    public String getTddh() {
        return tddh;
    }

    public void setTddh(String tddh) {
        this.tddh = tddh;
    }

    public String getSm() {
        return sm;
    }

    public void setSm(String sm) {
        this.sm = sm;
    }

    public String getYgbh() {
        return ygbh;
    }

    public void setYgbh(String ygbh) {
        this.ygbh = ygbh;
    }

    public String getQsgx() {
        return qsgx;
    }

    public void setQsgx(String qsgx) {
        this.qsgx = qsgx;
    }

    public String getTdfkscbz() {
        return tdfkscbz;
    }

    public void setTdfkscbz(String tdfkscbz) {
        this.tdfkscbz = tdfkscbz;
    }

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getTdjh() {
        return tdjh;
    }

    public void setTdjh(String tdjh) {
        this.tdjh = tdjh;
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

    public String getSjrdh() {
        return sjrdh;
    }

    public void setSjrdh(String sjrdh) {
        this.sjrdh = sjrdh;
    }

    public String getSjxsj() {
        return sjxsj;
    }

    public void setSjxsj(String sjxsj) {
        this.sjxsj = sjxsj;
    }

    public String getGjyjjcbz() {
        return gjyjjcbz;
    }

    public void setGjyjjcbz(String gjyjjcbz) {
        this.gjyjjcbz = gjyjjcbz;
    }

    public String getJgmc() {
        return jgmc;
    }

    public void setJgmc(String jgmc) {
        this.jgmc = jgmc;
    }

    public String getYgxm() {
        return ygxm;
    }

    public void setYgxm(String ygxm) {
        this.ygxm = ygxm;
    }

    public String getSjrq() {
        return sjrq;
    }

    public void setSjrq(String sjrq) {
        this.sjrq = sjrq;
    }

    public String getJjrdzdw() {
        return jjrdzdw;
    }

    public void setJjrdzdw(String jjrdzdw) {
        this.jjrdzdw = jjrdzdw;
    }

    public String getDzdwid() {
        return dzdwid;
    }

    public void setDzdwid(String dzdwid) {
        this.dzdwid = dzdwid;
    }

    public String getTdbz() {
        return tdbz;
    }

    public void setTdbz(String tdbz) {
        this.tdbz = tdbz;
    }

    public String getGdjcscbz() {
        return gdjcscbz;
    }

    public void setGdjcscbz(String gdjcscbz) {
        this.gdjcscbz = gdjcscbz;
    }

    public String getHzhm() {
        return hzhm;
    }

    public void setHzhm(String hzhm) {
        this.hzhm = hzhm;
    }

    public String getHzlx() {
        return hzlx;
    }

    public void setHzlx(String hzlx) {
        this.hzlx = hzlx;
    }

    public String getHzzl() {
        return hzzl;
    }

    public void setHzzl(String hzzl) {
        this.hzzl = hzzl;
    }

    public String getHzrq() {
        return hzrq;
    }

    public void setHzrq(String hzrq) {
        this.hzrq = hzrq;
    }

    public String getHzbc() {
        return hzbc;
    }

    public void setHzbc(String hzbc) {
        this.hzbc = hzbc;
    }

    public String getHzscbz() {
        return hzscbz;
    }

    public void setHzscbz(String hzscbz) {
        this.hzscbz = hzscbz;
    }

    public String getTdrq() {
        return tdrq;
    }

    public void setTdrq(String tdrq) {
        this.tdrq = tdrq;
    }

    public String getTdbc() {
        return tdbc;
    }

    public void setTdbc(String tdbc) {
        this.tdbc = tdbc;
    }

    public String getYjzldm() {
        return yjzldm;
    }

    public void setYjzldm(String yjzldm) {
        this.yjzldm = yjzldm;
    }

    public String getYjzlmc() {
        return yjzlmc;
    }

    public void setYjzlmc(String yjzlmc) {
        this.yjzlmc = yjzlmc;
    }

    public String getDhyysj() {
        return dhyysj;
    }

    public void setDhyysj(String dhyysj) {
        this.dhyysj = dhyysj;
    }

    public String getHzbz() {
        return hzbz;
    }

    public void setHzbz(String hzbz) {
        this.hzbz = hzbz;
    }

    public String getDshk() {
        return dshk;
    }

    public void setDshk(String dshk) {
        this.dshk = dshk;
    }

    public String getDfzf() {
        return dfzf;
    }

    public void setDfzf(String dfzf) {
        this.dfzf = dfzf;
    }

    public String getSshk() {
        return sshk;
    }

    public void setSshk(String sshk) {
        this.sshk = sshk;
    }

    public String getSszf() {
        return sszf;
    }

    public void setSszf(String sszf) {
        this.sszf = sszf;
    }

    public String getPdasbxlh() {
        return pdasbxlh;
    }

    public void setPdasbxlh(String pdasbxlh) {
        this.pdasbxlh = pdasbxlh;
    }

    public String getPdasblx() {
        return pdasblx;
    }

    public void setPdasblx(String pdasblx) {
        this.pdasblx = pdasblx;
    }


    public String getZtjh() {
        return ztjh;
    }

    public void setZtjh(String ztjh) {
        this.ztjh = ztjh;
    }

    public String getZtwdbh() {
        return ztwdbh;
    }

    public void setZtwdbh(String ztwdbh) {
        this.ztwdbh = ztwdbh;
    }

    public String getZqwdbh() {
        return zqwdbh;
    }

    public void setZqwdbh(String zqwdbh) {
        this.zqwdbh = zqwdbh;
    }

    public String getCjjd() {
        return cjjd;
    }

    public void setCjjd(String cjjd) {
        this.cjjd = cjjd;
    }

    public String getCjwd() {
        return cjwd;
    }

    public void setCjwd(String cjwd) {
        this.cjwd = cjwd;
    }

    public String getDzjd() {
        return dzjd;
    }

    public void setDzjd(String dzjd) {
        this.dzjd = dzjd;
    }

    public String getDzwd() {
        return dzwd;
    }

    public void setDzwd(String dzwd) {
        this.dzwd = dzwd;
    }

    public String getJl() {
        return jl;
    }

    public void setJl(String jl) {
        this.jl = jl;
    }

    public String getZqbz() {
        return zqbz;
    }

    public void setZqbz(String zqbz) {
        this.zqbz = zqbz;
    }

    public String getZqwdjgbh() {
        return zqwdjgbh;
    }

    public void setZqwdjgbh(String zqwdjgbh) {
        this.zqwdjgbh = zqwdjgbh;
    }

    public String getZqwdjgmc() {
        return zqwdjgmc;
    }

    public void setZqwdjgmc(String zqwdjgmc) {
        this.zqwdjgmc = zqwdjgmc;
    }

    public String getZdh() {
        return zdh;
    }

    public void setZdh(String zdh) {
        this.zdh = zdh;
    }

    /**
     * Creates a record with every field unset, meaning yjid is 0 and all strings are null. The
     * static save and update helpers start from this object and set only the columns their
     * operation touches.
     */
    public PtyjxqDb() {

    }

    /**
     * Prepares a value for placement between single quotes in the SQL built below by doubling each
     * quote, so a'b becomes a''b and the literal 'a''b' still reads as one string. A null value
     * stays null, and Java string concatenation then writes it as the four letters null, so a
     * condition such as V_TDJH='null' matches only rows holding that text.
     */
    private static String sqlString(String value) {
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * 删除此表里的所有的数据
     */
    public static void deletedata() {

        // The existence check keeps the call from touching a table that has not been created; with
        // no table the method does nothing.
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            Constant.mGtffaDb.clean(PtyjxqDb.class);
        }
    }

    /**
     * 删除此表
     */
    public static void dropTable() {

        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            // Drops the table by the literal name given in @Table. Once it is dropped, the
            // tableIsExist guards in this class make the read helpers return 0, false or null
            // instead of querying.
            Constant.mGtffaDb.exeSql("drop table PDA_T_PTYJXQB");
        }
    }

    /**
     * 向已存在的表中添加新增字段
     */
    public static void addCol() {
        // Adds columns to an existing table, each as TEXT, and runs nothing when the table is
        // missing. All the statements share one try block, so the first one that throws ends the
        // rest. The exception is only printed, never passed to the caller.
        try {
            if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add C_HZBZ TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add F_DSHK TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add F_DFZF TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add F_SSHK TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add F_SSZF TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add C_TDBC TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add V_PDASBXLH TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add C_PDASBLX TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add V_ZTJH TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add V_ZTWDBH TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add V_DZJD TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add V_DZWD TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add V_CJJD TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add V_CJWD TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add V_JL TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add C_ZQBZ TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add V_ZQWDJGBH TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add V_ZQWDJGMC TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add V_ZDH TEXT DEFAULE ''");
                Constant.mGtffaDb.exeSql("alter table PDA_T_PTYJXQB add V_ZQWDBH TEXT DEFAULE ''");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析时执行预约调号，一通知需要新添加的表数据
     *
     * @param yjhm
     * @param sjrdz
     * @param sjrxm
     * @param sjrdh
     * @param yjzldm
     * @param yjzlmc
     * @param dhyysj
     * @param hzbz
     * @param dshk
     * @param dfzf
     * @param tdrq
     * @param tdbc
     */
    public PtyjxqDb(String yjhm, String sjrdz, String sjrxm, String sjrdh, String yjzldm, String yjzlmc, String dhyysj,
                    String hzbz, String dshk, String dfzf, String tdrq, String tdbc, String zqbz, String zqwdjgbh,
                    String zqwdjgmc, String zdh) {
        // Fills only the sixteen columns that SelectYjxxByYjhm reads back; every other field,
        // including rowid and the upload flags, keeps its default (null, and 0 for yjid). The
        // parameter order must match the argument order used there, since all values are Strings
        // and a swap would still compile.
        this.yjhm = yjhm;
        this.sjrdz = sjrdz;
        this.sjrxm = sjrxm;
        this.sjrdh = sjrdh;
        this.yjzldm = yjzldm;
        this.yjzlmc = yjzlmc;
        this.dhyysj = dhyysj;
        this.hzbz = hzbz;
        this.dshk = dshk;
        this.dfzf = dfzf;
        this.tdrq = tdrq;
        this.tdbc = tdbc;
        this.zqbz = zqbz;
        this.zqwdjgbh = zqwdjgbh;
        this.zqwdjgmc = zqwdjgmc;
        this.zdh = zdh;
    }

    /**
     * 解析时存储揽件邮件
     *
     * @param rowid
     * @param tdjh
     * @param yjhm
     * @param sjrdz
     * @param sjrxm
     * @param sjxsj
     * @param gjyjjcbz
     * @param ygbh
     * @param jgmc
     * @param ygxm
     * @param sjrq
     * @param jjrdzdw
     * @param dzdwid
     * @param tdbz
     * @param cjjd
     * @param cjwd
     * @param dzjd
     * @param dzwd
     * @param jl
     * @param gdjcscbz
     */
    public static void SaveJcjl(String rowid, String tdjh, String yjhm, String sjrdz, String sjrxm, String sjxsj, String gjyjjcbz, String ygbh, String jgmc, String ygxm, String sjrq,
                                String jjrdzdw, String dzdwid, String tdbz, String cjjd, String cjwd, String dzjd, String dzwd, String jl, String gdjcscbz) {
        // Builds a collection record. It is the only save in this class that sets rowid, and a
        // non-null V_ROWID is what GetGjscCount, GetGjscInfo and UpdataGjscbz select on, while the
        // delivery-side queries exclude such rows with V_ROWID is null. If the rowid argument is
        // null, the row lands on the delivery side instead.
        PtyjxqDb ptyjxqDb = new PtyjxqDb();
        ptyjxqDb.setRowid(rowid);
        ptyjxqDb.setTdjh(tdjh);
        ptyjxqDb.setYjhm(yjhm);
        ptyjxqDb.setSjrdz(sjrdz);
        ptyjxqDb.setSjrxm(sjrxm);
        ptyjxqDb.setSjxsj(sjxsj);
        ptyjxqDb.setGjyjjcbz(gjyjjcbz);
        ptyjxqDb.setYgbh(ygbh);
        ptyjxqDb.setJgmc(jgmc);
        ptyjxqDb.setYgxm(ygxm);
        ptyjxqDb.setSjrq(sjrq);
        ptyjxqDb.setJjrdzdw(jjrdzdw);
        ptyjxqDb.setDzdwid(dzdwid);
        ptyjxqDb.setTdbz(tdbz);
        ptyjxqDb.setCjjd(cjjd);
        ptyjxqDb.setCjwd(cjwd);
        ptyjxqDb.setDzjd(dzjd);
        ptyjxqDb.setDzwd(dzwd);
        ptyjxqDb.setJl(jl);
        // Only a stored C_GDJCSCBZ of '0' makes this row count as pending in GetGjscCount and
        // GetGjscInfo.
        ptyjxqDb.setGdjcscbz(gdjcscbz);

        // Inserts on every call; nothing here checks for an existing row with the same rowid or
        // item number.
        Constant.mGtffaDb.save(ptyjxqDb);
    }

    /**
     * 查询揽件邮件是否已存在
     *
     * @param tdjh
     * @param tdrq
     * @param tddh
     * @param tdbc
     */
    public static int QdxxIsExist(String tdjh, String tdrq, String tddh, String tdbc) {
        // Reports whether any row exists for one delivery batch, identified by device number,
        // delivery date, channel code and batch. Unlike the per-item checks it has no V_ROWID
        // condition, so collection rows with matching values count too. It returns 0 when the
        // table is missing.
        int count = 0;
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            DbModel db = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_PTYJXQB WHERE V_TDJH='" + sqlString(tdjh) + "' AND D_TDRQ='" + sqlString(tdrq) + "' AND V_TDDH='" + sqlString(tddh) + "' AND C_TDBC='" + sqlString(tdbc) + "'");
            int incount = db.getInt("N_COUNT");
            // Collapses the count to a flag: 0 stays 0, and any positive count, for example 3
            // matching rows, becomes 1.
            if (incount == 0) {
                count = 0;
            } else {
                count = 1;
            }
        }
        return count;
    }


    /**
     * 查询邮件是否已存在
     *
     * @param tdjh
     * @param yjhm
     * @return 0 不存在 1存在
     */
    public static int YjxxIsExist(String tdjh, String yjhm) {
        // Looks for delivery-side rows (V_ROWID null) of one item under one device. UpdataFkxq,
        // UpdataTdbz and UpdataYpdj use the 0/1 result to choose between updating, inserting or
        // skipping.
        int count = 0;
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            DbModel db = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_PTYJXQB WHERE V_ROWID is null AND V_TDJH='" + sqlString(tdjh) + "' AND V_YJHM='" + sqlString(yjhm) + "'");
            int incount = db.getInt("N_COUNT");
            if (incount == 0) {
                count = 0;
            } else {
                count = 1;
            }
        }
        return count;
    }

    /**
     * 已经扫描并且还未反馈的邮件，即还没有签收的邮件
     *
     * @param tdjh
     * @param yjhm
     */
    public static boolean DscyjIsExist(String tdjh, String yjhm) {
        // Uses the same match as YjxxIsExist plus C_TDFKSCBZ='0'. A row whose flag is null fails
        // that comparison in SQL, so rows saved by SaveQdxq, which never sets the flag, are not
        // counted until a feedback write stores '0'.
        int count = 0;
        boolean isexist = false;
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            DbModel db = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_PTYJXQB WHERE V_ROWID is null AND V_TDJH='" + sqlString(tdjh) + "' AND V_YJHM='" + sqlString(yjhm) + "' AND C_TDFKSCBZ='0'");
            count = db.getInt("N_COUNT");
            if (count != 0) {
                isexist = true;
            }
        }
        return isexist;
    }


    /**
     * 查询此邮件是否已经签收投递
     *
     * @param tdjh
     * @param yjhm
     * @return 0为未签收 1为已签收
     */
    public static int TdclIsExist(String tdjh, String yjhm) {
        int count = 0;

        String tdbzdm = null;
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            // Reads the delivery code of the matching delivery-side row and turns it into 0 or 1.
            DbModel db = Constant.mGtffaDb.findDbModelBySQL("select V_TDBZDM from PDA_T_PTYJXQB WHERE V_ROWID is null AND V_TDJH='" + sqlString(tdjh) + "' AND V_YJHM='" + sqlString(yjhm) + "'");
            // A null model skips the check and leaves the result at 0.
            if (null != db) {
                tdbzdm = db.getString("V_TDBZDM");
                // Only null and the empty string count as not delivered. Any other stored code
                // gives 1, including '0', so a row with V_TDBZDM '0' reads as delivered here.
                if (tdbzdm == null || tdbzdm.equals("")) {
                    count = 0;
                } else {
                    count = 1;
                }
            }
        }
        return count;
    }

    /**
     * 回执处理查询
     *
     * @param tdjh
     * @param yjhm
     * @return 0为未回执 1为已回执
     */
    public static int HzclIsExist(String tdjh, String yjhm) {
        int count = 0;
        String hzscbz = null;
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            // Reads the receipt upload flag of the matching delivery-side row.
            DbModel db = Constant.mGtffaDb.findDbModelBySQL("select C_HZSCBZ from PDA_T_PTYJXQB WHERE V_ROWID is null AND V_TDJH='" + sqlString(tdjh) + "' AND V_YJHM='" + sqlString(yjhm) + "'");
            // A null model is handled like a null flag, so it falls into the 0 branch below.
            hzscbz = db == null ? null : db.getString("C_HZSCBZ");
            // Null and '0' both give 0, so a row without receipt data and a row whose receipt
            // awaits upload look the same here. Any other value, for example '1', gives 1.
            if (hzscbz == null || hzscbz.equals("0")) {
                count = 0;
            } else {
                count = 1;
            }
        }
        return count;
    }

    /**
     * 用投递日期与批次删除此表里本地的数据
     *
     * @param tdjh
     */
    public static void deleteByTdjh(String tdjh, String tdrq, String tddh, String tdbc) {
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            // Removes the rows of one delivery batch, matched on the same four columns as
            // QdxxIsExist. There is no V_ROWID condition, so collection rows holding those values
            // are removed too.
            Constant.mGtffaDb.deleteByWhere(PtyjxqDb.class,
                    "V_TDJH = '" + sqlString(tdjh) + "' AND D_TDRQ='" + sqlString(tdrq) + "' AND V_TDDH='" + sqlString(tddh) + "' AND C_TDBC='" + sqlString(tdbc) + "'");
        }
    }

    /**
     * 删除此投递机号下早于指定投递日期的本地数据
     *
     * @param tdjh
     * @param tdrq
     */
    public static void deleteByTdrq(String tdjh, String tdrq) {
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            // The strict < keeps rows dated exactly tdrq and removes only earlier ones for this
            // device. Collection rows are removed as well, since V_ROWID is not tested.
            Constant.mGtffaDb.deleteByWhere(PtyjxqDb.class,
                    "V_TDJH = '" + sqlString(tdjh) + "' AND D_TDRQ<'" + sqlString(tdrq) + "'");
        }
    }

    /**
     * 存储前点信息
     *
     * @param tdjh
     * @param tdbc
     * @param tdrq
     * @param yjhm
     * @param sjrdz
     * @param sjrxm
     * @param sjrdh
     * @param yjzldm
     * @param yjzlmc
     * @param tddh
     */
    public static void SaveQdxq(String tdjh, String tdbc, String tdrq, String yjhm, String sjrdz, String sjrxm,
                                String sjrdh, String yjzldm, String yjzlmc, String tddh, String hzbz, String dshk, String dfzf) {
        // Inserts one delivery-side row for a listed item; rowid is never set. Feedback and
        // receipt columns stay empty until UpdataFkxq, UpdataTdbz or UpdataHzxq fill them through
        // the V_TDJH and V_YJHM match. No duplicate check is made here; YjxxIsExist answers that.
        PtyjxqDb ptyjxqDb = new PtyjxqDb();
        ptyjxqDb.setTdjh(tdjh);
        ptyjxqDb.setYjhm(yjhm);
        ptyjxqDb.setSjrdz(sjrdz);
        ptyjxqDb.setSjrxm(sjrxm);
        ptyjxqDb.setSjrdh(sjrdh);
        ptyjxqDb.setYjzldm(yjzldm);
        ptyjxqDb.setYjzlmc(yjzlmc);
        ptyjxqDb.setTdrq(tdrq);
        ptyjxqDb.setTddh(tddh);
        ptyjxqDb.setHzbz(hzbz);
        ptyjxqDb.setDshk(dshk);
        ptyjxqDb.setDfzf(dfzf);
        ptyjxqDb.setTdbc(tdbc);
        Constant.mGtffaDb.save(ptyjxqDb);
    }

    /**
     * 查询前点信息
     *
     * @param tdjh
     * @param yjhm
     */
    public static List<PtyjxqDb> SelectYjxxByYjhm(String tdjh, String yjhm) {
        // Returns null when the table is missing or any exception occurs, and an empty list when
        // nothing matches, so callers must tell those cases apart.
        List<PtyjxqDb> List = null;
        try {
            List<DbModel> dblist = null;
            if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
                List = new ArrayList<PtyjxqDb>();
                // Only the sixteen columns taken by the constructor are selected. Sorting by
                // D_TDRQ then C_TDBC, both descending, puts the latest date first and, within one
                // date, the highest batch value first, so index 0 is the most recent listing.
                dblist = Constant.mGtffaDb.findDbModelListBySQL("SELECT "
                        + "V_YJHM,V_SJRDZ,V_SJRXM,V_SJRDH,V_YJZLDM,V_YJZLMC,D_DHYYSJ,C_HZBZ,F_DSHK,F_DFZF,D_TDRQ,C_TDBC," +
                        "C_ZQBZ,V_ZQWDJGBH,V_ZQWDJGMC,V_ZDH " +
                        "FROM PDA_T_PTYJXQB WHERE V_ROWID is null AND V_TDJH = '" + sqlString(tdjh) + "' AND V_YJHM = '" + sqlString(yjhm) + "' " +
                        "ORDER BY D_TDRQ DESC,C_TDBC DESC");
                for (int i = 0; i < dblist.size(); i++) {
                    // Each getString name must match a selected column and appear in the
                    // constructor's parameter order.
                    PtyjxqDb yjqdb = new PtyjxqDb(dblist.get(i).getString("V_YJHM"), dblist.get(i).getString("V_SJRDZ"),
                            dblist.get(i).getString("V_SJRXM"), dblist.get(i).getString("V_SJRDH"), dblist.get(i).getString("V_YJZLDM"), dblist.get(i).getString("V_YJZLMC"),
                            dblist.get(i).getString("D_DHYYSJ"), dblist.get(i).getString("C_HZBZ"), dblist.get(i).getString("F_DSHK"), dblist.get(i).getString("F_DFZF"),
                            dblist.get(i).getString("D_TDRQ"), dblist.get(i).getString("C_TDBC"),dblist.get(i).getString("C_ZQBZ"),dblist.get(i).getString("V_ZQWDJGBH"),
                            dblist.get(i).getString("V_ZQWDJGMC"),dblist.get(i).getString("V_ZDH"));
                    List.add(yjqdb);
                }
            }
        } catch (Exception e) {
            // Any rows already collected are discarded; the caller only sees null.
            e.printStackTrace();
            return null;
        }
        return List;
    }

    /**
     * 根据邮件号调号约妥时间修改调号约妥时间
     *
     * @param yjhm
     * @param dhyysj
     */
    public static void UpdataDhyysj(String yjhm, String tdjh, String dhyysj) {
        // Changes only the appointment time, on the item's delivery-side rows for this device. No
        // existence check is made first.
        PtyjxqDb ptyjxqDb = new PtyjxqDb();
        ptyjxqDb.setDhyysj(dhyysj);
        Constant.mGtffaDb.update(ptyjxqDb, "V_YJHM = '" + sqlString(yjhm) + "' AND V_TDJH = '" + sqlString(tdjh) + "' AND V_ROWID is null");
    }

    /**
     * 修改邮件类型中 邮件信息的收件人信息
     *
     * @param yjhm
     * @param tdjh
     * @param sjrdz
     * @param sjrxm
     * @param sjrdh
     */
    public static void UpdataKhxx(String yjhm, String tdjh, String sjrdz, String sjrxm, String sjrdh) {
        // Rewrites recipient address, name and phone on the item's delivery-side rows for this
        // device, without checking first that such rows exist.
        PtyjxqDb ptyjxqDb = new PtyjxqDb();
        ptyjxqDb.setSjrdz(sjrdz);
        ptyjxqDb.setSjrxm(sjrxm);
        ptyjxqDb.setSjrdh(sjrdh);
        Constant.mGtffaDb.update(ptyjxqDb, "V_YJHM = '" + sqlString(yjhm) + "' AND V_TDJH = '" + sqlString(tdjh) + "' AND V_ROWID is null");
    }

    /**
     * 把签收信息存储到本地数据库，colmn列表属性即要添加的数据库字段
     *
     * @param sbxlh     设备序列号
     * @param sfdm      身份代码
     * @param yjhm      邮件号码
     * @param tdjh      投递机号
     * @param tdbzdm    投递标志代码
     * @param tdbzmc    投递标志名称
     * @param xhrq      消号日期
     * @param xhbc      消号班次
     * @param qsbz      签收标志
     * @param zjhm      证件号码
     * @param qsrxm     签收人姓名
     * @param qssj      签收时间
     * @param ztyydm    暂停原因代码
     * @param wttyydm   退件原因
     * @param ytrq      延投日期
     * @param ytbc      延投班次
     * @param tddh      通道代号
     * @param sm        说明
     * @param ygbh      员工编号
     * @param qsgx      签收工序
     * @param sshk      实收货款
     * @param sszf      实收资费
     * @param pdasbxlh  PDA设备序列号
     * @param pdasblx   设备类型
     * @param ztjh      暂停机号
     * @param ztwdbh    暂停网点编号
     * @param zqwdbh    取号网点编号
     * @param tdfkscbz  通道反馈上传标志
     */
    public static void SaveFkxq(String sbxlh, String sfdm, String yjhm, String tdjh,
                                String tdbzdm, String tdbzmc, String xhrq, String xhbc, String qsbz, String zjhm, String qsrxm, String qssj, String ztyydm, String wttyydm,
                                String ytrq, String ytbc, String tddh, String sm, String ygbh, String qsgx,
                                String sshk, String sszf, String pdasbxlh, String pdasblx, String ztjh, String ztwdbh, String zqwdbh, String tdfkscbz) {
        // Inserts a feedback row with rowid unset, so the delivery-side queries find it. tdfkscbz
        // decides whether GetTdscCount and GetTdscInfo treat the row as pending: only '0'
        // qualifies, and the row must also carry a delivery code or a return reason.
        PtyjxqDb ptyjxqDb = new PtyjxqDb();
        ptyjxqDb.setSbxlh(sbxlh);
        ptyjxqDb.setSfdm(sfdm);
        ptyjxqDb.setYjhm(yjhm);
        ptyjxqDb.setTdjh(tdjh);
        ptyjxqDb.setTdbzdm(tdbzdm);
        ptyjxqDb.setTdbzmc(tdbzmc);
        ptyjxqDb.setXhrq(xhrq);
        ptyjxqDb.setXhbc(xhbc);
        ptyjxqDb.setQsbz(qsbz);
        ptyjxqDb.setZjhm(zjhm);
        ptyjxqDb.setQsrxm(qsrxm);
        ptyjxqDb.setQssj(qssj);
        ptyjxqDb.setZtyydm(ztyydm);
        ptyjxqDb.setWttyydm(wttyydm);
        ptyjxqDb.setYtrq(ytrq);
        ptyjxqDb.setYtbc(ytbc);
        ptyjxqDb.setTddh(tddh);
        ptyjxqDb.setSm(sm);
        ptyjxqDb.setYgbh(ygbh);
        ptyjxqDb.setQsgx(qsgx);
        ptyjxqDb.setSshk(sshk);
        ptyjxqDb.setSszf(sszf);
        ptyjxqDb.setTdfkscbz(tdfkscbz);
        //PDA设备序列号
        ptyjxqDb.setPdasbxlh(pdasbxlh);
        //PDA设备类型
        ptyjxqDb.setPdasblx(pdasblx);
        //暂停机号

        ptyjxqDb.setZtjh(ztjh);

        ptyjxqDb.setZtwdbh(ztwdbh);
        ptyjxqDb.setZqwdbh(zqwdbh);
        ptyjxqDb.setTdfkscbz(tdfkscbz);

        Constant.mGtffaDb.save(ptyjxqDb);
    }


    /**
     * 判断是否有这条数据，如果有，更新反馈内容，没有从新插入数据
     *
     * @param sbxlh     设备序列号
     * @param sfdm      身份代码
     * @param yjhm      邮件号码
     * @param tdjh      投递机号
     * @param tdbzdm    投递标志代码
     * @param tdbzmc    投递标志名称
     * @param xhrq      消号日期
     * @param xhbc      消号班次
     * @param qsbz      签收标志
     * @param zjhm      证件号码
     * @param qsrxm     签收人姓名
     * @param qssj      签收时间
     * @param ztyydm    暂停原因代码
     * @param wttyydm   退件原因
     * @param ytrq      延投日期
     * @param ytbc      延投班次
     * @param tddh      通道代号
     * @param sm        说明
     * @param ygbh      员工编号
     * @param qsgx      签收工序
     * @param sshk      实收货款
     * @param sszf      实收资费
     * @param pdasbxlh  PDA设备序列号
     * @param pdasblx   设备类型
     * @param ztjh      暂停机号
     * @param ztwdbh    暂停网点编号
     * @param zqwdbh    取号网点编号
     * @param tdfkscbz  通道反馈上传标志
     */
    public static void UpdataFkxq(String sbxlh, String sfdm, String yjhm, String tdjh,
                                  String tdbzdm, String tdbzmc, String xhrq, String xhbc, String qsbz, String zjhm, String qsrxm, String qssj, String ztyydm, String wttyydm,
                                  String ytrq, String ytbc, String tddh, String sm, String ygbh, String qsgx,
                                  String sshk, String sszf, String pdasbxlh, String pdasblx, String ztjh, String ztwdbh, String zqwdbh, String tdfkscbz) {
        // Upserts feedback. When a delivery-side row for this device and item exists, its columns
        // are updated in place; otherwise SaveFkxq inserts a new row with the same arguments.
        int count = YjxxIsExist(tdjh, yjhm);
        if (count == 1) {
            PtyjxqDb ptyjxqDb = new PtyjxqDb();
            ptyjxqDb.setSbxlh(sbxlh);
            ptyjxqDb.setSfdm(sfdm);
            ptyjxqDb.setYjhm(yjhm);
            ptyjxqDb.setTdjh(tdjh);
            ptyjxqDb.setTdbzdm(tdbzdm);
            ptyjxqDb.setTdbzmc(tdbzmc);
            ptyjxqDb.setXhrq(xhrq);
            ptyjxqDb.setXhbc(xhbc);
            ptyjxqDb.setQsbz(qsbz);
            ptyjxqDb.setZjhm(zjhm);
            ptyjxqDb.setQsrxm(qsrxm);
            ptyjxqDb.setQssj(qssj);
            ptyjxqDb.setZtyydm(ztyydm);
            ptyjxqDb.setWttyydm(wttyydm);
            ptyjxqDb.setYtrq(ytrq);
            ptyjxqDb.setYtbc(ytbc);
            ptyjxqDb.setTddh(tddh);
            ptyjxqDb.setSm(sm);
            ptyjxqDb.setYgbh(ygbh);
            ptyjxqDb.setQsgx(qsgx);
            ptyjxqDb.setSshk(sshk);
            ptyjxqDb.setSszf(sszf);
            ptyjxqDb.setTdfkscbz(tdfkscbz);
            //PDA设备序列号
            ptyjxqDb.setPdasbxlh(pdasbxlh);
            //PDA设备类型
            ptyjxqDb.setPdasblx(pdasblx);
            //暂停机号
            ptyjxqDb.setZtjh(ztjh);
            ptyjxqDb.setZtwdbh(ztwdbh);
            ptyjxqDb.setZqwdbh(zqwdbh);
            // The condition matches every delivery-side row with this item and device, so repeated
            // listings of one item all receive the same feedback.
            Constant.mGtffaDb.update(ptyjxqDb, "V_YJHM = '" + sqlString(yjhm) + "' AND V_TDJH = '" + sqlString(tdjh) + "' AND V_ROWID is null");
        } else {
            // The argument order here must follow SaveFkxq's parameter list exactly, because all
            // arguments are Strings and a swap would not be caught by the compiler.
            SaveFkxq(sbxlh, sfdm, yjhm, tdjh, tdbzdm, tdbzmc, xhrq, xhbc, qsbz, zjhm, qsrxm, qssj,
                    ztyydm, wttyydm, ytrq, ytbc, tddh, sm, ygbh, qsgx, sshk, sszf, pdasbxlh, pdasblx, ztjh, ztwdbh, zqwdbh, tdfkscbz);
        }
    }

    /**
     * 从新扫描此条邮件则更新此投递标志（此邮件经扫描反馈过的，所以不需要更新反馈上传标志，待签收的时候就会自动更新。
     * 本地有扫描数据但是未反馈的邮件-扫描更新投递标志时无需更新签收标志
     *
     * @param yjhm
     * @param tdbzdm
     * @param tdbzmc
     */
    public static void UpdataTdbz(String yjhm, String tdjh, String tdbzdm, String tdbzmc, String tdfkscbz) {
        // Changes the delivery code, its name and the feedback flag only when the item is already
        // listed. Unlike UpdataFkxq, an unlisted item is ignored rather than inserted.
        int count = YjxxIsExist(tdjh, yjhm);
        if (count == 1) {
            PtyjxqDb ptyjxqDb = new PtyjxqDb();
            ptyjxqDb.setYjhm(yjhm);
            ptyjxqDb.setTdbzdm(tdbzdm);
            ptyjxqDb.setTdbzmc(tdbzmc);
            ptyjxqDb.setTdfkscbz(tdfkscbz);
            Constant.mGtffaDb.update(ptyjxqDb, "V_YJHM = '" + sqlString(yjhm) + "' AND V_TDJH = '" + sqlString(tdjh) + "' AND V_ROWID is null");
        }
    }

    /**
     * 修改回执内容
     *
     * @param hzhm
     * @param hzlx
     * @param hzzl
     * @param hzrq
     * @param hzscbz
     */
    public static void UpdataHzxq(String yjhm, String hzhm, String ygbh, String tdjh, String hzlx, String hzzl, String hzrq, String hzscbz) {
        // Writes receipt number, employee, receipt type, kind, date and upload flag onto the
        // item's delivery-side rows, with no existence check. A non-null hzhm is what makes the
        // row visible to GetHzscCount, GetHzscInfo and UpdataHzscbz, and an hzscbz of '0' marks it
        // pending.
        PtyjxqDb ptyjxqDb = new PtyjxqDb();
        ptyjxqDb.setHzhm(hzhm);
        ptyjxqDb.setYgbh(ygbh);
        ptyjxqDb.setHzlx(hzlx);
        ptyjxqDb.setHzzl(hzzl);
        ptyjxqDb.setHzrq(hzrq);
        ptyjxqDb.setHzscbz(hzscbz);
        Constant.mGtffaDb.update(ptyjxqDb, "V_YJHM = '" + sqlString(yjhm) + "' AND V_TDJH = '" + sqlString(tdjh) + "' AND V_ROWID is null");
    }

    /**
     * 多号段生成邮箱后修改邮件信息
     *
     * @param yjhm
     * @param tdjh
     */
    public static void UpdataYpdj(String yjhm, String tdjh) {
        // The gate checks only delivery-side rows, but the update condition below has no V_ROWID
        // term, so it applies to matching rows of both kinds.
        int count = YjxxIsExist(tdjh, yjhm);
        if (count == 1) {
            PtyjxqDb ptyjxqDb = new PtyjxqDb();
            ptyjxqDb.setYjhm(yjhm);
            // Storing an empty string replaces the previous V_ZDH value, which takes the item out
            // of GetYpdjCount for that value.
            ptyjxqDb.setZdh("");
            Constant.mGtffaDb.update(ptyjxqDb, "V_YJHM = '" + sqlString(yjhm) + "' AND V_TDJH = '" + sqlString(tdjh) + "'");
        }
    }

    /**
     * 获取 高大寄才
     */
    public static int GetGjscCount(String tdjh) {
        int scCount = 0;
        // Counts collection rows (V_ROWID set) for the device whose C_GDJCSCBZ is '0'. GetGjscInfo
        // selects the same rows, so the count equals that list's size when nothing is written in
        // between.
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            DbModel gjscCount = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_PTYJXQB WHERE V_ROWID IS NOT NULL AND V_TDJH='" + sqlString(tdjh) + "' AND C_GDJCSCBZ='0'");
            scCount = gjscCount.getInt("N_COUNT");
        }
        return scCount;
    }

    /**
     * 获取指定 zdh 的邮件总数
     */
    public static int GetYpdjCount(String tdjh, String zdh) {
        int scCount = 0;
        // Counts the device's rows that share one V_ZDH value. Both row kinds are included, since
        // V_ROWID is not tested.
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            DbModel gjscCount = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_PTYJXQB WHERE V_TDJH='" + sqlString(tdjh) + "' AND V_ZDH='" + sqlString(zdh) + "'");
            scCount = gjscCount.getInt("N_COUNT");
        }
        return scCount;
    }

    /**
     * 获取 高大寄 所有数据
     */
    public static List<DbModel> GetGjscInfo(String tdjh) {
        List<DbModel> GjscInfo = null;
        // Returns pending collection rows with the same twenty columns that SaveJcjl writes, or
        // null when the table is missing.
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            GjscInfo = Constant.mGtffaDb.findDbModelListBySQL("select V_ROWID,V_TDJH,V_YJHM,V_SJRDZ,V_SJRXM,V_SJXSJ,C_GJYJJCBZ,V_YGBH,V_JGMC,V_YGXM,D_SJRQ,V_JJRDZDW,V_DZDWID,C_TDBZ,V_CJJD,V_CJWD,V_DZJD,V_DZWD,V_JL,C_GDJCSCBZ from PDA_T_PTYJXQB WHERE V_ROWID IS NOT NULL AND V_TDJH='" + sqlString(tdjh) + "' AND C_GDJCSCBZ='0'");
        }
        return GjscInfo;
    }

    /**
     * 修改高大寄才标志
     *
     * @param tdjh
     * @param gdjcscbz
     */
    public static void UpdataGjscbz(String tdjh, String yjhm, String gdjcscbz) {
        // Sets the collection upload flag on collection rows (V_ROWID not null) of one item.
        // Writing any value other than '0' removes them from GetGjscCount and GetGjscInfo.
        PtyjxqDb ptyjxqDb = new PtyjxqDb();
        ptyjxqDb.setGdjcscbz(gdjcscbz);
        Constant.mGtffaDb.update(ptyjxqDb, "V_YJHM = '" + sqlString(yjhm) + "' AND V_TDJH = '" + sqlString(tdjh) + "' AND V_ROWID is not null");
    }

    /**
     * 获取 未上传的投递反馈 总数
     */
    public static int GetTdscCount(String tdjh) {
        int scCount = 0;
        // A row counts as pending feedback when it is on the delivery side, has a delivery code or
        // a return reason, belongs to the device, and has C_TDFKSCBZ exactly '0'. Rows with a null
        // flag are left out.
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            DbModel gjscCount = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_PTYJXQB WHERE V_ROWID IS NULL AND (V_TDBZDM IS NOT NULL OR C_WTTYYDM IS NOT NULL) AND V_TDJH='" + sqlString(tdjh) + "' AND C_TDFKSCBZ='0'");
            scCount = gjscCount.getInt("N_COUNT");
        }
        return scCount;
    }

    /**
     * 获取 未上传的投递反馈 所有数据
     */
    public static List<DbModel> GetTdscInfo(String tdjh) {
        List<DbModel> GjscInfo = null;
        // Uses the same condition as GetTdscCount but returns every column; the result is null
        // when the table is missing.
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            GjscInfo = Constant.mGtffaDb.findDbModelListBySQL("select * from PDA_T_PTYJXQB WHERE V_ROWID IS NULL AND (V_TDBZDM IS NOT NULL OR C_WTTYYDM IS NOT NULL) AND V_TDJH='" + sqlString(tdjh) + "' AND C_TDFKSCBZ='0'");
        }
        return GjscInfo;
    }

    /**
     * 修改投递反馈上传标志
     *
     * @param tdjh
     * @param yjhm
     * @param tdfkscbz
     */
    public static void UpdataTdscbz(String tdjh, String yjhm, String tdfkscbz) {
        // Filters like the pending-feedback queries minus the flag test. Writing a value other
        // than '0' drops the item from GetTdscCount and GetTdscInfo, and writing '0' puts a
        // qualifying row back.
        PtyjxqDb ptyjxqDb = new PtyjxqDb();
        ptyjxqDb.setTdfkscbz(tdfkscbz);
        Constant.mGtffaDb.update(ptyjxqDb, "V_YJHM = '" + sqlString(yjhm) + "' AND V_ROWID IS NULL AND (V_TDBZDM IS NOT NULL OR C_WTTYYDM IS NOT NULL) AND V_TDJH='" + sqlString(tdjh) + "'");
    }

    /**
     * 获取 未上传的回执 总数
     */
    public static int GetHzscCount(String tdjh) {
        int scCount = 0;
        // Pending receipts are delivery-side rows of the device that have a receipt number and a
        // C_HZSCBZ of '0'.
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            DbModel gjscCount = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_PTYJXQB WHERE V_ROWID IS NULL AND V_HZHM IS NOT NULL AND V_TDJH='" + sqlString(tdjh) + "' AND C_HZSCBZ='0'");
            scCount = gjscCount.getInt("N_COUNT");
        }
        return scCount;
    }

    /**
     * 获取 未上传的回执 所有数据
     */
    public static List<DbModel> GetHzscInfo(String tdjh) {
        List<DbModel> GjscInfo = null;
        // Uses the same condition as GetHzscCount and returns every column; the result is null
        // when the table is missing.
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            GjscInfo = Constant.mGtffaDb.findDbModelListBySQL("select * from PDA_T_PTYJXQB WHERE V_ROWID IS NULL AND V_HZHM IS NOT NULL AND V_TDJH='" + sqlString(tdjh) + "' AND C_HZSCBZ='0'");
        }
        return GjscInfo;
    }

    /**
     * 修改回执标志
     *
     * @param tdjh
     * @param yjhm
     * @param hzscbz
     */
    public static void UpdataHzscbz(String tdjh, String yjhm, String hzscbz) {
        // Filters like the pending-receipt queries minus the flag test, so the value written
        // decides whether the item stays pending. Rows with no receipt number are not touched.
        PtyjxqDb ptyjxqDb = new PtyjxqDb();
        ptyjxqDb.setHzscbz(hzscbz);
        Constant.mGtffaDb.update(ptyjxqDb, "V_YJHM = '" + sqlString(yjhm) + "' AND V_ROWID IS NULL AND V_HZHM IS NOT NULL AND V_TDJH='" + sqlString(tdjh) + "'");
    }

    /**
     * 根据邮件号尾数获取邮件号码
     */
    public static List<DbModel> GetYjhmbyNumber(String number, String tdjh) {
        List<DbModel> GjscInfo = null;
        // Finds items by their trailing digits: number '1234' builds LIKE '%1234', matching every
        // V_YJHM ending in 1234 under this device. sqlString doubles quotes only, so % or _ in
        // number still act as LIKE wildcards. Only items whose delivery code is '0', empty or null
        // are returned, and several items can match one suffix.
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            GjscInfo = Constant.mGtffaDb.findDbModelListBySQL("select V_YJHM from PDA_T_PTYJXQB WHERE V_ROWID IS NULL AND V_YJHM LIKE '%" + sqlString(number) + "' AND V_TDJH='" + sqlString(tdjh) + "' and (V_TDBZDM='0' or V_TDBZDM='' or V_TDBZDM is null)");
        }
        return GjscInfo;
    }

    /**
     * 同步数据时获取投递
     *
     * @param tdjh
     */
    public static List<DbModel> GetTdsjtb(String tdjh) {
        List<DbModel> GjscInfo = null;
        // Returns all columns of every delivery-side row of the device, whatever its flags; the
        // result is null when the table is missing.
        if (Constant.mGtffaDb.tableIsExist(PtyjxqDb.class)) {
            GjscInfo = Constant.mGtffaDb.findDbModelListBySQL("select * from PDA_T_PTYJXQB WHERE V_ROWID is null AND V_TDJH='" + sqlString(tdjh) + "'");
        }
        return GjscInfo;
    }

}
