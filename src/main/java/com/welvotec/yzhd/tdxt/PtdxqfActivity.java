/*
 * Collects scanned mail numbers into a list of up to 50, lets the user pick an SMS template, and
 * uploads every number in one request, then shows a per-number send result. Scans arrive through
 * callbackScan, which appends to mList and redraws it through MyAdapter. The template dialog
 * callback stores four text fields and sets bDxmb, and btnScClick refuses to upload until both a
 * scan and a template exist. doTimeMethod builds and sends the request and stores the reply in
 * rest, which doReturnMethod reads. Confirming the result dialog clears the list and the template
 * flag for the next batch.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PtdxqfActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(id=R.id.ptqdxz_listview)
	ListView mListView;
	
	@ViewInject( id = R.id.ptqdxz_sm , click = "btnSmClick" )
	Button mBtnSm;
	
	@ViewInject( id = R.id.ptqdxz_dxmb, click = "btnDxmbClick")
	Button mBtnDxmb;
	
	@ViewInject( id= R.id.ptqdxz_sjsc, click = "btnScClick")
	Button mBtnSjsc;
	
	/**
	 * Shows each scanned mail number with its 1-based position and a delete button, and highlights
	 * the row whose position equals selectItem. getView changes data through the activity's mList
	 * and adapter fields rather than its own list field; these are the same list, because the
	 * adapter is only built with mList.
	 */
	public final class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<HashMap<String, String>> list;
		private Context context;
		
		class ViewHolder {
			TextView tv_count;
			TextView tv_yjhm;
			Button btn_sc;
		}
		
		/**
		 * -1 means no row is highlighted; any other value is a list position.
		 */
		private int selectItem = -1;

		public MyAdapter(Context c, ArrayList<HashMap<String, String>> l) {
			this.context = c;
			this.inflater = LayoutInflater.from(context);
			this.list = l;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public HashMap<String, String> getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int p, View convertView, ViewGroup parent) {
			ViewHolder h = null;
			// Inflates and caches child views only for a new row; recycled rows reuse the cached
			// ViewHolder from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.layout_tdxt_dxqflistitem, null);
				h = new ViewHolder();
				h.tv_count = (TextView) convertView
						.findViewById(R.id.ghxq_listitem_xh);
				h.tv_yjhm = (TextView) convertView
						.findViewById(R.id.ghxq_listitem_yjhm);
				h.btn_sc = (Button) convertView
						.findViewById(R.id.ghxq_listitem_bt);
				convertView.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			
			h.tv_count.setText((p+1)+"");
			h.tv_yjhm.setText("邮件号码:" + getItem(p).get("V_YJHM"));
			
			h.btn_sc.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {

					new AlertDialog.Builder( PtdxqfActivity.this )
					.setTitle("提示")
					.setMessage("确认删除该条记录?")
					.setPositiveButton("确定", 
							new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Removes the row at position p, captured when this view was bound,
							// then highlights the new last row, or clears the highlight once the
							// list is empty; for example, deleting from three rows leaves two and
							// selects position 1.
							mList.remove(p);
							if (mList.size() > 0) {
								adapter.setSelectItem(mList.size() - 1);
							} else {
								adapter.setSelectItem(-1);
							}
							adapter.notifyDataSetChanged();
						}
						
					})
					.setNegativeButton( "取消", 
							new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
						
					})
					.show();
					
				}
			});
			
			Log.d("KKKK", "selectItem=" + selectItem);
			// Every bound row gets a background, so a recycled row that was highlighted turns
			// white again.
			if (p == selectItem) {
				convertView.setBackgroundColor(
						getResources().getColor(R.color.item_select));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			
			// Tapping a row moves the highlight to it, and the full redraw clears the old
			// highlight.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.setSelectItem(p);
					adapter.notifyDataSetChanged();
				}
			});
			
			return convertView;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		public int getSelectItem() {
			return selectItem;
		}
	}
	
	private ArrayList<HashMap<String,String>> mList = new ArrayList<HashMap<String,String>>();
	
	private MyAdapter adapter = null; 
	
	/**
	 * Set only by the template dialog callback and cleared when the result dialog is confirmed;
	 * uploading requires it.
	 */
	private boolean bDxmb = false;
	
	/**
	 * Template fields filled by the dialog callback; the first three are joined into one field of
	 * the request.
	 */
	String dwlx = "";
	String xqfw = "";
	String mkwz = "";
	String lqsj = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ptdxqf);
		
		addActivity(this);
		
		mTopTitle.setText("短信群发");
	}
	
	public void btnSmClick( View v )
	{
		getSoftScan();
	}
	
	public void btnDxmbClick(  View v )
	{
		ShowDxqfmbDialog dialog = new ShowDxqfmbDialog( this,
				new ShowDxqfmbDialog.ShowDxqfCallback()
		{
			@Override
			public void showEndDialog(String dwlx, String xqfw,
					String mkwz, String lqsj) {
				
				PtdxqfActivity.this.dwlx = dwlx;
				PtdxqfActivity.this.xqfw = xqfw;
				PtdxqfActivity.this.mkwz = mkwz;
				PtdxqfActivity.this.lqsj = lqsj;
				
				bDxmb = true;
			}
		});
		dialog.showDialog();
	}
	
	/**
	 * An empty list is reported before a missing template, so only one message shows.
	 */
	public void btnScClick(View v)
	{
		if ( mList.size() == 0 )
		{
			MessageDialog msg = new MessageDialog( this );
			msg.ShowErrDialog("请扫描邮件号码");
			return;
		}
		
		if ( bDxmb == false )
		{
			MessageDialog msg = new MessageDialog( this );
			msg.ShowErrDialog("请选择短信模版");
			return;
		}
		
		showDialog("", "正在上传数据...");
	}
	
	/**
	 * Reply from doTimeMethod; doReturnMethod reads it, so it must run afterwards, and a null
	 * reply is shown as a format error.
	 */
	private PubData rest = null ; 
	@Override
	protected void doTimeMethod() {
		String sendStr = "";
		
		// Request body: "#*" + count, then one "#|"-separated record per mail number, closed by "#*"
		for ( int i = 0; i < mList.size() ; i++ )
		{
			sendStr = sendStr +
			"#|" + Constant.mPubProperty.getTdxt("V_TDJH") +
			"#|" + mList.get(i).get("V_YJHM") +
			"#|" + Constant.mPubProperty.getTdxt("V_YGBH") +
			"#|" + dwlx + xqfw + mkwz +
			"#|" + lqsj;
		}
		
		// For two numbers A and B the result is
		// "#*2#|tdjh#|A#|ygbh#|tpl#|time#|tdjh#|B#|ygbh#|tpl#|time#*", with the count in front of
		// the records.
		sendStr = "#*" + mList.size() + sendStr + "#*";
		
		rest = Constant.mUipsysClient.sendData("600198", sendStr);
	}

	@Override
	protected void doReturnMethod() {
		MessageDialog msg = new MessageDialog( this );
		if ( rest == null )
		{
			msg.ShowErrDialog("格式错误");
			return;
		}
		
		// Any reply code other than "0000" shows the server's HV_ERR text and no result list.
		if ( !rest.GetValue("HV_YDM").equals("0000") )
		{
			msg.ShowErrDialog(rest.GetValue("HV_ERR"));
			return;
		}
		
		View view = View.inflate( this ,
				R.layout.layout_dxqf_zs, null );
		
		EnlargeList mlist = ( EnlargeList ) view.findViewById(R.id.dzyhcx_listview);
		BaseListItem al;
		String str;
		
		// One result row per COLL row: column 0 is the mail number, and column 1 holds a status
		// from "1" to "5" that maps to a message; any other value reads as a format error.
		for (int i = 0 ; i < rest.GetCollectRow("COLL"); i++ )
		{
			al = new BaseListItem();
			al.addStringToList("邮件号码:" + rest.GetValue("COLL", i, 0) );
			
			str = rest.GetValue("COLL", i, 1);
			if ( str.equals("1") )
			{
				al.addStringToList("发送状态:" + "成功发送");
			}
			else if ( str.equals("2") )
			{
				al.addStringToList("发送状态:" + "收件人手机号码不正确");
			}
			else if ( str.equals("3") )
			{
				al.addStringToList("发送状态:" + "邮件号码不存在");
			}
			else if ( str.equals("4") )
			{
				al.addStringToList("发送状态:" + "数据库语句执行错误");
			}
			else if ( str.equals("5") )
			{
				al.addStringToList("发送状态:" + "非可投递邮件");
			}
			else 
			{
				al.addStringToList("发送状态:" + "格式错误");
			}
			mlist.append( al );
		}
		mlist.refresh();
		
		new AlertDialog.Builder(this)
		.setTitle("发送结果")
		.setView(view)
		.setNegativeButton("确定", 
				new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Resets for a new batch, so a template must be chosen again before the next
				// upload.
				bDxmb = false;
				mList.clear();
				adapter.setSelectItem(-1);
				adapter.notifyDataSetChanged();
			}
			
		}).show();
	}
	
	@Override
	protected boolean callbackScan(String code) {
		// Codes of 10 characters or fewer are ignored without a message.
		if (code.length( ) > 10 )
		{
			//存在检查
			if ( mList.size() > 0 )
			{
				for( int i = 0;i < mList.size() ; i++ )
				{
					if ( code.equals(mList.get(i).get("V_YJHM")) )
					{
						MessageDialog msg = new MessageDialog( this );
						msg.ShowErrDialog("邮件号码已存在");
						return false;
					}
				}
			}
			
			//超出数量
			if ( mList.size() >= 50 )
			{
				MessageDialog msg = new MessageDialog( this );
				msg.ShowErrDialog("请先上传短信信息之后在进行扫描");
				return false;
			}
			
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("V_YJHM", code);
			
			mList.add(map);
			
			// The adapter is created on the first accepted scan, so the list view has no adapter
			// before then.
			if ( adapter == null )
			{
				adapter = new MyAdapter( this, mList );
				mListView.setAdapter(adapter);
			}
			adapter.setSelectItem(mList.size() - 1);
			adapter.notifyDataSetChanged();
		}
		// Returns false on every path, whether or not the code was accepted.
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always finishes with RESULT_CANCELED and consumes the key.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}		
		return super.onKeyDown(keyCode, event);
	}

}
