/*
 * Shows notices from DbsyDb in an EnlargeList, switching between two views with the two foot
 * buttons. The first view lists getGgxxList(0) with a sign-for button per row. The second lists
 * getGgxxList(1) with a status text per row. isLeft records which view is shown, so pressing the
 * button for the current view does nothing. Tapping a row marks that notice done locally. The
 * sign-for button sends request 610112, and on success it updates the local record and rebuilds
 * the first view.
 */
package com.welvotec.yzhd.dbsy;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

import java.util.List;

/*
 * 公告信息查询和处理
 */
public class GgxxActivity extends BaseActivity{
    @ViewInject (id=R.id.head_title_textview)
    TextView mTopTitle;
    @ViewInject (id= R.id.ggfoot)
    LinearLayout mGgLayout;
    @ViewInject (id=R.id.gglistview)
    EnlargeList mBlist;

    final String btnText = "签收";
    List<DbsyDb> gglist;  //缓存公告表存放公告信息
    /**
     * True while the unread view is shown; the foot buttons use it to avoid reloading the view
     * already displayed.
     */
    boolean isLeft = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ggxx);
        addActivity(this);
        mTopTitle.setText("公告信息");
        setFootLayout(mGgLayout);
        // Labels and listeners pair by position: the first button runs mLeftClick and the second
        // runs mFootClick.
        addFootButton( new String[]{"公告提醒","近一个月公告"} , new View.OnClickListener[]{mLeftClick,mFootClick});
        if (Constant.mNoticationFlag == 1) {
            GtApplication.removeNotification();
        }
        getUndoneGgxxData();
    }
    private void  getUndoneGgxxData(){  //查询未读公告
        DbsyDb tmpdb=null;
        mBlist.setFont(1, true, 20);
        mBlist.setShowExtend(false);
        mBlist.setViewClickListener(btnText, mDoneClick);
        mBlist.setOnBaseListItemClickListener(mItemClick);
        gglist = DbsyDb.getGgxxList(0);
        for (int i=0;i<gglist.size();i++){
            tmpdb = gglist.get(i);
            BaseListItem al = new BaseListItem();
            al.addStringToList(tmpdb.getTitle());
            al.addStringToList(tmpdb.getContent());
            mBlist.append(al);
            // List rows are addressed from 1, so row i+1 matches gglist index i; the sign-for
            // button is enabled only when the notice's receipt value is 1.
            mBlist.setViewClickEnable(i+1, 0,tmpdb.getReceipt().intValue()==1);
        }
        mBlist.refresh();
    }
    private void  getAllGgxxData(){  //查询所有公告
        DbsyDb tmpdb=null;
        mBlist.setFont(1, true, 20);
        mBlist.setShowExtend(false);
        mBlist.setOnBaseListItemClickListener(mItemClick);
        gglist = DbsyDb.getGgxxList(1);
        for (int i=0;i<gglist.size();i++){
            tmpdb = gglist.get(i);
            BaseListItem al = new BaseListItem();
            al.addStringToList(tmpdb.getTitle());
            al.addStringToList(tmpdb.getContent());
            // Notices with receipt 1 show signed or unsigned wording, and all others show handled
            // or unhandled wording, chosen by the done value.
            if(tmpdb.getReceipt().intValue()==1){
                al.addStringToList(tmpdb.getDone().intValue()==1 ? "已签收" : "未签收");
            } else {
                al.addStringToList(tmpdb.getDone().intValue()==1 ? "已处理" : "未处理");
            }
            mBlist.append(al);
        }
        mBlist.refresh();
    }
    private BaseList.OnBaseListItemClickListener mItemClick = new BaseList.OnBaseListItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int row, long arg3) {
            // row is 1-based, so row-1 selects the matching gglist entry.
            final DbsyDb tmpdb = gglist.get(row-1);
                DbsyDb.updateGgxxDone(1, tmpdb.getGgid());   //更新读取状态
        }

    };
    private EnlargeList.ViewClickListener mDoneClick = new EnlargeList.ViewClickListener() {

        @Override
        public void click(BaseListItem item) {
            final DbsyDb tmpdb = gglist.get(item.getRowNo()-1);
            // The request body is the notice id, the USERID system property and the current time,
            // joined by "#|".
            PubData rest = Constant.mUipsysClient.sendData("610112",tmpdb.getGgid() + "#|"+ Constant.mPubProperty.getSystem("USERID")+"#|"
                    + StaticFuncs.getDateTime(Constant.DATE_TIME_FORMAT));
            if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
                Constant.mMsgDialog.Show("签收成功.");
                DbsyDb.updateGgxxDone(1, tmpdb.getGgid()); //修改本地表状态
                mBlist.setViewClickEnable(item.getRowNo(), 0, false);
                // The list is cleared and rebuilt from the database instead of being edited in
                // place, so the signed notice's new state is re-read.
                mBlist.clear();
                getUndoneGgxxData();
            } else {
                Constant.mMsgDialog.Show("签收失败.");
            }
        }

    };

    private View.OnClickListener mLeftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!isLeft){
                mBlist.clearAll();
                getUndoneGgxxData();
                isLeft = true;
            }
        }
    };

    private View.OnClickListener mFootClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isLeft){
                mBlist.clearAll();
                getAllGgxxData();
                isLeft = false;
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_CANCELED with the starting intent, finishes the activity and
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED,getIntent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
