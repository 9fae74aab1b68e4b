/*
 * Keeps a local copy of the PDA_T_YJZLXXB table, refreshed from service 600099 and read back by
 * code. updateYjzlxx runs at most once per day, gated by the "YJZLXX" system property holding the
 * last successful yyyyMMdd. It opens a transaction, fetches page 1, clears the table only after
 * that page succeeds, then fetches further pages until one comes back empty. SelectZlsxByZldm
 * returns the C_ZLSX values stored for one V_YJZLDM.
 */
package com.welvotec.yzhd.bean;

import android.util.Log;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.ArrayList;
import java.util.List;

@Table(name = "PDA_T_YJZLXXB")
public class YjzlxxbDb {
    @PrimaryKey(column = "N_ID")
    private int id;
    @Property(column = "V_YJZLDM")
    private String yjzldn;
    @Property(column = "V_YJZLMC")
    private String yjzlmc;
    @Property(column = "C_ZLSX")
    private String zlsx;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYjzldn() {
        return yjzldn;
    }

    public void setYjzldn(String yjzldn) {
        this.yjzldn = yjzldn;
    }

    public String getYjzlmc() {
        return yjzlmc;
    }

    public void setYjzlmc(String yjzlmc) {
        this.yjzlmc = yjzlmc;
    }

    public String getZlsx() {
        return zlsx;
    }

    public void setZlsx(String zlsx) {
        this.zlsx = zlsx;
    }


    public YjzlxxbDb()
    {

    }



    /**
     * Sets only zlsx; SelectZlsxByZldm uses it to wrap each C_ZLSX value it reads.
     */
    public YjzlxxbDb(String C_ZLSX)
    {
        this.zlsx=C_ZLSX;

    }

    public static void DeleteBzxx(){
        if (Constant.mGtffaDb.tableIsExist(YjzlxxbDb.class)) {
            Constant.mGtffaDb.clean(YjzlxxbDb.class);
        }
    }

    public static void SaveBzxx(String yjzldn,String yjzlmc,String zlsx){
        YjzlxxbDb db = new YjzlxxbDb();
        db.setYjzldn(yjzldn);
        db.setYjzlmc(yjzlmc);
        db.setZlsx(zlsx);
        Constant.mGtffaDb.save(db);
    }



    public static int updateYjzlxx() {

        // If the stamp written at the end of a successful run equals today's date, nothing is
        // fetched and 1 is returned.
        if (Constant.mPubProperty.getSystem("YJZLXX").equals(
                StaticFuncs.getDateTime("yyyyMMdd")))
            return 1;
        Constant.mGtffaDb.beginTransaction();
        int LINE = 20;
        int PAGE=1;
        // The request body is "#|1#|20" for the first call, meaning page 1 with 20 lines per page.
        PubData rest = Constant.mUipsysClient.sendData("600099", "#|"+PAGE+"#|"+LINE);
        if (rest == null) {
            Log.e("updateYjzlxx", "updateYjzlxx 600099 rest is null");
            // Ends the transaction without a commit; -1 means no reply and -2 means a reply whose
            // HV_YDM is not "0000".
            Constant.mGtffaDb.endTransaction();
            return -1;
        }

        if (!rest.GetValue("HV_YDM").equals("0000")) {
            Log.e("updateYjzlxx", "updateYjzlxx 600099 rest err = "
                    + rest.GetValue("HV_ERR"));
            Constant.mGtffaDb.endTransaction();
            return -2;
        }


        // The table is emptied only after page 1 is accepted, and inside the same transaction as
        // the inserts.
        DeleteBzxx();
        for (int i = 0; i < rest.GetCollectRow("COOL"); i++) {
            SaveBzxx(rest.GetValue("COOL", i, 0),rest.GetValue("COOL", i, 1),rest.GetValue("COOL", i, 2));
        }

        PAGE++;
        Log.d("kkkk","ssssssssssssssss222222222222");
        // fetch the remaining pages until an empty page comes back
        while (rest.GetCollectRow("COOL") > 0) {
            rest = Constant.mUipsysClient.sendData("600099", "#|" + PAGE + "#|" + LINE);

            if (rest == null) {
                Log.e("updateSwyjxx", "updateSwyjxx 600099 rest is null");
                Constant.mGtffaDb.endTransaction();
                // A missing reply on a later page returns -1 without commit and without updating
                // the date stamp.
                return -1;
            }

            if (!rest.GetValue("HV_YDM").equals("0000")) {
                Log.e("updateSwyjxx",
                        "updateSwyjxx 600099 rest err = "
                                + rest.GetValue("HV_ERR"));
                // An error code on a later page only leaves the loop, so the pages saved so far
                // are committed and the date is stamped.
                break;
            } else {
                if (rest.GetValue("HV_YDM").equals("0000")) {

                    if (rest.GetCollectRow("COOL") == 0) {
                        break;
                    }

                    for (int i = 0; i < rest.GetCollectRow("COOL"); i++) {
                        SaveBzxx(rest.GetValue("COOL", i, 0), rest.GetValue("COOL", i, 1), rest.GetValue("COOL", i, 2));
                    }
                    Log.d("kkkk","ssssssssssssssss444444444");

                }
            }
            PAGE++;
        }

        Constant.mGtffaDb.commitTransaction();
        Constant.mGtffaDb.endTransaction();
        // The date is stamped after the commit, so a failed run is retried on the next call that
        // day.
        Constant.mPubProperty.setSystem("YJZLXX", StaticFuncs.getDateTime("yyyyMMdd"));
        return 1;
    }


    /**
     * Returns null when the table is missing, when no row matches, or when an exception is caught;
     * otherwise it returns one object per matching row.
     */
    public static List<YjzlxxbDb>  SelectZlsxByZldm(String v_yjzldm){

        try {
            if (Constant.mGtffaDb.tableIsExist(YjzlxxbDb.class)) {

                  List<YjzlxxbDb> zlsxList=new ArrayList<>();
                List<DbModel> dbmList=Constant.mGtffaDb.findDbModelListBySQL("SELECT C_ZLSX FROM PDA_T_YJZLXXB WHERE V_YJZLDM = '" + String.valueOf(v_yjzldm).replace("'", "''") + "'");

                if(dbmList.size()>0){
                    for(int i=0;i<dbmList.size();i++){
                        zlsxList.add(new YjzlxxbDb(dbmList.get(i).getString("C_ZLSX")));
                    }

                    return zlsxList;
                }
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }




}
