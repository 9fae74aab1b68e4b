/*
 * Queries one selected entry's outstanding-amount records over a date range and shows two totals
 * plus a numbered list. Along with the picker and dates, the request carries a display mode from a
 * radio group and a flag from the launching intent. onCreate reads V_FLAG from the intent extras
 * to set both the title and N_QFBZ. btnSelectClick checks the dates and the pick, then calls
 * showDialog. doTimeMethod sends the request and stores the reply in rest, and doReturnMethod
 * turns the "COOL" rows into mList for MyAdapter. Each row is labelled by time when column 0 has a
 * value, otherwise by name.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class DzyhqfcxActivity extends BaseActivity {
	@ViewInject(id=R.id.head_title_textview) TextView mTopTitle;
	@ViewInject(id=R.id.edit_dzyhmc) EditText mEditDzyhmc;
	@ViewInject(id=R.id.date_qsrq) RightEditView mImgQrq;
	@ViewInject(id=R.id.date_jsrq) RightEditView mImgZrq;
	@ViewInject(id=R.id.radiogroup_dsxb_yhqfcx_zsfs) RadioGroup mRgupZsfs;
	@ViewInject(id=R.id.radiobutton_dsxb_yhqfcx_zsfs_rq) RadioButton mRbtnRq;
	@ViewInject(id=R.id.radiobutton_dsxb_yhqfcx_zsfs_zl) RadioButton mRbtnZl;
	@ViewInject(id=R.id.edit_zhye) TextView mTextZhye;
	@ViewInject(id=R.id.edit_qfje) TextView mTextQfje;
	@ViewInject(id=R.id.list_jfjlcx) MyListView mListView;
	
	@ViewInject(click="btnSelectClick", id=R.id.btn_jfcx) Button mBtnSelect;
	@ViewInject(click="btnExitClick", id=R.id.head_left_btn) Button mExit;
	
	/**
	 * Matches the picker's result in onActivityResult.
	 */
	private final int dzyhxxRequestCode=1;
	/**
	 * Empty until a pick succeeds; btnSelectClick blocks the query while it is empty.
	 */
	String V_DZYHID="";
	/**
	 * Shared between doTimeMethod, which writes it, and doReturnMethod, which reads it; null
	 * counts as failure.
	 */
	private PubData rest=null;
	// set from the radio group: 0 for the rq button, 1 for the zl button
	private int N_ZSFS=-1;
	// 1 when opened with V_FLAG "QFXX", otherwise 0
	private int N_QFBZ=-1;
	/**
	 * Set together with adapter on success, so a non-null mList means adapter exists as well.
	 */
	ArrayList<HashMap<String,String>> mList=null; 
	MyAdapter adapter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_khdz_dzyhqfcx);
		super.addActivity(this);
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
		// The launching intent must supply extras with V_FLAG. Only the exact value "QFXX" picks
		// the first title; any other value picks the second.
		if( getIntent().getExtras().getString("V_FLAG").equals("QFXX") ){
			mTopTitle.setText("大宗用户欠费记录查询");
		}else{
			mTopTitle.setText("大宗用户历史欠费记录查询");
		}
		mImgQrq.setDateFormat("yyyy.MM.dd");
		mImgZrq.setDateFormat("yyyy.MM.dd");

		// The name field launches the picker in mode "LS" rather than accepting typed text.
		mEditDzyhmc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(DzyhqfcxActivity.this, DzyhcxActivity.class);
				intent.putExtra("V_MODE", "LS");
				startActivityForResult(intent, dzyhxxRequestCode);
			}
		});
		
		// A checked id that matches neither button leaves N_ZSFS unchanged.
		mRgupZsfs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final RadioGroup group, final int checkedId) {
				if (checkedId == mRbtnRq.getId()) {
					N_ZSFS = 0;
				} else if (checkedId == mRbtnZl.getId()) {
					N_ZSFS = 1;
				}
			}
		});
		// The listener is registered before this call, so checking the button sets N_ZSFS to 0. If
		// the order were reversed, the first query would send -1.
		mRbtnRq.setChecked(true);
		// Repeats the V_FLAG test from the title choice so the request flag matches the title
		// shown.
		if( getIntent().getExtras().getString("V_FLAG").equals("QFXX") ){
			N_QFBZ=1;
		}else{
			N_QFBZ=0;
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled or unrelated results, keeping any earlier pick. An OK result must
		// carry extras with V_DZYHID and V_DZYHMC.
		if (requestCode == dzyhxxRequestCode && resultCode == RESULT_OK){
			V_DZYHID=data.getExtras().getString("V_DZYHID");
			mEditDzyhmc.setText(data.getExtras().getString("V_DZYHMC"));
		}
	}

	
	/**
	 * The range check comes first, then the pick check. Passing both only opens the progress
	 * dialog; the request is built later in doTimeMethod.
	 */
	public void btnSelectClick(final View v){
		MessageDialog mMsgDialog = new MessageDialog(DzyhqfcxActivity.this);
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
		// Six fields joined by "#|". For example, V_JGID "J1", id "D7" and the first radio button
		// with V_FLAG "QFXX" give "J1#|D7#|" plus the start date, "#|", the end date, "#|0#|1".
		String mVDlmc = Constant.mPubProperty.getYyxt("V_JGID")+"#|"+V_DZYHID+"#|"
				+mImgQrq.getYear()+mImgQrq.getMonth()+mImgQrq.getDay()+"#|"
				+mImgZrq.getYear()+mImgZrq.getMonth()+mImgZrq.getDay()+"#|"
				+N_ZSFS+"#|"+N_QFBZ;
		rest = Constant.mUipsysClient.sendData("610027", mVDlmc);
	}

	@Override
	protected void doReturnMethod() {
		// Success requires a reply whose HV_YDM is exactly "0000"; everything else goes to the
		// no-data branch.
		if(rest!=null && rest.GetValue("HV_YDM").equals("0000")){

			mTextZhye.setText(rest.GetValue("F_YHZHYE"));
			mTextQfje.setText(rest.GetValue("F_YHQFZE"));
			
			mList = new ArrayList<HashMap<String,String>>();
			// Builds one list entry per row of "COOL".
			for (int i = 0; i < rest.GetCollectRow("COOL"); i++) {
				HashMap<String,String> item = new HashMap<String,String> ();
				// Column 0 that is empty or the text "NULL"/"null" is treated as absent, so the
				// row is labelled by column 2 instead. A row with column 0 "X" shows as the time
				// label followed by "X".
				if(rest.GetValue("COOL",i,0).length()==0 || rest.GetValue("COOL",i,0).equals("NULL") || rest.GetValue("COOL",i,0).equals("null") ){
					item.put("V_CZSJ", "业务名称:"+rest.GetValue("COOL",i,2));
				}else{
					item.put("V_CZSJ", "时间:"+rest.GetValue("COOL",i,0));
				}
				// Column 4 gives the amount and column 3 the count.
				item.put("V_CZSM", "欠费发生额:"+rest.GetValue("COOL", i, 4)+"  件数:"+rest.GetValue("COOL", i, 3));
				mList.add(item);    
			}
			adapter = new MyAdapter(this,mList);
			mListView.setAdapter(adapter);
			// Marks the first row as selected; an empty result just shows no rows.
			adapter.setSelectItem(0);
			adapter.notifyDataSetChanged();
		}else{
			MessageDialog mMessageDialog = new MessageDialog(this);
			mMessageDialog.ShowErrDialog("没查询到数据");
			mTextZhye.setText("0.00");
			mTextQfje.setText("0.00");
			// Before any success mList is null and there is nothing to clear. Afterwards the
			// adapter shares this list, so clearing it empties the screen.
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
		// Returns the original intent with a cancelled result.
		setResult(RESULT_CANCELED,getIntent());
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed and exits the same way as the header button.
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
	 * Displays V_CZSJ and V_CZSM from each map with a 1-based number, and highlights the row at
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
			// Treats a null list as zero rows.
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
			// New row views cache their TextViews in a tagged ViewHolder; recycled ones reuse it.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_dzyhqfcx, null);
				holder = new ViewHolder();
				holder.tv_czsj =(TextView) convertView.findViewById(R.id.tv_czsj);
				holder.tv_czsm = (TextView) convertView.findViewById(R.id.tv_czsm);
				holder.tv_count =(TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String,String> itembean =getItem(position);
			// Position 0 is shown as "1".
			holder.tv_count.setText(""+(position+1));
			holder.tv_czsj.setText(itembean.get("V_CZSJ"));
			holder.tv_czsm.setText(itembean.get("V_CZSM"));
			// Both colors are set because a recycled view would otherwise keep its previous
			// background; selectItem -1 leaves all rows white.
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
