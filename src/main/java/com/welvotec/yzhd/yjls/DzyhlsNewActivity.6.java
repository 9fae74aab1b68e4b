package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ScrollView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzhd.bean.YjlsdbDb;
import com.welvotec.yzhd.utils.Dy3czinfoAdapter;
import com.welvotec.yzhd.utils.MdinfoAdapter;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.ydzf.SmzfActivity;
import com.welvotec.yzhd.yjls.bean.Jdjxx;
import com.welvotec.yzsgwd.R;

/**
 * This is the entry screen for one mail item. doReturnMethod applies each step's result to the
 * form according to showFlag.
 */
public class DzyhlsNewActivity extends BaseActivity {
    @ViewInject(id = R.id.scrollView1)
    ScrollView mScrView;
    @ViewInject(id = R.id.img_xcls_jdj)
    RightEditView mImgJdj;
    @ViewInject(id = R.id.img_xcls_sjrdh)
    RightEditView mImgSjrdh;
    @ViewInject(id = R.id.img_xcls_jjrdh)
    RightEditView mImgJjrdh;
    @ViewInject(id = R.id.img_xcls_sjrxm)
    RightEditView mImgSjrxm;
    @ViewInject(id = R.id.img_xcls_jjrxm)
    RightEditView mImgJjrxm;
    @ViewInject(id = R.id.edit_xcls_sjrdz)
    EditText mEditSjrdz;
    @ViewInject(id = R.id.edit_xcls_jjrdz)
    EditText mEditJjrdz;
    @ViewInject(id = R.id.edit_yjhm)
    RightEditView mImgYjhm;
    @ViewInject(id = R.id.edit_xcls_yjc)
    RightEditView mEditYjc;// 长
    @ViewInject(id = R.id.edit_xcls_yjk)
    RightEditView mEditYjk;// 宽
    @ViewInject(id = R.id.edit_xcls_yjg)
    RightEditView mEditYjg;// 高
    @ViewInject(id = R.id.edit_xcls_yjzl)
    RightEditView mEditYjzl;// 质量
    @ViewInject(id = R.id.edit_xcls_zfxx)
    EditText mEditZfxx;
    @ViewInject(id = R.id.edit_xcls_njxx)
    EditText mEditNjxx;
    @ViewInject(id = R.id.edit_xcls_njsl)
    EditText mEditNjsl;
    @ViewInject(id = R.id.edit_bjje)
    RightEditView mEditBjje;
    @ViewInject(id = R.id.edit_xcls_dzyhmc)
    EditText mEditDzyhmc;

    // 寄件人单位和收件人单位
    @ViewInject(id = R.id.edit_xcls_jjrdw)
    EditText mEditJjrdw;
    @ViewInject(id = R.id.edit_xcls_sjrdw)
    EditText mEditSjrdw;

    private String mLsYwcpdm;
    private String mBzmc;
    private String ffdm;
    private Bundle bundle;
    private String V_CXLSH;
    private int showFlag;
    private Jdjxx jdjxx;

    private Handler handler;
    private PubData rest;
    // 资费返回的数据PD
    private PubData mZfxxPubData;
    private PubData mzppRest;
    private PubData restsend;
    private String V_JJRDZ, V_JJRYB;
    private String V_YZBM;

    private boolean bIsDzyhls;

    private PubData mJjrmzpp;

    private String N_TJZL;

    String jdjmc, jkzxjmc;
    // 是否打印面单
    boolean bFlag;
    private String err, V_MRFFDM, V_YWCPDM;
    PubData jjexxPub, sjexxPub, test;
    // 收件人地址
    private String V_SJRDZ;

