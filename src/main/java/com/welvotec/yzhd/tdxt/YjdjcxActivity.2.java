/*
 * Lists mail registration records between the dates D_QRQ and D_ZRQ taken from the launching
 * intent. doTimeMethod deletes records older than 30 days and then loads that range into mdb.
 * doReturnMethod turns each record into an OrderList holding the number, a status text and the
 * time, and gives them to ListAdapter; when nothing matched it shows an error dialog instead. The
 * more button shows the same loading dialog that onCreate opens.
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

/**
 * 邮件登记查询
 */
public class YjdjcxActivity extends BaseActivity{
	@ViewInject(id=R.id.yjdj_titlebar_button_left)
	ImageButton back_view;
	@ViewInject(id=R.id.yjdj_listview)
	ListView mList;
	@ViewInject(id=R.id.yjdj_more)
	Button more_view;
	
	private ArrayList<OrderList> listdata = null;
	private ListAdapter mListAdapter = null;  
	private List<YjdjbDb> mdb = null;
	
	String D_QRQ = "";
	String D_ZRQ = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_yjdjcx);
		
		back_view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		more_view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showDialog("请稍候","正在加载邮件登记信息...");
			}
		});
		
		// These extras go unchanged to YjdjbDb.selectByRq; a missing extra gives null.
		D_QRQ = this.getIntent().getStringExtra("D_QRQ");
		D_ZRQ = this.getIntent().getStringExtra("D_ZRQ");
		
		this.showDialog("请稍候","正在加载邮件登记信息...");
	}

	@Override
	protected void doTimeMethod() {
		// 删除30天前的数据
		YjdjbDb.deleteByRq(StaticFuncs.getNoToday("yyyyMMdd", -30L));
		// The purge runs before the query, so the results never include rows that were just
		// deleted.
		mdb = YjdjbDb.selectByRq(D_QRQ, D_ZRQ);
	}

	@Override
	protected void doReturnMethod() {
		if (mdb != null && mdb.size() > 0) {
			listdata = new ArrayList<OrderList>();
			OrderList dd = new OrderList();
			for (int i = 0; i < mdb.size(); i++) {
				OrderList db = new OrderList();
				db.setYjhm(mdb.get(i).getYjhm());
				// Status codes "0" to "4" map to status texts; any other code leaves yjzt null.
				if(mdb.get(i).getBz().equals("0")){
					db.setYjzt("未上传");
				}else if(mdb.get(i).getBz().equals("1")){
					db.setYjzt("上传成功");
				}else if(mdb.get(i).getBz().equals("2")){
					db.setYjzt("已反馈");
				}else if(mdb.get(i).getBz().equals("3")){
					db.setYjzt("查无数据");
				}else if(mdb.get(i).getBz().equals("4")){
					db.setYjzt("上传失败");
				}
				db.setCzsj(mdb.get(i).getCzsj());
				listdata.add(db);
			}
			// A new adapter is built on every successful load, replacing the previous rows.
			mListAdapter = new ListAdapter(this,listdata);
			mList.setAdapter(mListAdapter);
		}else{
			// A null or empty result keeps whatever list was shown before and only reports the
			// error.
			String Err = "没有查询到邮件登记信息。";
			MessageDialog Msg = new MessageDialog(YjdjcxActivity.this);
			Msg.ShowErrDialog(Err);
		}
	}

	/**
	 * Row model holding the mail number, status text and time, already formatted for display.
	 */
	public final class OrderList {  
        String yjhm;  
        String yjzt;  
        String czsj;  
  
        public String getYjhm() {  
            return yjhm;  
        }  
        public void setYjhm(String yjhm) {  
            this.yjhm = yjhm;  
        }  
          
        public String getYjzt() {
			return yjzt;
		}
		public void setYjzt(String yjzt) {
			this.yjzt = yjzt;
		}
		
		public String getCzsj() {
			return czsj;
		}
		public void setCzsj(String czsj) {
			this.czsj = czsj;
		}
	}
	
	/** 
     * 自定义ListAdapter 
     */  
    public final class ListAdapter extends BaseAdapter { 
    	private Context context;  
        private LayoutInflater inflater;  
        /**
         * This holds the same list that was passed in, so the setYjhm/setYjzt/setCzsj helpers
         * change the rows the adapter shows.
         */
        private ArrayList<OrderList> list;
  
        public ListAdapter(Context c, ArrayList<OrderList> l) {
            context = c;
            inflater = LayoutInflater.from(context);
            list = l;
        }  
          
        public String getYjhm(int position) {  
            return list.get(position).getYjhm();  
        }  
          
        public void setYjhm(int position, String yjhm) {  
        	list.get(position).setYjhm(yjhm);
        }
        
        public String getYjzt(int position) {  
            return list.get(position).getYjzt();  
        }  
          
        public void setYjzt(int position, String yjzt) {  
        	list.get(position).setYjzt(yjzt);
        }
        
        public String getCzsj(int position) {  
            return list.get(position).getCzsj();  
        }  
          
        public void setCzsj(int position, String czsj) {  
        	list.get(position).setCzsj(czsj);
        }
  
        @Override  
        public int getCount() {  
            // list must be non-null; doReturnMethod builds this adapter only with a filled list.
            return list.size();  
        }   
  
        @Override  
        public Object getItem(int position) {  
            return list.get(position);  
        }   
  
        @Override  
        public long getItemId(int position) {  
            return position;  
        }   
  
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {
        	OrderList db = (OrderList)getItem(position);
        	
        	// Each call inflates a new row and ignores convertView, so nothing is cached between
        	// rows.
        	View view = inflater.inflate(R.layout.layout_yjdjcx_listitem, null);
        	TextView tv_order = (TextView)view.findViewById(R.id.yjdj_yjhm); 
        	TextView tv_status = (TextView)view.findViewById(R.id.yjdj_yjzt); 
        	TextView tv_time = (TextView)view.findViewById(R.id.yjdj_czsj); 
        	tv_order.setText(db.getYjhm());
        	tv_status.setText(db.getYjzt());
        	tv_time.setText(db.getCzsj());
        	
            return view;
        }  
    }  

}
