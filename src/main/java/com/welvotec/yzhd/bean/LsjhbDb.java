/*
 * Stores a temporary plan list per organisation code: saveLsjh adds one address element with its
 * ordering value, deleteLsjhByJgid clears an organisation's entries, getLsjhCount counts them, and
 * selectLsjhByJgid joins them with PDA_T_DZYFB to return ids, names and V_FFDM. Every SQL filter
 * value is embedded as a quoted literal with single quotes doubled, so an input like O'Hara
 * becomes 'O''Hara'.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.List;

/**
 * 临时计划表
 */

@Table(name = "PDA_T_LSJHB")

public class LsjhbDb {
    /**
     * 自增id
     */
    @PrimaryKey(column = "V_ID")
    private int id;
    /**
     * 地址要素ID
     */
    @Property(column = "V_DZYHID")
    private String dzyhid;

    /**
     * 地址要素名称
     */
    @Property(column = "V_DZYHMC")
    private String dzyhmc;

    /**
     * 排序
     */
    @Property(column = "N_ORDER")
    private String order;

    /**
     * 机构代码
     */
    @Property(column = "V_JGID")
    private String jgid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDzyhid() {
        return dzyhid;
    }

    public void setDzyhid(String dzyhid) {
        this.dzyhid = dzyhid;
    }

    public String getDzyhmc() {
        return dzyhmc;
    }

    public void setDzyhmc(String dzyhmc) {
        this.dzyhmc = dzyhmc;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getJgid() {
        return jgid;
    }

    public void setJgid(String jgid) {
        this.jgid = jgid;
    }

    /**
     * 保存临时计划
     * @param dzyhid
     * @param dzyhmc
     * @param order
     * @param jgid
     */
    public static void saveLsjh(String dzyhid,String dzyhmc,String order,String jgid){
        LsjhbDb lsjhbDb = new LsjhbDb();
        lsjhbDb.setDzyhid(dzyhid);
        lsjhbDb.setDzyhmc(dzyhmc);
        lsjhbDb.setOrder(order);
        lsjhbDb.setJgid(jgid);
        Constant.mGtffaDb.save(lsjhbDb);

    }

    /**
     * 根据机构代码删除计划
     * @param jgid
     */
    public static void deleteLsjhByJgid(String jgid){
        // Removes every row for this organisation; String.valueOf turns a null jgid into the text
        // "null", which is matched as an ordinary code.
        Constant.mGtffaDb.deleteByWhere(LsjhbDb.class,"V_JGID = '"+String.valueOf(jgid).replace("'", "''")+"'");
    }

    /**
     * 根据机构代码查询计划
     * @param jgid
     */
    public static List<DbModel> selectLsjhByJgid(String jgid){
        // Returns null when either table is missing, since the join needs both.
        if(!Constant.mGtffaDb.tableIsExist(LsjhbDb.class)||!Constant.mGtffaDb.tableIsExist(DzyhDb.class)){
            return null;
        }
        // N_ORDER is stored as text, so the cast makes the ordering numeric: values 2, 9, 10 sort
        // as 2, 9, 10 instead of the text order 10, 2, 9. Only joined rows whose B.V_YWCPDM starts
        // with 252 are kept, and a plan entry with no match in PDA_T_DZYFB is left out.
        List<DbModel> list =  Constant.mGtffaDb.findDbModelListBySQL("SELECT A.V_DZYHID,A.V_DZYHMC,B.V_FFDM FROM PDA_T_LSJHB A,PDA_T_DZYFB B " +
                "WHERE A.V_DZYHID = B.V_DZYHID AND A.V_JGID = '"+String.valueOf(jgid).replace("'", "''")+"' AND B.V_YWCPDM LIKE '252%' ORDER BY CAST(A.N_ORDER AS INTEGER)");
        return list;

    }

    /**
     * Gives 0 both when the table is missing and when the count query yields no row.
     */
    public static int getLsjhCount(String jgid)
    {
        if(!Constant.mGtffaDb.tableIsExist(LsjhbDb.class))
        {
            return 0;
        }
        String sql = "select count(1) N_COUNT from PDA_T_LSJHB where V_JGID = '"+String.valueOf(jgid).replace("'", "''")+"'";
        DbModel dbModel = Constant.mGtffaDb.findDbModelBySQL(sql);
        if(dbModel!=null)
        {
            return dbModel.getInt("N_COUNT");
        }
        return 0;
    }

}
