/*
 * Shows a list of items for one V_TDJH/V_TDDH pair, lets the user tick them by scan, by tap or all
 * at once, and uploads a status for every row. Each action stores a step number in Mod just before
 * calling showDialog. doTimeMethod and doReturnMethod both branch on Mod: the first makes that
 * step's server call and the second updates the screen. listdata and the adapter's mChecked are
 * parallel lists indexed by row, so every add or remove touches both. checkcount holds the ticked
 * total that text_xj shows.
 */
package com.welvotec.yzhd.sdpx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

public class SdpxGtscActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;// 标题
	
	@ViewInject(click = "ScanClick", id = R.id.sdpx_ghsc_sm)
	Button mScanbtn;
	
	@ViewInject(click = "AllinClick", id = R.id.sdpx_ghsc_allin)
	Button mAllinbtn;
	
	@ViewInject(click = "UploadClick", id = R.id.sdpx_ghsc_sc)
	Button mBbtn; // 上传按钮
	
	@ViewInject(id = R.id.sdpx_ghsc_listview)
	ListView mList;	
	
	@ViewInject(id = R.id.sdpx_ghsc_xj)
	TextView text_xj;
	
	private PubData rest;
	/**
	 * Step selector read by doTimeMethod and doReturnMethod: 1 downloads the list, 2 looks up one
	 * scanned barcode, 3 uploads.
	 */
	private int Mod = 0;
	/**
	 * Index of the next row to upload in step 3; doReturnMethod sets it back to 0 after each
	 * upload, whether it succeeded or failed.
	 */
	private int LINE = 0;
	/**
	 * Rows per downloaded page and per uploaded batch.
	 */
	private int MAX = 100;
	/**
	 * Next page number requested in step 1, starting at 1; step 3 reuses it as a batch counter
	 * starting at 0.
	 */
	private int PAGE = 1;
	/**
	 * Adjusted by hand at each tick, untick, tick-all and delete rather than recounted from
	 * mChecked.
	 */
	private int checkcount = 0;

	private ArrayList<OrderList> listdata = null;
	private ListAdapter mListAdapter = null;
	
	private String Err = "";
	/**
	 * Set only when the first page of the download returned data; doReturnMethod builds the
	 * adapter only then.
	 */
	private boolean showable = false;

	private String yjhm = "";
	/**
	 * Raw reply to the last page request, read as consecutive triples.
	 */
	private ArrayList<String> qdmxlist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sdpx_gtsc);
		
		mTopTitle.setText("邮件勾挑详情上传");
		
		text_xj.setText("已勾核/总件数：0/0");
		
		Mod = 1; // 邮件信息下载
		// 启动核心链接
		showDialog("请稍候", "正在读取勾核信息...");
	}
	
	public void ScanClick(View v){

		getSoftScan();
	}
	
	public void AllinClick(View v)
	{
		// Before the download has produced a list there is nothing to tick.
		if (listdata == null) {
			return;
		}
		//表格内的都勾上,原来没勾的直接勾上，原来勾了的就再次勾上。
		for(int i = 0 ; i < listdata.size() ; i ++ )
		{
			// getChildAt takes an index among the rows currently on screen, so the list position
			// is shifted by the first visible position. Rows off screen give null; getView picks
			// their tick up from mChecked when they are next drawn.
			RelativeLayout app = (RelativeLayout) mList.getChildAt(i - mList.getFirstVisiblePosition());
			if (app != null) {
        	CheckBox cb = (CheckBox) app.findViewById(R.id.sdpx_ghsc_check);						
        	cb.setChecked(true);	
			}
        	mListAdapter.mChecked.set(i, true);
		}
		// The counter is overwritten rather than added to, so rows that were already ticked are
		// not counted twice.
		checkcount = listdata.size();
		text_xj.setText("已勾核/总件数：" + checkcount + "/" + mList.getCount());
	}

	/**
	 * 按钮方法
	 */
	public void UploadClick(View v) {

		Mod = 3;
		// 启动核心链接
		showDialog("请稍候", "正在上传勾核信息...");
		
	}

	@Override
	protected void doTimeMethod() {
		if (Mod == 1) { // 下载清单
			// Request has the form V_TDJH#|V_TDDH#|PAGE#|MAX, so page 1 of size 100 ends in
			// "#|1#|100".
			String fgf = "#|";
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+ fgf + Constant.mPubProperty.getTdxt("V_TDDH") + fgf + PAGE
					+ fgf + MAX;
			qdmxlist = Constant.mUipsysClient.sendData0("600133", sendstr);
			
			if (qdmxlist != null) {

				int count = qdmxlist.size();								

				listdata = new ArrayList<OrderList>();
				OrderList newDb;

				// Each row takes three reply entries in order: yjid, yjbh, qdid. A reply of 6
				// entries gives two rows.
				for (int i = 0; i < count; i += 3) {
					newDb = new OrderList();
					newDb.setYjid(qdmxlist.get(i));
					newDb.setYjbh(qdmxlist.get(i + 1));
					newDb.setQdid(qdmxlist.get(i + 2));
					newDb.setCheck_flg(false);
					newDb.setNewadd_flg(false);

					listdata.add(newDb);
				}
				PAGE++;
				// Keeps requesting the next page until a reply is null, so a null reply marks the
				// end; every page is appended to the same listdata.
				while (qdmxlist != null) {
					sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
							+ Constant.mPubProperty.getTdxt("V_TDDH") + fgf + PAGE
							+ fgf + MAX;
					qdmxlist = Constant.mUipsysClient.sendData0("600133", sendstr);
					if (qdmxlist != null) {
						count = qdmxlist.size();
						for (int i = 0; i < count; i += 3) {
							newDb = new OrderList();
							newDb.setYjid(qdmxlist.get(i));
							newDb.setYjbh(qdmxlist.get(i + 1));
							newDb.setQdid(qdmxlist.get(i + 2));
							newDb.setCheck_flg(false);
							newDb.setNewadd_flg(false);

							listdata.add(newDb);
						}
						PAGE++;
					}
				}
				showable = true;
				Err = "清单信息下载成功。";
			} else {
				// If the first page comes back null, listdata is left as it was and the adapter is
				// not rebuilt.
				Err = "没有可勾核的清单信息。";
			}
		} else if (Mod == 2) { // 添加邮件
			String sendstr = yjhm;

			// The reply is examined in doReturnMethod through HV_YDM and N_NUM.
			rest = Constant.mUipsysClient.sendData("600137", sendstr);
		} else if (Mod == 3) { // 归班上传
			// Batch numbering restarts at 0; LINE is already 0 because the previous upload reset
			// it.
			PAGE = 0;
			while (listdata != null && LINE < listdata.size()) {
				String fgf = "#|";
				String sendstr;
				// Batch header is "#*" followed by the row count of this batch: MAX for a full
				// batch, otherwise the remainder. With 250 rows and MAX 100 the headers are
				// "#*100", "#*100", "#*50".
				if (listdata.size() - LINE < MAX) {
					if (LINE == 0) {
						sendstr = "#*" + String.valueOf(listdata.size());
					} else {
						sendstr = "#*"
								+ String.valueOf(listdata.size() - LINE);
					}
				} else {
					sendstr = "#*" + String.valueOf(MAX);
				}
				// First row of this batch. The inner loop appends rows until LINE reaches
				// MAX*(PAGE+1), then advances PAGE and leaves, so the outer loop sends the batch
				// and starts the next one. In the 250-row example the last batch covers rows 200
				// to 249 and ends because LINE reaches 250.
				LINE = MAX * PAGE;
				while (LINE < listdata.size()) {
					if (LINE < MAX * (PAGE + 1)) {
						String clbz;
						// Row status is "2" for a row added by scan, "1" for a ticked row and "3"
						// for an unticked one. The added test comes first, so a ticked added row
						// still sends "2".
						if (listdata.get(LINE).isNewadd_flg()) {// 新加的扫描邮件
							clbz = "2";
						} else if (mListAdapter.mChecked.get(LINE)) { // 已经勾核
							clbz = "1";
						} else {
							clbz = "3"; // 缺少
						}

						String jsbz = "0";
						// The end flag is "1" only on the last row of the whole list, not on the
						// last row of each batch.
						if (LINE == (listdata.size() - 1)) {
							jsbz = "1";
						}

						// Row fields are separated by "#|": yjid, status, qdid, V_YGBH, V_YGXM,
						// end flag, V_TDJH, yjbh.
						sendstr += fgf + listdata.get(LINE).getYjid() + fgf
								+ clbz + fgf + listdata.get(LINE).getQdid()
								+ fgf + Constant.mPubProperty.getTdxt("V_YGBH")
								+ fgf + Constant.mPubProperty.getTdxt("V_YGXM")
								+ fgf + jsbz + fgf
								+ Constant.mPubProperty.getTdxt("V_TDJH") + fgf + listdata.get(LINE).getYjbh();
						LINE++;
					} else {
						PAGE++;
						break;
					}
				}
				// "#*" closes the batch.
				sendstr += "#*";
				
				rest = Constant.mUipsysClient.sendData("600134", sendstr);
				// Any reply code other than "0000" stops the upload and keeps the server's HV_ERR
				// text. The next upload starts again from row 0, because doReturnMethod resets
				// LINE.
				if (rest.GetValue("HV_YDM").equals("0000")) {

					if (LINE < listdata.size()) {
						Err = "邮件信息上传成功。";
					} else {
						Err = "邮件信息上传成功。";
					}
				} else {
					Err = rest.GetValue("HV_ERR");
					return;
				}
			}			
		}
	}

	@Override
	protected void doReturnMethod() {
		if (Mod == 1) { // 下载清单
			if (showable) {
				// The adapter holds the same listdata object, so later adds and removes in
				// listdata show through it.
				mListAdapter = new ListAdapter(SdpxGtscActivity.this, listdata);
				mList.setAdapter(mListAdapter);
				text_xj.setText("已勾核/总件数：0/" + mList.getCount());
			}
			MessageDialog Msg = new MessageDialog(SdpxGtscActivity.this);
			Msg.Show(Err);
		} else if (Mod == 2) { // 添加邮件

			if (rest.GetValue("HV_YDM").equals("0000")) {
				// N_NUM above 0 means the server knows the barcode, and it is then appended as a
				// new row.
				int count = Integer.parseInt(rest.GetValue("N_NUM"));
				if (count > 0) {
					OrderList newDb;
					newDb = new OrderList();
					// The scanned barcode serves as both yjid and yjbh. The qdid is taken from the
					// first row, so this path needs a non-empty listdata.
					newDb.setYjid(yjhm);
					newDb.setYjbh(yjhm);
					newDb.setQdid(listdata.get(0).getQdid());
					newDb.setCheck_flg(false);
					newDb.setNewadd_flg(true);
					listdata.add(newDb);
					// Keeps mChecked the same length as listdata; the new row starts unticked.
					mListAdapter.mChecked.add(false);
					mListAdapter.notifyDataSetChanged();
					// After the redraw, the handler re-ticks the checked rows that are on screen.
					mHandler.sendEmptyMessage(0);
				} else {
					String msg = "该邮件信息不存在";					
					MessageDialog Msg = new MessageDialog(SdpxGtscActivity.this);
					Msg.Show(msg);
				}
			} else {
				String msg = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(SdpxGtscActivity.this);
				Msg.Show(msg);
			}
		} else if (Mod == 3) { // 归班上传
			LINE = 0;
			MessageDialog Msg = new MessageDialog(SdpxGtscActivity.this);
			Msg.Show(Err);
		}
	}

	/**
	 * Message 0 re-applies the ticks stored in mChecked to the checkboxes on screen; the position
	 * shift and null check work as in AllinClick.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: { // 刷新listview选中状态
				for (int i = 0; i< mListAdapter.mChecked.size(); i++) {
					if (mListAdapter.mChecked.get(i)) {
						RelativeLayout v = (RelativeLayout) mList.getChildAt(i - mList.getFirstVisiblePosition());
						if (v != null) {
							CheckBox cb = (CheckBox) v.findViewById(R.id.sdpx_ghsc_check);
							cb.setChecked(true);
						}
					}
				}
				break;
			}
			}
		}
	};

	@Override
	protected boolean callbackScan(String barcode) {
		// Empty barcodes are ignored, and nothing happens before the list has been downloaded.
		if (barcode.length() > 0 && listdata != null) {
			boolean found = false;
			for (int i = 0; i < listdata.size(); i++) {
				// Matches against yjbh only, and the first matching row wins.
				if (listdata.get(i).getYjbh().equals(barcode)) {
					found = true;
					if (mListAdapter.mChecked.get(i)) {
						new MessageDialog(SdpxGtscActivity.this).Show("该邮件已勾核。");
						break;
					}
					if (mList.getCount() != 0) {
						RelativeLayout app = (RelativeLayout) mList.getChildAt(i - mList.getFirstVisiblePosition());
						if (app != null) {
			        	CheckBox cb = (CheckBox) app.findViewById(R.id.sdpx_ghsc_check);						
	                	cb.setChecked(true);	
						}
	                	mListAdapter.mChecked.set(i, true);
	                	checkcount++;	                	
						text_xj.setText("已勾核/总件数：" + checkcount + "/" + mList.getCount());

					}
					break;
				}
			}
			// An unknown barcode starts step 2, a lookup on the server.
			if (!found) {
				yjhm = barcode;
				Mod = 2;
				showDialog("请稍候", "正在查询邮件信息...");
			}
		}
		
		
		// Returns false in every case.
		return false;
	}
	
	/**
	 * Draws one row per OrderList and keeps the tick state of each row in mChecked; its click
	 * handlers update the activity's counter and label directly.
	 */
	public final class ListAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<OrderList> list;

		/**
		 * One flag per row of list, in the same order; upload, scan and tick-all all read it.
		 */
		private List<Boolean> mChecked;

		public ListAdapter(Context c, ArrayList<OrderList> l) {
			context = c;
			this.inflater = LayoutInflater.from(context);
			list = l;
			mChecked = new ArrayList<Boolean>();
			// Every row starts unticked, whatever its check_flg holds.
			for (int i = 0; i < list.size(); i++) {
				this.mChecked.add(false);
			}
		}

		public String getYjid(int i) {
			return list.get(i).getYjid();

		}

		public void setYjid(int i, String yjid) {

			list.get(i).setYjid(yjid);
		}

		public String getYjbh(int i) {
			return list.get(i).getYjbh();
		}

		public void setYjbh(int i, String yjbh) {
			list.get(i).setYjbh(yjbh);
		}

		public String getQdid(int i) {
			return list.get(i).getQdid();
		}

		public void setQdid(int i, String qdid) {
			list.get(i).setQdid(qdid);
		}
		
		
		public boolean isCheck_flg(int i)
		{
			return list.get(i).isCheck_flg();
		}
		
		
		public void setCheck_flg(int i, boolean check_flg)
		{
			list.get(i).setCheck_flg(check_flg);
		}
		
		public boolean isNewadd_flg(int i)
		{
			return list.get(i).isNewadd_flg();
		}
		
		public void setNewadd_flg(int i, boolean newadd_flg)
		{
			list.get(i).setNewadd_flg(newadd_flg); 
		}
		

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int paramInt) {
			return list.get(paramInt);
		}

		@Override
		public long getItemId(int paramInt) {
			// The position doubles as the row id.
			return paramInt;
		}

		@Override
		public View getView(int p, View paramView, ViewGroup paramViewGroup) {
			OrderList db = (OrderList) getItem(p);
			// A new row view is inflated on each call. Its CheckBox is set from mChecked.
			View v = inflater.inflate(R.layout.layout_sdpx_gtsclistitem, null);
			((TextView) v.findViewById(R.id.sdpx_ghsc_yjhm)).setText(db.getYjbh());
			((CheckBox) v.findViewById(R.id.sdpx_ghsc_check)).setChecked(mChecked.get(p));
			
			// The delete button is shown only for rows added by scanning.
			if(!db.isNewadd_flg())
			{
				((Button)v.findViewById(R.id.sdpx_ghsc_delete)).setVisibility(View.GONE);
			}
			
			((Button)v.findViewById(R.id.sdpx_ghsc_delete)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// p is the position the row was drawn at. Removing it from both lists and
					// calling notifyDataSetChanged redraws the rows, so later rows get new
					// positions.
					if (mChecked.get(p)) {
						checkcount--;
					}
					listdata.remove(p);
					mChecked.remove(p);
					mListAdapter.notifyDataSetChanged();
					text_xj.setText("已勾核/总件数：" + checkcount + "/" + listdata.size());
					mHandler.sendEmptyMessage(0);
				}
			});
			

			((CheckBox) v.findViewById(R.id.sdpx_ghsc_check))	.setOnClickListener(new View.OnClickListener() {								
								@Override
								public void onClick(View v) {
									CheckBox cb = (CheckBox) v;
									// The checkbox state after the click is copied into mChecked.
									mChecked.set(p, cb.isChecked());
									if (cb.isChecked()) {
										checkcount++;
									} else {
										checkcount--;
									}
									text_xj.setText("已勾核/总件数：" + checkcount
											+ "/" + mList.getCount());
									
								}
							});
			// Copies the tick into the row object each time the row is drawn; the upload reads
			// mChecked, not this flag.
			db.setCheck_flg(mChecked.get(p));
			return v;
		}

		
	}

	/**
	 * One row: yjid, yjbh and qdid come from the server or the scan, check_flg copies the tick,
	 * and newadd_flg is true only for rows added by scanning.
	 */
	public final class OrderList {

		String yjid;
		String yjbh;
		String qdid;	
		boolean check_flg;
		boolean newadd_flg;


		public String getYjid() {
			return yjid;
		}
		public void setYjid(String yjid) {
			this.yjid = yjid;
		}
		public String getYjbh() {
			return yjbh;
		}
		public void setYjbh(String yjbh) {
			this.yjbh = yjbh;
		}
		public String getQdid() {
			return qdid;
		}
		public void setQdid(String qdid) {
			this.qdid = qdid;
		}
		public boolean isCheck_flg() {
			return check_flg;
		}
		public void setCheck_flg(boolean check_flg) {
			this.check_flg = check_flg;
		}
		public boolean isNewadd_flg() {
			return newadd_flg;
		}
		public void setNewadd_flg(boolean newadd_flg) {
			this.newadd_flg = newadd_flg;
		}

	}


}
