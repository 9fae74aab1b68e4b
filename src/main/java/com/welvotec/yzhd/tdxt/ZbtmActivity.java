/*
 * Shows the parcels of one bulk package as a checklist and returns the checked ones to the caller.
 * Rows are built in onCreate from the "ZBMX" intent extra. The user checks rows by tapping, by
 * "all", by typing a barcode or by scanning. OkClick then walks the checked rows through the
 * shared cursor ForCount. A checked row with a cash-on-delivery amount pauses the walk:
 * doTimeMethod queries the recipient, doReturnMethod asks for the amount shown on the waybill, and
 * its buttons resume the walk from the same cursor. When the walk ends, TmpMap is returned with
 * result code 20.
 */
package com.welvotec.yzhd.tdxt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.YjhmDelSearchEdit;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 总包明细勾核
 */

@SuppressLint("UseSparseArrays")
public class ZbtmActivity extends BaseActivity {

    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;

    @ViewInject(id = R.id.head_right_btn, click = "doTopRight")
    TextView mTopRight;

    @ViewInject(id = R.id.zbtm_all, click = "AllClick")
    Button   button_all;

    @ViewInject(id = R.id.zbtm_ok, click = "OkClick")
    Button   button_ok;

    @ViewInject(id = R.id.zbtm_sggh, click = "SgghClick")
    Button   button_sggh;

    @ViewInject(id = R.id.zbtm_listView)
    ListView mListView;

    @ViewInject(id = R.id.zbtm_text)
    TextView mText;

    /**
     * Input rows keyed by position; each value is read as [barcode, cash-on-delivery amount].
     * onCreate reads keys 0 to size-1, so the keys must be consecutive from 0 or get(n) returns
     * null and throws.
     */
    private HashMap<Integer, String[]> ZbMap;        // 总包明细集合
    /**
     * Reply of the last "600184" request, written by doTimeMethod and read by doReturnMethod, so
     * doTimeMethod must run before doReturnMethod.
     */
    private PubData                    rest;

    /**
     * Binds each row map of mList to an item_zbtm view. It numbers the row, shows barcode, amount
     * and confirmed amount, shows a check image for checked rows, and highlights the selected row.
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Caches the three child views of an inflated row, so a recycled row skips findViewById.
         */
        class ViewHolder {

            TextView  tv_count;
            TextView  tv_yjhm;
            ImageView img_right;

        }

        private Context                 context  = null;
        /**
         * Holds the activity's own mList, not a copy, so the activity's replacements of row maps
         * show up after notifyDataSetChanged.
         */
        private List<HashMap<String, String>> mList    = null;
        /**
         * Position to highlight; -1 means none. onCreate sets it to 0 and each tap moves it.
         */
        private int               selectItem;

        public MyAdapter(Context _aContext, List<HashMap<String, String>> _aList) {
            this.context = _aContext;
            this.mList = _aList;
            this.selectItem = -1;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public HashMap<String, String> getItem(int _aPosition) {
            return mList.get(_aPosition);
        }

        @Override
        public long getItemId(int _aPosition) {
            return _aPosition;
        }

        @Override
        public View getView(int _aPosition, View _aView, ViewGroup parent) {
            // A null _aView means there is no recycled row, so inflate one and store its holder as
            // the tag; otherwise reuse the tag.
            ViewHolder holder;
            if (null == _aView) {
                _aView = View.inflate(context, R.layout.item_zbtm, null);
                holder = new ViewHolder();
                holder.tv_count = (TextView) _aView.findViewById(R.id.count);
                holder.tv_yjhm = (TextView) _aView.findViewById(R.id.tv_yjhm);
                holder.img_right = (ImageView) _aView.findViewById(R.id.img_right);
                _aView.setTag(holder);

            }

            else {

                holder = (ViewHolder) _aView.getTag();

            }

            HashMap<String, String> db = getItem(_aPosition);

            // The shown number is one-based: position 0 displays "1".
            holder.tv_count.setText(_aPosition + 1 + "");
            holder.tv_yjhm.setText("邮件条码：" + db.get("V_YJHM") + "\n代收货款：" + db.get("V_DSHK") + "\n确认货款:"
                                   + db.get("V_QRHK"));
            // Every row map must hold V_FLAG; a missing flag makes equals throw here. Any value
            // other than "0" counts as checked.
            String V_FLAG = db.get("V_FLAG");

            if (V_FLAG.equals("0")) {
                holder.img_right.setVisibility(View.GONE);
            } else {
                holder.img_right.setVisibility(View.VISIBLE);
            }

            // Both branches set the background, because a recycled view may still carry the
            // highlight of another row.
            if (_aPosition == selectItem) {
                _aView.setBackgroundColor(getResources().getColor(R.color.item_select));
            } else {
                _aView.setBackgroundColor(Color.WHITE);
            }

            return _aView;

        }

        /**
         * Only stores the index; the caller must call notifyDataSetChanged for the highlight to
         * move.
         */
        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

    }

