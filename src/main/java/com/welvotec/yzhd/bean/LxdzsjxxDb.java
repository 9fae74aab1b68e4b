/*
 * Records the header of each offline batch: who entered it, for which organisation and address
 * element, when, and under which serial number. getMaxXlh hands out the next serial for an
 * organisation, saveYhxx stores the header with flag 0, detail rows go into LxdzsjmxbDb under the
 * same serial, selectLxsj lists flag-0 batches with their detail counts, and updateScbz sets the
 * flag to 1 so a batch drops out of that list. Serials are only counted per jgid.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_LXDZLSB")
public class LxdzsjxxDb {
    /**
     * 自增id
     */
    @PrimaryKey(column = "N_ID")
    private int id;

    /**
     * 机构代码
     */
    @Property(column = "V_JGID")
    private String jgid;

    /**
     * 员工ID
     */
    @Property(column = "V_YGID")
    private String ygid;

    /**
     * 归属方代码
     */
    @Property(column = "V_SFDM")
    private String sfdm;

    /**
     * 地址要素ID
     */
    @Property(column = "V_DZYHID")
    private String dzyhid;

    /**
     * 录入时间
     */
    @Property(column = "V_SJRQ")
    private String sjrq;

    /**
     * 序列号
     */
    @Property(column = "V_XLH")
    private String xlh;


    /**
     * 状态标志：保存时为 0，updateScbz 后为 1
     */
    @Property(column = "V_SCBZ")
    private String scbz;


    public String getScbz() {
        return scbz;
    }

    public void setScbz(String scbz) {
        this.scbz = scbz;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJgid() {
        return jgid;
    }

    public void setJgid(String jgid) {
        this.jgid = jgid;
    }

    public String getSfdm() {
        return sfdm;
    }

    public void setSfdm(String sfdm) {
        this.sfdm = sfdm;
    }

    public String getYgid() {
        return ygid;
    }

    public void setYgid(String ygid) {
        this.ygid = ygid;
    }

    public String getDzyhid() {
        return dzyhid;
    }

    public void setDzyhid(String dzyhid) {
        this.dzyhid = dzyhid;
    }

    public String getSjrq() {
        return sjrq;
    }

    public void setSjrq(String sjrq) {
        this.sjrq = sjrq;
    }

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }


    /*
    * 保存录入信息
    * */
    public static void saveYhxx(String sfdm,String jgid,String ygid,String dzyhid,String sjrq,String xlh){
        LxdzsjxxDb lxdzsjxxDb = new LxdzsjxxDb();
        lxdzsjxxDb.setSfdm(sfdm);
        lxdzsjxxDb.setJgid(jgid);
        lxdzsjxxDb.setYgid(ygid);
        lxdzsjxxDb.setDzyhid(dzyhid);
        lxdzsjxxDb.setSjrq(sjrq);
        lxdzsjxxDb.setXlh(xlh);
        lxdzsjxxDb.setScbz("0");
        Constant.mGtffaDb.save(lxdzsjxxDb);

    }

    /**
     * Serials are kept as text, so the max is taken over their integer cast: with stored "9" and
     * "10" the max is 10 and the result "11". A missing table, no rows (ifnull gives 0) or no
     * result all yield "1".
     */
    public static String getMaxXlh(String jgid){

        if(!Constant.mGtffaDb.tableIsExist(LxdzsjxxDb.class)){
            return "1";
        }
        String sql = "select ifnull(max(cast(V_XLH as integer)),0) V_XLH from PDA_T_LXDZLSB where v_jgid='"+String.valueOf(jgid).replace("'", "''")+"'";
        DbModel bean = Constant.mGtffaDb.findDbModelBySQL(sql);
        if(bean==null||bean.getInt("V_XLH") ==0) {
            return "1";
        }
        return String.valueOf(bean.getInt("V_XLH")+1);

    }

    public static List<DbModel> selectLxsj(String jgid) {
        if(!Constant.mGtffaDb.tableIsExist(LxdzsjmxbDb.class)||!Constant.mGtffaDb.tableIsExist(LxdzsjxxDb.class)){
            return null;
        }
        // Inner join with the detail table, so a header with no detail rows is not listed; N_COUNT
        // is the number of detail rows of each batch, for example 3 for a batch holding three mail
        // numbers.
        String sql = "select V_SFDM,V_YGID,V_JGID,V_DZYHID,A.V_XLH,V_SJRQ,COUNT(1) N_COUNT " +
                "FROM pda_t_lxdzlsb a,pda_t_lxdzlsmxb b " +
                "where a.v_xlh = b.v_xlh AND A.V_JGID='"+String.valueOf(jgid).replace("'", "''")+"' and A.V_SCBZ='0' " +
                "GROUP BY V_SFDM,V_YGID,V_JGID,V_DZYHID,A.V_XLH,V_SJRQ";
        return Constant.mGtffaDb.findDbModelListBySQL(sql);
    }


    /**
     * The condition matches by serial alone, so headers with this serial under any organisation
     * get flag 1; the record passed in carries only the new flag value.
     */
    public static void updateScbz(String xlh){

        if(!Constant.mGtffaDb.tableIsExist(LxdzsjxxDb.class)){
            return ;
        }
        LxdzsjxxDb lxdzsjxxDb = new LxdzsjxxDb();
        lxdzsjxxDb.setScbz("1");
        Constant.mGtffaDb.update(lxdzsjxxDb,"V_XLH='"+String.valueOf(xlh).replace("'", "''")+"'");

    }
}
