/*
 * Holds mail-number recognition rules in table PDA_T_YJGZ; each rule gives a leading code with its
 * length and a trailing code with its length. update_yjxx refreshes the table at most once per day
 * from a paged server request sent through Constant.mUipsysClient. The system property V_YJGZDATE
 * remembers the day of the last completed download. isKdbg tests a mail number against the stored
 * rules and reports whether any rule's prefix, and its suffix where one is given, match. Each
 * refresh rebuilds the rows wholesale rather than merging them.
 */
package com.welvotec.yzhd.bean;

import android.text.TextUtils;

import com.welvotec.gtffa.annotation.db.PrimaryKey;
import com.welvotec.gtffa.annotation.db.Property;
import com.welvotec.gtffa.annotation.db.Table;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;

import java.util.List;

@Table(name = "PDA_T_YJGZ")
public class YjgzDb {
    @PrimaryKey(column = "V_ID")
    private int id;
    @Property(column = "V_HEAD")
    private String vhead;
    /**
     * The two length columns are held as text; isKdbg parses them and treats an empty value as
     * "0".
     */
    @Property(column = "N_HEAD")
    private String nhead;
    @Property(column = "V_END")
    private String vend;
    @Property(column = "N_END")
    private String nend;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVhead() {
        return vhead;
    }

    public void setVhead(String vhead) {
        this.vhead = vhead;
    }

    public String getNhead() {
        return nhead;
    }

    public void setNhead(String nhead) {
        this.nhead = nhead;
    }

    public String getVend() {
        return vend;
    }

    public void setVend(String vend) {
        this.vend = vend;
    }

    public String getNend() {
        return nend;
    }

    public void setNend(String nend) {
        this.nend = nend;
    }

    /**
     * 删除表数据
     */
    private static void deleteAll() {
        if (Constant.mGtffaDb.tableIsExist(YjgzDb.class)) {
            // clean runs only when the table exists, so the first refresh on a new database has
            // nothing to delete.
            Constant.mGtffaDb.clean(YjgzDb.class);
        }
    }

    private static void saveDb(String vhead, String nhead, String vend, String nend) {
        YjgzDb db = new YjgzDb();

        db.setNend(nend);
        db.setNhead(nhead);
        db.setVend(vend);
        db.setVhead(vhead);

        Constant.mGtffaDb.save(db);
    }

    /**
     * 邮件信息更新
     */
    public static void update_yjxx() {
        // The method proceeds only when the stored day differs from today's yyyyMMdd; on the same
        // day it returns at once.
        if (!Constant.mPubProperty.getSystem("V_YJGZDATE")
                .equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
        } else {
            return;
        }
        // Old rules are removed before the first request, so a failed request leaves the table
        // empty until a later call succeeds.
        deleteAll();
        String data = "";
        // The request body is "100#|" followed by the page number; '#' is a char appended to a
        // String, so page 1 gives "100#|1".
        data = String.valueOf(100) + '#' + "|" + String.valueOf(1);
        PubData pData = Constant.mUipsysClient.sendData("600191", data);
        // Returning here, or on a non-"0000" code below, skips setting V_YJGZDATE, so the next
        // call retries the whole download.
        if (pData == null) {
            return;
        }
        if (pData.GetValue("HV_YDM").equals("0000")) {
            // Columns 0 to 3 of each COLL row are head, head length, end and end length, passed to
            // saveDb in that order.
            for (int row = 0; row < pData.GetCollectRow("COLL"); row++) {
                String vhead = pData.GetValue("COLL", row, 0);             //首部识别位
                String nhead = pData.GetValue("COLL", row, 1);             //首部识别位总位数
                String vend = pData.GetValue("COLL", row, 2);              //尾部识别位
                String nend = pData.GetValue("COLL", row, 3);               //尾部识别位总位数
                saveDb(vhead, nhead, vend, nend);
            }
        } else {    //获取异常
            return;
        }

        // Later pages start at 2 and continue until the server answers with a code other than
        // "0000".
        int pgnum = 1;
        while (true) {
            pgnum += 1;
            data = String.valueOf(100) + '#' + "|" + String.valueOf(pgnum);
            pData = Constant.mUipsysClient.sendData("600191", data);
            // A null reply midway keeps the rules saved so far but sets no date, so the next call
            // clears and reloads them.
            if (pData == null) {
                return;
            }

            if (pData.GetValue("HV_YDM").equals("0000")) {
                for (int row = 0; row < pData.GetCollectRow("COLL"); row++) {
                    String vhead = pData.GetValue("COLL", row, 0);             //首部识别位
                    String nhead = pData.GetValue("COLL", row, 1);             //首部识别位总位数
                    String vend = pData.GetValue("COLL", row, 2);              //尾部识别位
                    String nend = pData.GetValue("COLL", row, 3);               //尾部识别位总位数
                    saveDb(vhead, nhead, vend, nend);
                }
            } else {
                break;
            }
        }

        // Recorded when paging ends on a code other than "0000", so the remaining calls today skip
        // the download.
        Constant.mPubProperty.setSystem("V_YJGZDATE", StaticFuncs.getDateTime("yyyyMMdd"));
    }

