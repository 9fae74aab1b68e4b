/*
 * Holds a temporary list of mail numbers, each with a V_DSHK value and a success flag, and these
 * methods store each mail number at most once. saveYjxxByYjhm and updateYjxxByYjhm both start from
 * the check in selectYjxxByYjhm, so an update on an unknown number turns into an insert.
 * SelectYjxxByCgbz lists numbers by flag, and deleteYjxxByYjhm and deleteAll remove entries.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.List;

/**
 * 暂存表
 */

@Table(name = "PDA_T_NQSCLSB")

public class NqsclsDb {

    /**
     * 自增id
     */
    @PrimaryKey(column = "ID")
    private int id;


    /**
     * 邮件号码
     */
    @Property(column = "V_YJHM")
    private String yjhm;

    @Property(column = "F_DSHK")
    private String dshk;

    /**
     * 成功标志
     */
    @Property(column = "C_CGBZ")
    private String cgbz;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYjhm() {
        return yjhm;
    }

    public void setYjhm(String yjhm) {
        this.yjhm = yjhm;
    }

    public String getDshk() {
        return dshk;
    }

    public void setDshk(String dshk) {
        this.dshk = dshk;
    }

    public String getCgbz() {
        return cgbz;
    }

    public void setCgbz(String cgbz)
    {
        this.cgbz = cgbz;
    }

    /*
    * 新增 F_DSHK 字段
    * */
    public static void addCol(){
        // Adds the F_DSHK column to an existing table; any exception from the statement is printed
        // and swallowed, so repeated calls do not propagate an error.
        try{
            if(Constant.mGtffaDb.tableIsExist(NqsclsDb.class)) {
                String sql = "alter table PDA_T_NQSCLSB add F_DSHK TEXT DEFAULE ''";
                Constant.mGtffaDb.exeSql(sql);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 清空暂存临时表
    public static void deleteAll(){
        if(Constant.mGtffaDb.tableIsExist(NqsclsDb.class)){
            Constant.mGtffaDb.clean(NqsclsDb.class);
        }
    }

    /**
     * 判断邮件号码是否在暂存表中存在
     *
     * @return 返回：0 -> 不存在
     *         1 -> 存在
     */
    public static int selectYjxxByYjhm(String yjhm)
    {
        if(Constant.mGtffaDb.tableIsExist(NqsclsDb.class))
        {
            // Counts rows rather than fetching them; any count above zero, such as 2, is reported
            // as 1.
            DbModel bean = Constant.mGtffaDb.findDbModelBySQL("select COUNT(1) N_COUNT from PDA_T_NQSCLSB WHERE V_YJHM = '"+String.valueOf(yjhm).replace("'", "''")+"'");
            if(bean.getInt("N_COUNT") == 0)
                return 0;
            else
                return 1;
        }
        return 0;
    }

    /**
     * 根据成功标志查询表中所有的邮件号码
     * @param cgbz
     * @return
     */
    public static List<DbModel> SelectYjxxByCgbz(String cgbz) {
        // Returns null when the table is missing; each result row holds only V_YJHM.
        if (Constant.mGtffaDb.tableIsExist(NqsclsDb.class)) {
            List<DbModel> list = Constant.mGtffaDb.findDbModelListBySQL("SELECT V_YJHM FROM PDA_T_NQSCLSB WHERE C_CGBZ='"+String.valueOf(cgbz).replace("'", "''")+"'");

            return list;
        }else
            return null;
    }

    /*暂存表删除邮件信息*/
    public static void deleteYjxxByYjhm(String yjhm)
    {
        if(Constant.mGtffaDb.tableIsExist(NqsclsDb.class))
        {
            Constant.mGtffaDb.deleteByWhere(NqsclsDb.class, " V_YJHM = '"+String.valueOf(yjhm).replace("'", "''")+"'");
        }
    }

    /**
     * 保存邮件信息，已存在时不保存
     *
     * @param yjhm
     * @param dshk
     * @param cgbz
     */
    public static void saveYjxxByYjhm(String yjhm,String dshk,String cgbz)
    {
        // A second save of the same number is ignored, so the first dshk and cgbz stay;
        // updateYjxxByYjhm is the way to change them.
        if(selectYjxxByYjhm(yjhm)!=1)
        {
            NqsclsDb nqsclsDb = new NqsclsDb();
            nqsclsDb.setYjhm(yjhm);
            nqsclsDb.setDshk(dshk);
            nqsclsDb.setCgbz(cgbz);
            Constant.mGtffaDb.save(nqsclsDb);
        }
    }


    /*暂存表更新邮件信息，不存在时新增*/
    public static void updateYjxxByYjhm(String yjhm, String dshk, String cgbz)
    {
        // The update writes dshk and cgbz onto every row with this mail number; when none exists
        // the save path checks the count again before inserting.
        if(selectYjxxByYjhm(yjhm)==1)
        {

            NqsclsDb nqsclsDb = new NqsclsDb();
            nqsclsDb.setDshk(dshk);
            nqsclsDb.setCgbz(cgbz);
            Constant.mGtffaDb.update(nqsclsDb," V_YJHM = '"+String.valueOf(yjhm).replace("'", "''")+"'");
        }else{
            saveYjxxByYjhm(yjhm,dshk,cgbz);
        }
    }

}
