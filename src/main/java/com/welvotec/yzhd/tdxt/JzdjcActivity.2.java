/*
 * Looks up 接转点 records by name and opens the detail screen for a chosen one. QueryClick stores the
 * typed name, sets Mod to 1 and shows a progress dialog. doTimeMethod sends request 600118 and
 * keeps the PubData reply in rest. doReturnMethod rebuilds the list from the reply's COLL rows
 * when HV_YDM is "0000", and shows HV_ERR otherwise. Tapping a row passes columns 0 to 3 of that
 * COLL row to JzdxqActivity, using request code 100.
 */
package com.welvotec.yzhd.tdxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

public class JzdjcActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.jzdjc_jzdmc)
	EditText mEdit;
	@ViewInject(id = R.id.jzdjc_listview)
	EnlargeList mBlist; // 接转点列表

	@ViewInject(id = R.id.jzdjc_cx, click = "QueryClick")
	Button mButton;
	/**
	 * Mod stays 0 until the first query, so doTimeMethod and doReturnMethod do nothing before
	 * then; it is never reset afterwards.
	 */
	private int Mod = 0;
	private PubData rest = null;
	private String jzdmc="";

	/**
	 * 功能描述：界面初始化
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jzdjc);
		mTopTitle.setText("接转点查询");
		addActivity(this);

		mBlist.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Bundle bundle = new Bundle();
				// The list is built from COLL rows in order, so the row index is getSelectRow()
				// minus one; a selected row value of 3 reads COLL row 2. rest is not null here,
				// because items are only appended after a non-null reply.
				bundle.putString("V_ZJDID", rest.GetValue("COLL", mBlist.getSelectRow() -1, 0));
				bundle.putString("V_ZJDMC", rest.GetValue("COLL", mBlist.getSelectRow() -1, 1));
				bundle.putString("C_XYQDBZ", rest.GetValue("COLL", mBlist.getSelectRow() -1, 2));
				bundle.putString("N_TDD", rest.GetValue("COLL", mBlist.getSelectRow() -1, 3));

				Intent intent = new Intent(JzdjcActivity.this, JzdxqActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}
		});
	}

	/**
	 * 功能描述：查询事件
	 *
	 * @param view
	 */
	public void QueryClick(final View view) {
		jzdmc = mEdit.getText().toString();
		Mod = 1;
		showDialog("请稍后", "信息内容加载中...");
	}

	@Override
	protected void doTimeMethod() {
		// 通讯线程中耗时操作
		if (Mod == 1) {
			// 送查询条件
			String fgf = "#|";
			// The name goes first, with no leading separator. Name "ABC" and V_TDJH "T01" give
			// "ABC#|T01", and an empty name gives "#|T01".
			String sendstr = jzdmc +
					fgf +
					Constant.mPubProperty.getTdxt("V_TDJH");
			rest = Constant.mUipsysClient.sendData("600118", sendstr);

		}
	}

	@Override
	protected void doReturnMethod() {
		// 通讯线程结束后界面显示
		if (Mod == 1) {
			// The old rows are cleared before any outcome, so a failed query leaves the list empty
			// rather than stale.
			mBlist.clear();
			if (rest == null) {
				Constant.mMsgDialog.ShowErrDialog("格式错误");
			} else {
				String ydm = rest.GetValue("HV_YDM");
				if (ydm.equals("0000")) {
					for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
						BaseListItem al = new BaseListItem();
						al.addStringToList("接转点名称：" + rest.GetValue("COLL", i, 1));
						// Only the exact value "0" shows 否; any other value, including an empty
						// one, shows 是.
						if(rest.GetValue("COLL", i, 2).equals("0")){
							al.addStringToList("协议签订标志：否");
						}else{
							al.addStringToList("协议签订标志：是");
						}

						al.addStringToList("投递段：" + rest.GetValue("COLL", i, 3));
						mBlist.append(al);
					}
					mBlist.refresh();
				} else {
					String Err = rest.GetValue("HV_ERR");
					MessageDialog Msg = new MessageDialog(JzdjcActivity.this);
					Msg.ShowErrDialog(Err);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns result code 0 with the original intent before the default key handling
			// runs.
			setResult(0, getIntent());
			finish();
			result = super.onKeyDown(keyCode, event);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
