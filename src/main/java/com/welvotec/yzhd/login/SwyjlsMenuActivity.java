/*
 * Menu screen that builds a grid of up to four business-collection entries, each shown only when
 * FuncDb.isExistsFunc reports its code 110, 111, 112 or 113. Grid taps and the number keys 1 to 4
 * reach the same target screens. Entries 0 and 1, and keys 1 to 4, store a code in showFlag and
 * call showDialog with a progress message. The overridden doTimeMethod and doReturnMethod both
 * switch on showFlag: the first pauses briefly, and the second refreshes local tables and starts
 * the matching activity. Entries 2 and 3 tapped on the grid start their activities directly,
 * without that refresh.
 */
package com.welvotec.yzhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzhd.bean.FfgxDb;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.bean.YjlscpbzDb;
import com.welvotec.yzhd.bean.YjlskhxxDb;
import com.welvotec.yzhd.yjls.DzyhcxActivity;
import com.welvotec.yzhd.yjls.DzyhlsActivity;
import com.welvotec.yzhd.yjls.GkffActivity;
import com.welvotec.yzhd.yjls.GnxblsActivity;
import com.welvotec.yzhd.yjls.KhdzglActivity;
import com.welvotec.yzhd.yjls.KslsActivity;
import com.welvotec.yzhd.yjls.SwlscxActivity;
import com.welvotec.yzhd.yjls.SwlsscActivity;
import com.welvotec.yzhd.yjls.SwpllsActivity;
import com.welvotec.yzhd.yjls.SwyjlsActivity;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