    /**
     * Exit confirmation, built on the first back press and shown again on later ones.
     */
    private Dialog                     mExitdialog   = null;

    /**
     * Barcode input of the manual-entry dialog, kept in a field so the button listener can read
     * it.
     */
    private YjhmDelSearchEdit          edit_yjhm     = null;

    /**
     * Next key in TmpMap; each stored row takes the current value and increments it, so the result
     * keys run 0, 1, 2 with no gaps.
     */
    private int                        CheckCount    = 0;
    /**
     * Number of rows whose V_FLAG is "1", recounted over the whole list after each change, never
     * adjusted by one.
     */
    private int                        YghCount      = 0;
    /**
     * Cursor of the OkClick walk, shared with doTimeMethod, doReturnMethod and the dialog buttons.
     * It is never reset, so each resumed walk continues from the row that paused it.
     */
    private int                        ForCount      = 0;

    /**
     * Amount of the row currently examined by the walk.
     */
    private String                     dshk          = "";
    /**
     * Amount the user typed for the paused row; the 批退 button stores it as that row's confirmed
     * amount.
     */
    private String                     qrhk          = "";
    private String                     sjxm          = "";
    private String                     sjdz          = "";

    /**
     * Display rows, each a map with V_YJHM, V_DSHK, V_QRHK and V_FLAG ("0" unchecked, "1"
     * checked).
     */
    ArrayList<HashMap<String, String>> mList         = new ArrayList<HashMap<String,String>>();
    MyAdapter                          adapter       = null;

    /**
     * Result handed back to the caller: checked rows as [barcode, amount, confirmed amount], keyed
     * by CheckCount.
     */
    HashMap<Integer, String[]>         TmpMap        = new HashMap<Integer, String[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_zbtm);
        addActivity(this);
        mTopTitle.setText("总包详情勾核");
        mTopRight.setBackgroundResource(R.drawable.icon_scan);

        // The caller must supply "ZBMX"; a missing extra leaves ZbMap null and the loop below
        // throws.
        ZbMap = (HashMap<Integer, String[]>) getIntent().getSerializableExtra("ZBMX");

        // Each input row starts unchecked with an empty confirmed amount. For example, a
        // three-entry ZbMap yields three rows and the label "已勾核数：0/3".
        for (int n = 0; n < ZbMap.size(); n++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("V_YJHM", ZbMap.get(n)[0]);
            map.put("V_DSHK", ZbMap.get(n)[1]);
            map.put("V_QRHK", "");
            map.put("V_FLAG", "0");
            mList.add(map);
        }

        adapter = new MyAdapter(this, mList);
        adapter.setSelectItem(0);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        mText.setText("已勾核数：" + YghCount + "/" + mList.size());

        // A tap toggles the row's check: "0" becomes "1" and "1" becomes "0".
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectItem(position);
                HashMap<String, String> map = mList.get(position);
                // The row is replaced by a new map, not changed in place. The adapter reads the
                // same list object, so the new map shows after notifyDataSetChanged.
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("V_YJHM", map.get("V_YJHM"));
                map1.put("V_DSHK", map.get("V_DSHK"));
                map1.put("V_QRHK", map.get("V_QRHK"));
                if (map.get("V_FLAG").equals("0")) {
                    map1.put("V_FLAG", "1");
                } else {
                    map1.put("V_FLAG", "0");
                }
                mList.remove(position);
                mList.add(position, map1);

