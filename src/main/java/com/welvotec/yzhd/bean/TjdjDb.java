/*
 * Keeps return registrations in PDA_T_TJDJ, one pending row per jgbh and yjhm pair, with scbz "0"
 * until the record has been uploaded and "1" afterwards. saveTjdj inserts a pending row or
 * overwrites the existing pending one, selectAllByJgbh lists the pending rows of one jgbh, and
 * updateScbzByYjhm sets a pair to "1", so the expected order is save, select for upload, then
 * mark. Every static method works through the shared Constant.mGtffaDb handle and builds its where
 * clauses as text, passing each caller value through escapeSql first.
 */
package com.welvotec.yzhd.bean;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.yzhd.Constant;

import java.util.List;

/*
 *
  *用户退件登记实体类
 */
@Table(name = "PDA_T_TJDJ")
public class TjdjDb {

    @PrimaryKey(column = "V_ID")
    private int id;

    @Property(column = "V_YJHM")
    private String yjhm;//邮件号码

    @Property(column = "V_THYY")
    private String thyy;//退回原因

    @Property(column = "V_QTYY")
    private String qtyy;//其它原因

    @Property(column = "V_SJRXM")
    private String sjrxm;//收件人姓名

    @Property(column = "V_SJRDH")
    private String sjrdh;//收件人电话

    @Property(column = "V_JGBH")
    private String jgbh;//机构编号

    /**
     * Only "0" and "1" are written: saveTjdj stores "0", updateScbzByYjhm stores "1", and
     * selectAllByJgbh filters on "0".
     */
    @Property(column = "V_SCBZ")
    private String scbz;// 上传标志 0--未上传 1--已上传

    public String getScbz() {
        return scbz;
    }

    public void setScbz(String scbz) {
        this.scbz = scbz;
    }

    public String getJgbh() {
        return jgbh;
    }

    public void setJgbh(String jgbh) {
        this.jgbh = jgbh;
    }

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

    public String getThyy() {
        return thyy;
    }

    public void setThyy(String thyy) {
        this.thyy = thyy;
    }

    public String getQtyy() {
        return qtyy;
    }

    public void setQtyy(String qtyy) {
        this.qtyy = qtyy;
    }

    public String getSjrxm() {
        return sjrxm;
    }

    public void setSjrxm(String sjrxm) {
        this.sjrxm = sjrxm;
    }

    public String getSjrdh() {
        return sjrdh;
    }

    public void setSjrdh(String sjrdh) {
        this.sjrdh = sjrdh;
    }

    // 转义单引号，防止SQL注入
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside its quoted literal, e.g. it's
        // becomes it''s; null comes back as null, and concatenating it yields the text null, as in
        // V_JGBH='null'.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 更新上传标志
     */
    public static void updateScbzByYjhm(String jgbh,String yjhm){
        // With no table there is nothing to mark, so the call does nothing.
        if(!Constant.mGtffaDb.tableIsExist(TjdjDb.class)){
            return;
        }
        // The object carries only scbz; the where clause picks rows by jgbh and yjhm whatever
        // their current flag.
        TjdjDb db = new TjdjDb();
        db.setScbz("1");
        Constant.mGtffaDb.update(db,"V_JGBH='"+escapeSql(jgbh) + "' AND V_YJHM='"+escapeSql(yjhm)+"'");
    }

    /**
     * 查询所有未上传的退件数据
     */

    public static List<TjdjDb> selectAllByJgbh(String jgbh){
        if(!Constant.mGtffaDb.tableIsExist(TjdjDb.class)){
            // Callers get null rather than a list when the table does not exist.
            return null;
        }
        return Constant.mGtffaDb.findAllByWhere(TjdjDb.class,"V_JGBH='"+escapeSql(jgbh) +"' AND V_SCBZ = '0'");
    }

    /**
     * 保存退件登记
     *
     * @param yjhm  邮件号码
     * @param thyy  退回原因
     * @param qtyy  其它原因
     * @param sjrxm 收件人姓名
     * @param sjrdh 收件人电话
     * @param jgbh 机构编号
     */
    public static void saveTjdj(String yjhm, String thyy, String qtyy, String sjrxm, String sjrdh,String jgbh) {
        // With no table yet the count query below could not run, so the row is saved directly
        // without the duplicate check.
        if(!Constant.mGtffaDb.tableIsExist(TjdjDb.class)){
            TjdjDb db = new TjdjDb();
            db.setYjhm(yjhm);
            db.setJgbh(jgbh);
            db.setQtyy(qtyy);
            db.setSjrdh(sjrdh);
            db.setSjrxm(sjrxm);
            db.setThyy(thyy);
            db.setScbz("0");
            Constant.mGtffaDb.save(db);
        }else{
            // Counts only pending rows for the pair; rows already at scbz "1" are ignored, so
            // registering an uploaded item again adds a fresh pending row.
            DbModel mode = Constant.mGtffaDb.findDbModelBySQL("select count(1) N_COUNT FROM PDA_T_TJDJ WHERE V_JGBH='"+escapeSql(jgbh)+"' AND V_YJHM='"+escapeSql(yjhm)+"' AND V_SCBZ='0'");
            // Worked case: jgbh "A1" and yjhm "X" with one uploaded row give N_COUNT 0 and an
            // insert; a second call then sees N_COUNT 1 and updates that pending row instead of
            // adding another.
            if(mode == null || mode.getInt("N_COUNT") == 0){
                TjdjDb db = new TjdjDb();
                db.setYjhm(yjhm);
                db.setJgbh(jgbh);
                db.setQtyy(qtyy);
                db.setSjrdh(sjrdh);
                db.setSjrxm(sjrxm);
                db.setThyy(thyy);
                db.setScbz("0");
                Constant.mGtffaDb.save(db);
            }else{
                TjdjDb db = new TjdjDb();
                db.setYjhm(yjhm);
                db.setJgbh(jgbh);
                db.setQtyy(qtyy);
                db.setSjrdh(sjrdh);
                db.setSjrxm(sjrxm);
                db.setThyy(thyy);
                db.setScbz("0");
                Constant.mGtffaDb.update(db,"V_JGBH='"+escapeSql(jgbh) + "' AND V_YJHM='"+escapeSql(yjhm)+"' AND V_SCBZ='0'");
            }

        }
    }
}
