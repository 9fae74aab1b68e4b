/*
 * Shows the mail items of one bundle so the user can check them off, then returns the checked
 * items to the caller. The rows come from the "ZBMX" extra. The user can check rows by tapping
 * them, by checking all of them, by typing a mail number or by scanning one. OK walks the checked
 * rows in order, using the shared cursor ForCount. A row with a collection amount other than "0"
 * or "" pauses the walk: a server lookup and an amount-entry dialog run, and the dialog's buttons
 * resume the walk. The walk ends by returning the collected rows as "ZBMX" with result code 20.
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

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Integer-keyed HashMaps are used for the bundle data instead of SparseArray, so the lint warning
 * suggesting SparseArray is suppressed here.
 */
@SuppressLint("UseSparseArrays")
public class ZbtmActivity extends BaseActivity {

    /**
     * Header button that starts a software scan; scanned codes arrive in callbackScan.
     */
    @ViewInject(click = "doTopRight", id = R.id.head_right_btn) TextView mTopRight;

    @ViewInject(id = R.id.head_title_textview) TextView mTopTitle;
    @ViewInject(id = R.id.zbtm_listView) ListView mListView;
    @ViewInject(id = R.id.zbtm_text) TextView mText;

    /**
     * The click names are resolved by the ViewInject framework and must match the public method
     * names below exactly.
     */
    @ViewInject(click = "OkClick", id = R.id.zbtm_ok) Button button_ok;
    @ViewInject(click = "AllClick", id = R.id.zbtm_all) Button button_all;
    @ViewInject(click = "SgghClick", id = R.id.zbtm_sggh) Button button_sggh;

    /**
     * Incoming bundle rows keyed 0..n-1, where element 0 is the mail number and element 1 is the
     * collection amount.
     */
    private HashMap<Integer, String[]> ZbMap;
    private Dialog mExitdialog = null;
    private YjhmDelSearchEdit edit_yjhm = null;
    /**
     * Number of entries put into TmpMap so far, which is also the next key to use; it is never
     * reset.
     */
    private int CheckCount = 0;
    /**
     * Number of checked rows, recounted from mList after every change.
     */
    private int YghCount = 0;
    /**
     * Index into mList where the OK walk resumes after each amount dialog; it is shared by OkClick
     * and every dialog button.
     */
    private int ForCount = 0;
    /**
     * Collection amount of the row currently being examined by the walk.
     */
    private String dshk = "";
    /**
     * Amount typed into the confirmation dialog, which is reused when the mismatch dialog's "批退"
     * button records the row.
     */
    private String qrhk = "";
    private String sjxm = "";
    private String sjdz = "";


    /**
     * One map per row with keys V_YJHM, V_DSHK, V_QRHK and V_FLAG, where V_FLAG is "1" for checked
     * and "0" for unchecked; the adapter shares this list object.
     */
    ArrayList<HashMap<String, String>> mList = new  ArrayList<HashMap<String, String>>();
    MyAdapter adapter = null;

