/*
 * Drives an order-entry screen: a list of order lines for one V_CXH, with running totals and the
 * payment and receipt steps that follow. Buttons and row taps launch child activities with request
 * codes. onActivityResult records what came back in showFlag (and resultData) and calls
 * showDialog; doReturnMethod then switches on showFlag to append, update, remove or reload rows
 * from SdzlbDb. mListLsh holds each row's getLsh value in display order, offset by one from the
 * list's row positions, so taps and edits can find their record. After a successful payment,
 * dismissDialog starts a chain of prompts whose last step finishes the activity with RESULT_OK.
 */
package com.welvotec.yzhd.bkls;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.DhzlbDb;
import com.welvotec.yzhd.bean.SdzlbDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：订单录入界面.
 */
public class DdluActivity extends BaseActivity {

    /** 顶部标题 */
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    /** 订单录入界面订单信息组合列表控件 */
    @ViewInject(id = R.id.ddlu_listview)
    EnlargeList mListView;
    /** 付款按钮 */
    @ViewInject(id = R.id.btn_bkls_dbrxx_fukuan, click = "btnFukuanClick")
    Button mBtnFukuan;
    /** 新增订单 */
    @ViewInject(id = R.id.head_right_btn, click = "btnNewClick")
    TextView mTextNewDingDan;
    /** 历史订单（续订订单） */
    @ViewInject(id = R.id.head_left_btn, click = "btnOldClick")
    TextView mTextOldDingDan;
    /** 查询号 */
    @ViewInject(id = R.id.textview_bkls_ddlu_cxh)
    TextView mTextCxh;
    /** 总份数 */
    @ViewInject(id = R.id.textview_bkls_ddlu_zfs)
    TextView mTextZfs;
    /** 总金额 */
    @ViewInject(id = R.id.textview_bkls_ddlu_zje)
    TextView mTextZje;
    /** 订单序号 */
    private int V_SXH = 0;
    /** 查询号 */
    private String V_CXH = "";
    /** 新增订单 */
    private final int XZDD_REQUEST = 0;
    /** 续订信息 */
    private final int XDXX_REQUEST = 1;
    /** 明细订单 */
    private final int MXDD_REQUEST = 2;
    /** 订单付款 */
    private final int DDFK_REQUEST = 3;
    /** 票据打印 */
    private final int PJDY_REQUEST = 4;
    /** 0 为无内容，1 添加内容到list，2.修改list内容，3.重新读取数据 */
    private int showFlag = 0;
    /** 流水号列表 */
    private ArrayList<String> mListLsh = null;
    /** 订单来源类型 */
    private int V_FLAG =  -1;
    /** C_FKBZ = 0 未付款，-1 已付款 */
    private int C_FKBZ = 0;
    /** 总返回信息 */
    private Intent resultData = null;
    /** 打印标志 */
    private String C_DYBZ = null;
    /** 手工发票标志 */
    private String C_SGFPBZ = null;
    /** 手工输入发票号 */
    private ImgDelEdit image_bkls_sgfp = null;
    /** 手工录入发票号的弹出框 */
    private Dialog sgfpAlertDialog = null;

    /** 返回信息 */
    private PubData rest = null;

