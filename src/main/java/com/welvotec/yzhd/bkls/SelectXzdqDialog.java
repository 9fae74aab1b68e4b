/*
 * Shows a dialog for choosing an order period's start and end day, both held as four-character
 * MMdd strings, within the year read from Constant.mPubProperty.getBkls("C_DYNF"). The caller sets
 * both dates with setQrq and setZrq, then calls showDialog. showDialog fills two fields, each
 * opening a date picker that rewrites its field, and adds a three-row list whose click handler,
 * setListReturnData, writes preset ranges into the fields. Pressing the button labelled 确定 hands
 * both field texts to the SelectXzqbCallback. Several rules check whether C_DYNF equals the
 * current year, comparing it with StaticFuncs.getDateTime("yyyy").
 */
package com.welvotec.yzhd.bkls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.view.DateTimeDialog;
import com.welvotec.yzsgwd.R;

/**
 * function : 选择 定单 订购 起止日 对话框
 */
public class SelectXzdqDialog {
    private Context mContext = null;
    /**
     * May be null. setListReturnData then ignores list clicks, and 确定 only closes the dialog.
     */
    private SelectXzqbCallback mSelectXzqbCallback = null;

    /**
     * Both must be non-empty before showDialog. The pickers parse them as MMdd, e.g. "0315" is
     * month 3, day 15. showDialog only copies them into the fields and never writes edits back, so
     * getQrq and getZrq keep the values last set.
     */
    private String qrq = "";              // 起始日期
    private String zrq = "";              // 终止日期

    private EditText edit_bkls_ddmx_qqb = null;
    private EditText edit_bkls_ddmx_zqb = null;

    private Dialog dialog = null;
    /**
     * Assigned inside showDialog after the picker listeners are attached. It is in place before
     * the dialog is shown, so those listeners can clear its selection.
     */
    private EnlargeList mListView = null;