                // Recount from scratch so the label stays correct whichever way the flag moved.
                YghCount = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).get("V_FLAG").equals("1")) {
                        YghCount++;
                    }
                }

                mText.setText("已勾核数：" + YghCount + "/" + mList.size());
                adapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * The scan result comes back through callbackScan.
     */
    public void doTopRight(View v) {
        getSoftScan();
    }

    /**
     * Checks every row. Rows already checked are rebuilt the same way, and the recount then equals
     * mList.size().
     */
    public void AllClick(View v) {
        for (int n = 0; n < mList.size(); n++) {
            HashMap<String, String> map = mList.get(n);
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("V_YJHM", map.get("V_YJHM"));
            map1.put("V_DSHK", map.get("V_DSHK"));
            map1.put("V_QRHK", map.get("V_QRHK"));
            map1.put("V_FLAG", "1");
            // remove(n) then add(n, ...) keeps the list length and order, so the index n stays
            // valid for the loop.
            mList.remove(n);
            mList.add(n, map1);
        }

        YghCount = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).get("V_FLAG").equals("1")) {
                YghCount++;
            }
        }

        mText.setText("已勾核数：" + YghCount + "/" + mList.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the checked rows into TmpMap in list order. It stops at the first checked row whose
     * amount is neither "0" nor empty and hands that row to the amount-confirmation flow.
     */
    public void OkClick(View v) {
        // With nothing checked, only an error is shown; no result is set and the activity stays
        // open.
        if (YghCount == 0) {
            String Err = "勾核条数不能为0。";
            MessageDialog Msg = new MessageDialog(this);
            Msg.ShowErrDialog(Err);
            return;
        }

        // Starts from the current ForCount, not from 0. Example: rows A (amount "0", checked), B
        // (amount "12.5", checked), C (unchecked). A is stored under key 0. The walk then pauses
        // at B with ForCount 1, and the dialog flow later stores B under key 1 and skips C.
        for (; ForCount < mList.size(); ForCount++) {
            if (mList.get(ForCount).get("V_FLAG").equals("1")) {
                dshk = mList.get(ForCount).get("V_DSHK");
                // A nonzero amount needs confirmation. showDialog starts the request for this row
                // and return leaves ForCount on it, so doTimeMethod and doReturnMethod act on the
                // same row.
                if (!dshk.equals("0") && !dshk.equals("")) {
                    showDialog(Constant.mResources.getString(R.string.sys_process_title),
                               Constant.mResources.getString(R.string.sys_loginning));
                    return;

                }
                // Rows with no amount to confirm keep their current confirmed amount, which
                // onCreate set to "".
                String[] String_dshk = new String[3];
                String_dshk[0] = mList.get(ForCount).get("V_YJHM");
                String_dshk[1] = mList.get(ForCount).get("V_DSHK");
                String_dshk[2] = mList.get(ForCount).get("V_QRHK");

                TmpMap.put(CheckCount, String_dshk);
                CheckCount++;
            }

        }

        Intent i = new Intent();
        i.putExtra("ZBMX", TmpMap);
        // Result code 20 carries TmpMap. Nothing else in this activity uses the value 20.
        setResult(20, i);
        finish();
    }

    /**
     * Sends request "600184" for the paused row: the V_TDJH value, the separator "#|" and the
     * row's barcode. The reply is kept in rest for doReturnMethod.
     */
    @Override
    protected void doTimeMethod() {
        super.doTimeMethod();
        String sendstr = String.valueOf(Constant.mPubProperty.getTdxt("V_TDJH")) + "#|"
                         + mList.get(ForCount).get("V_YJHM");
        rest = Constant.mUipsysClient.sendData("600184", sendstr);
    }

    /**
     * Fills the confirmation dialog for the row at ForCount with the reply of doTimeMethod. The
     * buttons then either store the row and resume the walk, or ask again.
     */
    @Override
    protected void doReturnMethod() {
        String ydm = rest.GetValue("HV_YDM");
        // Recipient name and address are read from the reply only when HV_YDM is "0000".
        if (ydm.equals("0000")) {
            sjxm = rest.GetValue("V_SJRXM");
            sjdz = rest.GetValue("V_SJRDZ");
        } else {
            sjxm = rest.GetValue("");
            sjdz = rest.GetValue("");
        }

        LayoutInflater factory = LayoutInflater.from(this);
        View DialogView = factory.inflate(R.layout.layout_tdxt_dshk, null);
        final EditText edit_dshk = (EditText) DialogView.findViewById(R.id.dshk_dshk);
        final EditText edit_qrhk = (EditText) DialogView.findViewById(R.id.dshk_qrhk);
        final EditText edit_sjxm = (EditText) DialogView.findViewById(R.id.dshk_sjxm);
        final EditText edit_sjdz = (EditText) DialogView.findViewById(R.id.dshk_sjdz);

        edit_dshk.setText(mList.get(ForCount).get("V_DSHK"));
        edit_sjxm.setText(sjxm);
        edit_sjdz.setText(sjdz);

        // Amount, name and address are shown read-only; only the confirmed-amount field can be
        // edited.
        edit_dshk.setEnabled(false);
        edit_sjxm.setEnabled(false);
        edit_sjdz.setEnabled(false);

        AlertDialog dlg = new AlertDialog.Builder(ZbtmActivity.this).setTitle("该邮件为代收货款邮件，请输入面单上的金额。")
                .setView(DialogView).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface _aDialog, int which) {
                        // Every step of this handler is inside the try. If the reflective field
                        // lookup throws, the catch prints the trace and nothing is stored or
                        // resumed.
                        try {
                            //java反射查找Dialog属性mShowing
                            _aDialog.getClass().getSuperclass().getDeclaredField("mShowing");//for Dialog
                            qrhk = edit_qrhk.getText().toString();
                            // Compares the typed text with the stored amount as strings. "12.50"
                            // against "12.5" counts as a mismatch, and so does any added space.
                            if (!qrhk.equals(mList.get(ForCount).get("V_DSHK"))) {
                                AlertDialog ptdlg = new AlertDialog.Builder(ZbtmActivity.this).setTitle("您输入的金额和系统中的金额不一致，请重新输入。")
                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface _aDialog, int which) {
                                                // ForCount is not advanced here. The current row is
                                                // still checked and still has a nonzero amount, so
                                                // the loop stops on it at once and starts the
                                                // request again, which asks for the amount once
                                                // more.
                                                for (; ForCount < mList.size(); ForCount++) {
                                                    if (mList.get(ForCount).get("V_FLAG").equals("1")) {
                                                        dshk = mList.get(ForCount).get("V_DSHK");
                                                        if (!dshk.equals("0") && !dshk.equals("")) {
                                                            showDialog(Constant.mResources.getString(R.string.sys_process_title),
                                                                       Constant.mResources.getString(R.string.sys_loginning));
                                                            return;

                                                        }
                                                        String[] String_dshk = new String[3];
                                                        String_dshk[0] = mList.get(ForCount).get("V_YJHM");
                                                        String_dshk[1] = mList.get(ForCount).get("V_DSHK");
                                                        String_dshk[2] = mList.get(ForCount).get("V_QRHK");

                                                        TmpMap.put(CheckCount, String_dshk);
                                                        CheckCount++;
                                                    }

                                                }
                                                Intent i = new Intent();
                                                i.putExtra("ZBMX", TmpMap);
                                                setResult(20, i);
                                                finish();

                                            }
                                        }).setNegativeButton("批退", new DialogInterface.OnClickListener() {
                                            // 批退 stores the current row with the typed amount even
                                            // though it differs, then moves past it and resumes
                                            // the walk.
                                            @Override
                                            public void onClick(DialogInterface _aDialog, int which) {
                                                String[] string_dshk = new String[3];
                                                string_dshk[0] = mList.get(ForCount).get("V_YJHM");
                                                string_dshk[1] = mList.get(ForCount).get("V_DSHK");
                                                string_dshk[2] = qrhk;

                                                TmpMap.put(CheckCount, string_dshk);
                                                CheckCount++;

                                                // Advance past the row just stored; otherwise the
                                                // loop would stop on it again and ask a second time.
                                                ForCount++;
                                                for (; ForCount < mList.size(); ForCount++) {
                                                    if (mList.get(ForCount).get("V_FLAG").equals("1")) {
                                                        dshk = mList.get(ForCount).get("V_DSHK");
                                                        if (!dshk.equals("0") && !dshk.equals("")) {
                                                            showDialog(Constant.mResources.getString(R.string.sys_process_title),
                                                                       Constant.mResources.getString(R.string.sys_loginning));
                                                            return;

                                                        }
                                                        string_dshk = new String[3];
                                                        string_dshk[0] = mList.get(ForCount).get("V_YJHM");
                                                        string_dshk[1] = mList.get(ForCount).get("V_DSHK");
                                                        string_dshk[2] = mList.get(ForCount).get("V_QRHK");

                                                        TmpMap.put(CheckCount, string_dshk);
                                                        CheckCount++;
                                                    }

                                                }
                                                Intent i = new Intent();
                                                i.putExtra("ZBMX", TmpMap);
                                                setResult(20, i);
                                                finish();

                                            }
                                        }).create();
                                ptdlg.show();
                            } else {
                                // Matching amount: store the row with the typed value as its
                                // confirmed amount.
                                String[] string_dshk = new String[3];
                                string_dshk[0] = mList.get(ForCount).get("V_YJHM");
                                string_dshk[1] = mList.get(ForCount).get("V_DSHK");
                                string_dshk[2] = qrhk;

                                TmpMap.put(CheckCount, string_dshk);
                                CheckCount++;

                                // Same resume as in the 批退 button: skip the stored row, collect
                                // rows that need no confirmation, pause at the next that does, or
                                // return the result when the list ends.
                                ForCount++;
                                for (; ForCount < mList.size(); ForCount++) {
                                    if (mList.get(ForCount).get("V_FLAG").equals("1")) {
                                        dshk = mList.get(ForCount).get("V_DSHK");
                                        if (!dshk.equals("0") && !dshk.equals("")) {
                                            showDialog(Constant.mResources.getString(R.string.sys_process_title),
                                                       Constant.mResources.getString(R.string.sys_loginning));
                                            return;

                                        }
                                        string_dshk = new String[3];
                                        string_dshk[0] = mList.get(ForCount).get("V_YJHM");
                                        string_dshk[1] = mList.get(ForCount).get("V_DSHK");
                                        string_dshk[2] = mList.get(ForCount).get("V_QRHK");

                                        TmpMap.put(CheckCount, string_dshk);
                                        CheckCount++;
                                    }

                                }
                                Intent i = new Intent();
                                i.putExtra("ZBMX", TmpMap);
                                setResult(20, i);
                                finish();
                            }
                       } 
						catch (Exception e) {
							e.printStackTrace();
						}
                    }
						
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel moves past the current row without putting it into TmpMap, so that
                    // row is left out of the result, and the walk resumes with the rows after it.
                    @Override
                    public void onClick(DialogInterface _aDialog, int which) {
                    	
                    	try {
                        //java反射设置Dialog属性mShowing后关闭对话框
                        Field field = _aDialog.getClass().getSuperclass().getDeclaredField("mShowing");//for Dialog
                        field.setAccessible(true);
                        field.set(_aDialog, true);
						_aDialog.dismiss();
                        ForCount++;
                        for (; ForCount < mList.size(); ForCount++) {
                            if (mList.get(ForCount).get("V_FLAG").equals("1")) {
                                dshk = mList.get(ForCount).get("V_DSHK");
                                if (!dshk.equals("0") && !dshk.equals("")) {
                                    showDialog(Constant.mResources.getString(R.string.sys_process_title),
                                               Constant.mResources.getString(R.string.sys_loginning));
                                    return;

                                }
                                String[] String_dshk = new String[3];
                                String_dshk[0] = mList.get(ForCount).get("V_YJHM");
                                String_dshk[1] = mList.get(ForCount).get("V_DSHK");
                                String_dshk[2] = mList.get(ForCount).get("V_QRHK");

                                TmpMap.put(CheckCount, String_dshk);
                                CheckCount++;
                            }

                        }
                        Intent i = new Intent();
                        i.putExtra("ZBMX", TmpMap);
                        setResult(20, i);
                        finish();
                        }
						
						 catch (Exception e) {
								e.printStackTrace();
							}
                    }
                }).create();
        dlg.show();
    }

    /**
     * Manual check by barcode. It asks for a number and checks the first row whose barcode equals
     * it exactly.
     */
    public void SgghClick(View v) {
        LayoutInflater factory = LayoutInflater.from(this);
        View DialogView = factory.inflate(R.layout.layout_dialog_yjhm, null);

        edit_yjhm = (YjhmDelSearchEdit) DialogView.findViewById(R.id.yjhm_dialog_yjhm);

        AlertDialog dlg = new AlertDialog.Builder(ZbtmActivity.this).setTitle("输入邮件号码").setView(DialogView)
                .setPositiveButton("勾核", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface _aDialog, int which) {
                        String str = edit_yjhm.getEditView().getText().toString();
                        // Empty input or a number not in the list changes nothing, and no message
                        // is shown.
                        if (str.length() > 0) {
                            for (int i = 0; i < mList.size(); i++) {
                                String itemString = mList.get(i).get("V_YJHM");

                                if (itemString.equals(str)) {
                                    HashMap<String, String> map = mList.get(i);
                                    HashMap<String, String> map1 = new HashMap<String, String>();
                                    map1.put("V_YJHM", map.get("V_YJHM"));
                                    map1.put("V_DSHK", map.get("V_DSHK"));
                                    map1.put("V_QRHK", map.get("V_QRHK"));
                                    // Manual entry only checks a row, never unchecks it, unlike a
                                    // tap on the row.
                                    map1.put("V_FLAG", "1");
                                    mList.remove(i);
                                    mList.add(i, map1);

                                    YghCount = 0;
                                    for (int n = 0; n < mList.size(); n++) {
                                        if (mList.get(n).get("V_FLAG").equals("1")) {
                                            YghCount++;
                                        }
                                    }

                                    mText.setText("已勾核数：" + YghCount + "/" + mList.size());
                                    adapter.notifyDataSetChanged();
                                    
                                    // Stops at the first match; a barcode that appears twice
                                    // checks only its first row.
                                    return;

                                }

                            }

                        }

                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }).create();

        dlg.show();

    }

    /**
     * Checks the row whose barcode equals the scanned code, in the same way as manual entry. All
     * paths return false.
     */
    @Override
    protected boolean callbackScan(String _aResult) {
        super.callbackScan(_aResult);
        // Codes starting with JK or XT and longer than 6 characters are ignored.
        if (((_aResult.startsWith("JK") || _aResult.startsWith("XT")) && _aResult.length() > 6)) {
            return false;
        }
        Log.d("Key", "code=[" + _aResult + "]");
        String str = _aResult;
        if (str.length() > 0) {
            int i = 0;
            // Exact match only. A code with a prefix or a trailing character matches no row and
            // leaves the list unchanged.
            for (i = 0; i < mList.size(); i++) {
                String itemString = mList.get(i).get("V_YJHM");
                if (itemString.equals(str)) {
                    HashMap<String, String> map = mList.get(i);
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("V_YJHM", map.get("V_YJHM"));
                    map1.put("V_DSHK", map.get("V_DSHK"));
                    map1.put("V_QRHK", map.get("V_QRHK"));
                    map1.put("V_FLAG", "1");
                    mList.remove(i);
                    mList.add(i, map1);

                    YghCount = 0;
                    for (int n = 0; n < mList.size(); n++) {
                        if (mList.get(n).get("V_FLAG").equals("1")) {
                            YghCount++;
                        }
                    }

                    mText.setText("已勾核数：" + YghCount + "/" + mList.size());
                    adapter.notifyDataSetChanged();
                    return false;

                }

            }

        }
        return false;
    }

    @Override
    public boolean onKeyDown(int _aKeyCode, KeyEvent _aEvent) {
        // Back does not close the screen at once. It asks for confirmation and returns true so the
        // default back handling does not run.
        if (_aKeyCode == KeyEvent.KEYCODE_BACK) {
            if (mExitdialog == null) {
                mExitdialog = new AlertDialog.Builder(this).setTitle("注意")
                        .setMessage("确认要退出勾核界面吗？")
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Leaving returns RESULT_CANCELED with the intent this activity
                                // was started with, not TmpMap, so no checks reach the caller.
                                setResult(RESULT_CANCELED, getIntent());
                                finish();

                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // 取消 only closes the prompt; the checklist and its state stay as
                                // they were.
                                dialog.dismiss();

                            }
                        }).create();
            }
            mExitdialog.show();
            return true;
        }
        return super.onKeyDown(_aKeyCode, _aEvent);
    }

}
