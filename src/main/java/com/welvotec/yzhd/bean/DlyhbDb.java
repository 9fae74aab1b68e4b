/*
 * Stores login rows and, with V_QX "1", server address rows in PDA_T_DLYHB, and checks logins
 * against them. saveYhxx encrypts V_MM with EncodeUtil.Encrypt for every qx other than "1",
 * deletes the matching old row, then inserts. judgeYhmAndMm encrypts the typed value with the same
 * key and looks for a row with equal V_YHM and V_MM. On a match with a non-empty V_QX it copies
 * V_QX into Constant.mUserFuncIds and returns 1; otherwise it returns 0.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.EncodeUtil;

import java.util.List;

@Table(name = "PDA_T_DLYHB")
public class DlyhbDb {
    @PrimaryKey(column = "N_YHID")
    private int id;
    @Property(column = "V_YHM")
    private String yhm;
    @Property(column = "V_MM")
    private String mm;
    @Property(column = "V_QX")
    private String qx;

    public String getQx() {
        return qx;
    }

    public void setQx(String qx) {
        this.qx = qx;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYhm() {
        return yhm;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    /**
     * 功能描述：存储用户名
     *
     * @param yhm
     */
    public static void saveYhxx(String yhm, String mm, String qx) {
        DlyhbDb dlyhb = new DlyhbDb();
        // qx "1" rows keep V_MM as given; all others store the encrypted form. If Encrypt throws,
        // the exception is printed, V_MM stays null and the row is still saved.
        if (!qx.equals("1")) {
            String EM_K = "ENCRYPT_KEY_HERE";
            try {
                dlyhb.setMm(EncodeUtil.Encrypt(mm, EM_K));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dlyhb.setMm(mm);
        }
        dlyhb.setYhm(yhm);
        dlyhb.setQx(qx);
        // Without the table nothing is deleted before the insert.
        if (!Constant.mGtffaDb.tableIsExist(DlyhbDb.class)) {
            Constant.mGtffaDb.save(dlyhb);
        } else {
            // Removes the user's old row before saving, so an old password no longer logs in. A
            // server address (qx "1") drops only the same address and port.
            Constant.mGtffaDb.deleteByWhere(DlyhbDb.class, " V_YHM = '" + escapeSql(yhm) + "'" + (qx.equals("1") ? " and V_MM='" + escapeSql(dlyhb.getMm()) + "'" : ""));
            Constant.mGtffaDb.save(dlyhb);

        }
    }

    /**
     * 功能描述：获取用户信息表
     *
     * @return
     */
    public static List<DlyhbDb> getCountIP() {
        if (Constant.mGtffaDb.tableIsExist(DlyhbDb.class)) {
            // Returns rows whose V_QX is "1"; null when the table does not exist.
            return Constant.mGtffaDb.findAllByWhere(DlyhbDb.class, " V_QX = '1' ");
        } else {
            return null;
        }
    }

    /**
     * 功能描述：判断用户名和密码是否正确
     *
     * @return
     */
    public static int judgeYhmAndMm(String yhm, String mm) {
        String EM_K = "ENCRYPT_KEY_HERE";
        String EM_M = "";
        try {
            // Uses the same key as saveYhxx, so the comparison below is made on encrypted text.
            EM_M = EncodeUtil.Encrypt(mm, EM_K);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Constant.mGtffaDb.tableIsExist(DlyhbDb.class)) {
            String sql = "select count(1) N_COUNT FROM PDA_T_DLYHB WHERE V_YHM='" + escapeSql(yhm) + "' AND V_MM='" + escapeSql(EM_M) + "'";
            DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL(sql);
            // A null model or a zero count both lead to a return of 0.
            if (dbModel == null) return 0;
            int rowCount = dbModel.getInt("N_COUNT");
            if (rowCount != 0) {
                // Only one model is read, so if several rows match, a single V_QX is used.
                sql = "select V_QX FROM PDA_T_DLYHB WHERE V_YHM='" + escapeSql(yhm) + "' AND V_MM='" + escapeSql(EM_M) + "'";
                dbModel = Constant.mGtffaDb.findDbModelBySQL(sql);
                if (dbModel != null && dbModel.getString("V_QX").length() != 0) {
                    // The matched V_QX is stored in Constant.mUserFuncIds before 1 is returned.
                    Constant.mUserFuncIds = dbModel.getString("V_QX");
                    return 1;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Doubles single quotes so the value can be embedded in a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // A null argument becomes the text "null" through String.valueOf instead of throwing.
        return String.valueOf(value).replace("'", "''");
    }


}
