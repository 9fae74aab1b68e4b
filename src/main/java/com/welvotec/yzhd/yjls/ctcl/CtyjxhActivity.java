/*
 * Screen where the user types or scans a mail item number into et_yjhm, fills in receiver and
 * proxy fields, and presses query or submit. Both buttons set type (0 query, 1 submit) and then
 * call showDialog; doTimeMethod and doReturnMethod branch on that same type. Before submitting,
 * the code checks that the receiver's name, ID document name and ID number are not empty.
 */
package com.welvotec.yzhd.yjls.ctcl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.bean.KbwdCtslDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.List;

public final class CtyjxhActivity extends BaseActivity {

    @ViewInject(id = R.id.head_title_textview)
    TextView tv_title;
    
	@ViewInject(id = R.id.lv_ctyjxh)
	ListView lv;
	
	@ViewInject(id = R.id.tv_ctyjxh_njs)
	TextView tv_njs;
	@ViewInject(id = R.id.tv_ctyjxh_yjzl)
	TextView tv_yjzl;
	@ViewInject(id = R.id.tv_ctyjxh_sjj)
	TextView tv_sjj;
	@ViewInject(id = R.id.tv_ctyjxh_jdj)
	TextView tv_jdj;
	@ViewInject(id = R.id.tv_ctyjxh_sjrxm)
	TextView tv_sjrxm;
	@ViewInject(id = R.id.tv_ctyjxh_sjrdz)
	TextView tv_sjrdz;
	
	@ViewInject(id = R.id.et_ctyjxh_ywcp)
	RightEditView et_ywcp;
	@ViewInject(id = R.id.et_ctyjxh_yjhm)
	RightEditView et_yjhm;
	@ViewInject(id = R.id.et_ctyjxh_tdrq)
	RightEditView et_tdrq;
	@ViewInject(id = R.id.et_ctyjxh_lqrzjmc)
	RightEditView et_lqrzjmc;
	@ViewInject(id = R.id.et_ctyjxh_lqrzjhm)
	RightEditView et_lqrzjhm;
	@ViewInject(id = R.id.et_ctyjxh_lqrxm)
	RightEditView et_lqrxm;
	@ViewInject(id = R.id.et_ctyjxh_dlrzjmc)
	RightEditView et_dlrzjmc;
	@ViewInject(id = R.id.et_ctyjxh_dlrzjhm)
	RightEditView et_dlrzjhm;
	@ViewInject(id = R.id.et_ctyjxh_dlrxm)
	RightEditView et_dlrxm;
	
	@ViewInject(id = R.id.sv_ctyjxh_info)
	ScrollView sv;
	
	@ViewInject(click = "btClickCx",id =  R.id.btn_ctyjxh_cx)
	Button btn_cx;
	@ViewInject(click = "btnClickScan",id = R.id.iv_ctyjxh_scan)
	ImageView iv_scan;
	@ViewInject(click = "btClickSubmit",id = R.id.btn_ctyjxh_submit)
	Button btn_submit;
	@ViewInject(click = "btClickBack",id = R.id.btn_ctyjxh_cancel)
	Button btn_cancle;
	
	//返回按钮
	@ViewInject(click = "btClickBack",id =  R.id.head_left_btn)
	Button btn_left;
	
	private Context context;
	
	/**
	 * Selects the branch in doTimeMethod and doReturnMethod: 0 after query, 1 after a submit that
	 * passed its checks.
	 */
	private int type = 0;
	
