/*
 * Runs a data-entry screen where one parcel is taken in against a customer order, then priced and
 * submitted through numbered services on Constant.mUipsysClient. Sender and recipient details come
 * either from the launching Intent's extras or from an order-number lookup (service 610310). A fee
 * check runs address matching (610050) and then the fee query (610045), keeping both replies in
 * fields. Submission requires a successful fee reply and sends 610022, then 610306 and 610307.
 * Each action sets showFlag before showDialog, and doTimeMethod and doReturnMethod both switch on
 * that flag, so results pass between them through fields.
 */
package com.welvotec.yzhd.yjls;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.BaseImgEditNew;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.ImgDelSearchEditNew;
import com.welvotec.yzsgwd.R;

/**
 * 描述：客户订单信息录入<br>
 */
public class KhddxxActivity extends BaseActivity {
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    @ViewInject(id = R.id.img_ddh)
    ImgDelSearchEditNew mImgDdh;
    @ViewInject(id = R.id.img_xcls_jjrxm)
    ImgDelEdit mImgJjrxm;
    @ViewInject(id = R.id.img_xcls_jjrdh)
    ImgDelEdit mImgJjrdh;
    @ViewInject(id = R.id.img_xcls_yjhm)
    EditText mImgYjhm;
    @ViewInject(id = R.id.edit_xcls_yjzl, click = "btnYjzlClick")
    EditText mEditYjzl;
    @ViewInject(id = R.id.tableRow_yjc)
    TableRow mTabRowYjc;
    @ViewInject(id = R.id.edit_xcls_yjc)
    EditText mEditYjc;
    @ViewInject(id = R.id.tableRow_yjk)
    TableRow mTabRowYjk;
    @ViewInject(id = R.id.edit_xcls_yjk)
    EditText mEditYjk;

    @ViewInject(id = R.id.tableRow_yjg)
    TableRow mTabRowYjg;
    @ViewInject(id = R.id.edit_xcls_yjg)
    EditText mEditYjg;

    @ViewInject(id = R.id.tableRow_clf)
    TableRow mTabRowClf;
    @ViewInject(id = R.id.edit_xcls_clf)
    EditText mEditClf;

    @ViewInject(id = R.id.spinner_lxls_bzxx)
    Spinner mSpnBzxx;
    @ViewInject(id = R.id.img_xcls_sjrxm)
    ImgDelEdit mImgSjrxm;
    @ViewInject(id = R.id.img_xcls_sjrdh)
    ImgDelEdit mImgSjrdh;

    @ViewInject(id = R.id.edit_xcls_sjrdz)
    EditText mEditSjrdz;
    @ViewInject(click = "btnZfClick", id = R.id.btn_xcls_zf)
    Button mBtnZf;
    @ViewInject(id = R.id.edit_xcls_zfxx)
    EditText mEditZfxx;
    @ViewInject(id = R.id.scrollView1)
    ScrollView mScrView;
    @ViewInject(click = "btnTjClick", id = R.id.btn_xcls_tjxx)
    Button mBtnTj;
    @ViewInject(click = "btnSmClick", id = R.id.btn_xcls_sm)
    Button mBtnSm;
    /**
     * Extras from the launching Intent; when non-null the order number is fixed, the lookup and
     * clear actions do nothing, and a successful submit finishes this screen instead of clearing
     * it.
     */
    private Bundle bundle = null;
    // 邮件标准信息列表
    private final String[] mBzxxName = {"文", "物"};
    /**
     * Parallel to mBzxxName by index: the spinner position picks the name stored in mBzmc and the
     * code stored in mBzdm, so both arrays must stay the same length and order.
     */
    private final String[] mBzxxCode = {"W", "P"};
    private String mBzmc = "";
    private String mBzdm = "";
    private String V_YJHM = "";
    private String V_SJRDZ = "";
    private String V_DDH = "";
    /**
     * Selects the branch run by doTimeMethod and doReturnMethod: 1 is the fee check, 2 is
     * submission and 3 is the order lookup.
     */
    private int showFlag = 0;
    private String V_JJRDZ = "";
    /**
     * Written by the submission branch of doTimeMethod and read by doReturnMethod to choose
     * between errString and the success message.
     */
    private boolean b_tjFlag = true;
    private String errString = "";
    private String mStrFfdm = "";
    private String V_YZBM = "";
    /**
     * Reply from the 610050 address match; submission reads its region and postcode values, so it
     * must come from the fee check that preceded the submit.
     */
    private PubData rest = null;
    private PubData restDdxx = null;

