/*
 * Maps rows of the PDA_T_JKDXX table onto this bean through its field annotations, and offers
 * static helpers that all work through the shared Constant.mGtffaDb handle. Rows written by
 * saveJkdxx start with C_SCBZ "0", and only such rows are counted by GetJkdxxCount or returned by
 * GetJkdxxInfo for a given C_TDJH. UpdataJkdxx sets C_SCBZ to "1" for one N_ID, which drops that
 * row out of both queries. addCol adds the V_JS column to an existing table.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.List;

@Table(name = "PDA_T_JKDXX")
public class JkdxxDb {
    @PrimaryKey(column = "N_ID")
    private int id;
    @Property(column = "V_SBXLH")
    private String sbxlh;
    @Property(column = "V_DZTM")
    private String dztm;
    @Property(column = "V_DDSJ")
    private  String ddsj;
    @Property(column = "C_TDJH")
    private  String tdjh;
    @Property(column = "D_RQ")
    private  String rq;
    @Property(column = "V_SFDM")
    private  String sfdm;
    @Property(column = "C_YGH")
    private  String ygh;
    @Property(column = "N_CJBC")
    private  String cjbc;
    @Property(column = "V_GPSJD")
    private  String gpsjd;
    @Property(column = "V_GPSWD")
    private  String gpswd;
    @Property(column = "V_JS")
    private  String js;
    @Property(column="C_SCBZ" )
    private  String scbz;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSbxlh() {
        return sbxlh;
    }

    public void setSbxlh(String sbxlh) {
        this.sbxlh = sbxlh;
    }

    public String getDztm() {
        return dztm;
    }

    public void setDztm(String dztm) {
        this.dztm = dztm;
    }

    public String getDdsj() {
        return ddsj;
    }

    public void setDdsj(String ddsj) {
        this.ddsj = ddsj;
    }

    public String getTdjh() {
        return tdjh;
    }

    public void setTdjh(String tdjh) {
        this.tdjh = tdjh;
    }

    public String getRq() {
        return rq;
    }

    public void setRq(String rq) {
        this.rq = rq;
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

    public String getCjbc() {
        return cjbc;
    }

    public void setCjbc(String cjbc) {
        this.cjbc = cjbc;
    }

    public String getGpsjd() {
        return gpsjd;
    }

    public void setGpsjd(String gpsjd) {
        this.gpsjd = gpsjd;
    }

    public String getGpswd() {
        return gpswd;
    }

    public void setGpswd(String gpswd) {
        this.gpswd = gpswd;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public String getScbz() {
        return scbz;
    }

    public void setScbz(String scbz) {
        this.scbz = scbz;
    }

    public JkdxxDb()
    {

    }

    /**
     * Runs the ALTER TABLE only when the table already exists; any exception from it is printed
     * and not rethrown, so a repeated call does not reach the caller.
     */
    public static void addCol(){
        try {
            if (Constant.mGtffaDb.tableIsExist(JkdxxDb.class)) {
                Constant.mGtffaDb.exeSql("alter table PDA_T_JKDXX add V_JS TEXT DEFAULE ''");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存收费单信息
    public static void saveJkdxx(String V_SBXLH,String V_DZTM,String V_DDSJ,String C_TDJH,String D_RQ,String V_SFDM,String C_YGH,String N_CJBC,String V_GPSJD,String V_GPSWD,String V_JS){
        JkdxxDb db=new JkdxxDb();
        db.setSbxlh(V_SBXLH);
        db.setDztm(V_DZTM);
        db.setDdsj(V_DDSJ);
        db.setTdjh(C_TDJH);
        db.setRq(D_RQ);
        db.setSfdm(V_SFDM);
        db.setYgh(C_YGH);
        db.setCjbc(N_CJBC);
        db.setGpsjd(V_GPSJD);
        db.setGpswd(V_GPSWD);
        db.setJs(V_JS);
        // Every newly saved row is marked "0", the value the count and list queries filter on.
        db.setScbz("0");

        Constant.mGtffaDb.save(db);
    }


    public static int  GetJkdxxCount(String C_TDJH){
        if (Constant.mGtffaDb.tableIsExist(JkdxxDb.class)) {
            // Single quotes in C_TDJH are doubled, so A'B becomes A''B and the SQL literal stays
            // closed; String.valueOf turns a null argument into the text "null".
            DbModel dbmodel=Constant.mGtffaDb.findDbModelBySQL("SELECT COUNT(1) N_COUNT FROM PDA_T_JKDXX WHERE C_TDJH='"+String.valueOf(C_TDJH).replace("'", "''")+"' AND C_SCBZ='0' ");
           return dbmodel.getInt("N_COUNT");
        }
        // A missing table counts as zero rows rather than raising an error.
        return 0;
    }



    public static List<DbModel> GetJkdxxInfo(String C_TDJH){
        if (Constant.mGtffaDb.tableIsExist(JkdxxDb.class)) {
            return  Constant.mGtffaDb.findDbModelListBySQL("select * from PDA_T_JKDXX WHERE C_TDJH='"+String.valueOf(C_TDJH).replace("'", "''")+"' AND C_SCBZ='0' ");
        }
        // Returns null, not an empty list, when the table does not exist, so callers must check
        // for null.
        return  null;
    }


    public static void UpdataJkdxx(String n_id){
        if (Constant.mGtffaDb.tableIsExist(JkdxxDb.class)) {
            JkdxxDb DB=new JkdxxDb();
            // Integer.valueOf throws NumberFormatException if n_id is not a decimal integer; only
            // the id and scbz are set on the object handed to update.
            DB.setId(Integer.valueOf(n_id));
            DB.setScbz("1");
            Constant.mGtffaDb.update(DB);
        }
    }

}
