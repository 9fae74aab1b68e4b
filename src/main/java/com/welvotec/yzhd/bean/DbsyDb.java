/*
 * Maps the PDA_T_DBSYB to-do table to a bean and provides static helpers that create, list, count,
 * mark done and delete its rows through the shared mGtffaDb handle. Rows are grouped into kinds by
 * N_MODE. Mode 0 rows are announcements fetched from the server in updateGgxx and stored one by
 * one by saveGgxx. Modes 1 and 2 are written by saveStxx and savePtxx, mode 3 by saveBklsDbsy, and
 * mode 5 by saveYjlsdb and saveYjlsCb. SQL is built by string concatenation, with string arguments
 * passed through escapeSql. Most readers check tableIsExist first and return 0 or null when the
 * table is absent.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.exception.DbException;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.List;

import static com.welvotec.yzhd.Constant.mGtffaDb;
import static com.welvotec.yzhd.Constant.mUipsysClient;

/**
 * The same table name appears in the hand-written SQL strings below, so renaming it here means
 * editing each of those strings too.
 */
@Table(name = "PDA_T_DBSYB")
public class DbsyDb {

    /**
     * Primary key; getMaxId proposes the next value as the current maximum plus one.
     */
    @PrimaryKey(column = "N_SYID")
    private int id;                 //代办事宜ID
    @Property(column = "N_GGID")
    private String ggid;            //公告ID
    @Property(column = "V_TITLE")
    private String title;           //标题
    @Property(column = "V_CONT")
    private String content;         //内容
    /**
     * saveGgxx stores 1 only when the server text equals "1" and 0 otherwise; the mode 5 savers
     * fix it at 1 and the other savers fix it at 0.
     */
    @Property(column = "N_RECEIPT")
    private Integer receipt;        //是否需要回执 ： 0：不需要，1：需要
    /**
     * Compared as text against the current time in Constant.DATE_TIME_FORMAT, so a mode 0 row
     * counts as live only while D_YXRQ <= now < D_WXRQ; modes 1 to 3 store an empty string, and
     * mode 5 uses empty versus non-empty to tell its two task kinds apart.
     */
    @Property(column = "D_YXRQ")
    private String yxrq;            //生效日期
    @Property(column = "D_WXRQ")
    private String wxrq;            //失效日期
    /**
     * Kind of row: 0 from saveGgxx, 1 from saveStxx, 2 from savePtxx, 3 from saveBklsDbsy, 5 from
     * saveYjlsdb and saveYjlsCb.
     */
    @Property(column = "N_MODE")
    private Integer mode;           //待办来源模式
    /**
     * Mode 0 rows are saved with 1 and every other mode with 2; the queries filter on these exact
     * values, so changing one here hides rows from its list.
     */
    @Property(column = "N_STATUS", defaultValue = "1")
    private Integer status;         //待办状态
    /**
     * The SQL compares this column with the text '0' or '1'; the update*Done helpers set it to 1.
     */
    @Property(column = "N_DONE", defaultValue = "0")
    private Integer done;           //完成标志位：0未完成；1完成
    @Property(column = "V_UTIME")
    private String utime;           //时间戳
    /**
     * Filled by saveStxx and savePtxx and matched by their delete helpers; addCol adds this column
     * and the next two to an existing table.
     */
    @Property(column = "C_TDBC")
    private String tdbc;            //投递班次
    @Property(column = "V_TDJH")
    private String tdjh;            //投递局号
    @Property(column = "V_TDDH")
    private String tddh;            //投递道号
    @Property(column = "V_USERID")
    private String userId;          //操作员工号