    /* (non-Javadoc)
     * @see com.welvotec.yzhd.BaseActivity#onCreate(android.os.Bundle)
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bkls_ddlu);
        addActivity(this);
        mTopTitle.setText("订单录入");
        mListView.setDesc();
        mListView.setFont(1, true, 20);
        mTextNewDingDan.setText("新增");
        mTextNewDingDan.setTextSize(18);
        mTextNewDingDan.setTextColor(Color.WHITE);
        mTextOldDingDan.setBackgroundResource(R.drawable.olddd);
        mTextOldDingDan.setTextColor(Color.BLACK);
        // Numbering starts from the rows the list already holds. btnNewClick increments this
        // before each new entry, and doReturnMethod later replaces it with the value stored for
        // V_CXH.
        V_SXH = mListView.getItemCount();
        mListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View le, int position, long arg3){
                // A paid order (C_FKBZ -1, set only for BKLS_DDMX launches) cannot be edited, so
                // tapping a row only shows a message.
                if (C_FKBZ == -1) {
                    //已付款状态
                    Constant.mMsgDialog.Show("该订单已付款，无法新增");
                    return;
                } else {
                    //未付款状态
                    Intent intent = new Intent();
                    intent.setClass(DdluActivity.this, MxddActivity.class);
                    // List positions are one ahead of mListLsh indexes: tapping position 1 opens
                    // the record at index 0.
                    String strLsh = mListLsh.get(position - 1);
                    Bundle b = new Bundle();
                    b.putString("V_LSH", strLsh);
                    intent.putExtras(b);
                    startActivityForResult(intent, MXDD_REQUEST);
                    return;
                }
            }
        });
        // The launching intent must carry extras. V_FLAG chooses the button text here and also the
        // messages and request codes used in btnOldClick, doTimeMethod and case 5 of
        // doReturnMethod.
        V_FLAG = getIntent().getExtras().getInt("V_FLAG");
        if (V_FLAG == Constant.BKLS_DYXX) {
            mTextOldDingDan.setText("历史记录");
        } else if (V_FLAG == Constant.BKLS_XDXX) {
            mTextOldDingDan.setText("续订记录");
        } else if (V_FLAG == Constant.BKLS_DDMX) {
            mTextOldDingDan.setVisibility(View.GONE);
            // The paid state is recognized only when the C_FKBZ extra reads exactly 已付款; any other
            // text leaves the order editable.
            if (getIntent().getExtras().getString("C_FKBZ").equals("已付款")) {
                C_FKBZ = -1;
            }
            V_CXH = getIntent().getExtras().getString("V_CXH");
            // For an existing order, its lines are loaded by V_CXH: showFlag 3 makes
            // doReturnMethod clear and rebuild the whole list.
            showFlag = 3;
            showDialog("", "正在查询订单信息");
        }
        //屏蔽续订信息按钮
        mTextOldDingDan.setVisibility(View.GONE);
        // When a V_XDDH is already stored, the renewal screen opens directly, as if the button had
        // been tapped. The new View is only a placeholder argument, which btnOldClick does not
        // read.
        if (StaticFuncs.isStrNotEmpty(Constant.mPubProperty.getBkls("V_XDDH"))) {
            btnOldClick(new View(this));
        }
        Log.d("kkkk", "V_YGBH = " + Constant.mPubProperty.getBkls("V_YGBH"));
    }

    /**
     * 描述：进入付款界面
     * @param v
     */
    public void btnFukuanClick(View v) {
        // Payment needs an unpaid order, at least one row and a non-empty V_CXH. The checks run in
        // that order, so an empty list is reported before a missing V_CXH.
        if (C_FKBZ == -1) {
            //已付款状态
            Constant.mMsgDialog.Show("该订单已付款，无法新增");
            return;
        }
        if (mListView.getItemCount() == 0) {
            Constant.mMsgDialog.Show("请录入订单信息");
            return;
        }
        if (V_CXH.length() == 0) {
            Constant.mMsgDialog.Show("没有查询号，无法付款");
            return;
        }
        //跳转到付款界面
        Intent intent = new Intent();
        intent.setClass(DdluActivity.this, DdfkActivity.class);
        Bundle b = new Bundle();
        b.putString("V_CXH", V_CXH);
        intent.putExtras(b);
        // The result comes back under DDFK_REQUEST, where RESULT_OK starts the post-payment
        // prompts; any other result leaves the screen as it is.
        startActivityForResult(intent, DDFK_REQUEST);
        return;
    }

    /**
     * 描述：进入续订界面
     * @param v
     */
    public void btnOldClick(View v) {
        // Without a stored V_XDDH nothing opens. The message depends on V_FLAG, and any other
        // V_FLAG returns without a message.
        if (!StaticFuncs.isStrNotEmpty(Constant.mPubProperty.getBkls("V_XDDH"))) {
            if (V_FLAG == Constant.BKLS_DYXX) {
                Constant.mMsgDialog.Show("请查询客户信息");
            } else if (V_FLAG == Constant.BKLS_XDXX) {
                Constant.mMsgDialog.Show("请选择续订单号");
            }
            return;
        }
        //跳转到续订信息界面
        Intent intent = new Intent();
        intent.setClass(DdluActivity.this, XdxxActivity.class);
        Bundle b = new Bundle();
        // A null V_CXH and an empty one are both sent as an empty string.
        if (V_CXH != null && !V_CXH.equals("")) {
            b.putString("V_CXH", V_CXH);
        } else {
            b.putString("V_CXH", "");
        }
        b.putInt("V_SXH", V_SXH);
        // This path always asks for BKLS_XDXX, whereas case 5 of doReturnMethod forwards the
        // current V_FLAG.
        b.putInt("V_FLAG", Constant.BKLS_XDXX);
        intent.putExtras(b);
        startActivityForResult(intent, XDXX_REQUEST);
    }

