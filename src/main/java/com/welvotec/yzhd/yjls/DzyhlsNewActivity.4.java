package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.IDCardUtil;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.Jdjxx;
import com.welvotec.yzsgwd.R;

public class DzyhlsNewActivity extends BaseActivity   {

    @ViewInject(id = R.id.edit_xcls_njsl)
    EditText mEditNjsl ;
    @ViewInject(id = R.id.edit_xcls_njxx)
    EditText mEditNjxx ;
    @ViewInject(id = R.id.edit_xcls_yjjs)
    RightEditView mEditYjjs ;
    @ViewInject(id = R.id.edit_xcls_yjzl)
    RightEditView mEditYjzl ;

    @ViewInject(id = R.id.edit_xcls_dzyhmc)
    EditText mEditDzyhmc ;
    @ViewInject(id = R.id.edit_xcls_zjhm)
    RightEditView mEditZjhm ;
    @ViewInject(id = R.id.edit_xcls_sjrdz)
    EditText mEditSjrdz ;
    @ViewInject(id = R.id.edit_yjhm)
    RightEditView mImgYjhm;
    @ViewInject(id = R.id.img_xcls_jjrxm)
    RightEditView mImgJjrxm;
    @ViewInject(id = R.id.img_xcls_jjrdh)
    RightEditView mImgJjrdh;
    @ViewInject(id = R.id.img_xcls_sjrxm)
    RightEditView mImgSjrxm;
    @ViewInject(id = R.id.img_xcls_sjrdh)
    RightEditView mImgSjrdh;

    private String V_JJRDZ;
    private String V_JJRYB;    //寄件人邮编
    private String V_DZYHID;// 大宗用户ID
    private String mLsYwcpdm; //业务产品代码
    private int showFlag; // 对话框任务标志，3--提交数据
    private PubData mZfxxPubData;       // 资费信息
    private boolean bIsDzyhls; //是否大宗用户寄件
    private String ffdm; //付费方式
    private String mStrFfdm; //付费方式
    private String V_ZJLX; // 证件类型
    private String mBzdm;
    private Jdjxx jdjxx;  //寄达局信息

    /**
     * Checks the form in a fixed order; the first failure shows a message, usually focuses the
     * field and returns. If every check passes, a payment-method dialog opens, and its callback
     * sets showFlag to 3 and shows the progress dialog.
     */
    public void btnTjClick(View view){
        MessageDialog tmsg = new MessageDialog(this);
        // mLsYwcpdm must have at least 3 characters; its first three pick the product group that
        // every later check branches on.
        String prd = mLsYwcpdm.substring(0, 3);

        // 这些产品录入邮件件数，其余产品扫描邮件号码
        if (prd.equals("100") || prd.equals("110") || prd.equals("118") || prd.equals("102") )  {
            // Product 102 is in the piece-count group but skips the piece-count checks.
            if(!prd.equals("102")){
                if (!StaticFuncs.isStrNotEmpty(mEditYjjs.getText())) {
                    tmsg.ShowErrDialog("请输入邮件件数");
                    mEditYjjs.setFocus();
                    return;
                }
                // The limit is 100000 inclusive. Non-numeric text throws NumberFormatException
                // here instead of showing a message.
                if(Integer.valueOf(mEditYjjs.getText())>100000){
                    tmsg.ShowErrDialog("邮件件数输入不正确");
                    mEditYjjs.setFocus();
                    return;
                }
            }
        } else {
            if(!StaticFuncs.isStrNotEmpty(mImgYjhm.getText())){
                tmsg.ShowErrDialog("请扫描邮件号码");
                mImgYjhm.setFocus();
                return;
            }
            // Mail numbers must be exactly 13 characters, which also makes the substring(0, 2)
            // below in range.
            if(mImgYjhm.getText().length()!=13){
                tmsg.ShowErrDialog("邮件号码输入不正确");
                mImgYjhm.setFocus();
                return;
            }

            //校验邮件号码前两位是否为70或71
            if(prd.equals("106") || prd.equals("108")){
                String email_front = mImgYjhm.getText().substring(0, 2);
                if(!email_front.equals("70") && !email_front.equals("71")){
                    tmsg.ShowErrDialog("邮件号码第1位到第2位不在区间70与71之间");
                    mImgYjhm.setFocus();
                    return;
                }
            }

            // A 3-character product code needs recipient address text. A longer code needs jdjxx
            // to be chosen instead.
            if(mLsYwcpdm.length()==3){
                if(!mLsYwcpdm.equals("102")){
                    if(!StaticFuncs.isStrNotEmpty(mEditSjrdz.getText().toString())){
                        tmsg.ShowErrDialog("请输入邮政编码或联系地址");
                        mEditSjrdz.requestFocus();
                        return;
                    }
                }
            }
            else if(jdjxx ==null){
                tmsg.ShowErrDialog("请输入寄达局信息");
                return;
            }

            //400产品收件人电话不为空时校验电话号码
            if(prd.equals("400") && mImgSjrdh.getText().length()>0){
                // 11 characters with no hyphen are checked as a mobile number; anything else is
                // checked as a landline.
                if(mImgSjrdh.getText().length()==11 && mImgSjrdh.getText().indexOf("-")==-1){
                    if(!StaticFuncs.isPhoneNumberValid(mImgSjrdh.getText())) {
                        tmsg.ShowErrDialog("收件人电话号码输入不正确");
                        mImgSjrdh.setFocus();
                        return;
                    }
                }else {
                    if (!StaticFuncs.isDhNumberValid(mImgSjrdh.getText())) {
                        tmsg.ShowErrDialog("收件人电话号码输入不正确");
                        mImgSjrdh.setFocus();
                        return;
                    }
                }
            }
        }

        if (!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString())) {
            tmsg.ShowErrDialog("请输入邮件重量");
            mEditYjzl.requestFocus();
            return;
        }

