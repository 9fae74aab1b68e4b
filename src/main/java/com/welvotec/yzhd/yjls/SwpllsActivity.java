/*
 * Collects several scanned mail numbers in a list and submits them in one request, together with
 * the chosen product, customer and optional remark. Each scan adds a row unless that number is
 * already listed, and rows can be deleted after a confirmation dialog. Mod is set just before each
 * showDialog call and selects the branch taken by doTimeMethod, which runs the query or send, and
 * by doReturnMethod, which handles the result: 1 loads products at start, 2 sends the batch as
 * transaction 600052, and 3 loads remarks and opens the remark screen. Picking a product refills
 * the customer spinner, and picking a product or a customer clears any remark; a remark is set
 * again only from the remark screen's result.
 */
package com.welvotec.yzhd.yjls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.Select;
import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.YjlscpbzDb;
import com.welvotec.yzhd.bean.YjlskhxxDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SwpllsActivity extends BaseActivity {

    /**
     * Customer spinner; ywcp_select gives it a new adapter each time a product is picked, and its
     * handler khmc_select sets khbh.
     */
    @ViewInject(id = R.id.plsj_khmc, select = @Select(selected = "khmc_select"))
    Spinner spinner_khmc;

    @ViewInject(id = R.id.plsj_ywcp, select = @Select(selected = "ywcp_select"))
    Spinner spinner_ywcp;

    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;

    /**
     * Holds one row per scanned mail number, with the number as the first entry of the row's data
     * list; rows are addressed from 1 through getItemCount() throughout this class.
     */
    @ViewInject(id = R.id.plsj_listview)
    EnlargeList mBlist;

    @ViewInject(id = R.id.plsj_xj)
    TextView mText;

    @ViewInject(click = "TjClick", id = R.id.plsj_tj)
    Button Button_Tj;

    @ViewInject(click = "ScanClick", id = R.id.plsj_sm)
    Button Button_Sm;

    @ViewInject(click = "CpbzClick", id = R.id.plsj_cpbz)
    Button Button_Cpbz;

    /**
     * Selects the step run by doTimeMethod and doReturnMethod: 1 loads products, 2 submits the
     * batch, 3 loads remarks. It is 0 until onCreate sets it, and a refused submit in TjClick
     * leaves it unchanged.
     */
    private int Mod = 0;

    /**
     * Product rows, held in the customer bean type; the Mod 1 query fills this list, and the
     * product spinner arrays are built from it.
     */
    private List<YjlskhxxDb> mCpxxDb;
    private List<YjlskhxxDb> mKhxxDb;
    private List<YjlscpbzDb> mBzxxDb;
    /**
     * Reply to the submit request, read in the Mod 2 branch of doReturnMethod.
     */
    private PubData rest = null;

    private int ywcpcount;// 业务产品数量
    /**
     * Parallel to string_ywcpmc: the name at index i in the spinner has its code at the same
     * index, which ywcp_select reads by position.
     */
    private String[] string_ywcpdm;// 业务产品代码
    private String[] string_ywcpmc;// 业务产品名称
    private int khmccount;// 客户数量
    private String[] string_khmc;// 客户名称
    /**
     * Parallel to string_khmc, so a customer spinner position maps straight to a customer number.
     */
    private String[] string_khbh;// 客户编号
    private String khbh;// 客户编号
    private String ywcpdm;// 业务产品代码

    private int cpbzcount;// 产品备注数量
    private String[] string_bzid;// 备注ID
    private String[] string_bzmc;// 备注
    /**
     * Stays null until the remark screen returns one, and is cleared again whenever the product or
     * the customer changes.
     */
    private String bzid;// 备注信息入参ID
    private String bzmc;// 备注信息入参

    /**
     * Maps a list position to a {bzid, bzmc} pair and is passed to the remark screen as the CPBZ
     * extra.
     */
    private HashMap<Integer, String[]> CpbzMap;// 返回备注信息map
    /**
     * Captured in onCreate so the remark button can get its original text back when a remark is
     * cleared.
     */
    private CharSequence cpbzLabel;// 备注按钮初始文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_swplls);
        addActivity(this);
        mTopTitle.setText("商务邮件批量揽收");

        mText.setText("总数：" + mBlist.getItemCount());
        Button_Tj.setText("提交");
        cpbzLabel = Button_Cpbz.getText();


        mBlist.setDesc();
        mBlist.setShowExtend(false);
        // Deleting needs confirmation; pressing cancel leaves the list untouched.
        mBlist.setViewClickListener("删除", new EnlargeList.ViewClickListener() {

            @Override
            public void click(BaseListItem data) {

                new AlertDialog.Builder(SwpllsActivity.this)
                        .setTitle("提示").setMessage("确认删除该条记录？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the selected row, then selects the new last row.
                                // Example: deleting row 1 of three leaves two rows, and row 2,
                                // formerly the third, becomes selected.
                                mBlist.removeItem(mBlist.getSelectRow());
                                mBlist.setSelectRow(mBlist.getItemCount());
                                mBlist.refresh();
                                mText.setText("总数：" + mBlist.getItemCount());
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }
        });


        // Mod 1 starts the product load; doReturnMethod then fills the product spinner.
        Mod = 1;
        showDialog(Constant.mResources.getString(R.string.sys_process_title),
                Constant.mResources.getString(R.string.sys_loginning));
    }

    public void TjClick(View v) {
        // An empty list is refused before Mod changes, so nothing is sent.
        if (mBlist.getItemCount() == 0) {
            new MessageDialog(this).Show("邮件信息不能为空。",
                    3);
            return;
        }

        Mod = 2;

        showDialog(Constant.mResources.getString(R.string.sys_process_title),
                Constant.mResources.getString(R.string.sys_loginning));
    }

    public void ScanClick(View v) {

        getSoftScan();
    }

    public void CpbzClick(View v) {
        // The remark lookup uses the current ywcpdm and khbh, that is, the product and customer
        // selected last.
        Mod = 3;
        showDialog(Constant.mResources.getString(R.string.sys_process_title),
                Constant.mResources.getString(R.string.sys_loginning));
    }

    @Override
    protected void doTimeMethod() {
        //查询产品(客户)信息

        if (Mod == 1) {
            // Mod 1: product list for the spinner; a null result is reported in doReturnMethod.
            mCpxxDb = YjlskhxxDb.SelectCpxx();
            // 开始提交
        } else if (Mod == 2) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy.MM.dd HH:mm:ss");
            Date curDate = new Date();
            // The payload is "#*" plus the row count, then eleven fields per row, each led by
            // "#|", then a closing "#*". Each row holds the mail number, V_TDJH, khbh, ywcpdm,
            // four empty fields, the timestamp, V_YGBH and bzid. Example: rows A and B give
            // "#*2#|A#|…#|bzid#|B#|…#|bzid#*". The time is taken once before the loop, so every
            // row has the same timestamp, customer, product and remark.
            String json = "#*";
            json +=  mBlist.getItemCount();
            for (int i = 1; i <= mBlist.getItemCount(); i++) {
                // bzid stays null until a remark is picked in the remark screen. An empty field
                // is written then.
                json += "#|"
                        + mBlist.getDataItem(i).getDataList()
                        .get(0)
                        + "#|"
                        + Constant.mPubProperty
                        .getSwtd("V_TDJH")
                        + "#|"
                        + khbh
                        + "#|"
                        + ywcpdm
                        + "#|"
                        + "#|"
                        + "#|"
                        + "#|"
                        + "#|" + formatter.format(curDate)

                        + "#|"
                        + Constant.mPubProperty
                        .getSwtd("V_YGBH")
                        + "#|"
                        + (bzid == null ? "" : bzid);

            }
            json += "#*";
            // Uses the same transaction code as the single-item screen; the reply is kept in rest
            // for doReturnMethod.
            rest = Constant.mUipsysClient.sendData("600052",
                    json);
        } else if (Mod == 3) {
            // Mod 3: remarks for the current product and customer; khbh is still null if no
            // customer was selected yet.
            mBzxxDb = YjlscpbzDb.SelectBzxxByYwcpdm(ywcpdm, khbh);

        }
    }

    @Override
    protected void doReturnMethod() {
        if (Mod == 1) {
            // A null result shows a message; a non-null empty list gives an empty spinner and no
            // message.
            if (this.mCpxxDb != null) {
                ywcpcount = mCpxxDb.size();
                string_ywcpmc = new String[ywcpcount];
                string_ywcpdm = new String[ywcpcount];
                for (int i = 0; i < ywcpcount; i++) {
                    string_ywcpmc[i] = mCpxxDb.get(i).getYwcpmc();
                    string_ywcpdm[i] = mCpxxDb.get(i).getYwcpdm();
                }

                // The spinner shows names; ywcp_select maps the chosen position back to a code in
                // string_ywcpdm.
                ArrayAdapter<String> khAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, string_ywcpmc);
                khAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner_ywcp.setAdapter(khAdapter);


            } else {
                new MessageDialog(this).Show("没有业务产品信息。",
                        3);
            }
        } else if (Mod == 2) {

            String ydm = rest.GetValue("HV_YDM");
            Log.d("SwpllsActivity", "ydm=[" + ydm + "]fhm="
                    + rest.GetValue("V_FHM"));
            // Only the return code "0000" counts as success, and then the list is emptied so the
            // next batch starts fresh. Any other code shows the HV_ERR text and keeps the rows for
            // another try.
            if (ydm.equals("0000")) {
                mBlist.clear();
                mBlist.refresh();
                mText.setText("总数：" + mBlist.getItemCount());
                new MessageDialog(this).Show("邮件揽收信息提交成功。",
                        3);
            } else {
                String err = rest.GetValue("HV_ERR");
                new MessageDialog(this).Show(err, 3);
            }
        } else if (Mod == 3) {
            // At least one remark is needed; otherwise a message is shown and the remark screen is
            // not opened.
            if (mBzxxDb != null && mBzxxDb.size() > 0) {
                cpbzcount = mBzxxDb.size();

                string_bzid = new String[cpbzcount];
                string_bzmc = new String[cpbzcount];
                CpbzMap = new HashMap<Integer, String[]>();
                for (int i = 0; i < cpbzcount; i++) {
                    string_bzid[i] = mBzxxDb.get(i).getBzid();
                    string_bzmc[i] = mBzxxDb.get(i).getBzmc();
                    CpbzMap.put(i, new String[] {string_bzid[i], string_bzmc[i]});
                }
                Intent intent = null;
                intent = new Intent();

                intent.setClass(SwpllsActivity.this, SwlscpbzActivity.class);
                // HashMap is Serializable, so the map goes as a serializable extra; the screen's
                // reply comes back in onActivityResult under request code 0.
                intent.putExtra("CPBZ", CpbzMap);
                startActivityForResult(intent, 0);
            } else {
                new MessageDialog(this).Show("没有产品备注信息。",
                        3);
            }
        }
    }

    /**
     * Runs when the product spinner reports a selection; position indexes string_ywcpdm, which
     * matches the order of the names in the adapter.
     */
    public void ywcp_select(AdapterView<?> parent, View view, int position,
                            long id) {
        parent.setVisibility(View.VISIBLE);

        ywcpdm = string_ywcpdm[position];
        // A remark picked for the earlier product no longer applies.
        bzid = null;
        bzmc = null;
        Button_Cpbz.setText(cpbzLabel);
        // Picking a product reloads the customers for that product. khbh is set when the
        // customer spinner reports a selection and cleared when no customers are found.
        mKhxxDb = YjlskhxxDb.SelectKhxxByYwcpdm(ywcpdm);
        // A null customer list still leaves empty arrays, so the adapter below always gets an
        // array.
        if (mKhxxDb != null) {
            khmccount = mKhxxDb.size();
            string_khmc = new String[khmccount];
            string_khbh = new String[khmccount];
            for (int i = 0; i < khmccount; i++) {
                string_khmc[i] = mKhxxDb.get(i).getKhmc();
                string_khbh[i] = mKhxxDb.get(i).getKhbh();
            }
        } else {
            string_khmc = new String[0];
            string_khbh = new String[0];
            khbh = null;
        }

        // A new adapter is set each time, so the customer spinner lists only the customers of the
        // chosen product.
        ArrayAdapter<String> khAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, string_khmc);
        khAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_khmc.setAdapter(khAdapter);



    }

    /**
     * Runs when the customer spinner reports a selection; position indexes string_khbh, which was
     * built in the same loop as the names shown.
     */
    public void khmc_select(AdapterView<?> parent, View view, int position,
                            long id) {
        parent.setVisibility(View.VISIBLE);
        khbh = string_khbh[position];
        // A remark picked for the earlier customer no longer applies.
        bzid = null;
        bzmc = null;
        Button_Cpbz.setText(cpbzLabel);

    }


    @Override
    protected boolean callbackScan(String code) {
        Log.d("Key", "code=[" + code + "]");
        if (code.length() > 0) {
            for (int i = 1; i <= mBlist.getItemCount(); i++) {

                String itemcode = mBlist.getDataItem(i).getDataList()
                        .get(0);
                if (itemcode.equals(code)) {
                    mBlist.setSelectRow(i);
                    return false;
                }
            }

            BaseListItem data = new BaseListItem();
            data.addStringToList(code);
            mBlist.appendItem(mBlist.getSelectRow(), data);
            mBlist.refresh();
            mText.setText("总数：" + mBlist.getItemCount());
        }
        return false;
    }

    /**
     * Back returns RESULT_OK with the starting intent and finishes the screen; every key event
     * still goes on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only result code 20 sets bzid and bzmc and puts the remark name on the button; any other
     * result keeps the current remark. requestCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (20 == resultCode) {
            bzid = (String) data.getSerializableExtra("BZID");
            bzmc = (String) data.getSerializableExtra("BZMC");
            Button_Cpbz.setText(bzmc);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
