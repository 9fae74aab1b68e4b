/*
 * Builds a list of enclosed items, each a name and a quantity, and returns it to the calling
 * activity. Each confirmed pick in SelectNjxxDialog appends an Njxx to mList, which the adapter
 * shows with 1-based numbering. Confirming joins the entries into two strings, V_NJXX and V_XS,
 * placed on the launching intent with RESULT_OK. The back button and the back key both finish with
 * RESULT_CANCELED.
 */
package com.welvotec.yzhd.yjls;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

public class NjxxActivity extends BaseActivity {

    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle; // 标题

    @ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
    Button mExit; // 退出按钮

    @ViewInject(id = R.id.dzxq_listview)
    ListView mListView;

    @ViewInject(click = "btnXzClick", id = R.id.btn_njxx_xz)
    Button mBtnXz;

    @ViewInject(click = "btnQuerenClick", id = R.id.btn_njxx_queren)
    Button mBtnQueren;

    /**
     * Stays null until the first item is added; the adapter holds the same list reference.
     */
    private List<Njxx> mList = null;;
    private MyAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yjls_njxx);
        addActivity(this);
        mTopTitle.setText("内件信息");
        mExit.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.arrow_left));

    }

    @Override
    protected boolean callbackScan(String code) {
        return false;
    }

    @Override
    protected void doReturnMethod() {

    }

    @Override
    protected void doTimeMethod() {

    }

    /**
     * Reads the activity's list directly, so adding to mList plus notifyDataSetChanged is enough
     * to refresh it.
     */
    class MyAdapter extends BaseAdapter {

        private Context context = null;
        private List<Njxx> mList = null;
        private int selectItem = -1;

        public MyAdapter(Context context, List<Njxx> mList) {
            this.context = context;
            this.mList = mList;
            this.selectItem = -1;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Njxx getItem(int position) {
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
                convertView = View.inflate(context, R.layout.item_njxx, null);
                holder = new ViewHolder();
                holder.tv_count = (TextView) convertView
                        .findViewById(R.id.count);
                holder.tv_njmc = (TextView) convertView
                        .findViewById(R.id.tv_njmc);
                holder.tv_sl = (TextView) convertView.findViewById(R.id.tv_sl);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Njxx njxx = getItem(position);
            // Numbers rows from 1, e.g. position 0 shows "1".
            holder.tv_count.setText(position + 1 + "");

            holder.tv_njmc.setText(njxx.getNjmc());
            holder.tv_sl.setText(njxx.getSl());

            return convertView;
        }

        class ViewHolder {
            TextView tv_count;
            TextView tv_njmc;
            TextView tv_sl;
        }

    }

    /**
     * One enclosed item; both fields default to "" rather than null.
     */
    class Njxx {
        String njmc = "";
        String sl = "";

        public String getNjmc() {
            return njmc;
        }

        public void setNjmc(String njmc) {
            this.njmc = njmc;
        }

        public String getSl() {
            return sl;
        }

        public void setSl(String sl) {
            this.sl = sl;
        }

    }

    /**
     * Each confirmed selection in the dialog adds one entry. The first entry also creates the list
     * and adapter, and later entries only notify.
     */
    public void btnXzClick(View button) {

        SelectNjxxDialog llgsdDialog = new SelectNjxxDialog(this,
                new SelectNjxxDialog.SelectNjxxCallback() {

                    @Override
                    public void selectNjxxDialog(String njmc, String sl) {
                        Njxx njxx = new Njxx();
                        njxx.setNjmc(njmc);
                        njxx.setSl(sl);
                        if (mList == null) {
                            mList = new ArrayList<NjxxActivity.Njxx>();
                        }
                        mList.add(njxx);
                        if (adapter == null) {
                            adapter = new MyAdapter(NjxxActivity.this, mList);
                            mListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
        llgsdDialog.showDialog();
    }

    /**
     * Entries (A,2) and (B,1) give V_NJXX "A:2,B:1" and V_XS "物品名称:A,数量:2" and "物品名称:B,数量:1"
     * joined by a newline.
     */
    public void btnQuerenClick(View button) {
        String v_njxx = "";
        String v_xs = "";
        // With no entries both strings stay "", and RESULT_OK is still returned.
        if (mList == null || mList.size() == 0) {

        } else {

            for (int i = 0; i < mList.size(); i++) {
                Njxx njxx = mList.get(i);
                if (i > 0) {
                    v_njxx += ",";
                    v_xs += "\n";
                }
                v_njxx += njxx.getNjmc() + ":" + njxx.getSl();
                v_xs += "物品名称:" + njxx.getNjmc() + ",数量:" + njxx.getSl();
            }
        }

        // The extras are written onto the intent that started this activity, and that same intent
        // is passed back as the result.
        getIntent().putExtra("V_NJXX", v_njxx);
        getIntent().putExtra("V_XS", v_xs);
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    public void btnExitClick(View button) {
        exitClick();
    }

    /**
     * Returns RESULT_CANCELED, so the caller receives no item data.
     */
    private void exitClick() {
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so it behaves exactly like the header's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
