/*
 * Lets the user list, delete and generate 存行单 records for a date range by sending requests through
 * Constant.mUipsysClient and showing the replies in a ListView. Each action sets showFlag to 1
 * (query), 2 (delete) or 3 (generate) and then calls showDialog. doTimeMethod sends the matching
 * request and keeps the reply in rest, and doReturnMethod reads rest under the same flag, so the
 * two must run in that order with showFlag unchanged between them. The row adapter's delete
 * confirmation and a successful generate both post to handler, which sets the flag for a delete or
 * a new query. Reply rows become Chdxx objects held in mList and shown through MyAdapter.
 */
package com.welvotec.yzhd.yjls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.welvotec.yzhd.bean.FfbcDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 存行单查询界面
 */
public class ChdcxActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;// 标题头

	@ViewInject(id = R.id.head_left_btn, click = "btnExitClick")
	Button mExit;// 返回按钮

	@ViewInject(id = R.id.edit_kssj)
	RightEditView mKssj;// 开始时间

	@ViewInject(id = R.id.edit_jssj)
	RightEditView mJssj;// 结束时间

	@ViewInject(id = R.id.btn_xcls_jzgd, click = "btnCxCilck")
	Button mBtnCx;// 存行单查询按钮

	@ViewInject(id = R.id.btn_xcls_sc, click = "btnScCilck")
	Button mBtnSc;// 生成存行单按钮

	@ViewInject(id = R.id.yjcg_listview)
	ListView mListView;

	/**
	 * Selects both the request and the reply handling: 0 means nothing yet, 1 query, 2 delete, 3
	 * generate; the click handlers and handler write it, doTimeMethod and doReturnMethod read it.
	 */
	private int showFlag = 0;

	private List<FfbcDb> mFfbcList = null;

	protected String mFfbcStr = "";

	private MessageDialog msg = null;
	/**
	 * Reply to the last request sent in doTimeMethod; doReturnMethod reports a null reply as a
	 * format error.
	 */
	private PubData rest = null;

	/**
	 * Rows of the last successful query, rebuilt on each query and shared with adapter, so
	 * removing a row here and notifying adapter updates the screen.
	 */
	private List<Chdxx> mList = null;
	private MyAdapter adapter = null;

	/**
	 * Row waiting to be deleted: handler sets it from the message object, the delete request sends
	 * its chdh, and it is removed from mList after a successful reply.
	 */
	Chdxx chdxx = null;

	/**
	 * what=1 comes from a row's delete confirmation and carries that Chdxx; what=2 comes after a
	 * successful generate, so a new query follows and the list shows the generated record.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 删除存行单
				chdxx = (Chdxx) msg.obj;
				showFlag = 2;
				showDialog("", "正在删除存行单...");
				break;
			case 2:// 重新查询存行单
				showFlag = 1;
				showDialog("", "正在查询存行单信息...");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_chdcx);
		addActivity(this);

		mTopTitle.setText("存行单查询");
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));

		mKssj.setDateFormat("yyyy.MM.dd");
		mJssj.setDateFormat("yyyy.MM.dd");

		msg = new MessageDialog(this);

	}

	/**************************************************************************************↓事件↓
	 * **************************************************************************************/
	public void btnCxCilck(View v) {
		// mList only has rows after a query reply has created adapter, so adapter is non-null
		// here; clearing first keeps old rows off screen while the new query runs.
		if (mList != null && mList.size() > 0) {
			mList.clear();
			adapter.notifyDataSetChanged();
		}
		showFlag = 1;
		showDialog("", "正在查询存行单信息...");

	}

	public void btnScCilck(View v) {
		// Generation starts only after the user confirms; cancel just closes the dialog and leaves
		// showFlag as it was.
		new AlertDialog.Builder(ChdcxActivity.this).setTitle("提示")
				.setMessage("是否生成存行单?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showFlag = 3;
						showDialog("", "正在生成存行单信息...");
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 1:// 存行单查询
			// Fields are joined with "#|": institution number, then the start date as year, month
			// and day concatenated, then the end date built the same way, then a trailing
			// separator.
			rest = Constant.mUipsysClient.sendData(
					"610452",
					Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
							+ mKssj.getYear() + mKssj.getMonth()
							+ mKssj.getDay() + "#|" + mJssj.getYear()
							+ mJssj.getMonth() + mJssj.getDay() + "#|");
			break;

		case 2:// 删除存行单
			// Deletes by the chdh of the row saved in chdxx, followed by the institution id.
			rest = Constant.mUipsysClient.sendData("610453", chdxx.getChdh()+"#|"+Constant.mPubProperty.getYyxt("V_JGID"));
			break;
		case 3:// 生成存行单
			// Uses the same date concatenation as the query, but leads with V_JGID and has no
			// trailing separator.
			rest = Constant.mUipsysClient.sendData("610451", Constant.mPubProperty.getYyxt("V_JGID") + "#|" + mKssj.getYear() + mKssj.getMonth()+ mKssj.getDay() + "#|" + mJssj.getYear()+ mJssj.getMonth() + mJssj.getDay());
			break;
		}
		
		
	}

	@Override
	protected void doReturnMethod() {
		switch (showFlag) {
		case 1:// 存行单查询返回
			if (rest == null) {
				msg.ShowErrDialog("格式错误");
				return;
			}
			// Any HV_YDM other than "0000" is a failure; an HV_ERR of "0" is shown as no records
			// found, and any other HV_ERR text is shown as it is.
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				if (rest.GetValue("HV_ERR").equals("0")) {
					msg.ShowErrDialog("没查到记录");
				} else {
					msg.ShowErrDialog(rest.GetValue("HV_ERR"));
				}
				return;
			}

			// A new list and a new adapter are built on each query, so no rows from an earlier
			// query remain.
			mList = new ArrayList<ChdcxActivity.Chdxx>();
			// Columns 0 to 10 of each COLL row fill the Chdxx fields in declaration order; a reply
			// with zero rows leaves an empty list.
			for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
				Chdxx chdxx = new Chdxx();
				chdxx.setChdh(rest.GetValue("COLL", i, 0));
				chdxx.setZjjkid(rest.GetValue("COLL", i, 1));
				chdxx.setJkrq(rest.GetValue("COLL", i, 2));
				chdxx.setJkqssj(rest.GetValue("COLL", i, 3));
				chdxx.setJkzzsj(rest.GetValue("COLL", i, 4));
				chdxx.setJgbh(rest.GetValue("COLL", i, 5));
				chdxx.setJgmc(rest.GetValue("COLL", i, 6));
				chdxx.setFffs(rest.GetValue("COLL", i, 7));
				chdxx.setSxje(rest.GetValue("COLL", i, 8));
				chdxx.setSfdm(rest.GetValue("COLL", i, 9));
				chdxx.setGxrq(rest.GetValue("COLL", i, 10));

				mList.add(chdxx);
			}
			adapter = new MyAdapter(ChdcxActivity.this, mList);
			mListView.setAdapter(adapter);

			break;
		case 2:// 删除存行单返回
			if (rest == null) {
				msg.ShowErrDialog("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				msg.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}
			// Chdxx does not override equals, so remove drops the exact object that the row's
			// button sent through handler.
			mList.remove(chdxx);
			adapter.notifyDataSetChanged();
			msg.ShowErrDialog("删除成功");
			break;
		case 3:// 生成存行单返回
			if (rest == null) {
				msg.ShowErrDialog("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				msg.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}
			
			// A successful reply whose N_FHM is "*" is reported as nothing to generate, and no new
			// query follows.
			if(rest.GetValue("N_FHM").equals("*")){
				msg.ShowErrDialog("无待生成的存行单");
				return;
			}
			
			// Posting what=2 makes handler set showFlag to 1 and run the query again, refreshing
			// the list.
			handler.sendEmptyMessage(2);
			
			break;
		}

	}

	// 退出当前界面
	public void btnExitClick(View v) {
		exitClick();
	}

	private void exitClick() {
		// Both the title-bar button and the back key end here, returning RESULT_CANCELED with the
		// launching intent.
		setResult(Activity.RESULT_CANCELED, this.getIntent());
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitClick();
			// Returning true consumes the back key, so exitClick is the only thing that handles
			// it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**************************************************************************************↓内部类↓
	 * **************************************************************************************/

	class MyAdapter extends BaseAdapter {

		private Context context = null;
		private List<Chdxx> mList = null;

		public MyAdapter(Context mContext, List<Chdxx> mList) {
			super();
			this.context = mContext;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Chdxx getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows reuse inflated views through the ViewHolder kept in the view's tag; each call
		 * rebinds the texts and replaces the delete listener, so a recycled view acts on the row
		 * it now shows.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_chdcx, null);
				holder = new ViewHolder();
				
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_chdh = (TextView) convertView.findViewById(R.id.tv_chdh);
				holder.tv_jkrq = (TextView) convertView.findViewById(R.id.tv_jkrq);
				holder.tv_jgmc = (TextView) convertView.findViewById(R.id.tv_jgmc);
				holder.tv_sxje = (TextView) convertView.findViewById(R.id.tv_sxje);
				holder.btn_delete = (Button) convertView
						.findViewById(R.id.btn_delete);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Chdxx chdxx  = getItem(position);

			// Shows a one-based row number: position 0 displays "1".
			holder.tv_count.setText((position+1) +"");
			holder.tv_chdh.setText(chdxx.getChdh());
			// Shows only the first 8 characters of jkrq, its yyyyMMdd part, so jkrq must be at
			// least 8 characters long.
			holder.tv_jkrq.setText(chdxx.getJkrq().substring(0, 8));
			holder.tv_jgmc.setText(chdxx.getJgmc());
			holder.tv_sxje.setText(stringIsNull(chdxx.getSxje()));
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletion is allowed only when the record's yyyyMMdd part equals today's date
					// in the same pattern; any other record gets an error dialog naming today's
					// date.
					if(chdxx.getJkrq().substring(0, 8).equals(StaticFuncs.getDateTime("yyyyMMdd"))){
						new AlertDialog.Builder(ChdcxActivity.this).setTitle("提示")
						.setMessage("是否删除该存行单?")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The confirmation goes through handler with what=1 and the row as
								// obj, so the delete request runs through the same showFlag path
								// as the buttons.
								Message msg = new Message();
								msg.what = 1;
								msg.obj = chdxx;
								handler.sendMessage(msg);
								
							}
						})
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
					}else{
						new MessageDialog(ChdcxActivity.this).ShowErrDialog("只能删除"+StaticFuncs.getDateTime("yyyy.MM.dd")+"的存行单");
					}
				}
			});

			return convertView;
		}
		/**
		 * Formats the amount to two decimals, e.g. "12.5" gives "12.50"; null or empty gives
		 * "0.00", and text that Double.valueOf cannot parse throws NumberFormatException.
		 */
		private String stringIsNull(String money) {
			if (money != null && money.length() != 0 ) {
				return String.format("%.2f", Double.valueOf(money));
			}
			return "0.00";
		}

		class ViewHolder {
			TextView tv_count;
			TextView tv_chdh;
			TextView tv_jkrq;
			TextView tv_jgmc;
			TextView tv_sxje;
			Button btn_delete;
		}
	}

	/**
	 * Holds one COLL row of the query reply, keeping every column as the raw string from the
	 * reply.
	 */
	class Chdxx {
		// 存行单号
		String chdh;
		// 增减减库ID
		String zjjkid;
		// 日期，前8位为yyyyMMdd
		String jkrq;
		// 借款起始时间
		String jkqssj;
		// 借款终止时间
		String jkzzsj;
		// 机构编号
		String jgbh;
		// 机构名称
		String jgmc;
		// 发放方式
		String fffs;
		// 收息金额
		String sxje;
		// 收费代码
		String sfdm;
		// 更新日期
		String gxrq;

		public String getChdh() {
			return chdh;
		}

		public void setChdh(String chdh) {
			this.chdh = chdh;
		}

		public String getZjjkid() {
			return zjjkid;
		}

		public void setZjjkid(String zjjkid) {
			this.zjjkid = zjjkid;
		}

		public String getJkrq() {
			return jkrq;
		}

		public void setJkrq(String jkrq) {
			this.jkrq = jkrq;
		}

		public String getJkqssj() {
			return jkqssj;
		}

		public void setJkqssj(String jkqssj) {
			this.jkqssj = jkqssj;
		}

		public String getJkzzsj() {
			return jkzzsj;
		}

		public void setJkzzsj(String jkzzsj) {
			this.jkzzsj = jkzzsj;
		}

		public String getJgbh() {
			return jgbh;
		}

		public void setJgbh(String jgbh) {
			this.jgbh = jgbh;
		}

		public String getJgmc() {
			return jgmc;
		}

		public void setJgmc(String jgmc) {
			this.jgmc = jgmc;
		}

		public String getFffs() {
			return fffs;
		}

		public void setFffs(String fffs) {
			this.fffs = fffs;
		}

		public String getSxje() {
			return sxje;
		}

		public void setSxje(String sxje) {
			this.sxje = sxje;
		}

		public String getSfdm() {
			return sfdm;
		}

		public void setSfdm(String sfdm) {
			this.sfdm = sfdm;
		}

		public String getGxrq() {
			return gxrq;
		}

		public void setGxrq(String gxrq) {
			this.gxrq = gxrq;
		}

	}
}
