/*
 * Loads a list of items from a remote service and, for a chosen item, sends back a delivery mark
 * picked in a dialog. The service code "600135" is used for the list, fetched page by page, and
 * "600136" is used for the feedback. Each request sets Mod and then calls showDialog. Both
 * doTimeMethod and doReturnMethod branch on Mod, so one value decides both which request is made
 * and how its result is shown. The list rows and the adapter share the listdata list, so removing
 * an entry after a successful upload also changes what the view displays.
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

public class SdpxGbdjActivity extends BaseActivity {

	private int Mod = 0; //0初次加载 1加载清单 2信息反馈
	/**
	 * LINE is sent as the page size. PAGE starts at 1 and grows by one for each page received, and
	 * nothing here resets it.
	 */
	private int LINE = 100;
	private int PAGE = 1;
	/**
	 * Filled in doTimeMethod and handed to the adapter by reference. After a successful feedback,
	 * the entry at item_pos is removed from it.
	 */
	private ArrayList<OrderList> listdata = null;
	private ListAdapter mListAdapter = null;
	private String Err = "";
	/**
	 * Becomes true only when the first page came back non-null, so the adapter is built only when
	 * there is data.
	 */
	private boolean showable = false;
	private PubData rest;
	
	/**
	 * Holds the 1-based number of the chosen delivery mark as text, and falls back to "1" when
	 * nothing is selected.
	 */
	private String tdbz = "1";
	private String yjid = "";
	private int item_pos = 0;
	private ArrayList<String> qdmxlist;
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.sdpx_gbdj_listview)
	ListView mList;
	
	/**
	 * 投递标志选择监听
	 */
	private AdapterView.OnItemSelectedListener tdbz_on_listen = new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int itempostion,
				long arg3) {
			arg0.setVisibility(View.VISIBLE);
			// Spinner positions are 0-based. For example, position 2 ("3.入户") gives tdbz "3".
			tdbz = String.valueOf(itempostion + 1);
		
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			tdbz = "1";
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sdpx_gbdj);
		
		mTopTitle.setText("归班登记");
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) { 
				//选中某个 
	        	yjid = listdata.get(arg2).getYjid();
	        	item_pos = arg2;
	
				LayoutInflater inflater = LayoutInflater.from(SdpxGbdjActivity.this);
				View DialogView = inflater.inflate(R.layout.layout_dialog_sdpxtdbz, null);
				
				TextView text_yjhm = (TextView)DialogView.findViewById(R.id.sdpx_yjhm);
				text_yjhm.setText(listdata.get(arg2).getYjbh());
				
				Spinner spinner_tdbz = (Spinner)DialogView.findViewById(R.id.sdpx_tdbz);
				// The order of these labels must match the numbering written into tdbz.
				String[] string_tdbz = {"1.信报箱","2.收发室","3.入户","4.退件"};
				ArrayAdapter<String> adapter_tdbz = new ArrayAdapter<String>(SdpxGbdjActivity.this, android.R.layout.simple_spinner_item, string_tdbz);
				adapter_tdbz.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_tdbz.setAdapter(adapter_tdbz);
				spinner_tdbz.setOnItemSelectedListener(tdbz_on_listen); //注册监听
				
				AlertDialog dlg = 
		  			  new AlertDialog.Builder(SdpxGbdjActivity.this).setTitle("投递备注选择").setView(DialogView)
		  			    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
		  			     public void onClick(DialogInterface dialog, int which) {	  			 
		  			    	// Confirming only switches to feedback mode and shows the progress
		  			    	// dialog. The upload uses the yjid and tdbz held at that moment.
		  			    	Mod = 2;
		  			    	showDialog("请稍候", "正在上传反馈信息..." );
		  			     }
		  			    })
		  			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	  			     public void onClick(DialogInterface dialog, int which) {	  			 
	  			    
	  			     }
	  			    })
		  			  .create();
				dlg.show();
			} 
		}); 
		
		// Initial load of the list when the screen opens.
		Mod = 1;
		showDialog("请稍候", "正在读取清单信息..." );
		
	}

	@Override
	protected void doTimeMethod() {
		if (Mod == 1)
		{
			String fgf = "#|";
			String jh = Constant.mPubProperty.getTdxt("V_TDJH");
			String tddh = Constant.mPubProperty.getTdxt("V_TDDH");
			String sendstr = jh + fgf + tddh + fgf + PAGE + fgf + LINE ;
			
			qdmxlist = Constant.mUipsysClient.sendData0("600135",sendstr);
			if(qdmxlist != null)
			{
				int count = qdmxlist.size();
				listdata = new ArrayList<OrderList>();
				// The reply is a flat list with four strings per item: id, number, address and
				// name. If its size is not a multiple of 4, the last group reads past the end and
				// throws.
				for(int i = 0;i < count;i = i + 4)
				{
					OrderList newDb = new OrderList();
					int j = i;
	         	   	newDb.setYjid(qdmxlist.get(j));
	         	   	newDb.setYjbh(qdmxlist.get(j+1));
	         	   	newDb.setSjrdz(qdmxlist.get(j+2));
	         	   	newDb.setSjrxm(qdmxlist.get(j+3));
					listdata.add(newDb);
				}
				// Advances to the next page before the loop asks for more.
				PAGE = PAGE + 1;
				// Keeps requesting pages until the service returns null. A non-null but empty
				// reply adds nothing, yet still advances PAGE.
				while(qdmxlist != null)
				{
					sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + Constant.mPubProperty.getTdxt("V_TDDH") + fgf + PAGE + fgf + LINE ;
					qdmxlist = Constant.mUipsysClient.sendData0("600135",sendstr);
					if(qdmxlist != null)
					{
						count = qdmxlist.size();
						for(int i = 0;i < count;i = i + 4)
						{
							OrderList newDb = new OrderList();
							int j = i;
		         	   	 	newDb.setYjid(qdmxlist.get(j));
		         	   	 	newDb.setYjbh(qdmxlist.get(j+1));
		         	   	 	newDb.setSjrdz(qdmxlist.get(j+2));
		         	   	 	newDb.setSjrxm(qdmxlist.get(j+3));
							listdata.add(newDb);
						}
						PAGE = PAGE + 1;
					}
				}
				// Set only on this path, so a null first page leaves the adapter unset and shows
				// the "nothing to download" message.
				showable = true;
				Err = "清单信息下载成功。";
			}
			else
			{
				Err = "没有可下载的清单信息。";
			}
		}
		else if (Mod == 2)
		{
			String fgf = "#|";
			// The request is wrapped in "#*" markers and carries the id, the mark number and
			// today's date formatted as yyyy.MM.dd, all separated by "#|".
			String sendstr = "#*1#|" + yjid + fgf + tdbz + fgf + StaticFuncs.getDateTime("yyyy.MM.dd") + "#*";
			
			this.rest = Constant.mUipsysClient.sendData("600136",sendstr);
		}
	}

	@Override
	protected void doReturnMethod() {
		if (Mod == 1)
		{
			if (showable)
			{
				// The adapter keeps the same listdata reference, which lets the later remove plus
				// notifyDataSetChanged refresh the rows.
				mListAdapter = new ListAdapter(this,listdata);
				mList.setAdapter(mListAdapter);
			}
			MessageDialog Msg = new MessageDialog(SdpxGbdjActivity.this);
			Msg.Show(Err);
		}
		else if (Mod == 2)
		{
			// The reply code "0000" is treated as success. Any other code shows the reply's HV_ERR
			// text instead.
			if (this.rest.GetValue("HV_YDM").equals("0000"))
			{
				String msg = "信息反馈成功。";
				MessageDialog Msg = new MessageDialog(SdpxGbdjActivity.this);
	            Msg.Show(msg);
	            
	            // Removes the row picked in the dialog, using the position stored when it was
	            // clicked.
	            listdata.remove(item_pos);
	            mListAdapter.notifyDataSetChanged();
			}
			else
			{
				String msg = this.rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(SdpxGbdjActivity.this);
	            Msg.Show(msg);
			}
		}
	}
	
	/**
	 * Holds the four fields of one list item, in the same order they arrive in the reply.
	 */
	public final class OrderList{
	    String yjid;
	    String yjbh;
	    String sjrdz;
	    String sjrxm;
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
	/**
	 * Displays each OrderList as a row. The per-position getters and setters act on the shared
	 * list, so changes there are seen by the activity too.
	 */
	public final class ListAdapter extends BaseAdapter{
	      
	    private Context context;    
	    private LayoutInflater inflater;   
	    private ArrayList<OrderList> list; 
	    public String getYjid(int pos) {
	        return  this.list.get(pos).getYjid();
	    }
	    public void setYjid(int pos, String yjid) {
	        this.list.get(pos).setYjid(yjid);;
	    }
	    public String getYjbh(int pos) {
	        return  this.list.get(pos).getYjbh();
	    }
	    public void setYjbh(int pos, String yjbh) {
	        this.list.get(pos).setYjbh(yjbh);;
	    }
	    public String getSjrdz(int pos) {
	        return  this.list.get(pos).getSjrdz();
	    }
	    public void setSjrdz(int pos, String sjrdz) {
	        this.list.get(pos).setSjrdz(sjrdz);;
	    }
	    public String getSjrxm(int pos) {
	        return  this.list.get(pos).getSjrxm();
	    }
	    public void setSjrxm(int pos, String sjrxm) {
	        this.list.get(pos).setSjrxm(sjrxm);;
	    }
	    
	    
	    
	    public ListAdapter(Context context,ArrayList<OrderList> list){
	        this.context = context;        
	        inflater = LayoutInflater.from(context);
	        this.list = list;
	    }
	         
	    @Override
	    public int getCount() {
	        return   this.list.size();
	    }
	 
	    @Override
	    public Object getItem(int position) {
	        return this.list.get(position);
	    }
	 
	    @Override
	    public long getItemId(int position) {
	        // The position doubles as the id, so ids shift after a row is removed.
	        return position;
	    }
	 
	    @Override   
	    public View getView(int position, View convertView, ViewGroup parent) {
	        OrderList db = (OrderList)getItem(position);
	        // Inflates a fresh row on every call instead of reusing convertView, so each visible
	        // row costs one inflation.
	        View view = inflater.inflate(R.layout.layout_sdpx_gbdjlistitem, null);
	        TextView yjbh = (TextView)view.findViewById(R.id.sdpx_gbdj_yjhm);
	        yjbh.setText(db.getYjbh());
	        TextView sjrxm = (TextView)view.findViewById(R.id.sdpx_gbdj_sjrxm);
	        sjrxm.setText(db.getSjrxm());
	        TextView sjrdz = (TextView)view.findViewById(R.id.sdpx_gbdj_sjrdz);
	        sjrdz.setText(db.getSjrdz());
	           
	        return view;
	    }
	         
	}

}
