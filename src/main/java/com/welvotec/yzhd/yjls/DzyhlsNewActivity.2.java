package com.welvotec.yzhd.yjls;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.BzxxDb;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.ZxyyxxInfo;
import com.welvotec.yzsgwd.R;
import java.util.List;

/**
 * Entry screen for one posting record. The product spinner drives everything else: each product
 * code decides which rows are visible, which fields are cleared and how the region and bzxx
 * spinners are rebuilt. Lookups run through showDialog, and showFlag picks the query: 100 for the
 * sender, 200 for the receiver, 101 for the destination office.
 */
public class DzyhlsNewActivity extends BaseActivity {
    @ViewInject(id = R.id.lin_jjrxx)
    LinearLayout mLinJjrxx;
    @ViewInject(id = R.id.lin_bjje)
    LinearLayout mLinBjje;
    @ViewInject(id = R.id.lin_jjrdz)
    LinearLayout mLinJjrdz;
    @ViewInject(id = R.id.lin_jjrdw)
    LinearLayout mLinJjrdw;
    @ViewInject(id = R.id.lin_sjrxx)
    LinearLayout mLinSjrxx;

    @ViewInject(id = R.id.btn_right, click = "btnLslxqhClick")
    Button mRightLxls;
    @ViewInject(id = R.id.lin_xb)
    LinearLayout mLinXb;

    @ViewInject(id = R.id.lin_zjxx)
    LinearLayout mLinZjxx;
    @ViewInject(id = R.id.lin_qyxx)
    LinearLayout mLinQyxx;
    @ViewInject(id = R.id.lin_yjckg)
    LinearLayout mLinYjckg;
    @ViewInject(id = R.id.lin_yjjs)
    LinearLayout mLinYjjs;
    @ViewInject(id = R.id.lin_clf)
    LinearLayout mLinClf;
    @ViewInject(id = R.id.lin_sjrdz)
    LinearLayout mLinSjrDz;
    @ViewInject(id = R.id.lin_sjrdw)
    LinearLayout mLinSjrDw;
    @ViewInject(id = R.id.lin_jdj)
    LinearLayout mLinJdj;
    // 顶部标题栏
    @ViewInject(id = R.id.tv_xcls_title)
    TextView mTopTitle;
    // 寄件人姓名
    @ViewInject(id = R.id.img_xcls_jjrxm)
    RightEditView mImgJjrxm;
    // 寄件人电话
    @ViewInject(id = R.id.img_xcls_jjrdh)
    RightEditView mImgJjrdh;
    // 收件人电话
    @ViewInject(id = R.id.img_xcls_sjrdh)
    RightEditView mImgSjrdh;
    // 收件人姓名
    @ViewInject(id = R.id.img_xcls_sjrxm)
    RightEditView mImgSjrxm;
    // 证件类型选择
    @ViewInject(id = R.id.spinner_lxls_zjlx)
    Spinner mSpnZjlx;
    // 性别选择
    @ViewInject(id = R.id.spinner_lxls_xb)
    Spinner mSpnXb;
    // 业务产品选择
    @ViewInject(id = R.id.spinner_lxls_ywcp)
    Spinner mSpnYwcp;
    @ViewInject(id = R.id.spinner_lxls_qyxx)
    Spinner mSpnQyxx;
    @ViewInject(id = R.id.lin_bzxx)
    LinearLayout mTabRowBzxx;
    @ViewInject(id = R.id.spinner_lxls_bzxx)
    Spinner mSpnBzxx;
    // 邮件号码行
    @ViewInject(id = R.id.lin_yjhm)
    LinearLayout mTabRowYjhm;
    // 邮件号码
    @ViewInject(id = R.id.edit_yjhm)
    RightEditView mImgYjhm;
    // 寄达局
    @ViewInject(id = R.id.img_xcls_jdj)
    RightEditView mImgJdj;
    // 寄件人地址
    @ViewInject(id = R.id.edit_xcls_jjrdz)
    EditText mEditJjrdz;
    // 证件类型行
    @ViewInject(id = R.id.ll_card_type)
    LinearLayout llCardType;
    // 证件号码行
    @ViewInject(id = R.id.ll_card_no)
    LinearLayout llCardNo;
    @ViewInject(id = R.id.edit_xcls_dzyhmc)
    EditText mEditDzyhmc;
    // 邮件重量
    @ViewInject(id = R.id.edit_xcls_yjzl)
    RightEditView mEditYjzl;
    // 邮件件数
    @ViewInject(id = R.id.edit_xcls_yjjs)
    RightEditView mEditYjjs;
    // 邮件长
    @ViewInject(id = R.id.edit_xcls_yjc)
    RightEditView mEditYjc;
    // 邮件宽
    @ViewInject(id = R.id.edit_xcls_yjk)
    RightEditView mEditYjk;
    // 邮件高
    @ViewInject(id = R.id.edit_xcls_yjg)
    RightEditView mEditYjg;
    @ViewInject(id = R.id.edit_xcls_clf)
    EditText mEditClf;
    // 内件信息
    @ViewInject(id = R.id.edit_xcls_njxx)
    EditText mEditNjxx;
    // 内件数量
    @ViewInject(id = R.id.edit_xcls_njsl)
    EditText mEditNjsl;
    // 收件人地址
    @ViewInject(id = R.id.edit_xcls_sjrdz)
    EditText mEditSjrdz;
    @ViewInject(id = R.id.edit_xcls_zfxx)
    EditText mEditZfxx;
    // 证件号码
    @ViewInject(id = R.id.edit_xcls_zjhm)
    RightEditView mEditZjhm;

    // 保价金额
    @ViewInject(id = R.id.edit_bjje)
    RightEditView mEditBjje;

    // 性别
    private String xbName[];
    private String xbStr;

    private int showFlag;

    private String mBzxxName[];
    private String mBzxxCode[];
    private String mQy;
    private String mBzmc;
    private String mBzdm;
    private String V_DZYHID;
    private String V_DZYHMC;