public class SwyjlsMenuActivity extends BaseActivity {
    @ViewInject(id = R.id.gridview)
    GridView gridview;
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    @ViewInject(id = R.id.head_left_btn, click = "doTopLeft")
    TextView mTopLeft;
    private MenuGridAdapter mMenuGridAdapter = null;
    ArrayList<MenuGridAdapter.GridViewItem> alist = null;
    /**
     * Number of menu slots, which matches cases 0 to 3 of the switch below.
     */
    private int mItemCount = 4;
    /**
     * Shared state between the click and key handlers and the two hook methods. This class only
     * sets 8 to 11; values 1 to 7 are handled in doReturnMethod but never assigned here.
     */
    private int showFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gridview);
        addActivity(this);

        mTopTitle.setText("商务邮件揽收");
        mTopLeft.setBackgroundResource(R.drawable.menu_select_all);

        alist = new ArrayList<MenuGridAdapter.GridViewItem>();

        // A slot whose function code is not granted leaves gridViewItem null and is skipped, so
        // the grid can hold fewer than four cells.
        for (int i = 0; i < mItemCount; i++) {
            MenuGridAdapter.GridViewItem gridViewItem = null;
            switch (i) {
                case 0:
                    if (FuncDb.isExistsFunc(110)) {
                        gridViewItem = new MenuGridAdapter.GridViewItem();
                        gridViewItem.text = "1.商务现场\n揽收";
                        gridViewItem.imgid = R.drawable.yjls06;
                        gridViewItem.nums = 0;
                    }
                    break;
                case 1:
                    if (FuncDb.isExistsFunc(111)) {
                        gridViewItem = new MenuGridAdapter.GridViewItem();
                        gridViewItem.text = "2.商务邮件\n批量揽收";
                        gridViewItem.imgid = R.drawable.yjls07;
                        gridViewItem.nums = 0;
                    }
                    break;
                case 2:
                    if (FuncDb.isExistsFunc(112)) {
                        gridViewItem = new MenuGridAdapter.GridViewItem();
                        gridViewItem.text = "3.商务邮件\n揽收查询";
                        gridViewItem.imgid = R.drawable.yjls15;
                        gridViewItem.nums = 0;
                    }
                    break;
                case 3:
                    if (FuncDb.isExistsFunc(113)) {
                        gridViewItem = new MenuGridAdapter.GridViewItem();
                        gridViewItem.text = "4.商务揽收\n邮件删除";
                        gridViewItem.imgid = R.drawable.yjls16;
                        gridViewItem.nums = 0;
                    }
                    break;
                default:
                    break;
            }
            if (gridViewItem != null) {
                // id keeps the slot number, not the list position, because skipped slots leave
                // gaps. For example, with only 111 and 113 granted, the list positions are 0 and 1
                // but the ids are 1 and 3.
                gridViewItem.id = i;
                alist.add(gridViewItem);
            }
        }
        mMenuGridAdapter = new MenuGridAdapter(this, alist);
        gridview.setAdapter(mMenuGridAdapter);

        //点击事件
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Switches on the stored slot id rather than on position, so a tap still maps to
                // the right action when some slots are hidden.
                switch (alist.get(position).id) {
                    case 0:
                        showFlag = 8;
                        showDialog("", "正在更新大宗用户信息");
                        break;
                    case 1:
                        showFlag = 9;
                        showDialog("", "正在更新大宗用户信息");
                        break;
                    // Unlike keys 3 and 4, which set flags 10 and 11 and refresh first, these two
                    // taps open their screens with no data refresh.
                    case 2: {
                        Intent intent = new Intent();
                        intent.setClass(SwyjlsMenuActivity.this, SwlscxActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 3:
                        Intent intent = new Intent();
                        intent.setClass(SwyjlsMenuActivity.this,SwlsscActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void doTimeMethod() {
        // Sleeps 50 ms for every flag this class knows; 0, 4 and other values return at once.
        switch (showFlag) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void doReturnMethod() {
        Intent intent;
        switch (showFlag) {
            case 1:
                // A negative result from updateFfgx shows an error and stops here, so the screen
                // is not opened.
                if (FfgxDb.updateFfgx(Constant.mPubProperty.getYyxt("V_JGID"),
                        Constant.mPubProperty.getYyxt("V_SFDM")) < 0) {
                    Constant.mMsgDialog.Show("更新分发关系错误");
                    break;
                }
                intent = new Intent();
                intent.setClass(this, GkffActivity.class);
                startActivity(intent);

                break;
            case 2:
                // The return value of updateDzyh is ignored, and the screen opens either way.
                DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
                intent = new Intent();
                intent.setClass(this, DzyhlsActivity.class);
                startActivity(intent);
                break;
            case 3:
                DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
                intent = new Intent();
                intent.setClass(this, GnxblsActivity.class);
                startActivity(intent);
                break;
            case 5:
                DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
                intent = new Intent();
                intent.setClass(this, DzyhcxActivity.class);
                startActivity(intent);
                break;
            case 6:
                DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
                intent = new Intent();
                intent.setClass(this, KslsActivity.class);
                startActivity(intent);
                break;
            case 7:
                DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID"), Constant.mPubProperty.getYyxt("V_SFDM"));
                intent = new Intent();
                intent.setClass(this, KhdzglActivity.class);
                startActivity(intent);
                break;
            case 8:
                // Flags 8 to 11 share this pattern: refresh the customer and product tables, then
                // open the screen for that slot.
                YjlskhxxDb.updateKhxx();
                YjlscpbzDb.updateSwyjxx();
                intent = new Intent();
                intent.setClass(SwyjlsMenuActivity.this, SwyjlsActivity.class);
                startActivity(intent);
                break;
            case 9:
                YjlskhxxDb.updateKhxx();
                YjlscpbzDb.updateSwyjxx();
                intent = new Intent();
                intent.setClass(SwyjlsMenuActivity.this, SwpllsActivity.class);
                startActivity(intent);
                break;
            case 10:
                YjlskhxxDb.updateKhxx();
                YjlscpbzDb.updateSwyjxx();
                intent = new Intent();
                intent.setClass(SwyjlsMenuActivity.this, SwlscxActivity.class);
                startActivity(intent);
                break;
            case 11:
                YjlskhxxDb.updateKhxx();
                YjlscpbzDb.updateSwyjxx();
                intent = new Intent();
                intent.setClass(SwyjlsMenuActivity.this, SwlsscActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void doTopLeft(View view) {
        this.finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each number key checks its function code again, because a key press works even when the
        // matching grid cell is hidden.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns the launching intent with RESULT_CANCELED before finishing.
                setResult(RESULT_CANCELED, getIntent());
                finish();
                break;
            case KeyEvent.KEYCODE_1:
                if (FuncDb.isExistsFunc(110)) {
                    showFlag = 8;
                    showDialog("", "正在更新大宗用户信息");
                }
                break;
            case KeyEvent.KEYCODE_2:
                if (FuncDb.isExistsFunc(111)) {
                    showFlag = 9;
                    showDialog("", "正在更新大宗用户信息");
                }

                break;
            case KeyEvent.KEYCODE_3:
                if (FuncDb.isExistsFunc(112)) {
                    showFlag = 10;
                    showDialog("", "正在更新大宗用户信息");
                }
                break;
            case KeyEvent.KEYCODE_4:
                if (FuncDb.isExistsFunc(113)) {
                    showFlag = 11;
                    showDialog("", "正在更新大宗用户信息");
                }
                break;
            default:
                break;
        }
        // Every key, including back after finish, is still passed to the base class.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ignores the scanned value and reports it as handled.
     */
    @Override
    protected boolean callbackScan(String vJgdm) {
        return true;
    }
}
