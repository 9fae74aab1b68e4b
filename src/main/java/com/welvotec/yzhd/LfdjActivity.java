/*
 * Form for creating or editing a visit registration: a type from six categories, a time, a name
 * and a summary. Server calls go through the base hooks doTimeMethod, which sends a request into
 * rest, and doReturnMethod, which reads the reply; Mod picks the request in both. While Mod is 0,
 * a sequence id is requested. Submit sets Mod to 1 and sends the record together with that id and
 * the operator's details. When started with hasBundle set to "true", the fields are filled from
 * the passed bundle and the record is sent as an edit.
 */
package com.welvotec.yzhd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.datepicker.CustomDatePicker;
import com.welvotec.datepicker.DateFormatUtils;
import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LfdjActivity extends BaseActivity {
    @ViewInject(id = R.id.head_left_btn)
    Button mExit;
    @ViewInject(id = R.id.head_right_btn)
    Button query;
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    @ViewInject(id = R.id.sp_lflb_lfdj)
    Spinner sp_lflb;
    @ViewInject(id = R.id.rl_lfsj_lfdj)
    RelativeLayout rl_lfsj;
    @ViewInject(id = R.id.tv_lfsj_lfdj)
    TextView tv_lfsj;
    @ViewInject(id = R.id.et_username_lfdj)
    EditText et_username;
    @ViewInject(id = R.id.et_content_lfdj)
    EditText et_content;
    @ViewInject(id = R.id.btn_submit_lfdj)
    Button btn_submit;
    private Bundle bundle;
    private List<EditText> list_et;
    /**
     * Formats the initial and reset time text in the same yyyy-MM-dd HH:mm shape the date picker
     * uses; doTimeMethod depends on this shape when it strips separators.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * 时间选择控件
     */
    private CustomDatePicker mTimerPicker;

    private PubData rest = null;
    private MessageDialog msg = null;
    private String id;
    private Context context;
    /**
     * The server receives both the entry text and its 1-based position, and setData maps a stored
     * number back by subtracting one, so the order of these entries must not change.
     */
    private String[] array_lflb = {"来电", "来信", "来访", "走访", "表扬", "批评"};

    /**
     * Used after a new registration succeeds: message 0 opens the wait dialog again so that the
     * next round runs with Mod back at 0.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showDialog("", "请稍等...");
                    break;
            }

        }
    };
    /**
     * isEdit is set only when the screen was opened with a bundle, and it decides which success
     * path doReturnMethod takes.
     */
    private boolean isEdit = false;
    /**
     * rowid stays empty for a new record and comes from the bundle when editing; bz is "1" for a
     * new record and becomes "2" once setData runs, and both are sent in the submit request.
     */
    private String rowid = "";
    private String bz = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lfdj);
        context = this;
        msg = new MessageDialog(this);
        list_et = new ArrayList<EditText>();
        list_et.add(et_content);
        list_et.add(et_username);
        mTopTitle.setText("来访登记");
        mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LfdjActivity.this.finish();
            }
        });
        query.setBackground(getResources().getDrawable(R.drawable.icon_query));
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LfdjListActivity.class);
                startActivity(intent);
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, array_lflb);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_lflb.setAdapter(adapter);
        // Position 2 makes the third entry of array_lflb the default type.
        sp_lflb.setSelection(2);
        initDatePicker();
        Calendar calendar = Calendar.getInstance();
        tv_lfsj.setText(sdf.format(calendar.getTime()));

        rl_lfsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimerPicker.show(tv_lfsj.getText().toString());
            }
        });
        // Starts a round with Mod still 0, which requests the sequence id before any submit.
        showDialog("", "请稍等...");
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: name, then summary, then the separator. Each failure
                // shows a message and returns before Mod is set, so no request is made.
                if (et_username.getText().toString().length() == 0) {
                    MessageDialog message = new MessageDialog(context);
                    message.ShowErrDialog("请填写姓名");
                    return;
                }
                if (et_content.getText().toString().length() == 0) {
                    msg.ShowErrDialog("请填写内容摘要");
                    return;
                }
                // The request packs all fields into one string split by "#|", so a value
                // containing that separator would shift every later field.
                if (et_username.getText().toString().contains("#|")
                        || et_content.getText().toString().contains("#|")) {
                    msg.ShowErrDialog("姓名和内容摘要不能包含“#|”");
                    return;
                }
                Mod = 1;
                showDialog("", "请稍等...");
            }
        });
        // Edit mode is used only when the extra hasBundle is exactly "true"; LfdjInfoActivity sets
        // it together with the bundle.
        if (getIntent().getExtras().getString("hasBundle").equals("true")) {
            bundle = getIntent().getExtras().getBundle("bundle");
            query.setVisibility(View.GONE);
            setData();
            isEdit = true;
        }
    }

    private void setData() {
        // lflbxh is the 1-based type number; for example, "3" selects spinner position 2.
        sp_lflb.setSelection(Integer.parseInt(bundle.getString("lflbxh")) - 1);
        et_content.setText(bundle.getString("content"));
        et_username.setText(bundle.getString("username"));
        tv_lfsj.setText(bundle.getString("date"));
        rowid = bundle.getString("rowid");
        bz = "2";

    }

    @Override
    protected void doTimeMethod() {
        // With Mod 0 this asks for a new sequence id for the area code; any other Mod sends the
        // full record.
        if (Mod == 0)
            rest = Constant.mUipsysClient.sendData("610473", "COMMONID#|" + Constant.mPubProperty.getYyxt("V_SFDM") + "#|1");
            //获取id
        else {
            // Trace with the pattern itself: "yyyy-MM-dd HH:mm" becomes "yyyyMMdd HH:mm00", then
            // "yyyyMMdd HHmm00" once ':' is removed. The space is dropped below, giving a 14-digit
            // yyyyMMddHHmmss value whose seconds are 00.
            String date = tv_lfsj.getText().toString().replace("-", "") + "00";
            date = date.replace(":", "");
            // Fields go in this order: row id, type text, 1-based type number, name, summary,
            // time, bz, sequence id, then the area, unit and staff values from mPubProperty,
            // ending with 1. LfdjInfoActivity's delete request uses the same layout.
            rest = Constant.mUipsysClient.sendData("610514", rowid + "#|"
                    + sp_lflb.getSelectedItem().toString() + "#|"
                    + (sp_lflb.getSelectedItemPosition() + 1) + "#|"
                    + et_username.getText().toString() + "#|"
                    + et_content.getText().toString() + "#|" +
                    date.replace(" ", "") + "#|" +
                    bz + "#|" +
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

    private int Mod = 0;

    @Override
    protected void doReturnMethod() {
        // A null reply and a return code other than 0000 both end here, so id keeps its old value
        // and Mod stays as it was.
        if (rest == null) {
            msg.ShowErrDialog("格式错误");
        } else if (!rest.GetValue("HV_YDM").equals("0000")) {
            msg.ShowErrDialog(rest.GetValue("HV_ERR"));
        } else {
            switch (Mod) {
                case 0:
                    // Stores the sequence id that the next submit sends.
                    id = rest.GetValue("V_SEQ");
                    System.out.println("获取ID：" + id);
                    break;
                case 1:
                    if (isEdit) {
                        // In edit mode, success is reported through a MessageDialog that is given
                        // this activity, and Mod stays 1.
                        new MessageDialog(context, this, true).ShowErrDialog("修改成功");
                    } else {
                        new AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage("登记成功")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        et_content.setText("");
                                        et_username.setText("");
                                        sp_lflb.setSelection(2);
                                        Calendar calendar = Calendar.getInstance();
                                        tv_lfsj.setText(sdf.format(calendar.getTime()));
                                    }
                                }).show();
                        // Resetting Mod before the handler message makes the next round fetch a
                        // new id instead of sending the record again.
                        Mod = 0;
                        handler.sendEmptyMessage(0);

                    }

            }

        }

    }

    private void initDatePicker() {
        // The bounds are given as yyyy-MM-dd HH:mm text, the same shape as sdf; the picked
        // timestamp is written back to tv_lfsj through long2Str.
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tv_lfsj.setText(DateFormatUtils.long2Str(timestamp, true));
            }
        }, "2000-01-01 00:00", "3000-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        mTimerPicker.setCancelable(true);// 允许点击屏幕或物理返回键关闭
        mTimerPicker.setCanShowPreciseTime(true); // 显示时和分
        mTimerPicker.setScrollLoop(true); // 允许循环滚动
        mTimerPicker.setCanShowAnim(true); // 显示动画
    }


}
