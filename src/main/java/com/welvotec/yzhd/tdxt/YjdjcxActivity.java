/*
 * Lists registered mail items for the date range passed in the D_QRQ and D_ZRQ intent extras.
 * doTimeMethod first calls YjdjbDb.deleteByRq with a yyyyMMdd string built by
 * StaticFuncs.getNoToday with an offset of -30, and then selects the records in the range into
 * mdb. doReturnMethod turns each record's bz code into a status label, wraps it in OrderList, and
 * shows the rows through ListAdapter. If nothing is found, it shows an error dialog instead. The
 * "more" button repeats the same showDialog call as onCreate, with the same range.
 */
package com.welvotec.yzhd.tdxt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.bean.YjdjbDb;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

public class YjdjcxActivity extends BaseActivity {
	@ViewInject(id = R.id.yjdj_titlebar_button_left)ImageButton back_view;
	@ViewInject(id = R.id.yjdj_listview)ListView mList;
	@ViewInject(id = R.id.yjdj_more)Button more_view;
	
	private ArrayList<OrderList> listdata = null;
	private ListAdapter mListAdapter = null;
	private List<YjdjbDb> mdb = null;
	String D_QRQ = "";
	String D_ZRQ = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_yjdjcx);
		back_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YjdjcxActivity.this.finish();
			}
		});
		more_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog("请稍候", "正在加载邮件登记信息...");
			}
		});
		// These extras are read once, so each reload made by the more button queries the same
		// range.
		D_QRQ = getIntent().getStringExtra("D_QRQ");
		D_ZRQ = getIntent().getStringExtra("D_ZRQ");
		showDialog("请稍候", "正在加载邮件登记信息...");
	}
	
	@Override
	protected void doTimeMethod() {
		YjdjbDb.deleteByRq(StaticFuncs.getNoToday("yyyyMMdd", -30L));
		mdb = YjdjbDb.selectByRq(D_QRQ,D_ZRQ);
	}
	
	@Override
	protected void doReturnMethod() {
		// Both a null result and an empty result lead to the error dialog, and the previous list
		// is left in place.
		if(mdb != null && mdb.size() > 0){
			listdata = new ArrayList<OrderList>();
			OrderList newDb = new OrderList();
			for(int i=0;i<mdb.size();i++){
				newDb = new OrderList();
				newDb.setYjhm(mdb.get(i).getYjhm());
				// Status codes map to labels: "0" not uploaded, "1" uploaded, "2" feedback
				// received, "3" no data found, "4" upload failed. For example, bz "1" shows 上传成功.
				// Any other code leaves yjzt null, and the TextView then shows empty text.
				if(mdb.get(i).getBz().equals("0")){
					newDb.setYjzt("未上传");
				}else if(mdb.get(i).getBz().equals("1")){
					newDb.setYjzt("上传成功");
				}else if(mdb.get(i).getBz().equals("2")){
					newDb.setYjzt("已反馈");
				}else if(mdb.get(i).getBz().equals("3")){
					newDb.setYjzt("查无数据");
				}else if(mdb.get(i).getBz().equals("4")){
					newDb.setYjzt("上传失败");
				}
				newDb.setCzsj(mdb.get(i).getCzsj());
				listdata.add(newDb);
			}
			mListAdapter = new ListAdapter(this, listdata);
			mList.setAdapter(mListAdapter);
		} else {
			String Err = "没有查询到邮件登记信息。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
		}
	}
	
	/**
	 * Holds one display row: the item number, the status label and the czsj time text taken from
	 * the record.
	 */
	public final class OrderList{
		String yjhm;
		String yjzt;
		String czsj;

		public String getYjhm(){
			return yjhm;
		}

		public void setYjhm(String yjhm){
			this.yjhm = yjhm;
		}

		public String getYjzt(){
			return yjzt;
		}

		public void setYjzt(String yjzt){
			this.yjzt = yjzt;
		}
	
		public String getCzsj(){
			return czsj;
		}

		public void setCzsj(String czsj){
			this.czsj = czsj;
		}
	}

	/**
	 * Wraps the given list by reference. The index setters change the rows in place, so the list
	 * only shows the change after notifyDataSetChanged.
	 */
	public final class ListAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<OrderList> list;
		
		public ListAdapter(Context c, ArrayList<OrderList> l){
			this.context = c;
			inflater = LayoutInflater.from(context);
			this.list = l;
		}
		
		public String getYjhm(int index){
			return list.get(index).getYjhm();
		}

		public void setYjhm(int index, String yjhm){
			list.get(index).setYjhm(yjhm);
		}

		public String getYjzt(int index){
			return list.get(index).getYjzt();
		}

		public void setYjzt(int index, String yjzt){
			list.get(index).setYjzt(yjzt);
		}
		
		public String getCzsj(int index){
			return list.get(index).getCzsj();
		}

		public void setCzsj(int index, String czsj){
			list.get(index).setCzsj(czsj);
		}

		@Override
		public int getCount(){
			// The list must not be null. doReturnMethod only builds this adapter when there is at
			// least one record.
			return list.size();
		}

		@Override
		public Object getItem(int i){
			return list.get(i);
		}

		@Override
		public long getItemId(int id){
			// The row id is simply the position.
			return id;
		}

		@Override
		public View getView(int index, View view, ViewGroup viewGroup) {
			OrderList db = (OrderList) getItem(index);
			View restView = view;
			// A new row is inflated on every call, so the view passed in is never reused.
			restView = inflater.inflate(R.layout.layout_yjdjcx_listitem, null);
			((TextView) restView.findViewById(R.id.yjdj_yjhm)).setText(db.getYjhm());
			((TextView) restView.findViewById(R.id.yjdj_yjzt)).setText(db.getYjzt());
			((TextView) restView.findViewById(R.id.yjdj_czsj)).setText(db.getCzsj());
			return restView;
		}

	}
}
