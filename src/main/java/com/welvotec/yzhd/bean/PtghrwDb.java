/*
 * Tracks pickup tasks per delivery office code and date: SaveGhrw records a pickup with its shift
 * and item count, GetMaxPc reads the shift of the newest row for a day, SelectGhrwByGhrq lists a
 * day's rows in V_ID order, and the Updata methods change the delivered count or set the deletion
 * flag by id. Both queries treat a larger V_ID as a later row. Text values in SQL are embedded
 * with single quotes doubled.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.ArrayList;
import java.util.List;

@Table(name = "PDA_T_PTGHRWB")
public class PtghrwDb {

    @PrimaryKey(column = "V_ID")
    private int id;

    /**
     * 投递局号
     */
    @Property(column = "V_TDJH")
    private String tdjh;

    /**
     * 领取日期
     */
    @Property(column = "D_GHRQ")
    private String ghrq;

    /**
     * 领取时间
     */
    @Property(column = "D_GHSJ")
    private String ghsj;

    /**
     * 本次领取的投递班次
     */
    @Property(column = "C_TDBC")
    private String tdbc;

    /**
     * 配送件数
     */
    @Property(column = "N_GHJS")
    private String ghjs;

    /**
     * 已妥投件数
     */
    @Property(column = "N_YGHS", defaultValue = "0")
    private String yghs;

    /**
     * 删除标志
     */
    @Property(column = "C_SCBZ", defaultValue = "0")
    private String scbz;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTdjh() {
        return tdjh;
    }

    public void setTdjh(String tdjh) {
        this.tdjh = tdjh;
    }

    public String getGhsj() {
        return ghsj;
    }

    public void setGhsj(String ghsj) {
        this.ghsj = ghsj;
    }

    public String getGhrq() {
        return ghrq;
    }

    public void setGhrq(String ghrq) {
        this.ghrq = ghrq;
    }

    public String getTdbc() {
        return tdbc;
    }

    public void setTdbc(String tdbc) {
        this.tdbc = tdbc;
    }

    public String getGhjs() {
        return ghjs;
    }

    public void setGhjs(String ghjs) {
        this.ghjs = ghjs;
    }

    public String getYghs() {
        return yghs;
    }

    public void setYghs(String yghs) {
        this.yghs = yghs;
    }

    public String getScbz() {
        return scbz;
    }

    public void setScbz(String scbz) {
        this.scbz = scbz;
    }

    public PtghrwDb() {
    }

    /**
     * Used by SelectGhrwByGhrq, which only reads these six columns, so tdjh and ghrq stay null on
     * objects built here.
     */
    public PtghrwDb(String ghsj, String tdbc, String ghjs, String yghs,
                    String scbz, int id) {
        this.ghsj = ghsj;
        this.tdbc = tdbc;
        this.ghjs = ghjs;
        this.yghs = yghs;
        this.scbz = scbz;
        this.id = id;
    }


    /*
    * 查询最近一条记录的投递班次
    * */


    public static int  GetMaxPc(String tdjh,String ghrq){

        // The newest row is the one with the largest V_ID; its C_TDBC text is parsed as an int, so
        // a non-numeric shift throws NumberFormatException. No table or no row for that day gives
        // 0.
        if(Constant.mGtffaDb.tableIsExist(PtghrwDb.class)) {
            List<DbModel> list = Constant.mGtffaDb
                    .findDbModelListBySQL("SELECT C_TDBC,V_ID FROM PDA_T_PTGHRWB " +
                            "WHERE V_TDJH = '" + String.valueOf(tdjh).replace("'", "''") + "' AND D_GHRQ = '"
                            + String.valueOf(ghrq).replace("'", "''") + "' ORDER BY V_ID DESC");
            if(list.size()>0){
                return Integer.parseInt(list.get(0).getString("C_TDBC"));
            }
        }
        return 0;
    }
    /**
     * 根据投递局号和领取日期查询所有的投递班次
     */
    public static List<PtghrwDb> SelectGhrwByGhrq(String tdjh, String ghrq) {
        // Unlike GetMaxPc there is no table-exists check; any exception is printed and turns into
        // a null return instead of a list.
        try {

            List<PtghrwDb> list = new ArrayList<PtghrwDb>();
            List<DbModel> beanlist = Constant.mGtffaDb
                    .findDbModelListBySQL("SELECT D_GHSJ,C_TDBC,N_GHJS,N_YGHS,C_SCBZ,V_ID FROM PDA_T_PTGHRWB " +
                            "WHERE V_TDJH = '" + String.valueOf(tdjh).replace("'", "''") + "' AND D_GHRQ = '"
                            + String.valueOf(ghrq).replace("'", "''") + "' ORDER BY V_ID");

            for (int i = 0; i < beanlist.size(); i++) {

                PtghrwDb ptghrwdb = new PtghrwDb(beanlist.get(i).getString("D_GHSJ"),
                        beanlist.get(i).getString("C_TDBC"),
                        beanlist.get(i).getString("N_GHJS"),
                        beanlist.get(i).getString("N_YGHS"),
                        beanlist.get(i).getString("C_SCBZ"),
                        beanlist.get(i).getInt("V_ID"));
                list.add(ptghrwdb);
            }
            return list;

        }

        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /* 保存普通模式领取任务表 */
    public static void SaveGhrw(String tdjh, String ghsj, String ghrq,
                                String tdbc, String ghjs) {
        // N_YGHS and C_SCBZ are not set here; their annotations declare a default of 0.
        PtghrwDb ptghrw = new PtghrwDb();
        ptghrw.setTdjh(tdjh);
        ptghrw.setGhsj(ghsj);
        ptghrw.setGhrq(ghrq);
        ptghrw.setTdbc(tdbc);
        ptghrw.setGhjs(ghjs);
        Constant.mGtffaDb.save(ptghrw);
    }

    /**
     * 根据id删除领取表中的数据
     * @param id
     */
    public static void DeleteById(int id) {
        if (Constant.mGtffaDb.tableIsExist(PtghrwDb.class))
        {
            // The int id is appended unquoted, so no escaping is needed.
            Constant.mGtffaDb.deleteByWhere(PtghrwDb.class, "V_ID = " + id);
        }
    }

    public static void UpdataYghs(int id, String yghs ){
        // Only the delivered count is assigned on this otherwise blank record, which is applied to
        // the row with this V_ID.
        PtghrwDb rec = new PtghrwDb();
        rec.setYghs(yghs);
        Constant.mGtffaDb.update(rec, "V_ID = "+id) ;
    }


    public static void UpdataScbz(int id){
        PtghrwDb rec = new PtghrwDb();
        // Marks the row as deleted by setting C_SCBZ to 1 instead of removing it, so
        // SelectGhrwByGhrq still returns it with that flag; DeleteById is the call that removes a
        // row.
        rec.setScbz("1");
        Constant.mGtffaDb.update(rec, "V_ID = "+id) ;
    }
}
