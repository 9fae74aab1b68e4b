/*
 * Lists the clerk's unsettled mail for a chosen date, page by page, and lets each row be paid,
 * deleted or opened for detail. All network work is routed through showFlag: initView, the date
 * listener, btnGdCilck and a row's delete confirmation set it to 1 (fresh query), 3 (next page) or
 * 2 (delete), then call showDialog. doTimeMethod sends the matching request, and doReturnMethod
 * updates listItem and the adapter under the same flag. The row being acted on is kept in the
 * field map, which the pay handler, the delete path and onActivityResult all read. Query replies
 * arrive as a flat list of 22 fields per record.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.ydzf.SmzfActivity;
import com.welvotec.yzhd.ydzf.been.SmzfResult;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *未结算查询
 */
public class WjsddcxActivity extends BaseActivity {

    @ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
    Button mExit;// 后退按扭
    @ViewInject(id = R.id.yjcg_listview)
    ListView mListView;//列表视图
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;// 头里中间的泰标题
    @ViewInject(id = R.id.edit_cxrq)
    RightEditView mCxrq;// 查询日期
    @ViewInject(click="btnGdCilck",id=R.id.btn_xcls_jzgd)
    Button mBtnJzgd;    //继续更多
    private MyAdapter adapter;//适配器

    /**
     * Chooses the branch that doTimeMethod and doReturnMethod run: 1 fresh query, 2 delete, 3 next
     * page. It is set just before each showDialog call.
     */
    private int showFlag = 0;
    /**
     * Sent as one field of the delete request; nothing here changes it from empty.
     */
    private String V_CGYY = "";

    /**
     * Set once a next-page query returns nothing while the client's error is "0". btnGdCilck then
     * refuses further pages, and a fresh query clears it.
     */
    private boolean isDown = false;
    /**
     * Page size and 1-based page number sent with each query. page advances only after a next-page
     * reply with data.
     */
    private int LINE = 10;
    private int page = 1;
    private PubData restData = null;
    /**
     * Flat field list from the last query reply, or null when nothing came back.
     */
    ArrayList<String> rest = null;
    ArrayList<HashMap<String, String>> listItem = null;
    /**
     * Row picked by the last pay or delete tap. Later callbacks read it to know which row to send
     * or remove.
     */
    private HashMap<String, String> map = null;
    private SmzfResult smzfResult = null;
    private String V_TKZT = null;
    /**
     * Outcome of the delete branch, set in doTimeMethod and read in doReturnMethod.
     */
    private int code = 0;
    private int CODE_YYYJSC_OK = 1;
    private int CODE_YYYJSC_ERROR = -1;
    private int CODE_DSFTK_ERROR = -2;
    boolean isSelect = false;

