/*
 * Queries one selected entry's records over a date range and shows two totals plus a numbered list
 * of rows. The entry id comes from DzyhcxActivity through onActivityResult. btnSelectClick checks
 * the dates and that an entry was picked, then calls showDialog. doTimeMethod sends a
 * "#|"-delimited request and stores the reply in rest. doReturnMethod reads rest to fill the two
 * total fields and builds mList, which MyAdapter displays.
 */
package com.welvotec.yzhd.yjls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.MyListView;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DzyhjfcxActivity extends BaseActivity {
	@ViewInject(id=R.id.head_title_textview) TextView mTopTitle;
	@ViewInject(id=R.id.edit_dzyhmc) EditText mEditDzyhmc;
	@ViewInject(id=R.id.date_qsrq) RightEditView mImgQrq;
	@ViewInject(id=R.id.date_jsrq) RightEditView mImgZrq;
	@ViewInject(id=R.id.edit_zhye) TextView mTextZhye;
	@ViewInject(id=R.id.edit_qfje) TextView mTextQfje;
	@ViewInject(id=R.id.list_jfjlcx) MyListView mListView;
	
	@ViewInject(click="btnSelectClick", id=R.id.btn_jfcx) Button mBtnSelect;
	@ViewInject(click="btnExitClick", id=R.id.head_left_btn) Button mExit;
	
	/**
	 * Tags the picker launch so onActivityResult can tell its result apart.
	 */
	private final int dzyhxxRequestCode=1;
	/**
	 * Stays empty until a pick succeeds, and btnSelectClick will not start a query while it is
	 * empty.
	 */
	String V_DZYHID="";
	/**
	 * Set by doTimeMethod and read by doReturnMethod; null is handled like a failed reply.
	 */
	private PubData rest=null;
	/**
	 * Created together with adapter on each successful query, so a non-null mList means adapter is
	 * non-null too.
	 */
	ArrayList<HashMap<String,String>> mList=null; 
	MyAdapter adapter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_khdz_dzyhjfcx);
		mTopTitle.setText("大宗用户缴款记录查询");
		super.addActivity(this);
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
		mImgQrq.setDateFormat("yyyy.MM.dd");
		mImgZrq.setDateFormat("yyyy.MM.dd");

		// Tapping the name field opens the picker in mode "LS"; the chosen id and name come back
		// in onActivityResult.
		mEditDzyhmc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(DzyhjfcxActivity.this, DzyhcxActivity.class);
				intent.putExtra("V_MODE", "LS");
				startActivityForResult(intent, dzyhxxRequestCode);
			}
		});
	}
	
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancel, leaves the previous pick and name in place. An OK
		// result must carry extras with both keys.
		if (requestCode == dzyhxxRequestCode && resultCode == RESULT_OK){
			V_DZYHID=data.getExtras().getString("V_DZYHID");
			mEditDzyhmc.setText(data.getExtras().getString("V_DZYHMC"));
		}
	}

	
	/**
	 * The date check runs before the pick check, so a bad range is reported even when no entry is
	 * picked. Neither check sends the request; showDialog is the last step.
	 */
	public void btnSelectClick(final View v){
		MessageDialog mMsgDialog = new MessageDialog(DzyhjfcxActivity.this);
		if(!StaticFuncs.isDecideDate(mImgQrq.getYear()+mImgQrq.getMonth()+mImgQrq.getDay(), mImgZrq.getYear()+mImgZrq.getMonth()+mImgZrq.getDay())){
			mMsgDialog.ShowErrDialog("止日期小于起日期，请重新选择...");	
			return ;
		}
		if(TextUtils.isEmpty(V_DZYHID)){
			mMsgDialog.ShowErrDialog("请选择大宗用户...");	
			return;
		}
		this.showDialog("", "正在查询数据...");		
	}


	@Override
	protected void doTimeMethod() {
		// With V_JGID "J1" and V_DZYHID "D7", the request reads "J1#|D7#|" followed by the start
		// date, "#|" and the end date, each date joined from year, month and day.
		String mVDlmc = Constant.mPubProperty.getYyxt("V_JGID")+"#|"+V_DZYHID+"#|"
				+mImgQrq.getYear()+mImgQrq.getMonth()+mImgQrq.getDay()+"#|"
				+mImgZrq.getYear()+mImgZrq.getMonth()+mImgZrq.getDay();
		rest = Constant.mUipsysClient.sendData("610026", mVDlmc);
	}

	@Override
	protected void doReturnMethod() {
		// Only reply code "0000" counts as success; any other code or a missing reply falls into
		// the no-data branch.
		if(rest!=null && rest.GetValue("HV_YDM").equals("0000")){

			mTextZhye.setText(rest.GetValue("F_YHZHYE"));
			mTextQfje.setText(rest.GetValue("F_YHQFZE"));
			
			mList = new ArrayList<HashMap<String,String>>();
			// Row i of collection "COOL" becomes two strings. Columns 1 and 4, joined by a space,
			// give V_CZSJ; column 5 (amount) and column 2 (person) give V_CZSM.
			for (int i = 0; i < rest.GetCollectRow("COOL"); i++) {
				HashMap<String,String> item = new HashMap<String,String> ();
				item.put("V_CZSJ", rest.GetValue("COOL",i,1)+" "+rest.GetValue("COOL",i,4));
				item.put("V_CZSM", "缴费金额:"+rest.GetValue("COOL", i, 5)+"  缴费人员:"
						+rest.GetValue("COOL", i, 2));
				mList.add(item);    
			}
			adapter = new MyAdapter(this,mList);
			mListView.setAdapter(adapter);
			// Highlights the first row; with zero rows nothing matches position 0.
			adapter.setSelectItem(0);
			adapter.notifyDataSetChanged();
		}else{
			MessageDialog mMessageDialog = new MessageDialog(this);
			mMessageDialog.ShowErrDialog("没查询到数据");
			mTextZhye.setText("0.00");
			mTextQfje.setText("0.00");
			// mList is null before the first success. Clearing it also empties the adapter, which
			// holds the same list, so stale rows disappear.
			if( mList!=null){
				mList.clear();
				adapter.setSelectItem(-1);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void btnExitClick(final View v){
		exitClick();
	}

	private void exitClick(){
		// Hands the launching intent back unchanged with a cancelled result.
		setResult(RESULT_CANCELED,getIntent());
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed so it behaves exactly like the header's exit button.
		case KeyEvent.KEYCODE_BACK:
			exitClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean callbackScan(String val) {
		return true;
	}

	/**
	 * Shows each map's V_CZSJ and V_CZSM with a 1-based row number, and highlights the row at
	 * selectItem.
	 */
	class MyAdapter extends BaseAdapter {

		private Context context = null;
		private ArrayList<HashMap<String,String>> mList = null;		
		private int selectItem = -1;

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		public MyAdapter(Context context,ArrayList<HashMap<String,String>> list) {
			this.context = context;
			mList = list;
		}

		@Override
		public int getCount() {
			// A null list shows as an empty list.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public HashMap<String,String> getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view stores its TextViews in a ViewHolder tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_dzyhjfcx, null);
				holder = new ViewHolder();
				holder.tv_czsj =(TextView) convertView.findViewById(R.id.tv_czsj);
				holder.tv_czsm = (TextView) convertView.findViewById(R.id.tv_czsm);
				holder.tv_count =(TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String,String> itembean =getItem(position);
			// Position 0 shows "1".
			holder.tv_count.setText(""+(position+1));
			holder.tv_czsj.setText(itembean.get("V_CZSJ"));
			holder.tv_czsm.setText(itembean.get("V_CZSM"));
			// Both branches set a color because a recycled row keeps its old background; with
			// selectItem -1 every row is white.
			if (position == selectItem) {
				convertView.setBackgroundColor(getResources().getColor(R.color.item_select));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_czsj;
			TextView tv_czsm;
			TextView tv_count;
		}

	}
}
