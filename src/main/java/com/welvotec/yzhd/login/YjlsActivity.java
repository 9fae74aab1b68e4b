/*
 * Builds the mail-collection menu grid and routes taps to the matching screens. Each of the ten
 * slots adds an item only if FuncDb.isExistsFunc confirms the function id written for that slot.
 * Slot 9 instead requires getTdxt("V_SFDM") to equal Constant.V_XZGLSFDM. Every item keeps its
 * slot index as id, so the click handler switches on that id rather than on grid position. Several
 * entries open only once V_DATAUPDATE holds today's yyyyMMdd stamp; when it does not, onCreate
 * starts a thread that refreshes FfgxDb, DzyhDb and LsYwcpbDb and then writes that stamp.
 */
package com.welvotec.yzhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzhd.bean.FfgxDb;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.bean.LsYwcpbDb;
import com.welvotec.yzhd.login.MenuGridAdapter.GridViewItem;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.yjls.DzyhcxActivity;
import com.welvotec.yzhd.yjls.DzyhlsNewActivity;
import com.welvotec.yzhd.yjls.GkffActivity;
import com.welvotec.yzhd.yjls.KhddxxActivity;
import com.welvotec.yzhd.yjls.KhdzglActivity;
import com.welvotec.yzhd.yjls.KslrNewActivity;
import com.welvotec.yzhd.yjls.YjcgActivity;
import com.welvotec.yzhd.yjls.YjgzcxActivity;
import com.welvotec.yzhd.yjls.YjzfcxActivity;
import com.welvotec.yzhd.yjls.YzbmcxActivity;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

/**
 * @title 邮件揽收
 * @description 邮件揽收功能菜单
 */
public class YjlsActivity extends BaseActivity {
    /**
     * Marked for injection from R.id.gridview; onCreate uses it right after setContentView, so it
     * has to be bound by then.
     */
    @ViewInject(id = R.id.gridview)
    GridView gridview;
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;

    /**
     * Number of slots the build loop scans. Slot indices 0 to 9 are also the ids the click switch
     * matches, so a new entry needs a case in both switches, and this count must be raised for an
     * index of 10 or more.
     */
    private int mItemCount = 10;

    private MenuGridAdapter mMenuGridAdapter = null;
    /**
     * Holds only the items that passed their gate, in slot order, so a grid position is an index
     * into this list. For example, if slots 0 and 1 are hidden, position 0 is slot 2 and its id is
     * still 2.
     */
    ArrayList<GridViewItem> alist = null;