    /**
     * Message 1 comes from a row's pay button. It opens SmzfActivity with the selected row's ids,
     * amount and payment state, mode "WJSSJ" and request code 111, which onActivityResult checks.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Intent intent = new Intent(WjsddcxActivity.this,
                        SmzfActivity.class);
                intent.putExtra("V_CXLSH", map.get("V_CXLSH"));
                intent.putExtra("V_YJHM", map.get("V_YJHM"));
                intent.putExtra("V_YJID", map.get("V_YJID"));
                intent.putExtra("F_ZFJE", map.get("F_ZZF"));
                intent.putExtra("V_MODE", "WJSSJ");
                intent.putExtra("V_LSH", map.get("V_ZFLSH"));
                intent.putExtra("V_ID", map.get("V_ZBID"));
                intent.putExtra("C_ZFZT",map.get("C_ZFZT"));
                intent.putExtra("V_ZFFS",map.get("V_ZFFS"));

                startActivityForResult(intent, 111);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yjcg);
        BaseActivity.addActivity(this);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // 头里中间的泰标变
        mTopTitle.setText("未结算邮件查询");
        // 头里左上角的后退按钮
        mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));

        mCxrq.setDateFormat("yyyy.MM.dd");
        mCxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {

            @Override
            public void date(String y, String M, String d) {
                showFlag = 1;
                showDialog("", "正在查询数据。。。");

            }
        });

        // Runs the first query for the picker's initial date as soon as the screen opens.
        showFlag = 1;
        showDialog("", "正在查询数据。。。");

    }
    class ViewHolder {
        TextView tv_count;
        TextView tv_cpmc;
        TextView tv_jdxs;
        TextView tv_sjry;
        TextView tv_zzf;
        TextView tv_fffs;
        TextView tv_yjhm;
        Button btn_fk;
        Button btn_delete;
    }

    /**
     * Holds the very list object passed in, which is listItem, so removals and appends there
     * appear after notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

        private Context context = null;
        private ArrayList<HashMap<String, String>> mList = null;

        public MyAdapter(Context context,
                         ArrayList<HashMap<String, String>> list) {
            this.context = context;
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates a row only when no recycled view is offered; a recycled view reuses the
            // ViewHolder stored in its tag.
            if (null == convertView) {
                convertView = View.inflate(context, R.layout.item_yjcg, null);
                holder = new ViewHolder();
                holder.tv_count = (TextView) convertView
                        .findViewById(R.id.count);
                holder.tv_yjhm = (TextView) convertView
                        .findViewById(R.id.tv_yjhm);
                holder.tv_cpmc = (TextView) convertView
                        .findViewById(R.id.tv_cpmc);
                holder.tv_jdxs = (TextView) convertView
                        .findViewById(R.id.tv_jdxs);
                holder.tv_sjry = (TextView) convertView
                        .findViewById(R.id.tv_sjry);
                holder.tv_zzf = (TextView) convertView.findViewById(R.id.tv_zzf);
                holder.tv_fffs = (TextView) convertView
                        .findViewById(R.id.tv_fffs);
                holder.btn_fk = (Button) convertView.findViewById(R.id.btn_fk);
                holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final HashMap<String, String> db = (HashMap<String, String>) getItem(position);
            // Shows a 1-based row number; for example, position 0 displays "1".
            holder.tv_count.setText(position + 1 + "");
            holder.tv_yjhm.setText(db.get("V_YJHM"));
            holder.tv_cpmc.setText(db.get("V_YWCPMC"));
            holder.tv_jdxs.setText(db.get("V_JDJXS"));
            holder.tv_sjry.setText(db.get("V_YGXM"));
            holder.tv_zzf.setText(db.get("F_ZZF"));
            holder.tv_fffs.setText(db.get("V_FFFS"));
            holder.btn_fk.setVisibility(View.VISIBLE);

            // Each bind stores the current position on the button. The click reads it back, stores
            // that row in map and posts message 1 to the handler.
            holder.btn_fk.setTag(position);
            holder.btn_fk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    map = (HashMap<String, String>) getItem(index);
                    handler.sendEmptyMessage(1);
                }
            });

            holder.btn_delete.setTag(position);
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int index = (Integer) v.getTag();
                    map = (HashMap<String, String>) getItem(index);

                    // The negative button carries the confirm label, so confirming sets showFlag 2
                    // for the delete branch; the positive button only dismisses.
                    new AlertDialog.Builder(WjsddcxActivity.this)
                            .setTitle("提示")
                            .setMessage("是否删除未结算订单?")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    showFlag = 2;
                                    showDialog("", "正在删除数据。。。");
                                }
                            })
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();

                }
            });




            // Tapping elsewhere on the row opens YjmxActivity with only that row's V_YJID.
            convertView.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String v_yjid=db.get("V_YJID");
                    Bundle bundle = new Bundle();
                    bundle.putString("V_YJID", v_yjid);

                    Intent intent = new Intent(WjsddcxActivity.this,YjmxActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
            return convertView;
        }

    }

    /**
     * Refuses a next-page query when the last page was reached or no first page is loaded;
     * otherwise it sets showFlag 3.
     */
    public void btnGdCilck(View view) {

        if (isDown) {
            new MessageDialog(this).ShowErrDialog("当前是最后一页");
        }else {
            if (null == listItem || listItem.size() == 0) {
                new MessageDialog(this).ShowErrDialog("没查到相关的收寄记录");
            } else {
                showFlag = 3;
                showDialog("", "正在查询数据。。。");
            }
        }

    }

