/*
 * Holds the detail rows of an offline batch: each row ties a batch serial number (V_XLH) to one
 * mail number. These rows are joined on V_XLH with the batch header table by
 * LxdzsjxxDb.selectLxsj, which counts them per batch.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_LXDZLSMXB")
public class LxdzsjmxbDb {
    /**
     * 自增id
     */
    @PrimaryKey(column = "N_ID")
    private int id;

    /**
     * 序列号
     */
    @Property(column = "V_XLH")
    private String xlh;

    @Property(column = "V_YJHM")
    private String yjhm;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public String getYjhm() {
        return yjhm;
    }

    public void setYjhm(String yjhm) {
        this.yjhm = yjhm;
    }

    public static void saveLxMxb(String xlh,String yjhm){
        LxdzsjmxbDb lxdzsjmxbDb = new LxdzsjmxbDb();
        lxdzsjmxbDb.setXlh(xlh);
        lxdzsjmxbDb.setYjhm(yjhm);
        Constant.mGtffaDb.save(lxdzsjmxbDb);
    }

    /**
     * Deletes every row of the batch that carries this mail number, so duplicates added by
     * repeated saveLxMxb calls all go at once.
     */
    public static void deleteLxMxb(String xlh,String yjhm){
        for (LxdzsjmxbDb lxdzsjmxbDb : selectByXlh(xlh)) {
            if (lxdzsjmxbDb.getYjhm().equals(yjhm)) {
                Constant.mGtffaDb.delete(lxdzsjmxbDb);
            }
        }
    }

    /**
     * Null means the table has not been created yet, not that the batch has no rows.
     */
    public  static List<LxdzsjmxbDb> selectByXlh(String xlh){

        if(Constant.mGtffaDb.tableIsExist(LxdzsjmxbDb.class)){
            return Constant.mGtffaDb.findAllByWhere(LxdzsjmxbDb.class,"V_XLH = '"+String.valueOf(xlh).replace("'", "''")+"'");
        }
        return  null;
    }


}
