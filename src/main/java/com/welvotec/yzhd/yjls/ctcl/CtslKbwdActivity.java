/*
 * Shows the 窗投受理 menu grid with three entries. Tapping the first opens CtjkclKbwdActivity and
 * tapping the second opens the 邮件销号 screen, each only once today's base data download has been
 * recorded. onStart runs that download on a new thread whenever the stored V_DATAUPDATE differs
 * from today's yyyyMMdd date. The thread stops early, without writing the date, when the FfgxDb,
 * DzyhDb or 邮件种类 step returns a negative value. CtjkclKbwdActivity checks the same property, so a
 * download that finishes here also opens the gate on that screen.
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
 * 窗投受理
 */
public class CtslKbwdActivity extends BaseActivity {

    @ViewInject(id = R.id.gridview)
    GridView gridview;
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;

    @ViewInject(id = R.id.head_left_btn, click = "btClickBack")
    Button btn_left;

    /**
     * This is the loop bound in onCreate. Cases exist only for indices 0 to 2, so the other seven
     * indices produce no item.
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
        mTopTitle.setText("窗投受理");
        btn_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
        alist = new ArrayList<GridViewItem>();
        for (int i = 0; i < mItemCount; i++) {
            GridViewItem gi = null;
            switch (i) {
                case 0:
                    gi = new GridViewItem();
                    gi.text = "1.窗投进口处理";
                    gi.imgid = R.drawable.yjls_xcls;
                    gi.nums = 0;
                    break;
                case 1:
                    gi = new GridViewItem();
                    gi.text = "2.窗投邮件销号";
                    gi.imgid = R.drawable.yjls_yjcx;
                    gi.nums = 0;
                    break;
                case 2:
                    gi = new GridViewItem();
                    gi.text = "3.窗投邮件查改";
                    gi.imgid = R.drawable.qt_3;
                    gi.nums = 0;
                    break;
            }
            // Indices without a case leave gi null and are skipped. Each kept item's id equals its
            // loop index, and the click listener dispatches on that id.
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
                // Dispatch is by item id. Ids 0, 1 and 2 are added in order, so position 0 maps to
                // id 0, which is 窗投进口处理.
                switch (alist.get(position).id) {

                    case 0:
                        //窗投进口处理
                        if (!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
                            new MessageDialog(CtslKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
                            return;
                        }
                        Intent intent = new Intent();
                        // This opens the next menu level. Its own onStart repeats the date check,
                        // but it starts no thread once this screen's download has written the
                        // date.
                        intent.setClass(CtslKbwdActivity.this, CtjkclKbwdActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        //窗投邮件销号
                        if (!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
                            new MessageDialog(CtslKbwdActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
                            return;
                        }
                        Intent intent1 = new Intent();
                        intent1.setClass(CtslKbwdActivity.this, CtyjxhActivity.class);
                        startActivity(intent1);
                        break;

                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The check runs on every start, so a download that stopped early is retried the next time
        // this screen starts.
        if (!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
            new Thread() {
                @Override
                public void run() {//开启新的线程在后台执行耗时操作
                    iFfgxFlag = -1;
                    int iRet = 0;

                    // The FfgxDb step goes first. A negative result leaves the flag at 0 and the
                    // date unrecorded.
                    iRet = FfgxDb.updateFfgx(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
                    if (iRet < 0) {
                        iFfgxFlag = 0;
                        return;
                    }
                    iFfgxFlag = 1;

                    // A negative DzyhDb result ends the thread after the flag has been set to 1,
                    // and the date is still not recorded.
                    iRet = DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
                    if (iRet < 0) {
                        return;
                    }

                    // If the 邮件种类 download fails, the date is not recorded and the download
                    // runs again on the next onStart. The other three calls return nothing.
                    if (LsYwcpbDb.updateYjzlxx() < 0) {//邮件种类信息
                        return;
                    }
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
            // Without extras, this returns false without calling the superclass, so this method
            // does not handle the back key.
            if (getIntent().getExtras() == null) {
                return false;
            }
            // With extras, the caller receives RESULT_CANCELED together with the starting intent
            // before the screen closes.
            CtslKbwdActivity.this.setResult(RESULT_CANCELED, getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回
     */
    public void btClickBack(View v) {
        // This finishes without setting a result, unlike the back key path when extras are
        // present.
        finish();
    }
}
