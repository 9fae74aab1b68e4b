/*
 * Submits one mail item at a time: a scanned or typed mail number with the recipient's name,
 * address, phone and postal code, plus a chosen product, customer and optional remark. Mod is set
 * just before each showDialog call and selects the branch taken by doTimeMethod, which runs the
 * query or send, and by doReturnMethod, which handles the result: 1 loads products at start, 2
 * sends transaction 600052, and 3 loads remarks and opens the remark screen. Picking a product
 * clears the customer and remark and refills the customer spinner, and picking a customer clears
 * the remark. A remark is set only from the remark screen's result.
 */
package com.welvotec.yzhd.yjls;

import android.app.Activity;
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
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.YjlscpbzDb;
import com.welvotec.yzhd.bean.YjlskhxxDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SwyjlsActivity extends BaseActivity {

    /**
     * Customer spinner; ywcp_select gives it a new adapter for each product picked, and
     * khmc_select sets khbh from it.
     */
    @ViewInject(id = R.id.yjsj_khmc, select = @Select(selected = "khmc_select"))
    Spinner spinner_khmc;

    @ViewInject(id = R.id.yjsj_ywcp, select = @Select(selected = "ywcp_select"))
    Spinner spinner_ywcp;

    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;

    @ViewInject(click = "TjClick", id = R.id.yjsj_tj)
    Button Button_Tj;

    @ViewInject(click = "ScanClick", id = R.id.yjsj_sm)
    Button Button_Sm;

    @ViewInject(click = "CpbzClick", id = R.id.yjsj_cpbz)
    Button Button_Cpbz;

    /**
     * Mail number field; callbackScan also fills it, and a successful submit clears it along with
     * the other four text fields.
     */
    @ViewInject(id = R.id.yjsj_yjhm)
    ImgDelEdit edit_yjhm;

    @ViewInject(id = R.id.yjsj_sjxm)
    ImgDelEdit edit_sjxm;

    @ViewInject(id = R.id.yjsj_lxdz)
    ImgDelEdit edit_lxdz;

    @ViewInject(id = R.id.yjsj_lxdh)
    ImgDelEdit edit_lxdh;

    @ViewInject(id = R.id.yjsj_yzbm)
    ImgDelEdit edit_yzbm;


    /**
     * Selects the step run by doTimeMethod and doReturnMethod: 1 loads products, 2 submits, 3
     * loads remarks. A failed check in TjClick leaves it unchanged.
     */
    private int Mod = 0;

    private List<YjlscpbzDb> mBzxxDb;
    /**
     * Product rows, held in the customer bean type; the Mod 1 query fills this list, and the
     * spinner arrays are built from it.
     */
    private List<YjlskhxxDb> mCpxxDb;
    private List<YjlskhxxDb> mKhxxDb;
    /**
     * Reply to the submit request, read in the Mod 2 branch of doReturnMethod.
     */
    private PubData rest = null;

    private int ywcpcount;// 业务产品数量
    /**
     * Parallel to string_ywcpmc, so a product spinner position gives the matching code.
     */
    private String[] string_ywcpdm;// 业务产品代码
    private String[] string_ywcpmc;// 业务产品名称
    private int khmccount;// 客户数量
    private String[] string_khmc;// 客户名称
    /**
     * Parallel to string_khmc, so a customer spinner position gives the matching customer number.
     */
    private String[] string_khbh;// 客户编号
    /**
     * Null until a customer is selected and set back to null on every product change; TjClick
     * refuses to submit while it is null or empty.
     */
    private String khbh;// 客户编号
    private String ywcpdm;// 业务产品代码

    private int cpbzcount;// 产品备注数量
    private String[] string_bzid;// 备注ID
    private String[] string_bzmc;// 备注
    /**
     * Null until the remark screen returns one, and cleared on every product or customer change.
     */
    private String bzid;// 备注信息入参ID
    private String bzmc;// 备注信息入参

    /**
     * Maps a list position to a {bzid, bzmc} pair for the remark screen's CPBZ extra.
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
        setContentView(R.layout.layout_swyjls);
        mTopTitle.setText("商务邮件逐件揽收");
        Button_Tj.setText("提交");
        cpbzLabel = Button_Cpbz.getText();
        addActivity(this);


        // Mod 1 starts the product load that fills the product spinner.
        Mod = 1;
        showDialog(Constant.mResources.getString(R.string.sys_process_title),
                Constant.mResources.getString(R.string.sys_loginning));
    }

    /**
     * The checks run in order and stop at the first failure with its own message: product,
     * customer, then mail number, name, address, phone and postal code. A failed check returns
     * before Mod changes, so nothing is sent.
     */
    public void TjClick(View v) {
        if (ywcpdm == null || ywcpdm.equals("")) {
            new MessageDialog(this).Show("业务产品不能为空。",
                    3);
            return;
        }
        if (khbh == null || khbh.equals("")) {
            new MessageDialog(this).Show("客户名称不能为空。",
                    3);
            return;
        }
        if (edit_yjhm.getText().equals("")) {
            new MessageDialog(this).Show("邮件号码不能为空。",
                    3);
            return;
        }
        if (edit_sjxm.getText().equals("")) {
            new MessageDialog(this).Show("收件姓名不能为空。",
                    3);
            return;
        }
        if (edit_lxdz.getText().equals("")) {
            new MessageDialog(this).Show("联系地址不能为空。",
                    3);
            return;
        }
        if (edit_lxdh.getText().equals("")) {
            new MessageDialog(this).Show("联系电话不能为空。",
                    3);
            return;
        }
        if (edit_yzbm.getText().equals("")) {
            new MessageDialog(this).Show("邮政编码不能为空。",
                    3);
            return;
        }

        Mod = 2;

        showDialog(Constant.mResources.getString(R.string.sys_process_title),
                Constant.mResources.getString(R.string.sys_loginning));
    }

    public void CpbzClick(View v) {
        // Looks up remarks for the product and customer selected last.
        Mod = 3;
        showDialog(Constant.mResources.getString(R.string.sys_process_title),
                Constant.mResources.getString(R.string.sys_loginning));
    }

    public void ScanClick(View v) {

        getSoftScan();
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
            // Payload is "#*1" for one row, then twelve fields each led by "#|", closed by "#*".
            // The fields are mail number, V_TDJH, khbh, ywcpdm, address, one empty field, name,
            // phone, postal code, timestamp, V_YGBH and bzid. bzid is written empty if no
            // remark was picked.
            String json = "#*1";

            json += "#|" + edit_yjhm.getText() + "#|"
                    + Constant.mPubProperty.getSwtd("V_TDJH") + "#|" + khbh
                    + "#|" + ywcpdm + "#|" + edit_lxdz.getText() + "#|"
                    + "#|" + edit_sjxm.getText()
                    + "#|" + edit_lxdh.getText() + "#|" + edit_yzbm.getText()
                    + "#|" + formatter.format(curDate) + "#|"
                    + Constant.mPubProperty.getSwtd("V_YGBH") + "#|" + (bzid == null ? "" : bzid) + "#*";
            // Sends the single-row payload under the same transaction code as the batch screen;
            // the reply is kept in rest.
            rest = Constant.mUipsysClient.sendData("600052",
                    json);
        } else if (Mod == 3) {
            // Mod 3: remarks for the current product and customer.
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

                // The spinner shows names; ywcp_select maps the chosen position back through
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
            Log.d("YjsjActivity", "ydm=[" + ydm + "]fhm="
                    + rest.GetValue("V_FHM"));
            // Only "0000" counts as success: the five text fields are cleared, while product,
            // customer and remark stay set for the next item. Any other code shows HV_ERR and
            // keeps what was typed.
            if (ydm.equals("0000")) {

                edit_yjhm.setText("");
                edit_sjxm.setText("");
                edit_lxdz.setText("");
                edit_lxdh.setText("");
                edit_yzbm.setText("");

                new MessageDialog(this).Show("邮件揽收信息提交成功。",
                        3);

            } else {
                String err = rest.GetValue("HV_ERR");
                new MessageDialog(this).Show(err, 3);
            }
        } else if (Mod == 3) {
            // At least one remark is needed before the remark screen opens; otherwise a message is
            // shown.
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

                intent.setClass(SwyjlsActivity.this, SwlscpbzActivity.class);
                // HashMap is Serializable, so the map goes as a serializable extra; the reply
                // comes back in onActivityResult under request code 0.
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
     * matches the adapter's name order.
     */
    public void ywcp_select(AdapterView<?> parent, View view, int position,
                            long id) {
        parent.setVisibility(View.VISIBLE);

        ywcpdm = string_ywcpdm[position];
        // Picking a product clears the remark and customer, then reloads the customers for that
        // product. khbh is set again when the customer spinner reports a selection.
        bzid = null;
        bzmc = null;
        Button_Cpbz.setText(cpbzLabel);
        khbh = null;
        mKhxxDb = YjlskhxxDb.SelectKhxxByYwcpdm(ywcpdm);
        // A null customer list sets the count to zero and gives empty arrays, so the adapter below
        // still gets an array.
        if (mKhxxDb != null) {
            khmccount = mKhxxDb.size();
            string_khmc = new String[khmccount];
            string_khbh = new String[khmccount];
            for (int i = 0; i < khmccount; i++) {
                string_khmc[i] = mKhxxDb.get(i).getKhmc();
                string_khbh[i] = mKhxxDb.get(i).getKhbh();
            }
        } else {
            khmccount = 0;
            string_khmc = new String[0];
            string_khbh = new String[0];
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
            edit_yjhm.setText(code);
        }

        return false;
    }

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
