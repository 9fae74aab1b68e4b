/*
 * Runs the same paged query as the detail screen, with service "600189" and 50 lines per page, but
 * shows a shorter summary row. onCreate reads the query fields from the Intent and shows a wait
 * text. doTimeMethod fills count and err by requesting pages until one answers "无数据" or the reply
 * is null. doReturnMethod reports the error or the empty result, or cuts count into 15-string
 * records. From each record it keeps eight values and binds them to the ListView through the inner
 * adapter.
 */
package com.welvotec.yzhd.tdxt;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

public class JjgzQbActivity extends BaseActivity {
    
    @ViewInject(id = R.id.csttl_titlebar_button_left)
    ImageButton back_view;
    @ViewInject(id = R.id.csttl_listview)
    ListView mList;
    /**
     * Summary rows built by doReturnMethod and handed to the adapter as the same list.
     */
    private ArrayList<OrderList> listdata = null;
    private ListAdapter mListAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jjgz_qb);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra reads as null and is sent in the request as the text "null".
        V_YGH = getIntent().getStringExtra("V_YGH");
        V_YJZLDM = getIntent().getStringExtra("V_YJZLDM");
        D_TJRQQZ = getIntent().getStringExtra("D_TJRQQZ");
        D_TJRQZZ = getIntent().getStringExtra("D_TJRQZZ");
        // The query type is taken from the extra "N_CXLX".
        C_LX = getIntent().getStringExtra("N_CXLX");
        // Comes after all query fields are set from the Intent.
        showDialog("", "正在查询信息，请稍后...");
    }
    ArrayList<String> rest = null;
    /**
     * Flat accumulator of all page strings, 15 per record.
     */
    ArrayList<String> count = null;
    /**
     * Next page to request; it advances after each page that returned data.
     */
    int page = 1;//默认
    String N_LINE = "50";//默认为50
    private String D_TJRQQZ = "";
    private String D_TJRQZZ = "";
    private String C_LX = "";//类型
    private String V_YGH = "";//员工号
    private String V_YJZLDM = "";//佣金种类代码
    /**
     * Set only on a null reply and checked first by doReturnMethod.
     */
    String err = "";
    private String v_sfdm = Constant.mPubProperty.getSystem("SFDM");
    @Override
    protected void doTimeMethod() {
        err = "";
        String fgf ="#|";
        // Fields are joined with "#|" in the order type, staff, kind, start, end, lines, page.
        rest = Constant.mUipsysClient.sendData0("600189", C_LX+fgf+V_YGH+fgf+V_YJZLDM+fgf+D_TJRQQZ+fgf+D_TJRQZZ+fgf+N_LINE+fgf+page);
        if (rest == null) {
            err = "当前网络连接状态不正常，请重新连接网络";
            return;
        } else {
            // The reply must contain at least one element; "无数据" first means there is no data on
            // this page.
            if(rest.get(0).equals("无数据")){
                return;
            }else{
                // The first page's list becomes the accumulator for all later pages.
                count = rest;
                page++;
                // Exits only through the returns on a null reply or an empty page.
                while(true){
                    rest = Constant.mUipsysClient.sendData0("600189", C_LX+fgf+V_YGH+fgf+V_YJZLDM+fgf+D_TJRQQZ+fgf+D_TJRQZZ+fgf+N_LINE+fgf+page);
                    if (rest == null) {
                        // Earlier pages stay in count, but this error takes precedence when
                        // results are shown.
                        err = "当前网络连接状态不正常，请重新连接网络";
                        return;
                    } else {
                        if(rest.get(0).equals("无数据")){
                            return;
                        }else{
                            for(int i =0; i<rest.size(); i++){
                                count.add(rest.get(i));
                            }
                            page++;
                        }
                    }
                }                
            }
        }
    }
    
    @Override
    protected void doReturnMethod() {
        // The error dialog is shown instead of any collected rows.
        if (err.length() != 0) {
            MessageDialog msg = new MessageDialog(this);
            msg.ShowErrDialog(err);
            return;
        } else {
            // A null count means the very first page was empty.
            if (count == null || count.size() == 0) {
                MessageDialog msg = new MessageDialog(this);
                msg.ShowErrDialog("没查到数据");
                return;
            } else {
                listdata = new ArrayList<OrderList>();
                OrderList newDb = null;
                String str = "";
                // Steps through records of 15 strings, so a size that is not a multiple of 15
                // makes get() throw.
                for (int i = 0; i < count.size(); i = i + 15) {
                    newDb = new OrderList();
                    // Row number, e.g. i=15 gives row 2.
                    newDb.setXh(String.valueOf(i/15+1));
                    newDb.setYjzl(count.get(i+2));
                    newDb.setTjrq(count.get(i+3));
                    newDb.setJkjs(count.get(i+4));
                    newDb.setTtjs(count.get(i+5));
                    newDb.setZjs(count.get(i+6));
                    newDb.setZtcs(count.get(i+7));
                    // The eighth field takes element 14 of the record, so elements 8 to 13 are
                    // skipped; tjs, zts and cjs are never set here and stay null.
                    newDb.setZzts(count.get(i+14));
                    listdata.add(newDb);
                }
                mListAdapter = new ListAdapter(this, listdata);
                mList.setAdapter(mListAdapter);
            }
        }

    }
    
    /**
     * Formats a number to two decimals, e.g. "2.5" gives "2.50"; input that is not numeric throws
     * NumberFormatException.
     */
    String format(String str) {
        return String.format("%.02f", Double.valueOf(str));
    }

    /**
     * Turns an empty string into "0" and passes any other string through.
     */
    private String ReplaceString(String str) {
        if (str.length() == 0) {
            str = "0";
        }
        return str;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen; false is returned for every key, so none is consumed.
            finish();
        }
        return false;
    }
    /**
     * ListView entity
     */
    public final class OrderList {
        /**
         * One-based row number; the other fields hold reply strings as received.
         */
        private String xh;
        private String yjzl;
        private String tjrq;
        private String jkjs;
        private String ttjs;
        private String zjs;
        private String ztcs;
        private String zzts;
        private String tjs;
        private String zts;
        private String cjs;
        public String getXh() {
            return xh;
        }

        public void setXh(String xh) {
            this.xh = xh;
        }

        public String getYjzl() {
            return yjzl;
        }

        public void setYjzl(String yjzl) {
            this.yjzl = yjzl;
        }

        public String getTjrq() {
            return tjrq;
        }

        public void setTjrq(String tjrq) {
            this.tjrq = tjrq;
        }

        public String getJkjs() {
            return jkjs;
        }

        public void setJkjs(String jkjs) {
            this.jkjs = jkjs;
        }

        public String getTtjs() {
            return ttjs;
        }

        public void setTtjs(String ttjs) {
            this.ttjs = ttjs;
        }

        public String getZjs() {
            return zjs;
        }

        public void setZjs(String zjs) {
            this.zjs = zjs;
        }

        public String getZtcs() {
            return ztcs;
        }

        public void setZtcs(String ztcs) {
            this.ztcs = ztcs;
        }

        public String getZzts() {
            return zzts;
        }

        public void setZzts(String zzts) {
            this.zzts = zzts;
        }

        public String getTjs() {
            return tjs;
        }

        public void setTjs(String tjs) {
            this.tjs = tjs;
        }

        public String getZts() {
            return zts;
        }

        public void setZts(String zts) {
            this.zts = zts;
        }

        public String getCjs() {
            return cjs;
        }

        public void setCjs(String cjs) {
            this.cjs = cjs;
        }
    }

    /**
     * listitem adapter
     */
    public final class ListAdapter extends BaseAdapter {

        /**
         * Kept only to create the inflater.
         */
        private Context context; //运行上下文 
        private ArrayList<OrderList> list;
        private LayoutInflater inflater; //视图容器 

        public ListAdapter(Context c, ArrayList<OrderList> l) {
            context = c;
            inflater = LayoutInflater.from(context);
            list = l;
        }

        @Override
        public int getCount() {
            // One list item per summary row.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id.
            return position;
        }

        @Override
        public View getView(final int p, View convertView, ViewGroup parent) {
            View restView = convertView;
            final OrderList db = (OrderList) getItem(p);
            // A new item view is inflated on every call, and convertView is not reused.
            restView = inflater.inflate(R.layout.layout_jjgz_qb_bodylistitem, null);
            //1
            ((TextView) restView.findViewById(R.id.csttl_xh)).setText(db.getXh());
            //2
            ((TextView) restView.findViewById(R.id.jjgz_qb_yjzl)).setText(db.getYjzl());
            //3
            ((TextView) restView.findViewById(R.id.jjgz_qb_tjrq)).setText(db.getTjrq());
            //4
            ((TextView) restView.findViewById(R.id.jjgz_qb_ttjs)).setText(db.getJkjs());
            //5
            ((TextView) restView.findViewById(R.id.jjgz_qb_ttje)).setText(db.getTtjs());
            //6
            ((TextView) restView.findViewById(R.id.jjgz_qb_zzqjs)).setText(db.getZjs());
            //7
            ((TextView) restView.findViewById(R.id.jjgz_qb_zzqje)).setText(db.getZtcs());
            //8
            ((TextView) restView.findViewById(R.id.jjgz_qb_zjje)).setText(db.getZzts());
            return restView;
        }

    }

}
