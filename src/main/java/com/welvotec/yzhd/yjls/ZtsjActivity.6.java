package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzhd.bean.YjlsbDb;
import com.welvotec.yzhd.bean.YjlsdbDb;
import com.welvotec.yzhd.utils.Dy3czinfoAdapter;
import com.welvotec.yzhd.utils.MdinfoAdapter;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.ZtsjJjrInfoAdapter;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.ydzf.SmzfActivity;
import com.welvotec.yzhd.yjls.bean.Jdjxx;
import com.welvotec.yzsgwd.R;

/**
 * Screen for receiving a mail item: look up the item by its number, recalculate the fee, submit it
 * and print a label or receipt. Server replies are stored in PubData fields and handled in
 * doReturnMethod.
 */
public class ZtsjActivity extends BaseActivity
{
    @ViewInject(id = R.id.img_xcls_sjrxm)
    RightEditView mImgSjrxm;

    @ViewInject(id = R.id.img_xcls_sjrdh)
    RightEditView mImgSjrdh;

    @ViewInject(id = R.id.edit_xcls_sjrdz)
    EditText mEditSjrdz;

    @ViewInject(id = R.id.img_xcls_jjrxm)
    RightEditView mImgJjrxm;

    @ViewInject(id = R.id.img_xcls_jjrdh)
    RightEditView mImgJjrdh;

    @ViewInject(id = R.id.edit_xcls_jjrdz)
    EditText mEditJjrdz;

    @ViewInject(id = R.id.edit_xcls_yjzl)
    RightEditView mEditYjzl;

    @ViewInject(id = R.id.edit_bjje)
    EditText mEditBjje;

    @ViewInject(id = R.id.edit_xcls_zfxx)
    EditText mEditZfxx;

    @ViewInject(id = R.id.img_xcls_jdj)
    RightEditView mImgJdj;

    @ViewInject(id = R.id.edit_xcls_zjhm)
    RightEditView mEditZjhm;

    @ViewInject(id = R.id.edit_xcls_yjg)
    RightEditView mEditYjg;

    @ViewInject(id = R.id.edit_xcls_yjk)
    RightEditView mEditYjk;

    @ViewInject(id = R.id.edit_xcls_yjc)
    RightEditView mEditYjc;

    @ViewInject(id = R.id.edit_xcls_njxx)
    EditText mEditNjxx;

    @ViewInject(id = R.id.edit_xcls_njsl)
    EditText mEditNjsl;

    @ViewInject(id = R.id.edit_xcls_jjrdw)
    EditText mEditJjrdw;

    @ViewInject(id = R.id.edit_yjhm)
    RightEditView mImgYjhm;

    @ViewInject(id = R.id.edit_xcls_sjrdw)
    EditText mEditSjrdw;

    private PubData mJjrmzpp;
    private PubData mZfxxPubData;
    private Jdjxx jdjxx;
    private PubData mzppRest;
    /**
     * rest is read by cases 2, 10, 12, 13, 20 and 101. It holds the reply of whichever request
     * last stored into it.
     */
    private PubData rest, restsend;
    PubData test, sjexxPub, jjexxPub;
    String jdjmc;
    String jkzxjmc;
    private String err;
    /**
     * Chooses which case of doReturnMethod handles the current reply.
     */
    private int showFlag;
    boolean bFlag;
    private boolean bIsDzyhls;
    private String V_LSYQJM;
    private String V_YZBM;
    private String V_SJRDZ;
    private String V_JJRDZ;
    private String N_BZ;
    private String F_YYZZF;
    private String F_YYZF;
    private String V_JJRYB;
    private String N_TJZL;
    private String mLsYwcpdm;
    private String ffdm;
    private PubData yjxxPub;
    private String V_CXLSH;
    private String V_YJHM;
    private String V_MRFFDM;
    private String V_YJID;
    private String V_CJ;
    private Bundle bundle;
    private String mBzmc;
    private boolean canYs;
    private Handler handler;