    /**
     * Written by the background update thread. It is -1 while the thread runs, 0 if updateFfgx
     * returned a negative value, and 1 once updateFfgx succeeded. The slot-8 click also writes it.
     */
    private int iFfgxFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gridview);
        addActivity(this);
        mTopTitle.setText("邮件揽收");
        // Rebuilt on every onCreate, so the menu reflects the function rights at the time the
        // screen is created.
        alist = new ArrayList<GridViewItem>();
        // A slot whose gate fails leaves item null, so hidden entries leave no gap in the grid.
        for (int i = 0; i < mItemCount; i++) {
            GridViewItem item = null;
            switch (i) {
                case 0:
                    if (FuncDb.isExistsFunc(501)) {
                        item = new GridViewItem();
                        item.text = "1.邮件揽收";
                        item.imgid = R.drawable.yjls_xcls;
                        item.nums = 0;
                    }
                    break;
                case 1:
                    if (FuncDb.isExistsFunc(502)) {
                        item = new GridViewItem();
                        item.text = "2快速揽收";
                        item.imgid = R.drawable.yjls_ksls;
                        item.nums = 0;
                    }
                    break;
                case 2:
                    if (FuncDb.isExistsFunc(503)) {
                        item = new GridViewItem();
                        item.text = "3.邮件查询";
                        item.imgid = R.drawable.yjls_yjcx;
                        item.nums = 0;
                    }
                    break;
                case 3:
                    if (FuncDb.isExistsFunc(516)) {
                        item = new GridViewItem();
                        item.text = "4.邮政编码\n查询";
                        item.imgid = R.drawable.yjls_yzbmcx;
                        item.nums = 0;
                    }
                    break;
                case 4:
                    if (FuncDb.isExistsFunc(515)) {
                        item = new GridViewItem();
                        item.text = "5.大宗用户\n查询";
                        item.imgid = R.drawable.yjls_dzyhcx;
                        item.nums = 0;
                    }
                    break;
                case 5:
                    if (FuncDb.isExistsFunc(508)) {
                        item = new GridViewItem();
                        item.text = "6.邮件资费\n试算";
                        item.imgid = R.drawable.yjls_yjzfss;
                        item.nums = 0;
                    }
                    break;
                case 6:
                    if (FuncDb.isExistsFunc(509)) {
                        item = new GridViewItem();
                        item.text = "7.邮件跟踪\n查询";
                        item.imgid = R.drawable.yjls_yjgxcx;
                        item.nums = 0;
                    }
                    break;
                case 7:
                    if (FuncDb.isExistsFunc(510)) {
                        item = new GridViewItem();
                        item.text = "8.客户对账\n管理";
                        item.imgid = R.drawable.yjls_khdzgl;
                        item.nums = 0;
                    }
                    break;
                case 8:
                    if (FuncDb.isExistsFunc(512)) {
                        item = new GridViewItem();
                        item.text = "9.辅助分拣\n封发";
                        item.imgid = R.drawable.yjls_fzfjff;
                        item.nums = 0;
                    }
                    break;
                case 9:
                    // Unlike the other slots, this one is gated by the V_SFDM value matching
                    // Constant.V_XZGLSFDM rather than by a function id.
                    if (Constant.mPubProperty.getTdxt("V_SFDM").equals(Constant.V_XZGLSFDM)) {
                        item = new GridViewItem();
                        item.text = "10.客户订单\n揽收";
                        item.imgid = R.drawable.bk007;
                        item.nums = 0;
                    }
                    break;
                default:
                    break;
            }
            // The id is assigned after the switch, tying each kept item to its slot i and not to
            // its position in alist.
            if (item != null) {
                item.id = i;
                alist.add(item);
            }
        }
        mMenuGridAdapter = new MenuGridAdapter(this, alist);
        gridview.setAdapter(mMenuGridAdapter);
        gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Switching on the stored slot id keeps each tap mapped to the right screen
                // whichever entries were hidden.
                switch (alist.get(position).id) {
                    case 0:
                        // Only slot 0 checks the LXMS flag; when it is "1" the entry is refused
                        // before the data check.
                        if (Constant.mPubProperty.getSystem("LXMS").equals("1")) {
                            Constant.mMsgDialog.Show("离线模式下无法操作该模块");
                            return;
                        }
                        // Slots 0, 1, 4, 7 and 8 require the stored V_DATAUPDATE to equal today's
                        // date in yyyyMMdd. If it still holds an earlier day's stamp, the error
                        // dialog appears until the background thread writes today's value.
                        if (!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
                            new MessageDialog(YjlsActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setClass(YjlsActivity.this,
                                DzyhlsNewActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        if (!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
                            new MessageDialog(YjlsActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
                            return;
                        }
                        Intent ksls = new Intent();
                        ksls.setClass(YjlsActivity.this, KslrNewActivity.class);
                        startActivity(ksls);
                        break;
                    case 2:
                        Intent intent1 = new Intent();
                        intent1.setClass(YjlsActivity.this,
                                YjcgActivity.class);
                        startActivity(intent1);
                        break;
                    case 3:
                        Intent intent2 = new Intent();
                        intent2.setClass(YjlsActivity.this,
                                YzbmcxActivity.class);
                        startActivity(intent2);
                        break;
                    case 4:
                        if (!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
                            new MessageDialog(YjlsActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
                            return;
                        }
                        Intent intent6 = new Intent();
                        intent6.setClass(YjlsActivity.this,
                                DzyhcxActivity.class);
                        startActivity(intent6);
                        break;
                    case 5:
                        Intent intent3 = new Intent();
                        intent3.setClass(YjlsActivity.this,
                                YjzfcxActivity.class);
                        startActivity(intent3);
                        break;
                    case 6:
                        Intent intent4 = new Intent();
                        intent4.setClass(YjlsActivity.this,
                                YjgzcxActivity.class);
                        startActivity(intent4);
                        break;
                    case 7:
                        if (!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
                            new MessageDialog(YjlsActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
                            return;
                        }
                        Intent intent5 = new Intent();
                        intent5.setClass(YjlsActivity.this,
                                KhdzglActivity.class);
                        startActivity(intent5);
                        break;
                    case 8:
                        if (!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
                            new MessageDialog(YjlsActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
                            return;
                        }
                        // The flag is set to 1 just before the test, so the else branch runs and
                        // GkffActivity opens whatever the background updateFfgx produced.
                        iFfgxFlag = 1;
                        if (iFfgxFlag == 0) {
                            Constant.mMsgDialog.Show("更新分发关系错误");
                            return;
                        } else {
                            Intent ff = new Intent();
                            ff.setClass(YjlsActivity.this,
                                    GkffActivity.class);
                            startActivity(ff);
                        }
                        break;
                    case 9:
                        // Slot 9 opens its screen without the LXMS or data-date checks.
                        Intent intent7 = new Intent(YjlsActivity.this, KhddxxActivity.class);
                        startActivity(intent7);
                        break;
                    default:
                        break;
                }
            }
        });
        // 基础数据当天未更新时，在后台更新分发关系、大宗用户和邮件种类信息
        if (!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))) {
            // The updates run in a fixed order. If updateFfgx fails, the thread stops with the
            // flag at 0. If updateDzyh fails, it stops with the flag already at 1. In both cases
            // V_DATAUPDATE is not stamped, so the date-gated entries stay blocked and the next
            // onCreate tries again.
            new Thread() {
                public void run() {
                    // -1 marks the refresh as running until updateFfgx reports its outcome.
                    iFfgxFlag = -1;
                    if (FfgxDb.updateFfgx(Constant.mPubProperty.getYyxt("V_JGID"),
                            Constant.mPubProperty.getYyxt("V_SFDM")) < 0) {
                        iFfgxFlag = 0;
                        return;
                    }
                    iFfgxFlag = 1;
                    if(DzyhDb.updateDzyh(Constant.mPubProperty.getYyxt("V_JGID"),
                            Constant.mPubProperty.getYyxt("V_SFDM"))<0){
                        return;
                    }
                    // The result of updateYjzlxx is not checked, so the stamp below is written
                    // regardless of its outcome.
                    LsYwcpbDb.updateYjzlxx();
                    // The stamp is written last, so the gated entries unlock only after the
                    // earlier steps have completed.
                    Constant.mPubProperty.setSystem("V_DATAUPDATE",StaticFuncs.getDateTime("yyyyMMdd"));
                    return;
                }
            }.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the launching intent carried no extras, the method returns false without calling
        // super, so this method leaves the key unhandled. Otherwise it sends that intent back with
        // RESULT_CANCELED and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 数据回传
            if (getIntent().getExtras() == null) {
                return false;
            }
            setResult(RESULT_CANCELED, getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean callbackScan(String scanString) {
        return true;
    }
}
