/*
 * Builds a helper-function menu with three fixed entries, in slots 3, 5 and 6, and no permission
 * or data-date checks. Each item keeps its slot index as id, and a tap switches on that id to open
 * the postal code query, postage trial or mail tracking screen. The back key and the header left
 * button both return RESULT_CANCELED with the launching intent and finish. No background data
 * refresh is started here.
 */
package com.welvotec.yzhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.login.MenuGridAdapter.GridViewItem;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.yjls.DzyhlsNewActivity;
import com.welvotec.yzhd.yjls.JkdxxckActivity;
import com.welvotec.yzhd.yjls.KslrNewActivity;
import com.welvotec.yzhd.yjls.YjgzcxActivity;
import com.welvotec.yzhd.yjls.YjzfcxActivity;
import com.welvotec.yzhd.yjls.YzbmcxActivity;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

/**
 * @title 辅助功能
 * @description 辅助功能菜单
 */
public class YjlsQtActivity extends BaseActivity {

	@ViewInject(id = R.id.gridview)
	GridView gridview;
    /**
     * The click attribute names btnExitClick, the public method below, as this button's handler.
     */
    @ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
    Button mExit;
    
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    
    /**
     * Number of slots scanned in onCreate; only slots 3, 5 and 6 produce items.
     */
    private int mItemCount = 10;
    
	private MenuGridAdapter mMenuGridAdapter = null;
	ArrayList<GridViewItem> alist = null;
	
	private int iFfgxFlag = 0;
    
    /**
     * Gives the header button the same result as the back key: the launching intent is returned
     * with RESULT_CANCELED and the activity finishes.
     */
    public void btnExitClick(View v) {
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);
		// Replaces the header left button's background with the left-arrow image so it reads as a
		// back control.
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
		mTopTitle.setText("辅助功能");
		
		alist = new ArrayList<GridViewItem>();
		// Slots without a case leave item null and are skipped. The grid therefore shows slots 3,
		// 5 and 6 at positions 0, 1 and 2.
		for(int i = 0; i < mItemCount; ++i) {
			GridViewItem item = null;
			switch(i) {
			case 3:
				item = new GridViewItem();
				item.text	= "邮政编码\n查询";
				item.imgid	= R.drawable.yjls_yzbmcx;
				item.nums	= 0;
				break;
			case 5:
				item = new GridViewItem();
				item.text	= "邮件资费\n试算";
				item.imgid	= R.drawable.yjls_yjzfss;
				item.nums	= 0;
				break;
			case 6:
				item = new GridViewItem();
				item.text	= "邮件跟踪\n查询";
				item.imgid	= R.drawable.yjls_yjgxcx;
				item.nums	= 0;
				break;
			default:
				break;
			}
			if(item != null) {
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
				// A position maps through alist to its slot id; for example, position 1 holds id 5
				// and opens YjzfcxActivity.
				switch(alist.get(position).id) {
				case 0:
					if(Constant.mPubProperty.getSystem("LXMS").equals("1")){
						Constant.mMsgDialog.Show("离线模式下无法操作该模块");
						return;
					}
					if(!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsQtActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
						return;
					}
					Intent intent = new Intent();
					intent.setClass(YjlsQtActivity.this,
							DzyhlsNewActivity.class);
					startActivity(intent);
					break;
				case 1:
					if(!Constant.mPubProperty.getSystem("V_DATAUPDATE").equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new MessageDialog(YjlsQtActivity.this).ShowErrDialog("正在下载基础数据，请稍后...");
						return;
					}
					Intent ksls = new Intent();
					ksls.setClass(YjlsQtActivity.this, KslrNewActivity.class);
					startActivity(ksls);
					break;
				case 2:
					Intent intent1 = new Intent();
					intent1.setClass(YjlsQtActivity.this,
							JkdxxckActivity.class);
					startActivity(intent1);
					break;
				case 3:
					Intent intent2 = new Intent();
					intent2.setClass(YjlsQtActivity.this,
							YzbmcxActivity.class);
					startActivity(intent2);
					break;
				case 5:
					Intent intent3 = new Intent();
					intent3.setClass(YjlsQtActivity.this,
							YjzfcxActivity.class);
					startActivity(intent3);
					break;
				case 6:
					Intent intent4 = new Intent();
					intent4.setClass(YjlsQtActivity.this,
							YjgzcxActivity.class);
					startActivity(intent4);
					break;
				default:
					break;
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always returns the launching intent with RESULT_CANCELED, with no check on
		// its extras, and consumes the key by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
