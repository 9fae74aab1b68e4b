/*
 * Shows a three-entry menu grid for 窗投进口处理 and opens the 总包接收, 邮件接收 or 邮件补录 screen for the tapped
 * entry. onStart compares the stored V_DATAUPDATE value with today's date as yyyyMMdd. When they
 * differ, it downloads base data on a new thread, and it writes today's date back only if no step
 * returns early. Menu taps check the same date first, so until that write happens each entry shows
 * a wait message instead of opening its screen. The back key and the header button close the
 * screen.
 */
package com.welvotec.yzhd.yjls.ctcl;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzhd.bean.FfbcDb;
import com.welvotec.yzhd.bean.FfgxDb;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.bean.YldmbDb;
import com.welvotec.yzhd.bean.YwblJbxxDb;
import com.welvotec.yzhd.login.MenuGridAdapter;
import com.welvotec.yzhd.login.MenuGridAdapter.GridViewItem;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

/**
 * 窗投进口处理
 */
public class CtjkclKbwdActivity extends BaseActivity {

    @ViewInject(id = R.id.gridview)
    GridView gridview;
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;

    /**
     * The click attribute names btClickBack, so a tap on this button finishes the screen.
     */
    @ViewInject(id = R.id.head_left_btn, click = "btClickBack")
    Button btn_left;

    /**
     * This is the upper bound of the build loop in onCreate. Only indices 0 to 2 have a case, so
     * indices 3 to 9 yield no item and the grid shows three entries.
     */
    private int mItemCount = 10;
    private MenuGridAdapter mMenuGridAdapter = null;
    ArrayList<GridViewItem> alist = null;

    //统计报表ID
    private String[] mTjbbid = null;
    //统计报表名称
    private String[] mTjbbmc = null;

    String V_TJBBID = "";
    /**
     * 更新标志位，大于0更新成功，0更新失败，小于0正在更新
     */
    private int iFfgxFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gridview);
        addActivity(this);
        mTopTitle.setText("窗投进口处理");
        btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
        alist = new ArrayList<GridViewItem>();
        for (int i = 0; i < mItemCount; i++) {
            GridViewItem gi = null;
            switch (i) {
                case 0:
                    gi = new GridViewItem();
                    gi.text = "1.窗投总包接收";
                    gi.imgid = R.drawable.yjls_xcls;
                    gi.nums = 0;
                    break;
                case 1:
                    gi = new GridViewItem();
                    gi.text = "2.窗投邮件接收";
                    gi.imgid = R.drawable.yjls_yjcx;
                    gi.nums = 0;
                    break;
                case 2:
                    gi = new GridViewItem();
                    gi.text = "3.窗投邮件补录";
                    gi.imgid = R.drawable.qt_3;
                    gi.nums = 0;
                    break;
            }
            // Indices without a case leave gi null and are dropped. Each kept item gets an id
            // equal to its loop index, and the click listener switches on that id.
            if (gi != null) {
                gi.id = i;
                alist.add(gi);
            }
        }
        mMenuGridAdapter = new MenuGridAdapter(this, alist);
        gridview.setAdapter(mMenuGridAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Dispatch is by item id, not by position. Ids 0, 1 and 2 are added in order, so
                // position 1 maps to id 1, which opens 窗投邮件接收.
                switch (alist.get(position).id) {
                    case 0:
                        //窗投总包接收
                        if (!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
                            new MessageDialog(CtjkclKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(CtjkclKbwdActivity.this, CtzbjsActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        //窗投邮件接收
                        if (!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
                            new MessageDialog(CtjkclKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
                            return;
                        }
                        Intent intent1 = new Intent();
                        intent1.setClass(CtjkclKbwdActivity.this, CtyjjsActivity.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        //窗投邮件补录
                        if (!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
                            new MessageDialog(CtjkclKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
                            return;
                        }
                        Intent intent2 = new Intent();
                        intent2.setClass(CtjkclKbwdActivity.this, CtyjblActivity.class);
                        startActivity(intent2);
                        break;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every start while the stored date is not today, including after an attempt
        // that stopped early, so the download is tried again the next time the screen starts.
        if (!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
            new Thread() {
                @Override
                public void run() {//开启新的线程在后台执行耗时操作
                    // The flag is marked as in progress before the first download step is called.
                    iFfgxFlag = -1;
                    int iRet = 0;

                    // The FfgxDb step runs first. A negative result ends the thread with the flag
                    // at 0 and no date recorded.
                    iRet = FfgxDb.updateFfgx(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
                    if (iRet < 0) {
                        iFfgxFlag = 0;
                        return;
                    }
                    iFfgxFlag = 1;

                    // A negative DzyhDb result also ends the thread. The flag stays at 1 but no
                    // date is recorded, so the menu stays gated.
                    iRet = DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
                    if (iRet < 0) {
                        return;
                    }

                    // The results of these four calls are not checked, so the date is recorded
                    // whatever they return.
                    LsYwcpbDb.updateYjzlxx();//邮件种类信息
                    YwblJbxxDb.updateYwbl();//业务办理基本信息
                    YldmbDb.updateYldmByJgid(Constant.mPubProperty.getYyxt("V_JGID"));//原因代码
                    FfbcDb.updateFfbcByJgid(Constant.mPubProperty.getYyxt("V_JGID"));//封发班次信息

                    //记录下载基础数据的日期
                    Constant.mPubProperty.setSystem("V_DATAUPDATE", StaticFuncs.getDateTime("yyyyMMdd"));

                }
            }.start();
        }
    }

    @Override
    protected boolean callbackScan(String scanString) {
        // The scanned string is ignored and true is always returned.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Without extras, the key goes to the superclass for the default back handling.
            // With extras, the caller gets RESULT_CANCELED with the starting intent, and then the
            // screen closes.
            if (getIntent().getExtras() == null) {
                return super.onKeyDown(keyCode, event);
            }
            CtjkclKbwdActivity.this.setResult(RESULT_CANCELED, getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回
     */
    public void btClickBack(View v) {
        // This finishes without setting a result, unlike the back key when the screen was started
        // with extras.
        finish();
    }
}
