/*
 * Lists business-message records for the value stored under "V_TDJH" and opens one in
 * YwxxxzActivity when it is tapped. onCreate sets Mod to 1 and calls showDialog. doTimeMethod then
 * loads the records into ywxxlist, and doReturnMethod reads that list and turns each record into a
 * list row. The record list is the only state that loading, display and clicks share, so a tap
 * resolves against whatever doTimeMethod stored last.
 */
package com.welvotec.yzhd.tdxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.YwxxDb;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class YwxxActivity extends BaseActivity {
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;// 顶部标题栏
    @ViewInject(id = R.id.ywxx_listview)
    EnlargeList mBlist;
    private List<YwxxDb> ywxxlist = null;
    /**
     * Selects the branch that doTimeMethod and doReturnMethod run. 1 is the only mode this screen
     * sets, and 0 leaves both methods doing nothing.
     */
    private int Mod = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ywxx);
        mTopTitle.setText("业务信息查看");
        this.addActivity(this);

        mBlist.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // List position arg2 maps to record arg2 - 1, so the row at position 1 is record
                // 0. The eight keys match the ones YwxxxzActivity reads in its onCreate.
                bundle.putString("V_XXBT", ywxxlist.get(arg2 - 1).getXxbt());
                bundle.putString("V_XXNR", ywxxlist.get(arg2 - 1).getXxnr());
                bundle.putString("V_TPMC", ywxxlist.get(arg2 - 1).getTpmc());
                bundle.putString("V_TPSIZE", ywxxlist.get(arg2 - 1).getTpsize());
                bundle.putString("V_FJMC", ywxxlist.get(arg2 - 1).getFjmc());
                bundle.putString("V_FJSIZE", ywxxlist.get(arg2 - 1).getFjsize());
                bundle.putString("V_FJPATH", ywxxlist.get(arg2 - 1).getFjpath());
                bundle.putString("C_JGBH", ywxxlist.get(arg2 - 1).getJgbh());
                intent.setClass(YwxxActivity.this, YwxxxzActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        Mod = 1;
        showDialog(Constant.mResources.getString(R.string.sys_process_title),
                Constant.mResources.getString(R.string.sys_loginning));

    }

    protected void doTimeMethod() {
        if (Mod == 1) {
            ywxxlist = YwxxDb.getYwxxByJgbh(Constant.mPubProperty.getTdxt("V_TDJH"));
        }
    }

    protected void doReturnMethod() {

        if (Mod == 1) {
            // A null list brings up the error dialog, while an empty list just refreshes with no
            // rows and shows no error.
            if (ywxxlist != null) {
                for (int i = 0; i < ywxxlist.size(); i++) {
                    BaseListItem al = new BaseListItem();
                    // Only the title appears in the row; the other fields reach the detail screen
                    // through the click handler.
                    al.addStringToList("信息标题：" + ywxxlist.get(i).getXxbt());
                    mBlist.append(al);
                }
                mBlist.refresh();
            } else {
                String Err = "没有查询到业务信息。";
                MessageDialog Msg = new MessageDialog(YwxxActivity.this);
                Msg.ShowErrDialog(Err);

            }
        }

    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退出
            YwxxActivity.this.setResult(RESULT_CANCELED, this.getIntent());
            this.finish();
            // The cancel result is set and the screen finishes before the key is passed on, so the
            // caller always gets RESULT_CANCELED from back.
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
