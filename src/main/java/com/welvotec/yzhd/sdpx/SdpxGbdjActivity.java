/*
 * Loads a list of items from a remote query one page at a time, shows each item's number,
 * recipient name and address, and lets the user report a delivery note for a chosen item. Mod
 * selects which branch of doTimeMethod and doReturnMethod runs. Mod is set before each showDialog
 * call: 1 in onCreate for loading, 2 from the dialog's confirm button for the upload. doTimeMethod
 * fills listdata, Err, showable and rest, and doReturnMethod reads them to update the screen.
 * ListAdapter holds the same ArrayList as listdata, so removing a reported item and notifying the
 * adapter drops its row.
 */
package com.welvotec.yzhd.sdpx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;

public class SdpxGbdjActivity extends BaseActivity{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.sdpx_gbdj_listview)
	ListView mList;

	/**
	 * 1 means load the list and 2 means upload the feedback for yjid; other values make both
	 * branch methods do nothing.
	 */
	private int Mod = 0;
	private PubData rest;
	/**
	 * LINE is the page size sent with each query, and PAGE is the number of the next page to
	 * request.
	 */
	private int LINE = 100;
	private int PAGE = 1;
	private ArrayList<String> qdmxlist;
	private ArrayList<OrderList> listdata = null;
	private ListAdapter mListAdapter = null;
	private String Err = "";
	private boolean showable = false;
	
	/**
	 * tdbz holds the one-based index of the chosen delivery note as text, defaulting to "1".
	 */
	private String tdbz ="1";  
	private String yjid = "";
	/**
	 * item_pos keeps the clicked row's position so the same entry can be removed once the upload
	 * succeeds.
	 */
	private int item_pos = 0;
	/**
	 * Holds one item built from four consecutive strings of a query reply.
	 */
	public final class OrderList {
		String yjid;
		String yjbh;
		String sjrdz;
		String sjrxm;
		

		public String getYjid(){
			return yjid;
		}
		public void setYjid(String yjid){
			this.yjid = yjid;
		}
		public String getYjbh() {
			return yjbh;
		}

		public void setYjbh(String yjbh) {
			this.yjbh = yjbh;
		}

		public String getSjrdz() {
			return sjrdz;
		}

		public void setSjrdz(String sjrdz) {
			this.sjrdz = sjrdz;
		}

		public String getSjrxm() {
			return sjrxm;
		}

		public void setSjrxm(String sjrxm) {
			this.sjrxm = sjrxm;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_sdpx_gbdj);

		mTopTitle.setText("归班登记");
		// 邮件列表点击，选择投递备注
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// yjid and item_pos are saved here because the confirm handler and the Mod 2
				// branches read them later, not the click arguments.
				yjid = listdata.get(position).getYjid();
				item_pos = position;
				LayoutInflater trdqfactory = LayoutInflater.from(SdpxGbdjActivity.this);
				View DialogView = trdqfactory.inflate(R.layout.layout_dialog_sdpxtdbz, null); 
			    TextView text_yjhm = (TextView)DialogView.findViewById(R.id.sdpx_yjhm);
				text_yjhm.setText(listdata.get(position).getYjbh());
			    Spinner spinner_tdbz = (Spinner) DialogView.findViewById(R.id.sdpx_tdbz);	
				// The order of these labels fixes the code sent in tdbz: position 0 gives "1" and
				// position 3 gives "4".
				String string_tdbz[] = {"1.信报箱","2.收发室","3.入户","4.退件"};
				ArrayAdapter<String> adapter_tdbz = new ArrayAdapter<String>(SdpxGbdjActivity.this,android.R.layout.simple_spinner_item,string_tdbz );
				adapter_tdbz.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_tdbz.setAdapter(adapter_tdbz);
				spinner_tdbz.setOnItemSelectedListener(tdbz_on_listen);
				AlertDialog dlg = new AlertDialog.Builder(SdpxGbdjActivity.this)   
					.setTitle("投递备注选择")   
					.setView(DialogView)
					.setPositiveButton("确认", new DialogInterface.OnClickListener(){             
		                public void onClick(DialogInterface dialog, int which)  
		                {                 
		                				// Mod must be set before showDialog so the feedback branch
		                				// runs instead of the list load.
		                				Mod =2; 
		                				showDialog("请稍候", "正在上传反馈信息...");
		                     } 
		                  })                      
		                  .setNegativeButton("取消", new DialogInterface.OnClickListener() {    
		                 public void onClick(DialogInterface dialog, int which)  
		                {      
                                
		                 }     
		                 })                
		                  .create();
				dlg.show();
			}

		});
				
		Mod = 1;
		showDialog("请稍候", "正在读取清单信息...");
	}

	/**
	 * 投递备注选择监听
	 */
	private AdapterView.OnItemSelectedListener tdbz_on_listen = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
				 
				parent.setVisibility(View.VISIBLE);
				// Spinner positions are zero-based, so for example picking "3.入户" at position 2
				// stores "3".
				tdbz = String.valueOf(position + 1);
		}

		public void onNothingSelected(AdapterView<?> parent) {
			tdbz ="1"; 

		}
	};
		
	
	@Override
	protected void doTimeMethod() {
		if (Mod == 1) {
			// Query fields are joined with "#|", giving two route values from the shared
			// properties, then PAGE, then LINE.
			String fgf = "#|";
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
					+ Constant.mPubProperty.getTdxt("V_TDDH") + fgf + PAGE
					+ fgf + LINE;
			qdmxlist = Constant.mUipsysClient.sendData0("600135", sendstr);
			// A null first reply means nothing to load: listdata stays as it was and showable
			// stays false, so doReturnMethod only shows Err.
			if (qdmxlist != null) { // 有返回
				int count = qdmxlist.size();
				listdata = new ArrayList<OrderList>();

				// Each four strings form one item in the order id, number, address, name, so a
				// reply of 8 strings gives 2 items.
				for (int i = 0; i < count; i += 4) {
					OrderList newDb = new OrderList();
					newDb.setYjid(qdmxlist.get(i));
					newDb.setYjbh(qdmxlist.get(i + 1));

					newDb.setSjrdz(qdmxlist.get(i + 2));
					newDb.setSjrxm(qdmxlist.get(i + 3));

					listdata.add(newDb);
				}

				PAGE = PAGE + 1;

				// The loop keeps requesting the next page and appending its items until the client
				// returns null, which also ends the outer null check.
				while (qdmxlist != null) {// 直到返回为空时停止查询
					sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf
							+ Constant.mPubProperty.getTdxt("V_TDDH") + fgf
							+ PAGE + fgf + LINE;
					qdmxlist = Constant.mUipsysClient.sendData0("600135",
							sendstr);

					if (qdmxlist != null) {
						count = qdmxlist.size();
						for (int i = 0; i < count; i += 4) {
							OrderList newDb = new OrderList();
							newDb.setYjid(qdmxlist.get(i));
							newDb.setYjbh(qdmxlist.get(i + 1));

							newDb.setSjrdz(qdmxlist.get(i + 2));
							newDb.setSjrxm(qdmxlist.get(i + 3));

							listdata.add(newDb);
						}
						PAGE = PAGE + 1;
					}
				}

				// showable tells doReturnMethod that listdata holds the loaded pages and can be
				// bound to the list.
				showable = true;
				Err = "清单信息下载成功。";
			} else {
				Err = "没有可下载的清单信息。";
			}
			
		}else if (Mod==2){// 投递反馈
			String fgf = "#|";
			
			// The upload is framed by "#*" and "#*", beginning with "1", and holds the item id,
			// the note code and today's date formatted as yyyy.MM.dd, each separated by "#|".
			String sendstr = "#*1#|" + yjid + fgf
					+tdbz+ fgf
					+ StaticFuncs.getDateTime("yyyy.MM.dd") + "#*";
			rest = Constant.mUipsysClient.sendData("600136", sendstr);			
		}
	}

	@Override
	protected void doReturnMethod() {
		if (Mod == 1) { 
			if (showable) {
				// The adapter gets the listdata reference itself, which is why the Mod 2 removal
				// shows up after notifyDataSetChanged.
				mListAdapter = new ListAdapter(this, listdata);
				mList.setAdapter(mListAdapter);
			}

			MessageDialog Msg = new MessageDialog(this);
			Msg.Show(Err);
		}else if  (Mod == 2) {
			String ydm;
			ydm = rest.GetValue("HV_YDM");
			// Only the reply code "0000" counts as success; any other code shows the reply's
			// HV_ERR text, and the row stays in place.
			if (ydm.equals("0000")) {
				String msg = "信息反馈成功。";
				MessageDialog Msg = new MessageDialog(this);
				Msg.Show(msg);
				// item_pos is the position stored at click time, so the removed entry is the one
				// the feedback was sent for.
				listdata.remove(item_pos);
				mListAdapter.notifyDataSetChanged();								
	        } else {
				String msg = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.Show(msg);
	        }
		}
	}
	/**
	 * 清单物品列表
	 */
	public final class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private ArrayList<OrderList> list;

		/**
		 * The list is stored as passed in, so changes made elsewhere to that list show up after
		 * the adapter is notified.
		 */
		public ListAdapter(Context c, ArrayList<OrderList> l) {
			context = c;
			inflater = LayoutInflater.from(context);
			list = l;
		}

		public String getYjid(int index) {
			return list.get(index).getYjid();
		}

		public void setYjid(int index, String yjid) {
			list.get(index).setYjid(yjid);
		}
		public String getYjbh(int index) {
			return list.get(index).getYjbh();
		}

		public void setYjbh(int index, String yjbh) {
			list.get(index).setYjbh(yjbh);
		}

		public String getSjrdz(int index) {
			return list.get(index).getSjrdz();
		}

		public void setSjrdz(int index, String sjrdz) {
			list.get(index).setSjrdz(sjrdz);
		}

		public String getSjrxm(int index) {
			return list.get(index).getSjrxm();
		}

		public void setSjrxm(int index, String sjrxm) {
			list.get(index).setSjrxm(sjrxm);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int i) {
			return list.get(i);
		}

		/**
		 * The row position itself serves as the item id.
		 */
		public long getItemId(int id) {
			return id;
		}

		public View getView(final int index, View view, ViewGroup viewGroup) {
			OrderList db = (OrderList) getItem(index);
			// A new row is inflated on every call, and the recycled view passed in is not reused.
			view = inflater.inflate(R.layout.layout_sdpx_gbdjlistitem, null);
			
			((TextView) view
					.findViewById(R.id.sdpx_gbdj_yjhm)).setText(db
					.getYjbh());
			
			((TextView) view
					.findViewById(R.id.sdpx_gbdj_sjrxm)).setText(db
					.getSjrxm());
			((TextView) view
					.findViewById(R.id.sdpx_gbdj_sjrdz)).setText(db
					.getSjrdz());
			return view;
		}
	}
}
