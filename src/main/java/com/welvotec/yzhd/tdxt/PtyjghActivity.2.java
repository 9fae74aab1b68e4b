/*
 * Lists the rounds stored for the V_TDJH unit on the date chosen in mCxrq, and lets the user add,
 * delete or open one. GetGhrw reloads mPtghrwDb from PtghrwDb and builds listdata in the same
 * order, so adapter position p always refers to mPtghrwDb.get(p). It runs on start, on a date
 * change, after an add or a delete, and when GhxqscActivity returns. A date with no rounds gets
 * one created automatically.
 */
package com.welvotec.yzhd.tdxt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.PtghrwDb;
import com.welvotec.yzhd.bean.PtghxqDb;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class PtyjghActivity extends BaseActivity {
	
	//顶部标题
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(id = R.id.ghrw_listview)
	ListView mBlist;
	
	@ViewInject(id = R.id.edit_cxrq)
	RightEditView mCxrq;
	
	//增加勾挑频次按钮
	@ViewInject(click="NewClick",id = R.id.ghrw_xz)
	Button mBbtn;
	
	private List<PtghrwDb> mPtghrwDb;
	
	/**
	 * Copied from the launching intent's MODE extra and forwarded unchanged to GhxqscActivity.
	 */
	private int Mode=0;

	/**
	 * The adapter holds this same list by reference; GetGhrw clears and refills it in the order of
	 * mPtghrwDb.
	 */
	private ArrayList<OrderList> listdata = new ArrayList<OrderList>();
	// 创建Adapter
	private ListAdapter mListAdapter = null;
	
	//创建布局
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.layout_pyyjgh);		
		Mode=getIntent().getExtras().getInt("MODE");
		
		addActivity(this);				
		
		mTopTitle.setText("扫描下段");
		mBbtn.setText("增加勾挑频次");
		
		mBlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				mListAdapter.setSelectItem(arg2);
				mListAdapter.notifyDataSetChanged();
			}
		});
		mCxrq.setDateFormat("yyyy.MM.dd");
		mCxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String year, String month, String day) {
					GetGhrw();
			}
		});
		GetGhrw();
	}
	
	//增加勾挑频次事件
	public void NewClick(View v)
	{
		// The next round number is one above GetMaxPc for the chosen date. The new record is
		// stamped with the current time and stored under the date in mCxrq.
		int pc = PtghrwDb.GetMaxPc(Constant.mPubProperty.getTdxt("V_TDJH"),mCxrq.getText())+1;
		
		SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
		Date date = new Date();
		PtghrwDb.SaveGhrw(Constant.mPubProperty.getTdxt("V_TDJH"), timeformat.format(date), mCxrq.getText(), String.valueOf(pc), "0");
		
		// Reloading shows the new row, e.g. with rounds 1 and 2 already stored it shows round 3.
		GetGhrw();
	}
	
	/** 
     * 获取扫描任务
     */
	private void GetGhrw(){
		mPtghrwDb = PtghrwDb.SelectGhrwByGhrq(Constant.mPubProperty.getTdxt("V_TDJH"),mCxrq.getText());
		// A null result leaves listdata and the current adapter as they were.
		if (null != mPtghrwDb) {
			listdata.clear();
			for (int i = 0; i < mPtghrwDb.size(); ++i) {
				OrderList newDb = new OrderList();
				// Row numbers are 1-based and come from listdata's size, so the third row shows
				// "3".
				newDb.setXh(String.valueOf(listdata.size()+1));
				newDb.setGhsj("勾核时间："+mPtghrwDb.get(i).getGhsj());
				newDb.setGhpc("勾挑频次："+mPtghrwDb.get(i).getTdbc());
				newDb.setGhjs("勾挑件数："+mPtghrwDb.get(i).getYghs());
				
				listdata.add(newDb);
			}
			mListAdapter = new ListAdapter(this, listdata);
			mBlist.setAdapter(mListAdapter);
		} 
		
		// An empty list means no round exists for the date, so one numbered GetMaxPc+1 is saved
		// and the query runs again. listdata is already empty here and needs no clearing. Deleting
		// a date's only round therefore creates a fresh one at once.
		if(mBlist.getCount()==0)
		{
			//没有记录时自动新建一个频次
			int pc = PtghrwDb.GetMaxPc(Constant.mPubProperty.getTdxt("V_TDJH"),mCxrq.getText())+1;
			
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
			Date date = new Date();
			PtghrwDb.SaveGhrw(Constant.mPubProperty.getTdxt("V_TDJH"), timeformat.format(date), mCxrq.getText(), String.valueOf(pc), "0");
			mPtghrwDb = PtghrwDb.SelectGhrwByGhrq(Constant.mPubProperty.getTdxt("V_TDJH"),mCxrq.getText());
			if (null != mPtghrwDb) {
				for (int i = 0; i < mPtghrwDb.size(); ++i) {
					OrderList newDb = new OrderList();
					newDb.setXh(String.valueOf(listdata.size()+1));
					newDb.setGhsj("勾核时间："+mPtghrwDb.get(i).getGhsj());
					newDb.setGhpc("勾挑频次："+mPtghrwDb.get(i).getTdbc());
					newDb.setGhjs("勾挑件数："+mPtghrwDb.get(i).getYghs());
					
					listdata.add(newDb);
				}
				mListAdapter = new ListAdapter(this, listdata);
				mBlist.setAdapter(mListAdapter);
			} 
			
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Only request code 0, used when opening a round, triggers a reload. The result code is
		// not checked, so any return from GhxqscActivity refreshes the list.
		if (requestCode == 0) {
			GetGhrw();	
		}
	}

	//返回键事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Result code 0 is RESULT_CANCELED, and the launching intent is handed back as the
			// result data.
			setResult(0, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//数据源对象
	public final class OrderList {
		/**
		 * xh holds the 1-based row number. The other three fields hold display text with the label
		 * already prefixed, not raw values.
		 */
		String xh;
		String ghsj;
		String ghpc;
		String ghjs;
		
		public String getXh() {
			return xh;
		}
		public void setXh(String xh) {
			this.xh = xh;
		}
		public String getGhsj() {
			return ghsj;
		}
		public void setGhsj(String ghsj) {
			this.ghsj = ghsj;
		}
		public String getGhpc() {
			return ghpc;
		}
		public void setGhpc(String ghpc) {
			this.ghpc = ghpc;
		}
		public String getGhjs() {
			return ghjs;
		}
		public void setGhjs(String ghjs) {
			this.ghjs = ghjs;
		}
	}
	
	//继承BaseAdapter实现数据适配器
	public final class ListAdapter extends BaseAdapter {
		/**
		 * Wraps the activity's listdata itself rather than a copy, so the index setters and
		 * getters edit the visible rows directly.
		 */
		private LayoutInflater inflater;
		//列表数据
		private ArrayList<OrderList> list;
		private Context context;
		//选中项
		private int selectItem = -1;
		//初始化Adapter
		public ListAdapter(Context c, ArrayList<OrderList> l) {
			context = c;
			inflater = LayoutInflater.from(context);
			list = l;
		}
		
		public void setXh(int i,String xh) {
			list.get(i).setXh(xh);
		}
		
		public String getXh(int i) {
			return list.get(i).getXh();
		}
		
		public void setGhsj(int i,String ghsj) {
			list.get(i).setGhsj(ghsj);
		}
		
		public String getGhsj(int i) {
			return list.get(i).getGhsj();
		}
		
		public void setGhpc(int i,String ghpc) {
			list.get(i).setGhpc(ghpc);
		}
		
		public String getGhpc(int i) {
			return list.get(i).getGhpc();
		}
		
		public void setGhjs(int i,String ghjs) {
			list.get(i).setGhjs(ghjs);
		}
		
		public String getGhjs(int i) {
			return list.get(i).getGhjs();
		}
		
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int id) {
			// The item id is simply the position.
			return id;
		}
		
			@Override
		public View getView(final int p, View view, ViewGroup viewGroup) {
			// A fresh row is inflated on every call and no view is reused, so its listeners are
			// always bound to the current position p.
			final OrderList db = (OrderList)getItem(p);
		
				View restView = inflater
						.inflate(R.layout.layout_tdxt_yjxdlistitem, null);
				TextView atv1 = (TextView) restView.findViewById(R.id.yjxd_listitem_xh);
				atv1.setText(db.getXh());
				
				TextView atv2 = (TextView) restView.findViewById(R.id.yjxd_listitem_ghsj);
				atv2.setText(db.getGhsj());
				
				TextView atv3 = (TextView) restView.findViewById(R.id.yjxd_listitem_ghpc);
				atv3.setText(db.getGhpc());
				
				TextView atv4 = (TextView) restView.findViewById(R.id.yjxd_listitem_ghjs);
				atv4.setText(db.getGhjs());
				
				
				Button btn = (Button) restView.findViewById(R.id.yjxd_listitem_bt);
				
				View.OnClickListener lst = new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						AlertDialog dlg = new AlertDialog.Builder(PtyjghActivity.this)
								.setTitle("提示")
								.setMessage("确认删除该频次记录？")
								.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The round and its detail rows are removed by the
												// same id; the detail rows are matched on it as
												// their task id. GetGhrw then rebuilds the list,
												// recreating a round if this was the date's only
												// one.
												PtghrwDb.DeleteById(mPtghrwDb.get(p).getId());
												PtghxqDb.DeleteByRwid(mPtghrwDb.get(p).getId());
												GetGhrw();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).create();// 创建
						dlg.show();// 显示
					}
				};
				btn.setOnClickListener(lst);
				
				
				restView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Passes the date, the round id as text, the getGhjs value and Mode.
						// Request code 0 makes onActivityResult reload the list on return.
						bundle.putString("D_TDRQ", mCxrq.getText());
						bundle.putString("V_RWID", String.valueOf(mPtghrwDb.get(p).getId()));
						bundle.putString("V_YJZS", mPtghrwDb.get(p).getGhjs());
						bundle.putInt("MODE", Mode);
						intent.setClass(PtyjghActivity.this, GhxqscActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}
				});
			
			// Both colours are set explicitly, so after notifyDataSetChanged only the selected
			// position stays green.
			if(p == selectItem){
				restView.setBackgroundColor(Color.GREEN);
			}else{
				restView.setBackgroundColor(Color.WHITE);
			}
			return restView;
		}

		public void setSelectItem(int selectItem){
			this.selectItem = selectItem;
		}
	}
}
