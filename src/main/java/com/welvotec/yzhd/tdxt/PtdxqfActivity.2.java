/*
 * Collects scanned mail numbers into a list, lets the user pick an SMS template, and uploads both
 * as one delimited request, then shows a send status for each number. Scans arrive in
 * callbackScan, which appends to mList, the same list object MyAdapter displays, so edits from
 * either side appear after notifyDataSetChanged. The template dialog's callback fills dwlx, xqfw,
 * mkwz and lqsj and sets bDxmb. btnScClick starts the upload only when the list is non-empty and
 * bDxmb is set. The upload stores the reply in rest, and confirming the result dialog clears the
 * list and the template flag for the next batch.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PtdxqfActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(click="btnSmClick",id = R.id.ptqdxz_sm)
	Button mBtnSm;
	
	@ViewInject(click="btnDxmbClick",id = R.id.ptqdxz_dxmb)
	Button mBtnDxmb;
	
	@ViewInject(click="btnScClick",id = R.id.ptqdxz_sjsc)
	Button mBtnSjsc;
	
	@ViewInject(id = R.id.ptqdxz_listview)
	ListView mListView;
	
	/**
	 * Scanned entries, each a map holding only the key V_YJHM; shared by reference with MyAdapter
	 * and capped at 50 by callbackScan.
	 */
	private ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
	/**
	 * Created on the first accepted scan, so it stays null until then.
	 */
	private MyAdapter adapter = null;
	/**
	 * True once a template has been chosen; reset when the send result is confirmed.
	 */
	private boolean bDxmb=false;
	
	/**
	 * Template fields set by the dialog callback; the first three are joined into a single field
	 * of the request.
	 */
	String dwlx="";
	String xqfw="";
	String mkwz="";
	String lqsj="";
	
	private PubData rest=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ptdxqf);
		addActivity(this);
		mTopTitle.setText("短信群发");
	}

	public void btnSmClick(View v) {
		getSoftScan();
	}

	public void btnDxmbClick(View v) {
		// Each press builds a new dialog, and choosing again overwrites all four template fields.
		ShowDxqfmbDialog dialog= new ShowDxqfmbDialog(this, new ShowDxqfmbDialog.ShowDxqfCallback() {
			
			@Override
			public void showEndDialog(String dwlx1, String xqfw1, String mkwz1,
					String lsqj) {
				dwlx=dwlx1;
				xqfw=xqfw1;
				mkwz=mkwz1;
				lqsj=lsqj;
				bDxmb=true;
			}
		});
		dialog.showDialog();
	}
	
	public void btnScClick(View v) {
		// Checks run in order, so with an empty list the template message is never shown; the
		// upload starts through showDialog only when both checks pass.
		if(mList.size()==0)
			new MessageDialog(this).ShowErrDialog("请扫描邮件号码");
		else if(!bDxmb)
			new MessageDialog(this).ShowErrDialog("请选择短信模版");
		else
			this.showDialog("", "正在上传数据...");
	}
	
	/**
	 * 调用后台处理数据，发送的请求的结果可以传递到doReturnMethod中进行处理，粗略对应{@link #doReturnMethod doReturnMethod};
	 */
	@Override
	protected void doTimeMethod() {
		String sendStr = "";
		// Each row adds five fields, each prefixed by #|: V_TDJH, the mail number, V_YGBH,
		// dwlx+xqfw+mkwz, and lqsj. For one number 12345678901 the request is
		// #*1#|<V_TDJH>#|12345678901#|<V_YGBH>#|<template>#|<lqsj>#*.
		for(int i = 0 ; i < mList.size() ; i++){
			sendStr += "#|"+Constant.mPubProperty.getTdxt("V_TDJH")+"#|"+mList.get(i).get("V_YJHM")+"#|"+Constant.mPubProperty.getTdxt("V_YGBH")+"#|"+dwlx+xqfw+mkwz+"#|"+lqsj;
		}
		// The row count sits right after the opening #*, ahead of the rows, and a second #* closes
		// the message.
		sendStr = "#*"+mList.size()+sendStr+"#*";
		rest = Constant.mUipsysClient.sendData("600198", sendStr);
	}
	
	/**
	 * doTimeMethod执行完后之后，执行doReturnMethod，这里可以操作界面。
	 */
	@Override
	protected void doReturnMethod() {
		MessageDialog msg = new MessageDialog(this);
		// A null reply is reported as a format error.
		if (rest == null) {
			msg.ShowErrDialog("格式错误");
		} else {
			// Only HV_YDM equal to "0000" leads to the result list; any other code shows the
			// reply's HV_ERR text.
			if (rest.GetValue("HV_YDM").equals("0000")) {
				View view =View.inflate(this, R.layout.layout_dxqf_zs, null);
				EnlargeList mlist = (EnlargeList) view.findViewById(R.id.dzyhcx_listview);
				BaseListItem al;
				// Each COLL row gives the mail number in column 0 and a status code in column 1;
				// codes 1 to 5 map to fixed texts, and any other value is shown as a format error.
				for(int i = 0;i<rest.GetCollectRow("COLL");i++){
					al = new BaseListItem();
					al.addStringToList("邮件号码:"+rest.GetValue("COLL", i, 0));
					String str=rest.GetValue("COLL", i, 1);
					if(str.equals("1"))
						al.addStringToList("发送状态:成功发送");
					else if(str.equals("2"))
						al.addStringToList("发送状态:收件人手机号码不正确");
					else if(str.equals("3"))
						al.addStringToList("发送状态:邮件号码不存在");
					else if(str.equals("4"))
						al.addStringToList("发送状态:数据库语句执行错误");
					else if(str.equals("5"))
						al.addStringToList("发送状态:非可投递邮件");
					else
						al.addStringToList("发送状态:格式错误");
					mlist.append(al);
				}
				mlist.refresh();
				new AlertDialog.Builder(this).setTitle("发送结果").setView(view)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming starts a new batch, so the template must be chosen again.
							// The adapter is non-null here because an upload needs at least one
							// scanned entry, and the first entry creates it.
							bDxmb=false;
							mList.clear();
							adapter.setSelectItem(-1);
							adapter.notifyDataSetChanged();
						}
					}
				).show();
			} else {
				msg.ShowErrDialog(rest.GetValue("HV_ERR"));
			}
		}
	}
	
	/**
	 * 扫描以后的结果返回这里，用于做一些结果的处理操作。
	 * @param code 字符串
	 * @return boolean 在此处理完毕，返回false
	 */
	@Override
	protected boolean callbackScan(String code) {
		// Codes of 10 characters or fewer are ignored without any message.
		if(code.length()>10){
			if(mList.size()>0){
				// Compares against every stored number, and a repeat is refused with a message.
				for(int i = 0 ; i < mList.size() ; i++){
					if(code.equals(mList.get(i).get("V_YJHM"))){
						new MessageDialog(this).ShowErrDialog("邮件号码已存在");
						return false;
					}
				}
			}
			// At 50 entries further scans are refused until the batch is uploaded and cleared.
			if(mList.size()>=50){
				new MessageDialog(this).ShowErrDialog("请先上传短信信息之后在进行扫描");
			}else{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("V_YJHM", code);
				mList.add(map);
				// The adapter keeps the mList reference, so it is built once and later adds only
				// need notifyDataSetChanged.
				if(adapter==null){
					adapter = new MyAdapter(this, mList);
					mListView.setAdapter(adapter);
				}
				// The newest entry becomes the highlighted row.
				adapter.setSelectItem(mList.size()-1);
				adapter.notifyDataSetChanged();
			}
		}
		// Returns false whether the code was added, refused or ignored.
		return false;
	}
	
	/**
	 * 对于页面一般的返回操作方法处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bBack = false;
		// Back sets result code 0, finishes and reports the key as handled; other keys go to the
		// base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(0, this.getIntent());
			finish();
			bBack = true;
		} else {
			bBack = super.onKeyDown(keyCode, event);
		}
		return bBack;
	}
	
	/**
	 * Lists the scanned mail numbers with a 1-based index and a delete button, and highlights the
	 * row at selectItem. Deletions act on the activity's mList directly.
	 */
	public final class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<HashMap<String, String>> list;
		private Context context;
		// 选中的项
		private int selectItem = -1;

		public MyAdapter(Context c, ArrayList<HashMap<String, String>> l) {
			this.context = c;
			this.inflater = LayoutInflater.from(context);
			this.list = l;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public HashMap<String, String> getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int p, View view, ViewGroup viewGroup) {
			// 记载每个item的各项
			ViewHolder holder = null;

			// Reuses a recycled row view and its cached ViewHolder when one is given, and inflates
			// only otherwise.
			if (view == null) {
				view = this.inflater.inflate(R.layout.layout_tdxt_dxqflistitem, null);
				holder = new ViewHolder();

				holder.tv_count = (TextView) view.findViewById(R.id.ghxq_listitem_xh);
				holder.tv_yjhm = (TextView) view.findViewById(R.id.ghxq_listitem_yjhm);
				holder.btn_sc = (Button) view.findViewById(R.id.ghxq_listitem_bt);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_count.setText(String.valueOf(p+1));
			holder.tv_yjhm.setText("邮件号码:" + getItem(p).get("V_YJHM"));
			// Listeners are set again on every bind, so each one captures the current position p.
			holder.btn_sc.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					new AlertDialog.Builder(PtdxqfActivity.this)
							.setTitle("提示")
							.setMessage("确认删除该条记录?")
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											// Removes position p from the shared list, then
											// highlights the last remaining row, or none when the
											// list is empty.
											mList.remove(p);
											if (mList.size() > 0)
												adapter.setSelectItem(mList
														.size() - 1);
											else
												adapter.setSelectItem(-1);
											adapter.notifyDataSetChanged();
										}
									})
							.setNegativeButton("取消",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
										}
									}).show();
				}
			});
			Log.d("KKKK", "selectItem="+selectItem);
			// The selected row gets the item_select colour and every other row is set to white,
			// which resets recycled views that kept an old background.
			if (p == selectItem) {
				view.setBackgroundColor(getResources().getColor(R.color.item_select));
			} else {
				view.setBackgroundColor(Color.WHITE);
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a row only moves the highlight and leaves the list unchanged.
					adapter.setSelectItem(p);
					adapter.notifyDataSetChanged();
				}
			});
			return view;
		}

		public void setSelectItem(int selectItem) {
			// Takes effect only after notifyDataSetChanged; -1 means no row is highlighted.
			this.selectItem = selectItem;
		}

		public int getSelectItem() {
			return selectItem;
		}

		/**
		 * Caches the row's child views so findViewById runs only when a row is inflated.
		 */
		final class ViewHolder {
			TextView tv_count;
			TextView tv_yjhm;
			Button btn_sc;
		}
	}

}