    public SelectXzdqDialog(Context context) {
        initView(context, null);
    }
    public SelectXzdqDialog(Context context, SelectXzqbCallback callback) {
        initView(context, callback);
    }
    public void setSelectCallback(SelectXzqbCallback callback) {
        mSelectXzqbCallback = callback;
    }
    private void initView(Context context, SelectXzqbCallback callback) {
        mContext = context;
        mSelectXzqbCallback = callback;
    }
    /**
     * Returns -1 without showing anything if either date is empty; otherwise it shows the dialog
     * and returns 0. Each call inflates a new view and builds a new dialog, replacing the field
     * references held by the object.
     */
    public int showDialog() {
        if (!(StaticFuncs.isStrNotEmpty(qrq) && StaticFuncs.isStrNotEmpty(zrq))) {
            return -1;
        }
        View mdialog = View.inflate(mContext, R.layout.layout_dialog_xzdq, null);

        edit_bkls_ddmx_qqb = (EditText) mdialog.findViewById(R.id.edit_bkls_ddmx_qqb);
        edit_bkls_ddmx_zqb = (EditText) mdialog.findViewById(R.id.edit_bkls_ddmx_zqb);
        
        edit_bkls_ddmx_zqb.setText(zrq);
        edit_bkls_ddmx_qqb.setText(qrq);

        // 时间
        edit_bkls_ddmx_qqb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final DateTimeDialog dateTimeDialog = new DateTimeDialog(mContext);
                // 年份取自 C_DYNF
                dateTimeDialog.setYear(Integer.valueOf(Constant.mPubProperty.getBkls("C_DYNF")));
                // Seeds the picker from the field text: the first two characters give the month
                // and the rest give the day. Text shorter than two characters or not numeric
                // throws here.
                dateTimeDialog.setMonth(Integer.valueOf(edit_bkls_ddmx_qqb.getText().toString().substring(0, 2)));
                dateTimeDialog.setDay(Integer.valueOf(edit_bkls_ddmx_qqb.getText().toString().substring(2)));
                dateTimeDialog.setSureDateTimeListerner(new DateTimeDialog.OnSureDateTimeListener() {
                    public void srueDateTime(DateTimeDialog datedialog) {
                        // Zero-padding keeps the field at four characters, so the next picker
                        // opening can split it at index 2 again.
                        String currMonth = String.format("%02d", datedialog.getMonth());
                        String currDay = String.format("%02d", datedialog.getDay());

                        // Only month and day are compared, as integers. Picking 0315 gives 315,
                        // which is rejected if today is 0401 (401). The check applies only when
                        // C_DYNF is the current year.
                        int iCurrDate = Integer.valueOf(currMonth + currDay);
                        int iBeginDt = Integer.valueOf(StaticFuncs.getDateTime("MMdd"));
                        if (Constant.mPubProperty.getBkls("C_DYNF").equals(StaticFuncs.getDateTime("yyyy"))
                                && iCurrDate < iBeginDt) {
                            // On rejection the field keeps its old value.
                            Constant.mMsgDialog.Show("起日期不能小于当前日期");
                            return;
                        }

                        edit_bkls_ddmx_qqb.setText(currMonth+currDay);
                        // A manual date change clears the preset list's selection.
                        mListView.setSelected(false);
                    }
                });
                dateTimeDialog.show(1);
            }
        });
        edit_bkls_ddmx_zqb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final DateTimeDialog dateTimeDialog = new DateTimeDialog(mContext);
                dateTimeDialog.setYear(Integer.valueOf(Constant.mPubProperty.getBkls("C_DYNF")));
                dateTimeDialog.setMonth(Integer.valueOf(edit_bkls_ddmx_zqb.getText().toString().substring(0, 2)));
                dateTimeDialog.setDay(Integer.valueOf(edit_bkls_ddmx_zqb.getText().toString().substring(2)));
                dateTimeDialog.setSureDateTimeListerner(new DateTimeDialog.OnSureDateTimeListener() {
                    public void srueDateTime(DateTimeDialog datedialog) {
                        String currMonth = String.format("%02d", datedialog.getMonth());
                        // 终止日期只能是该月最后1天
                        String currDay = ""+StaticFuncs.getLastDay(Constant.mPubProperty.getBkls("C_DYNF"), currMonth);

                        edit_bkls_ddmx_zqb.setText(currMonth+currDay);
                        mListView.setSelected(false);
                    }
                });
                dateTimeDialog.show(1);
            }
        });
        
        mListView = (EnlargeList) mdialog.findViewById(R.id.xzqb_listview);
        mListView.setFont(1, true, 20);
        mListView.setShowExtend(false);

        BaseListItem listItem0 = new BaseListItem();
        listItem0.addStringToList("最早起订");
        mListView.append(listItem0);

        BaseListItem listItem1 = new BaseListItem();
        listItem1.addStringToList("下月起订");
        mListView.append(listItem1);
        BaseListItem listItem2 = new BaseListItem();
        listItem2.addStringToList("订下半年");
        mListView.append(listItem2);

        //记得调用刷新函数
        mListView.refresh();
        // Row 1 starts out selected in the list; the fields still hold the values copied from qrq
        // and zrq.
        mListView.setSelectRow(1);
        mListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The raw list position is passed on. setListReturnData acts only for positions 1
                // to 3.
                setListReturnData(position);
            }
        });

        // 使用一个默认的按钮布局
        dialog = new AlertDialog.Builder(mContext)
                .setTitle("选择订期")
                .setView(mdialog)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 得到返回数据
                        if (mSelectXzqbCallback != null) {
                            // Reports whatever the fields show at this moment, which may come from
                            // a picker, a preset or the original values.
                            mSelectXzqbCallback.selectEndDialog(edit_bkls_ddmx_qqb.getText().toString(), edit_bkls_ddmx_zqb.getText().toString());
                        }
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        // Consuming the back key means the dialog can only be closed with its two buttons.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.d("KKK", "key="+keyCode);
                    return true;
                }
                return false;
            }
        });
        dialog.show();

        return 0;
    }

    
    /**
     * Rewrites both fields for a preset. Every preset ends on "1231", and any other position
     * leaves the fields unchanged. When C_DYNF is not the current year, each case uses a fixed
     * start day. Otherwise the start depends on today's date.
     */
    private void setListReturnData (int n) {
        switch (n) {
            case 1:         // 最早起订
                if (mSelectXzqbCallback == null) return;

                if (!Constant.mPubProperty.getBkls("C_DYNF").equals(StaticFuncs.getDateTime("yyyy"))) {
                    edit_bkls_ddmx_qqb.setText("0101");
                    edit_bkls_ddmx_zqb.setText("1231");
                    break;
                }
                // In the current year the earliest start is today, matching the picker rule that
                // rejects days before today.
                edit_bkls_ddmx_qqb.setText(StaticFuncs.getDateTime("MMdd"));
                edit_bkls_ddmx_zqb.setText("1231");
                break;
            case 2:         // 下月起订
                if (mSelectXzqbCallback == null) return;

                if (!Constant.mPubProperty.getBkls("C_DYNF").equals(StaticFuncs.getDateTime("yyyy"))) {
                    edit_bkls_ddmx_qqb.setText("0201");
                    edit_bkls_ddmx_zqb.setText("1231");
                    break;
                }
                // 当前是12月，从当天起订
                if (StaticFuncs.getDateTime("MM").equals("12")) {
                    edit_bkls_ddmx_qqb.setText(StaticFuncs.getDateTime("MMdd"));
                    edit_bkls_ddmx_zqb.setText("1231");
                    break;
                }
                // Builds next month's first day, e.g. today in May: "05" becomes 5 + 1 = 6, is
                // padded to "06" and gives "0601".
                String  m = String.valueOf(Integer.valueOf(StaticFuncs.getDateTime("MM")) + 1);
                if (m.length() == 1) {
                    m = "0" + m;
                }
                edit_bkls_ddmx_qqb.setText(m + "01");
                edit_bkls_ddmx_zqb.setText("1231");
                break;
            case 3:         // 订下半年，下半年
                if (mSelectXzqbCallback == null) return;

                // 不是当前年
                if (!Constant.mPubProperty.getBkls("C_DYNF").equals(StaticFuncs.getDateTime("yyyy"))) {
                    edit_bkls_ddmx_qqb.setText("0701");
                    edit_bkls_ddmx_zqb.setText("1231");
                    break;
                }
                // 当前月已到下半年，起订日为当天
                if (Integer.valueOf(StaticFuncs.getDateTime("MM")) >= 7) {
                    edit_bkls_ddmx_qqb.setText(StaticFuncs.getDateTime("MMdd"));
                    edit_bkls_ddmx_zqb.setText("1231");
                    break;
                }
                edit_bkls_ddmx_qqb.setText("0701");
                edit_bkls_ddmx_zqb.setText("1231");
                break;
        }
    }

    public String getQrq() {
        return qrq;
    }

    public void setQrq(String s) {
        qrq = s;
    }

    public String getZrq() {
        return zrq;
    }

    public void setZrq(String s) {
        zrq = s;
    }

    /**
     * Receives the start and end texts, in MMdd form, exactly as shown in the fields when 确定 is
     * pressed.
     */
    public interface SelectXzqbCallback {
        public abstract void selectEndDialog (String qrq, String zrq);
    }

}
