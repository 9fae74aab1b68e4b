/*
 * Shows one visit registration passed in intent extras and lets the user delete or edit it. Delete
 * asks for confirmation, then sets Mod to 1 and sends the record with bz 3, in the same layout as
 * the registration screen's submit. That request carries the sequence id fetched by the Mod 0
 * round started in onCreate. Edit opens LfdjActivity for a result, with the values packed in a
 * bundle. A RESULT_OK coming back from it is passed on to this screen's caller, and then this
 * screen finishes.
 */
package com.welvotec.yzhd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

public class LfdjInfoActivity extends BaseActivity {
    @ViewInject(id = R.id.head_left_btn)
    Button mExit;
    @ViewInject(id = R.id.head_right_btn)
    Button mDel;
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    @ViewInject(id = R.id.tv_lfsj_lfdj_info)
    TextView tv_lfsj;
    @ViewInject(id = R.id.tv_lflb_lfdj_info)
    TextView tv_lflb;
    @ViewInject(id = R.id.tv_username_lfdj_info)
    TextView tv_username;
    @ViewInject(id = R.id.tv_content_lfdj_info)
    TextView tv_content;
    @ViewInject(id = R.id.btn_lfdj_edit)
    Button btn_submit;
    /**
     * These record values are read once from the extras in onCreate; delete sends them unchanged,
     * except that spaces are removed from date.
     */
    private String date;
    private String lflb;
    private String lflbxh;
    private String username;
    private String content;
    private String rowid;
    private Context context;

    private PubData rest = null;
    private int Mod = 0;
    private MessageDialog msg = null;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lfdj_info);
        context = this;
        msg = new MessageDialog(this);
        mTopTitle.setText("来访登记详情");
        mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LfdjInfoActivity.this.finish();
            }
        });
        mDel.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_del));
        mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the positive button sets Mod to 1 and opens the wait dialog; cancel just
                // dismisses, leaving Mod as it was.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Mod = 1;
                        showDialog("", "请稍等");
                    }
                };
                new AlertDialog.Builder(context)
                        .setTitle("警告")
                        .setMessage("是否删除该记录？")
                        .setPositiveButton("确定", listener)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        });

        // lflbxh is the type number that LfdjActivity turns back into a spinner position.
        lflbxh = getIntent().getExtras().getString("lflbxh");
        lflb = getIntent().getExtras().getString("lflb");
        date = getIntent().getExtras().getString("date");
        username = getIntent().getExtras().getString("username");
        content = getIntent().getExtras().getString("content");
        rowid = getIntent().getExtras().getString("rowid");

        tv_lflb.setText(lflb);
        tv_content.setText(content);
        tv_username.setText(username);
        tv_lfsj.setText(date);
        btn_submit.setOnClickListener(new myOnclicklistener(context, lflbxh, username, date, rowid, content));
        // Fetches the sequence id with Mod still 0, so a later delete can send it.
        showDialog("", "请稍等");
    }

    @Override
    protected void doTimeMethod() {
        if (Mod == 0)
            rest = Constant.mUipsysClient.sendData("610473", "COMMONID#|" + Constant.mPubProperty.getYyxt("V_SFDM") + "#|1");
            //获取id
        else {


            // Same field layout as the registration submit, with bz fixed to 3 and the type text
            // and number taken from the extras rather than from a spinner. Only spaces are removed
            // from date, so any other separators in the extra are sent as they are.
            rest = Constant.mUipsysClient.sendData("610514", rowid + "#|"
                    + lflb + "#|"
                    + lflbxh + "#|"
                    + username + "#|"
                    + content + "#|" +
                    date.replace(" ", "") + "#|" +
                    "3" + "#|" +
                    id + "#|" +
                    Constant.mPubProperty.getYyxt("V_SFDM") + "#|" +
                    Constant.mPubProperty.getYyxt("V_JGID") + "#|" +
                    Constant.mPubProperty.getYyxt("V_JGBH") + "#|" +
                    Constant.mPubProperty.getYyxt("V_JGMC") + "#|" +
                    Constant.mPubProperty.getYyxt("V_YGID") + "#|" +
                    Constant.mPubProperty.getYyxt("V_YGGH") + "#|" +
                    Constant.mPubProperty.getYyxt("V_YGXM") + "#|1");
        }
    }

    @Override
    protected void doReturnMethod() {
        // The error checks match the registration screen; on success, Mod 0 keeps the id and Mod 1
        // reports the deletion.
        if (rest == null) {
            msg.ShowErrDialog("格式错误");
        } else if (!rest.GetValue("HV_YDM").equals("0000")) {
            msg.ShowErrDialog(rest.GetValue("HV_ERR"));
        } else {
            switch (Mod) {
                case 0:
                    id = rest.GetValue("V_SEQ");
                    break;
                case 1:
                    new MessageDialog(context, this, true).ShowErrDialog("删除成功");
            }
        }
    }

    /**
     * The request code is not checked: any child result of RESULT_OK, such as a finished edit,
     * also closes this screen and reports RESULT_OK upward.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds a bundle under the keys LfdjActivity reads in setData and starts that screen with
     * hasBundle "true" so it opens in edit mode. The type text is not passed, because the spinner
     * text comes from the number.
     */
    private class myOnclicklistener implements View.OnClickListener {

        private Context context;
        private String lflbxh;
        private String username;
        private String date;
        private String content;
        private String rowid;

        public myOnclicklistener(Context context, String lflbxh, String username, String date, String rowid, String content) {
            this.context = context;
            this.lflbxh = lflbxh;
            this.username = username;
            this.date = date;
            this.content = content;
            this.rowid = rowid;
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("lflbxh", lflbxh);
            bundle.putString("date", date);
            bundle.putString("username", username);
            bundle.putString("content", content);
            bundle.putString("rowid", rowid);
            Intent intent = new Intent(context, LfdjActivity.class);
            intent.putExtra("hasBundle", "true");
            intent.putExtra("bundle", bundle);
            // Starting for a result lets onActivityResult see the outcome of the edit.
            startActivityForResult(intent, 0);
        }
    }
}
