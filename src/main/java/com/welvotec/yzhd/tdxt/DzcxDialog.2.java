/*
 * Builds an AlertDialog that lists the yjhm strings of mData with a checkbox on each row, and lets
 * the user tick rows by tapping them or by scanning a code with key 92. Ticked positions are kept
 * in mChecked, and the adapter reads them on every redraw so that recycled row views show the
 * right state. The count line shows how many rows were ticked by scanning. The button only sends
 * an empty message 0 to the supplied Handler, so the caller decides what happens next.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DzcxDialog {

	private Context mContext = null;
	private AlertDialog.Builder mBuilder = null;
	private List<Map<String, Object>> mData = null;
	/**
	 * IsChecked and SetListCheckItem use the per-position state in mChecked, so the row view need
	 * not exist.
	 */
	private Set<Integer> mChecked = new HashSet<Integer>();
	private ListViewApater mAdapter = null;
	private Handler mHandler = null;
	/**
	 * Counts only rows ticked by scanning; tapping a row ticks it without changing this count or
	 * the text.
	 */
	private int scannum=0;
	private TextView textview = null;
	private int mMode=0;			//2:总包明细勾核

	public DzcxDialog() {
	}
	public DzcxDialog(Context context,Handler Handler,List<Map<String, Object>> Data,int Mode) {
		this.mContext = context;
		this.mHandler = Handler;
		this.mData = Data;
		this.mBuilder = new AlertDialog.Builder(context);
		this.mMode = Mode;
		initListView();
	}

	private void initListView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dzyj_dialog, null);
		ListView lsitview = (ListView)view.findViewById(R.id.dzyj_listView);
		mAdapter = new ListViewApater(mContext);
		lsitview.setAdapter(mAdapter);
		Button button_sm = (Button)view.findViewById(R.id.dzyj_sm);
		textview = (TextView)view.findViewById(R.id.dzyj_text);
		textview.setText("已勾核：0/"+mData.size());
		
		// show later replaces this title with its own argument.
		if(mMode==2){
			this.mBuilder.setTitle("总包明细勾核");
			button_sm.setText("确定");
		}
		this.mBuilder.setOnKeyListener(new DialogInterface.OnKeyListener(){

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				//扫描键
				if(keyCode==92){
					String str;
					try{
						str = StaticFuncs.readSCA();
					}catch(Exception e){
						new MessageDialog(mContext).ShowErrDialog("找不到扫描设备！");
						return false;
					}
					if(str.length()>0){
						for(int i=0;i<mData.size();i++){
							String tmp=(String)mData.get(i).get("yjhm");
							// Each row starts with its number, so a scan of ABC matches position 2
							// only when that row's yjhm is "3. ABC"; a row that is already ticked
							// is not counted again, but the text is still refreshed.
							if(tmp.equals(String.valueOf(i+1)+". "+str) == true){
								if(IsChecked(i)==false){
									SetListCheckItem(i);
									scannum++;
								}
								SetText("已勾核："+scannum+"/"+mData.size());
							}
						}
					}else
						return false;
				}else
					return false;
				// Every path returns false, so this listener never consumes the key event.
				return false;
			}
			
		});
		button_sm.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				mHandler.sendEmptyMessage(0);
			}
			
		});
		lsitview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if(IsChecked(arg2)==false)
					SetListCheckItem(arg2);
			}
		});
		this.mBuilder.setView(view);

	}
	public void show(String title) {
		this.mBuilder.setTitle(title);
		this.mBuilder.show();
	}
	
	public void SetListCheckItem(int i) {
		// Adding an index that is already in the set changes nothing; the notify call redraws the
		// visible rows so their checkboxes follow mChecked.
		mChecked.add(i);
		if(mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
	public boolean IsChecked(int i) {
		return mChecked.contains(i);
	}
	public void SetText(String text) {
		textview.setText(text);
	}
	public class ViewHolder {
		public TextView mailnumber;
		public CheckBox check;
	}
	
	public class ListViewApater extends BaseAdapter{

		private LayoutInflater mInflater;
		public ListViewApater(Context context){
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder holder = null;
			// A new row view is inflated only when no recycled view is passed in, and its holder
			// is stored as the tag so later calls skip findViewById.
			if(view == null){
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.layout_dzyjdialoglistitem, null);

				holder.mailnumber = (TextView)view.findViewById(R.id.dzyj_dialoglistitem_yjhm);
				holder.check = (CheckBox)view.findViewById(R.id.dzyj_dialoglistitem_check);

				view.setTag(holder);

			}else{
				holder = (ViewHolder)view.getTag();
			}
			holder.mailnumber.setText((String)mData.get(position).get("yjhm"));
			// Set on every call, because a recycled view may still show the check state of the
			// position it showed before.
			holder.check.setChecked(mChecked.contains(position));
			return view;
		}

	}

}