    private List<LsYwcpbDb> mYwcpList;
    private String mYwcpmc[];
    private String mYwcpdm[];
    private String mLsYwcpmc;
    private String mLsYwcpdm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yjls_xcls_new_1);
        addActivity(this);
        // Request code 1 marks the reply from DzyhcxActivity, started in "LS" mode.
        mEditDzyhmc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DzyhlsNewActivity.this, DzyhcxActivity.class);
                intent.putExtra("V_MODE", "LS");
                startActivityForResult(intent, 1);
            }
        });
        mEditJjrdz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sender and receiver address share DzxqActivity. Request code 3 marks the
                // sender's reply.
                Intent intent = new Intent(DzyhlsNewActivity.this, DzxqActivity.class);
                startActivityForResult(intent, 3);
            }
        });
        mEditSjrdz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 2 marks the receiver's reply from the same address screen.
                Intent intent = new Intent(DzyhlsNewActivity.this, DzxqActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        // 邮件重量默认值
        mEditYjzl.setText("20");
        ArrayAdapter<String> qyxxAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                xbName);
        qyxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnXb.setAdapter(qyxxAdapter);
        mSpnXb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // xbStr follows the selected gender label, indexed in xbName.
                xbStr = xbName[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // 证件类型加载
        List<DefconfDb> defconfs = DefconfDb.selectFfdmByZjlx();
        // A null list shows an error, and OK finishes the screen with RESULT_CANCELED. The return
        // skips the rest of setup, so no listeners are attached. An empty but non-null list
        // continues with an empty spinner.
        if (defconfs == null) {
            new MessageDialog(this).ShowErrDialog("没取到证件类型，请退出程序重新登录", new MessageDialog.ShowDialogCallback() {
                @Override
                public void showDialog(Dialog dialog) {
                    dialog.dismiss();
                    DzyhlsNewActivity.this.setResult(RESULT_CANCELED);
                    DzyhlsNewActivity.this.finish();
                }
            });
            return;
        }
        mZjlx = new String[defconfs.size()];
        mZjlx_1 = new String[defconfs.size()];
        for (int i = 0; i < defconfs.size(); i++) {
            // The label shows item and value joined, while mZjlx_1 keeps only the value. Both
            // arrays share the spinner position.
            mZjlx[i] = defconfs.get(i).getItem() + defconfs.get(i).getValue();
            mZjlx_1[i] = defconfs.get(i).getValue();
        }
        ArrayAdapter<String> fwcdAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                mZjlx);
        fwcdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnZjlx.setAdapter(fwcdAdapter);
        mSpnZjlx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                arg0.setVisibility(View.VISIBLE);
                V_ZJLX = mZjlx_1[position];
                // The certificate type at position 0 hides the gender row; any other type shows
                // it.
                if (position > 0) {
                    mLinXb.setVisibility(View.VISIBLE);
                } else {
                    mLinXb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        // 查询历史业务产品List
        mYwcpList = LsYwcpbDb.selectYjzlxx();
        // With a null or empty product list, the product spinner gets no adapter or listener, so
        // none of the product-dependent row rules are ever applied.
        if (null != mYwcpList && mYwcpList.size() != 0) {
            // 按快递包裹、普通包裹、特快、其他、巡视的顺序排列
            for (int i = 0; i < mYwcpList.size(); i++) {
                if (mYwcpList.get(i).getYwcpmc().equals("快递包裹")) {
                    produceList.add(mYwcpList.get(i));
                }
            }
            for (int i = 0; i < mYwcpList.size(); i++) {
                if (mYwcpList.get(i).getYwcpmc().equals("普通包裹")) {
                    produceList.add(mYwcpList.get(i));
                }
            }

            for (int i = 0; i < mYwcpList.size(); i++) {
                if (mYwcpList.get(i).getYwcpmc().contains("特快")) {
                    produceList.add(mYwcpList.get(i));
                }
            }

            for (int i = 0; i < mYwcpList.size(); i++) {
                if (!mYwcpList.get(i).getYwcpmc().contains("巡视") && !mYwcpList.get(i).getYwcpmc().equals("快递包裹") && !mYwcpList.get(i).getYwcpmc().equals("普通包裹") && !mYwcpList.get(i).getYwcpmc().contains("特快")) {
                    produceList.add(mYwcpList.get(i));
                }
            }

            for (int i = 0; i < mYwcpList.size(); i++) {
                if (mYwcpList.get(i).getYwcpmc().contains("巡视")) {
                    produceList.add(mYwcpList.get(i));
                }
            }

            // The adapter below is built from mYwcpmc and the listener indexes mYwcpdm by
            // position, so getLsYwcpxx has to run before the adapter is created.
            getLsYwcpxx();
            // 业务产品
            ArrayAdapter<String> ywcpAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                    mYwcpmc);
            ywcpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnYwcp.setAdapter(ywcpAdapter);
            mSpnYwcp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                    arg0.setVisibility(View.VISIBLE);
                    // 进行控件内容初始化
                    mLinJjrxx.setVisibility(View.VISIBLE);
                    mLinJjrdz.setVisibility(View.VISIBLE);
                    mLinJjrdw.setVisibility(View.VISIBLE);
                    mLinZjxx.setVisibility(View.VISIBLE);
                    mEditJjrdz.setText("");
                    mImgJjrdh.setText("");
                    mImgJjrxm.setText("");
                    V_JJRDZ = "";
                    V_JJRYB = "";
                    mJjrmzpp = null;
                    mEditZjhm.setText("");
                    mLinZjxx.setVisibility(View.VISIBLE);
                    mLinJjrdw.setVisibility(View.VISIBLE);
                    mImgYjhm.setEnabled(true);
                    mZfxxPubData = null;
                    mEditZfxx.setText("");
                    mImgYjhm.setText("");
                    // mYwcpdm and mYwcpmc are read at the same spinner position, so the two arrays
                    // must stay parallel and in the same order as the adapter.
                    mLsYwcpdm = mYwcpdm[position];
                    mLsYwcpmc = mYwcpmc[position];
                    mLinQyxx.setVisibility(View.GONE);
                    mLinSjrDz.setVisibility(View.VISIBLE);
                    mLinJdj.setVisibility(View.GONE);
                    // Products "100", "110" and "118" hide the sender address and the
                    // insured-value row, and clear their values.
                    if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")) {
                        mLinJjrdz.setVisibility(View.GONE);
                        V_JJRDZ = "";
                        V_JJRYB = "";
                        mLinBjje.setVisibility(View.GONE);
                        mEditBjje.setText("");
                    } else {
                        mLinJjrdz.setVisibility(View.VISIBLE);
                        mLinBjje.setVisibility(View.VISIBLE);
                    }
                    // The same three codes show the piece count and hide the mail-number and
                    // receiver rows, clearing the receiver fields. Of these, only "110" and "118"
                    // keep the certificate rows.
                    if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")) {
                        mLinYjjs.setVisibility(View.VISIBLE);
                        mTabRowYjhm.setVisibility(View.GONE);
                        if (mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")) {
                            mLinZjxx.setVisibility(View.VISIBLE);
                        } else {
                            mLinZjxx.setVisibility(View.GONE);
                        }
                        mLinJjrdw.setVisibility(View.GONE);
                        mImgYjhm.setText("");
                        mLinSjrxx.setVisibility(View.GONE);
                        mImgSjrdh.setText("");
                        mImgSjrxm.setText("");
                        mEditSjrdz.setText("");
                    } else {
                        // For every other product the piece-count row is hidden and the count is
                        // fixed at "1".
                        mLinYjjs.setVisibility(View.GONE);
                        mEditYjjs.setText("1");
                        mTabRowYjhm.setVisibility(View.VISIBLE);
                        mLinSjrxx.setVisibility(View.VISIBLE);
                    }
                    // These codes get the 本埠/外埠 region spinner. The bzxx list is rebuilt whenever
                    // the region changes, so mBzmc and mBzdm start empty until a bzxx item is
                    // picked.
                    if (mLsYwcpdm.equals("100") || mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118") || mLsYwcpdm.equals("218") || mLsYwcpdm.equals("200")) {
                        mLinQyxx.setVisibility(View.VISIBLE);
                        mTabRowBzxx.setVisibility(View.VISIBLE);
                        mBzmc = "";
                        mBzdm = "";
                        mLinYjckg.setVisibility(View.GONE);
                        mLinClf.setVisibility(View.GONE);
                        mEditYjc.setText("");
                        mEditYjk.setText("");
                        mEditYjg.setText("");
                        mEditClf.setText("");

                        if (mLsYwcpdm.equals("110") || mLsYwcpdm.equals("118")) {
                            llCardType.setVisibility(View.VISIBLE);
                            llCardNo.setVisibility(View.VISIBLE);
                        }
                        V_NJXX = "";
                        mEditNjxx.setText("");
                        mEditNjsl.setText("");
                        // qyxxs and qyxxcode are parallel: 本埠 maps to "000" and 外埠 to "100". Both
                        // arrays must keep the same length and order.
                        final String qyxxs[] = new String[]{"本埠", "外埠"};
                        final String qyxxcode[] = new String[]{"000", "100"};
                        ArrayAdapter<String> qyxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                android.R.layout.simple_spinner_item, qyxxs);
                        qyxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnQyxx.setAdapter(qyxxAdapter);
                        mSpnQyxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                arg0.setVisibility(View.VISIBLE);
                                mQy = qyxxcode[position];
                                mZfxxPubData = null;
                                mEditZfxx.setText("");
                                // The payment info and the destination-office result depend on the
                                // region, so both are dropped whenever the region changes.
                                jdjxx = null;
                                String qyxx = qyxxs[position];
                                // The bzxx options depend on the product. "218" and "118" offer
                                // only 无, "200" adds 无着 and 公事, and the remaining codes offer
                                // 无/转/退. In every case index 0 carries an empty code.
                                if (mLsYwcpdm.equals("218")) {
                                    mBzxxName = new String[]{"无"};
                                    mBzxxCode = new String[]{""};
                                } else if (mLsYwcpdm.equals("200")) {
                                    mBzxxName = new String[]{"无", "转", "退", "无着", "公事"};
                                    mBzxxCode = new String[]{"", "Z", "T", "WZ", "GS"};
                                } else if (mLsYwcpdm.equals("118")) {
                                    mBzxxName = new String[]{"无"};
                                    mBzxxCode = new String[]{""};
                                } else {
                                    mBzxxName = new String[]{"无", "转", "退"};
                                    mBzxxCode = new String[]{"", "Z", "T"};
                                }

                                ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                        android.R.layout.simple_spinner_item, mBzxxName);
                                bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSpnBzxx.setAdapter(bzxxAdapter);
                                mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                        arg0.setVisibility(View.VISIBLE);
                                        mBzmc = mBzxxName[position];
                                        mBzdm = mBzxxCode[position];
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {
                                    }

                                });
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }

                        });
                    }
                    // 国内快递、全球物流
                    else if (mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408")) {
                        // Mail-number entry is disabled only when both settings for this product
                        // code hold, for example the keys "YYDYSZ_400" and "DYZSZ_400".
                        if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Kbmd") && Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("3CZ")) {
                            mImgYjhm.setEnabled(false);
                        }

                        mTabRowBzxx.setVisibility(View.VISIBLE);
                        if (mLsYwcpdm.equals("400")) {
                            mBzxxName = new String[]{"文", "物", "转", "退", "无着", "全程陆运"};
                            mBzxxCode = new String[]{"W", "P", "Z", "T", "WZ", "QCLY"};
                        } else {
                            mBzxxName = new String[]{"文"};
                            mBzxxCode = new String[]{"W"};
                        }
                        ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                android.R.layout.simple_spinner_item, mBzxxName);
                        bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnBzxx.setAdapter(bzxxAdapter);
                        mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                arg0.setVisibility(View.VISIBLE);
                                mBzmc = mBzxxName[position];
                                mBzdm = mBzxxCode[position];
                                // For "400" and "408" the size and material-fee rows appear only
                                // once a bzxx item is selected. A spinner normally reports its
                                // first item after setAdapter, so the rows show up without any
                                // user action.
                                mLinYjckg.setVisibility(View.VISIBLE);
                                mLinClf.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                    } else if (mLsYwcpdm.equals("102")) {
                        // Product "102" keeps the sender address and unit rows, but hides piece
                        // count, certificate, receiver, insured value and mail number. Its bzxx
                        // list is always the single entry 无.
                        mLinQyxx.setVisibility(View.VISIBLE);
                        mTabRowBzxx.setVisibility(View.VISIBLE);
                        mBzmc = "";
                        mBzdm = "";
                        mLinYjckg.setVisibility(View.GONE);
                        mLinClf.setVisibility(View.GONE);
                        mLinJjrdz.setVisibility(View.VISIBLE);
                        mLinJjrdw.setVisibility(View.VISIBLE);
                        mLinYjjs.setVisibility(View.GONE);
                        mLinZjxx.setVisibility(View.GONE);
                        mLinSjrxx.setVisibility(View.GONE);
                        mLinBjje.setVisibility(View.GONE);
                        mTabRowYjhm.setVisibility(View.GONE);
                        mEditYjc.setText("");
                        mEditYjk.setText("");
                        mEditYjg.setText("");
                        mEditClf.setText("");
                        V_NJXX = "";
                        mEditNjxx.setText("");
                        mEditNjsl.setText("");

                        final String qyename[] = new String[]{"本埠", "外埠"};
                        final String qyecode[] = new String[]{"000", "100"};
                        ArrayAdapter<String> qyxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                android.R.layout.simple_spinner_item, qyename);
                        qyxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnQyxx.setAdapter(qyxxAdapter);
                        mSpnQyxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                arg0.setVisibility(View.VISIBLE);
                                mQy = qyecode[position];

                                mZfxxPubData = null;
                                mEditZfxx.setText("");
                                jdjxx = null;
                                String qyxx = qyename[position];
                                mBzxxName = new String[]{"无"};
                                mBzxxCode = new String[]{""};

                                ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                        android.R.layout.simple_spinner_item, mBzxxName);
                                bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSpnBzxx.setAdapter(bzxxAdapter);
                                mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                        arg0.setVisibility(View.VISIBLE);
                                        mBzmc = mBzxxName[position];
                                        mBzdm = mBzxxCode[position];
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {
                                    }
                                });
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                    } else if (mLsYwcpdm.equals("106") || mLsYwcpdm.equals("108")) {
                        // Products "106" and "108" hide every sender row and the receiver-unit
                        // row, and clear the sender address, gender, insured value and receiver
                        // fields.
                        mLinJjrxx.setVisibility(View.GONE);
                        mLinJjrdz.setVisibility(View.GONE);
                        mLinJjrdw.setVisibility(View.GONE);
                        mLinZjxx.setVisibility(View.GONE);
                        V_JJRDZ = "";
                        V_JJRYB = "";
                        xbStr = "";
                        mLinBjje.setVisibility(View.GONE);
                        mEditBjje.setText("");
                        mLinYjjs.setVisibility(View.GONE);
                        mTabRowYjhm.setVisibility(View.VISIBLE);
                        mLinZjxx.setVisibility(View.GONE);
                        mImgYjhm.setText("");
                        mImgSjrdh.setText("");
                        mImgSjrxm.setText("");
                        mEditSjrdz.setText("");
                        mLinSjrDw.setVisibility(View.GONE);
                        mLinYjckg.setVisibility(View.GONE);
                        mLinClf.setVisibility(View.GONE);

                        mEditYjc.setText("");
                        mEditYjk.setText("");
                        mEditYjg.setText("");
                        mEditClf.setText("");

                        V_NJXX = "";
                        mEditNjxx.setText("");
                        mEditNjsl.setText("");

                        // The bzxx list is read for the organisation in V_JGID with product "106",
                        // whether the product chosen was "106" or "108". An empty result leaves
                        // the spinner empty, and mBzmc and mBzdm stay "".
                        List<BzxxDb> Bzxxs = BzxxDb.selectByJgidAndYwcpdm(Constant.mPubProperty.getYyxt("V_JGID"), "106");
                        mBzxxName = new String[Bzxxs.size()];
                        mBzxxCode = new String[Bzxxs.size()];
                        for (int i = 0; i < Bzxxs.size(); i++) {
                            BzxxDb curBzxx = Bzxxs.get(i);
                            mBzxxName[i] = curBzxx.getBzmc();
                            mBzxxCode[i] = curBzxx.getBzdm();
                        }
                        mBzmc = "";
                        mBzdm = "";
                        ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                android.R.layout.simple_spinner_item, mBzxxName);
                        bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnBzxx.setAdapter(bzxxAdapter);
                        mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                arg0.setVisibility(View.VISIBLE);
                                mBzmc = mBzxxName[position];
                                mBzdm = mBzxxCode[position];
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                    } else if (mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") || mLsYwcpdm.equals("308")) {
                        // Mail-number entry is disabled for "300" and "310" when the YYDYSZ
                        // setting is "Kbmd". "308" is excluded from this.
                        if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Kbmd") && !mLsYwcpdm.equals("308")) {
                            mImgYjhm.setEnabled(false);
                        }

                        mTabRowBzxx.setVisibility(View.VISIBLE);
                        mLinYjckg.setVisibility(View.VISIBLE);
                        // Only "300" shows the region row; "310" and "308" hide it.
                        if (mLsYwcpdm.equals("300")) {
                            mLinQyxx.setVisibility(View.VISIBLE);
                        } else {
                            mLinQyxx.setVisibility(View.GONE);
                        }

                        mLinClf.setVisibility(View.VISIBLE);
                        mEditYjc.setText("");
                        mEditYjk.setText("");
                        mEditYjg.setText("");
                        mEditClf.setText("");
                        mBzmc = "";
                        mBzdm = "";

                        if (mLsYwcpdm.equals("300")) {
                            // Region choices for "300". 国内 keeps the receiver address row. The
                            // other regions switch to the destination-office row and add the
                            // region suffix to the product code.
                            final String qyxx1[] = new String[]{"国内", "国际", "港澳", "台湾"};
                            ArrayAdapter<String> qyxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                    android.R.layout.simple_spinner_item, qyxx1);
                            qyxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mSpnQyxx.setAdapter(qyxxAdapter);
                            mSpnQyxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                    arg0.setVisibility(View.VISIBLE);
                                    // Each region change clears the payment info, the
                                    // destination-office text and its result, and re-enables
                                    // office entry.
                                    mZfxxPubData = null;
                                    mEditZfxx.setText("");
                                    mImgJdj.setText("");
                                    jdjxx = null;
                                    mImgJdj.setEnabled(true);
                                    String qyxx = qyxx1[position];
                                    if (qyxx.equals("国内")) {
                                        mLsYwcpdm = "300";
                                        mBzxxName = new String[]{"无", "转", "退", "无着", "校园", "军营", "烈士遗物"};
                                        mBzxxCode = new String[]{"", "Z", "T", "WZ", "XY", "JY", "LSYW"};
                                        mLinSjrDz.setVisibility(View.VISIBLE);
                                        mLinJdj.setVisibility(View.GONE);
                                    } else {
                                        V_SJRDZ = "";
                                        mEditSjrdz.setText("");
                                        mLinSjrDz.setVisibility(View.GONE);
                                        mLinJdj.setVisibility(View.VISIBLE);
                                        if (qyxx.equals("国际")) {
                                            // The region suffix is appended to the current product
                                            // code, so "300" becomes "300200". Only the 国内 branch
                                            // puts the plain "300" back.
                                            mLsYwcpdm = mLsYwcpdm + "200";
                                            List<DefconfDb> mBzxx = DefconfDb.selectBzxx("200");
                                            if (mBzxx == null) {
                                                mBzxxName = new String[]{"无"};
                                                mBzxxCode = new String[]{""};
                                            } else {
                                                DefconfDb mAcftype = new DefconfDb();
                                                mAcftype.setItem("WZ_200");
                                                mAcftype.setRemark("200");
                                                mAcftype.setValue("无着");
                                                // The extra entries are appended to the list that
                                                // selectBzxx returned, so that list must accept add.
                                                // They come after the database rows, and each one's
                                                // suffix and remark match the region code used in
                                                // the query.
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("Z_200");
                                                mAcftype.setRemark("200");
                                                mAcftype.setValue("转");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("T_200");
                                                mAcftype.setRemark("200");
                                                mAcftype.setValue("退");
                                                mBzxx.add(mAcftype);
                                                mBzxxName = new String[mBzxx.size()];
                                                mBzxxCode = new String[mBzxx.size()];
                                                for (int i = 0; i < mBzxx.size(); i++) {
                                                    DefconfDb curBzxx = mBzxx.get(i);
                                                    mBzxxName[i] = curBzxx.getValue();
                                                    String item = curBzxx.getItem();
                                                    // The bzxx code is the part of the item before the
                                                    // first underscore, so "WZ_200" gives "WZ". Every
                                                    // item, whether it comes from the database or is
                                                    // appended above, must contain an underscore. If it
                                                    // does not, indexOf returns -1 and substring throws.
                                                    String bzcode = item.substring(0, item.indexOf("_"));
                                                    mBzxxCode[i] = bzcode;
                                                }
                                            }
                                        } else if (qyxx.equals("港澳")) {
                                            mLsYwcpdm = mLsYwcpdm + "300";
                                            List<DefconfDb> mBzxx = DefconfDb.selectBzxx("300");
                                            if (mBzxx == null) {
                                                mBzxxName = new String[]{"无"};
                                                mBzxxCode = new String[]{""};
                                            } else {
                                                DefconfDb mAcftype = new DefconfDb();
                                                mAcftype.setItem("WZ_300");
                                                mAcftype.setRemark("300");
                                                mAcftype.setValue("无着");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("Z_300");
                                                mAcftype.setRemark("300");
                                                mAcftype.setValue("转");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("T_300");
                                                mAcftype.setRemark("300");
                                                mAcftype.setValue("退");
                                                mBzxx.add(mAcftype);
                                                mBzxxName = new String[mBzxx.size()];
                                                mBzxxCode = new String[mBzxx.size()];
                                                for (int i = 0; i < mBzxx.size(); i++) {
                                                    DefconfDb curBzxx = mBzxx.get(i);
                                                    mBzxxName[i] = curBzxx.getValue();
                                                    String item = curBzxx.getItem();
                                                    String bzcode = item.substring(0, item.indexOf("_"));
                                                    mBzxxCode[i] = bzcode;
                                                }
                                            }
                                        } else {// 台湾
                                            mLsYwcpdm = mLsYwcpdm + "400";
                                            List<DefconfDb> mBzxx = DefconfDb.selectBzxx("400");
                                            if (mBzxx == null) {
                                                mBzxxName = new String[]{"无"};
                                                mBzxxCode = new String[]{""};
                                            } else {
                                                DefconfDb mAcftype = new DefconfDb();
                                                mAcftype.setItem("WZ_400");
                                                mAcftype.setRemark("400");
                                                mAcftype.setValue("无着");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("Z_400");
                                                mAcftype.setRemark("400");
                                                mAcftype.setValue("转");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("T_400");
                                                mAcftype.setRemark("400");
                                                mAcftype.setValue("退");
                                                mBzxx.add(mAcftype);
                                                mBzxxName = new String[mBzxx.size()];
                                                mBzxxCode = new String[mBzxx.size()];
                                                for (int i = 0; i < mBzxx.size(); i++) {
                                                    DefconfDb curBzxx = mBzxx.get(i);
                                                    mBzxxName[i] = curBzxx.getValue();
                                                    String item = curBzxx.getItem();
                                                    String bzcode = item.substring(0, item.indexOf("_"));
                                                    mBzxxCode[i] = bzcode;
                                                }
                                            }
                                            // For 台湾 the destination office is filled in and the
                                            // office query (showFlag 101) starts at once. For 国际
                                            // and 港澳 the user has to run the search from the
                                            // office field.
                                            mImgJdj.setText("中国台湾");
                                            showFlag = 101;
                                            showDialog("", "正在查询寄达局信息...");
                                        }
                                    }
                                    ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(
                                            DzyhlsNewActivity.this, android.R.layout.simple_spinner_item, mBzxxName);
                                    bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    mSpnBzxx.setAdapter(bzxxAdapter);
                                    mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                            arg0.setVisibility(View.VISIBLE);
                                            // qyxx is the region fixed when this listener was
                                            // created. For 国内, index 0 (无) leaves both name and
                                            // code empty. For other regions the code is kept, but
                                            // the name 无 is blanked.
                                            if (qyxx.equals("国内")) {
                                                if (position == 0) {
                                                    mBzmc = "";
                                                    mBzdm = "";
                                                } else {
                                                    mBzmc = mBzxxName[position];
                                                    mBzdm = mBzxxCode[position];
                                                }
                                            } else {
                                                mBzmc = mBzxxName[position];
                                                mBzdm = mBzxxCode[position];
                                                Log.d("KKKK", "mBzdm=" + mBzdm);
                                                if (mBzmc.equals("无")) {
                                                    mBzmc = "";
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> arg0) {
                                        }

                                    });
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

                                }

                            });
                        } else {
                            // Product "308" offers only 无, hides insured value and material fee,
                            // and locks the three dimension fields.
                            if (mLsYwcpdm.equals("308")) {
                                mBzxxName = new String[]{"无"};
                                mBzxxCode = new String[]{""};
                                mLinBjje.setVisibility(View.GONE);
                                mEditBjje.setText("");

                                mLinClf.setVisibility(View.GONE);
                                mEditYjc.setEnabled(false);
                                mEditYjk.setEnabled(false);
                                mEditYjg.setEnabled(false);
                            } else {
                                // Product "310" gets its own bzxx list and unlocks the dimension
                                // fields that "308" may have locked.
                                if (mLsYwcpdm.equals("310")) {
                                    mBzxxName = new String[]{"无", "无着", "校园", "军营", "转", "退"};
                                    mBzxxCode = new String[]{"", "WZ", "XY", "JY", "Z", "T"};
                                }
                                mLinBjje.setVisibility(View.VISIBLE);
                                mEditBjje.setText("");

                                mLinClf.setVisibility(View.VISIBLE);
                                mLinYjckg.setVisibility(View.VISIBLE);
                                mEditYjc.setEnabled(true);
                                mEditYjk.setEnabled(true);
                                mEditYjg.setEnabled(true);
                            }
                            ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                    android.R.layout.simple_spinner_item, mBzxxName);
                            bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mSpnBzxx.setAdapter(bzxxAdapter);
                            mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                    arg0.setVisibility(View.VISIBLE);
                                    // Index 0 is 无 in both lists, so it leaves mBzmc and mBzdm
                                    // empty.
                                    if (position == 0) {
                                        mBzmc = "";
                                        mBzdm = "";
                                    } else {
                                        mBzmc = mBzxxName[position];
                                        mBzdm = mBzxxCode[position];
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            });
                        }

                    } else if (mLsYwcpdm.equals("208")) {

                        mTabRowBzxx.setVisibility(View.VISIBLE);
                        mLinQyxx.setVisibility(View.VISIBLE);
                        mBzmc = "";
                        mBzdm = "";
                        V_NJXX = "";
                        mEditNjxx.setText("");
                        mEditNjsl.setText("");
                        mLinYjckg.setVisibility(View.GONE);
                        mLinClf.setVisibility(View.GONE);
                        mLinZjxx.setVisibility(View.GONE);
                        mEditYjc.setText("");
                        mEditYjk.setText("");
                        mEditYjg.setText("");
                        mEditClf.setText("");

                        final String qyxx1[];
                        if (mLsYwcpdm.equals("200")) {
                            qyxx1 = new String[]{"国内", "国际", "港澳", "台湾"};
                        } else {
                            qyxx1 = new String[]{"国内"};
                        }
                        ArrayAdapter<String> qyxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                android.R.layout.simple_spinner_item, qyxx1);
                        qyxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnQyxx.setAdapter(qyxxAdapter);
                        mSpnQyxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                arg0.setVisibility(View.VISIBLE);

                                mZfxxPubData = null;
                                mEditZfxx.setText("");
                                mImgJdj.setText("");
                                jdjxx = null;
                                mImgJdj.setEnabled(true);
                                String qyxx = qyxx1[position];
                                if (qyxx.equals("国内")) {
                                    // For 国内, 巡视挂信 stays as "208" with only 无. Every other letter
                                    // product switches to "200" with the 高考, 转, 退 and 邮政公事
                                    // options.
                                    if (mLsYwcpmc.equals("巡视挂信")) {
                                        mLsYwcpdm = "208";
                                        mBzxxName = new String[]{"无"};
                                        mBzxxCode = new String[]{""};
                                    } else {
                                        mLsYwcpdm = "200";
                                        mBzxxName = new String[]{"无", "高考", "转", "退", "邮政公事"};
                                        mBzxxCode = new String[]{"", "GK", "Z", "T", "GS"};
                                    }
                                    mLinSjrDz.setVisibility(View.VISIBLE);
                                    mLinJdj.setVisibility(View.GONE);
                                } else {
                                    V_SJRDZ = "";
                                    mEditSjrdz.setText("");
                                    mLinSjrDz.setVisibility(View.GONE);
                                    mLinJdj.setVisibility(View.VISIBLE);
                                    if (qyxx.equals("国际")) {
                                        mLsYwcpdm = mLsYwcpdm + "200";
                                        List<DefconfDb> mBzxx = DefconfDb.selectBzxx("200");
                                        if (mBzxx == null) {
                                            mBzxxName = new String[]{"无"};
                                            mBzxxCode = new String[]{""};
                                        } else {
                                            // Only 给据信函 gets 转 and 退 appended to the database
                                            // list. Every other product uses the rows from
                                            // selectBzxx as they are.
                                            if (mLsYwcpmc.equals("给据信函")) {
                                                DefconfDb mAcftype = new DefconfDb();
                                                mAcftype.setItem("Z_200");
                                                mAcftype.setRemark("200");
                                                mAcftype.setValue("转");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("T_200");
                                                mAcftype.setRemark("200");
                                                mAcftype.setValue("退");
                                                mBzxx.add(mAcftype);
                                            }
                                            mBzxxName = new String[mBzxx.size()];
                                            mBzxxCode = new String[mBzxx.size()];
                                            for (int i = 0; i < mBzxx.size(); i++) {
                                                DefconfDb curBzxx = mBzxx.get(i);
                                                mBzxxName[i] = curBzxx.getValue();
                                                String item = curBzxx.getItem();
                                                String bzcode = item.substring(0, item.indexOf("_"));
                                                mBzxxCode[i] = bzcode;
                                            }
                                        }
                                    } else if (qyxx.equals("港澳")) {
                                        mLsYwcpdm = mLsYwcpdm + "300";
                                        List<DefconfDb> mBzxx = DefconfDb.selectBzxx("300");
                                        if (mBzxx == null) {
                                            mBzxxName = new String[]{"无"};
                                            mBzxxCode = new String[]{""};
                                        } else {
                                            if (mLsYwcpmc.equals("给据信函")) {
                                                DefconfDb mAcftype = new DefconfDb();
                                                mAcftype.setItem("Z_300");
                                                mAcftype.setRemark("300");
                                                mAcftype.setValue("转");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("T_300");
                                                mAcftype.setRemark("300");
                                                mAcftype.setValue("退");
                                                mBzxx.add(mAcftype);
                                            }
                                            mBzxxName = new String[mBzxx.size()];
                                            mBzxxCode = new String[mBzxx.size()];
                                            for (int i = 0; i < mBzxx.size(); i++) {
                                                DefconfDb curBzxx = mBzxx.get(i);
                                                mBzxxName[i] = curBzxx.getValue();
                                                String item = curBzxx.getItem();
                                                String bzcode = item.substring(0, item.indexOf("_"));
                                                mBzxxCode[i] = bzcode;
                                            }
                                        }
                                    } else {// 台湾
                                        mLsYwcpdm = mLsYwcpdm + "400";
                                        List<DefconfDb> mBzxx = DefconfDb.selectBzxx("400");
                                        if (mBzxx == null) {
                                            mBzxxName = new String[]{"无"};
                                            mBzxxCode = new String[]{""};
                                        } else {
                                            if (mLsYwcpmc.equals("给据信函")) {
                                                DefconfDb mAcftype = new DefconfDb();
                                                mAcftype.setItem("Z_400");
                                                mAcftype.setRemark("400");
                                                mAcftype.setValue("转");
                                                mBzxx.add(mAcftype);
                                                mAcftype = new DefconfDb();
                                                mAcftype.setItem("T_400");
                                                mAcftype.setRemark("400");
                                                mAcftype.setValue("退");
                                                mBzxx.add(mAcftype);
                                            }
                                            mBzxxName = new String[mBzxx.size()];
                                            mBzxxCode = new String[mBzxx.size()];
                                            for (int i = 0; i < mBzxx.size(); i++) {
                                                DefconfDb curBzxx = mBzxx.get(i);
                                                mBzxxName[i] = curBzxx.getValue();
                                                String item = curBzxx.getItem();
                                                String bzcode = item.substring(0, item.indexOf("_"));
                                                mBzxxCode[i] = bzcode;
                                            }
                                        }
                                        // For 台湾 the office is filled in and the office query
                                        // starts immediately, as in the "300" branch.
                                        mImgJdj.setText("中国台湾");
                                        showFlag = 101;
                                        showDialog("", "正在查询寄达局信息...");
                                    }
                                }

                                ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                        android.R.layout.simple_spinner_item, mBzxxName);
                                bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSpnBzxx.setAdapter(bzxxAdapter);
                                mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                        arg0.setVisibility(View.VISIBLE);
                                        if (qyxx.equals("国内")) {
                                            if (position == 0) {
                                                mBzmc = "";
                                                mBzdm = "";
                                            } else {
                                                mBzmc = mBzxxName[position];
                                                mBzdm = mBzxxCode[position];
                                            }
                                        } else {
                                            mBzmc = mBzxxName[position];
                                            mBzdm = mBzxxCode[position];
                                            if (mBzmc.equals("无")) {
                                                mBzmc = "";
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {
                                    }

                                });
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }

                        });

                    } else if (mLsYwcpdm.equals("210")) {

                        mTabRowBzxx.setVisibility(View.VISIBLE);
                        mLinQyxx.setVisibility(View.VISIBLE);
                        mBzmc = "";
                        mBzdm = "";
                        V_NJXX = "";
                        mEditNjxx.setText("");
                        mEditNjsl.setText("");
                        mLinYjckg.setVisibility(View.GONE);
                        mLinClf.setVisibility(View.GONE);
                        mEditYjc.setText("");
                        mEditYjk.setText("");
                        mEditYjg.setText("");
                        mEditClf.setText("");

                        // Product "210" always offers all four regions. 国内 restores the plain
                        // "210" code.
                        final String qyxxs[] = new String[]{"国内", "国际", "港澳", "台湾"};
                        ArrayAdapter<String> qyxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this, android.R.layout.simple_spinner_item, qyxxs);
                        qyxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnQyxx.setAdapter(qyxxAdapter);
                        mSpnQyxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                arg0.setVisibility(View.VISIBLE);
                                mZfxxPubData = null;
                                mEditZfxx.setText("");
                                mImgJdj.setText("");
                                jdjxx = null;
                                mImgJdj.setEnabled(true);
                                String qyxx = qyxxs[position];
                                if (qyxx.equals("国内")) {
                                    mLsYwcpdm = "210";
                                    mBzxxName = new String[]{"无", "无着", "转", "退"};
                                    mBzxxCode = new String[]{"", "WZ", "Z", "T"};
                                    mLinSjrDz.setVisibility(View.VISIBLE);
                                    mLinJdj.setVisibility(View.GONE);
                                } else {
                                    V_SJRDZ = "";
                                    mEditSjrdz.setText("");
                                    mLinSjrDz.setVisibility(View.GONE);
                                    mLinJdj.setVisibility(View.VISIBLE);
                                    // Same pattern as "300": the region suffix is appended to the
                                    // code, and 无着, 转 and 退 are appended to the database list.
                                    if (qyxx.equals("国际")) {
                                        mLsYwcpdm = mLsYwcpdm + "200";
                                        List<DefconfDb> mBzxx = DefconfDb.selectBzxx("200");
                                        if (mBzxx == null) {
                                            mBzxxName = new String[]{"无"};
                                            mBzxxCode = new String[]{""};
                                        } else {
                                            DefconfDb mAcftype = new DefconfDb();
                                            mAcftype.setItem("WZ_200");
                                            mAcftype.setRemark("200");
                                            mAcftype.setValue("无着");
                                            mBzxx.add(mAcftype);
                                            mAcftype = new DefconfDb();
                                            mAcftype.setItem("Z_200");
                                            mAcftype.setRemark("200");
                                            mAcftype.setValue("转");
                                            mBzxx.add(mAcftype);
                                            mAcftype = new DefconfDb();
                                            mAcftype.setItem("T_200");
                                            mAcftype.setRemark("200");
                                            mAcftype.setValue("退");
                                            mBzxx.add(mAcftype);
                                            mBzxxName = new String[mBzxx.size()];
                                            mBzxxCode = new String[mBzxx.size()];
                                            for (int i = 0; i < mBzxx.size(); i++) {
                                                DefconfDb curBzxx = mBzxx.get(i);
                                                mBzxxName[i] = curBzxx.getValue();
                                                String item = curBzxx.getItem();
                                                String bzcode = item.substring(0, item.indexOf("_"));
                                                mBzxxCode[i] = bzcode;
                                            }
                                        }
                                    } else if (qyxx.equals("港澳")) {
                                        mLsYwcpdm = mLsYwcpdm + "300";
                                        List<DefconfDb> mBzxx = DefconfDb.selectBzxx("300");
                                        if (mBzxx == null) {
                                            mBzxxName = new String[]{"无"};
                                            mBzxxCode = new String[]{""};
                                        } else {
                                            DefconfDb mAcftype = new DefconfDb();
                                            mAcftype.setItem("WZ_300");
                                            mAcftype.setRemark("300");
                                            mAcftype.setValue("无着");
                                            mBzxx.add(mAcftype);
                                            mAcftype = new DefconfDb();
                                            mAcftype.setItem("Z_300");
                                            mAcftype.setRemark("300");
                                            mAcftype.setValue("转");
                                            mBzxx.add(mAcftype);
                                            mAcftype = new DefconfDb();
                                            mAcftype.setItem("T_300");
                                            mAcftype.setRemark("300");
                                            mAcftype.setValue("退");
                                            mBzxx.add(mAcftype);
                                            mBzxxName = new String[mBzxx.size()];
                                            mBzxxCode = new String[mBzxx.size()];
                                            for (int i = 0; i < mBzxx.size(); i++) {
                                                DefconfDb curBzxx = mBzxx.get(i);
                                                mBzxxName[i] = curBzxx.getValue();
                                                String item = curBzxx.getItem();
                                                String bzcode = item.substring(0, item.indexOf("_"));
                                                mBzxxCode[i] = bzcode;
                                            }
                                        }
                                    } else {// 台湾
                                        mLsYwcpdm = mLsYwcpdm + "400";
                                        List<DefconfDb> mBzxx = DefconfDb.selectBzxx("400");
                                        if (mBzxx == null) {
                                            mBzxxName = new String[]{"无"};
                                            mBzxxCode = new String[]{""};
                                        } else {
                                            DefconfDb mAcftype = new DefconfDb();
                                            mAcftype.setItem("WZ_400");
                                            mAcftype.setRemark("400");
                                            mAcftype.setValue("无着");
                                            mBzxx.add(mAcftype);
                                            mAcftype = new DefconfDb();
                                            mAcftype.setItem("Z_400");
                                            mAcftype.setRemark("400");
                                            mAcftype.setValue("转");
                                            mBzxx.add(mAcftype);
                                            mAcftype = new DefconfDb();
                                            mAcftype.setItem("T_400");
                                            mAcftype.setRemark("400");
                                            mAcftype.setValue("退");
                                            mBzxx.add(mAcftype);
                                            mBzxxName = new String[mBzxx.size()];
                                            mBzxxCode = new String[mBzxx.size()];
                                            for (int i = 0; i < mBzxx.size(); i++) {
                                                DefconfDb curBzxx = mBzxx.get(i);
                                                mBzxxName[i] = curBzxx.getValue();
                                                String item = curBzxx.getItem();
                                                String bzcode = item.substring(0, item.indexOf("_"));
                                                mBzxxCode[i] = bzcode;
                                            }
                                        }
                                        mImgJdj.setText("中国台湾");
                                        showFlag = 101;
                                        showDialog("", "正在查询寄达局信息...");
                                    }
                                }

                                ArrayAdapter<String> bzxxAdapter = new ArrayAdapter<String>(DzyhlsNewActivity.this,
                                        android.R.layout.simple_spinner_item, mBzxxName);
                                bzxxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSpnBzxx.setAdapter(bzxxAdapter);
                                mSpnBzxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                        arg0.setVisibility(View.VISIBLE);
                                        // For 国内, index 0 (无) gives empty name and code. For other
                                        // regions the code is kept and only the name 无 is blanked.
                                        if (qyxx.equals("国内")) {
                                            if (position == 0) {
                                                mBzmc = "";
                                                mBzdm = "";
                                            } else {
                                                mBzmc = mBzxxName[position];
                                                mBzdm = mBzxxCode[position];
                                            }
                                        } else {
                                            mBzmc = mBzxxName[position];
                                            mBzdm = mBzxxCode[position];
                                            Log.d("KKKK", "mBzdm=" + mBzdm);
                                            if (mBzmc.equals("无")) {
                                                mBzmc = "";
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {
                                    }

                                });
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }

                        });

                    } else {
                        // Products with no bzxx spinner hide that row and the size and
                        // material-fee rows, and clear their values.
                        mTabRowBzxx.setVisibility(View.GONE);
                        mBzmc = "";
                        mBzdm = "";

                        mLinYjckg.setVisibility(View.GONE);
                        mLinClf.setVisibility(View.GONE);
                        mEditYjc.setText("");
                        mEditYjk.setText("");
                        mEditYjg.setText("");
                        mEditClf.setText("");
                    }
                    // Sent once at the end of every product change, after all rows and fields for
                    // that product have been set.
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }

            });
        }
        // Applies the current bIsDzyhls mode. It runs again below when the intent carries extras.
        selectLslxqh(bIsDzyhls);
        // 寄达局查询
        mImgJdj.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String text) {
                // An empty office name only shows an error. Otherwise the previous result is
                // dropped and query 101 starts.
                if (text.length() == 0) {
                    new MessageDialog(DzyhlsNewActivity.this).ShowErrDialog("请输入寄达局信息");
                } else {
                    jdjxx = null;
                    showFlag = 101;
                    showDialog("", "正在查询寄达局信息...");
                }

            }
        });
        // 邮件号码
        mImgYjhm.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String text) {
                isXsyj();
            }
        });
        if (mEditYjzl.getText().toString().length() == 0) {
            mEditYjzl.setText("20");
        }
        // 寄件人姓名查询
        mImgJjrxm.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String text) {
                if (text.length() == 0) {
                    new MessageDialog(DzyhlsNewActivity.this).ShowErrDialog("请输入寄件人姓名");
                } else {
                    // Sender lookups use either name or phone. The other key is cleared so only
                    // one criterion is sent.
                    V_JJRXM = text;
                    V_JJRDH = "";
                    showFlag = 100;
                    showDialog("", "正在查询寄件人信息");
                }
            }
        });
        // 寄件人电话查询
        mImgJjrdh.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String text) {
                if (text.length() == 0) {
                    new MessageDialog(DzyhlsNewActivity.this).ShowErrDialog("请输入寄件人电话");
                } else {
                    V_JJRXM = "";
                    V_JJRDH = text;
                    showFlag = 100;
                    showDialog("", "正在查询寄件人信息");
                }
            }
        });
        // 收件人电话查询
        mImgSjrdh.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String text) {
                if (text.length() == 0) {
                    new MessageDialog(DzyhlsNewActivity.this).ShowErrDialog("请输入收件人电话");
                } else {
                    // Receiver lookups work the same way, with name and phone mutually exclusive
                    // under query 200.
                    v_sjrxm = "";
                    v_sjrdh = text;
                    showFlag = 200;
                    showDialog("", "正在查询收件人信息");
                }
            }
        });
        // 收件人姓名查询
        mImgSjrxm.setOnRightClickListener(new RightEditView.OnRightClickListener() {
            @Override
            public void click(String text) {
                if (text.length() == 0) {
                    new MessageDialog(DzyhlsNewActivity.this).ShowErrDialog("请输入收件人姓名");
                } else {
                    v_sjrxm = text;
                    v_sjrdh = "";
                    showFlag = 200;
                    showDialog("", "正在查询收件人信息");
                }
            }
        });
        // One shared listener handles weight, count, the three dimensions and, further down,
        // insured value.
        mEditYjzl.setOnTextChangListener(onTextChangListener);
        mEditYjjs.setOnTextChangListener(onTextChangListener);
        mEditYjc.setOnTextChangListener(onTextChangListener);
        mEditYjk.setOnTextChangListener(onTextChangListener);
        mEditYjg.setOnTextChangListener(onTextChangListener);
        mEditNjxx.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Enter moves focus to the count field. Returning false lets the default
                // editor handling still run.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mEditNjsl.requestFocus();
                }
                return false;
            }
        });
        mEditClf.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the material fee invalidates the payment info already entered, so
                // both the field and mZfxxPubData are cleared.
                mEditZfxx.setText("");
                mZfxxPubData = null;
                String inputStr = s.toString();
                // Any input longer than one character that starts with 0 is cut back to "0", so
                // "05" becomes "0" with the cursor after it. Calling setText here runs this
                // watcher again, and the second pass changes nothing because the text already
                // meets the rule.
                if (inputStr.startsWith("0") && inputStr.trim().length() > 1) {
                    mEditClf.setText(inputStr.subSequence(0, 1));
                    mEditClf.setSelection(1);
                } else {
                    // 最多保留两位小数
                    int location = inputStr.indexOf(".");
                    // Keeps at most two decimals. "1.234" becomes "1.23" and the cursor moves to
                    // location + 3.
                    if (location != -1) {
                        if (inputStr.substring(location + 1).length() > 2) {
                            mEditClf.setText(inputStr.subSequence(0, location + 3));
                            mEditClf.setSelection(location + 3);
                        }
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 保价金额
        mEditBjje.setOnTextChangListener(onTextChangListener);

        // When the screen is opened with extras, the type-switch button is disabled so the
        // caller's mode stays fixed.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            mRightLxls.setEnabled(false);
            // A non-empty N_DZYHID selects the bIsDzyhls mode. The name comes from V_JJRXM and
            // cannot be edited. Without it, the sender and receiver fields are prefilled from the
            // extras.
            if (StaticFuncs.isStrNotEmpty(getIntent().getExtras().getString("N_DZYHID"))) {
                selectLslxqh(true);
                bIsDzyhls = true;
                mEditDzyhmc.setText(getIntent().getExtras().getString("V_JJRXM"));
                V_DZYHID = getIntent().getExtras().getString("N_DZYHID");
                V_DZYHMC = getIntent().getExtras().getString("V_JJRXM");
                mEditDzyhmc.setEnabled(false);
            } else {
                bIsDzyhls = false;
                selectLslxqh(false);
                mImgJjrxm.setText(getIntent().getExtras().getString("V_JJRXM"));
                mImgJjrdh.setText(getIntent().getExtras().getString("V_JJRDH"));
                mImgSjrdh.setText(getIntent().getExtras().getString("V_SJRDH"));
                mImgSjrxm.setText(getIntent().getExtras().getString("V_SJRXM"));
                mEditSjrdz.setText(getIntent().getExtras().getString("V_SJRDZ"));
                V_SJRDZ = getIntent().getExtras().getString("V_SJRDZ");
            }

            // 零星用户收寄
            String strFrom = bundle.getString("V_BZ");
            // V_BZ "KBWD" hides the type-switch button and changes the title.
            if (strFrom != null && strFrom.equals("KBWD")) {
                mRightLxls.setVisibility(View.GONE);

                mTopTitle.setText("零星用户收寄");

                String bljssjStrFrom = bundle.getString("V_BLBZ");
                // V_BLBZ "BL" replaces D_SJRQ with a fixed 06 o'clock time.
                if (bljssjStrFrom != null && bljssjStrFrom.equals("BL")) {
                    // The value has the form "yyyyMMdd 06:mm:ss". The date part comes from
                    // StaticFuncs.getNoToday with offset 1L, the hour is always 06, and the
                    // minutes and seconds are taken from the current time.
                    String D_DELIVER_DATE = StaticFuncs.getNoToday("yyyyMMdd", 1L) + " 06:"
                            + StaticFuncs.getDateTime("mm:ss");
                    D_SJRQ = D_DELIVER_DATE;
                }

                // V_BLBZ "ZXYY" preselects the product from the ZxyyxxInfo in V_INFO. A null info
                // leaves the selection unchanged.
                if (bljssjStrFrom != null && bljssjStrFrom.equals("ZXYY")) {
                    info = (ZxyyxxInfo) bundle.getSerializable("V_INFO");
                    if (null != info) {
                        // Only the first three characters of the product code are matched against
                        // mYwcpdm, so a code shorter than three characters throws here. If several
                        // entries match, the last one is selected. If none matches, the selection
                        // stays where it was. setSelection then fires the product listener, which
                        // resets the dependent fields.
                        String ywcpms = info.getYwcpdm().substring(0, 3);
                        for (int i = 0; i < mYwcpdm.length; i++) {
                            if (mYwcpdm[i].equals(ywcpms)) {
                                mSpnYwcp.setSelection(i);
                            }
                        }
                    }
                }
            }
        }
    }

}
