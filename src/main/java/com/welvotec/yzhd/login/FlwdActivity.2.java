/*
 * Shows the non-networked outlet menu: five fixed tiles built once in onCreate, each opening a
 * mail-handling screen when tapped, with number keys 1 to 3 mirroring the first three.
 * doTimeMethod refreshes local mail tables and, when ZtyyDb reports it is not up to date, clears
 * that table and refills it from paged request 600089, first for type "0" and then for type "1".
 * rest holds the latest response and PAGE the next page number across those loops. doReturnMethod
 * sets two delivery flags to "1", and the back key finishes the screen with a cancelled result.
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
import com.welvotec.yzhd.bean.YjzlxxbDb;
import com.welvotec.yzhd.bean.ZtwdxxDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.tdxt.FltdActivity;
import com.welvotec.yzhd.tdxt.JkdcjActivity;
import com.welvotec.yzhd.tdxt.NqyjgtscActivity;
import com.welvotec.yzhd.tdxt.PtjkdjwdcjActivity;
import com.welvotec.yzhd.tdxt.PtyjztcxActivity;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.PubProperty;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

/***************************************************************************************
 * 非联网点主界面
 * FlwdActivity
 *
 ***************************************************************************************
 */
public class FlwdActivity extends BaseActivity {

    /**
     * The annotation binds this button's click to doTopLeft, which finishes the screen.
     */
    @ViewInject(click = "doTopLeft", id = R.id.head_left_btn)
    TextView mTopLeft;
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;

    @ViewInject(id = R.id.gridview)
    GridView gridview;
    private PubData rest;

    private MenuGridAdapter mMenuGridAdapter = null;
    ArrayList<MenuGridAdapter.GridViewItem> alist = null;
    /**
     * Matches cases 0 to 4 in onCreate, so every index yields a tile and each grid position equals
     * its tile id.
     */
    private int mItemCount = 5;