    /**
     * 描述：新增订单
     * @param v
     */
    public void btnNewClick(View v) {
        if (C_FKBZ == -1) {
            //已付款状态
            Constant.mMsgDialog.Show("该订单已付款，无法新增");
            return;
        }
        //跳转到客户订单录入
        Intent intent = new Intent(DdluActivity.this, XzddActivity.class);
        Bundle b = new Bundle();
        // V_SXH is raised before launching so the child gets the next number, e.g. 3 becomes 4. If
        // the entry is cancelled, onActivityResult takes it back to 3.
        V_SXH = V_SXH + 1;
        b.putInt("V_SXH", V_SXH);
        b.putString("V_CXH", V_CXH);
        intent.putExtras(b);
        startActivityForResult(intent, XZDD_REQUEST);
    }

    /* (non-Javadoc)
     * @see com.welvotec.yzhd.BaseActivity#onActivityResult(
     * int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch either acts directly or sets showFlag and calls showDialog so that
        // doReturnMethod applies the result. resultData is kept only for showFlag 1 and 4, the
        // cases that read it later.
        switch(requestCode) {
            case XZDD_REQUEST :
                switch(resultCode) {
                    case Activity.RESULT_OK:
                        showFlag = 1;
                        resultData = data;
                        showDialog("", "正在添加列表数据");
                        break;
                    case Activity.RESULT_CANCELED:
                        // This undoes the increment from btnNewClick, so the next attempt reuses
                        // the same number.
                        V_SXH = V_SXH - 1;
                        break;
                }
                break;
            case XDXX_REQUEST :
                switch(resultCode) {
                    case Activity.RESULT_OK:
                        // The renewal screen returns its own V_CXH. The screen adopts it and
                        // rebuilds the list from the lines stored under it.
                        V_CXH = data.getExtras().getString("V_CXH");
                        mTextOldDingDan.setVisibility(View.GONE);
                        showFlag = 3;
                        showDialog("", "正在更新列表数据");
                        break;
                    default:
                        break;
                }
                break;
            case MXDD_REQUEST :
                switch(resultCode) {
                    case Activity.RESULT_OK:
                        showFlag = 2;
                        showDialog("", "正在更新列表数据");
                        break;
                    // Result code 10 goes to case 4, which removes the selected row when the
                    // returned intent has no extras and otherwise reloads every row.
                    case 10:
                        resultData = data;
                        showFlag = 4;
                        showDialog("", "正在更新列表数据");
                        break;
                    default:
                        break;
                }
                break;
            case DDFK_REQUEST :
                switch(resultCode) {
                    case Activity.RESULT_OK:
                        //付款成功
                        dismissDialog();
                        break;
                    default:
                        break;
                }
                break;
            // This branch runs after PjdyActivity closes with any result code. C_SGFPBZ was set by
            // dismissDialog before printing was offered.
            case PJDY_REQUEST:
                //手工录入发票
                if (C_SGFPBZ.equals("1")) {
                    //可手工录入发票
                    sgfpShow();
                } else {
                    //不可手工录入发票
                    quxiaoShow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 描述：显示付款信息
     */
    private void dismissDialog() {
        // The stored order for V_CXH supplies both flags. Printing is offered first, then hand
        // entry of an invoice number, else only the confirmation; e.g. C_DYBZ 0 with C_SGFPBZ 1
        // goes straight to sgfpShow.
        DhzlbDb clsDhzlbDb = DhzlbDb.selectDhxxByCxh(V_CXH);
        C_DYBZ = clsDhzlbDb.getDybz();
        C_SGFPBZ = clsDhzlbDb.getSgfpbz();
        if (C_DYBZ.equals("1")) {
            //打印小票
            lydyShow();
        } else if (C_SGFPBZ.equals("1")) {
            //手工录入发票
            sgfpShow();
        } else {
            //不可手工录入发票
            quxiaoShow();
        }
    }

