/*
 * Looks up the tracking events for one express mail number and lists them. A query starts from the
 * select button or from a scan; both require a non-empty number before calling showDialog.
 * doTimeMethod sends the number and keeps the reply in rest. doReturnMethod reads that reply, so
 * it depends on doTimeMethod having run first. It builds the row maps for the inner MyAdapter, or
 * shows an error and empties the list. The back button and the hardware back key both set a
 * cancelled result and finish.
 */
package com.welvotec.yzhd.yjls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 速递邮件跟踪信息查询
 */
public class SdyjgzcxActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;

	@ViewInject(id = R.id.list_sdyjgzcx)
	ListView mListView;

	@ViewInject(click = "btnSmClick", id = R.id.btn_xcls_sm)
	Button mBtnSm;

	@ViewInject(click = "btnSelectClick", id = R.id.button_dzsw_gjyjgzcx_select)
	Button mBtnSelect;

	@ViewInject(id = R.id.sdgzcx_yjhm)
	RightEditView mYjhm;

	/**
	 * Reply of the latest query, shared between doTimeMethod and doReturnMethod; null is reported
	 * as a format error.
	 */
	private PubData rest = null;
	/**
	 * Rows on screen; stays null until the first successful query, which the failure branch relies
	 * on before clearing.
	 */
	private ArrayList<HashMap<String, String>> mList = null;
	private MyAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gzcx_sdyj);
		mTopTitle.setText("速递邮件跟踪查询");
		addActivity(this);
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
	}

	public void btnSmClick(View view) {
		getSoftScan();
	}

	public void btnSelectClick(View view) {
		// A blank number shows an error and starts no query.
		if (!StaticFuncs.isStrNotEmpty(mYjhm.getText())) {
			(new MessageDialog(this)).ShowErrDialog("请输入邮件号码");
			return;
		}
		showDialog("", "正在查询数据");
	}

	@Override
	protected void doTimeMethod() {
		// Sends the mail number under request code "321700"; the result may be null, which
		// doReturnMethod checks first.
		rest = Constant.mUipsysClient.sendData("321700", mYjhm.getText());
	}

	@Override
	protected void doReturnMethod() {
		MessageDialog dialog = new MessageDialog(this);
		// The null check comes first so GetValue is never called on a missing reply; only an
		// HV_YDM of "0000" leads to reading rows.
		if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
			mList = new ArrayList<HashMap<String, String>>();
			// Each row of collection "COOL" supplies column 0 as V_CLRQ, column 1 as V_DZ and
			// column 3 as V_CLSM; column 2 is not read.
			for (int i = 0; i < rest.GetCollectRow("COOL"); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("V_CLRQ", rest.GetValue("COOL", i, 0));
				map.put("V_DZ", rest.GetValue("COOL", i, 1));
				map.put("V_CLSM", rest.GetValue("COOL", i, 3));
				// Inserting at index 0 reverses the reply order: reply rows 0, 1, 2 are displayed
				// as 2, 1, 0.
				mList.add(0, map);
			}
			adapter = new MyAdapter(this, mList);
			mListView.setAdapter(adapter);
			// Highlights display position 0, which after the reversal is the last row of the
			// reply.
			adapter.setSelectItem(0);
			adapter.notifyDataSetChanged();
		} else {
			// A null reply gives "格式错误"; a reply with any other HV_YDM gives "没查询到数据".
			if (rest == null) {
				dialog.ShowErrDialog("格式错误");
			} else {
				dialog.ShowErrDialog("没查询到数据");
			}
			// A non-null mList means an earlier success also created the adapter bound to this
			// same list, so clearing it and notifying empties the view.
			if (mList != null) {
				mList.clear();
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected boolean callbackScan(String barcode) {
		// A non-empty scan replaces the typed number; an empty scan keeps whatever is typed, and
		// that is then validated like a button press.
		if (barcode.length() > 0) {
			mYjhm.setText(barcode);
		}
		if (!StaticFuncs.isStrNotEmpty(mYjhm.getText())) {
			(new MessageDialog(this)).ShowErrDialog("请输入邮件号码");
			return false;
		} else {
			showDialog("", "正在查询数据");
			// Returns true only when a query was started, false when the number is blank.
			return true;
		}
	}

	public void btnExitClick(View view) {
		exitClick();
	}

	private void exitClick() {
		// Hands the original Intent back with RESULT_CANCELED, so the caller receives no query
		// result.
		setResult(Activity.RESULT_CANCELED, getIntent());
		finish();
	}

	/**
	 * The back key is consumed (true) after running the same exit path as the header button; other
	 * keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.exitClick();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Renders each row as a 1-based counter, location, description and date, and colours only the
	 * row at selectItem.
	 */
	class MyAdapter extends BaseAdapter {

		private Context context = null;
		private ArrayList<HashMap<String, String>> mList = null;
		/**
		 * -1 matches no position, so no row is highlighted until setSelectItem is called.
		 */
		private int selectItem = -1;

		public MyAdapter(Context context, ArrayList<HashMap<String, String>> mList) {
			this.context = context;
			this.mList = mList;
		}

		public int getCount() {
			// A null list is shown as zero rows.
			return mList == null ? 0 : mList.size();
		}

		public HashMap<String, String> getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_sdgzyjcx, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_dz = (TextView) convertView.findViewById(R.id.tv_dz);
				holder.tv_clsm = (TextView) convertView.findViewById(R.id.tv_clsm);
				holder.tv_clrq = (TextView) convertView.findViewById(R.id.tv_clrq);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, String> item = getItem(position);
			// The counter is 1-based: position 0 shows "1".
			holder.tv_count.setText((position + 1) + "");
			holder.tv_dz.setText(item.get("V_DZ"));
			holder.tv_clsm.setText(item.get("V_CLSM"));
			holder.tv_clrq.setText(item.get("V_CLRQ"));
			// Both branches set a colour because a recycled row may still carry the highlight from
			// another position.
			if (position == selectItem) {
				convertView.setBackgroundColor(getResources().getColor(R.color.item_select));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		class ViewHolder {
			TextView tv_count;
			TextView tv_dz;
			TextView tv_clsm;
			TextView tv_clrq;
		}

	}

}
