/*
 * Searches newspaper and periodical codes and either returns the chosen row to the caller or opens
 * BkmxActivity for it. onCreate picks the mode. If the starting intent has extras but no usable
 * V_XZQH, flag is set and a two-year subscription selector is shown; a non-empty V_XZQH instead
 * overrides the region code. The edit view's right button sets showFlag and starts the query, and
 * doTimeMethod sends "300200" with year, region and code. doReturnMethod fills the list from that
 * reply, and item clicks read the same reply, rest, by row.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

/**
 * 报刊代号查询
 *
 */
public class BkdhActivity extends BaseActivity {

	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(id=R.id.img_bkls_bkdh)
	RightEditView mImgBkdh;
	
	@ViewInject(id=R.id.bkdh_listview)
	EnlargeList mListView;
	
	@ViewInject(id=R.id.spn_bkls_dynf)
	Spinner mSpnDynf;
	
	@ViewInject(id=R.id.tableRow_nf)
	LinearLayout mLnDynf;
	
	private String[] mDynf;
	
	/**
	 * Set to 1 only after a non-empty code is entered; while it is 0, both doTimeMethod and
	 * doReturnMethod do nothing.
	 */
	private int showFlag = 0;
	private boolean bYhxx = false;
	/**
	 * true when browsing: item clicks open BkmxActivity instead of returning a result, and the
	 * year selector is shown.
	 */
	private boolean flag = false;
	/**
	 * Defaults to the stored property and is replaced only when the intent supplies a non-empty
	 * V_XZQH.
	 */
	private String V_XZQH = Constant.mPubProperty.getBkls("V_XZQH");
	/**
	 * Request code checked in onActivityResult; only a result for this code and RESULT_OK is
	 * forwarded.
	 */
	private final int yhmxResultCode = 0;
	private PubData rest, yhxxPubData = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_bkdh);
		addActivity(this);
		// When there are no extras at all, flag stays false and the default region is kept, so the
		// screen returns its choice to the caller.
		if (getIntent().getExtras() != null) {
			String V_XZQH_MORE = getIntent().getStringExtra("V_XZQH");
			if (V_XZQH_MORE == null || V_XZQH_MORE.length() <= 0) {
				flag = true;
				mLnDynf.setVisibility(View.VISIBLE);
				initDynf();
			}else{
				V_XZQH = V_XZQH_MORE;
			}
		}
		
		mTopTitle.setText("报刊代号");
		mListView.setFont(1, true, 20);
		mListView.setShowExtend(false);
		mListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (!flag) {
						returnBkdh();
					}else {
						// getSelectRow is treated as one-based, so one is subtracted to index rows
						// of rest. Browse mode passes code (column 3), issue count (column 4) and
						// title (column 1) to the detail screen.
						int index = mListView.getSelectRow()-1;
						Bundle bundle = new Bundle();
						bundle.putString("V_BKDH", rest.GetValue("RESULT", index, 3));
						bundle.putString("N_BDCS", rest.GetValue("RESULT", index, 4));
						bundle.putString("V_BKMC", rest.GetValue("RESULT", index, 1));
						Intent intent = new Intent(BkdhActivity.this, BkmxActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
			}
        });
		mImgBkdh.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			@Override
			public void click(String text) {
				// An empty code is rejected before showFlag is set, so no request is made.
				if (!StaticFuncs.isStrNotEmpty(mImgBkdh.getText())) {
					Constant.mMsgDialog.Show("请输入报刊代号");
					return;
				}
				showFlag = 1;
				showDialog("", "正在查询报刊代号数据");
			}
		});
	}
	
	/**
	 * Offers only the current year and the next one; for example, in 2025 the options are "2025"
	 * and "2026".
	 */
	private void initDynf(){
		mDynf = new String[2];
		mDynf[0] = StaticFuncs.getDateTime("yyyy");
		int temp_oint = Integer.valueOf(StaticFuncs.getDateTime("yyyy"));
		mDynf[1] = String.valueOf(temp_oint + 1);

		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(BkdhActivity.this,
				android.R.layout.simple_spinner_item, mDynf); 
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		mSpnDynf.setAdapter(mAdapter);
		
		mSpnDynf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// The chosen year is stored as the shared C_DYNF property, which doTimeMethod
				// reads to build the request.
				Constant.mPubProperty.setBkls("C_DYNF", mDynf[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		int MM = Integer.valueOf(StaticFuncs.getDateTime("MM"));
		// From October onward the next year is preselected; in earlier months the spinner stays on
		// index 0, the current year. In November (MM = 11), index 1 is chosen.
		if (MM >=10){
			mSpnDynf.setSelection(1);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == yhmxResultCode && resultCode == Activity.RESULT_OK){
			 Bundle bundle = data.getExtras(); 
			 // Marks the forwarded bundle with V_YBKDH set to "YH" before passing it back as this
			 // activity's own result.
			 bundle.putString("V_YBKDH", "YH");
			 getIntent().putExtras(bundle);
			 setResult(Activity.RESULT_OK,getIntent()); 
			 finish();
		}
	}
	private void returnBkdh(){
		Bundle bundle = new Bundle();
		int index = mListView.getSelectRow()-1;
		// Returns columns 0 to 5 of the selected row: original code, title, year, code, issue
		// count and type flag.
		bundle.putString("V_YBKDH", rest.GetValue("RESULT", index, 0));
		bundle.putString("V_BKMC", rest.GetValue("RESULT", index, 1));
		bundle.putString("C_CZNF", rest.GetValue("RESULT", index, 2));
		bundle.putString("V_BKDH", rest.GetValue("RESULT", index, 3));
		bundle.putString("N_BDCS", rest.GetValue("RESULT", index, 4));
		bundle.putString("C_BKBZ", rest.GetValue("RESULT", index, 5));
		getIntent().putExtras(bundle); 
		setResult(Activity.RESULT_OK,getIntent()); 
		finish(); 
	}
	@Override
	protected void doTimeMethod() {
		if (showFlag == 1){
			// Both "*" and the full-width dash are converted to "-", so the code the user types is
			// sent with a plain hyphen.
			String Bkdh = mImgBkdh.getText().replace("*", "-");
			Bkdh = Bkdh.replace("－", "-");
			
			rest = Constant.mUipsysClient.sendData("300200", 
					Constant.mPubProperty.getBkls("C_DYNF") + "#|" + V_XZQH + "#|" + Bkdh);	
		}
	}
	@Override
	protected void doReturnMethod() {
		if (showFlag == 1) {
			if (rest == null) {
				Constant.mMsgDialog.Show("格式错误");
				MyLog.e("kkkk", "BkdhActivity rest is null");
				return;
			}
			// Only result code "0000" continues; any other code shows a no-data message and logs
			// HV_ERR.
			if (rest.GetValue("HV_YDM").equals("0000")) {
			}else {
				Constant.mMsgDialog.Show("没查询到数据");
				MyLog.e("kkkk", "BkdhActivity rest error:" + rest.GetValue("HV_ERR"));
				return;
			}
			// Clears the old rows first, because each query replaces the list rather than
			// appending to it.
			mListView.clear();
			for (int i=0; i<rest.GetCollectRow("RESULT"); i++){
				String bz = "";
				// Column 5 holds a numeric type code; the values 1 to 6 map to labels, and any
				// other number leaves the label empty.
				switch (Integer.valueOf(rest.GetValue("RESULT", i, 5))) {
				case 1:
					bz = "报";
					break;
				case 2:
					bz = "刊";
					break;
				case 3:
					bz = "音像";
					break;
				case 4:
					bz = "图书";
					break;
				case 5:
					bz = "电子出版物";
					break;
				case 6:
					bz = "其他";
					break;
				default:
					bz = "";
					break;
				}
				BaseListItem item = new BaseListItem();
				item.addStringToList("代号:" + rest.GetValue("RESULT", i, 0) + "  标志:" + bz);
				item.addStringToList("名称:" + rest.GetValue("RESULT", i, 1));
				mListView.append(item);
			
			}
			bYhxx = false;
			mListView.setShowExtend(false);
			mListView.refresh();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED before finishing, and returning true consumes the key so the
		// default back handling does not also run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(Activity.RESULT_CANCELED,getIntent()); 
			finish(); 
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean callbackScan(String V_QRCODE) {
		// Returns true without using the scanned value.
		return true;
	}
}