    /**
     * Result rows keyed by CheckCount in walk order, each holding the mail number, the system
     * amount and the confirmed amount.
     */
    HashMap<Integer, String[]> TmpMap = new HashMap<Integer, String[]>();
    /**
     * Reply of the last server lookup, set in doTimeMethod and read in doReturnMethod.
     */
    private PubData rest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_zbtm);
        addActivity(this);
        mTopTitle.setText("总包详情勾核");
        mTopRight.setBackgroundResource(R.drawable.icon_scan);

        Intent intent = getIntent();
        Serializable date = intent.getSerializableExtra("ZBMX");

        // Unchecked cast; the caller must pass a HashMap<Integer, String[]>.
        ZbMap = (HashMap<Integer, String[]>) date;

        // The loop looks up keys 0 to size-1, so a map with any other keys gives get(i) == null
        // and a NullPointerException; every row starts unchecked with an empty confirmed amount.
        for(int i = 0;i<ZbMap.size();i++){
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("V_YJHM",ZbMap.get(i)[0]);
            map.put("V_DSHK",ZbMap.get(i)[1]);
            map.put("V_QRHK", "");
            map.put("V_FLAG", "0");
            mList.add(map);
        }
        adapter = new MyAdapter(ZbtmActivity.this,mList);
        // Highlights the first row before the list is first drawn.
        adapter.setSelectItem(0);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        mText.setText("已勾核数：" + YghCount + "/" + mList.size());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Tapping a row moves the highlight to it and toggles its check state.
                adapter.setSelectItem(arg2);
                    HashMap<String, String> map = mList.get(arg2);
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("V_YJHM", map.get("V_YJHM"));
                    map1.put("V_DSHK", map.get("V_DSHK"));
                    map1.put("V_QRHK", map.get("V_QRHK"));
                    // Example: a row whose V_FLAG is "0" becomes "1", and a second tap sets it
                    // back to "0".
                    if (map.get("V_FLAG").equals("0")) {
                        map1.put("V_FLAG", "1");

                    } else {
                        map1.put("V_FLAG", "0");
                    }
                    // Removing and re-adding at the same index swaps in the new map without
                    // shifting the other rows.
                    mList.remove(arg2);
                    mList.add(arg2, map1);
                    // The counter is recounted from scratch rather than adjusted, so it always
                    // matches the flags; for example, flags 1, 0, 1 display "已勾核数：2/3".
                    YghCount = 0;
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).get("V_FLAG").equals("1")) {
                            YghCount = YghCount + 1;
                        }
                    }
                    mText.setText("已勾核数：" + YghCount + "/" + mList.size());
                    adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Starts the software scan; a result is delivered to callbackScan.
     */
    public void doTopRight(View view){
        getSoftScan();
    }

    /**
     * Marks every row as checked, then recounts so the counter shows n/n.
     */
    public void AllClick(View view) {

        for (int i = 0; i < mList.size(); i++) {
            HashMap<String, String> map = mList.get(i);
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("V_YJHM", map.get("V_YJHM"));
            map1.put("V_DSHK", map.get("V_DSHK"));
            map1.put("V_QRHK", map.get("V_QRHK"));
            map1.put("V_FLAG", "1");
            // Replacing the element at i keeps the size unchanged, so the index loop stays valid.
            mList.remove(i);
            mList.add(i, map1);

        }
        YghCount = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).get("V_FLAG").equals("1")) {
                YghCount = YghCount + 1;
            }
        }
        mText.setText("已勾核数：" + YghCount + "/" + mList.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Requires at least one checked row. The walk then resumes at ForCount.
     */
    public  void OkClick(View view){

        if (YghCount != 0) {
            // Checked rows with amount "0" or "" go straight into TmpMap. The first checked row
            // with a real amount stops the walk, and ForCount keeps pointing at that row for
            // doTimeMethod and doReturnMethod. Example: rows A (amount "0", checked), B ("12.5",
            // checked) and C (unchecked). A becomes key 0, the walk stops at B with ForCount 1,
            // and the dialog resumes from there.
            while(ForCount < mList.size()){
                if (mList.get(ForCount).get("V_FLAG").equals("1")) {

                    dshk = mList.get(ForCount).get("V_DSHK");
                    if (!dshk.equals("0") && !dshk.equals("")) {
                        // Returning here leaves ForCount on the paused row. The lookup and the
                        // amount dialog handle it, and their buttons continue the walk.
                        showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                        return;
                    } else {
                        String String_dshk[] = {mList.get(ForCount).get("V_YJHM"),
                                mList.get(ForCount).get("V_DSHK"),mList.get(ForCount).get("V_QRHK")};
                        TmpMap.put(CheckCount, String_dshk);
                        CheckCount = CheckCount + 1;
                    }
                }
                // Unchecked rows are skipped and never reach TmpMap.
                ForCount = ForCount + 1;
            }
            // Reached only when no checked row with an amount remains; the caller receives TmpMap
            // under "ZBMX" with result code 20.
            Intent intent = new Intent();
            intent.putExtra("ZBMX", TmpMap);
            setResult(20, intent);
            finish();

        } else {
            // With nothing checked, an error dialog is shown and the activity stays open.
            final String Err = "勾核条数不能为0。";
            final MessageDialog Msg = new MessageDialog(ZbtmActivity.this);
            Msg.ShowErrDialog(Err);
        }
    }

    /**
     * Queries service "600184" for the row the walk paused on, sending the V_TDJH property and
     * "#|" followed by that row's mail number.
     */
    @Override
    protected void doTimeMethod() {
        super.doTimeMethod();
        String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + "#|" + mList.get(ForCount).get("V_YJHM");
        rest = Constant.mUipsysClient.sendData("600184", sendstr);
    }

    @Override
    protected void doReturnMethod() {
        // A reply code of "0000" fills the recipient name and address shown in the dialog.
        if(rest.GetValue("HV_YDM").equals("0000")){
            sjxm = rest.GetValue("V_SJRXM");
            sjdz = rest.GetValue("V_SJRDZ");
        }else {
            sjxm = rest.GetValue("");
            sjdz = rest.GetValue("");
        }

        // The system amount, recipient name and recipient address are shown read-only, and only
        // the confirmed-amount field is editable.
        final View DialogView = LayoutInflater.from(ZbtmActivity.this).inflate(R.layout.layout_tdxt_dshk, null);
        EditText edit_dshk = ((EditText)DialogView.findViewById(R.id.dshk_dshk));
        final EditText edit_qrhk = ((EditText)DialogView.findViewById(R.id.dshk_qrhk));
        EditText edit_sjxm = ((EditText)DialogView.findViewById(R.id.dshk_sjxm));
        EditText edit_sjdz = ((EditText)DialogView.findViewById(R.id.dshk_sjdz));
        edit_dshk.setText(mList.get(ForCount).get("V_DSHK"));
        edit_sjxm.setText(sjxm);
        edit_sjdz.setText(sjdz);
        edit_dshk.setEnabled(false);
        edit_sjxm.setEnabled(false);
        edit_sjdz.setEnabled(false);
        // The dialog asks for the amount printed on the label. Each button either records or skips
        // the paused row, then continues the same walk as OkClick.
        AlertDialog dlg = new AlertDialog.Builder(ZbtmActivity.this).setTitle("该邮件为代收货款邮件，请输入面单上的金额。").setView(DialogView).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // Looks up the private mShowing field on the dialog's superclass. If the
                    // lookup throws, the catch only prints the trace and this row is not
                    // processed.
                    dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    qrhk = edit_qrhk.getText().toString();
                    // The check is exact string equality, so "12.50" does not match a system
                    // amount of "12.5".
                    if (qrhk.equals(mList.get(ForCount).get("V_DSHK"))) {
                        String string_dshk[] = {mList.get(ForCount).get("V_YJHM"),
                                mList.get(ForCount).get("V_DSHK"),qrhk};
                        TmpMap.put(CheckCount, string_dshk);
                        CheckCount = CheckCount + 1;
                        // A match records the row with the typed amount, then moves past it before
                        // resuming the walk.
                        ForCount = ForCount+1;
                        while (ForCount < mList.size()) {
                            if (mList.get(ForCount).get("V_FLAG").equals("1")) {

                                dshk = mList.get(ForCount).get("V_DSHK");
                                if (!dshk.equals("0") && !dshk.equals("")) {
                                    showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                                    return;
                                } else {
                                    String String_dshk[] = {mList.get(ForCount).get("V_YJHM"),
                                            mList.get(ForCount).get("V_DSHK"),mList.get(ForCount).get("V_QRHK")};
                                    TmpMap.put(CheckCount, String_dshk);
                                    CheckCount = CheckCount + 1;
                                }
                            }
                            ForCount = ForCount + 1;
                        }

                        Intent intent = new Intent();
                        intent.putExtra("ZBMX", TmpMap);
                        setResult(20, intent);
                        finish();

                    } else {
                        // On a mismatch, a second dialog offers two choices: retry the amount or
                        // record the row anyway.
                        AlertDialog ptdlg = new AlertDialog.Builder(ZbtmActivity.this).setTitle("您输入的金额和系统中的金额不一致，请重新输入。").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                // ForCount has not been advanced, so this walk stops again on the
                                // same row and repeats the lookup and the amount dialog, which is
                                // the retry.
                                while (ForCount < mList.size()) {
                                    if (mList.get(ForCount).get("V_FLAG").equals("1")) {

                                        dshk = mList.get(ForCount).get("V_DSHK");
                                        if (!dshk.equals("0") && !dshk.equals("")) {
                                            showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                                            return;
                                        } else {
                                            String String_dshk[] = {mList.get(ForCount).get("V_YJHM"),
                                                    mList.get(ForCount).get("V_DSHK"),mList.get(ForCount).get("V_QRHK")};
                                            TmpMap.put(CheckCount, String_dshk);
                                            CheckCount = CheckCount + 1;
                                        }
                                    }
                                    ForCount = ForCount + 1;
                                }
                                Intent intent = new Intent();
                                intent.putExtra("ZBMX", TmpMap);
                                setResult(20, intent);
                                finish();

                            }
                        }).setNegativeButton("批退", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // "批退" records the row with the mismatched typed amount and then
                                // advances past it.
                                String string_dshk[] = {mList.get(ForCount).get("V_YJHM"),
                                        mList.get(ForCount).get("V_DSHK"),qrhk};
                                TmpMap.put(CheckCount, string_dshk);
                                CheckCount = CheckCount + 1;
                                ForCount = ForCount+1;
                                while (ForCount < mList.size()) {
                                    if (mList.get(ForCount).get("V_FLAG").equals("1")) {

                                        dshk = mList.get(ForCount).get("V_DSHK");
                                        if (!dshk.equals("0") && !dshk.equals("")) {
                                            showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                                            return;
                                        } else {
                                            String String_dshk[] = {mList.get(ForCount).get("V_YJHM"),
                                                    mList.get(ForCount).get("V_DSHK"),mList.get(ForCount).get("V_QRHK")};
                                            TmpMap.put(CheckCount, String_dshk);
                                            CheckCount = CheckCount + 1;
                                        }
                                    }
                                    ForCount = ForCount + 1;
                                }
                                Intent intent = new Intent();
                                intent.putExtra("ZBMX", TmpMap);
                                setResult(20, intent);
                                finish();
                            }
                        }).create();
                        ptdlg.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The field is forced to true so that the dismiss call below runs its full
                    // close path.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog,true);
                    dialog.dismiss();
                    // Cancel skips the paused row without adding it to TmpMap, then continues the
                    // walk.
                    ForCount = ForCount+1;
                    while (ForCount < mList.size()) {
                        if (mList.get(ForCount).get("V_FLAG").equals("1")) {

                            dshk = mList.get(ForCount).get("V_DSHK");
                            if (!dshk.equals("0") && !dshk.equals("")) {
                                showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                                return;
                            } else {
                                String String_dshk[] = {mList.get(ForCount).get("V_YJHM"),
                                        mList.get(ForCount).get("V_DSHK"),mList.get(ForCount).get("V_QRHK")};
                                TmpMap.put(CheckCount, String_dshk);
                                CheckCount = CheckCount + 1;
                            }
                        }
                        ForCount = ForCount + 1;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("ZBMX", TmpMap);
                    setResult(20, intent);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).create();
        dlg.show();
    }

    /**
     * Lets the user type a mail number and checks the first row whose number matches exactly.
     */
    public void SgghClick(View view){

        final View DialogView = LayoutInflater.from(ZbtmActivity.this).inflate(R.layout.layout_dialog_yjhm, null);
        edit_yjhm = (YjhmDelSearchEdit)DialogView.findViewById(R.id.yjhm_dialog_yjhm);
        AlertDialog dlg = new AlertDialog.Builder(ZbtmActivity.this)
                .setTitle("输入邮件号码")
                .setView(DialogView)
                .setPositiveButton("勾核", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String str = edit_yjhm.getEditView().getText().toString();
                        // Empty input changes nothing, and a number not found in the list is
                        // ignored without a message.
                        if(str.length()>0){

                            for(int i = 0;i<mList.size();i++){
                                String itemString = mList.get(i).get("V_YJHM");
                                if(itemString.equals(str)){
                                    HashMap<String, String> map = mList.get(i);
                                    HashMap<String, String> map1 = new HashMap<String, String>();
                                    map1.put("V_YJHM", map.get("V_YJHM"));
                                    map1.put("V_DSHK", map.get("V_DSHK"));
                                    map1.put("V_QRHK", map.get("V_QRHK"));
                                    map1.put("V_FLAG", "1");

                                    mList.remove(i);
                                    mList.add(i, map1);
                                    YghCount = 0;
                                    for (int n = 0; n < mList.size() ; n++) {
                                        if (mList.get(n).get("V_FLAG").equals("1")) {
                                            YghCount = YghCount + 1;
                                        }
                                    }
                                    mText.setText("已勾核数：" + YghCount + "/" + mList.size());
                                    adapter.notifyDataSetChanged();
                                    // Only the first matching row is checked; later duplicates are
                                    // left unchanged.
                                    break;
                                }
                            }
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .create();
        dlg.show();

    }
    @Override
    protected boolean callbackScan(String code) {
        super.callbackScan(code);
        // Codes starting with "JK" or "XT" that are longer than 6 characters are ignored. Shorter
        // ones fall through to the lookup below.
        if ((code.startsWith("JK") || code.startsWith("XT"))) {
            if (code.length() > 6) {
                return false;
            }
        }
        // Scanned codes are matched against the mail numbers in the same way as manual entry in
        // SgghClick.
        Log.d("Key","code=["+code+"]");
        String str = code;
        if(str.length()>0){
            for(int i = 0;i<mList.size();i++){
                String itemString = mList.get(i).get("V_YJHM");
                if(itemString.equals(str)){
                    HashMap<String, String> map = mList.get(i);
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("V_YJHM", map.get("V_YJHM"));
                    map1.put("V_DSHK", map.get("V_DSHK"));
                    map1.put("V_QRHK", map.get("V_QRHK"));
                    map1.put("V_FLAG", "1");

                    mList.remove(i);
                    mList.add(i, map1);
                    YghCount = 0;
                    for (int n = 0; n < mList.size() ; n++) {
                        if (mList.get(n).get("V_FLAG").equals("1")) {
                            YghCount = YghCount + 1;
                        }
                    }
                    mText.setText("已勾核数：" + YghCount + "/" + mList.size());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // The method returns false whether or not a row matched.
        return false;

    }

    /**
     * The Back key asks for confirmation instead of closing the screen directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The dialog is built once on the first Back press and reused afterwards.
            if(mExitdialog==null){
                mExitdialog = new AlertDialog.Builder(this)
                        .setTitle("注意")
                        .setMessage("确认要退出勾核界面吗？")
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Leaving returns RESULT_CANCELED with the original intent, so no
                                // checked rows are passed back.
                                setResult(RESULT_CANCELED, getIntent());
                                finish();
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
            }
            mExitdialog.show();
            // Returning true consumes Back, so the activity stays open until "退出" is tapped.
            return true;
        }
        // Other keys are passed on to super.onKeyDown.
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Renders the rows of the shared list, marking checked rows and highlighting the selected row.
     */
    class MyAdapter extends BaseAdapter {

        private int selectItem;
        private Context context = null;
        private List<HashMap<String, String>> mList = null;

        public MyAdapter(Context context,List<HashMap<String, String>> list) {
            super();
            this.context = context;
            this.mList = list;
            // -1 means no row is highlighted until setSelectItem is called.
            selectItem = -1;
        }

        @Override
        public int getCount() {
            // A null list is shown as empty instead of failing.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public HashMap<String, String> getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_zbtm, null);
                holder = new ViewHolder();
                holder.tv_count = (TextView) convertView.findViewById(R.id.count);
                holder.tv_yjhm = (TextView) convertView.findViewById(R.id.tv_yjhm);
                holder.img_right = (ImageView)convertView.findViewById(R.id.img_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HashMap<String, String> db = getItem(position);
            // The row number is one-based, so position 0 shows "1".
            holder.tv_count.setText(position + 1 + "");
            holder.tv_yjhm.setText("邮件条码：" + db.get("V_YJHM")+ "\n代收货款："
                    +db.get("V_DSHK")+ "\n确认货款:"+db.get("V_QRHK"));
            // The check icon is hidden only when V_FLAG is exactly "0" and is shown for any other
            // value.
            if(db.get("V_FLAG").equals("0")){
                holder.img_right.setVisibility(View.GONE);
            }else{
                holder.img_right.setVisibility(View.VISIBLE);
            }
            // Recycled views must get a background in both branches, otherwise a reused view could
            // keep the highlight of another row.
            if (position == selectItem) {
                    convertView.setBackgroundColor(getResources().getColor(R.color.item_select));
            } else {
                convertView.setBackgroundColor(Color.WHITE);
            }
            return convertView;
        }

        /**
         * Takes effect only on the next redraw, such as the one triggered by notifyDataSetChanged.
         */
        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        /**
         * Caches the three child views of a row layout.
         */
        class ViewHolder {
            TextView tv_count;
            TextView tv_yjhm;
            ImageView img_right;
        }

    }
}
