/*
 * Lists mail numbers and their processing status as returned by service "600046", twenty rows per
 * request. onCreate wires the load-more button and shows the progress dialog. doTimeMethod sends
 * the "#|"-separated request for the current PAGE and stores the reply in rest. doReturnMethod
 * turns a non-empty first page into rows, builds the adapter and moves PAGE to 2. Later pages come
 * only from the button, which repeats the request on a thread and appends rows through the same
 * adapter, so PAGE, rest and adapter are shared by both paths.
 */
package com.welvotec.yzhd.tdxt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NqyjjscxActivity extends BaseActivity {
    @ViewInject(id = R.id.loadMoreButton)
    Button lmBtn;
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    PubData rest;
    /**
     * LINE is sent as the row count in every request; PAGE is the page to ask for next, starting
     * at 1 and advanced only after a page that returned rows.
     */
    private int LINE = 20;
    private int PAGE = 1;
    @ViewInject(id = R.id.nqyjjscx_listview)
    ListView mList;
    /**
     * Rows of the first page back the adapter; later pages are handed to adapter.addNewsItem
     * instead of being added here.
     */
    ArrayList<HashMap<String, String>> listItem = null;
    ListViewAdapter<HashMap<String, String>> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_nqyjjscx);
        addActivity(this);
        listItem = new ArrayList<HashMap<String, String>>();
        mTopTitle.setText("邮件接收处理情况");
        lmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While PAGE is 1 the button does nothing, because adapter is only created once
                // doReturnMethod has shown a non-empty first page; without this guard adapter
                // would still be null at the addNewsItem call.
                if (PAGE > 1) {
                    Log.d("翻页提示", "进入翻页。");
                    String fgf = "#|";
                    SimpleDateFormat dateformat = new SimpleDateFormat(
                            "yyyy.MM.dd");
                    Date date = new Date(); // 时间对象date
                    // Fields are V_TDJH, today's date as yyyy.MM.dd, C_TDBC, an empty field, LINE
                    // and PAGE joined by "#|", so a request for page 2 ends in "C_TDBC#|#|20#|2".
                    String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")
                            + fgf + dateformat.format(date) + fgf
                            + Constant.mPubProperty.getTdxt("C_TDBC") + fgf
                            + fgf + LINE + fgf + PAGE;
                    // As for the first page, the request runs on a worker thread behind the
                    // progress dialog, and the reply is handled back on the UI thread.
                    final ProgressDialog mpDialog = ProgressDialog.show(NqyjjscxActivity.this, Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
                    new Thread(new Runnable() { public void run() {
                    rest = Constant.mUipsysClient.sendData(
                            "600046",
                            sendstr);
                    runOnUiThread(new Runnable() { public void run() {
                    mpDialog.dismiss();
                    String ydm = rest.GetValue("HV_YDM");
                    String fhm = rest.GetValue("V_FHM");
                    Log.d("NqyjjscxActivity", "ydm=[" + ydm + "]" + "fhm="
                            + fhm);
                    // Rows are appended and PAGE advanced only on code "0000" with at least one
                    // YJHM row; an empty page or another code is just logged, and the next click
                    // asks for the same page again.
                    if (ydm.equals("0000")
                            && rest.GetCollectRow("YJHM") != 0) {
                        for (int i = 0; i < rest.GetCollectRow("YJHM"); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("YJHM",
                                    ("邮件号码：" + rest.GetValue("YJHM", i, 0)));
                            // Column 0 of each YJHM row is the mail number and column 1 a status
                            // code; codes "1", "2" and "3" map to the three status texts, and any
                            // other code leaves CZZT unset.
                            if (rest.GetValue("YJHM", i, 1).equals("1")) {
                                map.put("CZZT", "处理状态：邮件已接收");
                            } else if (rest.GetValue("YJHM", i, 1).equals("2")) {
                                map.put("CZZT", "处理状态：邮件接收成功");
                            } else if (rest.GetValue("YJHM", i, 1).equals("3")) {
                                map.put("CZZT", "处理状态：撤单改址");
                            }
                            adapter.addNewsItem(map);
                        }
                        // One refresh after the loop redraws all appended rows together.
                        adapter.notifyDataSetChanged();
                        PAGE++;
                    }
                    }});
                    }}).start();
                }
            }
        });
        // onCreate sends no request itself; the first page is fetched in doTimeMethod and shown in
        // doReturnMethod.
        showDialog(Constant.mResources.getString( R.string.sys_process_title),Constant.mResources.getString( R.string.sys_loginning));
    }

    @Override
    protected void doTimeMethod() {
        super.doTimeMethod();
        String fgf = "#|";
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(); // 时间对象date
        String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
                + dateformat.format(date) + fgf
                + Constant.mPubProperty.getTdxt("C_TDBC") + fgf + fgf + LINE
                + fgf + PAGE;
        // The reply goes into the shared rest field, which doReturnMethod then reads, so
        // doReturnMethod relies on this having run first.
        rest = Constant.mUipsysClient.sendData(
                "600046", sendstr);
    }

    @Override
    protected void doReturnMethod() {
        String ydm = rest.GetValue("HV_YDM");
        String fhm = rest.GetValue("V_FHM");
        Log.d("NqyjjscxActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
        if (ydm.equals("0000")) {

            // Only the first page builds the adapter; if it has no rows, adapter stays null and
            // PAGE stays 1, which keeps the load-more button inert.
            if (PAGE == 1 && rest.GetCollectRow("YJHM") != 0) {
                for (int i = 0; i < rest.GetCollectRow("YJHM"); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("YJHM", ("邮件号码：" + rest.GetValue("YJHM", i, 0)));
                    if (rest.GetValue("YJHM", i, 1).equals("1")) {
                        map.put("CZZT", "处理状态：邮件已接收");
                    } else if (rest.GetValue("YJHM", i, 1).equals("2")) {
                        map.put("CZZT", "处理状态：邮件接收成功");
                    } else if (rest.GetValue("YJHM", i, 1).equals("3")) {
                        map.put("CZZT", "处理状态：撤单改址");
                    }
                    listItem.add(map);
                }
                // Each row is drawn by view_set, using the item_dzyhqfcx layout.
                adapter = new ListViewAdapter<HashMap<String, String>>(this,
                        listItem, R.layout.item_dzyhqfcx) {
                    @Override
                    public void convert(ViewHolder holder,
                                        HashMap<String, String> t) {
                        view_set(holder, t);
                    }
                };
                mList.setAdapter(adapter);
                PAGE++;
            }
        } else {
            // 返回代码不正确
            String Err = rest.GetValue("HV_ERR");
            MessageDialog Msg = new MessageDialog(NqyjjscxActivity.this);
            Msg.ShowErrDialog(Err);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK with the starting intent and finishes, but the key is still
        // passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, getIntent());
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows position + 1 as the row number, puts the CZZT status text in tv_czsj and the YJHM text
     * in tv_czsm, and hides tv_czsm_c.
     */
    private void view_set(ViewHolder holder, HashMap<String, String> t) {
        holder.setVisible(R.id.tv_czsm_c, false);
        holder.setText(R.id.count, (holder.getPosition() + 1) + "");
        holder.setText(R.id.tv_czsj, t.get("CZZT"));
        holder.setText(R.id.tv_czsm, t.get("YJHM"));
    }
}
