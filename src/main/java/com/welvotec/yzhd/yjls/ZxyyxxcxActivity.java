/*
 * Queries online booking records for one day by phone number or order number, lists them, and on a
 * confirmed tap fetches one record's full detail before opening a follow-up screen with it. Each
 * click sets showFlag and then calls showDialog. doTimeMethod sends the request chosen by showFlag
 * and keeps the reply in rest, and doReturnMethod reads rest under the same flag. The list query
 * (flag 1) fills mList and binds MyAdapter. The detail fetch (flag 2) builds a ZxyyxxInfo and
 * starts DzyhlsNewActivity with request code 5. When that screen returns RESULT_OK, the row
 * remembered in index is removed from the list.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.yjls.bean.ZxyyxxInfo;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

public class ZxyyxxcxActivity extends BaseActivity{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.edit_sjhm)
	RightEditView mSjhm;
	@ViewInject(id = R.id.edit_ddbh)
	RightEditView mDdbh;
	@ViewInject(id = R.id.edit_cxrq)
	RightEditView mCxrq;
	@ViewInject(id = R.id.enlargeList1)
	ListView mListView;
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;
	@ViewInject(click = "btnCxClick", id = R.id.btn_xcls_sm)
	Button mBtnCx;
	
	/**
	 * Starts as today in yyyyMMdd form and is replaced when the date picker changes; it is sent as
	 * both start and end date, so each query covers a single day.
	 */
	String sDate = "";
	/**
	 * Selects the branch in doTimeMethod and doReturnMethod: 1 for the list query, 2 for the
	 * detail fetch; the initial 0 matches neither case.
	 */
	int showFlag = 0;
	List<Zxyyxx> mList = null;
	MyAdapter adapter = null;
	/**
	 * Set together with index when a row is confirmed, so the detail request and the later removal
	 * refer to the same row.
	 */
	private String V_ROWID = "";
	
	private int index = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zxyyxxcx);
		addActivity(this);
		mTopTitle.setText("在线预约信息查询");
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
		sDate = StaticFuncs.getDateTime("yyyyMMdd");
		mCxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String year, String month, String day) {
				// The parts are joined without separators, and the list is emptied so the rows on
				// screen never belong to a date other than the one the next query will send.
				sDate = year+""+month+""+day;
				if(mList!=null && mList.size()>0){
					mList.clear();
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	public void btnExitClick(View v){
		setResult(RESULT_CANCELED,getIntent());
		finish();
	}
	
	public void btnCxClick(View v){
		// At least one of order number or phone number must be filled; a date alone is rejected
		// with a toast and no request.
		if(TextUtils.isEmpty(mDdbh.getText().toString()) && TextUtils.isEmpty(mSjhm.getText().toString())){
			Toast.makeText(this, "请输入手机号码或者订单编号进行查询", Toast.LENGTH_SHORT).show();
			return;
		}
		// The flag must be set before showDialog so both request overrides take the list-query
		// branch.
		showFlag = 1;
		showDialog("","正在查询数据...");
	}
	
	PubData rest = null;
	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 1:{
			// Fields are joined with "#|": order number, phone, start date, end date, a literal 0
			// and NULL; for example order "A1" with no phone gives "A1#|#|" followed by the date
			// twice, then "0#|NULL".
			rest = Constant.mUipsysClient.sendData("610492"
					, mDdbh.getText()+"#|"+mSjhm.getText()+"#|"+sDate+"#|"+sDate+"#|0#|NULL");
		}break;
		case 2:{
			rest = Constant.mUipsysClient.sendData("610493"
					, V_ROWID);
		}break;
		}
	}
	@Override
	protected void doReturnMethod() {
		MessageDialog dialog = new MessageDialog(this);
		switch (showFlag) {
		case 1:{
			if(rest == null){
				dialog.ShowErrDialog("格式错误");
			}else{
				// Only "0000" in HV_YDM counts as success; any other code shows the server text
				// from HV_ERR.
				if(!rest.GetValue("HV_YDM").equals("0000")){
					dialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				}else{
					// Each successful query replaces the previous list and adapter rather than
					// appending to them.
					mList = new ArrayList<Zxyyxx>();
					// Each COLL row is read by column position 0 to 7, so this mapping depends on
					// the reply's column order.
					for(int i=0;i<rest.GetCollectRow("COLL");i++){
						Zxyyxx db = new Zxyyxx();
						db.setDdbh(rest.GetValue("COLL", i, 0));
						db.setJjrdh(rest.GetValue("COLL", i, 1));
						db.setYwcpdm(rest.GetValue("COLL", i, 2));
						db.setJjrxm(rest.GetValue("COLL", i, 3));
						db.setClbz(rest.GetValue("COLL", i, 4));
						db.setClzt(rest.GetValue("COLL", i, 5));
						db.setJjrdz(rest.GetValue("COLL", i, 6));
						db.setRowid(rest.GetValue("COLL", i, 7));
						mList.add(db);
					}
					// The adapter shares this same list object, which is why removing from mList
					// in onActivityResult shows up after notifyDataSetChanged.
					adapter = new MyAdapter(this, mList);
					mListView.setAdapter(adapter);
				}
			}
		}break;
		
		case 2:{
			if(rest == null){
				dialog.ShowErrDialog("格式错误");
			}else{
				if(!rest.GetValue("HV_YDM").equals("0000")){
					dialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				}else{
					// Unlike the list query, the detail reply is read by field name.
					ZxyyxxInfo info = new ZxyyxxInfo();
					info.setDdbh(rest.GetValue("V_DDBH"));
					info.setSfdm(rest.GetValue("V_SFDM"));
					info.setSjjbh(rest.GetValue("V_SJJBH"));
					info.setYwcpdm(rest.GetValue("V_YWCPDM"));
					info.setBzdm(rest.GetValue("V_BZDM"));
					info.setSjrxm(rest.GetValue("V_SJRXM"));
					info.setSjrdh(rest.GetValue("V_SJRDH"));
					info.setSjrdz(rest.GetValue("V_SJRDZ"));
					info.setSjrmzlsh(rest.GetValue("V_SJRMZLSH"));
					info.setJjrxm(rest.GetValue("V_JJRXM"));
					info.setJjrdh(rest.GetValue("V_JJRDH"));
					info.setJjrdz(rest.GetValue("V_JJRDZ"));
					info.setJjrmzlsh(rest.GetValue("V_JJRMZLSH"));
					info.setJjrzjlx(rest.GetValue("V_JJRZJLX"));
					info.setJjrzjhm(rest.GetValue("V_JJRZJHM"));
					info.setYjzl(rest.GetValue("N_YJZL"));
					info.setNjmc(rest.GetValue("V_NJMC"));
					info.setNjsl(rest.GetValue("N_NJJS"));
					info.setBjje(rest.GetValue("F_BJJE"));
					info.setJjrq(rest.GetValue("D_JJRQ"));
					info.setClbz(rest.GetValue("V_CLBZ"));
					info.setGxrq(rest.GetValue("D_GXRQ"));
					info.setClzt(rest.GetValue("V_CLZT"));
					info.setRowid(rest.GetValue("V_ROWID"));
					Log.d("KKKK", info.toString());
					// The detail screen receives the two mode strings and the serialized record;
					// request code 5 is what onActivityResult checks.
					Intent it = new Intent(this, DzyhlsNewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("V_BZ", "KBWD");
					bundle.putString("V_BLBZ", "ZXYY");
					bundle.putSerializable("V_INFO", info);
					it.putExtras(bundle);
					startActivityForResult(it, 5);
				}
			}
		}break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from request 5 removes a row, using the position stored when
		// that row was confirmed.
		if(requestCode == 5 && resultCode == RESULT_OK){
			mList.remove(index);
			adapter.notifyDataSetChanged();
			
		}
	}
	
	class MyAdapter extends BaseAdapter{
		
		private Context context = null;
		private List<Zxyyxx> mList = null;
		
		public MyAdapter(Context context, List<Zxyyxx> mList){
			this.context = context;
			this.mList = mList;
		}
		
		@Override
		public int getCount() {
			// A null list is shown as zero rows.
			return mList == null ? 0:mList.size();
		}

		@Override
		public Zxyyxx getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			// New row views are inflated once and their text views cached in a ViewHolder tag;
			// recycled views reuse the cached holder.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.item_zxyyxxcx, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_ddbh = (TextView) convertView.findViewById(R.id.tv_ddbh);
				holder.tv_jjrxm = (TextView) convertView.findViewById(R.id.tv_jjrxm);
				holder.tv_jjrdh = (TextView) convertView.findViewById(R.id.tv_jjrdh);
				holder.tv_jjrdz = (TextView) convertView.findViewById(R.id.tv_jjrdz);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			final Zxyyxx db = getItem(position);
			// Shows a 1-based sequence number, so position 0 displays "1".
			holder.tv_count.setText(""+(position+1));
			holder.tv_ddbh.setText(db.getDdbh());
			holder.tv_jjrxm.setText(db.getJjrxm());
			holder.tv_jjrdh.setText(db.getJjrdh());
			holder.tv_jjrdz.setText(db.getJjrdz());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The confirming text sits on the negative button and the cancel text on the
					// positive one, so the negative callback is the one that starts the fetch.
					new AlertDialog.Builder(ZxyyxxcxActivity.this)
					.setTitle("提示")
					.setMessage("是否收寄订单编号为:"+db.getDdbh()+"的在线预约订单数据")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Row id and position are captured here, before showDialog, because
							// the detail branch sends V_ROWID and onActivityResult later removes
							// index.
							V_ROWID = db.getRowid();
							index = position;
							showFlag = 2;
							showDialog("", "正在查询数据,请稍等...");
						}
					})
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_count,tv_ddbh,tv_jjrxm,tv_jjrdh,tv_jjrdz;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like the exit button, returning RESULT_CANCELED with the original
		// intent.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			setResult(RESULT_CANCELED,getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Holds one list row from the COLL reply; every field defaults to an empty string until set.
	 */
	class Zxyyxx{
		private String ddbh = "";
		private String jjrdh = "";
		private String ywcpdm = "";
		private String jjrxm = "";
		private String clbz = "";
		private String clzt = "";
		private String jjrdz = "";
		private String rowid = "";
		public String getDdbh() {
			return ddbh;
		}
		public void setDdbh(String ddbh) {
			this.ddbh = ddbh;
		}
		public String getJjrdh() {
			return jjrdh;
		}
		public void setJjrdh(String jjrdh) {
			this.jjrdh = jjrdh;
		}
		public String getYwcpdm() {
			return ywcpdm;
		}
		public void setYwcpdm(String ywcpdm) {
			this.ywcpdm = ywcpdm;
		}
		public String getJjrxm() {
			return jjrxm;
		}
		public void setJjrxm(String jjrxm) {
			this.jjrxm = jjrxm;
		}
		public String getClbz() {
			return clbz;
		}
		public void setClbz(String clbz) {
			this.clbz = clbz;
		}
		public String getClzt() {
			return clzt;
		}
		public void setClzt(String clzt) {
			this.clzt = clzt;
		}
		public String getJjrdz() {
			return jjrdz;
		}
		public void setJjrdz(String jjrdz) {
			this.jjrdz = jjrdz;
		}
		public String getRowid() {
			return rowid;
		}
		public void setRowid(String rowid) {
			this.rowid = rowid;
		}
	}
}