    /**
     * 描述：打印小票
     */
    private void lydyShow() {
        // Each prompt in this chain leads, directly or through later prompts, to quxiaoShow, which
        // finishes the activity. Each one consumes Back, so the chain cannot be left halfway.
        Dialog alertDialog = new CustomDialog.Builder(this)
            .setTitle("提示")
            .setMessage("付款成功,是否打印销售小票?")
            .setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //跳转到打票界面
                            Intent intent = new Intent();
                            intent.setClass(DdluActivity.this, PjdyActivity.class);
                            Bundle b = new Bundle();
                            b.putString("V_CXH", V_CXH);
                            intent.putExtras(b);
                            // The PJDY_REQUEST result continues the chain in onActivityResult with
                            // the invoice prompt or the confirmation.
                            startActivityForResult(intent, PJDY_REQUEST);
                        }
                    }).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @SuppressWarnings("unused")
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (C_SGFPBZ.equals("1")) {
                                        //可手工录入发票
                                        sgfpShow();
                                    } else {
                                        quxiaoShow();
                                    }
                                }
                            }).create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true marks Back as handled, so the dialog stays open; other keys get
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.d("KKK", "key=" + keyCode);
                    return true;
                }
                return false;
            }
        });
        alertDialog.show();
    }

    /**
     * 描述：手工录入发票
     */
    private void sgfpShow() {
        Dialog alertDialog = new CustomDialog.Builder(this)
            .setTitle("提示")
            .setMessage("付款成功,是否录入手工发票号码?")
            .setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Opens the entry dialog, whose buttons both end in quxiaoShow once
                            // they close it.
                            showSgfpDialog();
                        }
                    }).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @SuppressWarnings("unused")
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    quxiaoShow();
                                }
                            }).create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.d("KKK", "key=" + keyCode);
                    return true;
                }
                return false;
            }
        });
        alertDialog.show();
    }

    /**
     * 描述：付款成功
     */
    private void quxiaoShow() {
        Dialog alertDialog = new CustomDialog.Builder(this)
            .setTitle("提示")
            .setMessage("付款成功")
            .setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @SuppressWarnings("unused")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Once payment is confirmed, the pending item recorded by
                            // doReturnMethod under this V_CXH is removed. The launching intent is
                            // then returned with RESULT_OK.
                            DbsyDb.deleteDbsyByTitle("查询号:" + V_CXH, "该订单已录入未付款");
                            setResult(Activity.RESULT_OK, getIntent());
                            finish();
                        }
                    }).create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.d("KKK", "key=" + keyCode);
                    return true;
                }
                return false;
            }
        });
        alertDialog.show();
    }

    /**
     * 描述：手工发票号码录入对话框
     */
    private void showSgfpDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View sgfpView = inflater.inflate(R.layout.layout_dialog_sgfp, null);
        //手工发票号输入框
        image_bkls_sgfp = (ImgDelEdit)sgfpView.findViewById(R.id.image_bkls_sgfp);
        sgfpAlertDialog = new CustomDialog.Builder(this)
            .setContentView(sgfpView)
            .setTitle("手工发票录入")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @SuppressWarnings("unused")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Marking the dialog as not showing turns the dismiss that follows a button
                    // click into a no-op. An empty number therefore keeps the dialog open for
                    // another try.
                    setDialogDismiss(false);
                    if (image_bkls_sgfp.getText().equals("")) {
                        Constant.mMsgDialog.Show("请输入手工发票号码");
                    } else {
                        //更新发票号
                        DhzlbDb.updateSgfpDb(V_CXH, image_bkls_sgfp.getText());
                        setDialogDismiss(true);
                        dialog.dismiss();
                        quxiaoShow();
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @SuppressWarnings("unused")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Restoring mShowing before dismissing matters after an earlier 确定 with an
                    // empty number has left it false.
                    setDialogDismiss(true);
                    dialog.dismiss();
                    quxiaoShow();
                }
            }).create();
        sgfpAlertDialog.show();
    }

    /**
     * 描述：设置对话框是否关闭
     * @param state
     */
    private void setDialogDismiss(boolean state) {
        Field field;
        try {
            // Looks up the mShowing field declared on the dialog class's direct superclass. Any
            // reflection failure is only printed, and the flag is left unchanged.
            field = sgfpAlertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(sgfpAlertDialog, state); //设置mShowing
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see com.welvotec.yzhd.BaseActivity#doTimeMethod()
     */
    @Override
    protected void doTimeMethod() {
        // Runs the work for the current showFlag. Values 1 to 4 only pause 10 ms, since their data
        // is read in doReturnMethod; 5 sends a request through mUipsysClient and keeps the reply
        // in rest.
        switch (showFlag) {
            case 1:
            case 2:
            case 3:
            case 4:
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                if (V_FLAG == Constant.BKLS_XDXX) {
                    // The payload joins V_XDDH and C_DYNF with #|. The request code depends on
                    // V_FLAG, and any other V_FLAG leaves rest as it was.
                    rest = Constant.mUipsysClient.sendData("302902",
                            Constant.mPubProperty.getBkls("V_XDDH") + "#|"
                            + Constant.mPubProperty.getBkls("C_DYNF"));
                } else if (V_FLAG == Constant.BKLS_DYXX) {
                    rest = Constant.mUipsysClient.sendData("303103",
                            Constant.mPubProperty.getBkls("V_XDDH") + "#|"
                            + Constant.mPubProperty.getBkls("C_DYNF"));
                }
                break;
            default:
                break;
        }
    }

    /* (non-Javadoc)
     * @see com.welvotec.yzhd.BaseActivity#doReturnMethod()
     */
    @Override
    protected void doReturnMethod() {
        // Applies the change chosen by showFlag to the list and then refreshes the totals.
        // showFlag is not reset here, so it keeps its value until the next request sets it.
        switch (showFlag) {
            case 1:
                Bundle b = resultData.getExtras();
                // A result without extras adds nothing and leaves the totals unchanged.
                if (b == null) {
                    return;
                }
                Log.d("xzxxBundle", "xzxxBundle = " + b.getString("V_CXH"));
                Log.d("V_CXH", "V_CXH = " + V_CXH);
                // The first saved entry decides V_CXH for a new order; later entries keep the
                // existing one.
                if (V_CXH == null || V_CXH.equals("")) {
                    V_CXH = b.getString("V_CXH");
                }
                // When V_YH equals YH, every line matching V_TCID and V_CXH is appended; any other
                // value reads only the single line named by V_LSH.
                if (resultData.getExtras().getString("V_YH").equals("YH")) {
                    //一户多份录入
                    List<SdzlbDb> listSdxx = SdzlbDb.selectYhddByTcid(b.getString("V_TCID"), V_CXH);
                    if (mListLsh == null) {
                        mListLsh = new ArrayList<String>();
                    }
                    for (int i = 0; i < listSdxx.size(); i++) {
                        // Row label example: with getYbkdh A1, getQq 1, getZq 12, getBkbz 2 and
                        // getFs 3, the first line reads "A1  1-12期   3份  ". getBkbz values other
                        // than 1 and 2 add no unit.
                        String strl1l2 = listSdxx.get(i).getYbkdh() + "  "
                                + listSdxx.get(i).getQq() + "-" + listSdxx.get(i).getZq();
                        if (listSdxx.get(i).getBkbz().equals("1")) {
                            strl1l2 = strl1l2 + "日";
                        } else if (listSdxx.get(i).getBkbz().equals("2")) {
                            strl1l2 = strl1l2 + "期";
                        }
                        strl1l2 = strl1l2 + "   " + listSdxx.get(i).getFs() + "份  ";
                        BaseListItem listItem1 = new BaseListItem();
                        listItem1.addStringToList(strl1l2);
                        listItem1.addStringToList("名称:" + listSdxx.get(i).getBkmc()
                                + "  总金额:" + listSdxx.get(i).getZje() + "元");
                        mListView.append(listItem1);
                        // mListLsh stays aligned with the rows: each appended row adds its getLsh
                        // at the matching index.
                        mListLsh.add(listSdxx.get(i).getLsh());
                    }
                    mListView.refresh();
                } else {
                    String strLsh = b.getString("V_LSH");
                    SdzlbDb listSdxx = SdzlbDb.selectSdxxByLsh(strLsh);
                    if (mListLsh == null) {
                        mListLsh = new ArrayList<String>();
                    }
                    String strl1l2 = listSdxx.getYbkdh() + "  " + listSdxx.getQq()
                            + "-" + listSdxx.getZq();
                    if (listSdxx.getBkbz().equals("1")) {
                        strl1l2 = strl1l2 + "日";
                    } else if (listSdxx.getBkbz().equals("2")) {
                        strl1l2 = strl1l2 + "期";
                    }
                    strl1l2 = strl1l2 + "   " + listSdxx.getFs() + "份  ";
                    BaseListItem listItem1 = new BaseListItem();
                    listItem1.addStringToList(strl1l2);
                    listItem1.addStringToList("名称:" + listSdxx.getBkmc()
                            + "  总金额:" + listSdxx.getZje() + "元");
                    mListView.append(listItem1);
                    mListLsh.add(strLsh);
                    mListView.refresh();
                }
                setZjeAndZfs();
                // V_SXH is recomputed from the stored lines so the next new entry continues after
                // them. The order is then recorded as a pending item under its V_CXH.
                V_SXH = SdzlbDb.getSxhByCxh(V_CXH); //添加订单序号
                DbsyDb.saveBklsDbsy("查询号:" + V_CXH, "该订单已录入未付款");
                break;
            case 2 :
                int selectLshRow = mListView.getSelectRow();
                // getSelectRow is a list position, so one is subtracted to index mListLsh, as in
                // the row-tap handler.
                SdzlbDb listSdxx = SdzlbDb.selectSdxxByLsh(mListLsh.get(selectLshRow - 1));
                String strl1l2 = listSdxx.getYbkdh() + "  " + listSdxx.getQq()
                + "-" + listSdxx.getZq();
                if (listSdxx.getBkbz().equals("1")) {
                    strl1l2 = strl1l2 + "日";
                } else if (listSdxx.getBkbz().equals("2")) {
                    strl1l2 = strl1l2 + "期";
                }
                strl1l2 = strl1l2 + "   " + listSdxx.getFs() + "份  ";
                BaseListItem listItem1 = new BaseListItem();
                listItem1.addStringToList(strl1l2);
                listItem1.addStringToList("名称:" + listSdxx.getBkmc()
                        + "  总金额:" + listSdxx.getZje() + "元");
                // Only the selected row is replaced. mListLsh is unchanged because the record
                // keeps its getLsh.
                mListView.updateItem(mListView.getSelectRow(), listItem1);
                mListView.refresh();
                setZjeAndZfs();
                V_SXH = SdzlbDb.getSxhByCxh(V_CXH); //添加订单序号
                DbsyDb.saveBklsDbsy("查询号:" + V_CXH, "该订单已录入未付款");
                break;
            case 3 :
                // Full rebuild: the list and mListLsh are both recreated from every line stored
                // for V_CXH, so they stay in step.
                mListView.clear();
                List<SdzlbDb> listSdxx1 = SdzlbDb.selectSdxxByCxh(V_CXH);
                mListLsh = new ArrayList<String>();
                for (int i = 0; i < listSdxx1.size(); i++) {
                    SdzlbDb listSdxxTemp = listSdxx1.get(i);
                    String strTemp = listSdxxTemp.getYbkdh() + "  " + listSdxxTemp.getQq()
                    + "-" + listSdxxTemp.getZq();
                    if (listSdxxTemp.getBkbz().equals("1")) {
                        strTemp = strTemp + "日";
                    } else if (listSdxxTemp.getBkbz().equals("2")) {
                        strTemp = strTemp + "期";
                    }
                    strTemp = strTemp + "   " + listSdxxTemp.getFs() + "份  ";
                    BaseListItem listItem = new BaseListItem();
                    listItem.addStringToList(strTemp);
                    listItem.addStringToList("名称:" + listSdxxTemp.getBkmc()
                            + "  总金额:" + listSdxxTemp.getZje() + "元");
                    mListView.append(listItem);
                    mListLsh.add(listSdxxTemp.getLsh());
                }
                mListView.refresh();
                setZjeAndZfs();
                V_SXH = SdzlbDb.getSxhByCxh(V_CXH); //添加订单序号
                DbsyDb.saveBklsDbsy("查询号:" + V_CXH, "该订单已录入未付款");
                break;
            case 4 :
                // With no extras, only the selected row and its mListLsh entry are removed.
                // Otherwise the list is rebuilt from storage, as in case 3.
                if (resultData.getExtras() == null) {
                    mListView.removeItem(mListView.getSelectRow());
                    mListLsh.remove(mListView.getSelectRow() - 1);
                } else {
                    mListView.clear();
                    List<SdzlbDb> listSdxx2 = SdzlbDb.selectSdxxByCxh(V_CXH);
                    mListLsh = new ArrayList<String>();
                    for (int i = 0; i < listSdxx2.size(); i++) {
                        SdzlbDb listSdxxTemp = listSdxx2.get(i);
                        String strTemp = listSdxxTemp.getYbkdh() + "  " + listSdxxTemp.getQq()
                        + "-" + listSdxxTemp.getZq();
                        if (listSdxxTemp.getBkbz().equals("1")) {
                            strTemp = strTemp + "日";
                        } else if (listSdxxTemp.getBkbz().equals("2")) {
                            strTemp = strTemp + "期";
                        }
                        strTemp = strTemp + "   " + listSdxxTemp.getFs() + "份  ";
                        BaseListItem listItem = new BaseListItem();
                        listItem.addStringToList(strTemp);
                        listItem.addStringToList("名称:" + listSdxxTemp.getBkmc()
                                + "  总金额:" + listSdxxTemp.getZje() + "元");
                        mListView.append(listItem);
                        mListLsh.add(listSdxxTemp.getLsh());
                    }
                }
                mListView.refresh();
                setZjeAndZfs();
                V_SXH = SdzlbDb.getSxhByCxh(V_CXH); //添加订单序号
                //如果没有订单了则删除订单待办事宜
                if (mListView.getItemCount() == 0) {
                    DbsyDb.deleteDbsyByTitle("查询号:" + V_CXH, "该订单已录入未付款");
                }
                break;
            case 5 :
                // A null rest stops here with a message. Every failure path below also shows a
                // message and returns before any navigation.
                if (rest == null) {
                    MyLog.e("BklsDdluActivity", "sendData fail.");
                    Constant.mMsgDialog.Show("格式错误...");
                    return;
                }
                //判断接口返回是否错误
                if (!rest.GetValue("HV_YDM").equals("0000")) {
                    MyLog.e("BklsDdluActivity rest error", rest.GetValue("HV_ERR"));
                    Constant.mMsgDialog.Show(rest.GetValue("HV_ERR"));
                    return;
                }
                // A count of 0 stops only for BKLS_DYXX and BKLS_XDXX; any other V_FLAG still
                // opens the renewal screen.
                if (rest.GetValue("N_COUNT").equals("0")) {
                    if (V_FLAG == Constant.BKLS_DYXX) {
                        Constant.mMsgDialog.Show("没有查询到历史订单记录");
                        return;
                    } else if (V_FLAG == Constant.BKLS_XDXX) {
                        Constant.mMsgDialog.Show("没有查询到续订记录");
                        return;
                    }
                }
                //跳转到续订信息界面
                Intent intent = new Intent();
                intent.setClass(DdluActivity.this, XdxxActivity.class);
                Bundle b1 = new Bundle();
                if (V_CXH != null && !V_CXH.equals("")) {
                    b1.putString("V_CXH", V_CXH);
                } else {
                    b1.putString("V_CXH", "");
                }
                b1.putInt("V_SXH", V_SXH);
                // Unlike btnOldClick, this path forwards the current V_FLAG.
                b1.putInt("V_FLAG", V_FLAG);
                intent.putExtras(b1);
                startActivityForResult(intent, XDXX_REQUEST);
                break;
            default:
                break;
        }
    }

    /**
     * 描述：设置总金额和总份数
     */
    private void setZjeAndZfs() {
        mTextZfs.setText(SdzlbDb.getZfsByCxh(V_CXH));
        // The total is rounded half up to two places for display, e.g. 12.346 shows as 12.35 and
        // 7.5 as 7.50.
        BigDecimal bigDecimal = new BigDecimal(SdzlbDb.getZjeByCxh(V_CXH));
        mTextZje.setText(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        //订单查询号显示
        mTextCxh.setText(V_CXH);
    }

    @Override
    protected boolean callbackScan(String strEWM) {
        // Every scan is reported as handled, and its content is not used.
        return true;
    }

    /* (non-Javadoc)
     * @see com.welvotec.yzhd.BaseActivity#onKeyDown(int, android.view.KeyEvent)
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back leaves with RESULT_CANCELED and the launching intent, even after rows have been
            // added.
            this.setResult(Activity.RESULT_CANCELED, getIntent());
            this.finish();
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

}
