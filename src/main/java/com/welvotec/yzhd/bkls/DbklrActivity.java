/*
 * Collects a card number and password in a custom dialog and looks up the card's amounts. onCreate
 * builds and shows the dialog. Its confirm button keeps it open and checks the number; when the
 * number is present, it sets showFlag to 1 and starts a progress dialog. doTimeMethod then sends
 * request "303000", and doReturnMethod fills the total, used and available amounts before closing
 * the input dialog. The confirm button on the main screen returns the available amount, the card
 * number and the password in the result intent; back returns RESULT_CANCELED.
 */
package com.welvotec.yzhd.bkls;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * 订报卡录入
 *
 */
public class DbklrActivity extends BaseActivity {
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bkls_drklr);
        this.addActivity(this);
        mTopTitle.setText("订报卡录入");
        initDbklr();
    }

    @Override
    protected boolean callbackScan(String arg0) {
        return true;
    }

    @ViewInject(id = R.id.textview_bkls_ddlu_dbklr_dbkh)
    TextView mTextDbkh;
    @ViewInject(id = R.id.textview_bkls_ddlu_dbklr_zje)
    TextView mTextZje;
    @ViewInject(id = R.id.textview_bkls_ddlu_dbklr_yyje)
    TextView mTextYyje;
    @ViewInject(id = R.id.textview_bkls_ddlu_dbklr_kyje)
    TextView mTextKyje;
    @ViewInject(id = R.id.button_bkls_ddlu_dbklr, click = "btnQuerenClick")
    Button mBtnQueren;

    /**
     * Reads whatever the views hold at click time, so before a successful lookup the amount and
     * card number are the layout's own text. The password is the last value typed into the dialog,
     * whether or not its lookup succeeded.
     */
    public void btnQuerenClick(View v) {
        Bundle bunlde = new Bundle();
        bunlde.putString("F_KYJE", mTextKyje.getText().toString());
        bunlde.putString("V_DBKH", mTextDbkh.getText().toString());
        bunlde.putString("V_DBKMM", dbkmmString);

        this.getIntent().putExtras(bunlde);
        this.setResult(RESULT_OK, this.getIntent());
        this.finish();
    }

    private Dialog dialog;
    /**
     * Gate for both hooks: they act only after the dialog's confirm has set it to 1, and nothing
     * resets it.
     */
    private int showFlag = 0;
    /**
     * Set on every confirm click; it starts out empty.
     */
    private String dbkmmString = "";
    private EditText imageedit_bkls_ddlu_dbklr_mmdialog_kh = null;
    private EditText edit_bkls_ddlu_dbklr_mmdialog_mm = null;

    private void initDbklr() {
        //定义EditText
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_dialog_dbkmm, null);
        imageedit_bkls_ddlu_dbklr_mmdialog_kh = (EditText) dialogView.findViewById(R.id.edit_bkls_ddlu_dbklr_mmdialog_kh);
        edit_bkls_ddlu_dbklr_mmdialog_mm = (EditText) dialogView.findViewById(R.id.edit_bkls_ddlu_dbklr_mmdialog_mm);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        dialog = builder
                .setContentView(dialogView)
                .setTitle("订报卡信息")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marking the dialog as not showing stops the click from closing it, so
                        // the user can correct the input or wait for the reply.
                        setDialogDismiss(false);
                        String khStr =
                                imageedit_bkls_ddlu_dbklr_mmdialog_kh.getEditableText().toString();
                        dbkmmString =
                                edit_bkls_ddlu_dbklr_mmdialog_mm.getText().toString();

                        // Only the card number is checked; an empty password is still sent.
                        if (!StaticFuncs.isStrNotEmpty(khStr)) {
                            Constant.mMsgDialog.Show("请输入订报卡号");
                        } else {
                            showFlag = 1;
                            showDialog("","正在查询订报卡信息...");
                        }
                    }
                })
                .create();
        // Back on the dialog closes it and ends the activity as cancelled. Returning false lets
        // the key event continue to the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    setDialogDismiss(true);
                    dialog.dismiss();
                    DbklrActivity.this.setResult(RESULT_CANCELED, DbklrActivity.this.getIntent());
                    DbklrActivity.this.finish();
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Reads the mShowing field from the immediate superclass of the dialog's runtime class. If it
     * is missing or inaccessible, the exception is only printed and the dialog closes on click as
     * usual.
     */
    private void setDialogDismiss(boolean flag) {
        Field field;
        try {
            field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 设置mShowing变量，控制点击按钮后对话框是否关闭
            field.set(dialog, flag);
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

    private PubData rest = null;

    @Override
    protected void doTimeMethod() {
        if (showFlag == 1) {
            // Sends seven fields joined by "#|": card number, password, region, year and
            // organisation settings, then the current date as yyyyMMdd and time as HHmmss.
            rest = Constant.mUipsysClient.sendData(
                    "303000",
                    imageedit_bkls_ddlu_dbklr_mmdialog_kh.getText() + "#|" + edit_bkls_ddlu_dbklr_mmdialog_mm.getText().toString() + "#|"
                            + Constant.mPubProperty.getBkls("V_XZQH") + "#|" + Constant.mPubProperty.getBkls("C_DYNF")
                            + "#|" + Constant.mPubProperty.getBkls("V_JGBH") + "#|" + StaticFuncs.getDateTime("yyyyMMdd")
                            + "#|" + StaticFuncs.getDateTime("HHmmss"));
        }
    }

    @Override
    protected void doReturnMethod() {
        if (showFlag == 1) {
            if (rest == null) {
                Constant.mMsgDialog.Show("格式错误");
            } else if (!rest.GetValue("HV_YDM").equals("0000")) {
                Constant.mMsgDialog.Show(rest.GetValue("HV_ERR"));
            } else {
                // Uses the edit field's current text rather than the khStr value captured at the
                // click.
                mTextDbkh.setText(imageedit_bkls_ddlu_dbklr_mmdialog_kh.getText());

                // Each amount is rounded half-up to two places, e.g. "12.345" becomes "12.35" and
                // "5" becomes "5.00".
                BigDecimal zje = new BigDecimal(rest.GetValue("F_ZJE"));
                mTextZje.setText(zje.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                BigDecimal yyje = new BigDecimal(rest.GetValue("F_YYJE"));
                mTextYyje.setText(yyje.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                BigDecimal kyje = new BigDecimal(rest.GetValue("F_KYJE"));
                mTextKyje.setText(kyje.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                // The flag is restored before dismiss so the dialog actually closes. On error it
                // stays open for another try.
                setDialogDismiss(true);
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED, getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
