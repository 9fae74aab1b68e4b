/*
 * Builds a dialog that lists the maps in mData by their "yjhm" text and lets the user tick rows
 * either by tapping or by scanning with key code 92. Ticked rows are held as indices in mChecked,
 * which the adapter reads on each bind, so SetListCheckItem only has to add an index and notify.
 * Scans also raise scannum and update the progress text. The confirm button leaves the data alone
 * and only sends message 0 to the caller's Handler; ticks are then read back through IsChecked.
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

	private Context mContext = null; // 上下文
	private AlertDialog.Builder mBuilder = null; // 对话框生成器
	private List<Map<String, Object>> mData = null; // 数据内容
	/**
	 * Indices into mData of ticked rows; the set keeps a row from being held twice, and nothing
	 * here ever removes an index.
	 */
	private Set<Integer> mChecked = new HashSet<Integer>();
	private ListViewApater mAdapter = null;
	private Handler mHandler = null;
	private int scannum=0;//扫描的邮件数量
	private TextView textview=null;
	private int mMode=0;  //2代表总包明细勾核

	/**
	 * 构造
	 */
	public DzcxDialog() {
	}

	/**
	 * Data must be non-null, since initListView reads its size at once; the whole view is built
	 * here, before show.
	 */
	public DzcxDialog(Context context, Handler Handler,
			List<Map<String, Object>> Data,int Mode) {
		this.mContext = context;
		this.mHandler = Handler;
		this.mData = Data;
		this.mBuilder = new AlertDialog.Builder(context);
		this.mMode=Mode;
		initListView();
	}

	/**
	 * 构造this.mBuilder 显示的视图
	 */
	private void initListView() {
		// 将布局文件（layout_dzyj_dialog）转化成View类对象
		LayoutInflater inflater = LayoutInflater.from(this.mContext);
		View layout = inflater.inflate(R.layout.layout_dzyj_dialog, null);
		// 获取ListView对象
		ListView lsitview = (ListView) layout.findViewById(R.id.dzyj_listView);
		mAdapter = new ListViewApater(mContext);
		lsitview.setAdapter(mAdapter);
		Button button_sm=(Button)layout.findViewById(R.id.dzyj_sm);
		textview=(TextView)layout.findViewById(R.id.dzyj_text);
		// Starts at 0 of the row count, for example "已勾核：0/5" for five rows.
		textview.setText("已勾核："+"0/"+mData.size());
		if(mMode==2){
			// show sets its own title, so this one holds only until show is called.
			this.mBuilder.setTitle("总包明细勾核");
			button_sm.setText("确定");
		}
		//手持扫描绑定
		this.mBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
	        public boolean onKey(DialogInterface dialog, int keyCode,
	                KeyEvent event) {
			// Only key code 92 triggers a read; the handler returns false for every key, so each
			// key is also passed on to the dialog's normal handling.
			if (keyCode==92){
				String str="";
				try{
					str = StaticFuncs.readSCA(); 
				}catch(Exception e){
					MessageDialog mDt = new MessageDialog(mContext);
					mDt.ShowErrDialog("找不到扫描设备！");
					return false;
				}
				
				if(str.length()>0){
					for (int i = 0; i < mData.size(); i++) {
						String tmp=(String) mData.get(i).get("yjhm");
						// Each list text carries its 1-based position, so a scan of ABC matches
						// index 1 only if that row reads "2. ABC". Every matching row is checked,
						// not just the first.
						if(tmp.equals((i+1)+". "+str)){
							// scannum grows only on the first check, so repeat scans do not
							// inflate the count. Rows ticked by tap are not counted.
							if(!IsChecked(i)){
								SetListCheckItem(i);
								scannum=scannum+1;
							}
							SetText("已勾核："+scannum+"/"+mData.size());
						}
					}
				}
			}		
			return false;
			}
				});
		//确定按钮绑定
		button_sm.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {  
				// Message 0 carries no data, so the ticks must be read back through IsChecked.
				mHandler.sendEmptyMessage(0);
			}
		
		});
		
		lsitview.setOnItemClickListener(new AdapterView.OnItemClickListener(){  
			@Override 
			 public void onItemClick(AdapterView<?> parent, View view, int position, long id)  {
				// A tap only ticks: tapping a ticked row does not untick it, and scannum and the
				// text stay unchanged.
				if(!IsChecked(position)){
					SetListCheckItem(position);
				}
			}
	}); 

		// 将转换后的view作为body
		this.mBuilder.setView(layout);
	}

	/**
	 * 显示对话框
	 * 
	 * @see AlertDialog#show()
	 */
	public void show(String title) {
		this.mBuilder.setTitle(title);
		this.mBuilder.show();
	}

	
	/**
	 * 勾选ListView 中某项
	 * @param i 下标
	 */	
	public void SetListCheckItem(int i) {
		// Adding an index twice leaves the set unchanged; notifyDataSetChanged makes the list
		// rebind so the checkbox shows the new tick.
		mChecked.add(i);
		if(mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
	/**
	 * ListView 中某项是否已勾选
	 * @param i 下标
	 */
	public boolean IsChecked(int i) {
		return mChecked.contains(i);
	}
	/**
	 * 设置勾核进度文本
	 */
	public void SetText(String text) {
		// Callers build the whole string, for example the scan handler's "已勾核：3/10".
		this.textview.setText(text);
	}
	/**
	 * Caches one row's views in the row's tag so that recycled rows skip findViewById.
	 */
	public class ViewHolder{
		public TextView mailnumber;	
		public CheckBox check;
	}

	/**
	 * 数据适配器
	 * 
	 */
	public class ListViewApater extends BaseAdapter {
		private LayoutInflater mInflater;

		public ListViewApater(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return constants; getView reads row data straight from mData.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				holder=new ViewHolder();
				view = this.mInflater.inflate(R.layout.layout_dzyjdialoglistitem, null);
				holder.mailnumber = (TextView) view
						.findViewById(R.id.dzyj_dialoglistitem_yjhm);
				holder.check =(CheckBox) view
						.findViewById(R.id.dzyj_dialoglistitem_check);
				view.setTag(holder);
			} else {
				holder=(ViewHolder)view.getTag();
			}	
			holder.mailnumber.setText((String) mData.get(position).get("yjhm"));
			// Set on every bind because a recycled row keeps the previous row's checkbox state.
			holder.check.setChecked(mChecked.contains(position));
			return view;
		}
	}
}
