/*
 * A screen for looking up renewal records and choosing one to open in a detail screen. A radio
 * group picks the mode held in V_XDBZ: "0" searches by a typed or scanned order number, and "1"
 * searches by name and/or phone for the year picked in a spinner. The query button and the scan
 * callback both set showFlag and call showDialog. doTimeMethod then sends request 305603, and
 * doReturnMethod turns the reply into rows in mList. Tapping a row fills the shared ddxx record
 * and opens XdxxmxActivity, or, when the row's address code is "0", it first offers DbrxxActivity
 * to complete the data and continues in onActivityResult.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.kbwdbkls.been.KbwdDdxx;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

public class XdxxActivity extends BaseActivity{
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id=R.id.radiogroup_bkls_sfxd)
	RadioGroup mGroupSfxd;
	@ViewInject(id=R.id.radiobutton_bkls_xdxx)
	RadioButton mRbXdxx;
	@ViewInject(id=R.id.radiobutton_bkls_lsdd)
	RadioButton mRdLsdd;
	@ViewInject(id=R.id.ln_xddh)
	LinearLayout mLnXddh;
	@ViewInject(id=R.id.edit_xddh)
	RightEditView mXddh;
	@ViewInject(id=R.id.edit_xm)
	RightEditView mDhxm;
	@ViewInject(id=R.id.edit_sjhm)
	RightEditView mSjjm;
	@ViewInject(click="btnSmClick", id = R.id.btn_sm)
	Button mBtnSm;
	@ViewInject(click="btnCxClick", id = R.id.btn_cx)
	Button mBtnCx;
	@ViewInject(id=R.id.ln_lsdd)
	LinearLayout mLnLsdd;
	@ViewInject(id=R.id.spinner_dynf)
	Spinner mSpnDynf;
	@ViewInject(id=R.id.lv_xdxx)
	ListView mListView;
	
	/**
	 * Holds "0" in order-number mode and "1" in name/phone mode. callbackScan, btnCxClick and
	 * doTimeMethod branch on it, and it is also passed on to the detail screen.
	 */
	private String V_XDBZ="";
	/**
	 * Always two entries: the current year, then the next year, in that order.
	 */
	private String[] mDynf=null;
	
	/**
	 * Shared record whose Dbrxx part collects the chosen year, the selected row's data and the
	 * sender fields. It is passed to the next screens and replaced by the copy that DbrxxActivity
	 * returns.
	 */
	private KbwdDdxx ddxx=null;//上送信息集合
	private MessageDialog msg=null;//异常提示框    
	/**
	 * Set to 1 before each query dialog; nothing in this class reads it.
	 */
	private int showFlag=0;//显示标识  
	
	private MyAdapter adapter=null;
	/**
	 * Null until the first successful reply, and rebuilt on every successful reply; adapter is
	 * created together with it.
	 */
	private List<Xdxx> mList=null;
	
	private PubData rest=null;
	/**
	 * Row last tapped; kept so onActivityResult can find the same record after the supplement
	 * screen returns.
	 */
	private int iSelectRowNum=0;
	protected static final int XDXX_BULU =0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_kbwdbkls_xdxxlr);
		addActivity(this);
		mTopTitle.setText("续订信息查询");
		ddxx=new KbwdDdxx();
		// Switching mode shows only that mode's inputs and clears all fields and any listed rows,
		// so results from the other mode do not stay on screen.
		mGroupSfxd
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == mRbXdxx.getId()) {
							V_XDBZ = "0";
							mLnLsdd.setVisibility(View.GONE);
							mLnXddh.setVisibility(View.VISIBLE);
							mXddh.setText("");
							mDhxm.setText("");
							mSjjm.setText("");
							// mList is null before the first query; whenever it is non-null,
							// adapter has been set with it, so notifyDataSetChanged is safe to
							// call.
							if(mList!=null&&mList.size()>0){
								mList.clear();
								adapter.notifyDataSetChanged();
							}
						}else{
							V_XDBZ = "1";
							mLnLsdd.setVisibility(View.VISIBLE);
							mLnXddh.setVisibility(View.GONE);
							mXddh.setText("");
							mDhxm.setText("");
							mSjjm.setText("");
							if(mList!=null&&mList.size()>0){
								mList.clear();
								adapter.notifyDataSetChanged();
							}
						}
					}
				});

		// Checking this button after the listener is registered runs the listener when the check
		// changes, which gives V_XDBZ its starting value "0" and the matching visibility.
		mRbXdxx.setChecked(true);
		// Must run after ddxx is created, because the spinner listener writes the year into ddxx.
		initDynf();
		msg=new MessageDialog(this);
	}
	
	/**
	 * 订阅年份初始化
	 */
	private void initDynf(){
		mDynf=new String[2];
		mDynf[0]=StaticFuncs.getDateTime("yyyy");
		// For current year Y this gives Y+1, so the spinner offers Y and Y+1.
		int iDynf=Integer.valueOf(StaticFuncs.getDateTime("yyyy"))+1;
		mDynf[1]=String.valueOf(iDynf);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,mDynf);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnDynf.setAdapter(adapter);
		// The selected year is stored in ddxx, which is where doTimeMethod later reads it in
		// name/phone mode.
		mSpnDynf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				ddxx.getDbrxx().setDynf(mDynf[position]);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		// From September (month 9) on, the next year is preselected; in months 1–8 index 0, the
		// current year, stays selected.
		if(Integer.valueOf(StaticFuncs.getDateTime("MM"))>8){
			mSpnDynf.setSelection(1);
		}
	}
	
	@Override
	protected boolean callbackScan(String code) {
		MyLog.e("code", code);
		MyLog.e("V_XDBZ", V_XDBZ);
		if (V_XDBZ.equals("0")) {
			mXddh.setText(code);
			showFlag=1;
			showDialog("", "正在查询信息，请稍等...");
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * 扫码
	 * @param v
	 */
	public void btnSmClick(View v){
		getSoftScan(); 
	}
	
	/**
	 * 查询
	 * @param v 
	 */
	public void btnCxClick(View v){
		// Order-number mode needs the number; name/phone mode needs at least one of name or phone,
		// and only both empty is rejected.
		if (V_XDBZ.equals("0")) {
			if(mXddh.getText().length()==0){
				msg.ShowErrDialog("请输入续订单号");
				return;
			}
		}else{
			if(mDhxm.getText().length()==0&&mSjjm.getText().length()==0){
				msg.ShowErrDialog("请输入订户姓名或订户电话");
				return;
			}
		}
		showFlag = 1;
		showDialog("", "正在查询信息，请稍等...");
	}
	
	@Override
	protected void doTimeMethod() {
		// Fields are joined with "#|" in the order order number, year, name, phone. Order mode
		// sends "N#|#|#|" with only the number filled. Name/phone mode leaves the first field
		// empty and sends the selected year minus one: year Y, name A and no phone give
		// "#|Y-1#|A#|". This relies on Dynf holding a numeric year set by the spinner listener.
		if (V_XDBZ.equals("0")) {
			rest = Constant.mUipsysClient.sendData("305603",
					mXddh.getText() + "#|#|#|");//主单号，订阅年份，订户姓名，订户手机 
		} else {
			rest = Constant.mUipsysClient.sendData("305603","#|"
					+(Integer.valueOf(ddxx.getDbrxx().getDynf())-1)+"#|"+ mDhxm.getText()+ "#|"+ mSjjm.getText());
		}
	}
	
	@Override
	protected void doReturnMethod() {
		// Old rows are cleared first, so nothing stale is shown even when the reply is null or an
		// error.
		if(mList!=null&&mList.size()>0){
			mList.clear();
			adapter.notifyDataSetChanged();
		}
		if (rest == null) {
			msg.ShowErrDialog("格式错误");
			return;
		}
		// "0000" marks success; any other code shows the text in HV_ERR. Each row of collection
		// COLL is read by column position, for example 6 as address code, 7 as address text and 14
		// as extra info.
		if(rest.GetValue("HV_YDM").equals("0000")){
			mList=new ArrayList<Xdxx>();
			for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
				Xdxx xdxx=new Xdxx();
				xdxx.setCxh(rest.GetValue("COLL", i, 0));
				xdxx.setGrxm(rest.GetValue("COLL", i, 1));
				xdxx.setDhhm(rest.GetValue("COLL", i, 2));
				xdxx.setKhbh(rest.GetValue("COLL", i, 3));
				xdxx.setDwbh(rest.GetValue("COLL", i, 4));
				xdxx.setDwmc(rest.GetValue("COLL", i, 5));
				xdxx.setDzdh(rest.GetValue("COLL", i, 6));
				xdxx.setDzmp(rest.GetValue("COLL", i, 7));
				xdxx.setTdd(rest.GetValue("COLL", i, 8));
				xdxx.setTdjh(rest.GetValue("COLL", i, 10));
				xdxx.setTdxzqh(rest.GetValue("COLL", i, 11));
				xdxx.setDzxzqh(rest.GetValue("COLL", i, 12));
				xdxx.setYb(rest.GetValue("COLL", i, 13));
				xdxx.setFjxx(rest.GetValue("COLL", i, 14));
				mList.add(xdxx);
			}
			// A fresh adapter is set each time; an empty COLL gives an empty list.
			adapter=new MyAdapter(this, mList);
			mListView.setAdapter(adapter);
			
		}else{
			msg.ShowErrDialog(rest.GetValue("HV_ERR"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with RESULT_CANCELED and the intent it was started with.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.setResult(RESULT_CANCELED, getIntent());
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//listview适配器
		class MyAdapter extends BaseAdapter{
			private Context context=null;
			private List<Xdxx> list=null;
			/**
			 * Keeps the list by reference, so clearing mList and calling notifyDataSetChanged
			 * empties the visible list.
			 */
			public MyAdapter(Context context,List<Xdxx> list){
				this.context=context;
				this.list=list;
			}
			@Override
			public int getCount() {
				return list.size();
			}
			@Override
			public Xdxx getItem(int arg0) {
				return list.get(arg0);
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			@Override
			public View getView(final int iSelectRowNum, View arg1, ViewGroup arg2) {
				ViewHolder holder=null;
				if(arg1==null){
					arg1=View.inflate(context, R.layout.item_kbwd_xdxx, null);
					holder=new ViewHolder();
					holder.tv_count=(TextView) arg1.findViewById(R.id.count);
					holder.tv_cxh=(TextView) arg1.findViewById(R.id.tv_cxh);//创新号
					holder.tv_xm=(TextView) arg1.findViewById(R.id.tv_xm);//姓名
					holder.tv_dh=(TextView) arg1.findViewById(R.id.tv_dh);//电话
					holder.tv_dzxq=(TextView) arg1.findViewById(R.id.tv_dzxq);//地址
					holder.tv_fjxx=(TextView) arg1.findViewById(R.id.tv_fjxx);//附加信息
					arg1.setTag(holder);
				}else{
					holder=(ViewHolder) arg1.getTag();
				}
				
				Xdxx mxdxx=getItem(iSelectRowNum);
				
				// The number shown is position+1, so the first row shows 1. It is turned into a
				// String because setText with an int would be read as a resource id.
				holder.tv_count.setText((iSelectRowNum+1)+"");
				holder.tv_cxh.setText(mxdxx.getCxh());
				holder.tv_xm.setText(mxdxx.getGrxm());
				holder.tv_dh.setText(mxdxx.getDhhm());
				holder.tv_fjxx.setText(mxdxx.getFjxx());
				holder.tv_dzxq.setText(mxdxx.getDzmp());
				
				//列表项点击事件
				arg1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectXdxx(iSelectRowNum);
					}
				});
				return arg1;
			}
			
			class ViewHolder{
				TextView tv_count;
				TextView tv_cxh;//创新号
				TextView tv_xm;//姓名
				TextView tv_dh;//电话
				TextView tv_dzxq;//地址
				TextView tv_fjxx;//附加信息
			}
		}
		
		//续订信息对象
		class Xdxx{
			/**
			 * All fields start as empty strings and are overwritten from the reply columns in
			 * doReturnMethod.
			 */
			private String cxh="";//创新号
			private String grxm="";//姓名
			private String dhhm="";//电话
			private String khbh="";//客户编号
			private String dwbh="";//经济单位编号
			private String dwmc="";//单位名称
			private String dzdh="";//地址代号
			private String dzmp="";//地址
			private String tdd="";//投递点
			private String tdjh="";//投递局号
			private String tdxzqh="";//投递行政区划
			private String dzxzqh="";//地址行政区划
			private String yb="";//邮编
			private String fjxx="";//附加信息
			public String getDzmp() {
				return dzmp;
			}
			public void setDzmp(String dzmp) {
				this.dzmp = dzmp;
			}
			public String getTdd() {
				return tdd;
			}
			public void setTdd(String tdd) {
				this.tdd = tdd;
			}
			public String getTdjh() {
				return tdjh;
			}
			public void setTdjh(String tdjh) {
				this.tdjh = tdjh;
			}
			public String getTdxzqh() {
				return tdxzqh;
			}
			public void setTdxzqh(String tdxzqh) {
				this.tdxzqh = tdxzqh;
			}
			public String getDzxzqh() {
				return dzxzqh;
			}
			public void setDzxzqh(String dzxzqh) {
				this.dzxzqh = dzxzqh;
			}
			public String getYb() {
				return yb;
			}
			public void setYb(String yb) {
				this.yb = yb;
			}
			public String getCxh() {
				return cxh;
			}
			public void setCxh(String cxh) {
				this.cxh = cxh;
			}
			public String getGrxm() {
				return grxm;
			}
			public void setGrxm(String grxm) {
				this.grxm = grxm;
			}
			public String getDhhm() {
				return dhhm;
			}
			public void setDhhm(String dhhm) {
				this.dhhm = dhhm;
			}
			public String getKhbh() {
				return khbh;
			}
			public void setKhbh(String khbh) {
				this.khbh = khbh;
			}
			public String getDwbh() {
				return dwbh;
			}
			public void setDwbh(String dwbh) {
				this.dwbh = dwbh;
			}
			public String getDwmc() {
				return dwmc;
			}
			public void setDwmc(String dwmc) {
				this.dwmc = dwmc;
			}
			public String getDzdh() {
				return dzdh;
			}
			public void setDzdh(String dzdh) {
				this.dzdh = dzdh;
			}
			public String getFjxx() {
				return fjxx;
			}
			public void setFjxx(String fjxx) {
				this.fjxx = fjxx;
			}
		}
		
		/**
		 * An address code other than "0" copies the row into ddxx and opens the detail screen
		 * directly. Code "0" asks whether to complete the subscriber data first. The address text
		 * is split at the first space: "Street 12" gives jdmc "Street" and mpmc "12". With no
		 * space, the whole text goes to jdmc and mpmc stays "".
		 */
		private void selectXdxx(int iSelectRowNum){
			this.iSelectRowNum=iSelectRowNum;
			
			Xdxx xdxx=mList.get(iSelectRowNum);
			if(!xdxx.getDzdh().equals("0")){
				
				ddxx.getDbrxx().setJdbh("");
				String jdmc =xdxx.getDzmp();
				String mpmc ="";
				if(jdmc.indexOf(" ")==-1){
					
				}else{
					int nPos =jdmc.indexOf(" ");
					mpmc =jdmc.substring(nPos+1,jdmc.length());
					jdmc =jdmc.substring(0, nPos);
				}
				ddxx.getDbrxx().setJdmc(jdmc);
				ddxx.getDbrxx().setDzdh(xdxx.getDzdh());
				ddxx.getDbrxx().setMpmc(mpmc);
				ddxx.getDbrxx().setDwbh(xdxx.getDwbh());
				ddxx.getDbrxx().setDwmc(xdxx.getDwmc());
				ddxx.getDbrxx().setTdxzqh(xdxx.getTdxzqh());
				ddxx.getDbrxx().setDzxzqh(xdxx.getDzxzqh());
				ddxx.getDbrxx().setYb(xdxx.getYb());
				ddxx.getDbrxx().setDyh(xdxx.getFjxx());
				ddxx.getDbrxx().setKhbh(xdxx.getKhbh());
				ddxx.getDbrxx().setGrxm(xdxx.getGrxm());
				ddxx.getDbrxx().setDhhm(xdxx.getDhhm());
				// Sender institution, region and employee fields come from the stored Bkls
				// properties, not from the row.
				ddxx.getDbrxx().setSdjjgbh(Constant.mPubProperty.getBkls("V_JGBH"));
				ddxx.getDbrxx().setSdjjgmc(Constant.mPubProperty.getBkls("V_JGMC"));
				ddxx.getDbrxx().setSdjxzqh(Constant.mPubProperty.getBkls("V_XZQH"));
				ddxx.getDbrxx().setSdygh(Constant.mPubProperty.getBkls("V_YGBH"));
				ddxx.getDbrxx().setSdyxm(Constant.mPubProperty.getBkls("V_YGXM"));
				
				// The detail screen receives the record, the search mode and the row's cxh.
				Intent intent = new Intent(this, XdxxmxActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("XDMX_KEY", ddxx);
				bundle.putString("XDBZ_KEY", V_XDBZ);
				bundle.putString("XDCXH_KEY", xdxx.getCxh());
				intent.putExtras(bundle);
				startActivity(intent);
				
			}else{
				// The "确定" label sits on the negative button and "取消" on the positive button; only
				// "确定" continues to the supplement screen.
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("订报人信息不完整，是否补录?")
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								
								// DbrxxActivity is opened for a result with the BKLS_XDXX flag;
								// its answer arrives in onActivityResult under XDXX_BULU.
								Intent intent = new Intent(XdxxActivity.this, DbrxxActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("XDBL_KEY",ddxx);
								bundle.putInt("V_FLAG", Constant.BKLS_XDXX);
								intent.putExtras(bundle);
								startActivityForResult(intent,XDXX_BULU);
							}
						}).setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						}).show();
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case XDXX_BULU:
				// 完善弹出页面成功退回时调用方法
				if (resultCode == RESULT_OK) {
					ddxx = (KbwdDdxx) data.getExtras().getSerializable(
							"XDBL_KEY");
					
					MyLog.e("XDXX1111", ddxx.getDbrxx().toString());
					
					Xdxx xdxx=mList.get(iSelectRowNum);
					MyLog.e(" xdxx.getCxh()",xdxx.getCxh());
					Intent intent = new Intent(XdxxActivity.this, XdxxmxActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("XDMX_KEY", ddxx);
					bundle.putString("XDBZ_KEY", V_XDBZ);
					bundle.putString("XDCXH_KEY", xdxx.getCxh());
					intent.putExtras(bundle);
					startActivity(intent);
					
				}
				break;
			}
		}
	
}
