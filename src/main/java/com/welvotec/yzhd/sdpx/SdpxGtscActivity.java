/*
 * Loads a list of records page by page from the server, lets the user tick records by scanning
 * codes or tapping checkboxes, adds scanned codes that are not in the list once the server
 * confirms them, and uploads every row's state in batches. Mod picks the step: each action sets it
 * before calling showDialog, doTimeMethod does the server work and leaves its result in listdata,
 * rest and Err, and doReturnMethod reads those fields for the same Mod to update the screen. The
 * activity and ListAdapter share listdata and mChecked, which must stay index-aligned, and
 * checkcount, which drives the ticked/total counter in text_xj.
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
	@ViewInject(id = R.id.head_title_textview) TextView mTopTitle;
	@ViewInject(id = R.id.sdpx_ghsc_sc, click = "UploadClick") Button mBbtn;
	@ViewInject(id = R.id.sdpx_ghsc_sm, click = "ScanClick") Button mScanbtn;
	@ViewInject(id = R.id.sdpx_ghsc_allin, click = "AllinClick") Button mAllinbtn;
	@ViewInject(id = R.id.sdpx_ghsc_listview) ListView mList;
	@ViewInject(id = R.id.sdpx_ghsc_xj) TextView text_xj;
	/**
	 * Mod 1 is the list load, 2 the query for a scanned code and 3 the upload, and both
	 * doTimeMethod and doReturnMethod branch on it.
	 */
	private int Mod = 0;
	private PubData rest;
	/**
	 * Index of the next record to put into an upload batch.
	 */
	private int LINE = 0;
	/**
	 * Page size requested in Mod 1 and batch size of each upload in Mod 3.
	 */
	private int MAX = 100;
	/**
	 * In Mod 1 this is the next page number to request, starting at 1. Mod 3 resets it to 0 and
	 * uses it as the index of the current upload batch.
	 */
	private int PAGE = 1;
	/**
	 * Number of ticked rows; each place that changes mChecked adjusts it by hand.
	 */
	private int checkcount = 0;
	private ArrayList<String> qdmxlist;
	private ArrayList<OrderList> listdata = null;
	private ListAdapter mListAdapter = null;
	private String Err = "";
	/**
	 * Set only when the first page arrived, so doReturnMethod builds the adapter only when
	 * listdata exists.
	 */
	private boolean showable = false;
	/**
	 * A scanned code that is not in the list, kept for the Mod 2 query and for the row that query
	 * may add.
	 */
	private String yjhm = "";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sdpx_gtsc);
		mTopTitle.setText("邮件勾挑详情上传");	
		text_xj.setText("已勾核/总件数：0/0");
        Mod = 1;
        showDialog("请稍候","正在读取勾核信息...");  
	}
	public void ScanClick(View view) {
		getSoftScan();
	}
	public void AllinClick(View view) {
		if (listdata == null) {
			return;
		}
		// Ticks every row, including rows added by scan, then sets the counter to the full size
		// rather than adding to it, so rows ticked earlier are not counted twice.
		for (int i = 0; i < listdata.size(); i++) {
			mListAdapter.mChecked.set(i, true);
		}
		mListAdapter.notifyDataSetChanged();
		checkcount = listdata.size();
		text_xj.setText("已勾核/总件数：" + String.valueOf(checkcount) + "/" + String.valueOf(mList.getCount()));
	}
	public void UploadClick(View view) {
		Mod = 3;
        showDialog("请稍候","正在上传勾核信息...");  
	}
	 
	protected void doTimeMethod() {
		if(Mod==1) {
			String fgf = "#|";
	    	// The request is V_TDJH, V_TDDH, PAGE and MAX joined by "#|", so the first request
	    	// ends in "#|1#|100".
	    	String sendstr = String.valueOf(Constant.mPubProperty.getTdxt("V_TDJH"))+fgf
	    	               + String.valueOf(Constant.mPubProperty.getTdxt("V_TDDH"))+fgf
	    	               + PAGE+fgf+MAX;
            qdmxlist = Constant.mUipsysClient.sendData0("600133", sendstr);
            if (qdmxlist!=null) {
            	int count = qdmxlist.size();
            	listdata = new ArrayList<OrderList>();            	
            	// Every three reply strings form one record in the order yjid, yjbh, qdid, so a
            	// six-entry reply gives two rows; the reply length is expected to be a multiple of
            	// three.
            	for (int i=0;i<count;i+=3) {
            		OrderList newDb = new OrderList();
            		newDb.setYjid(qdmxlist.get(i));
            		newDb.setYjbh(qdmxlist.get(i+1));
            		newDb.setQdid(qdmxlist.get(i+2));
            		newDb.setCheck_flg(false);
            		newDb.setNewadd_flg(false);
            		listdata.add(newDb);
            	}
            	PAGE++;
            	// keep fetching pages until the server returns nothing
            	while(qdmxlist!=null) {
            		sendstr = String.valueOf(Constant.mPubProperty.getTdxt("V_TDJH"))+fgf
		    	            + String.valueOf(Constant.mPubProperty.getTdxt("V_TDDH"))+fgf
		    	            + PAGE+fgf+MAX;
		            // Later pages are appended to the same listdata, and the first null reply ends
		            // the loop with PAGE one past the last page received.
		            qdmxlist = Constant.mUipsysClient.sendData0("600133", sendstr);
		            if (qdmxlist!=null) {
		            	count = qdmxlist.size();            	          	
		            	for (int i=0;i<count;i+=3) {
		            		OrderList newDb = new OrderList();
		            		newDb.setYjid(qdmxlist.get(i));
		            		newDb.setYjbh(qdmxlist.get(i+1));
		            		newDb.setQdid(qdmxlist.get(i+2));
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
            	// listdata stays null on this path, so the scan and select-all handlers ignore
            	// input.
            	Err = "没有可勾核的清单信息。";
            }            
		} else if(Mod==2) {
	        // Only the reply is stored here; doReturnMethod reads HV_YDM and N_NUM from it.
	        rest = Constant.mUipsysClient.sendData("600137", yjhm);
		} else if(Mod==3) {
			// Each outer pass sends rows MAX*PAGE up to MAX*(PAGE+1), starting from batch 0.
			PAGE = 0;
			// upload in batches of MAX records
			while(listdata != null && LINE<listdata.size()) {
				String fgf = "#|";
		    	String sendstr = "";
		    	// The batch header is "#*" plus its row count: MAX, or the remainder when fewer
		    	// rows are left. With 250 rows the headers are #*100, #*100 and #*50.
		    	if(listdata.size()-LINE<MAX) {
		    		if(LINE==0) {
		    			sendstr = "#*"+String.valueOf(listdata.size());
		    		} else {
		    			sendstr = "#*"+String.valueOf(listdata.size()-LINE);
		    		}
		    	} else {
		    		sendstr = "#*"+String.valueOf(MAX);		    		
		    	}
		    	LINE = MAX*PAGE;
	    		while(LINE < listdata.size()) {
	    			// Reaching the first index of the next batch closes this one and moves PAGE
	    			// on. The last batch instead ends when LINE reaches the list size.
	    			if(LINE>=MAX*(PAGE+1)) {
	    				PAGE++;
	    				break;
	    			}
					// A row added by scan is sent as 2 even if ticked, a ticked row as 1 and an
					// unticked row as 3. The tick comes from the adapter's mChecked, not from the
					// record's check_flg.
					String clbz = "0";
					if(listdata.get(LINE).isNewadd_flg()) {
						clbz = "2";
					} else if(mListAdapter.mChecked.get(LINE)){
						clbz = "1";
					} else {
						clbz = "3";
					}
					// Only the last row of the whole list gets 1, so only the final batch carries
					// it.
					String jsbz = "0";
					if(LINE == listdata.size()-1) {
						jsbz = "1";
					}
					// Each row adds eight "#|"-separated fields, with the employee values taken
					// from V_YGBH and V_YGXM.
					sendstr += fgf+listdata.get(LINE).getYjid()
				             + fgf+clbz
				             + fgf+listdata.get(LINE).getQdid()
				             + fgf+Constant.mPubProperty.getTdxt("V_YGBH")
				             + fgf+Constant.mPubProperty.getTdxt("V_YGXM")
				             + fgf+jsbz
				             + fgf+Constant.mPubProperty.getTdxt("V_TDJH")
				             + fgf+listdata.get(LINE).getYjbh();		        	
		        	LINE++;
				}
		    	sendstr += "#*";
	            rest = Constant.mUipsysClient.sendData("600134", sendstr);
	            String ydm = rest.GetValue("HV_YDM");
	            // Any code other than "0000" stops the loop, so later batches are not sent and
	            // HV_ERR becomes the message.
	            if (!ydm.equals("0000")) {
	            	Err = rest.GetValue("HV_ERR");
	            	return;
	            }
	            if(LINE<listdata.size()) {
	            	Err = "邮件信息上传成功。";
	            } else {
	            	Err = "邮件信息上传成功。";
	            }
			}			
		}
	}
	 
	protected void doReturnMethod() {
		if(Mod==1) {
			if(showable) {
				// The adapter holds listdata itself, so later adds and removes on listdata show
				// through it.
				mListAdapter = new ListAdapter(SdpxGtscActivity.this, listdata);
		        mList.setAdapter(mListAdapter);
		        text_xj.setText("已勾核/总件数：0/" + String.valueOf(mList.getCount()));
			}
	        MessageDialog Msg = new MessageDialog(SdpxGtscActivity.this);
            Msg.Show(Err);
		} else if(Mod==2) {
	        String ydm = rest.GetValue("HV_YDM");
            if (ydm.equals("0000")){
                // A positive N_NUM appends the scanned code as a new row, using it as both yjid
                // and yjbh.
                if (Integer.parseInt(rest.GetValue("N_NUM"))>0) {
                	OrderList newDb = new OrderList();
            		newDb.setYjid(yjhm);
            		newDb.setYjbh(yjhm);
            		// Copies qdid from the first row, so this needs a non-empty list.
            		newDb.setQdid(listdata.get(0).getQdid());
            		newDb.setCheck_flg(false);
            		newDb.setNewadd_flg(true);
            		listdata.add(newDb);
            		// Keeps mChecked as long as listdata; the new row starts unticked, so
            		// checkcount is unchanged.
            		mListAdapter.mChecked.add(false);
            		mListAdapter.notifyDataSetChanged();
            		// The refresh inflates fresh rows, which take their ticks from mChecked in getView.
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
		} else if(Mod==3) {
			// Resetting LINE makes the next upload start at row 0, also after a failed batch.
			LINE = 0;
			MessageDialog Msg = new MessageDialog(SdpxGtscActivity.this);
            Msg.Show(Err);
		}
	}
	
	/**
	 * An empty code, or any code while no list is loaded, is ignored. A code already in the list ticks that row, or reports that it is
	 * already ticked. Any other code starts a server query (Mod 2). The method always returns
	 * false.
	 */
	protected boolean callbackScan(String code){
        String str = code;
        // Rows are matched on yjbh, and the first match wins.
        if(str.length() > 0 && listdata != null) {
            for (int i = 0;i<listdata.size();i++) {
            	if(listdata.get(i).getYjbh().equals(str)) {
            		if(mListAdapter.mChecked.get(i)) {
            			MessageDialog Msg = new MessageDialog(SdpxGtscActivity.this);
                        Msg.Show("该邮件已勾核。");
                        return false;
            		}
            		if(mList.getCount()==0) {
            			return false;
            		}
        			mListAdapter.mChecked.set(i, true);
        			mListAdapter.notifyDataSetChanged();
        			// The counter only rises here after the check above confirmed the row was
        			// unticked.
        			checkcount++;
        			text_xj.setText("已勾核/总件数：" + String.valueOf(checkcount) + "/" + String.valueOf(mList.getCount()));
        			return false;
            	}
            }
            yjhm = str;           	
            Mod = 2;
            showDialog("请稍候","正在查询邮件信息...");  
        }
        return false;
    }
	
	/**
	 * Message 0 refreshes the list, whose rows take their ticks from mChecked in getView.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					mListAdapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Binds listdata rows and holds each row's tick in mChecked. The activity also reads and
	 * writes mChecked directly for scans, select-all and upload.
	 */
	public final class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<OrderList> list;
        /**
         * Starts with one false per row and must stay the same length as list.
         */
        private List<Boolean> mChecked;

        public ListAdapter(Context ctx, ArrayList<OrderList> items) {
        	inflater = LayoutInflater.from(ctx);
            // This is the same ArrayList object as listdata, so removals through either name
            // affect both.
            list = items;
            mChecked = new ArrayList<Boolean>();
            for (int i = 0; i < list.size(); i++) {
                mChecked.add(false);
            }
        }
        
        public String getYjid(int index) {
        	return list.get(index).getYjid();
        }
        
        public void setYjid(int index,String yjid) {
        	list.get(index).setYjid(yjid);
        }
        
        public String getYjbh(int index){
            return list.get(index).getYjbh();
        }
        
        public void setYjbh(int index,String yjbh){
        	list.get(index).setYjbh(yjbh);
        }
        
        public String getQdid(int index){
            return list.get(index).getQdid();
        }
        
        public void setQdid(int index,String qdid){
        	list.get(index).setQdid(qdid);
        }
        
        public boolean isCheck_flg(int index){
            return list.get(index).isCheck_flg();
        }
        
        public void setCheck_flg(int index,boolean check_flg){
        	list.get(index).setCheck_flg(check_flg);
        }
        
        public boolean isNewadd_flg(int index) {
        	return list.get(index).isNewadd_flg();
        }
        
        public void setNewadd_flg(int index,boolean newadd_flg) {
        	list.get(index).setNewadd_flg(newadd_flg);
        }
        
        public int getCount() {
            return list.size();
        }

        public Object getItem(int i) {
            return list.get(i);
        }

        public long getItemId(int id) {
            return id;
        }

        /**
         * A new row is inflated on every call and the recycled view is ignored, so the tick and
         * the delete button's visibility are set fresh each time.
         */
        public View getView(final int index, View view, ViewGroup viewGroup) {
        	OrderList db = (OrderList) getItem(index);
        	final int position = index;
            view = inflater.inflate(R.layout.layout_sdpx_gtsclistitem, null);          
            ((TextView) view.findViewById(R.id.sdpx_ghsc_yjhm)).setText(db.getYjbh());
            // Only rows added by scan keep their delete button.
            if(!db.isNewadd_flg()) {
            	((Button) view.findViewById(R.id.sdpx_ghsc_delete)).setVisibility(View.GONE);
            }
            ((Button) view.findViewById(R.id.sdpx_ghsc_delete)).setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// A ticked row lowers the counter before removal. The row and its tick are
					// removed at the same index to keep both lists aligned, and the total then
					// shows the new count.
					if(mChecked.get(position)) {
						checkcount--;
					}
					listdata.remove(position);
					mChecked.remove(position);
					mListAdapter.notifyDataSetChanged();
					mHandler.sendEmptyMessage(0);								
					text_xj.setText("已勾核/总件数：" + String.valueOf(checkcount) + "/" + String.valueOf(mList.getCount()));
				}
			});
            ((CheckBox) view.findViewById(R.id.sdpx_ghsc_check)).setChecked(mChecked.get(position));
            ((CheckBox) view.findViewById(R.id.sdpx_ghsc_check)).setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) { 
                	CheckBox cb = (CheckBox) v;  
                	// The tick follows the checkbox state after the click, and the counter moves
                	// by one in the same direction.
                	mChecked.set(position, cb.isChecked());
                	if(cb.isChecked()) {
                		checkcount++;
                	} else {
                		checkcount--;
                	} 
                	text_xj.setText("已勾核/总件数：" + String.valueOf(checkcount) + "/" + String.valueOf(mList.getCount()));     
                }
            });
            // Copies the tick into the record on each bind, so check_flg is only as current as the
            // row's last drawing.
            db.setCheck_flg(mChecked.get(position));
            return view;
        }
	}
	
	/**
	 * One list row. newadd_flg marks rows added by scan, and check_flg mirrors the adapter's tick.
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