    /**
     * Returns true at the first rule that matches, and false when the table is missing, empty, or
     * no rule matches.
     */
    public static boolean isKdbg(String yjhm){
        String nhead;
        String nend;
        String vhead;
        String vhead_c;
        String vend;
        String vend_c;

        if (Constant.mGtffaDb.tableIsExist(YjgzDb.class)) {
            List<YjgzDb> dbs = Constant.mGtffaDb.findAll(YjgzDb.class);
            if (dbs == null || dbs.size() == 0) {
                return false;
            } else {
                for (int j = 0; j < dbs.size(); j++) {
                    YjgzDb db = dbs.get(j);

                    // An empty length means "not set"; turning it into "0" lets it pass the digit
                    // check and the "0" tests below.
                    if (db.getNhead().isEmpty()) {
                        nhead = "0";
                    } else {
                        nhead = db.getNhead();
                    }
                    if (db.getNend().isEmpty()) {
                        nend = "0";
                    } else {
                        nend = db.getNend();
                    }
                    vhead_c = yjhm;
                    // "-1" marks "no suffix to check" and is reset for each rule, so one rule's
                    // suffix never carries over to the next.
                    vend_c = "-1";
                    // Rules whose lengths contain anything other than digits are skipped rather
                    // than parsed.
                    if (TextUtils.isDigitsOnly(nhead) &&
                            TextUtils.isDigitsOnly(nend)) {
                        // A head length of "0" disables the rule, so no rule can match on its
                        // suffix alone. A value such as "00" is not caught by this test; it parses
                        // to 0 and gives an empty prefix.
                        if (!nhead.equals("0") && vhead_c.length() >= Integer.parseInt(nhead)
                                && vhead_c.length() >= Integer.parseInt(nend)) {       // 有开头要判断
                            // A rule whose prefix or suffix length exceeds the mail number is
                            // skipped. Example: lengths 2 and 3 give prefix
                            // "AB" and suffix "123" from "AB0000123".
                            vhead = vhead_c.substring(0, Integer.parseInt(nhead));
                            if (!nend.equals("0")) {    // 有结尾要判断
                                vend = vhead_c.substring(vhead_c.length() - Integer.parseInt(nend), vhead_c.length());
                                vend_c = vend;
                            }
                            // Example: a rule with head "AB", length 2, and an empty end length
                            // matches any number starting with "AB", such as "AB123", without
                            // looking at its end.
                            if (vhead.equals(db.getVhead())) {  // 开头符合要求
                                if (vend_c.equals("-1")) {  // 不用判断结尾部分
                                    return true;
                                }
                                if (vend_c.equals(db.getVend())) {   // 结尾相同
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }
}
