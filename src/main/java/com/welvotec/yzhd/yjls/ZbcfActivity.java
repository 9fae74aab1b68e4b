/*
 * Lists sealed bundles for a chosen sealing shift and lets the user withdraw one. onCreate loads
 * the shifts for the office in V_JGID from FfbcDb into the spinner, and the selected shift is kept
 * in mFfbcStr. btnCxCilck sets showFlag to 1, so doTimeMethod sends 610426 and doReturnMethod
 * parses the COLL rows into Cfzbxx items for MyAdapter. A row's button checks three blocking
 * flags, asks for confirmation and posts the item to handler, which stores it in cfzbxx, sets
 * showFlag to 2 and starts request 610427. On success that item is removed from the list.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.FfbcDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 总包撤封
 */
public class ZbcfActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;// 头部标题
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;// 返回
	@ViewInject(id = R.id.spn_ffbc)
	Spinner mSpnFfbc;// 封发班次
	@ViewInject(click = "btnCxCilck", id = R.id.btn_xcls_jzgd)
	Button mBtnCx;// 查询
	@ViewInject(id=R.id.yjcg_listview)
	ListView mListView;//展示界面
	
	private int showFlag = 0;// 进度条显示
	private List<FfbcDb> mFfbcList = null;// 数据库表
	protected String mFfbcStr = "";// 封发班次
	private MessageDialog msg = null;//提示信息
	private int LINE = 100;//查询一次条数
	private int page =1;//翻页用的
	private PubData rest = null;//返回对象
	private List<Cfzbxx> mList = null;//数据集合
	private MyAdapter adapter = null;//适配器
	Cfzbxx cfzbxx = null;//Cfzbxx ，总包信息对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zbcf);
		addActivity(this);
		mTopTitle.setText("总包撤封");
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));
		mFfbcList = FfbcDb.selectFfbcByJgid(Constant.mPubProperty
				.getYyxt("V_JGID"));
		// With no shifts stored for this office there is nothing to query, so the error dialog's
		// callback finishes the activity and the return skips the rest of the setup.
		if (mFfbcList == null || mFfbcList.size() == 0) {
			new MessageDialog(this).ShowErrDialog("没有封发班次信息，请重新下载",
					new MessageDialog.ShowDialogCallback() {

						@Override
						public void showDialog(Dialog dialog) {
							finish();
						}
					});
			return;
		}
		// Labels are built in the same order as mFfbcList, so a spinner position indexes straight
		// back into that list.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mFfbcList.size(); i++) {
			list.add(mFfbcList.get(i).getFfbc());
		}
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnFfbc.setAdapter(arrayAdapter);
		mSpnFfbc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				mFfbcStr = mFfbcList.get(position).getFfbc();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		msg = new MessageDialog(this);
	}
	/*
	 * 查询
	 */
	public void btnCxCilck(View v) {
		// Old rows are cleared before a new query; doReturnMethod replaces the list only on
		// success, so a failed query leaves the list empty.
		if(mList!=null&&mList.size()>0)
		{
			mList.clear();
			adapter.notifyDataSetChanged();
		}
		showFlag =1;
		showDialog("", "正在查询总包信息...");
	}

	@Override
	protected void doTimeMethod() {
		String parameter = "";
		switch(showFlag)
		{
		case 1:
			// Eight "#|"-separated fields: V_SFDM, V_JGID, V_YGID, an empty field, the selected
			// shift, V_FLXBZ, the row limit LINE (100) and the page number. Nothing in this class
			// changes page, so only page 1 is requested.
			parameter = Constant.mPubProperty.getYyxt("V_SFDM") + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID") + "#|" + "#|"
					+ mFfbcStr + "#|" + Constant.mPubProperty.getYyxt("V_FLXBZ")
					+ "#|"+LINE+"#|"+page;
			rest = Constant.mUipsysClient.sendData("610426", parameter);
			break;
		case 2:
			// An empty first field, then the item's rowid, class code, class name, list number,
			// list id and barcode type, today's date as yyyyMMdd, the shift, V_JGID and V_SFDM;
			// cfzbxx is the item handler stored just before.
			parameter = "#|"+cfzbxx.getRowid()+"#|"+cfzbxx.getFfzldm()+"#|"+cfzbxx.getFfzlmc()+"#|"+cfzbxx.getQdh()+
			"#|"+cfzbxx.getQdid()+"#|"+cfzbxx.getZbtmzldm()+"#|"+StaticFuncs.getDateTime("yyyyMMdd")+
			"#|"+mFfbcStr+"#|"+Constant.mPubProperty.getYyxt("V_JGID")+"#|"+Constant.mPubProperty.getYyxt("V_SFDM");
			rest = Constant.mUipsysClient.sendData("610427", parameter);
			break;
			default:
				break;
		}
		
	}

	@Override
	protected void doReturnMethod() {
		switch(showFlag)
		{
		case 1:
			if (rest == null) {
				msg.ShowErrDialog("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				// A failure whose HV_ERR is "0" is shown as no records found; any other HV_ERR
				// text is shown as it stands.
				if (rest.GetValue("HV_ERR").equals("0")) {
					msg.ShowErrDialog("没查到记录");
				} else {
					msg.ShowErrDialog(rest.GetValue("HV_ERR"));
				}
				return;
			}
			mList = new ArrayList<Cfzbxx>();
			// COLL columns map as 0 rowid, 1 class code, 2 class name, 4 destination name, 7
			// barcode type, 8 count, 9 weight, 10 list number, 11 list id, 13 confirm flag, 15
			// remark and 18 cross-office flag; columns 3, 6, 14, 16 and 17 are not read.
			for(int i=0;i<rest.GetCollectRow("COLL");i++)
			{
				// This local shadows the field of the same name; only handler sets the field.
				Cfzbxx cfzbxx = new Cfzbxx();
				cfzbxx.setRowid(rest.GetValue("COLL", i, 0));
				cfzbxx.setFfzldm(rest.GetValue("COLL",i,1));
				cfzbxx.setFfzlmc(rest.GetValue("COLL",i,2));
				cfzbxx.setZbtmzldm(rest.GetValue("COLL", i, 7));
				cfzbxx.setJsjm(rest.GetValue("COLL",i,4));
				// Column 5 "0" shows as 非直封 and any other value as 直封.
				if(rest.GetValue("COLL",i,5).equals("0"))
				{
					cfzbxx.setZfbz("非直封");
				}
				else
				{
					cfzbxx.setZfbz("直封");
				}
				cfzbxx.setJs(rest.GetValue("COLL",i,8));
				cfzbxx.setZl(rest.GetValue("COLL",i,9));
				cfzbxx.setQdh(rest.GetValue("COLL",i,10));
				cfzbxx.setQdid(rest.GetValue("COLL", i, 11));
				// Container codes 1 to 5 become 袋, 套, 箱, 盒 and 盘; any other value, such as "7" or
				// an empty string, shows as 其他.
				if(rest.GetValue("COLL",i,12).equals("1"))
				{
					cfzbxx.setRqlx("袋");
				}
				else if(rest.GetValue("COLL",i,12).equals("2"))
				{
					cfzbxx.setRqlx("套");
				}
				else if(rest.GetValue("COLL",i,12).equals("3"))
				{
					cfzbxx.setRqlx("箱");
				}
				else if(rest.GetValue("COLL",i,12).equals("4"))
				{
					cfzbxx.setRqlx("盒");
				}
				else if(rest.GetValue("COLL",i,12).equals("5"))
				{
					cfzbxx.setRqlx("盘");
				}
				else
				{
					cfzbxx.setRqlx("其他");
				}
				cfzbxx.setQrckbz(rest.GetValue("COLL",i,13));
				cfzbxx.setBz(rest.GetValue("COLL",i,15));
				cfzbxx.setKjjjzbbz(rest.GetValue("COLL",i,18));
				mList.add(cfzbxx);
			}
			adapter = new MyAdapter(this,mList);
			mListView.setAdapter(adapter);
			break;
		case 2:
			if (rest == null) {
				msg.ShowErrDialog("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				msg.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}
			// Cfzbxx doesn't override equals, so remove matches by reference. It finds the row
			// because handler stored the same object the adapter returned, and the adapter holds
			// this same list, so notifying is enough to drop the row.
			mList.remove(cfzbxx);
			adapter.notifyDataSetChanged();
			msg.ShowErrDialog("撤封成功");
			break;
		default:
			break;
		}
	}

	/*
	 * 返回
	 */
	public void btnExitClick(View v) {
		exitClick();
	}

	private void exitClick() {
		setResult(RESULT_CANCELED, getIntent());
		finish();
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
	 * Message what 1 stores the confirmed item in cfzbxx and sets showFlag to 2 before showDialog,
	 * so doTimeMethod and doReturnMethod take the withdrawal branch; other message codes are
	 * ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				cfzbxx = (Cfzbxx) msg.obj;
				showFlag =2;
				showDialog("", "正在撤封总包信息...");
			}
		}
	};
	
	/**
	 * Shows Cfzbxx items as numbered rows, each with a button that starts a withdrawal for that
	 * item.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<Cfzbxx> mList = null;
		public MyAdapter(Context context, List<Cfzbxx> mList) {
			this.context = context;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}
		@Override
		public Cfzbxx getItem(int position) {
			return (Cfzbxx) mList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_zbcf,
						null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_ffzl = (TextView) convertView
						.findViewById(R.id.tv_ffzl);
				holder.tv_jsjm = (TextView) convertView
						.findViewById(R.id.tv_jsjm);
				holder.tv_zfbz = (TextView) convertView
						.findViewById(R.id.tv_zfbz);
				holder.tv_js = (TextView) convertView.findViewById(R.id.tv_js);
				holder.tv_zl = (TextView) convertView.findViewById(R.id.tv_zl);
				holder.tv_qqh = (TextView) convertView.findViewById(R.id.tv_qqh);
				holder.tv_rqlx = (TextView) convertView.findViewById(R.id.tv_rqlx);
				holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// final so the click listener below can capture it; the listener is reattached on
			// every bind because a recycled row view would otherwise act on the item it showed
			// before.
			final Cfzbxx cfzbxx = getItem(position);
			holder.tv_count.setText(""+(position+1));
			holder.tv_ffzl.setText(cfzbxx.getFfzlmc());
			holder.tv_jsjm.setText(cfzbxx.getJsjm());
			holder.tv_zfbz.setText(cfzbxx.getZfbz());
			holder.tv_js.setText(cfzbxx.getJs());
			holder.tv_zl.setText(cfzbxx.getZl());
			holder.tv_qqh.setText(cfzbxx.getQdh());
			holder.tv_rqlx.setText(cfzbxx.getRqlx());
			holder.btn_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MessageDialog msg = new MessageDialog(ZbcfActivity.this);
					// Withdrawal is refused, checked in this order, when qrckbz is "1", when the
					// remark is 退互换局 or 退互换, or when kjjjzbbz is "1"; only an item passing all
					// three checks reaches the confirmation dialog.
					if(cfzbxx.getQrckbz().equals("1"))
					{
						msg.ShowErrDialog("清单号:"+cfzbxx.getQdh()+"该总包已经出口，不允许撤封！");
						return;
					}
					if(cfzbxx.getBz().equals("退互换局")||cfzbxx.getBz().equals("退互换"))
					{
						msg.ShowErrDialog("退互换局总包，不允许撤封！");
						return;
					}
					if(cfzbxx.getKjjjzbbz().equals("1"))
					{
						msg.ShowErrDialog("清单号:"+cfzbxx.getQdh()+"该跨局交接总包不允许撤封！");
						return;
					}
					// The button labelled 确定 posts a Message with what 1 and this item to handler;
					// 取消 only dismisses the dialog.
					AlertDialog.Builder dialog =new AlertDialog.Builder(ZbcfActivity.this).setTitle("提示")
					.setMessage("是否撤封"+cfzbxx.getQdh()+"号清单?")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Message meg = new Message();
							meg.what = 1;
							meg.obj = cfzbxx;
							handler.sendMessage(meg);
						}
					}).setPositiveButton("取消",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_count,tv_ffzl, tv_jsjm, tv_zfbz, tv_js, tv_zl, tv_qqh, tv_rqlx;
			Button btn_del;
		}
	}
	
	/**
	 * 撤封总包信息
	 */
	class Cfzbxx {
		/**
		 * Each field holds one COLL value as text; zfbz and rqlx hold display labels already
		 * converted in doReturnMethod, not the raw codes.
		 */
		String rowid;//iuu id
		String ffzlmc;//封发种类名称
		String jsjm;//寄达局名
		String zfbz;//直封标志
		String js;//件数
		String zl;//重量
		String qdh;//清单号
		String qdid;//清单iuu，撤封用
		String ffzldm;//封发种类代码
		String zbtmzldm;//总包条码种类代码
		String qrckbz;//确认出库标志
		String bz;//备注
		String kjjjzbbz;//跨局交接总包标志
		String rqlx;//容器类型
		public String getFfzldm() {
			return ffzldm;
		}
		public void setFfzldm(String ffzldm) {
			this.ffzldm = ffzldm;
		}
		public String getZbtmzldm() {
			return zbtmzldm;
		}
		public void setZbtmzldm(String zbtmzldm) {
			this.zbtmzldm = zbtmzldm;
		}
		public String getQrckbz() {
			return qrckbz;
		}
		public void setQrckbz(String qrckbz) {
			this.qrckbz = qrckbz;
		}
		public String getBz() {
			return bz;
		}
		public void setBz(String bz) {
			this.bz = bz;
		}
		public String getKjjjzbbz() {
			return kjjjzbbz;
		}
		public void setKjjjzbbz(String kjjjzbbz) {
			this.kjjjzbbz = kjjjzbbz;
		}
		public String getQdid() {
			return qdid;
		}
		public void setQdid(String qdid) {
			this.qdid = qdid;
		}
		public String getRowid() {
			return rowid;
		}
		public void setRowid(String rowid) {
			this.rowid = rowid;
		}
		public String getFfzlmc() {
			return ffzlmc;
		}
		public void setFfzlmc(String ffzlmc) {
			this.ffzlmc = ffzlmc;
		}
		public String getJsjm() {
			return jsjm;
		}
		public void setJsjm(String jsjm) {
			this.jsjm = jsjm;
		}
		public String getZfbz() {
			return zfbz;
		}
		public void setZfbz(String zfbz) {
			this.zfbz = zfbz;
		}
		public String getJs() {
			return js;
		}
		public void setJs(String js) {
			this.js = js;
		}
		public String getZl() {
			return zl;
		}
		public void setZl(String zl) {
			this.zl = zl;
		}
		public String getQdh() {
			return qdh;
		}
		public void setQdh(String qdh) {
			this.qdh = qdh;
		}
		public String getRqlx() {
			return rqlx;
		}
		public void setRqlx(String rqlx) {
			this.rqlx = rqlx;
		}
	}
}
