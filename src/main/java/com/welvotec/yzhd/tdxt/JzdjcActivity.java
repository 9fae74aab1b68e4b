/*
 * Searches records by a typed name, lists the rows that come back, and opens JzdxqActivity for the
 * row the user taps. QueryClick stores the input text and sets Mod to 1. doTimeMethod then sends
 * the request under code "600118" and keeps the reply in rest. doReturnMethod turns each COLL row
 * of that reply into a list item. The item click listener reads the same rest, so it needs a
 * successful query to have filled it first.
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
	EnlargeList mBlist;
	@ViewInject(id = R.id.jzdjc_cx, click = "QueryClick")
	Button mButton;

	private int Mod = 0;
	private PubData rest = null;
	private String jzdmc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jzdjc);
		mTopTitle.setText("接转点查询");

		addActivity(this);

		mBlist.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Bundle bundle = new Bundle();
				// Row getSelectRow() minus one is read, so a selected row of 1 maps to COLL row 0.
				// Columns 0 to 3 go under the four keys that JzdxqActivity reads back from its
				// extras.
				bundle.putString("V_ZJDID", rest.GetValue("COLL",mBlist.getSelectRow() - 1, 0));
				bundle.putString("V_ZJDMC", rest.GetValue("COLL",mBlist.getSelectRow() - 1, 1));
				bundle.putString("C_XYQDBZ", rest.GetValue("COLL",mBlist.getSelectRow() - 1, 2));
				bundle.putString("N_TDD", rest.GetValue("COLL",mBlist.getSelectRow() - 1, 3));
				Intent intent = new Intent(JzdjcActivity.this,JzdxqActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}
		});
	}

	public void QueryClick(View view) {
		jzdmc = mEdit.getText().toString();
		// Mod is never reset to 0, so after the first query both doTimeMethod and doReturnMethod
		// act on every later call.
		Mod = 1;

		showDialog("请稍后", "信息内容加载中...");
	}

	@Override
	protected void doTimeMethod() {
		if (Mod == 1) {
			String fgf = "#|";
			// The body is the typed name, then "#|", then the V_TDJH property. An empty name is
			// still sent.
			String sendstr = jzdmc + fgf + Constant.mPubProperty.getTdxt("V_TDJH");
			rest = Constant.mUipsysClient.sendData("600118", sendstr);
		}
	}

	@Override
	protected void doReturnMethod() {
		if (Mod == 1) {
			// The list is cleared before rest is checked, so a failed or malformed reply leaves
			// the list empty rather than showing stale rows.
			mBlist.clear();
			if (rest == null) {
				Constant.mMsgDialog.ShowErrDialog("格式错误");
				return;
			}
			String ydm = rest.GetValue("HV_YDM");
			// "0000" in HV_YDM marks success. Any other code shows the HV_ERR text in a new
			// MessageDialog.
			if (ydm.equals("0000")) {
				for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
					BaseListItem al = new BaseListItem();
					al.addStringToList("接转点名称：" + rest.GetValue("COLL", i, 1));
					// Column 2 shows as "否" only when it is exactly "0". Any other value,
					// including an empty one, shows as "是".
					if(rest.GetValue("COLL", i, 2).equals("0"))
						al.addStringToList("协议签订标志：否");
					else
						al.addStringToList("协议签订标志：是");
					al.addStringToList("投递段：" + rest.GetValue("COLL", i, 3));
					mBlist.append(al);
				}
				mBlist.refresh();
				return;
			} else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				return;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns RESULT_CANCELED with the launching intent and closes the screen.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