    protected void doTimeMethod() {

        switch (showFlag) {
            case 1:// 正常查询
                isDown = false;
                page = 1;
                // 设置查询日期，早自己拼织一下
                String datdt = mCxrq.getYear() + "-" + mCxrq.getMonth() + "-"
                        + mCxrq.getDay();
                // Fresh query body: "WJS", five empty fields, staff number, the same date as start
                // and end, 0, organisation id, page size, page 1 and a final 0, each ended by
                // "#|".
                String str = "WJS" + "#|" + "#|" + "#|" + "#|"
                        + "#|" + Constant.mPubProperty.getYyxt("V_YGGH") + "#|"
                        + datdt + "#|" + datdt + "#|" + 0 + "#|"
                        + Constant.mPubProperty.getYyxt("V_JGID") + "#|" + LINE + "#|" + page + "#|" + 0 + "#|";
                rest = Constant.mUipsysClient.sendData0("610488", str);
                break;
            case 2: // 删除
                // Delete body, joined by "#|": mail id, serial number, today's date, staff id, a
                // stored config value, V_SFDM, V_CGYY, V_SPKCGLBZ and a final 2.
                str = map.get("V_YJID") + "#|" + map.get("V_CXLSH") + "#|"
                        + StaticFuncs.getDateTime("yyyy.MM.dd") + "#|"
                        + Constant.mPubProperty.getYyxt("V_YGID") + "#|" + DefconfDb.getValue("YYXT_TX") + "#|"
                        + Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + V_CGYY + "#|"
                        + Constant.mPubProperty.getYyxt("V_SPKCGLBZ") + "#|2";

                restData = Constant.mUipsysClient.sendData("610059", str);
                // A null reply or a code other than "0000" records CODE_YYYJSC_ERROR and returns
                // early, leaving the reply in restData so doReturnMethod can show the reason.
                if (restData == null || !restData.GetValue("HV_YDM").equals("0000")) {
                    code = CODE_YYYJSC_ERROR;
                   return;
                }
                code = CODE_YYYJSC_OK;
                break;

            case 3:// 更多查询
                // page only advances in doReturnMethod once the next page has arrived
                int nextPage = page + 1;
                String dat = mCxrq.getYear() + "-" + mCxrq.getMonth() + "-"
                        + mCxrq.getDay();
                str = "WJS" + "#|" + "#|" + "#|" + "#|"
                        + "#|" + Constant.mPubProperty.getYyxt("V_YGGH") + "#|"
                        + dat + "#|" + dat + "#|" + 0 + "#|"
                        + Constant.mPubProperty.getYyxt("V_JGID") + "#|" + LINE + "#|" + nextPage + "#|" + 0 + "#|";
                rest = Constant.mUipsysClient.sendData0("610488", str);
                break;
        }

    }