    /**
     * Fee reply from 610045; it is null until a fee check runs and after any failed check or
     * clearView, and a submit is only allowed when it holds HV_YDM "0000".
     */
    private PubData mZfxxPubData = null;

    private String V_YWCPDM = ""; // 业务产品代码
    private String N_YJC = ""; // 邮件长
    private String N_YJK = ""; // 邮件宽
    private String N_YJG = ""; // 邮件高
    private String F_CLF = ""; // 处理费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_khddxx);
        addActivity(this);
        mTopTitle.setText("客户订单揽收");
        // Fills the form from extras; V_DDH and V_SJRDZ are kept in fields because later checks
        // and requests read these fields rather than the widgets.
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mImgDdh.setText(bundle.getString("V_DDH"));
            V_DDH = bundle.getString("V_DDH");
            // The order number cannot be edited when it came from extras, which matches the early
            // returns in the search and clean listeners.
            mImgDdh.getEditView().setEnabled(false);
            mImgDdh.getEditView().setClickable(false);
            mImgJjrxm.setText(bundle.getString("V_JJRXM"));
            mImgJjrdh.setText(bundle.getString("V_JJRDH"));
            mImgSjrxm.setText(bundle.getString("V_SJRXM"));
            mImgSjrdh.setText(bundle.getString("V_SJRDH"));
            mEditSjrdz.setText(bundle.getString("V_SJRDZ"));
            V_SJRDZ = bundle.getString("V_SJRDZ");
            mEditYjzl.setText(bundle.getString("V_YJZL"));
            // 寄件地址
            V_JJRDZ = bundle.getString("V_JJRDZ");
        }
        // Lookup by typed order number: sets showFlag to 3 so doTimeMethod sends 610310 and
        // doReturnMethod copies the reply into the form.
        mImgDdh.setOnSearchListener(new BaseImgEditNew.OnSearchListener() {
            @Override
            public void search(String s) {
                if (bundle != null) {
                    return;
                }
                if (s.length() == 0) {
                    Constant.mMsgDialog.Show("请输入订单号", 3);
                    return;
                }
                showFlag = 3;
                showDialog("", "正在查询订单信息。。。");
            }
        });
        // Clearing the order number only empties the text; V_DDH keeps whatever value the last
        // successful lookup stored.
        mImgDdh.setOnCleanListener(new BaseImgEditNew.OnCleanListener() {
            @Override
            public void clean(String s) {
                if (bundle != null) {
                    return;
                }
                mImgDdh.setText("");
            }
        });

        // 标准信息
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, mBzxxName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnBzxx.setAdapter(adapter);
        // Picking position 1 (code "P") shows the length, width, height and handling-fee rows,
        // which checkInput then requires; position 0 hides them. Both branches empty those fields
        // so values from an earlier choice never reach the fee query.
        mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                parent.setVisibility(View.VISIBLE);
                mBzmc = mBzxxName[position];
                mBzdm = mBzxxCode[position];
                if (position == 1) {

                    mTabRowYjc.setVisibility(View.VISIBLE);
                    mTabRowYjk.setVisibility(View.VISIBLE);
                    mTabRowYjg.setVisibility(View.VISIBLE);
                    mTabRowClf.setVisibility(View.VISIBLE);

                    mEditYjc.setText("");
                    mEditYjk.setText("");
                    mEditYjg.setText("");
                    mEditClf.setText("");

                } else {

                    mTabRowYjc.setVisibility(View.GONE);
                    mTabRowYjk.setVisibility(View.GONE);
                    mTabRowYjg.setVisibility(View.GONE);
                    mTabRowClf.setVisibility(View.GONE);

                    mEditYjc.setText("");
                    mEditYjk.setText("");
                    mEditYjg.setText("");
                    mEditClf.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The filter applies to every insertion, so scanned results set through setText are
        // upper-cased as well, for example "ab12" becomes "AB12".
        mImgYjhm.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Typed text is upper-cased as it is entered. Only the start..end slice of the
                // source is returned.
                return source.subSequence(start, end).toString().toUpperCase();

            }

        }});

        // Opens the address-detail screen with request code 1000, which onActivityResult matches.
        mEditSjrdz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KhddxxActivity.this, DzxqActivity.class);
                startActivityForResult(intent, 1000);
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 地址详情
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // Only V_LXDZ is stored in V_SJRDZ, which is the value checkInput tests and the
                // fee query and submission send.
                V_SJRDZ = data.getExtras().getString("V_LXDZ");

                // The field shows V_LXDZ plus a space plus V_FJDZ, so what is displayed can be
                // longer than V_SJRDZ.
                mEditSjrdz.setText(data.getExtras().getString("V_LXDZ") + " " + data.getExtras().getString("V_FJDZ"));
            }
        }
    }


    public void btnYjzlClick(View v) {
        SetYouJianZlDialog mDialog = new SetYouJianZlDialog(this, new SetYouJianZlDialog.SetYouJianZlDialogCallback() {
            @Override
            public void setYjzlValue(String value) {
                mEditYjzl.setText(value);
            }
        });
        // An empty weight field opens the dialog at 0; otherwise the current text is parsed as an
        // integer, for example "350" opens it at 350.
        if (StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString()))
            mDialog.setValue(Integer.valueOf(mEditYjzl.getText().toString())); // 将当前邮件重量设置到对话框
        else
            mDialog.setValue(0);
        mDialog.showDialog();
    }

    public void btnSmClick(View v) {
        //软解码扫码
        getSoftScan();
    }

    public void btnTjClick(View v) {
        if (checkInput() < 0) {
            return;
        }
        // Submission is allowed only after a fee check has succeeded; mStrFfdm is set to "XJ" here
        // because the 610022 request string includes it.
        if (mZfxxPubData != null && mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
            mStrFfdm = "XJ";
            showFlag = 2;
            showDialog("", "正在提交数据...");
        } else {
            Constant.mMsgDialog.Show("请查询资费信息");
        }

    }

    /**
     * Checks fields in screen order and stops at the first gap, showing a message and usually
     * focusing that field; returns -1 on the first failure and 0 when all pass.
     */
    private int checkInput() {
        if (mImgJjrxm.getText().length() == 0) {
            Constant.mMsgDialog.Show("请输入寄件人姓名", 3);
            mImgJjrxm.getEditView().requestFocus();
            return -1;
        }
        if (mImgJjrdh.getText().length() == 0) {
            Constant.mMsgDialog.Show("请输入寄件人电话", 3);
            mImgJjrdh.getEditView().requestFocus();
            return -1;
        }

        if (mImgYjhm.getText().toString().length() == 0) {
            Constant.mMsgDialog.Show("请录入邮件号码", 3);
            mImgYjhm.requestFocus();
            return -1;
        }

        // A weight of "0" counts as missing, so the "0" left by clearView forces the weight to be
        // entered again.
        if (mEditYjzl.getText().toString().length() == 0 || mEditYjzl.getText().toString().equals("0")) {
            Constant.mMsgDialog.Show("请录入邮件重量", 3);
            return -1;
        }

        // Dimensions are required only for code "P"; the handling fee is never required and goes
        // into the fee query as empty text when left blank.
        if (mBzdm.equals("P")) {

            if (mEditYjc.getText().toString().length() == 0) {
                Constant.mMsgDialog.Show("请录入邮件长", 3);
                mEditYjc.requestFocus();
                return -1;
            }
            if (mEditYjk.getText().toString().length() == 0) {
                Constant.mMsgDialog.Show("请录入邮件宽", 3);
                mEditYjk.requestFocus();
                return -1;
            }

            if (mEditYjg.getText().toString().length() == 0) {
                Constant.mMsgDialog.Show("请录入邮件高", 3);
                mEditYjg.requestFocus();
                return -1;
            }

        }

        if (mImgSjrxm.getText().length() == 0) {
            Constant.mMsgDialog.Show("请输入收件人姓名", 3);
            mImgSjrxm.getEditView().requestFocus();
            return -1;
        }
        if (mImgSjrdh.getText().length() == 0) {
            Constant.mMsgDialog.Show("请输入收件人电话", 3);
            mImgSjrdh.getEditView().requestFocus();
            return -1;
        }
        // The address is checked through V_SJRDZ, which is set by extras, the address screen or a
        // lookup, and not by typing into mEditSjrdz.
        if (V_SJRDZ == null || V_SJRDZ.length() == 0) {
            Constant.mMsgDialog.Show("请输入收件人地址", 3);
            return -1;
        }
        return 0;
    }

    public void btnZfClick(View v) {
        // Without extras, a fee check needs V_DDH, which a successful order lookup sets; the field
        // text alone is not enough.
        if (((bundle == null) && (V_DDH == null || V_DDH.length() == 0))) {
            Constant.mMsgDialog.Show("请输入订单号查询", 3);
            return;
        }
        if (checkInput() < 0) {
            return;
        }
        showFlag = 1;
        showDialog("", "正在计算资费。。。");
    }

    /**
     * Runs the request for the current showFlag and only stores results in fields; messages and
     * form updates happen in doReturnMethod.
     */
    @Override
    protected void doTimeMethod() {
        switch (showFlag) {
            case 1:
                // The fee check makes no request here; it only waits 500 ms, and getZfxx in
                // doReturnMethod makes both fee requests.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // 开始组装数据610022
                String tmpsendStr = "";
                String V_FJRSSQX = "";
                // District name comes from V_XSMC, else V_DSMC, else V_SFMC, skipping values that
                // are empty or the text "NULL"; for example V_XSMC "NULL" with V_DSMC filled uses
                // V_DSMC.
                if (rest.GetValue("V_XSMC").length() != 0 && !(rest.GetValue("V_XSMC").equals("NULL"))) {
                    V_FJRSSQX = rest.GetValue("V_XSMC");
                } else if (rest.GetValue("V_DSMC").length() != 0 && !(rest.GetValue("V_DSMC").equals("NULL"))) {
                    V_FJRSSQX = rest.GetValue("V_DSMC");
                } else {
                    V_FJRSSQX = rest.GetValue("V_SFMC");
                }
                // Fields are joined with "#|" and empty fields are kept as adjacent separators, so
                // field positions in 610022 depend on the exact number of separators.
                tmpsendStr = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
                        + StaticFuncs.getDeviceId(this) + "#|"
                        + Constant.mPubProperty.getYyxt("V_JGID") + "#|"
                        + Constant.mPubProperty.getYyxt("V_YGID") + "#|"
                        + mImgYjhm.getText() // 邮件号码
                        + "#|"
                        + "#|"
                        + V_YWCPDM + "#|"
                        + mStrFfdm + "#|"
                        + mBzdm + "#|"
                        + mImgSjrxm.getText() + "#|" // 收件人姓名
                        + V_SJRDZ + "#|" // 收件人地址
                        + mImgSjrdh.getText() + "#|" // 收件人电话
                        + rest.GetValue("V_SFDM") + "#|"
                        + rest.GetValue("V_SFMC") + "#|"
                        + rest.GetValue("C_XZQH") + "#|"
                        + V_FJRSSQX + "#|"
                        + rest.GetValue("V_YZBM") + "#|"
                        + rest.GetValue("N_STATE")
                        + "#|"
                        + "1#|"
                        + "#|"
                        + "#|"
                        + mImgJjrdh.getText()
                        + "#|" // 寄件人电话
                        + mImgJjrxm.getText()
                        + "#|" // 寄件人姓名
                        + V_JJRDZ
                        + "#|" // 寄件人地址
                        + "#|"
                        + "#|"
                        + mEditYjzl.getText().toString()
                        + "#|" // 邮件重量
                        + mZfxxPubData.GetValue("F_YHL") + "#|"
                        + "1#|"
                        + mZfxxPubData.GetValue("F_ZZF") + "#|" // 总资费
                        + mZfxxPubData.GetValue("F_YSZZF");
                // Each COLL row adds three columns, separated by "#|", with "#|" between rows.
                int collRows = mZfxxPubData.GetCollectRow("COLL");
                String tmpsendStr1 = "";
                for (int j = 0; j < collRows; j++) {
                    if (j > 0) {
                        tmpsendStr1 += "#|";
                    }
                    tmpsendStr1 += mZfxxPubData.GetValue("COLL", j, 0) + "#|"
                            + mZfxxPubData.GetValue("COLL", j, 1) + "#|"
                            + mZfxxPubData.GetValue("COLL", j, 2);
                }
                // The rows are wrapped with the row count: two rows a,b,c and d,e,f give
                // "#*2#|a#|b#|c#|d#|e#|f#*#|".
                String tmpsendStr2 = "#*" + collRows + "#|" + tmpsendStr1 + "#*#|";
                Log.d("KKKK", "mSendStr=" + tmpsendStr);
                tmpsendStr += ("#|" + tmpsendStr2);
                // Reset before sending so an earlier failure does not carry over; each failed step
                // below sets it false with a message and returns without reaching later services.
                b_tjFlag = true;
                PubData tmpPubData = Constant.mUipsysClient.sendData("610022",
                        tmpsendStr);
                if (tmpPubData == null) {
                    b_tjFlag = false;
                    this.errString = "格式错误";
                    return;
                }
                // 返回成功，继续
                if (tmpPubData.GetValue("HV_YDM").equals("0000")) {

                    // 610306 is sent only after 610022 returns "0000", and it carries just V_DDH.
                    tmpPubData = Constant.mUipsysClient.sendData("610306",
                            V_DDH);
                    if (tmpPubData == null) {
                        b_tjFlag = false;
                        this.errString = "格式错误";
                        return;
                    }
                    // 返回成功，继续
                    if (tmpPubData.GetValue("HV_YDM").equals("0000")) {

                        // 总资费只取整数部分
                        String tmp_ZZF = mZfxxPubData.GetValue("F_ZZF");
                        // Only the part before the first dot is sent: "12.50" becomes "12", and
                        // "8" stays "8".
                        int indexTmp_ZZF = tmp_ZZF.indexOf(".");
                        if (indexTmp_ZZF != -1) {
                            tmp_ZZF = tmp_ZZF.substring(0, indexTmp_ZZF);
                        }
                        tmpPubData = Constant.mUipsysClient.sendData("610307", V_DDH
                                + "#|" + tmp_ZZF);
                        if (tmpPubData == null) {
                            b_tjFlag = false;
                            this.errString = "格式错误";
                            return;
                        }
                        // 返回成功，结束
                        if (tmpPubData.GetValue("HV_YDM").equals("0000")) {

                        } else {
                            b_tjFlag = false;
                            errString = tmpPubData.GetValue("HV_ERR");
                            return;
                        }
                    } else {
                        b_tjFlag = false;
                        errString = tmpPubData.GetValue("HV_ERR");
                        return;
                    }
                } else {
                    b_tjFlag = false;
                    errString = tmpPubData.GetValue("HV_ERR");
                    return;
                }

                break;
            case 3:
                // Sends the typed order number with the USERID system property; the reply is
                // stored in restDdxx for doReturnMethod.
                restDdxx = Constant.mUipsysClient.sendData("610310", mImgDdh.getText() + "#|" + Constant.mPubProperty.getSystem("USERID"));
                break;
        }
    }

    @Override
    protected void doReturnMethod() {
        // Reports the results that doTimeMethod left in fields for the same showFlag.
        switch (showFlag) {
            case 1:
                getZfxx();
                break;
            case 2:
                if (!b_tjFlag) {
                    Constant.mMsgDialog.Show(errString, 3);
                    return;
                }
                Constant.mMsgDialog.Show("提交成功");
                // With extras the screen returns RESULT_OK and closes; otherwise the form is reset
                // for the next entry.
                if (bundle != null) {
                    setResult(RESULT_OK);
                    this.finish();
                } else {
                    // 刷新界面
                    clearView();
                }
                break;
            case 3:
                if (restDdxx == null) {
                    Constant.mMsgDialog.Show("格式错误");
                    return;
                }
                if (!restDdxx.GetValue("HV_YDM").equals("0000")) {
                    Constant.mMsgDialog.Show(restDdxx.GetValue("HV_ERR"), 3);
                    return;
                }
                // V_DDH is taken from the field only after a "0000" reply, so failed lookups leave
                // the earlier order number in place.
                V_DDH = mImgDdh.getText();
                mImgJjrxm.getEditView().setText(restDdxx.GetValue("V_LXR"));
                mImgJjrdh.getEditView().setText(restDdxx.GetValue("V_LXDH"));
                mEditYjzl.setText(restDdxx.GetValue("V_YJZL"));
                mImgSjrxm.getEditView().setText(restDdxx.GetValue("V_SJRXM"));
                mImgSjrdh.getEditView().setText(restDdxx.GetValue("V_SJRDH"));
                mEditSjrdz.setText(restDdxx.GetValue("V_SJRDZ"));
                V_SJRDZ = restDdxx.GetValue("V_SJRDZ");
                V_JJRDZ = restDdxx.GetValue("V_LXDZ");

                break;
        }
    }

    /**
     * Resets the form after a submission without extras.
     */
    private void clearView() {
        V_DDH = "";
        mImgDdh.getEditView().setText("");
        mImgJjrxm.getEditView().setText("");
        mImgJjrdh.getEditView().setText("");
        mImgYjhm.setText("");
        // Weight is reset to "0", which checkInput rejects until a real weight is entered.
        mEditYjzl.setText("0");
        mEditYjc.setText("");
        mEditYjk.setText("");
        mEditYjg.setText("");
        mEditClf.setText("");

        mImgSjrxm.getEditView().setText("");
        mImgSjrdh.getEditView().setText("");
        mEditSjrdz.setText("");
        V_SJRDZ = "";

        mEditZfxx.setText("");
        V_JJRDZ = "";
        // Dropping the fee reply means btnTjClick refuses to submit until a new fee check
        // succeeds.
        mZfxxPubData = null;

    }

    // 取资费信息
    private int getZfxx() {
        // 610050 名址匹配
        String mSendstr = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
                + Constant.mPubProperty.getYyxt("V_BDDMDM") + "#|" + V_SJRDZ
                + "#|";
        // Address matching sends the recipient address held in V_SJRDZ; its reply in rest supplies
        // values for both the fee query and the later submission.
        rest = Constant.mUipsysClient.sendData("610050", mSendstr);
        // The fee text and fee data are cleared first, so any failure below leaves them empty rather than stale.
        mEditZfxx.setText("");
        mZfxxPubData = null;
        // A null reply and a non-"0000" reply show different messages, and both stop before the
        // fee query is sent.
        if (rest == null || !rest.GetValue("HV_YDM").equals("0000")) {
            if (rest == null) {
                MyLog.e("DzyhlsActivity", "取名址匹配信息出错,229行,rest is null");
                Constant.mMsgDialog.Show("名址格式错误");
                return -1;
            } else {
                MyLog.e("DzyhlsActivity", "取名址匹配信息出错,229行,rest err = "
                        + rest.GetValue("HV_ERR"));
                Constant.mMsgDialog.Show("没取到名址匹配信息");
                return -1;
            }
        }

        // The product code is built around N_QY, for example N_QY "1" gives "400100"; it is sent
        // in 610045 and reused later in 610022.
        V_YWCPDM = "400" + rest.GetValue("N_QY") + "00";
        Log.d("KKKK", "V_YWCPDM=" + V_YWCPDM);
        V_YZBM = rest.GetValue("V_YZBM");
        N_YJC = mEditYjc.getText().toString();
        N_YJK = mEditYjk.getText().toString();
        N_YJG = mEditYjg.getText().toString();
        F_CLF = mEditClf.getText().toString();
        Log.d("KKKK", "N_YJC=" + N_YJC);
        Log.d("KKKK", "N_YJK=" + N_YJK);
        Log.d("KKKK", "N_YJG=" + N_YJG);

        // Sends the spinner code and name, region, the first two characters of V_SFDM, the weight,
        // the handling fee, the mail number and the three dimensions, separated by "#|" with empty
        // fields kept.
        mZfxxPubData = Constant.mUipsysClient.sendData("610045",
                Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + V_YWCPDM + "#|" + mBzdm + "#|" + mBzmc + "#|"
                        + rest.GetValue("C_XZQH") + "#|" + rest.GetValue("V_SFDM").substring(0, 2) + "#|" + mEditYjzl.getText().toString() + "#|1#|#|#|#|"
                        + F_CLF + "#|" // 处理费
                        + Constant.mPubProperty.getYyxt("V_JGBH") + "#|#|" + mImgYjhm.getText() + "#|#|" + N_YJC + "#|" + N_YJK + "#|" + N_YJG + "#|1");

        if (mZfxxPubData == null) {
            MyLog.e("DzyhlsActivity", "取资费信息出错，236行，mZfxxPubData is null");
            Constant.mMsgDialog.Show("资费信息格式错误");

            return -5;
        }
        // 返回错误
        if (!mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
            MyLog.e("DzyhlsActivity", "取资费信息出错，236行,mZfxxPubData err = "
                    + mZfxxPubData.GetValue("HV_ERR"));
            Constant.mMsgDialog.Show("没取到资费信息");
            return -5;
        }
        // 计算费用成功
        // 收件人地址
        String str = V_SJRDZ + "\n";
        // 总费用
        str += ("总资费:" + mZfxxPubData.GetValue("F_ZZF"));
        mEditZfxx.setText(str);
        // Scrolls to the bottom so the fee text just written is in view.
        mScrView.fullScroll(ScrollView.FOCUS_DOWN);
        return 0;
    }

    @Override
    protected boolean callbackScan(String result) {
        // An empty scan result leaves the mail-number field unchanged.
        if (StaticFuncs.isStrNotEmpty(result)) {
            V_YJHM = result;
            mImgYjhm.setText(result);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen with RESULT_CANCELED and the original Intent, so a caller can
            // tell this from a successful submit.
            setResult(RESULT_CANCELED, getIntent());
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
