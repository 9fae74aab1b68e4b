/*
 * Lists the check batches for one delivery date and the current V_TDJH, and opens a batch's detail
 * screen when its row is tapped. GetGhrw reads the batches from PtghrwDb and builds a parallel
 * list of display rows (listdata), which ListAdapter shows. Row positions therefore index both
 * lists, which must stay in the same order. Adding, deleting, changing the date and returning from
 * the detail screen all end by calling GetGhrw again. If a date has no batches, GetGhrw creates
 * one, so the list is never left empty.
 */
package com.welvotec.yzhd.tdxt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

/***
 * 普通邮件-邮件勾核主页面
 */
@SuppressLint("SimpleDateFormat")
public class PtyjghActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.ghrw_xz, click = "NewClick")
	Button mBbtn;
	@ViewInject(id = R.id.ghrw_listview)
	ListView mBlist;
	@ViewInject(id = R.id.edit_cxrq)
	RightEditView mCxrq;

	/**
	 * Kept in the same order as listdata, and the adapter's row position p is used to look up the
	 * database id and count here.
	 */
	private List<PtghrwDb> mPtghrwDb;
	/**
	 * Read from the launching intent and passed on unchanged to GhxqscActivity.
	 */
	private int Mode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pyyjgh);
		Bundle data = this.getIntent().getExtras();
		// The launching intent must carry extras holding MODE, because getExtras is used without a
		// null check.
		Mode = data.getInt("MODE");

		this.addActivity(this);
		mTopTitle.setText("扫描下段");
		mBbtn.setText("增加勾挑频次");
		// 列表
		mBlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selection only changes the row's background colour; the adapter redraws because
				// of notifyDataSetChanged.
				mListAdapter.setSelectItem(position);
				mListAdapter.notifyDataSetChanged();
			}
		});
		mCxrq.setDateFormat("yyyy.MM.dd");
		mCxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {

			public void date(String year, String month, String day) {
				// 查询勾核任务
				GetGhrw();

			}
		});
		// 查询勾核任务
		GetGhrw();
	}

	public void NewClick(View view) {
		// The next batch number is one above the highest stored for this V_TDJH and date: with a
		// maximum of 2, the new batch is 3. It is saved with the current time, the date in the
		// field and a status of "0".
		int pc = PtghrwDb.GetMaxPc(
				Constant.mPubProperty.getTdxt("V_TDJH"), mCxrq.getText()) + 1;
		SimpleDateFormat timeformat = new SimpleDateFormat(
				"yyyy.MM.dd HH:mm:ss");
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
		Date date = new Date();
		PtghrwDb.SaveGhrw(Constant.mPubProperty.getTdxt("V_TDJH"),
				timeformat.format(date), mCxrq.getText(),
				String.valueOf(pc), "0");
		GetGhrw();
	}

	private void GetGhrw() {
		mPtghrwDb = PtghrwDb.SelectGhrwByGhrq(
				Constant.mPubProperty.getTdxt("V_TDJH"), mCxrq.getText());
		if (mPtghrwDb != null) {
			listdata.clear();
			for (int i = 0; i < mPtghrwDb.size(); i++) {
				OrderList newDb = new OrderList();
				// Sequence numbers count from 1 in list order.
				newDb.setXh(String.valueOf(listdata.size() + 1));
				newDb.setGhsj("勾核时间：" + mPtghrwDb.get(i).getGhsj());
				newDb.setGhpc("勾挑频次：" + mPtghrwDb.get(i).getTdbc());
				newDb.setGhjs("勾挑件数：" + mPtghrwDb.get(i).getYghs());
				listdata.add(newDb);
			}

			// 适配器装配
			mListAdapter = new ListAdapter(this, listdata);
			mBlist.setAdapter(mListAdapter);
		}
		// 列表为空时，默认新增一个频次
		if (mBlist.getCount() == 0) {
			int pc = PtghrwDb.GetMaxPc(
					Constant.mPubProperty.getTdxt("V_TDJH"), mCxrq.getText()) + 1;
			SimpleDateFormat timeformat = new SimpleDateFormat(
					"yyyy.MM.dd HH:mm:ss");
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
			Date date = new Date();
			PtghrwDb.SaveGhrw(Constant.mPubProperty.getTdxt("V_TDJH"),
					timeformat.format(date), mCxrq.getText(),
					String.valueOf(pc), "0");
			mPtghrwDb = PtghrwDb
					.SelectGhrwByGhrq(
							Constant.mPubProperty.getTdxt("V_TDJH"),
							mCxrq.getText());
			if (mPtghrwDb != null) {
				for (int i = 0; i < mPtghrwDb.size(); i++) {
					OrderList newDb = new OrderList();
					newDb.setXh(String.valueOf(listdata.size() + 1));
					newDb.setGhsj("勾核时间：" + mPtghrwDb.get(i).getGhsj());
					newDb.setGhpc("勾挑频次：" + mPtghrwDb.get(i).getTdbc());
					newDb.setGhjs("勾挑件数：" + mPtghrwDb.get(i).getYghs());
					listdata.add(newDb);
				}

				// 适配器装配
				mListAdapter = new ListAdapter(this, listdata);
				mBlist.setAdapter(mListAdapter);
			}
		}
	}

	/**
	 * Reused across reloads; GetGhrw clears it and refills it before building a new adapter around
	 * it.
	 */
	private ArrayList<OrderList> listdata = new ArrayList<OrderList>();
	private ListAdapter mListAdapter = null;

	/**
	 * 表格数据
	 */
	public final class OrderList {
		String xh;
		String ghsj;
		String ghpc;
		String ghjs;

		public String getXh() {
			return this.xh;
		}

		public void setXh(String xh) {
			this.xh = xh;
		}

		public String getGhsj() {
			return this.ghsj;
		}

		public void setGhsj(String ghsj) {
			this.ghsj = ghsj;
		}

		public String getGhpc() {
			return this.ghpc;
		}

		public void setGhpc(String ghpc) {
			this.ghpc = ghpc;
		}

		public String getGhjs() {
			return this.ghjs;
		}

		public void setGhjs(String ghjs) {
			this.ghjs = ghjs;
		}
	}

	/**
	 * 自定义适配器
	 */
	public final class ListAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<OrderList> list;
		/**
		 * -1 means no row is highlighted; every reload creates a new adapter, so the selection is
		 * lost.
		 */
		private int selectItem = -1;

		public ListAdapter(Context c, ArrayList<OrderList> l) {
			this.context = c;
			this.inflater = LayoutInflater.from(this.context);
			this.list = l;
		}

		public void setXh(int index, String xh) {
			list.get(index).setXh(xh);
		}

		public String getXh(int index) {
			return list.get(index).getXh();
		}

		public void setGhsj(int index, String ghsj) {
			list.get(index).setGhsj(ghsj);
		}

		public String getGhsj(int index) {
			return list.get(index).getGhsj();
		}

		public void setGhpc(int index, String ghpc) {
			list.get(index).setGhpc(ghpc);
		}

		public String getGhpc(int index) {
			return list.get(index).getGhpc();
		}

		public void setGhjs(int index, String ghjs) {
			list.get(index).setGhjs(ghjs);
		}

		public String getGhjs(int index) {
			return list.get(index).getGhjs();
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
			return id;
		}

		@Override
		public View getView(int index, View view, ViewGroup viewGroup) {
			final OrderList db = (OrderList) getItem(index);
			final int p = index;
			// A new row is inflated on every call, so each row's listeners capture its current
			// position p.
			view = inflater.inflate(R.layout.layout_tdxt_yjxdlistitem, null);
			((TextView) view.findViewById(R.id.yjxd_listitem_xh)).setText(db
					.getXh());
			((TextView) view.findViewById(R.id.yjxd_listitem_ghsj)).setText(db
					.getGhsj());
			((TextView) view.findViewById(R.id.yjxd_listitem_ghpc)).setText(db
					.getGhpc());
			((TextView) view.findViewById(R.id.yjxd_listitem_ghjs)).setText(db
					.getGhjs());
			((Button) view.findViewById(R.id.yjxd_listitem_bt))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AlertDialog dlg = new AlertDialog.Builder(
									PtyjghActivity.this)
									.setTitle("提示")
									.setMessage("确认删除该频次记录？")
									.setPositiveButton(
											"确认",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

													// 删除勾核任务
													PtghrwDb.DeleteById(mPtghrwDb
															.get(p).getId());
													// 删除勾挑详情
													PtghxqDb.DeleteByRwid(mPtghrwDb
															.get(p).getId());
													// 查询勾核任务
													GetGhrw();
												}
											}).setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface arg0,
														int arg1) {

												}
											}).create();
							dlg.show();

						}
					});
			/**
			 * 列表项目响应
			 */
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The detail screen receives the date, the batch id, the checked count and the
					// MODE passed in here.
					bundle.putString("D_TDRQ", mCxrq.getText());// 投递日期
					bundle.putString("V_RWID",
							String.valueOf(mPtghrwDb.get(p).getId()));// 勾挑任务ID
					bundle.putString("V_YJZS", mPtghrwDb.get(p).getGhjs());// 已勾挑件数
					bundle.putInt("MODE", Mode);
					intent.setClass(PtyjghActivity.this,
							GhxqscActivity.class);
					intent.putExtras(bundle);
					// Request code 0 makes onActivityResult reload the list when the detail screen
					// closes.
					PtyjghActivity.this.startActivityForResult(intent, 0);
				}
			});
			// 判断是否被选中
			if (p == selectItem) {
				// 设置已选中的颜色
				view.setBackgroundColor(0xFF00FF00);
			} else {
				// 设置未选择的 颜色
				view.setBackgroundColor(0xFFFFFFFF);
			}
			return view;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

	}

	/**
	 * 返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads whatever the result code, so counts changed on the detail screen are shown.
		if (requestCode == 0) {
			GetGhrw();
		}
	}

	/**
	 * 退出键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Hands back the intent that started this screen, marked as cancelled, before
			// finishing.
			setResult(Activity.RESULT_CANCELED, this.getIntent());
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
