/*
 * Stores per-user item/value rows grouped by a V_XTDH code in PDA_T_DLYHMXB and loads them into
 * Constant.mPubProperty. saveYhmx inserts a row with no duplicate check, and deleteByXtbzAndYhm
 * removes one user's rows for a single code, so a caller can clear a group before saving it again.
 * selectYhmx reads all rows for a user and passes each item and value to setSwtd, setTdxt or
 * setYyxt according to code "1", "2" or "4".
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_DLYHMXB")
public class DlyhmxbDb {
    @PrimaryKey(column = "N_ID")
    private int id;
    @Property(column = "V_YHM")
    private String yhm;
    @Property(column = "V_XTDH")
    private String xtdh;
    @Property(column = "V_ITEM")
    private String item;
    @Property(column = "V_VALUE")
    private String value;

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

    public String getXtdh() {
        return xtdh;
    }

    public void setXtdh(String xtdh) {
        this.xtdh = xtdh;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 功能描述：保存用户信息
     *
     * @param yhm
     */
    public static void saveYhmx(String yhm, String xtdh, String item, String value) {
        // Inserts every time; saving the same item twice leaves two rows, and selectYhmx then
        // applies both in list order, so the later one is set last.
        DlyhmxbDb dlyhmx = new DlyhmxbDb();
        dlyhmx.setItem(item);
        dlyhmx.setValue(value);
        dlyhmx.setXtdh(xtdh);
        dlyhmx.setYhm(yhm);
        Constant.mGtffaDb.save(dlyhmx);

    }

    public static void deleteByXtbzAndYhm(String xtdh, String yhm) {
        if (Constant.mGtffaDb.tableIsExist(DlyhmxbDb.class)) {
            // Both user and code must match; the user's rows under other codes are kept.
            Constant.mGtffaDb.deleteByWhere(DlyhmxbDb.class, " V_YHM = '" + escapeSql(yhm) + "' and V_XTDH = '" + escapeSql(xtdh) + "' ");
        }
    }

    /**
     * 功能描述：获取用户信息表
     *
     * @return
     */
    public static int selectYhmx(String yhm) {
        if (Constant.mGtffaDb.tableIsExist(DlyhmxbDb.class)) {
            // Returns 1 when at least one row exists, even if none carries a known code; 0 when
            // there are no rows or no table.
            List<?> CountYhxxb = Constant.mGtffaDb.findAllByWhere(DlyhmxbDb.class, " V_YHM = '" + escapeSql(yhm) + "'");
            if (CountYhxxb.size() == 0) {
                return 0;
            } else {
                for (int i = 0; i < CountYhxxb.size(); i++) {
                    DlyhmxbDb currentDlyhmx = (DlyhmxbDb) CountYhxxb.get(i);
                    // Rows with codes other than 1, 2 and 4 are skipped.
                    if (currentDlyhmx.getXtdh().equals("1")) {
                        Constant.mPubProperty.setSwtd(currentDlyhmx.getItem(), currentDlyhmx.getValue());
                    } else if (currentDlyhmx.getXtdh().equals("2")) {
                        Constant.mPubProperty.setTdxt(currentDlyhmx.getItem(), currentDlyhmx.getValue());
                    } else if (currentDlyhmx.getXtdh().equals("4")) {
                        Constant.mPubProperty.setYyxt(currentDlyhmx.getItem(), currentDlyhmx.getValue());
                    }
                }
                return 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * Doubles single quotes so the value can be embedded in a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // A null argument becomes the text "null" through String.valueOf instead of throwing.
        return String.valueOf(value).replace("'", "''");
    }
}