        // Only digits are accepted, so a weight with a decimal point is rejected.
        if (!StaticFuncs.isDigitOnly(mEditYjzl.getText().toString())) {
            tmsg.ShowErrDialog("邮件重量输入不正确");
            mEditYjzl.requestFocus();
            return;
        }

        // Bulk-user mailings only need V_DZYHID. All sender, ID-number and contents checks below
        // are skipped.
        if (bIsDzyhls) {
            if (!StaticFuncs.isStrNotEmpty(V_DZYHID)) {
                tmsg.ShowErrDialog("请选择大宗用户信息");
                mEditDzyhmc.requestFocus();
                return;
            }
        } else {
            // 以下产品不校验寄件人姓名和电话
            if (prd.equals("208") || prd.equals("218") || prd.equals("100") || prd.equals("110") || prd.equals("118") || prd.equals("106") || prd.equals("108") || prd.equals("408")) {

            }else if (prd.equals("200")) {
                if (!StaticFuncs.isStrNotEmpty(mImgJjrxm.getText())) {
                    tmsg.ShowErrDialog("请输入寄件人姓名");
                    mImgJjrxm.setFocus();
                    return;
                }
            }else if(prd.equals("400")){
                // For 400, the sender name is required only when the sender address contains 福建省.
                // V_JJRDZ must not be null here.
                if(V_JJRDZ.contains("福建省")){
                    if(!StaticFuncs.isStrNotEmpty(mImgJjrxm.getText())) {
                        tmsg.ShowErrDialog("请输入寄件人姓名");
                        mImgJjrxm.setFocus();
                        return;
                    }
                }
            } else if(!mLsYwcpdm.equals("102")){
                // For the remaining products both phone and name are required, even though the
                // message says either.
                if (!StaticFuncs.isStrNotEmpty(mImgJjrdh.getText()) || !StaticFuncs.isStrNotEmpty(mImgJjrxm.getText().trim())) {
                    tmsg.ShowErrDialog("请输入寄件人姓名或寄件人电话");
                    mImgJjrdh.setFocus();
                    return;
                }
            } else if (TextUtils.isEmpty(mImgJjrdh.getText()) && TextUtils.isEmpty(mImgJjrxm.getText().trim()))  {
                tmsg.ShowErrDialog("请输入寄件人姓名或寄件人电话");
                mImgJjrdh.setFocus();
                return;
            }

            if (mImgJjrdh.getText().length() > 0) {
                // Unlike the recipient check, an 11-character number is checked as a mobile even
                // if it contains a hyphen.
                if (mImgJjrdh.getText().length() == 11) {
                    if (!StaticFuncs.isPhoneNumberValid(mImgJjrdh.getText())) {
                        tmsg.ShowErrDialog("寄件人电话号码输入不正确");
                        mImgJjrdh.setFocus();
                        return;
                    }
                } else {
                    if (!StaticFuncs.isDhNumberValid(mImgJjrdh.getText())) {
                        tmsg.ShowErrDialog("寄件人电话号码输入不正确");
                        mImgJjrdh.setFocus();
                        return;
                    }
                }
            }

            // 除以下产品外寄件人必须录入地址信息
            if(!prd.equals("100")  && !prd.equals("408") && !prd.equals("110") && !prd.equals("118") && !prd.equals("106")
                    && !prd.equals("108") && !prd.equals("208") && !prd.equals("218")){
                // Both the address and the postcode must be present. Neither field may be null.
                if((V_JJRDZ.length()==0 || V_JJRYB.length()==0)){
                    tmsg.ShowErrDialog("寄件人地址信息不能为空");
                    return;
                }
            }

            if (prd.equals("110") || prd.equals("118") || prd.equals("100") || prd.equals("208") || prd.equals("218") || prd.equals("106") || prd.equals("108")
                    || prd.equals("408") || prd.equals("102") || prd.equals("200")) {
                // 这些产品仅在特定省份代码下必须录入证件号码
                if ((Constant.mPubProperty.getSystem("SFDM").equals("35") && prd.equals("110") || prd.equals("118"))
                        && mEditZjhm.getText().toString().length() == 0) {
                    tmsg.ShowErrDialog("证件号码不能为空");
                    mEditZjhm.requestFocus();
                    return;
                }
            } else if(prd.equals("400") && mBzdm.equals("W")){
                if (Constant.mPubProperty.getSystem("SFDM").equals("35") && mEditZjhm.getText().toString().length() == 0) {
                    tmsg.ShowErrDialog("证件号码不能为空");
                    mEditZjhm.requestFocus();
                    return;
                }
            }
            else {
                // Every product not listed above always needs an ID number.
                if(mEditZjhm.getText().toString().length()==0){
                    tmsg.ShowErrDialog("证件号码不能为空");
                    mEditZjhm.requestFocus();
                    return;
                }
            }

            // 以下产品不用录入内件信息
            if (prd.equals("100") || prd.equals("110") || prd.equals("118") || prd.equals("106") || prd.equals("108")
                    || prd.equals("200") || prd.equals("208") || prd.equals("210") || prd.equals("102") || prd.equals("218") || prd.equals("408")) {
            } else {

                if (prd.equals("400")){
                    if(mBzdm.equals("P")){
                        if (mEditNjsl.getText().toString().length() == 0 || mEditNjxx.getText().toString().length() == 0) {
                            tmsg.ShowErrDialog("请输入内件信息");
                            return;
                        }
                        // Integer.decode treats a leading 0 as octal and 0x as hex, so "010" gives
                        // 8. Non-numeric text throws instead of showing a message.
                        if(Integer.decode(mEditNjsl.getText().toString())==0){
                            tmsg.ShowErrDialog("内件数量不能为0");
                            return;
                        }
                    }
                } else{
                    if (mEditNjsl.getText().toString().length() == 0 || mEditNjxx.getText().toString().length() == 0) {
                        tmsg.ShowErrDialog("请输入内件信息");
                        return;
                    }
                    if(Integer.decode(mEditNjsl.getText().toString())==0){
                        tmsg.ShowErrDialog("内件数量不能为0");
                        return;
                    }
                }

            }

            // IDCardValidate returns "YES" on success; any other result is shown as the error
            // message.
            if (mEditZjhm.getText().toString().length() > 0 && (V_ZJLX.equals("居民身份证") || V_ZJLX.equals("临时居民身份证"))) {
                String validate_result = IDCardUtil.IDCardValidate(mEditZjhm.getText().toString());
                if (!validate_result.equals("YES")) {
                    tmsg.ShowErrDialog(validate_result);
                    mEditZjhm.requestFocus();
                    return;
                }
            }

            //港澳台居住证的校验
            if(V_ZJLX.equals("香港居民居住证") || V_ZJLX.equals("澳门居民居住证") || V_ZJLX.equals("台湾居民居住证")){
                if(mEditZjhm.getText().toString().length()==0){
                    tmsg.ShowErrDialog("证件号码不能为空");
                    mEditZjhm.requestFocus();
                    return;
                }
                // The length check must come first, because substring(0, 2) below needs at least 2
                // characters.
                if(mEditZjhm.getText().toString().length()<2){
                    tmsg.ShowErrDialog("证件号码长度输入不正确");
                    mEditZjhm.requestFocus();
                    return;
                }
                if(V_ZJLX.equals("香港居民居住证")){
                    if(!mEditZjhm.getText().toString().substring(0,2).equals("81")){
                        tmsg.ShowErrDialog("香港居民居住证号码必须81打头");
                        mEditZjhm.requestFocus();
                        return;
                    }
                }else if(V_ZJLX.equals("澳门居民居住证")){
                    if(!mEditZjhm.getText().toString().substring(0,2).equals("82")){
                        tmsg.ShowErrDialog("澳门居民居住证号码必须82打头");
                        mEditZjhm.requestFocus();
                        return;
                    }
                }else if(!mEditZjhm.getText().toString().substring(0,2).equals("83")){
                    tmsg.ShowErrDialog("台湾居民居住证号码必须83打头");
                    mEditZjhm.requestFocus();
                    return;
                }
            }
        }
        // The tariff must have been queried, and its HV_YDM must be "0000", before recipient
        // checks and submission.
        if (mZfxxPubData != null && mZfxxPubData.GetValue("HV_YDM").equals("0000")) {
            // 以下产品不用录入收件人信息
            if (prd.equals("100") || prd.equals("110")  || prd.equals("118") || prd.equals("102")) {
            } else if (prd.equals("200") || prd.equals("208") || prd.equals("210") || prd.equals("218")) {
                //录入收件人姓名或电话
                if (!StaticFuncs.isStrNotEmpty(mImgSjrxm.getText().trim()) && !StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {
                    tmsg.ShowErrDialog("请输入收件人姓名");
                    mImgSjrxm.setFocus();
                    return;
                }
                if (prd.equals("400") && !StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {
                    tmsg.ShowErrDialog("请输入收件人电话");
                    mImgSjrxm.setFocus();
                    return;
                }

                //收件人姓名或电话缺失时询问用户是否拒绝提供
                if (StaticFuncs.isStrNotEmpty(mImgSjrxm.getText().trim()) && StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {

                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("收寄时需要采集收件人姓名或电话，是否用户拒绝提供?")
                            .setNegativeButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    //选择付费方式
                                    SelectFfdmDialog selectFfdmDialog = new SelectFfdmDialog(DzyhlsNewActivity.this, new SelectFfdmDialog.SelectFfdmCallback() {
                                        @Override
                                        public void selectEndDialog(String ffdm, String ffdm_name) {
                                            // The payment code is stored as returned here, without
                                            // the YDZF to XJ mapping applied in the main path.
                                            mStrFfdm =ffdm;
                                            showFlag = 3;
                                            showDialog("", "正在提交数据");
                                        }
                                    }, mLsYwcpdm);
                                    selectFfdmDialog.showDialog();
                                }
                            }).setPositiveButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            mImgSjrdh.setFocus();
                        }
                    }).show();
                    return;
                }
            } else {
                if (!StaticFuncs.isStrNotEmpty(mImgSjrxm.getText().trim())) {
                    tmsg.ShowErrDialog("请输入收件人姓名");
                    mImgSjrxm.setFocus();
                    return;
                }

                // For 106 and 108 the recipient name is enough. For 400 a recipient phone is also
                // required.
                if(prd.equals("106") || prd.equals("108")){

                }else if(prd.equals("400")){
                    if (!StaticFuncs.isStrNotEmpty(mImgSjrdh.getText())) {
                        tmsg.ShowErrDialog("请输入收件人电话");
                        mImgSjrdh.setFocus();
                        return;
                    }
                }
            }

            new SelectFfdmDialog(DzyhlsNewActivity.this, new SelectFfdmDialog.SelectFfdmCallback() {
                @Override
                public void selectEndDialog(String ffdm_code, String ffdm_name) {
                    ffdm = ffdm_code;
                    mStrFfdm = ffdm;
                    // ffdm keeps the code the user selected, but the code submitted through
                    // mStrFfdm becomes "XJ" when YDZF is chosen.
                    if (ffdm.equals("YDZF")) {
                        mStrFfdm = "XJ";
                    }
                    showFlag = 3;
                    showDialog("","正在提交数据");
                }
            },mLsYwcpdm).showDialog();
        } else {
            tmsg.ShowErrDialog("请查询资费信息");
        }
    }
}
