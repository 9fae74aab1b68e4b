/*
 * Stores name/value settings in the PDA_T_DICTION table and offers static helpers that read, write
 * and replace those rows through the shared Constant.mGtffaDb handle. Readers first call
 * tableIsExist and return an empty string or null when the table is absent. Most writers count
 * rows with the same V_NAME and then update or insert; saveDiction with four arguments always
 * inserts. updateDictionByJgid rebuilds the whole table inside one transaction from rows fetched
 * through Constant.mUipsysClient, calling the two-argument saveDiction for each row. Each
 * caller-supplied string placed in a SQL literal passes through escapeSql first.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.List;

@Table(name = "PDA_T_DICTION")
public class DictionDb {

    /**
     * None of the static helpers in this class set this key.
     */
    @PrimaryKey(column = "ID")
    private int id;
    /**
     * deleteDictionById removes rows by this column; the two-argument saveDiction and the server
     * helpers leave it null.
     */
    @Property(column = "V_ID")
    private String vid;
    @Property(column = "V_NAME")
    private String name;
    @Property(column = "V_VALUE")
    private String value;
    /**
     * getMaxTime takes MAX over this column, compared as text.
     */
    @Property(column = "D_DXSJ")
    private String gxsj;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGxsj() {
        return gxsj;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }

    /**
     * 功能描述：用KEY值获得对应的内容
     */
    public static String getValue(String key) {
        // Returns "" in three cases (table absent, no model returned, or V_VALUE null), so callers
        // never receive null from this method.
        if (Constant.mGtffaDb.tableIsExist(DictionDb.class)) {
            // With duplicate V_NAME rows, limit 1 means only the one row the database returns
            // first is read.
            String sql = "select V_VALUE from PDA_T_DICTION where V_NAME='" + escapeSql(key) + "' limit 1";
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL(sql);
            if (dbModel == null) return "";
            String value = dbModel.getString("V_VALUE");
            if (value == null) {
                return "";
            } else {
                return value;
            }
        } else {
            return "";
        }
    }

    /**
     * 功能描述：查询所有辅助代码
     *
     * @return
     */
    public static List<DictionDb> selectFfdm() {
        if (Constant.mGtffaDb.tableIsExist(DictionDb.class)) {
            // Keeps only rows whose V_NAME is XJ or JQ.
            return Constant.mGtffaDb.findAllByWhere(DictionDb.class, " V_NAME = 'XJ' OR V_NAME = 'JQ' ");
        }
        // Returns null, not an empty list, when the table is missing, so callers must check for
        // null.
        return null;
    }

    public static String getMaxTime() {
        if (Constant.mGtffaDb.tableIsExist(DictionDb.class)) {
            // IFNULL makes a null time count as an empty string, which sorts below any other text,
            // so a null never wins over a real value.
            String sql = "select MAX(IFNULL(D_DXSJ,'')) GXSJ FROM PDA_T_DICTION";
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL(sql);
            if (dbModel != null) {
                return dbModel.getString("GXSJ");
            }
        }
        // Reached when the table is absent or no model comes back.
        return "";
    }

    /**
     * 功能描述：根据V_ID删除DICTION表中的记录
     *
     * @param xtbz
     */
    public static void deleteDictionById(String xtbz) {
        // Deletes every row whose V_ID equals xtbz; no tableIsExist check is made first.
        Constant.mGtffaDb.deleteByWhere(DictionDb.class, " V_ID = '" + escapeSql(xtbz) + "'");
    }

    public static void deleteAllDiction() {
        // updateDictionByJgid calls this inside its transaction before refilling the table.
        Constant.mGtffaDb.clean(DictionDb.class);
    }

    /**
     * 功能描述：存储字典表信息
     *
     * @param vid
     * @param name
     * @param value
     * @param gxsj
     */
    public static void saveDiction(String vid, String name, String value, String gxsj) {
        // Inserts without checking for an existing V_NAME, so repeated calls with the same name
        // leave several rows.
        DictionDb dictionDb = new DictionDb();
        dictionDb.setVid(vid);
        dictionDb.setName(name);
        dictionDb.setValue(value);
        dictionDb.setGxsj(gxsj);
        Constant.mGtffaDb.save(dictionDb);
    }

    /**
     * 功能描述：添加Diction
     *
     * @param name
     * @param haoma
     */
    public static void saveDiction(String name, String haoma) {
        // All fields are set before the existence check so the same object can serve either update
        // or insert; V_ID stays null.
        DictionDb dictionDb = new DictionDb();
        dictionDb.setName(name);
        dictionDb.setValue(haoma);
        dictionDb.setGxsj("19900101 000000");
        String sql = "select count(1) N_COUNT FROM PDA_T_DICTION WHERE V_NAME = '" + escapeSql(name) + "'";
        if (Constant.mGtffaDb.tableIsExist(DictionDb.class)) {
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL(sql);
            // A non-zero count means at least one row with this name exists, and updateDiction
            // then rewrites all of them.
            int rowCount = dbModel.getInt("N_COUNT");
            if (rowCount != 0) {
                updateDiction(dictionDb, name);
            } else {
                Constant.mGtffaDb.save(dictionDb);
            }
        } else {
            // Without the table, save runs directly and the count query is never sent.
            Constant.mGtffaDb.save(dictionDb);
        }
    }

    public static void updateDiction(DictionDb diction, String key) {
        // Applies diction to every row whose V_NAME equals key, so duplicate names all receive the
        // same values.
        Constant.mGtffaDb.update(diction, " V_NAME='" + escapeSql(key) + "'");
    }

    /**
     * Doubles single quotes so the value can be embedded in a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // String.valueOf turns a null argument into the text "null" instead of throwing, so a null
        // key is matched as that literal text.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 功能描述：初始化服务器ip和端口
     *
     * @param numIp
     * @param port
     */
    public static void IntServerIpAndPost(String numIp, String port) {
        // When the table exists, SERIP and SERPORT are seeded only if the table holds no rows at
        // all; a YYXT_TX row with value 01 is saved on every call in both branches.
        if (Constant.mGtffaDb.tableIsExist(DictionDb.class)) {
            String sql = "select count(1) N_COUNT FROM PDA_T_DICTION";
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL(sql);
            DictionDb dictionDb = new DictionDb();
            // The count covers the whole table, so one unrelated row (N_COUNT 1) is enough to skip
            // writing both address rows.
            if (dbModel.getInt("N_COUNT") == 0) {
                dictionDb = new DictionDb();
                dictionDb.setName("SERIP");
                dictionDb.setValue(numIp);
                dictionDb.setGxsj("19900101 000000");
                Constant.mGtffaDb.save(dictionDb);
                // The same object is saved again after its name and value are changed.
                dictionDb.setName("SERPORT");
                dictionDb.setValue(port);
                dictionDb.setGxsj("19900101 000000");
                Constant.mGtffaDb.save(dictionDb);
            }
            // Runs whether or not the address rows were written in the block above.
            dictionDb.setName("YYXT_TX");
            dictionDb.setValue("01");
            dictionDb.setGxsj("19900101 000000");
            Constant.mGtffaDb.save(dictionDb);
        } else {
            // With no table, all three rows are saved unconditionally, YYXT_TX between SERIP and
            // SERPORT.
            DictionDb dictionDb = new DictionDb();
            dictionDb.setName("SERIP");
            dictionDb.setValue(numIp);
            dictionDb.setGxsj("19900101 000000");
            Constant.mGtffaDb.save(dictionDb);
            dictionDb.setName("YYXT_TX");
            dictionDb.setValue("01");
            dictionDb.setGxsj("19900101 000000");
            Constant.mGtffaDb.save(dictionDb);
            dictionDb.setName("SERPORT");
            dictionDb.setValue(port);
            dictionDb.setGxsj("19900101 000000");
            Constant.mGtffaDb.save(dictionDb);
        }
    }

    /**
     * 功能描述：存储服务器ip和端口
     *
     * @param numIp
     * @param port
     */
    public static void setServerIpAndPost(String numIp, String port) {
        // SERIP and SERPORT are each upserted on their own count, so either can be written whether
        // or not the other already exists.
        if (Constant.mGtffaDb.tableIsExist(DictionDb.class)) {
            String sql = "select count(1) N_COUNT FROM PDA_T_DICTION WHERE V_NAME='SERIP'";
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL(sql);
            DictionDb dictionDb = new DictionDb();
            if (dbModel.getInt("N_COUNT") == 0) {
                dictionDb = new DictionDb();
                dictionDb.setName("SERIP");
                dictionDb.setValue(numIp);
                dictionDb.setGxsj("19900101 000000");
                Constant.mGtffaDb.save(dictionDb);
            } else {
                dictionDb = new DictionDb();
                dictionDb.setName("SERIP");
                dictionDb.setValue(numIp);
                dictionDb.setGxsj("19900101 000000");
                // update rewrites every row named SERIP, so duplicates all take the new address.
                Constant.mGtffaDb.update(dictionDb, " V_NAME = 'SERIP' ");
            }
            sql = "select count(1) N_COUNT FROM PDA_T_DICTION WHERE V_NAME='SERPORT'";
            dbModel = Constant.mGtffaDb.findDbModelBySQL(sql);
            dictionDb = new DictionDb();
            if (dbModel.getInt("N_COUNT") == 0) {
                dictionDb = new DictionDb();
                dictionDb.setName("SERPORT");
                dictionDb.setValue(port);
                dictionDb.setGxsj("19900101 000000");
                Constant.mGtffaDb.save(dictionDb);
            } else {
                dictionDb = new DictionDb();
                dictionDb.setName("SERPORT");
                dictionDb.setValue(port);
                dictionDb.setGxsj("19900101 000000");
                // Likewise every row named SERPORT takes the new port.
                Constant.mGtffaDb.update(dictionDb, " V_NAME = 'SERPORT' ");
            }
            // The object left from the port step is renamed to YYXT_TX and saved on every call.
            dictionDb.setName("YYXT_TX");
            dictionDb.setValue("01");
            dictionDb.setGxsj("19900101 000000");
            Constant.mGtffaDb.save(dictionDb);
        } else {
            // With no table, the three rows are saved without count checks, in the same order as
            // in IntServerIpAndPost.
            DictionDb dictionDb = new DictionDb();
            dictionDb.setName("SERIP");
            dictionDb.setValue(numIp);
            dictionDb.setGxsj("19900101 000000");
            Constant.mGtffaDb.save(dictionDb);
            dictionDb.setName("YYXT_TX");
            dictionDb.setValue("01");
            dictionDb.setGxsj("19900101 000000");
            Constant.mGtffaDb.save(dictionDb);
            dictionDb.setName("SERPORT");
            dictionDb.setValue(port);
            dictionDb.setGxsj("19900101 000000");
            Constant.mGtffaDb.save(dictionDb);
        }
    }

    /**
     * Returns 1 on success, -1 when sendData returns null and -2 when HV_YDM is anything other
     * than "0000".
     */
    public static int updateDictionByJgid(String jgid) {
        // The transaction opens before deleteAllDiction so clearing and refilling are committed
        // together; the failure paths call endTransaction without commitTransaction.
        Constant.mGtffaDb.beginTransaction();

        deleteAllDiction();

        // Payload is jgid, a fixed time string and Constant.DATE_ORACLE_FORMAT joined by "#|".
        String strSendData = jgid + "#|"
                + "19900101 010101" + "#|"
                + Constant.DATE_ORACLE_FORMAT;
        PubData pubRecvData = Constant.mUipsysClient.sendData("610201", strSendData);
        if (pubRecvData == null) {
            Constant.mGtffaDb.endTransaction();
            return -1;
        }
        if (!pubRecvData.GetValue("HV_YDM").equals("0000")) {
            Constant.mGtffaDb.endTransaction();
            return -2;
        }

        int count_pubDictionString = pubRecvData.GetCollectRow("COLL");
        // An empty COLL still commits, so the table is left cleared.
        if (count_pubDictionString == 0) {
            Constant.mGtffaDb.commitTransaction();
            Constant.mGtffaDb.endTransaction();
            return 1;
        }
        // Column 1 of each COLL row becomes V_NAME and column 2 V_VALUE; since saveDiction upserts
        // by name, a name repeated in the response ends with its last value.
        for (int i = 0; i < count_pubDictionString; i++) {
            saveDiction(pubRecvData.GetValue("COLL", i, 1),
                    pubRecvData.GetValue("COLL", i, 2));
        }
        Constant.mGtffaDb.commitTransaction();
        Constant.mGtffaDb.endTransaction();
        return 1;
    }


}
