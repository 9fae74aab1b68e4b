/*
 * Shows a five-row list of offline records waiting for upload, one row per category, with each
 * count read from local storage and filtered by the value returned for "V_TDJH". Tapping a row
 * with a nonzero count opens PtdatainfoActivity and passes a mode number in "C_MOD"; tapping a row
 * whose count is zero shows an error dialog instead. When that screen comes back with RESULT_OK
 * under request code 1, the counts are read again and the same list is refilled so the rows
 * redraw. The back key ends this screen with RESULT_CANCELED.
 */
package com.welvotec.yzhd.tdxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.JkdxxDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.YxxtDb;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

public class PtdataupActivity extends BaseActivity {

    ListViewAdapter<String> adapter;
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    @ViewInject(id = R.id.tdqk_listView)
    ListView mlist;
    /**
     * The counts are cached when the screen is created and again after a successful return, and
     * the click handler reads these cached values. So a row's zero check reflects the last
     * refresh, not the current store.
     */
    private int gjcount = 0;//跟段检查数量
    private int tdcount = 0;//邮件反馈数量
    private int hzcount = 0;//回执数量
    private int gpscount = 0;
    private int jkdcount = 0;//监控点数量
    private int yxxtcount = 0;//影像系统数量
    /**
     * onActivityResult clears and refills this same instance rather than assigning a new list,
     * then notifies the adapter that was built on it.
     */
    ArrayList<String> listItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tdqk);
        mTopTitle.setText("离线数据上传");
        addActivity(this);
        // The list must be filled before the adapter is created below, because the adapter is
        // built on this list.
        listItem = new ArrayList<String>();
        gjcount = PtyjxqDb.GetGjscCount( Constant.mPubProperty.getTdxt("V_TDJH"));
        tdcount = PtyjxqDb.GetTdscCount( Constant.mPubProperty.getTdxt("V_TDJH"));
        hzcount = PtyjxqDb.GetHzscCount( Constant.mPubProperty.getTdxt("V_TDJH"));
        jkdcount = JkdxxDb.GetJkdxxCount( Constant.mPubProperty.getTdxt("V_TDJH"));
        yxxtcount = YxxtDb.GetYxxtCount( Constant.mPubProperty.getTdxt("V_TDJH"));

        String map = new String();
        // The order of these rows fixes how each list position maps to a category in the click
        // handler: gjcount, tdcount, hzcount, jkdcount, then yxxtcount.
        map =  "跟段检查:" + gjcount + "条";
        listItem.add(map);
        map =   "邮件反馈:" + tdcount + "条";
        listItem.add(map);
        map =  "回执登记:" + hzcount + "条";
        listItem.add(map);
        map =   "监控点数据:" + jkdcount + "条";
        listItem.add(map);
        map =   "影像系统:" + yxxtcount + "条";
        listItem.add(map);

        adapter = new ListViewAdapter<String>(
                this, listItem, R.layout.item_dzxq) {
            @Override
            public void convert(ViewHolder holder, String t) {
                view_set(holder,t);
            }
        };

        mlist.setAdapter(adapter);

        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0,
                                    View arg1, int arg2, long arg3) {
                // The list position is zero-based. For example, tapping the fourth row gives arg2
                // = 3, so dzmx = 4, and the branch below then raises it to 5.
                int dzmx = arg2 + 1;
                if (dzmx == 1) {
                    if (gjcount == 0) {
                        String Err ="没有数据明细。";
                        MessageDialog Msg = new MessageDialog(
                                PtdataupActivity.this);
                        Msg.ShowErrDialog(Err);
                        return;
                    }
                } else if (dzmx == 2) {
                    if (tdcount == 0) {
                        String Err ="没有数据明细。";
                        MessageDialog Msg = new MessageDialog(
                                PtdataupActivity.this);
                        Msg.ShowErrDialog(Err);
                        return;
                    }
                } else if (dzmx == 3) {
                    if (hzcount == 0) {
                        String Err ="没有数据明细。";
                        MessageDialog Msg = new MessageDialog(
                                PtdataupActivity.this);
                        Msg.ShowErrDialog(Err);
                        return;
                    }
                }    else if (dzmx == 4) {
                    if (jkdcount == 0) {
                        String Err ="没有数据明细。";
                        MessageDialog Msg = new MessageDialog(
                                PtdataupActivity.this);
                        Msg.ShowErrDialog(Err);
                        return;
                    }
                    // detail mode 4 is skipped, so list rows 4 and 5 map to modes 5 and 6
                    dzmx++;
                } else if (dzmx == 5) {
                    if (yxxtcount == 0) {
                        String Err ="没有数据明细。";
                        MessageDialog Msg = new MessageDialog(
                                PtdataupActivity.this);
                        Msg.ShowErrDialog(Err);
                        return;
                    }
                    // The fifth row gives arg2 = 4, so dzmx = 5, which is raised here to mode 6.
                    dzmx++;
                }
                // This point is reached only when the tapped row's count is nonzero, or when the
                // position falls outside the five rows.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("C_MOD", dzmx);
                intent.setClass(PtdataupActivity.this,
                        PtdatainfoActivity.class);
                intent.putExtras(bundle);
                // Request code 1 must match the check in onActivityResult, otherwise the counts
                // are not refreshed after the detail screen closes.
                startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other request code or result, such as a cancel, leaves the cached counts and rows as
        // they were.
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            listItem.clear();
            gjcount = PtyjxqDb.GetGjscCount( Constant.mPubProperty.getTdxt("V_TDJH"));
            tdcount = PtyjxqDb.GetTdscCount( Constant.mPubProperty.getTdxt("V_TDJH"));
            hzcount = PtyjxqDb.GetHzscCount( Constant.mPubProperty.getTdxt("V_TDJH"));
            jkdcount = JkdxxDb.GetJkdxxCount( Constant.mPubProperty.getTdxt("V_TDJH"));
            yxxtcount = YxxtDb.GetYxxtCount( Constant.mPubProperty.getTdxt("V_TDJH"));
            String map = new String();
            map =  "跟段检查:" + gjcount + "条";
            listItem.add(map);
            map =   "邮件反馈:" + tdcount + "条";
            listItem.add(map);
            map =  "回执登记:" + hzcount + "条";
            listItem.add(map);
            map =   "监控点数据:" + jkdcount + "条";
            listItem.add(map);
            map =   "影像系统:" + yxxtcount + "条";
            listItem.add(map);

            // The rows are rebuilt in the same order as in onCreate, so positions still map to the
            // same categories and modes.
            adapter.notifyDataSetChanged();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The intent that started this screen is sent back with the cancel result.
                this.setResult(RESULT_CANCELED, this.getIntent());
                finish();
                break;
            default:

                break;

        }
        // The call to super still runs after finish(), so the default back handling happens as
        // well.
        return super.onKeyDown(keyCode, event);
    }
    private void view_set(ViewHolder holder,String t) {

        // The row number shown is the position plus one. For example, the first row shows "1" next
        // to the follow-up inspection count.
        holder.setText(R.id.count,(holder.getPosition()+1) + "");
        holder.setText(R.id.tv_dzxx,  t);
    }


}
