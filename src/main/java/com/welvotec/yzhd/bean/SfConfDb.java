/*
 * Stores key/value settings in PDA_T_SFCONF, with V_SFDM as the key and N_ID as the row key. save
 * builds a new object on each call and looks nothing up first. getValue reads the row with the
 * highest N_ID for the key, so when several rows share a key, the latest save wins.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

/**
 * 系统配置表
 */
@Table(name = "PDA_T_SFCONF")
public class SfConfDb {

    @PrimaryKey(column = "N_ID")
    private int id;

    @Property(column = "V_SFDM")
    private String sfdm;

    @Property(column = "V_VALUE")
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 保存配置表内容
     * 
     * @param sfdm  属性值
     * @param value 内容
     */
    public static void save(String sfdm, String value) {
        // No existing row for sfdm is read, updated or removed before this object is saved.
        SfConfDb db = new SfConfDb();
        db.setSfdm(sfdm);
        db.setValue(value);
        Constant.mGtffaDb.save(db);
    }

    /**
     * 获得配置表内容
     * 
     * @param sfdm 属性值
     * @return 内容
     */
    public static String getValue(String sfdm) {
        // An empty string is returned both when the table is missing and when no row holds the
        // key, so callers cannot tell an unset key from a stored empty value.
        String value = "";
        if (Constant.mGtffaDb.tableIsExist(SfConfDb.class)) {
            // Newest row first, so the most recently saved value for this key is returned.
            String sql = "select V_VALUE from PDA_T_SFCONF where V_SFDM=" + sqlText(sfdm) + " order by N_ID desc";
            DbModel model = Constant.mGtffaDb.findDbModelBySQL(sql);
            if (model != null) {
                value = model.getString("V_VALUE");
            }
        }
        return value;
    }

    /**
     * Quotes the key for the WHERE clause by doubling single quotes, so ab'c becomes 'ab''c'; null
     * becomes the text null.
     */
    private static String sqlText(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

}
