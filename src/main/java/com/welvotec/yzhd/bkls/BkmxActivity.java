/*
 * Shows the details of one periodical whose code, name and count arrive as intent extras. onCreate
 * reads those extras and shows a progress dialog. doTimeMethod sends request "303201" with four
 * fields joined by "#|", and doReturnMethod turns the reply into labelled text. The field rest
 * carries the reply between these two hooks. Pressing back returns RESULT_CANCELED.
 */
package com.welvotec.yzhd.bkls;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

/**
 * 报刊明细查询
 *
 */
public class BkmxActivity extends BaseActivity {
    /**
     * Holds the intent extras read in onCreate; both hooks read keys from it, so it must be set
     * before they run.
     */
    Bundle bundle = null;
    @ViewInject(id = R.id.text_bkmx)
    TextView mTextBkmx;
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bkls_bkmx);
        this.addActivity(this);
        mTopTitle.setText("报刊明细");
        mTextBkmx.setText("");
        bundle = this.getIntent().getExtras();
        showDialog("","正在查询报刊明细,请稍等...");
    }

    /**
     * Reply from doTimeMethod; null makes doReturnMethod show the format-error dialog.
     */
    PubData rest = null;

    @Override
    protected void doTimeMethod() {
        // Field order is year setting, V_BKDH, N_BDCS, region setting, each separated by "#|".
        rest = Constant.mUipsysClient.sendData(
                "303201",
                Constant.mPubProperty.getBkls("C_DYNF") + "#|" + bundle.getString("V_BKDH")
                        + "#|" + bundle.getString("N_BDCS") + "#|" + Constant.mPubProperty.getBkls("V_XZQH"));
    }

    @Override
    protected void doReturnMethod() {
        // Cleared first so an error leaves no earlier detail text on screen.
        mTextBkmx.setText("");
        if (rest == null) {
            new MessageDialog(this).ShowErrDialog("格式错误");
        } else if (!rest.GetValue("HV_YDM").equals("0000")) {
            new MessageDialog(this).ShowErrDialog(rest.GetValue("HV_ERR"));
        } else {
            // The code shown drops the last two characters of V_BKDH, e.g. "ABC12" becomes "ABC";
            // a value shorter than two characters would throw.
            String bkxx = "年份：" + Constant.mPubProperty.getBkls("C_DYNF") + "年" +
                    "\n\n报刊代号： " + bundle.getString("V_BKDH").substring(0, bundle.getString("V_BKDH").length() - 2) +
                    "\n\n报刊名称：" + bundle.getString("V_BKMC") +
                    "\n\n年价：" + stringIsNull(rest.GetValue("F_NF")) + "元" +
                    "\n\n月价：" + stringIsNull(rest.GetValue("F_YJ")) + "元" +
                    "\n\n订阅价：" + stringIsNull(rest.GetValue("F_DYJ")) + "元" +
                    "\n\n零售价：" + stringIsNull(rest.GetValue("F_LSJ")) + "元" +
                    "\n\n刊期信息：" + rest.GetValue("V_KQXX") +
                    "\n\n报刊简介：" + rest.GetValue("V_BKJJ");
            mTextBkmx.setText(bkxx);
        }
    }

    /**
     * Formats a price to two decimals, e.g. "12.5" gives "12.50"; null or empty gives "0.00", and
     * non-numeric text throws NumberFormatException.
     */
    private String stringIsNull(String str) {
        if (str == null || str.length() == 0) {
            return "0.00";
        } else
            return String.format("%.2f", Double.valueOf(str));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED, this.getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