    /**
     * LINE is the page size sent with every request, and PAGE is the page number, reset to 1
     * before each type's paging loop.
     */
    private int LINE = 20;
    private int PAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_gridview);
        addActivity(this);

        mTopTitle.setText("非联网点");
        mTopLeft.setBackgroundResource(R.drawable.menu_select_all);
        alist = new ArrayList<MenuGridAdapter.GridViewItem>();
        for (int i = 0; i < mItemCount; i++) {
            MenuGridAdapter.GridViewItem gvi = null;
            switch (i) {
                case 0:
                    gvi = new MenuGridAdapter.GridViewItem();
                    gvi.text = "1.邮件接收";
                    gvi.imgid = R.drawable.xb001;
                    gvi.nums = 0;
                    break;
                case 1:
                    gvi = new MenuGridAdapter.GridViewItem();
                    gvi.text = "2.邮件归班登记";
                    gvi.imgid = R.drawable.s026;
                    gvi.nums = 0;
                    break;
                case 2:
                    gvi = new MenuGridAdapter.GridViewItem();
                    gvi.text = "3.邮件查询";
                    gvi.imgid = R.drawable.s016;
                    gvi.nums = 0;
                    break;
                case 3:
                    gvi = new MenuGridAdapter.GridViewItem();
                    gvi.text = "4." + getResources().getString(R.string.pytd_jkdcj);
                    gvi.imgid = R.drawable.s019;
                    gvi.nums = 0;
                    break;
                case 4:
                    gvi = new MenuGridAdapter.GridViewItem();
                    gvi.text = "5." + getResources().getString(R.string.pytd_jkdjwdcj);
                    gvi.imgid = R.drawable.s024;
                    gvi.nums = 0;
                    break;
            }

            if (gvi != null) {
                gvi.id = i;
                alist.add(gvi);
            }
        }

        mMenuGridAdapter = new MenuGridAdapter(FlwdActivity.this, alist);
        gridview.setAdapter(mMenuGridAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                MenuGridAdapter.GridViewItem gvi = alist.get(arg2);

                switch (gvi.id) {
                    case 0:
                        Intent intent0 = new Intent();
                        intent0.setClass(FlwdActivity.this, NqyjgtscActivity.class);
                        startActivity(intent0);
                        break;
                    case 1:
                        Intent intent1 = new Intent();
                        intent1.setClass(FlwdActivity.this, FltdActivity.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent();
                        intent2.setClass(FlwdActivity.this, PtyjztcxActivity.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent();
                        intent3.setClass(FlwdActivity.this, JkdcjActivity.class);
                        startActivity(intent3);
                        break;
                    case 4:
                        Intent intent4 = new Intent();
                        intent4.setClass(FlwdActivity.this, PtjkdjwdcjActivity.class);
                        startActivity(intent4);
                        break;
                }
            }
        });
        //仅邮政登录时显示登录进度
            if (Constant.mPubProperty.getSystem("ONLY_POST").equals("TRUE")) {
                showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
            }
    }

    public void doTopLeft(View v) {

        this.finish();

    }

    /**
     * First brings the mail master and pending-delivery tables up to date locally; the network
     * refill runs only when ZtyyDb.IsUpdata returns false.
     */
    @Override
    protected void doTimeMethod() {
        //更新邮件主表的状态
        YjzlxxbDb.updateYjzlxx();
        //更新待投递邮件状态
        ZtwdxxDb.UpdataZtwdxx();
        if(!ZtyyDb.IsUpdata()){
            ZtyyDb.deleteztyy();  //清空后全部重新请求
        	PAGE = 1;
        	String fgf = "#|";
        	// The request body is type, page and page size joined by "#|", for example "0#|1#|20"
        	// for the first type "0" page.
        	String sendstr = "0" + fgf + PAGE + fgf + LINE;
        	rest = Constant.mUipsysClient.sendData("600089",sendstr);
        	String ydm = rest.GetValue("HV_YDM");
        	if (ydm.equals("0000")) {  // 应答=0000 成功
        		// endflag is the row count of the first page. Each stored row keeps COLL columns 0
        		// and 1 plus the type tag.
        		int endflag = rest.GetCollectRow("COLL");
        		int i;
        		// Further type "0" pages are fetched only when the first one has rows; type "1" is
        		// fetched either way, so the cleared table gets all of it back.
        		if(endflag>0){
        			for(i=0;i<rest.GetCollectRow("COLL");i++){
        				ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0),rest.GetValue("COLL", i, 1),"0");
        			}
        			PAGE = PAGE + 1;
        			while(rest.GetCollectRow("COLL")>0){
        				sendstr = "0" + fgf + PAGE + fgf + LINE;
        				rest = Constant.mUipsysClient.sendData("600089",sendstr);
        				// A page whose code is not 0000 stores nothing, but PAGE still advances,
        				// and the loop condition then reads that response's row count.
        				if (rest.GetValue("HV_YDM").equals("0000")) {  // 应答=0000 成功
        					for(i=0;i<rest.GetCollectRow("COLL");i++){
        						ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0),rest.GetValue("COLL", i, 1),"0");
        					}
        				}
        				PAGE = PAGE + 1;
        			}
        		}
        			// Reset so type "1" paging starts again at page 1, whatever page type "0"
        			// reached.
        			PAGE = 1;
        			sendstr = "1" + fgf + PAGE + fgf + LINE;
        			rest = Constant.mUipsysClient.sendData("600089",sendstr);
        			if (rest.GetValue("HV_YDM").equals("0000")) {  // 应答=0000 成功
        			    endflag = rest.GetCollectRow("COLL");
                		    if(endflag>0){
        				    for(i=0;i<rest.GetCollectRow("COLL");i++){
        					    ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0),rest.GetValue("COLL", i, 1),"1");
        				    }
        				    PAGE = PAGE + 1;
        				    while(rest.GetCollectRow("COLL")>0){
        					    sendstr = "1" + fgf + PAGE + fgf + LINE;
        					    rest = Constant.mUipsysClient.sendData("600089",sendstr);
        					    if (rest.GetValue("HV_YDM").equals("0000")) {  // 应答=0000 成功
        						    for(i=0;i<rest.GetCollectRow("COLL");i++){
        							    ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0),rest.GetValue("COLL", i, 1),"1");
        						    }
        					    }
        					    PAGE = PAGE + 1;
        				    }
        			    }
        			}else{
        				// A failed first type "1" page only logs the server's HV_ERR; the type "0"
        				// rows already stored are kept.
        				String Err = rest.GetValue("HV_ERR");
        				Log.d("KKKK", Err);
        			}
        	}else{
        		// A failed first type "0" page logs HV_ERR and skips type "1" entirely, so the
        		// cleared table stays empty for this run.
        		String Err = rest.GetValue("HV_ERR");
        		Log.d("KKKK", Err);
        	}
        }
    }

    /**
     * Writes "1" to the delivery flags C_TDBC and V_TDDH in the shared property store
     * Constant.mPubProperty.
     */
    @Override
    protected void doReturnMethod() {
        PubProperty props = Constant.mPubProperty;
        props.setTdxt("C_TDBC", "1");
        props.setTdxt("V_TDDH", "1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back returns the launching intent with RESULT_CANCELED before finishing.
                setResult(RESULT_CANCELED, getIntent());
                this.finish();
                break;
            // Keys 1 to 3 open the same screens as the first three tiles; the fourth and fifth
            // tiles have no key.
            case KeyEvent.KEYCODE_1:
                Intent intent0 = new Intent();
                intent0.setClass(FlwdActivity.this, NqyjgtscActivity.class);
                startActivity(intent0);
                break;
            case KeyEvent.KEYCODE_2:
                Intent intent1 = new Intent();
                intent1.setClass(FlwdActivity.this, FltdActivity.class);
                startActivity(intent1);
                break;
            case KeyEvent.KEYCODE_3:
                Intent intent2 = new Intent();
                intent2.setClass(FlwdActivity.this, PtyjztcxActivity.class);
                startActivity(intent2);
                break;
        }
        // Every key, back included even after finish, is still passed to the base handling, and
        // its return value is passed on.
        return super.onKeyDown(keyCode, event);

    }
}