    protected void doReturnMethod() {

        switch (showFlag) {
            case 1:
                // A null reply means no records. The error is shown and any list already displayed
                // is emptied in place, so the bound adapter stays valid.
                if (null == rest) {
                    new MessageDialog(WjsddcxActivity.this).ShowErrDialog("没查到相关的收寄记录");

                    if (null != listItem) {
                        listItem.clear();
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    listItem = new ArrayList<HashMap<String, String>>();
                    Log.d("KKKK", "rest.size()=" + rest.size());
                    // each record occupies 22 fields
                    for (int i = 0; i < rest.size(); i = i + 22) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Copies twelve of the 22 positions into named keys and ignores the rest.
                        // For the record starting at i = 22, the mail number comes from index 26
                        // and the mail id from index 23.
                        map.put("V_YWCPMC", rest.get(i + 3));
                        map.put("V_YJHM", rest.get(i + 4));
                        map.put("V_JDJXS", rest.get(i + 5));
                        map.put("F_ZZF", rest.get(i + 6));
                        map.put("V_YGXM", rest.get(i + 7));
                        map.put("V_YJID", rest.get(i + 1));
                        map.put("V_CXLSH", rest.get(i + 10));
                        map.put("V_ZFLSH", rest.get(i + 18));
                        map.put("V_ZBID", rest.get(i + 19));
                        map.put("V_ZFFS",rest.get(i+20));
                        map.put("C_ZFZT",rest.get(i+16));
                        map.put("V_FFFS",rest.get(i+9));

                        listItem.add(map);
                    }
                    // A fresh query replaces both the list and the adapter rather than appending.
                    adapter = new MyAdapter(WjsddcxActivity.this, listItem);
                    mListView.setAdapter(adapter);
                }

                break;
            case 2:
                MessageDialog dialog = new MessageDialog(WjsddcxActivity.this);
                // On error, a null reply shows a format error and a non-"0000" code shows the
                // server's HV_ERR text. Both return before the list is touched.
                if (CODE_YYYJSC_ERROR == code){
                    if (restData == null) {
                        dialog.ShowErrDialog("格式错误");
                        return;
                    } else if (!restData.GetValue("HV_YDM").equals("0000")) {
                        dialog.ShowErrDialog(restData.GetValue("HV_ERR"));
                        return;
                    }
                }
                // On success the selected row is removed from listItem by map equality, then
                // clearView reports whether any rows remain.
                listItem.remove(map);
                adapter.notifyDataSetChanged();
                if (CODE_YYYJSC_OK == code) {
                    clearView();
                } else if (CODE_DSFTK_ERROR == code) {
                    dialog.ShowErrDialog("第三方退款失败，请及时联系管理人员进行处理");
                }
                break;
            case 3: //更多
                if (null == rest) {
                    new MessageDialog(WjsddcxActivity.this).ShowErrDialog("没查到相关的收寄记录");

                    // The empty reply is treated as the end of data only when the client's error
                    // is "0"; otherwise isDown stays false and the user can ask again.
                    if (Constant.mUipsysClient.error.equals("0")) {
                        // 已经查询到最后一页啦；
                        isDown = true;
                    }
                } else {
                    // page advances only here, so a failed next-page request retries the same page
                    // number next time.
                    page++;
                    Log.d("KKKK", "rest.size()=" + rest.size());
                    // Next-page rows are appended to the existing listItem, so the adapter built
                    // by the fresh query only needs notifying.
                    for (int i = 0; i < rest.size(); i = i + 22) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("V_YWCPMC", rest.get(i + 3));
                        map.put("V_YJHM", rest.get(i + 4));
                        map.put("V_JDJXS", rest.get(i + 5));
                        map.put("F_ZZF", rest.get(i + 6));
                        map.put("V_YGXM", rest.get(i + 7));
                        map.put("V_YJID", rest.get(i + 1));
                        map.put("V_CXLSH",rest.get(i+10));
                        map.put("V_ZFLSH", rest.get(i + 18));
                        map.put("V_ZBID", rest.get(i + 19));
                        map.put("V_ZFFS",rest.get(i+20));
                        map.put("C_ZFZT",rest.get(i+16));
                        map.put("V_FFFS",rest.get(i+9));
                        listItem.add(map);
                    }
                    adapter.notifyDataSetChanged();

                }
                break;

        }
    }

    private void clearView() {
        // Called only after a successful delete; the message differs by whether the list is now
        // empty.
        if (listItem.size()==0){
            new MessageDialog(WjsddcxActivity.this).ShowErrDialog("删除成功，当前没查到相关的收寄记录");
        }else{
            new MessageDialog(WjsddcxActivity.this).ShowErrDialog("删除成功");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from payment for request 111 removes the row stored in map when its
        // pay button was tapped.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            listItem.remove(map);
            adapter.notifyDataSetChanged();
        }
    }

    public void btnExitClick(View v) {
        exitClick();
    }

    private void exitClick() {
        setResult(RESULT_CANCELED,getIntent());
        finish();
    }

    /**
     * The back key goes through exitClick, so the caller receives RESULT_CANCELED with the
     * original Intent, the same as the header button.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