    /**
     * Handles the reply for the step chosen by showFlag. Each case reads its own reply field and
     * treats HV_YDM equal to "0000" as success. Any other code, or a null reply, shows an error
     * and returns before any field is changed.
     */
    @Override
    protected void doReturnMethod()
    {
        switch (showFlag)
        {
            case 1:
                if (yjxxPub == null)
                {
                    MyLog.e("DzyhlsActivity", "订单数据 is null");
                    Constant.mMsgDialog.Show("格式错误");

                    clearYjxx();
                    return;
                }
                // Any code other than "0000" means the number matched no item. The fields are
                // cleared once the user confirms.
                if (!yjxxPub.GetValue("HV_YDM").equals("0000"))
                {
                    new AlertDialog.Builder(ZtsjActivity.this).setTitle("提示").setMessage("该邮件号未匹配到邮件信息").setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            clearYjxx();
                        }
                    }).show();
                    return;
                }
                // Drops the fee from a previous item, so case 2 works only on a fresh fee query.
                mZfxxPubData = null;
                V_LSYQJM = yjxxPub.GetValue("V_LSYQJM ");
                mEditZfxx.setText("");
                mImgSjrdh.setText(yjxxPub.GetValue("V_SJRSJ"));
                mImgSjrxm.setText(yjxxPub.GetValue("V_SJRXM"));
                V_SJRDZ = yjxxPub.GetValue("V_SJRDZ");
                mEditSjrdz.setText(yjxxPub.GetValue("V_SJRDZ"));
                // The weight is cut at the decimal point, not rounded. Example: "1250.9" shows as
                // "1250".
                String s2 = yjxxPub.GetValue("N_YJZL");
                int j1 = s2.indexOf(".");
                if (j1 != -1)
                {
                    s2 = s2.substring(0, j1);
                }

                mEditYjzl.setText(s2);

                // For DZYH collection the sender fields are not overwritten from the item record.
                if (!bIsDzyhls)
                {
                    mImgJjrdh.setText(yjxxPub.GetValue("V_JJRSJ"));
                    mImgJjrxm.setText(yjxxPub.GetValue("V_JJRXM"));
                    mEditJjrdz.setText(yjxxPub.GetValue("V_JJRDZ"));

                    // Reads the address back from the view, so V_JJRDZ holds exactly what is
                    // displayed.
                    V_JJRDZ = mEditJjrdz.getText().toString();
                    V_JJRYB = yjxxPub.GetValue("V_JJRYB");
                }

                // Inspection is allowed only after an item has matched. Case 13 resets this.
                canYs = true;
                setDate();
                break;
            case 2:

                // A non-empty err ends the step before mZfxxPubData is read. Everything below
                // needs a fee result.
                if (err.length() > 0)
                {
                    new MessageDialog(this).ShowErrDialog(err);

                    return;
                }
                mzppRest = rest;

                F_YYZZF = mZfxxPubData.GetValue("F_ZZF");

                F_YYZF = mZfxxPubData.GetValue("F_YSZZF");

                // The check compares only the two F_ZZF values, but the difference includes the
                // original F_TZZF. N_BZ records the outcome: 2 means extra charge, 4 means refund,
                // 1 means equal.
                if (Double.parseDouble(mZfxxPubData.GetValue("F_ZZF")) > Double.parseDouble(yjxxPub.GetValue("F_ZZF")))
                {

                    // Example: new F_ZZF 12, old F_ZZF 10, F_TZZF 1 gives V_CJ "1.0". The double
                    // is not rounded, so it is shown the way Java prints a double.
                    V_CJ = "" + (Double.parseDouble(mZfxxPubData.GetValue("F_ZZF")) - (Double.parseDouble(yjxxPub.GetValue("F_ZZF")) + Double.parseDouble(yjxxPub.GetValue("F_TZZF"))));
                    N_BZ = "2";
                    new AlertDialog.Builder(ZtsjActivity.this).setTitle("提示").setMessage("原资费计算有误，无法收寄！需补差价" + V_CJ + "元，是否补缴差价并录入？").setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            bcj();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
                else if (Double.parseDouble(mZfxxPubData.GetValue("F_ZZF")) < Double.parseDouble(yjxxPub.GetValue("F_ZZF")))
                {
                    N_BZ = "4";
                    // Example: old F_ZZF 10, F_TZZF 1, new F_ZZF 8 gives V_CJ "-3.0". The sign is
                    // a literal prefix on a positive difference.
                    V_CJ = "-" + (Double.parseDouble(yjxxPub.GetValue("F_ZZF")) + Double.parseDouble(yjxxPub.GetValue("F_TZZF")) - Double.parseDouble(mZfxxPubData.GetValue("F_ZZF")));

                    new AlertDialog.Builder(ZtsjActivity.this).setTitle("提示").setMessage("原资费计算有误，无法收寄！需退差价" + (Double.parseDouble(mZfxxPubData.GetValue("F_ZZF")) - (Double.parseDouble(yjxxPub
                            .GetValue("F_ZZF")) + Double.parseDouble(yjxxPub.GetValue("F_TZZF")))) + "元，是否退还差价并录入？").setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            bcj();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
                else
                {
                    // Equal fees are submitted without asking.
                    N_BZ = "1";
                    bcj();
                }

                // The dialogs above do not block, so this runs before the user answers. The new
                // fee is shown whether or not the user accepts.
                String f6 = mZfxxPubData.GetValue("F_ZZF");
                mEditZfxx.setText(f6);
                break;
            case 3:
                if (restsend == null)
                {
                    Constant.mMsgDialog.Show("格式错误，请重试！");
                    MyLog.e("DzyhlsActivity", "提交数据错误，restsend is null");
                    return;
                }
                if (!restsend.GetValue("HV_YDM").equals("0000"))
                {
                    new MessageDialog(this).ShowErrDialog(restsend.GetValue("HV_ERR"));

                    MyLog.e("DzyhlsActivity", "提交数据错误，restsend err = " + restsend.GetValue("HV_ERR"));

                    return;
                }

                N_TJZL = restsend.GetValue("N_COUNT");
                V_CXLSH = restsend.GetValue("V_CXLSH");
                V_YJID = restsend.GetValue("V_YJID");

                // The YDZF payment method goes to scan payment with request code 111. Nothing
                // below runs for it.
                if (ffdm.equals("YDZF"))
                {
                    Intent intent = new Intent(this, SmzfActivity.class);
                    intent.putExtra("V_CXLSH", restsend.GetValue("V_CXLSH"));
                    intent.putExtra("V_YJHM", mImgYjhm.getText());
                    intent.putExtra("V_YJID", restsend.GetValue("V_YJID"));
                    intent.putExtra("F_ZFJE", mZfxxPubData.GetValue("F_ZZF"));
                    startActivityForResult(intent, 111);
                    return;
                }

                // A V_BZ of "KBWD" skips the order and task handling and goes straight to the
                // print choice below.
                if (bundle != null)
                {
                    String V_MODE = bundle.getString("V_BZ");

                    if (V_MODE == null || !V_MODE.equals("KBWD"))
                    {
                        // Needs the launching intent to carry a V_MODE extra. If it is missing,
                        // equals is called on null and throws.
                        if (getIntent().getExtras().getString("V_MODE").equals("KHDDXX"))
                        {
                            // 发数据
                            Constant.mUipsysClient.sendData("610306", getIntent().getExtras().getString("V_DDH"));

                            // 发数据
                            String zzfStr = mZfxxPubData.GetValue("F_ZZF");
                            int indexZzf = zzfStr.indexOf(".");
                            if (indexZzf != -1)
                            {
                                zzfStr = zzfStr.substring(0, indexZzf);
                            }

                            // Payload is the order number, "#|", and the whole-number part of the
                            // fee. Example: "DD1" with fee "15.80" gives "DD1#|15".
                            Constant.mUipsysClient.sendData("610307", getIntent().getExtras().getString("V_DDH") + "#|" + zzfStr);

                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                        else
                        {
                            // If C_RWLX is "1", only the task row is updated. Otherwise the N_CBID
                            // row is also marked before the task row.
                            if (getIntent().getExtras().getString("C_RWLX").equals("1"))
                            {

                                // 更新状态
                                YjlsdbDb.UpdateYjlsStatus(getIntent().getExtras().getString("N_RWID"), "5", "1");
                            }
                            else
                            {
                                // 更新状态
                                YjlsdbDb.UpdateYjlsStatus(getIntent().getExtras().getString("N_CBID"), "1", "2");
                                YjlsdbDb.UpdateYjlsStatus(getIntent().getExtras().getString("N_RWID"), "5", "1");
                            }

                            // A negative result stops here, so no success message is shown.
                            if (submitPlxx() < 0)
                            {
                                return;
                            }
                            Constant.mMsgDialog.Show("提交成功");
                            return;
                        }
                    }
                }

                // Both branches send message 5. Only the 4CZ and 3CZ settings for these five
                // products lead to printing; anything else just clears the screen.
                if ((mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") || mLsYwcpdm.equals("308") || mLsYwcpdm.equals("408") || mLsYwcpdm.equals("400")) && Constant.mPubProperty
                        .getSolid("DYZSZ_" + mLsYwcpdm).equals("4CZ"))
                {
                    handler.sendEmptyMessage(5);
                }
                else if ((mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") || mLsYwcpdm.equals("308") || mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408")) && Constant.mPubProperty
                        .getSolid("DYZSZ_" + mLsYwcpdm).equals("3CZ"))
                {
                    handler.sendEmptyMessage(5);
                }
                else
                {
                    clearAllView();
                }

                break;

            // Case 10 refreshes the DZYH data and then falls through to case 12 to check rest.
            // V_MRFFDM changes only when updateDzyh reports updated rows.
            case 10:

                int dzyh_i = DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
                if (dzyh_i > 0)
                {
                    V_MRFFDM = DzyhDb.getFfdmByDzyhid(getIntent().getExtras().getString("N_DZYHID"));
                }
                // fall through
            case 12:
                if (rest == null)
                {
                    new MessageDialog(this).ShowErrDialog("数据更新失败");
                    return;
                }
                if (!rest.GetValue("HV_YDM").equals("0000"))
                {
                    new MessageDialog(this).ShowErrDialog(rest.GetValue("HV_ERR"));
                    return;
                }

                // "None" means no print setting for this product. Any other value asks before
                // sending message 100.
                if (!Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("None"))
                {
                    new AlertDialog.Builder(ZtsjActivity.this).setTitle("提示").setMessage("提交成功,是否打印面单?").setNegativeButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            handler.sendEmptyMessage(100);
                        }
                    }).setPositiveButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            clearAllView();
                        }
                    }).show();
                }
                else
                {
                    clearAllView();
                }
                break;

            case 500:
                if (test == null)
                {
                    new MessageDialog(this).ShowErrDialog("格式错误");
                    return;
                }
                if (!test.GetValue("HV_YDM").equals("0000"))
                {
                    new MessageDialog(this).ShowErrDialog(test.GetValue("HV_ERR"));

                    return;
                }
                mImgYjhm.setText(test.GetValue("V_YJHM"));

                break;
            case 200:
                MessageDialog smsDialog = new MessageDialog(this);
                if (sjexxPub == null)
                {
                    smsDialog.ShowErrDialog("格式错误");
                    return;
                }
                if (!sjexxPub.GetValue("HV_YDM").equals("0000"))
                {
                    smsDialog.ShowErrDialog(sjexxPub.GetValue("HV_ERR"));
                    return;
                }

                // Exactly one row fills the fields directly. Zero or several rows open the
                // selection dialog. Columns 2, 3 and 4 are phone, name and address.
                if (sjexxPub.GetCollectRow("COLL") == 1)
                {
                    mImgSjrdh.setText(sjexxPub.GetValue("COLL", 0, 2));
                    mImgSjrxm.setText(sjexxPub.GetValue("COLL", 0, 3));
                    mEditSjrdz.setText(sjexxPub.GetValue("COLL", 0, 4));
                    V_SJRDZ = sjexxPub.GetValue("COLL", 0, 4);
                }
                else
                {
                    new ShowRyXxDialog(ZtsjActivity.this, sjexxPub, new ShowRyXxDialog.ShowRyXxDialogCallback()
                    {
                        @Override
                        public void showEndDialog(String name, String phone, String address, String code, String zoneCode)
                        {
                            mImgSjrdh.setText(phone);
                            mImgSjrxm.setText(name);
                            mEditSjrdz.setText(address);
                            V_SJRDZ = address;
                        }
                    }, "2").showDialog();
                }

                break;
            case 100:
                MessageDialog messageDialog = new MessageDialog(this);
                if (jjexxPub == null)
                {
                    messageDialog.ShowErrDialog("格式错误");
                    return;
                }
                if (!jjexxPub.GetValue("HV_YDM").equals("0000"))
                {
                    messageDialog.ShowErrDialog(jjexxPub.GetValue("HV_ERR"));
                    return;
                }

                // This reply uses different columns from case 200: 1, 2 and 3 for phone, name and
                // address, and 5 for postcode.
                if (jjexxPub.GetCollectRow("COLL") == 1)
                {
                    mImgJjrdh.setText(jjexxPub.GetValue("COLL", 0, 1));
                    mImgJjrxm.setText(jjexxPub.GetValue("COLL", 0, 2));
                    mEditJjrdz.setText(jjexxPub.GetValue("COLL", 0, 3));
                    V_JJRDZ = jjexxPub.GetValue("COLL", 0, 3);
                    V_JJRYB = jjexxPub.GetValue("COLL", 0, 5);

                    // A non-empty address sends message 2. An empty one stops here.
                    if (V_JJRDZ.length() > 0)
                    {
                        handler.sendEmptyMessage(2);
                    }
                }
                else
                {
                    new ShowRyXxDialog(ZtsjActivity.this, jjexxPub, new ShowRyXxDialog.ShowRyXxDialogCallback()
                    {
                        @Override
                        public void showEndDialog(String name, String phone, String address, String code, String zoneCode)
                        {
                            mImgJjrdh.setText(phone);
                            mImgJjrxm.setText(name);
                            mEditJjrdz.setText(address);
                            V_JJRDZ = address;
                            V_JJRYB = code;

                            if (V_JJRDZ.length() > 0)
                            {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }, "1").showDialog();
                }

                break;

            case 11:

                break;

            // If the match fails, the address stays as entered and the postcode and mJjrmzpp are
            // left unchanged.
            case 20:
                if (rest != null && rest.GetValue("HV_YDM").equals("0000"))
                {
                    V_JJRYB = rest.GetValue("V_YZBM");
                    mEditJjrdz.setText(V_JJRDZ);
                    mJjrmzpp = rest;
                }
                else
                {
                    mEditJjrdz.setText(V_JJRDZ);
                }
                break;

            case 50:

                // When bFlag is false, the screen is cleared without printing.
                if (!bFlag)
                {
                    clearAllView();
                    return;
                }

                // Any setting other than 4CZ prints through Dy3czinfoAdapter. 4CZ prints through
                // MdinfoAdapter.
                if (!Constant.mPubProperty.getSolid("DYZSZ_" + mLsYwcpdm).equals("4CZ"))
                {
                    Dy3czinfoAdapter dyType = new Dy3czinfoAdapter();

                    if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Kbmd"))
                    {
                        dyType.setDytype(0);
                    }
                    else
                    {
                        dyType.setDytype(1);
                    }

                    // Mdtype by product: 310 is 1, 300 is 0, 308 is 3, and all others are 2.
                    if (mLsYwcpdm.equals("310"))
                    {
                        dyType.setMdtype(1);
                    }
                    else if (mLsYwcpdm.equals("300"))
                    {
                        dyType.setMdtype(0);
                    }
                    else if (mLsYwcpdm.equals("308"))
                    {
                        dyType.setMdtype(3);
                    }
                    else
                    {
                        dyType.setMdtype(2);
                    }

                    dyType.setYjtm(mImgYjhm.getText());
                    dyType.setJdjxs(jdjmc);
                    dyType.setJdjsm(jkzxjmc);
                    dyType.setSjrxm(mImgSjrxm.getText());
                    dyType.setSjrdh(mImgSjrdh.getText());
                    dyType.setSjrdz(mEditSjrdz.getText().toString());
                    dyType.setJjrxm(mImgJjrxm.getText());
                    dyType.setJjrdh(mImgJjrdh.getText());
                    dyType.setJjrdz(V_JJRDZ);
                    // N_TJZL is truncated in place, so a later print sees the already-cut value.
                    int i = N_TJZL.indexOf(".");
                    if (i != -1)
                    {
                        N_TJZL = N_TJZL.substring(0, i);
                    }
                    dyType.setTjzl(N_TJZL);

                    dyType.setYjzl(mEditYjzl.getText());

                    // An empty dimension becomes "0", so the size always has three parts. Example:
                    // "30*0*20".
                    String t1 = mEditYjc.getText().length() == 0 ? "0" : mEditYjc.getText();
                    String t2 = mEditYjk.getText().length() == 0 ? "0" : mEditYjk.getText();
                    String t3 = mEditYjg.getText().length() == 0 ? "0" : mEditYjg.getText();
                    dyType.setTj(t1 + "*" + t2 + "*" + t3);

                    dyType.setZf(mZfxxPubData.GetValue("F_ZZF"));
                    // A non-empty amount is formatted to two decimals, for example "5" becomes
                    // "5.00". Empty stays empty. Text that is not a number throws
                    // NumberFormatException.
                    String bjjes = mEditBjje.getText().toString();
                    if (bjjes.length() > 0)
                    {
                        double bjje = Double.valueOf(bjjes);
                        bjjes = String.format("%.2f", bjje);
                    }

                    dyType.setBjje(bjjes);
                    dyType.setSsje(mZfxxPubData.GetValue("F_ZZF"));
                    dyType.setNjxx(mEditNjxx.getText().toString() + "  " + mEditNjsl.getText().toString());
                    dyType.setBz(mBzmc);
                    dyType.setJgry(Constant.mPubProperty.getYyxt("V_YGXM"));
                    dyType.setJgjm(Constant.mPubProperty.getYyxt("V_JGJM"));

                    dyType.setDyrq(StaticFuncs.getDateTime("yyyy-MM-dd"));

                    dyType.setJjrdw(mEditJjrdw.getText().toString());
                    dyType.setSjrdw(mEditSjrdw.getText().toString());

                    StaticFuncs.Print3cdyj(ZtsjActivity.this, dyType);
                    clearAllView();

                }
                else
                {
                    MdinfoAdapter mdType = new MdinfoAdapter();

                    if (Constant.mPubProperty.getSolid("YYDYSZ_" + mLsYwcpdm).equals("Kbmd"))
                    {
                        // With the Kbmd setting: 310 is 1, 308 is 3, and all others are 0. Without
                        // it, the type is always 2.
                        if (mLsYwcpdm.equals("310"))
                        {
                            mdType.setMdtype(1);
                        }
                        else if (mLsYwcpdm.equals("308"))
                        {
                            mdType.setMdtype(3);
                        }
                        else
                        {
                            mdType.setMdtype(0);
                        }
                    }
                    else
                    {
                        mdType.setMdtype(2);
                    }

                    mdType.setSjrtm(mImgYjhm.getText());
                    // Both barcodes print the same mail number.
                    mdType.setJjrtm(mImgYjhm.getText());
                    mdType.setSjjmc(Constant.mPubProperty.getYyxt("V_JGJM"));
                    mdType.setJdjmc(jdjmc + "    " + jkzxjmc);
                    mdType.setSjrxm(mImgSjrxm.getText());
                    mdType.setSjrdh(mImgSjrdh.getText());
                    mdType.setSjryb(V_YZBM);
                    mdType.setSjrdz(mEditSjrdz.getText().toString());

                    int i = N_TJZL.indexOf(".");
                    if (i != -1)
                    {
                        N_TJZL = N_TJZL.substring(0, i);
                    }
                    mdType.setTjzl(N_TJZL);

                    mdType.setYjzl(mEditYjzl.getText());

                    mdType.setJjrxm(mImgJjrxm.getText());
                    mdType.setJjrdh(mImgJjrdh.getText());
                    mdType.setJjryb(V_JJRYB);
                    mdType.setJjrdz(V_JJRDZ);
                    StaticFuncs.PrintZkmd(ZtsjActivity.this, mdType);
                    clearAllView();
                }
                break;

            case 101:
                // The name is cleared first, so a failed lookup never leaves the previous one
                // showing.
                mImgJdj.setText("");
                if (rest == null)
                {
                    new MessageDialog(this).ShowErrDialog("格式错误");
                    return;
                }
                if (!rest.GetValue("HV_YDM").equals("0000"))
                {
                    new MessageDialog(this).ShowErrDialog("没查到数据");
                    return;
                }

                // More than one row needs the user to choose. Otherwise row 0 is taken directly.
                if (rest.GetCollectRow("COLL") > 1)
                {
                    new SelectjdjDialog(ZtsjActivity.this, new SelectjdjDialog.SelectJdjCallback()
                    {
                        @Override
                        public void selectJdjDialog(Jdjxx jx)
                        {
                            jdjxx = jx;

                            // The product code after its first three characters must equal the
                            // area Qy followed by "00". For example, Qy "2" matches only a code
                            // that continues "200". substring throws if mLsYwcpdm is shorter than
                            // three characters.
                            if ((jdjxx.getQy() + "00").equals(mLsYwcpdm.substring(3, mLsYwcpdm.length())))
                            {
                                mImgJdj.setText(jdjxx.getGm());
                            }
                            else
                            {
                                new MessageDialog(ZtsjActivity.this).ShowErrDialog("寄达局区域不匹配，请重新选择");
                                // Clearing jdjxx means a rejected choice is never used later.
                                jdjxx = null;
                            }
                        }
                    }, rest).showDialog();
                }
                else
                {
                    jdjxx = Jdjxx.setJdjxx(rest, 0);

                    if ((jdjxx.getQy() + "00").equals(mLsYwcpdm.substring(3, mLsYwcpdm.length())))
                    {

                        mImgJdj.setText(jdjxx.getGm());
                    }
                    else
                    {
                        new MessageDialog(this).ShowErrDialog("寄达局区域不匹配，请重新选择");
                        jdjxx = null;
                    }

                }

                break;

            // Case 13 handles the reply after an item fails inspection. The user can print a
            // receipt or close the screen.
            case 13:

                if (rest == null)
                {
                    Constant.mMsgDialog.Show("格式错误，请重试！");
                    MyLog.e("DzyhlsActivity", "提交数据错误，restsend is null");
                    return;
                }
                if (!rest.GetValue("HV_YDM").equals("0000"))
                {
                    new MessageDialog(this).ShowErrDialog(rest.GetValue("HV_ERR"));

                    MyLog.e("DzyhlsActivity", "提交数据错误，restsend err = " + rest.GetValue("HV_ERR"));

                    return;
                }

                AlertDialog.Builder builder =

                        new AlertDialog.Builder(ZtsjActivity.this).setTitle("提示").setMessage("数据更新成功，是否打印回执?").setNegativeButton("确定", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                ZtsjJjrInfoAdapter printType = new ZtsjJjrInfoAdapter();

                                printType.setContent("验视不通过，无法收寄");
                                // The receipt's Jjr lines take their values from the Sj views.
                                printType.setJjrdh(mImgSjrdh.getText().toString());
                                printType.setJjrdz(mEditSjrdz.getText().toString());
                                printType.setJjrxm("寄件人：" + mImgSjrxm.getText().toString());
                                printType.setQjm("取件码：" + V_LSYQJM);
                                printType.setYjhm("邮件号码：" + mImgYjhm.getText().toString());
                                printType.setJgmc(Constant.mPubProperty.getYyxt("V_JGMC"));
                                StaticFuncs.Print3CZtyjYs(ZtsjActivity.this, printType);
                                clearView();

                                YjlsbDb.updateYjlsByYjhm(V_YJHM);

                                mImgYjhm.setFocus();
                                // Another item must be matched again before it can be inspected.
                                canYs = false;

                                mEditJjrdz.setText("");
                                mEditBjje.setText("");
                                mEditYjzl.setText("");
                                mImgJjrxm.setText("");
                                mImgJjrdh.setText("");
                                mEditJjrdw.setText("");
                                mEditZjhm.setText("");
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                // Cancel closes the screen, even though the update has already
                                // succeeded.
                                finish();
                            }
                        });

                builder.show();
                break;
        }
    }
}
