/*
 * Queries a list of bundle barcodes for the yldm picked in a spinner and a date, lets the user
 * tick rows that are not yet confirmed, and submits the ticked rows as a receipt. The query and
 * submit buttons set flag and open the dialog. doTimeMethod then sends request 610442 or 610443,
 * depending on flag, into pd, and doReturnMethod reads pd and reloads the rows through setData.
 * The rows in list are shared with MyAdapter and with every myClickListener, and each row's Jszt,
 * "0" or "1", is the selection mark that btClickJs reads. Rows whose Qrjsbz is "1" cannot be
 * ticked by any path.
 */
package com.welvotec.yzhd.yjls.ctcl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.KbwdCtslDb;
import com.welvotec.yzhd.bean.YldmbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 窗投总包接收
 */
public class CtzbjsActivity extends BaseActivity{
	@ViewInject(id = R.id.head_title_textview)
	TextView tv_title;
	
	@ViewInject(click="btClickBack",id = R.id.head_left_btn)
	Button btn_left;
	@ViewInject(click="btClickCx",id = R.id.btn_ctzbjs_cx)
	Button btn_cx;
	@ViewInject(click="btClickJs",id = R.id.btn_ctzbjs_js)
	Button btn_js;
	@ViewInject(click="btClickRelay",id = R.id.btn_ctzbjs_relay)
	Button btn_relay;
	@ViewInject(click="btClickAll",id = R.id.btn_ctzbjs_all)
	Button btn_all;

	@ViewInject(id = R.id.sp_ctzbjs_yldm)
	Spinner sp_yldm;
	@ViewInject(id = R.id.et_ctzbjs_fysj)
	RightEditView et_fysj;
	@ViewInject(id = R.id.lv_ctzbjs)
	ListView lv;
	
	private ArrayAdapter<String> adapter_sp;
	private MyAdapter adapter;
	/**
	 * Set to this activity in init and passed to the adapter, dialogs and toasts.
	 */
	private Context context;

	private String date;

