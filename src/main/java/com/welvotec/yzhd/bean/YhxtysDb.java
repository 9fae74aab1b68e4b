/*
 * Maps one user row of table PDA_T_YHXTYSB onto a plain bean. The row holds credentials, role,
 * organisation, and a set of per-function user names and flags. The annotations tell the gtffa
 * database layer which column each field uses. Two static helpers share the database handle in
 * Constant.mGtffaDb: isYsxxExist counts rows for a user ID with a hand-built SQL string, and
 * SaveYsxx calls it first so that a user already on record is not inserted again. Every value,
 * including the flags and the update time, is held as a String, so no type conversion happens
 * here.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

@Table(name = "PDA_T_YHXTYSB")
public class YhxtysDb {
    /**
     * The user ID is the primary key and the only column the static helpers filter on; being a
     * String, it is quoted as a text literal in the SQL below.
     */
    @PrimaryKey(column = "N_YHID")
    private String yhid;                      // 用户ID
    @Property(column = "V_USER")
    private String user;                      // 用户名
    @Property(column = "V_PASS")
    private String pass;                      // 用户口令
    @Property(column = "V_ROLE")
    private String role;                      // 角色代码
    @Property(column = "V_SFDM")
    private String sfdm;                      // 所属省份代码
    @Property(column = "V_JGID")
    private String jgid;                      // 所属分支机构ID
    @Property(column = "V_PTUSER")
    private String ptuser;                    // 前台用户
    @Property(column = "V_YYUSER")
    private String yyuser;                    // 营业员
    @Property(column = "V_STUSER")
    private String stuser;                    // 柜员
    @Property(column = "V_BKUSER")
    private String bkuser;                    // 柜员
    @Property(column = "V_SLUSER")
    private String sluser;                    // 受理员
    @Property(column = "V_DSUSER")
    private String dsuser;                    // 调试
    /**
     * The six N_ISV* flags are stored and passed through as strings; nothing in this class reads
     * or checks their values.
     */
    @Property(column = "N_ISVPT")
    private String isvpt;                     // 是否可以使用前台功能
    @Property(column = "N_ISVYY")
    private String isvyy;                     // 是否可以使用营业员功能
    @Property(column = "N_ISVST")
    private String isvst;                     // 是否可以使用
    @Property(column = "N_ISVBK")
    private String isvbk;                     // 是否可以使用
    @Property(column = "N_ISVSL")
    private String isvsl;                     // 是否可以使用
    @Property(column = "N_ISVDS")
    private String isvds;                     // 是否可以使用
    /**
     * Kept as whatever string the caller supplies; no date format is applied here.
     */
    @Property(column = "D_LAST")
    private String last;                      // 最后数据表更新时间

    public String getYhid() {
        return yhid;
    }

    public void setYhid(String yhid) {
        this.yhid = yhid;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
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

    public String getPtuser() {
        return ptuser;
    }

    public void setPtuser(String ptuser) {
        this.ptuser = ptuser;
    }

    public String getYyuser() {
        return yyuser;
    }

    public void setYyuser(String yyuser) {
        this.yyuser = yyuser;
    }

    public String getStuser() {
        return stuser;
    }

    public void setStuser(String stuser) {
        this.stuser = stuser;
    }

    public String getBkuser() {
        return bkuser;
    }

    public void setBkuser(String bkuser) {
        this.bkuser = bkuser;
    }

    public String getSluser() {
        return sluser;
    }

    public void setSluser(String sluser) {
        this.sluser = sluser;
    }

    public String getDsuser() {
        return dsuser;
    }

    public void setDsuser(String dsuser) {
        this.dsuser = dsuser;
    }

    public String getIsvpt() {
        return isvpt;
    }

    public void setIsvpt(String isvpt) {
        this.isvpt = isvpt;
    }

    public String getIsvyy() {
        return isvyy;
    }

    public void setIsvyy(String isvyy) {
        this.isvyy = isvyy;
    }

    public String getIsvst() {
        return isvst;
    }

    public void setIsvst(String isvst) {
        this.isvst = isvst;
    }

    public String getIsvbk() {
        return isvbk;
    }

    public void setIsvbk(String isvbk) {
        this.isvbk = isvbk;
    }

    public String getIsvsl() {
        return isvsl;
    }

    public void setIsvsl(String isvsl) {
        this.isvsl = isvsl;
    }

    public String getIsvds() {
        return isvds;
    }

    public void setIsvds(String isvds) {
        this.isvds = isvds;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a '...' literal, e.g. O'NEIL
        // becomes O''NEIL. A null is returned as null, which string concatenation then writes into
        // the query as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 是否已经保存用户信息
     *
     * @param yhid 用户ID
     * @return 0-没有，1-有，-1-发生异常
     */
    public static int isYsxxExist(String yhid) {
        try {
            // A missing table counts as "no record" and is answered without running any SQL.
            if (!Constant.mGtffaDb.tableIsExist(YhxtysDb.class)) {
                return 0;
            } else {
                // count(1) is aliased N_COUNT so the value can be read back by that name from the
                // DbModel.
                String sql = "select count(1) N_COUNT from PDA_T_YHXTYSB where N_YHID='" + escapeSql(yhid) + "'";
                DbModel model = Constant.mGtffaDb.findDbModelBySQL(sql);
                // A null model skips both returns and falls through to -1, the same result as an
                // exception.
                if (model != null) {
                    // Any count other than zero gives 1, so several rows with one ID are also
                    // reported as 1.
                    if (model.getInt("N_COUNT") == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            // The exception is printed and swallowed; the caller only ever sees -1.
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 保存用户信息
     */
    public static void SaveYsxx(String yhid, String user, String pass,
                                String role, String sfdm, String jgid, String ptuser,
                                String yyuser, String stuser, String bkuser, String sluser,
                                String dsuser, String isvpt, String isvyy, String isvst,
                                String isvbk, String isvsl, String isvds, String last) {
        // Only a result of exactly 1 stops the insert; 0 (absent, or no table) and -1 (error) both
        // go on to save.
        if (isYsxxExist(yhid) == 1) {
            return;
        }
        // Arguments are copied onto a fresh bean by position; all are Strings, so two swapped
        // arguments compile without complaint and land in the wrong columns.
        YhxtysDb db = new YhxtysDb();

        db.setYhid(yhid);
        db.setUser(user);
        db.setPass(pass);
        db.setRole(role);
        db.setSfdm(sfdm);
        db.setJgid(jgid);
        db.setPtuser(ptuser);
        db.setYyuser(yyuser);
        db.setStuser(stuser);
        db.setBkuser(bkuser);
        db.setSluser(sluser);
        db.setDsuser(dsuser);
        db.setIsvpt(isvpt);
        db.setIsvyy(isvyy);
        db.setIsvst(isvst);
        db.setIsvbk(isvbk);
        db.setIsvsl(isvsl);
        db.setIsvds(isvds);
        db.setLast(last);

        // The populated bean goes to the gtffa layer, which writes its annotated fields to
        // PDA_T_YHXTYSB.
        Constant.mGtffaDb.save(db);
    }

}
