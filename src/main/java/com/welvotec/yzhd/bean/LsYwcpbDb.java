/*
 * Keeps a local copy of a business-product dictionary fetched from a server. updateYjzlxx clears
 * the table and refills it inside one transaction from the rows of a "610129" request, and
 * selectYjzlxx reads the whole table back. Both go through the shared Constant.mGtffaDb handle,
 * and the private helpers are only called from inside that update transaction.
 */
package com.welvotec.yzhd.bean;

import android.util.Log;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.List;

@Table(name = "PDA_T_LSYWCPB")
public class LsYwcpbDb {

    @PrimaryKey(column = "ID")
    private int id;

    @Property(column = "V_SFDM")
    private String sfdm;

    @Property(column = "V_YWCPDM")
    private String ywcpdm;

    @Property(column = "V_YWCPMC")
    private String ywcpmc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYwcpdm() {
        return ywcpdm;
    }

    public void setYwcpdm(String ywcpdm) {
        this.ywcpdm = ywcpdm;
    }

    public String getYwcpmc() {
        return ywcpmc;
    }

    public void setYwcpmc(String ywcpmc) {
        this.ywcpmc = ywcpmc;
    }

    public String getSfdm() {
        return sfdm;
    }

    public void setSfdm(String sfdm) {
        this.sfdm = sfdm;
    }


    public LsYwcpbDb () {
    }

    /*清空临时业务产品表*/
    private static void DeleteYwcpdm() {

        // Skips the clean when the table was never created, so a first run does not fail here.
        if(Constant.mGtffaDb.tableIsExist(LsYwcpbDb.class)) {
            Constant.mGtffaDb.clean(LsYwcpbDb.class);
        }
    }
    /*保存业务产品*/
    private static void SaveYwcpdm(String Ywcpdm,String Ywcpmc,String Sfdm) {
        LsYwcpbDb lsywcpbdb = new LsYwcpbDb();
        lsywcpbdb.setSfdm(Sfdm);
        lsywcpbdb.setYwcpdm(Ywcpdm);
        lsywcpbdb.setYwcpmc(Ywcpmc);
        Constant.mGtffaDb.save(lsywcpbdb);

    }

    /*
     * 从服务端更新业务产品字典信息
     */
    public static int updateYjzlxx()
    {
        // The delete and every insert share this transaction, so the old rows are only replaced
        // once commitTransaction runs; the error exits end it without committing.
        Constant.mGtffaDb.beginTransaction();
        DeleteYwcpdm();
        PubData rsp = Constant.mUipsysClient.sendData("610129", Constant.mPubProperty.getYyxt("V_SFDM"));
        if(rsp == null) {
            Log.e("updateYjzlxx", "updateYjzlxx 610129 rest" + " is null");
            Constant.mGtffaDb.endTransaction();
            return -1;
        }

        // Any response code other than "0000" is a failure, except the "无数据" error, which commits
        // the now empty table and reports success (1).
        if(!rsp.GetValue("HV_YDM").equals("0000")) {
            if(rsp.GetValue("HV_ERR").equals("无数据")){
                Constant.mGtffaDb.commitTransaction();
                Constant.mGtffaDb.endTransaction();
                return 1;
            }
            Log.e("updateYjzlxx", "updateYjzlxx 610129 rest err = "+ rsp.GetValue("HV_ERR"));
            Constant.mGtffaDb.endTransaction();
            return -2;
        }

        // Each COLL row maps column 0 to the product code, 1 to the product name and 2 to sfdm,
        // matching SaveYwcpdm's argument order.
        for(int i =0 ; i< rsp.GetCollectRow("COLL"); i++) {
            SaveYwcpdm(rsp.GetValue("COLL", i, 0),rsp.GetValue("COLL",i,1),rsp.GetValue("COLL",i,2));
        }
        Constant.mGtffaDb.commitTransaction();
        Constant.mGtffaDb.endTransaction();
        return 1;
    }

    /**
     * Returns null both when the table does not exist and when the read throws, so callers must
     * check for null rather than for an empty list.
     */
    public static List<LsYwcpbDb> selectYjzlxx() {
        try{
            if(Constant.mGtffaDb.tableIsExist(LsYwcpbDb.class)) {
                return Constant.mGtffaDb.findAll(LsYwcpbDb.class);
            }
        }catch (Exception e){
            Log.e("selectYjzlxx", "selectYjzlxx err", e);

        }
        return null;
    }
}