	private PubData pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ctyjxh);
		init();
	}
	
	private void init() {
		tv_title.setText("窗投邮件销号");
		context = this;
	}
	
	/**
	 * reqCode is not compared, so any result that comes back with RESULT_OK has its SCANSTRING
	 * extra written into the item number field. Any other result code leaves et_yjhm unchanged.
	 */
	@Override
	protected void onActivityResult(int reqCode,int resCode,Intent data)
	{
	    super.onActivityResult(reqCode, resCode, data);
	    if(resCode==Activity.RESULT_OK)
	    {
	        et_yjhm.setText(data.getExtras().get("SCANSTRING").toString());
	    }
	}
	
	@Override
	protected void doReturnMethod() {
		switch (type) {
		case 0:
			break;

		case 1:
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void doTimeMethod() {
		switch (type) {
		case 0:
			break;
			
		case 1:
			break;

		default:
			break;
		}
	}

	/**
	 * 查询
	 */
	public void btClickCx(View v) {
		type = 0;
		showDialog("", "");
	}

	/**
	 * <扫一扫>
	 * 
	 * @param v
	 */
	public void btnClickScan(View v) {
		getSoftScan();
	}

	/**
	 * 提交
	 */
	public void btClickSubmit(View v) {
		// The checks run in order and stop at the first empty field, so each press shows at most
		// one toast. The proxy fields are not required.
		if (et_lqrxm.getText().toString().equals("")) {
			Toast.makeText(context, "请输入领取人姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		if (et_lqrzjmc.getText().toString().equals("")) {
			Toast.makeText(context, "请输入领取人证件名称", Toast.LENGTH_SHORT).show();
			return;
		}
		if (et_lqrzjhm.getText().toString().equals("")) {
			Toast.makeText(context, "请输入领取人证件号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// type changes only after all three checks pass, so a press that fails a check leaves the
		// previous type in place.
		type = 1;
		showDialog("", "");
	}

	public void btClickBack(View v){
		finish();
	}
	
	class myClickListener implements View.OnClickListener {
		private ImageView iv ;
		private int position;
		private Context context;
		private int value ;
		public myClickListener() {
			this.context = context;
			this.value = value;
			this.position = position;
			this.iv = iv;
		}

		@Override
		public void onClick(View arg0) {
		}
	}
	
	/**
	 * Adapter over the list passed in; each bind sets only the row number, product name, item
	 * number and zh text.
	 */
	class MyAdapter extends BaseAdapter {
		private List<KbwdCtslDb> mList;
		private Context context = null;
		
		public MyAdapter(Context context, List<KbwdCtslDb> mList) {
			this.context = context;
			this.mList = mList;
		}
		
		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Row views are inflated once and reused through the ViewHolder; a recycled view skips
			// the findViewById calls.
			if (convertView == null) {
				convertView = View.inflate(context,R.layout.item_ctyjxh, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_count=(TextView)convertView.findViewById(R.id.tv_item_ctyjxh_count);
				viewHolder.tv_ywcp=(TextView)convertView.findViewById(R.id.tv_item_ctyjxh_ywcp);
				viewHolder.tv_yjhm=(TextView)convertView.findViewById(R.id.tv_item_ctyjxh_yjhm);
				viewHolder.tv_sjr=(TextView)convertView.findViewById(R.id.tv_item_ctyjxh_sjr);
				viewHolder.tv_sjj=(TextView)convertView.findViewById(R.id.tv_item_ctyjxh_sjj);
				viewHolder.tv_jdj=(TextView)convertView.findViewById(R.id.tv_item_ctyjxh_jdj);
				viewHolder.tv_zh=(TextView)convertView.findViewById(R.id.tv_ctyjjs_zh);
				viewHolder.tv_tdrq=(TextView)convertView.findViewById(R.id.tv_ctyjjs_date);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			KbwdCtslDb bean = (KbwdCtslDb) getItem(position);
			// Shows a 1-based row number, so position 0 reads "1".
			viewHolder.tv_count.setText(""+(position+1));
			viewHolder.tv_ywcp.setText(bean.getYwcpmc());
			viewHolder.tv_yjhm.setText(bean.getYjhm());
			viewHolder.tv_zh.setText(bean.getZh());
			convertView.setOnClickListener(new myClickListener());
			return convertView;
		}
		class ViewHolder {
			TextView tv_count;
			TextView tv_ywcp;
			TextView tv_yjhm;
			TextView tv_sjr;
			TextView tv_sjj;
			TextView tv_jdj;
			TextView tv_zh;
			TextView tv_tdrq;
		}
	}
}