    @Override
    protected void doReturnMethod()
    {
        // Each showFlag value consumes the result held in its own field. Several cases post
        // further messages to the handler and so chain into other cases, for example 1 to 2, 2 to
        // 200, and 100 from the print prompt.
        switch (showFlag)
        {
            case 10:
                // V_MRFFDM is looked up only when the update changed at least one row. It relies
                // on N_DZYHID being present in the launching intent's extras.
                int count = DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID") , Constant.mPubProperty.getYyxt("V_SFDM")
                        );
                if (count > 0) {
                    V_MRFFDM = DzyhDb.getFfdmByDzyhid(this.getIntent()
                    		    .getExtras().getString("N_DZYHID"));
                }

                break;
            case 20:
                // Throughout this method, only an HV_YDM of "0000" counts as success. Any other
                // code shows HV_ERR or a fixed message and returns.
                if(rest != null && rest.GetValue("HV_YDM").equals("0000")){
                    V_JJRYB=rest.GetValue("V_YZBM");
                    mEditJjrdz.setText(V_JJRDZ);

                    // The sender address field is refilled either way. The postcode and mJjrmzpp
                    // change only on success.
                    mJjrmzpp = rest;
                }else{
                    mEditJjrdz.setText(V_JJRDZ);
                }
                break;
            case 50:
                if (bFlag)
                {
                    // A DYZSZ of 4CZ prints through MdinfoAdapter. Any other value prints through
                    // Dy3czinfoAdapter.
                    if(Constant.mPubProperty.getSolid("DYZSZ_"+mLsYwcpdm).equals("4CZ"))
                    {
                        MdinfoAdapter mdinfoAdapter =new MdinfoAdapter();                        
                        // With Kbmd, the page type follows the product code: 310 gives 1, 308
                        // gives 3, and any other code gives 0. Without Kbmd it is always 2.
                        if(Constant.mPubProperty.getSolid("YYDYSZ_"+mLsYwcpdm).equals("Kbmd"))
                        {
                            if(mLsYwcpdm.equals("310"))
                                mdinfoAdapter.setMdtype(1);
                            else if (mLsYwcpdm.equals("308"))
                            {
                                mdinfoAdapter.setMdtype(3);
                            }
                            else
                                mdinfoAdapter.setMdtype(0);
                        }else{
                            mdinfoAdapter.setMdtype(2);
                        }
                        // The same mail number is used for both the recipient and the sender
                        // barcode.
                        mdinfoAdapter.setSjrtm(mImgYjhm.getText());                       
                        mdinfoAdapter.setJjrtm(mImgYjhm.getText());                    
                        mdinfoAdapter.setSjjmc(Constant.mPubProperty.getYyxt("V_JGJM"));
                        mdinfoAdapter.setJdjmc(jdjmc+"    "+jkzxjmc);
                        mdinfoAdapter.setSjrxm(mImgSjrxm.getText());
                        mdinfoAdapter.setSjrdh(mImgSjrdh.getText());
                        mdinfoAdapter.setSjryb(V_YZBM);
                        mdinfoAdapter.setSjrdz(mEditSjrdz.getText().toString());
                        // The calculated weight is cut to its integer part, not rounded: "12.8"
                        // prints as "12". N_TJZL is overwritten in place, so a second print sees
                        // no dot. It comes from N_COUNT in case 3, so that case must have run
                        // first.
                        int idx = N_TJZL.indexOf(".");
                        if (idx != -1) {
                            N_TJZL = N_TJZL.substring(0, idx);
                        }
                        mdinfoAdapter.setTjzl(N_TJZL);
                        mdinfoAdapter.setYjzl(mEditYjzl.getText());
                        mdinfoAdapter.setJjrxm(mImgJjrxm.getText());
                        mdinfoAdapter.setJjrdh(mImgJjrdh.getText());
                        mdinfoAdapter.setJjryb(V_JJRYB);
                        mdinfoAdapter.setJjrdz(V_JJRDZ);
                        StaticFuncs.PrintZkmd(this, mdinfoAdapter);
                        // The form is reset after printing so the next item starts empty.
                        // Declining to print resets it as well.
                        clearAllView();
                    }else{
                        Dy3czinfoAdapter dy3czinfoAdapter =new Dy3czinfoAdapter();
                        if(Constant.mPubProperty.getSolid("YYDYSZ_"+mLsYwcpdm).equals("Kbmd"))
                        {
                            dy3czinfoAdapter.setDytype(0);
                        }else{
                            dy3czinfoAdapter.setDytype(1);
                        }
                        if(mLsYwcpdm.equals("310"))
                            dy3czinfoAdapter.setMdtype(1);
                        else if (mLsYwcpdm.equals("300"))
                        {
                            dy3czinfoAdapter.setMdtype(0);
                        }else if (mLsYwcpdm.equals("308")) {
                            dy3czinfoAdapter.setMdtype(3);
                        } else
                        	dy3czinfoAdapter.setMdtype(2);
                        dy3czinfoAdapter.setYjtm(mImgYjhm.getText());
                        dy3czinfoAdapter.setJdjxs(jdjmc);
                        dy3czinfoAdapter.setJdjsm(jkzxjmc);
                        dy3czinfoAdapter.setSjrxm(mImgSjrxm.getText());
                        dy3czinfoAdapter.setSjrdh(mImgSjrdh.getText());
                        dy3czinfoAdapter.setSjrdz(mEditSjrdz.getText().toString());
                        dy3czinfoAdapter.setJjrxm(mImgJjrxm.getText());
                        dy3czinfoAdapter.setJjrdh(mImgJjrdh.getText());
                        dy3czinfoAdapter.setJjrdz(V_JJRDZ);
                        int idx = N_TJZL.indexOf(".");
                        if (idx != -1)
                        {
                            N_TJZL = N_TJZL.substring(0, idx);
                        }
                        dy3czinfoAdapter.setTjzl(N_TJZL);
                        dy3czinfoAdapter.setYjzl(mEditYjzl.getText());
                        
                        // 长*宽*高，空值记为0
                        String tongguo = "";
                        if (mEditYjc.getText().length() == 0)
                            tongguo += "0*";
                        else
                        {
                            tongguo += mEditYjc.getText() + "*";
                        }

                        if (mEditYjk.getText().length() == 0)
                            tongguo += "0*";
                        else
                        {
                            tongguo += mEditYjk.getText() + "*";
                        }
                        
                        if (mEditYjg.getText().length() == 0)
                            tongguo += "0";
                        else
                        {
                            tongguo += mEditYjg.getText();
                        }
                        
                        dy3czinfoAdapter.setTj(tongguo);
                        // Both the fee and the amount collected are taken from F_ZZF, so
                        // mZfxxPubData must hold a fee result here. Case 1 sets it to null until
                        // the fee step runs again.
                        dy3czinfoAdapter.setZf(mZfxxPubData.GetValue("F_ZZF"));
                        
                        // The insured amount must be numeric text and is printed with two
                        // decimals, so "5" becomes "5.00". An empty field stays empty.
                        String bjje = mEditBjje.getText();
                        if (bjje.length() > 0)
                        {
                            Double dBaoJiaJe = Double.valueOf(bjje);
                            bjje = String.format("%.2f", dBaoJiaJe.doubleValue());
                        }
                        dy3czinfoAdapter.setBjje(bjje);
                        dy3czinfoAdapter.setSsje(mZfxxPubData.GetValue("F_ZZF"));
                        dy3czinfoAdapter.setNjxx(mEditNjxx.getText().toString()+"  "+mEditNjsl.getText().toString());
                        dy3czinfoAdapter.setBz(mBzmc);
                        dy3czinfoAdapter.setJgry(Constant.mPubProperty.getYyxt("V_YGXM"));
                        dy3czinfoAdapter.setJgjm(Constant.mPubProperty.getYyxt("V_JGJM"));
                        dy3czinfoAdapter.setDyrq(StaticFuncs.getDateTime("yyyy-MM-dd"));
                        dy3czinfoAdapter.setJjrdw(mEditJjrdw.getText().toString());
                        dy3czinfoAdapter.setSjrdw(mEditSjrdw.getText().toString());
                        
                        StaticFuncs.Print3cdyj(this, dy3czinfoAdapter);
                        clearAllView();
                    }                    
                }
                else
                {
                    clearAllView();
                }
                

                break;

            case 100:
                MessageDialog messageDialog=new MessageDialog(this);
                if (jjexxPub == null)
                {           
                    messageDialog.ShowErrDialog("格式错误");
                    return;
                }else if(!jjexxPub.GetValue("HV_YDM").equals("0000")){
                    messageDialog.ShowErrDialog(jjexxPub.GetValue("HV_ERR"));
                    return;
                }else{
                    // Exactly one row fills the sender fields directly. Any other count opens
                    // ShowRyXxDialog with "1", and its callback fills the same fields.
                    if (jjexxPub.GetCollectRow("COLL") == 1)
                    {
                        // In this result, COLL column 1 is the phone, 2 the name, 3 the address
                        // and 5 the postcode. The recipient result in case 200 uses columns 2, 3
                        // and 4, so the two layouts must not be swapped.
                        mImgJjrdh.setText(jjexxPub.GetValue("COLL",0,1));
                        mImgJjrxm.setText(jjexxPub.GetValue("COLL",0,2));
                        
                        mEditJjrdz.setText(jjexxPub.GetValue("COLL",0,3));
                        V_JJRDZ =jjexxPub.GetValue("COLL",0,3);
                        V_JJRYB=jjexxPub.GetValue("COLL",0,5);
                        // The fee step is requested only when a sender address is known.
                        if (V_JJRDZ.length() > 0)
                        {
                            handler.sendEmptyMessage(2);
                        }
                    }else{
                        ShowRyXxDialog showRyXxDialog = new ShowRyXxDialog(this,
                                jjexxPub, new ShowRyXxDialog.ShowRyXxDialogCallback() {
                                    @Override
                                    public void showEndDialog(String name,
                                                              String phone,
                                                              String address, String yzbm, String wrjtm) {
                                        mImgJjrdh.setText(phone);
                                        mImgJjrxm.setText(name);
                                        mEditJjrdz.setText(address);
                                        V_JJRDZ = address;
                                        V_JJRYB = yzbm;
                                        if (V_JJRDZ.length() > 0) {
                                            handler.sendEmptyMessage(2);
                                        }
                                    }
                                },"1");
                        showRyXxDialog.showDialog();
                    }
                    
                }
                break;

            case 101:
                // The field is cleared first, so an error, an empty result or a region mismatch
                // leaves it empty.
                mImgJdj.setText("");
                if(rest==null){
                    new MessageDialog(this).ShowErrDialog("格式错误");
                    return;
                }

                if(!rest.GetValue("HV_YDM").equals("0000")){
                    new MessageDialog(this).ShowErrDialog("没查到数据");
                    return;
                }

                // With more than one row the user picks an office. With one row, row 0 is taken
                // directly.
                if(rest.GetCollectRow("COLL")>1){
                    new SelectjdjDialog(this, new SelectjdjDialog.SelectJdjCallback() {
                        @Override
                        public void selectJdjDialog(Jdjxx jdjxx) {
                            DzyhlsNewActivity.this.jdjxx=jdjxx;
                            // The region rule: getQy() plus "00" must equal mLsYwcpdm from its
                            // fourth character on. For example, a tail of "1100" after the first
                            // three characters matches a Qy of "11". A mismatch clears jdjxx back
                            // to null and leaves mImgJdj empty.
                            if(!new String(jdjxx.getQy()+"00").equals(mLsYwcpdm.substring(3,mLsYwcpdm.length()))){
                                new MessageDialog(DzyhlsNewActivity.this).ShowErrDialog("寄达局区域不匹配，请重新选择");
                                DzyhlsNewActivity.this.jdjxx=null;
                                return;
                            }
                            mImgJdj.setText(jdjxx.getGm());
                        }
                    },rest).showDialog();
                }else{
                    jdjxx = Jdjxx.setJdjxx(rest, 0);
                    // Same region rule as in the picker callback, applied to the only row. On a
                    // mismatch jdjxx is set back to null, so no mismatched office is ever kept.
                    if(!new String(jdjxx.getQy()+"00").equals(mLsYwcpdm.substring(3,mLsYwcpdm.length()))){
                        new MessageDialog(DzyhlsNewActivity.this).ShowErrDialog("寄达局区域不匹配，请重新选择");
                        jdjxx=null;
                        return;
                    }
                    mImgJdj.setText(jdjxx.getGm());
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
            case 1:
                if (rest == null)
                {
                    MyLog.e("DzyhlsActivity", "淘宝订单数据 is null");
                    Constant.mMsgDialog.Show("格式错误");
                    clearYjxx();
                    return;
                }

                if (!rest.GetValue("HV_YDM").equals("0000"))
                {
                    // "确定" sits on the negative button and "取消" on the positive one. Confirming
                    // therefore arrives as BUTTON_NEGATIVE.
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("该邮件号未匹配到电子面单信息，是否手工输入")
                            .setNegativeButton(
                                    "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            selectLslxqh(true);
                                            // The typed mail number is saved before clearYjxx and
                                            // written back after it, so manual entry continues
                                            // with the same number.
                                            String memo = mImgYjhm.getText();
                                            clearYjxx();
                                            mEditDzyhmc.setFocusable(true);
                                            mImgYjhm.setText(memo);
                                        }
                                    })
                            .setPositiveButton(
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            clearYjxx();
                                        }
                                    }).show();
                    return;
                }
                // The previous fee result and its text are dropped before the new item is filled,
                // so a stale fee is never shown for it.
                mZfxxPubData = null;
                mEditZfxx.setText("");
                mImgSjrdh.setText(rest.GetValue("V_SJRSJ"));
                mImgSjrxm.setText(rest.GetValue("V_SJRXM"));
                V_SJRDZ=rest.GetValue("V_SJRDZ");
                mEditSjrdz.setText(rest.GetValue("V_SJRDZ"));
                String wlzl = rest.GetValue("N_YJZL");
                // Weight is cut to its integer part, so "2.5" shows as "2".
                int idx = wlzl.indexOf(".");
                if (idx != -1) {
                    wlzl = wlzl.substring(0, wlzl.indexOf("."));
                }
                mEditYjzl.setText(wlzl);
                
                // Sender fields come from this result only when bIsDzyhls is false. The fee step
                // is then requested whether or not the address is empty.
                if (!bIsDzyhls)
                {
                    mImgJjrdh.setText(rest.GetValue("V_JJRSJ"));
                    mImgJjrxm.setText(rest.GetValue("V_JJRXM"));
                    mEditJjrdz.setText(rest.GetValue("V_JJRDZ"));
                    V_JJRDZ=mEditJjrdz.getText().toString();
                    V_JJRYB=rest.GetValue("V_JJRYB");

                        handler.sendEmptyMessage(2);
                }

                break;
            case 2:
                mEditZfxx.setText("");
                // A non-empty err stops here, before mzppRest is set and before any recipient
                // lookup.
                if (err.length() > 0)
                {
                    new MessageDialog(this).ShowErrDialog(err);
                    return;
                }
                else
                {
                    // The text reads, for example, "总资费:12\n\n资费明细:\nA:10\nB:2\n", with one line
                    // per COLL row built from columns 1 and 2.
                    String zfxxstr = "总资费:" + mZfxxPubData.GetValue("F_ZZF")
                            + "\n\n" + "资费明细:\n";
                    for (int i = 0; i < mZfxxPubData.GetCollectRow("COLL"); i++)
                    {
                        zfxxstr += mZfxxPubData.GetValue("COLL", i, 1) + ":"
                                + mZfxxPubData.GetValue("COLL", i, 2) + "\n";
                    }
                    
                    mEditZfxx.setText(zfxxstr);
                    // This scrolls to the bottom so the fee text just filled in is visible.
                    mScrView.fullScroll(ScrollView.FOCUS_DOWN);
                }
                
                
                mzppRest = rest;
                // Only the first three characters of V_YWCPDM select the product family, so it
                // must have at least three characters.
                String modelsb = V_YWCPDM.substring(0,3);
                if (mImgYjhm.getText().length() == 0 )
                {
                    // The recipient lookup through message 200 runs only while no mail number has
                    // been entered. The 4CZ rule leaves out 408; the 3CZ rule adds it by a
                    // full-code match. DYZSZ can hold only one value, so at most one 200 is
                    // posted.
                    if( (modelsb.equals("300") || modelsb.equals("310") ||modelsb.equals("400"))
                            && Constant.mPubProperty.getSolid("DYZSZ_"+mLsYwcpdm).equals("4CZ") 
                            && Constant.mPubProperty.getSolid("YYDYSZ_"+mLsYwcpdm).equals("Kbmd"))
                    {
                        handler.sendEmptyMessage(200);
                    }
                    if( (modelsb.equals("300") || modelsb.equals("310") || modelsb.equals("400") || mLsYwcpdm.equals("408") )
                            && Constant.mPubProperty.getSolid("DYZSZ_"+mLsYwcpdm).equals("3CZ") 
                            && Constant.mPubProperty.getSolid("YYDYSZ_"+mLsYwcpdm).equals("Kbmd"))
                    {
                        handler.sendEmptyMessage(200);
                    }
                }
                break;
            case 200:
                MessageDialog sjrMessageDialog = new MessageDialog(this);
                if (sjexxPub == null)
                {
                    sjrMessageDialog.ShowErrDialog("格式错误");
                    return;
                }

                if (!sjexxPub.GetValue("HV_YDM").equals("0000"))
                {
                    sjrMessageDialog.ShowErrDialog(sjexxPub.GetValue("HV_ERR"));
                    return;
                }

                if (sjexxPub.GetCollectRow("COLL") == 1)
                {
                    // Recipient columns here are 2 for phone, 3 for name and 4 for address. The
                    // postcode is not read on this path.
                    mImgSjrdh.setText(sjexxPub.GetValue("COLL",0,2));
                    mImgSjrxm.setText(sjexxPub.GetValue("COLL",0,3));
                    mEditSjrdz.setText(sjexxPub.GetValue("COLL",0,4));
                    V_SJRDZ = sjexxPub.GetValue("COLL",0,4);
                }else{
                    new ShowRyXxDialog(this,
                            sjexxPub, new ShowRyXxDialog.ShowRyXxDialogCallback() {
                                @Override
                                public void showEndDialog(String name,
                                                          String phone,
                                                          String address, String yzbm, String wrjtm) {
                                    mImgSjrdh.setText(phone);
                                    mImgSjrxm.setText(name);
                                    mEditSjrdz.setText(address);
                                    V_SJRDZ = address;
                                }
                            },"2").showDialog();
                }
                break;
            case 3:
                if (restsend == null)
                {
                    Constant.mMsgDialog.Show("格式错误，请重试！");
                    MyLog.e("DzyhlsActivity", "提交数据错误，restsend is null");
                    return;
                }

                // On success the count and V_CXLSH are kept, because printing in case 50 reads
                // N_TJZL.
                if (restsend.GetValue("HV_YDM").equals("0000"))
                {
                    N_TJZL=restsend.GetValue("N_COUNT");
                    V_CXLSH=restsend.GetValue("V_CXLSH");
                    // YDZF hands payment to SmzfActivity under request code 111. The form is
                    // neither cleared nor finished here.
                    if(ffdm.equals("YDZF"))
                    {
                        Intent intent = new Intent(this, SmzfActivity.class);
                        intent.putExtra("V_CXLSH", restsend.GetValue("V_CXLSH"));
                        intent.putExtra("V_YJHM", mImgYjhm.getText());//邮件号码
                        intent.putExtra("V_YJID", restsend.GetValue("V_YJID"));//邮件ID
                        intent.putExtra("F_ZFJE", mZfxxPubData.GetValue("F_ZZF"));// 要支付的金额
                        startActivityForResult(intent, 111);
                    }
                    else
                    { if (bundle != null)
                        {
                            String isKBWD = bundle.getString("V_BZ");
                            if (isKBWD == null || !isKBWD.equals("KBWD"))
                            {
                                // This branch finishes the activity itself, so it returns before
                                // the print prompt below.
                                if(!this.getIntent().getExtras().getString("V_MODE").equals("KHDDXX"))
                                {
                                    // C_RWLX "1" updates only the N_RWID record. Any other value
                                    // also updates the N_CBID record first.
                                    if(this.getIntent().getExtras().getString("C_RWLX").equals("1"))
                                    {
                                        YjlsdbDb.UpdateYjlsStatus(this.getIntent().getExtras().getString("N_RWID"), "5", "1");
                                    }else
                                    {
                                        YjlsdbDb.UpdateYjlsStatus(this.getIntent().getExtras().getString("N_CBID"), "1", "2");
                                        YjlsdbDb.UpdateYjlsStatus(this.getIntent().getExtras().getString("N_RWID"), "5", "1");
                                    }
                                    // A negative result from submitPlxx leaves the activity open
                                    // without reporting success.
                                    if(submitPlxx() < 0)
                                    {
                                     return;
                                    }
                                    Constant.mMsgDialog.Show("提交成功");
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                    return;
                                }
                                if(this.getIntent().getExtras().getString("V_MODE").equals("KHDDXX"))
                                {
                                    Constant.mUipsysClient.sendData("610306", this.getIntent().getExtras().getString("V_DDH"));

                                    // Only the integer part of the fee is sent, so "15.80" becomes
                                    // "15".
                                    String zfje = mZfxxPubData.GetValue("F_ZZF");
                                    int idx1 = zfje.indexOf(".");
                                    if (idx1 != -1) {
                                        zfje = zfje.substring(0, zfje.indexOf("."));
                                    }

                                    // The payload is the order number, then "#|", then that
                                    // amount, for example "<V_DDH>#|15".
                                    String strJsonData =this.getIntent().getExtras().getString("V_DDH")+"#|"+zfje;
                                    Constant.mUipsysClient.sendData("610307", strJsonData);
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                }
                            }
                        }
                        // The print prompt is offered only for these product codes when DYZSZ is
                        // 4CZ or 3CZ, and only if YYDYSZ is not "None". Confirming posts 100, and
                        // every other path clears the form.
                        if ((mLsYwcpdm.equals("300")||mLsYwcpdm.equals("310")|| mLsYwcpdm.equals("308") || mLsYwcpdm.equals("408") || mLsYwcpdm.equals("400"))
                                && Constant.mPubProperty.getSolid("DYZSZ_"+mLsYwcpdm).equals("4CZ"))
                        {
                            if(!Constant.mPubProperty.getSolid("YYDYSZ_"+mLsYwcpdm).equals("None"))
                            {
                                new AlertDialog.Builder(this).setTitle("提示")
                                        .setMessage("提交成功,是否打印面单?")
                                        .setNegativeButton("确定",
                                                new DialogInterface.OnClickListener()
                                                {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog, int which)
                                                    {
                                                        handler.sendEmptyMessage(100);

                                                    }
                                                })
                                        .setPositiveButton("取消",
                                                new DialogInterface.OnClickListener()
                                                {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog, int which)
                                                    {
                                                        clearAllView();
                                                    }
                                                }).show();
                            }else{
                                clearAllView();
                            }
                        }
                        else if((mLsYwcpdm.equals("300") || mLsYwcpdm.equals("310") || mLsYwcpdm.equals("308") || mLsYwcpdm.equals("400") || mLsYwcpdm.equals("408"))
                                && Constant.mPubProperty.getSolid("DYZSZ_"+mLsYwcpdm).equals("3CZ"))
                        { 
                            if(!Constant.mPubProperty.getSolid("YYDYSZ_"+mLsYwcpdm).equals("None"))
                            {
                                new AlertDialog.Builder(this).setTitle("提示")
                                        .setMessage("提交成功,是否打印面单?")
                                        .setNegativeButton("确定",
                                                new DialogInterface.OnClickListener()
                                                {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog, int which)
                                                    {
                                                        handler.sendEmptyMessage(100);

                                                    }
                                                })
                                        .setPositiveButton("取消",
                                                new DialogInterface.OnClickListener()
                                                {

                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog, int which)
                                                    {
                                                        clearAllView();
                                                    }
                                                }).show();
                            }else{
                                clearAllView();
                            }
                        }
                        else
                        {
                            clearAllView();
                        }
                    }
                }
                else
                {
                    // On failure the form is left as entered, so the user can correct it and
                    // submit again.
                    new MessageDialog(this).ShowErrDialog(restsend.GetValue("HV_ERR"));
                    MyLog.e("DzyhlsActivity", "提交数据错误，restsend err = "
                            + restsend.GetValue("HV_ERR"));
                }

                break;
        }
    }

    
}
