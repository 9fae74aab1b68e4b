/*
 * Builds the to-do menu grid. getAdapterData fills alist with one tile for each to-do category
 * that the current login flags enable, each tile carrying a count read from the local tables, and
 * binds a fresh MenuGridAdapter. The click listener maps a tapped position back through alist to
 * that tile's id and opens the matching screen. onRestart discards and rebuilds the list so counts
 * reflect work done on those screens, and onStart then notifies the adapter; because onCreate
 * always builds the adapter first, onStart never sees it null.
 */
package com.welvotec.yzhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.KhddxxDb;
import com.welvotec.yzhd.bean.YjlsdbDb;
import com.welvotec.yzhd.dbsy.BkdbActivity;
import com.welvotec.yzhd.dbsy.GgxxActivity;
import com.welvotec.yzhd.dbsy.KhddxxDbActivity;
import com.welvotec.yzhd.dbsy.PtdbActivity;
import com.welvotec.yzhd.dbsy.YjlsdbActivity;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************************
 * 待办事宜界面
 * DbsyActivity
 *
 ***************************************************************************************
 */
public class DbsyActivity extends BaseActivity {

    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    @ViewInject(id = R.id.gridview)
    GridView gridview;

    /**
     * Both fields are replaced together by getAdapterData; the click listener reads alist at click
     * time, so it always sees the list currently bound to the grid.
     */
    private MenuGridAdapter mMenuGridAdapter = null;
    ArrayList<MenuGridAdapter.GridViewItem> alist = null;

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("KKK", getClass().getName() + "<<<<<<onRestart");
        // Clearing and rebuilding recomputes both the visible tiles and their counts from the
        // current login flags and tables, so, for example, a tile appears once its login flag has
        // turned TRUE.
        mMenuGridAdapter = null;
        alist = null;
        getAdapterData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gridview);
        addActivity(this);
        mTopTitle.setText(getResources().getString(R.string.main_dbsy_bt));

        getAdapterData();

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position and id differ when tiles are skipped: if the ordinary to-do tile is
                // hidden, position 1 holds the tile with id 3, so the switch must test gvi.id
                // rather than arg2.
                MenuGridAdapter.GridViewItem gvi = alist.get(arg2);

                switch (gvi.id) {
                    //公告
                    case 0:
                        Intent intent = new Intent();
                        intent.setClass(DbsyActivity.this, GgxxActivity.class);
                        startActivity(intent);
                        break;
                    //普通待办
                    case 1:
                        // Entry is blocked only when both system flags are TRUE; in that case the
                        // user gets a dialog saying base data is still downloading instead of the
                        // ordinary to-do screen.
                        if (Constant.mPubProperty.getSystem("ONLY_POST").equals("TRUE")
                                && Constant.mPubProperty.getSystem("PTSJ_START").equals("TRUE")) {
                            String Err = "正在下载基础数据，请稍后。";
                            MessageDialog Msg = new MessageDialog(DbsyActivity.this);
                            Msg.ShowErrDialog(Err);
                        } else {
                            Intent intent1 = new Intent();
                            intent1.setClass(DbsyActivity.this, PtdbActivity.class);
                            startActivity(intent1);
                        }
                        break;
                    case 3:
                        Intent intent5 = new Intent();
                        intent5.setClass(DbsyActivity.this, YjlsdbActivity.class);
                        startActivity(intent5);
                        break;
                    case 4:
                        Intent intent6 = new Intent();
                        intent6.setClass(DbsyActivity.this, BkdbActivity.class);
                        startActivity(intent6);
                        break;
                    case 5:
                        Intent intent7 = new Intent();
                        intent7.setClass(DbsyActivity.this, KhddxxDbActivity.class);
                        startActivity(intent7);
                        break;
                }
            }
        });
    }

    /**
     * Walks indices 0 to 5 and creates a tile only where a case matches and its condition holds;
     * index 2 has no case, so it never yields a tile. Each kept tile gets its loop index as id,
     * which the click switch relies on.
     */
    private void getAdapterData() {
        alist = new ArrayList<MenuGridAdapter.GridViewItem>();
        MenuGridAdapter.GridViewItem gvi = null;
        for (int i = 0; i < 6; i++) {
            gvi = null;
            switch (i) {
                case 0:
                    gvi = new MenuGridAdapter.GridViewItem();
                    gvi.text = getResources().getString(R.string.main_gggl);
                    gvi.imgid = R.drawable.s028;
                    gvi.nums = 0;
                    // The notice tile is always present; its badge is the size of the list
                    // returned for argument 0, and it stays 0 when that list is null.
                    List<DbsyDb> list = DbsyDb.getGgxxList(0);
                    if (list != null) {
                        gvi.nums = list.size();
                    }
                    break;
                case 1:
                    //根据后台存储的标记显示待办数
                    if (Constant.mPubProperty.getTdxt("TDLOGIN_OK").equals("TRUE") ||
                            Constant.mPubProperty.getPtnq("NQLOGIN_OK").equals("TRUE")) {
                        gvi = new MenuGridAdapter.GridViewItem();
                        gvi.text = getResources().getString(R.string.main_ptdb);
                        gvi.imgid = R.drawable.s029;
                        // The badge adds the counts of both modes, since either of the two logins
                        // enables this tile.
                        gvi.nums = DbsyDb.getDbsyNumsByMode(Constant.MODE_PYTD)
                                + DbsyDb.getDbsyNumsByMode(Constant.MODE_PTNQ);
                    }
                    break;
                case 3:
                    if (Constant.mPubProperty.getYyxt("YYLOGIN_OK").equals("TRUE")) {
                        //营业待办
                        gvi = new MenuGridAdapter.GridViewItem();
                        gvi.text = "营业待办";
                        gvi.imgid = R.drawable.s031;
                        gvi.nums = YjlsdbDb.getDbsyNumsByMode();
                    }
                    break;
                case 4:
                    //报刊(有报刊功能才显示)
                    if (Constant.mPubProperty.getBkls("BKLOGIN_OK").equals("TRUE")) {
                        gvi = new MenuGridAdapter.GridViewItem();
                        gvi.text = "报刊待办";
                        gvi.imgid = R.drawable.s032;
                        gvi.nums = DbsyDb.getDbsyNumsByMode(Constant.MODE_BKLS);
                    }
                    break;
                case 5:
                    //派揽订单信息
                    if (Constant.mPubProperty.getYyxt("YYLOGIN_OK").equals("TRUE")) {
                        gvi = new MenuGridAdapter.GridViewItem();
                        gvi.text = "派揽订单信息";
                        gvi.imgid = R.drawable.s033;
                        // The count here is looked up by the logged-in user's USERID rather than
                        // by mode.
                        gvi.nums = KhddxxDb.getDbsyNumsByUserId(Constant.mPubProperty.getSystem("USERID"));
                    }
                    break;
            }

            if (gvi != null) {
                gvi.id = i;
                alist.add(gvi);
            }
        }

        mMenuGridAdapter = new MenuGridAdapter(DbsyActivity.this, alist);
        gridview.setAdapter(mMenuGridAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate and after onRestart, so the grid redraws from the list that was just
        // built.
        mMenuGridAdapter.notifyDataSetChanged();

    }

    /**
     * Neither key override calls super, so the Activity's default key handling, back included,
     * does not run on this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

	@Override
	protected boolean callbackScan(String code) {
		// Every scanned code is answered with true and is otherwise ignored here.
		return true;
	}

}
