package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;
import java.util.List;

public class DzyhlsNewActivity extends BaseActivity {

    @ViewInject(id = R.id.edit_yjhm)
    RightEditView mImgYjhm;

    @ViewInject(id = R.id.edit_xcls_yjzl)
    RightEditView mEditYjzl;

    @ViewInject(id = R.id.edit_xcls_yjjs)
    RightEditView mEditYjjs;

    @ViewInject(id = R.id.edit_xcls_zfxx)
    EditText mEditZfxx;

    private boolean bIsDzyhls;

    private Bundle bundle;

    private List<LsYwcpbDb> produceList;

    private String[] mYwcpmc;
    private String[] mYwcpdm;

    /**
     * 资费数据缓存
     */
    private PubData mZfxxPubData;

    private int showFlag;

    /**
     * 13位、11开头且以 20 21 24 30 结尾的号码，查询线上邮件信息
     */
    private void isXsyj() {
        // Only 13-character numbers are checked; any other length leaves showFlag unchanged and
        // shows no dialog.
        if (mImgYjhm.getText().length() != 13) { // 非13位号码
            return;
        }
        String xsXh = mImgYjhm.getText();
        xsXh = xsXh.substring(0, 2);
        String yjdm = mImgYjhm.getText().substring(
                mImgYjhm.getText().length() - 2, mImgYjhm.getText().length());
        // Both the prefix and the suffix must match, e.g. "1100000000020" starts with "11" and
        // ends with "20".
        if (xsXh.equals("11")
                && (yjdm.equals("20") || yjdm.equals("21") || yjdm
                        .equals("24") || yjdm.equals("30"))) {
            // showFlag is set to 1 before the dialog opens; non-matching numbers keep the previous
            // value.
            showFlag = 1;
            showDialog("", "正在查询线上邮件信息，请稍等...");
        }
    }

    private void getLsYwcpxx() {
        // With a null list, both arrays keep their previous contents; otherwise entry i of the
        // name and code arrays comes from the same product.
        if (produceList != null) {
            mYwcpmc = new String[produceList.size()];
            mYwcpdm = new String[produceList.size()];
            for (int i = 0; i < produceList.size(); i++) {
                mYwcpmc[i] = produceList.get(i).getYwcpmc();
                mYwcpdm[i] = produceList.get(i).getYwcpdm();
                System.out.println("产品名称：" + produceList.get(i).getYwcpmc()
                        + "------产品代码：" + produceList.get(i).getYwcpdm());
            }
        }
    }

    private void exitDialog() {
        String tips = "是否退出揽收操作?";
        if (getIntent().getExtras() != null) {
            String V_BZ = bundle.getString("V_BZ");
            if (V_BZ != null && V_BZ.equals("KBWD"))
                tips = "是否退出收寄操作?";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                DzyhlsNewActivity.this);
        builder.setTitle("提示").setMessage(tips)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(RESULT_CANCELED, getIntent());
                        finish();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public void btnDzlsClick(View v) {
        exitDialog();
    }

    public void btnLslxqhClick(View v) {
        if (bIsDzyhls == true)
            bIsDzyhls = false;
        else
            bIsDzyhls = true;

        // The flag is flipped first, so the switch is applied with the new mode.
        selectLslxqh(bIsDzyhls);
    }

    /**
     * 扫描
     */
    public void btnSmClick(View v) {
        getSoftScan();
    }

    public void btnZfjsClick(View view) {
        getZfxx();

    }

    public void btnYjzlClick(View view) {
        SetYouJianZlDialog dialog = new SetYouJianZlDialog(this,
                new SetYouJianZlDialog.SetYouJianZlDialogCallback() {

                    @Override
                    public void setYjzlValue(String value) {
                        mEditYjzl.setText(value);
                        // A new weight clears the cached fee data and the shown fee, so a fee
                        // computed for the old weight is not kept.
                        mZfxxPubData = null;
                        mEditZfxx.setText("");
                    }
                });

        if (!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString())) {
            dialog.setValue(0);
        } else {
            // The text must parse as an integer, or Integer.valueOf throws NumberFormatException.
            dialog.setValue(Integer.valueOf(mEditYjzl.getText().toString()));
        }

        dialog.showDialog();
    }

    public void btnYjjsClick(View view) {
        SetYouJianZlDialog dialog = new SetYouJianZlDialog(this,
                new SetYouJianZlDialog.SetYouJianZlDialogCallback() {

                    @Override
                    public void setYjzlValue(String value) {
                        // Unlike the weight, changing the piece count keeps the cached fee.
                        mEditYjjs.setText(value);
                    }
                });

        if (!StaticFuncs.isStrNotEmpty(mEditYjjs.getText().toString())) {
            // An empty piece count starts the picker at 1, while an empty weight starts at 0.
            dialog.setValue(1);
        } else {
            dialog.setValue(Integer.valueOf(mEditYjjs.getText().toString()));
        }

        dialog.showDialog();
    }

}