	/**
	 * Rows from the last response; this same list object is handed to MyAdapter, so setData clears
	 * and refills it in place instead of replacing it.
	 */
	private List<KbwdCtslDb> list;
	private List<YldmbDb> listYldmDb;
	private PubData pd;
	/**
	 * 0 makes doTimeMethod send the query and doReturnMethod treat the reply as a query result; 1
	 * does the same for the submit; btClickCx and btClickJs set it before showDialog.
	 */
	private int flag = 0;//标记
	private String yldm;
	/**
	 * Built by btClickJs and sent by doTimeMethod only when flag is 1.
	 */
	private String upDateStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ctzbjs);
		init();
	}
	private void init(){
		tv_title.setText("窗投总包接收");
		btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));
		// Today's date in yyyy-MM-dd is the default; doTimeMethod strips the dashes before
		// sending.
		date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		et_fysj.setText(date);
		context = this;
		list = new ArrayList<KbwdCtslDb>();
		listYldmDb = YldmbDb.selectYldmByCtyl(Constant.mPubProperty.getYyxt("V_JGID"));
		// With no records there is nothing to pick, so the activity closes.
		if (listYldmDb.size()==0) {
			finish();
		}else {
			// The placeholder goes first, so spinner item i above 0 maps to listYldmDb index i-1;
			// for example, records A and B give "请选择,A,B", which splits into 3 items.
			String str="请选择,";
			for (int i = 0; i < listYldmDb.size(); i++) {
				if (i<listYldmDb.size()-1) {
					str+=listYldmDb.get(i).getYlmc()+",";
				}else {
					str+=listYldmDb.get(i).getYlmc();
				}
			}
			String[] charArr=str.split(",");
			adapter_sp = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,charArr);
			adapter_sp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_yldm.setAdapter(adapter_sp);
			sp_yldm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The placeholder sends an empty yldm.
					if (position == 0) {
						yldm = "";
					}else {
						yldm = listYldmDb.get(position-1).getYldm();
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
		
	}
	/** 添加数据
	 */
	private void setData(){
		// Each COLL row becomes one unselected KbwdCtslDb from columns 0 to 5; with a null pd or
		// no rows, the list ends empty and the view shows nothing.
		list.clear();
		if (pd != null && pd.GetCollectRow("COLL")>0) {
			for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
				KbwdCtslDb k = new KbwdCtslDb();
				k.setXh(pd.GetValue("COLL", i, 0));//序号
				k.setRowid(pd.GetValue("COLL", i, 1));//rowid
				k.setZbtm(pd.GetValue("COLL", i, 2));//总包条码
				k.setJsr(pd.GetValue("COLL", i, 3));//接收人
				k.setJssj(pd.GetValue("COLL", i, 4));//接收时间
				k.setQrjsbz(pd.GetValue("COLL", i, 5));//确认接收标志
				k.setJszt("0");
				list.add(k);
			}
		}
		// The adapter is created on the first call only, since later calls reuse the same list.
		if(adapter == null){
			adapter = new MyAdapter(context, list);
			lv.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
	}
	@Override
	protected void doReturnMethod() {
		// Success only when HV_YDM is "0000"; the null check comes first so GetValue is not called
		// on a null pd.
		if (pd !=null && pd.GetValue("HV_YDM").equals("0000")) {//成功
			switch (flag) {
			case 0://查询
				setData();
				break;
			case 1:
				new MessageDialog(context).ShowErrDialog("提交成功");
				// After a submit, the rows are rebuilt from the submit reply, and any earlier
				// ticks are dropped.
				setData();
				break;
			default:
				break;
			}
		}else {//失败
			// The list is rebuilt on failure too, so stale rows are cleared when pd has no COLL
			// rows.
			setData();
			if (pd == null) {
				new MessageDialog(context).ShowErrDialog("数据错误");
			}else {
				if (flag==0) {
					new MessageDialog(context).ShowErrDialog("暂无数据");
					setData();
				}else {
					new MessageDialog(context).ShowErrDialog("窗投总包接收失败");
				}
			}
			
		}

	}

	@Override
	protected void doTimeMethod() {
		switch (flag) {
		case 0://查询
			// For example, text in yyyy-MM-dd form becomes yyyyMMdd.
			String fysj = et_fysj.getText().toString().replace("-", "").trim();
			// Fields are joined by "#|" in the order V_SFDM, V_JGID, yldm, date.
			pd = Constant.mUipsysClient.sendData("610442", Constant.mPubProperty.getYyxt("V_SFDM")+"#|"+Constant.mPubProperty.getYyxt("V_JGID")+"#|"+yldm+"#|"+fysj);
			break;
		case 1:
			pd = Constant.mUipsysClient.sendData("610443", upDateStr);
			break;
		default:
			break;
		}
	}
	/**返回键
	 * @param v
	 */
	public void btClickBack(View v){
		finish();
	}
	/**查询
	 * @param v
	 */
	public void btClickCx(View v){
		flag = 0;
		showDialog("","");
	}
	/**接收
	 * @param v
	 */
	public void btClickJs(View v){
		flag = 1;
		// Cleared so a string from an earlier submit is not carried into this one.
		upDateStr = "";
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getJszt().equals("1")) {
				// Only rows with Jszt "1" are sent; each adds rowid, barcode, V_YGID, V_YGGH, then
				// V_YGXM, today's yyyyMMdd, then "#|1".
				upDateStr += "#|"+list.get(i).getRowid()+"#|"+list.get(i).getZbtm()+"#|"+Constant.mPubProperty.getYyxt("V_YGID")+"#|"+Constant.mPubProperty.getYyxt("V_YGGH")+"#|"+Constant.mPubProperty.getYyxt("V_YGXM")+"#|"+new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime())+"#|1";
				count++;
			}
		}
		// With nothing ticked, only a toast is shown and no request is made.
		if (count == 0) {
			Toast.makeText(context, "没有可以上传的数据", Toast.LENGTH_SHORT).show();
		}else {
			// The count goes in front and "#*" wraps the whole string; for example, two ticked
			// rows give "#*2#|…#|1#|…#|1#*".
			upDateStr = "#*"+count+upDateStr+"#*";
			showDialog("","");
		}
	}
	/**重置
	 * @param v
	 */
	public void btClickRelay(View v){
		// The adapter exists whenever the list is non-empty, because setData made it while filling
		// the list.
		if (list.size()!=0) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setJszt("0");
			}
			adapter.notifyDataSetChanged();
		}
		
	}
	/**全选
	 * @param v
	 */
	public void btClickAll(View v){
		if (list.size()!=0) {
			for (int i = 0; i < list.size(); i++) {
				// Confirmed rows keep Jszt "0", so select-all never includes them.
				if (!list.get(i).getQrjsbz().equals("1")) {
					list.get(i).setJszt("1");
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	/** 接收适配器
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<KbwdCtslDb> mList;

		public MyAdapter(Context context, List<KbwdCtslDb> mList) {
			this.context = context;
			this.mList = mList;
		}

		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context,R.layout.item_ctzbjs, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.tv_ctzbjs_count);
				holder.tv_zbtm = (TextView) convertView.findViewById(R.id.tv_ctzbjs_zbtm);
				holder.tv_jsr = (TextView) convertView.findViewById(R.id.tv_ctzbjs_jsr);
				holder.tv_jssj = (TextView) convertView.findViewById(R.id.tv_ctzbjs_jssj);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_ctzbjs);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Confirmed rows get no visible checkbox.
			if (mList.get(position).getQrjsbz().equals("1")) {
				holder.iv.setVisibility(View.INVISIBLE);
			}else {
				holder.iv.setVisibility(View.VISIBLE);
			}
			KbwdCtslDb k = (KbwdCtslDb) getItem(position);
			holder.tv_count.setText(""+(position+1));
			holder.tv_zbtm.setText(k.getZbtm());
			holder.tv_jsr.setText(k.getJsr());
			holder.tv_jssj.setText(k.getJssj());
			// value mirrors the row's Jszt so the listener starts from the current state.
			int value = 0;
			if (k.getJszt().equals("0")) {
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_normal));
			}else {
				value = 1;
				holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_pressed));
			}
			// A new listener is bound on each getView, so a recycled view carries the position and
			// state of the row it now shows.
			convertView.setOnClickListener(new myClickListener(context, value, position, holder.iv));
			return convertView;
		}

		class ViewHolder {
			TextView tv_count;//序号
			TextView tv_zbtm;//总包条码
			TextView tv_jsr;//接收人
			TextView tv_jssj;//接收时间
			ImageView iv;//选择钩
			
		}

	}
	/** 条目单击事件处理
	 */
	class myClickListener implements View.OnClickListener{
		private Context context;
		private int value;//标识
		private int position;//位置
		private ImageView iv;//图片

		public myClickListener(Context context, int value, int position,ImageView iv) {
			this.context = context;
			this.value = value;
			this.position = position;
			this.iv = iv;
		}

		@Override
		public void onClick(View v) {
			// Clicks on confirmed rows are ignored.
			if (list.get(position).getQrjsbz().equals("1")) {
				return;
			}
			// Toggles both the listener's value and the row's Jszt, and swaps the icon directly
			// without notifyDataSetChanged.
			if (value == 0) {//选中
				value = 1;
				list.get(position).setJszt("1");
				iv.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_pressed));
			}else {//未选中
				value = 0;
				list.get(position).setJszt("0");
				iv.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_normal));
			}
		}
	}
}
