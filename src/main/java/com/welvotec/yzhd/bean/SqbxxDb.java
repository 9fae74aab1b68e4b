/*
 * Holds authorisation records in PDA_T_SQBXX, each tying an employee number to an SN, a key and a
 * V_SFDM code. save writes one record from its four arguments, and selectByYgh returns every
 * record for an employee. Both go through the shared Constant.mGtffaDb handle, and only the read
 * checks that the table exists.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_SQBXX")
public class SqbxxDb {

    @PrimaryKey(column = "N_ID")
    private int id;

    @Property(column = "V_SFDM")
    private String sfdm;// 属分代码

    @Property(column = "V_YGH")
    private String ygh;// 员工号

    @Property(column = "V_SN")
    private String sn;// SN号

    @Property(column = "V_KEY")
    private String key;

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

    public String getYgh() {
        return ygh;
    }

    public void setYgh(String ygh) {
        this.ygh = ygh;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 按员工号查询授权信息
     */
    public static List<SqbxxDb> selectByYgh(String ygh) {
        // Stays null when the table does not exist, so callers must handle null as well as
        // whatever findAllByWhere returns when nothing matches.
        List<SqbxxDb> sqbxx = null;
        if (Constant.mGtffaDb.tableIsExist(SqbxxDb.class)) {
            sqbxx = Constant.mGtffaDb.findAllByWhere(SqbxxDb.class, " V_YGH=" + sqlText(ygh));
        }
        return sqbxx;
    }

    // 保存授权信息
    public static void save(String ygh, String sn, String key, String sfdm) {
        // The id field is not set here. The argument order (ygh, sn, key, sfdm) differs from the
        // field order, so positional mix-ups compile silently.
        SqbxxDb sqbxx = new SqbxxDb();
        sqbxx.setKey(key);
        sqbxx.setSfdm(sfdm);
        sqbxx.setSn(sn);
        sqbxx.setYgh(ygh);
        Constant.mGtffaDb.save(sqbxx);
    }

    /**
     * Doubles single quotes so that ab'c is matched as 'ab''c'; a null employee number becomes the
     * text null inside quotes.
     */
    private static String sqlText(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

}