    /**
     * Runs three ALTER statements in one try block, so if one throws, the rest are skipped and the
     * exception is only printed.
     */
    public static void addCol() {
        try {
            if (mGtffaDb.tableIsExist(DbsyDb.class)) {
                mGtffaDb.exeSql("alter table PDA_T_DBSYB add C_TDBC TEXT DEFAULE ''");
                mGtffaDb.exeSql("alter table PDA_T_DBSYB add V_TDJH TEXT DEFAULE ''");
                mGtffaDb.exeSql("alter table PDA_T_DBSYB add V_TDDH TEXT DEFAULE ''");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the drop, tableIsExist is false, so the readers that check it return 0, "1" or null
     * until the table exists again.
     */
    public static void deletetab() {
        try {
            if (mGtffaDb.tableIsExist(DbsyDb.class)) {
                mGtffaDb.exeSql("drop table PDA_T_DBSYB");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the two methods above, this one has no try block, so failures from clean reach the
     * caller.
     */
    public static void deletedata() {
        if (mGtffaDb.tableIsExist(DbsyDb.class)) {
            mGtffaDb.clean(DbsyDb.class);
        }
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal, e.g. it's becomes
     * it''s; a null argument becomes the text null.
     */
    private static String escapeSql(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGgid() {
        return ggid;
    }

    public void setGgid(String ggid) {
        this.ggid = ggid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getReceipt() {
        return receipt;
    }

    public void setReceipt(Integer receipt) {
        this.receipt = receipt;
    }

    public String getYxrq() {
        return yxrq;
    }

    public void setYxrq(String yxrq) {
        this.yxrq = yxrq;
    }

    public String getWxrq() {
        return wxrq;
    }

    public void setWxrq(String wxrq) {
        this.wxrq = wxrq;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getDone() {
        return done;
    }

    public void setDone(Integer done) {
        this.done = done;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getTdbc() {
        return tdbc;
    }

    public void setTdbc(String tdbc) {
        this.tdbc = tdbc;
    }

    public String getTdjh() {
        return tdjh;
    }

    public void setTdjh(String tdjh) {
        this.tdjh = tdjh;
    }

    public String getTddh() {
        return tddh;
    }

    public void setTddh(String tddh) {
        this.tddh = tddh;
    }

    /**
     * Counts pending rows for one mode, with a different rule per branch, and returns 0 when the
     * table is missing.
     */
    public static int getDbsyNumsByMode(int mode) {
        if (!mGtffaDb.tableIsExist(DbsyDb.class)) {
            return 0;
        }

        DbModel dbModel;
        // Mode 0 counts active, unfinished rows whose validity window contains the current time;
        // mode is an int here, so it needs no escaping.
        if (mode == 0) {
            dbModel = mGtffaDb.findDbModelBySQL("select count(*) COUNT " +
                    "from PDA_T_DBSYB " +
                    "where N_STATUS=1 and N_DONE='0' and N_MODE=" + mode + " " +
                    "and D_YXRQ<='" + StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT) + "' " +
                    "and D_WXRQ>'" + StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT) + "'");
        } else if (mode == 3) {
            // Mode 3 accepts any positive status, matching what getBkxx lists.
            dbModel = mGtffaDb.findDbModelBySQL("select count(*) COUNT " +
                    "from (select * from PDA_T_DBSYB " +
                    "where N_STATUS > 0 " +
                    "AND N_DONE = '0' " +
                    "AND N_MODE = 3)");
        } else {
            // Other modes count distinct V_CONT values among status 2 rows; e.g. three pending
            // mode 2 rows with contents A, A and B give 2.
            dbModel = mGtffaDb.findDbModelBySQL("select count(*) COUNT " +
                    "from (select * from PDA_T_DBSYB " +
                    "where N_STATUS=2 and N_DONE='0' and N_MODE=" + mode + " " +
                    "group by V_CONT)");
        }
        // A missing result row counts as 0.
        return dbModel == null ? 0 : dbModel.getInt("COUNT");
    }

    /**
     * Returns mode 0 rows for the current user inside their validity window, ordered by D_YXRQ:
     * type 1 lists them regardless of N_DONE, type 2 lists finished ones, and any other type
     * except 3 and 4 lists unfinished ones. Types 3 and 4 instead list unfinished mode 5 rows for
     * all users.
     */
    public static List<DbsyDb> getGgxxList(int type) {
        if (type == 1) {
            return mGtffaDb.findAllByWhere(DbsyDb.class, "V_USERID = '" + escapeSql(Constant.mPubProperty.getSystem("USERID"))
                    + "' and N_STATUS=1 and N_MODE=0 " +
                    "and D_YXRQ<='" + StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT) + "' " +
                    "and D_WXRQ>'" + StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT) + "'", " D_YXRQ");
        } else if (type == 2) {
            return mGtffaDb.findAllByWhere(DbsyDb.class, "V_USERID = '" + escapeSql(Constant.mPubProperty.getSystem("USERID"))
                    + "' and N_STATUS=1 and N_DONE='1' and N_MODE=0 " +
                    "and D_YXRQ<='" + StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT) + "' " +
                    "and D_WXRQ>'" + StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT) + "'", " D_YXRQ");
        } else if (type == 3) {
            // saveYjlsdb stores an empty D_YXRQ, so its rows appear here, newest N_GGID first.
            return mGtffaDb.findAllByWhere(DbsyDb.class, "N_STATUS=2 and N_MODE=5 and N_DONE='0' and D_YXRQ='' order by N_GGID desc");
        } else if (type == 4) {
            // saveYjlsCb copies ggid into D_YXRQ, so its rows appear here unless ggid was empty.
            return mGtffaDb.findAllByWhere(DbsyDb.class, "N_STATUS=2 and N_MODE=5 and N_DONE='0' and D_YXRQ!='' order by N_GGID desc");
        } else {
            return mGtffaDb.findAllByWhere(DbsyDb.class, "V_USERID = '" + escapeSql(Constant.mPubProperty.getSystem("USERID"))
                    + "' and N_STATUS=1 and N_DONE='0' and N_MODE=0 " +
                    "and D_YXRQ<='" + StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT) + "' " +
                    "and D_WXRQ>'" + StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT) + "'", "D_YXRQ");
        }
    }

    /**
     * Returns 1 if any row has this N_GGID, 0 if none or if the table is missing, and -1 when the
     * query yields no row or throws.
     */
    public static int isGgxxExists(String ggid) {
        try {
            if (!mGtffaDb.tableIsExist(DbsyDb.class)) {
                return 0;
            }
            DbModel dbModel = mGtffaDb.findDbModelBySQL("select count(1) N_COUNT from PDA_T_DBSYB where N_GGID='" + escapeSql(ggid) + "'");
            if (dbModel != null) {
                if (dbModel.getInt("N_COUNT") == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Stores one announcement as a mode 0, status 1 row. Returns 1 if the N_GGID is already
     * present, 0 after saving, and -1 if the save throws DbException.
     */
    public static int saveGgxx(String ggid, String title, String content, String receipt, String yxrq, String wxrq, String userId) {
        DbsyDb dbsyDb = new DbsyDb();
        dbsyDb.setGgid(ggid);
        dbsyDb.setTitle(title);
        dbsyDb.setContent(content);
        // receipt must not be null, because equals is called on it; any text other than "1"
        // becomes 0.
        dbsyDb.setReceipt(receipt.equals("1") ? 1 : 0);
        dbsyDb.setYxrq(yxrq);
        dbsyDb.setWxrq(wxrq);
        dbsyDb.setMode(0);
        dbsyDb.setStatus(1);
        dbsyDb.setUserId(userId);

        dbsyDb.setUtime(StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));

        int result = 0;
        try {
//            需判重，判断公告id是否存在
            int exists = isGgxxExists(ggid);
            // An error result of -1 from the existence check is not above 0, so the row is still
            // saved in that case.
            if (exists > 0) {
                return 1;
            }
            mGtffaDb.save(dbsyDb);
        } catch (DbException e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * Only done is set on the bean, and every row with this N_GGID is the target of the update.
     */
    public static void updateGgxxDone(int status, String ggid) {
        DbsyDb dbsyDb = new DbsyDb();
        dbsyDb.setDone(1);
        try {
            //将该公告标记为已完成
            mGtffaDb.update(dbsyDb, "N_GGID='" + escapeSql(ggid) + "'");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a mode 3, status 2 row with the type as title and ggh as content.
     */
    public static void saveBklsDbsy(String type, String ggh) {
        DbsyDb dbsyDb = new DbsyDb();
        dbsyDb.setTitle(type);
        dbsyDb.setContent(ggh);
        dbsyDb.setReceipt(0);
        dbsyDb.setYxrq("");
        dbsyDb.setWxrq("");
        dbsyDb.setMode(3);
        dbsyDb.setStatus(2);
        dbsyDb.setUtime(StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
        try {
            // Removes rows with the same title and content first, so repeated calls leave a single
            // row for that pair.
            deleteDbsyByTitle(type, ggh);
            mGtffaDb.save(dbsyDb);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The table check guards only the delete; with no table, nothing runs.
     */
    public static void deleteDbsyByTitle(String title, String content) {
        if (mGtffaDb.tableIsExist(DbsyDb.class)) {
            mGtffaDb.deleteByWhere(DbsyDb.class, "V_TITLE = '" + escapeSql(title) + "' and V_CONT = '" + escapeSql(content) + "'");
        }
    }


    /**
     * This lister has no table check, so it relies on the table already existing.
     */
    public static List<DbsyDb> getBkxx() {
        return mGtffaDb.findAllByWhere(DbsyDb.class, "N_STATUS > 0 AND N_DONE = '0' AND N_MODE = 3");
    }

    /**
     * Same result codes as isGgxxExists, but matches on V_TITLE.
     */
    public static int isDbsyExist(String title) {
        try {
            if (!mGtffaDb.tableIsExist(DbsyDb.class)) {
                return 0;
            }
            DbModel dbModel = mGtffaDb.findDbModelBySQL("select count(1) N_COUNT from PDA_T_DBSYB where V_TITLE='" + escapeSql(title) + "'");
            if (dbModel != null) {
                if (dbModel.getInt("N_COUNT") == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns "1" when the table is missing or empty; otherwise it returns the maximum N_SYID plus
     * one, e.g. a maximum of 7 gives "8". It returns an empty string when the query yields no row
     * or throws.
     */
    public static String getMaxId() {
        try {
            if (!mGtffaDb.tableIsExist(DbsyDb.class)) {
                return "1";
            }
            DbModel countModel = mGtffaDb.findDbModelBySQL("SELECT count(1) N_COUNT FROM PDA_T_DBSYB");
            if (countModel.getInt("N_COUNT") == 0) {
                return "1";
            } else {
                // IFNULL replaces a null id with '0' before MAX is taken.
                DbModel dbModel = mGtffaDb.findDbModelBySQL("SELECT MAX(IFNULL(N_SYID,'0')) ID FROM PDA_T_DBSYB");
                if (dbModel != null) {
                    return String.valueOf(dbModel.getInt("ID") + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * One row per distinct V_CONT among pending mode 2 rows; returns null, not an empty list, when
     * the table is missing.
     */
    public static List<DbModel> getPtxx() {
        if (mGtffaDb.tableIsExist(DbsyDb.class)) {
            return mGtffaDb.findDbModelListBySQL("select * from PDA_T_DBSYB WHERE N_STATUS = 2 AND N_DONE = '0' AND N_MODE = 2 group by V_CONT");
        } else {
            return null;
        }
    }

    /**
     * Same filter as getPtxx but without grouping, so every pending mode 2 row is returned.
     */
    public static List<DbModel> getPtdb() {
        if (mGtffaDb.tableIsExist(DbsyDb.class)) {
            return mGtffaDb.findDbModelListBySQL("select * from PDA_T_DBSYB WHERE N_STATUS = 2 AND N_DONE = '0' AND N_MODE = 2");
        } else {
            return null;
        }
    }

    /**
     * 保存待办 模式:2
     */
    public static void savePtxx(String type, String tdrq, String ptbh, String utime, String tdjh, String tddh) {
        // Builds a mode 2, status 2 row: title holds the type, content the tdrq text, C_TDBC the
        // ptbh value, and V_UTIME the caller's utime.
        DbsyDb dbsyDb = new DbsyDb();
        dbsyDb.setTitle(type);
        dbsyDb.setContent(tdrq);
        dbsyDb.setTdbc(ptbh);
        dbsyDb.setReceipt(0);
        dbsyDb.setYxrq("");
        dbsyDb.setWxrq("");
        dbsyDb.setMode(2);
        dbsyDb.setStatus(2);
        dbsyDb.setUtime(utime);
        dbsyDb.setTddh(tddh);
        dbsyDb.setTdjh(tdjh);
        try {
            // Both calls share one try block, so if delete throws, the save is skipped.
            mGtffaDb.delete(dbsyDb);
            mGtffaDb.save(dbsyDb);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void updatePtxxDone(int status, String tdrq, String ptbh, String utime) {
        DbsyDb dbsyDb = new DbsyDb();
        dbsyDb.setDone(1);
        try {
            //将匹配的待办标记为已完成
            mGtffaDb.update(dbsyDb, "V_UTIME='" + escapeSql(ptbh) + "' AND C_TDBC='" + escapeSql(utime) + "' AND V_CONT='" + escapeSql(tdrq) + "' AND N_MODE = 2");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes mode 2 rows that match all four values exactly.
     */
    public static void deletePtxx(String utime, String tdjh, String tddh, String tdbc) {
        try {
            mGtffaDb.deleteByWhere(DbsyDb.class, "V_TDJH = '" + escapeSql(tdjh) + "' AND V_TDDH = '" + escapeSql(tddh) + "' AND C_TDBC = '" + escapeSql(tdbc) + "' AND V_UTIME = '" + escapeSql(utime) + "' AND N_MODE = 2");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes mode 2 rows for one tdjh whose V_UTIME sorts before the given text; the comparison
     * is on text, so older rows drop out only when the values share one sortable format.
     */
    public static void deletePtxxByTdrq(String tdjh, String utime) {
        if (mGtffaDb.tableIsExist(DbsyDb.class)) {
            mGtffaDb.deleteByWhere(DbsyDb.class, "V_TDJH = '" + escapeSql(tdjh) + "' AND V_UTIME<'" + escapeSql(utime) + "' AND N_MODE = 2");
        }
    }

    /**
     * Mode 1 counterpart of getPtxx: one row per distinct V_CONT, or null without a table.
     */
    public static List<DbModel> getStxx() {
        if (mGtffaDb.tableIsExist(DbsyDb.class)) {
            return mGtffaDb.findDbModelListBySQL("select * from PDA_T_DBSYB WHERE N_STATUS = 2 AND N_DONE = '0' AND N_MODE = 1 group by V_CONT");
        } else {
            return null;
        }
    }

    /**
     * Every pending mode 1 row, or null when the table is missing.
     */
    public static List<DbModel> getStdb() {
        if (mGtffaDb.tableIsExist(DbsyDb.class)) {
            return mGtffaDb.findDbModelListBySQL("select * from PDA_T_DBSYB WHERE N_STATUS = 2 AND N_DONE = '0' AND N_MODE = 1");
        } else {
            return null;
        }
    }

    /**
     * 保存待办 模式:1
     */
    public static void saveStxx(String type, String tdrq, String strdbh, String utime, String tdjh, String tddh) {
        // Same layout as savePtxx but with mode 1, storing strdbh in C_TDBC.
        DbsyDb dbsyDb = new DbsyDb();
        dbsyDb.setTitle(type);
        dbsyDb.setContent(tdrq);
        dbsyDb.setTdbc(strdbh);
        dbsyDb.setReceipt(0);
        dbsyDb.setYxrq("");
        dbsyDb.setWxrq("");
        dbsyDb.setMode(1);
        dbsyDb.setStatus(2);
        dbsyDb.setUtime(utime);
        dbsyDb.setTddh(tddh);
        dbsyDb.setTdjh(tdjh);
        try {
            mGtffaDb.delete(dbsyDb);
            mGtffaDb.save(dbsyDb);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void updateStxxDone(int status, String tdrq, String strdbh, String utime) {
        DbsyDb dbsyDb = new DbsyDb();
        dbsyDb.setDone(1);
        try {
            //将匹配的待办标记为已完成
            mGtffaDb.update(dbsyDb, "V_UTIME='" + escapeSql(strdbh) + "' AND C_TDBC='" + escapeSql(utime) + "' AND V_CONT='" + escapeSql(tdrq) + "' AND N_MODE = 1");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes mode 1 rows that match all four values exactly.
     */
    public static void deleteStxx(String utime, String tdjh, String tddh, String tdbc) {
        try {
            mGtffaDb.deleteByWhere(DbsyDb.class, "V_TDJH = '" + escapeSql(tdjh) + "' AND V_TDDH = '" + escapeSql(tddh) + "' AND C_TDBC = '" + escapeSql(tdbc) + "' AND V_UTIME = '" + escapeSql(utime) + "' AND N_MODE = 1");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like deletePtxxByTdrq for mode 1, but the match also requires V_TDDH.
     */
    public static void deleteStxxByTdrq(String tdjh, String utime, String tddh) {
        if (mGtffaDb.tableIsExist(DbsyDb.class)) {
            mGtffaDb.deleteByWhere(DbsyDb.class, "V_TDJH = '" + escapeSql(tdjh) + "' AND V_UTIME<'" + escapeSql(utime) + "' AND V_TDDH='" + escapeSql(tddh) + "' AND N_MODE = 1");
        }
    }

    /**
     * Stores a mode 5 pickup task whose content joins the customer fields into one labelled line;
     * receipt is 1 and D_YXRQ is empty, which places it in getGgxxList type 3.
     */
    public static void saveYjlsdb(String ggid, String khxm, String khdh, String khdz, String yljp, String djsj) {
        DbsyDb dbsyDb = new DbsyDb();
        dbsyDb.setGgid(ggid);
        dbsyDb.setTitle("派揽任务");
        dbsyDb.setContent("客户:" + khxm
                + " 电话:" + khdh
                + " 地址:" + khdz
                + " 要寄物品:" + yljp
                + " 来电时间:" + djsj);
        dbsyDb.setReceipt(1);
        dbsyDb.setYxrq("");
        dbsyDb.setWxrq("");
        dbsyDb.setMode(5);
        dbsyDb.setStatus(2);

        dbsyDb.setUtime(StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
        try {
            // Deleting by N_GGID before saving keeps one row per ggid, so a later saveYjlsCb
            // replaces the pickup row with the same ggid.
            mGtffaDb.deleteByWhere(DbsyDb.class, "N_GGID='" + escapeSql(ggid) + "'");
            mGtffaDb.save(dbsyDb);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like saveYjlsdb, but it adds the reminder time to the content and a different fixed title.
     */
    public static void saveYjlsCb(String ggid, String sfsj, String remark, String khxm, String khdh, String khdz, String yljp, String djsj) {
        DbsyDb dbsyDb = new DbsyDb();
        dbsyDb.setGgid(ggid);
        dbsyDb.setTitle("催办任务");
        dbsyDb.setContent("客户:" + khxm
                + " 电话:" + khdh
                + " 地址:" + khdz
                + " 要寄物品:" + yljp
                + " 来电时间:" + djsj
                + " 催办时间:" + sfsj);
        dbsyDb.setReceipt(1);
        // A non-empty D_YXRQ moves the row from list type 3 to type 4.
        dbsyDb.setYxrq(ggid);
        dbsyDb.setWxrq("");
        dbsyDb.setMode(5);
        dbsyDb.setStatus(2);

        dbsyDb.setUtime(StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
        try {
            mGtffaDb.deleteByWhere(DbsyDb.class, "N_GGID='" + escapeSql(ggid) + "'");
            mGtffaDb.save(dbsyDb);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only wxrq is set on the bean; rows with this N_GGID are the target of the update.
     */
    public static void updateYjlsStatus(String ggid, String wxrq) {
        DbsyDb dbsyDb = new DbsyDb();
        dbsyDb.setWxrq(wxrq);
        try {
            mGtffaDb.update(dbsyDb, "N_GGID='" + escapeSql(ggid) + "'");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches announcements for userid with request code 610111 inside a transaction. Returns -1
     * when there is no reply, -2 when HV_YDM is not "0000", 0 when the first COLL cell is "00",
     * and 1 after saving each row.
     */
    public static int updateGgxx(String userid) {
        mGtffaDb.beginTransaction();
        PubData sendData = mUipsysClient.sendData("610111", userid);
        if (sendData == null) {
            mGtffaDb.endTransaction();
            return -1;
        } else if (!sendData.GetValue("HV_YDM").equals("0000")) {
            mGtffaDb.endTransaction();
            return -2;
        } else if (sendData.GetValue("COLL", 0, 0).equals("00")) {
            mGtffaDb.endTransaction();
            return 0;
        } else {
            // Each COLL row supplies ggid, title, content, receipt, start time and end time in
            // columns 0 to 5; saveGgxx skips ids that are already stored.
            final int rowcount = sendData.GetCollectRow("COLL");
            for (int i = 0; i < rowcount; i++) {
                saveGgxx(sendData.GetValue("COLL", i, 0),
                        sendData.GetValue("COLL", i, 1),
                        sendData.GetValue("COLL", i, 2),
                        sendData.GetValue("COLL", i, 3),
                        sendData.GetValue("COLL", i, 4),
                        sendData.GetValue("COLL", i, 5),
                        userid);
            }
        }
        // The commit is reached only on the success path; the early returns above end the
        // transaction without committing.
        mGtffaDb.commitTransaction();
        mGtffaDb.endTransaction();
        return 1;
    }
}
