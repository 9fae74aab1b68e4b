/*
 * Collects scanned mail numbers into an on-screen list and uploads them as one batch. Each
 * non-empty code passed to callbackScan is appended, unless it is already listed or the list
 * already holds more than 50 entries, and the newest row is highlighted through MyAdapter. The
 * submit button rejects an empty list and otherwise calls showDialog. doTimeMethod builds a
 * '#|'-separated request from the list plus the starting intent's extras and stores the reply in
 * rest, which doReturnMethod checks, clearing the list only when HV_YDM is "0000". Leaving with
 * unsent rows asks for confirmation first.
 */
package com.welvotec.yzhd.yjls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KslrMxxxActivity extends BaseActivity {
  @ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;
	@ViewInject(click="btnSmClick", id=R.id.btn_xcls_sm)
	Button mBtnSm;
	@ViewInject(click="btnTjClick", id=R.id.btn_xcls_tjxx)
	Button mBtnTj;	
	@ViewInject(id=R.id.list_kslsmxxx)
	ListView mListView;
	
	/**
	 * Reply to the last upload; written by doTimeMethod and read by doReturnMethod, which treats
	 * null as a malformed reply.
	 */
	PubData rest = null;	
	/**
	 * Each entry holds one scanned number under the key V_YJHM; the adapter wraps this same list
	 * object, so changes appear after notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, String>> list = null;
	private MyAdapter adapter = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_kslr_mxxx);
		addActivity(this);
		mTopTitle.setText("邮件信息录入");
		
		list = new ArrayList<HashMap<String, String>>();
		mExit.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.arrow_left));
	    // Tapping a row only moves the highlight; rows exist only after a scan has created the
	    // adapter.
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setSelectItem(position);
				adapter.notifyDataSetChanged();	
			}
		});
	}

	private void setSelectItem(int position) {
		adapter.setSelectItem(position);
		
	}

	@Override
	protected boolean callbackScan(String code) {
		Log.d("KKKK", "code = " + code);
		if(StaticFuncs.isStrNotEmpty(code)){
			MessageDialog mDialog = new MessageDialog(KslrMxxxActivity.this);
			// The size check runs before adding: sizes 0 to 50 still accept a scan, so the list
			// tops out at 51 and the 52nd scan gets the upload prompt.
			if(list.size() > 50){
				mDialog.ShowErrDialog("请上传邮件数据之后在进行录入");
				return false;
			}
			// A number that is already listed is dropped with no message.
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, String> map = list.get(i);
				String v_yjhm = map.get("V_YJHM");
				if(v_yjhm.equals(code)){
					return false;
				}
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("V_YJHM", code);
			list.add(map);
			
			// The adapter is created on the first accepted scan and reused after that.
			if(adapter == null){
				adapter = new MyAdapter(KslrMxxxActivity.this, list);
				mListView.setAdapter(adapter);
			}
			// Highlights the row just added, and transcript mode keeps the list scrolled to the
			// bottom as rows arrive.
			setSelectItem(list.size()-1);
			adapter.notifyDataSetChanged();
			mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);			
		}
		
		// Every path returns false, whether the code was added or not.
		return false;
	}
	
	public void btnSmClick(View v){
		getSoftScan();
	}
	
	public void btnTjClick(View v){
		// An empty list shows an error instead of starting the upload.
		if(list.size() == 0){
			MessageDialog mDialog = new MessageDialog(KslrMxxxActivity.this);
			mDialog.ShowErrDialog("请扫描邮件信息");
			return;
		}		
		showDialog("", "正在提交数据"); 
	}
	
	protected void doTimeMethod() {
		String V_YJHMS = "";
		// Each number adds one segment; for number A with V_BZDM D and V_BZMC M the segment is
		// "#|A#|#|#|D#|M".
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, String> s = list.get(i);
			V_YJHMS = V_YJHMS + "#|"
					+ s.get("V_YJHM")
					+ "#|#|#|" + getIntent().getStringExtra("V_BZDM") 
					+ "#|" + getIntent().getStringExtra("V_BZMC");
		}
		// Puts the item count in front and closes with "#*"; for one number the block becomes
		// "#*1#|A#|#|#|D#|M#*".
		V_YJHMS = "#*" +list.size()  + V_YJHMS + "#*";
		// Header fields come in a fixed order from the shared property store, the intent extras,
		// today's date as yyyyMMdd and the device id; "100" is appended straight onto V_YWCPDM
		// with no separator.
		String content = Constant.mPubProperty.getYyxt("V_SFDM")+"#|"
				+Constant.mPubProperty.getYyxt("V_JGID")+"#|"
				+Constant.mPubProperty.getYyxt("V_YGID")+"#|"
				+ getIntent().getStringExtra("V_DZYHID") +"#|"
				+StaticFuncs.getDateTime("yyyyMMdd")+"#|"
				+StaticFuncs.getDeviceId(KslrMxxxActivity.this)+"#|"
				+ getIntent().getStringExtra("V_YWCPDM")+"100#|"
				+ getIntent().getStringExtra("V_JJRXM")+"#|"
				+ getIntent().getStringExtra("V_JJRDH")+"#|"
				+ getIntent().getStringExtra("V_ZJLX")+"#|"
				+ getIntent().getStringExtra("V_ZJHM")+"#|"
				+ V_YJHMS;
		// The reply is kept in rest so doReturnMethod can read it afterwards.
		rest = Constant.mUipsysClient.sendData("610067" ,content);
	}
	
	protected void doReturnMethod() {
		MessageDialog mDialog = new MessageDialog(KslrMxxxActivity.this);
		if(rest==null){
			mDialog.ShowErrDialog("格式错误");
			return;
		}else if(!rest.GetValue("HV_YDM").equals("0000")){
			mDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
			return;
		}else{
			mDialog.Show("上传成功");	
			list.clear();
			// After clearing, size-1 is -1, which matches no row, so no highlight remains.
			setSelectItem(list.size()-1);
			adapter.notifyDataSetChanged();	
		}
		
	}

	public void btnExitClick(View view) {
		exitClick();
	}

	/**
	 * With unsent rows, a dialog asks before leaving; the negative button, labelled OK, exits as
	 * cancelled, while the positive button, labelled Cancel, only closes the dialog.
	 */
	private void exitClick() {
		if (list != null && list.size() > 0) {
			new AlertDialog.Builder(KslrMxxxActivity.this)
					.setTitle("提示")
					.setMessage("有未上传的数据，是否退出?")
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									setResult(Activity.RESULT_CANCELED,getIntent());
									KslrMxxxActivity.this.finish();
								}
							})
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
		} else {
			setResult(Activity.RESULT_CANCELED,getIntent());
			KslrMxxxActivity.this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitClick();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows each number with a 1-based row number and colours the row at selectItem; -1 colours
	 * none.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<HashMap<String, String>> mList = null;
		private int selectItem;
		public MyAdapter(Context context,
				List<HashMap<String, String>> list) {
			this.context = context;
			mList = list;
			this.selectItem = -1;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			final int pos = position;
			/* 保存ViewHolder，加快运行速度 */
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_kslsmxxx, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_yjhm = (TextView) convertView.findViewById(R.id.tv_yjhm);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> map = (HashMap<String, String>) this.getItem(position);
			// Rows are numbered position+1, so the first row shows 1.
			holder.tv_count.setText((position + 1) +"");
			holder.tv_yjhm.setText("邮件号码:" + map.get("V_YJHM"));
			// The background is set on both branches because a recycled row may still carry the
			// highlight colour from another position.
			if (pos == selectItem) {
				convertView.setBackgroundColor(KslrMxxxActivity.this.getResources()
						.getColor(R.color.item_select));
			}else{
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
		
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		class ViewHolder {
			TextView tv_count;
			TextView tv_yjhm;
		}
	}
}
