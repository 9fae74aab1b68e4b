/*
 * Shows a lookup screen for either business products or remarks, chosen by the launching intent's
 * "type" extra, and hands the chosen row back to the caller as result extras. init picks the query
 * mode and calls showDialog; doTimeMethod sends the matching request and stores the reply in pd,
 * which doReturnMethod then reads. With several rows a list is shown and tapping a row returns it;
 * with one row that row is returned at once. A failed or missing reply returns only hasResult
 * "NO".
 */
package com.welvotec.yzhd.kbwdbkls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KbwdResultListActivity extends BaseActivity{
	/**
	 * The click attribute names btnClickBack below, so this header button closes the screen
	 * without returning a result.
	 */
	@ViewInject(click="btnClickBack",id=R.id.head_right_btn)
	Button btn_right;
	@ViewInject(id=R.id.head_title_textview)
	TextView tv_title;
	@ViewInject(id=R.id.ll_head_resultlist)
	LinearLayout layout_head;
	@ViewInject(id=R.id.lv_resultlist)
	ListView lv;
	
	private Context context;
	private PubData pd;
	/**
	 * Shared by reference with MyAdapter, so refilling it and calling notifyDataSetChanged is
	 * enough to refresh the list.
	 */
	private List<Map<String,String>> list_result;
	private final int YWCPDMCX = 1;
	private final int BZCX = 2;
	private final int TDCX = 3;
	private MyAdapter adapter;
	/**
	 * Stays 0 when "type" matches neither branch in init, so no query is made and the adapter
	 * shows no fields.
	 */
	private int mode = 0;
	
	private String type = "";
	private String showStr = "";
	private String strYwcpdm = "";
	private String strBz = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_resultlist);
		init();
	}
	private void init(){
		// Hidden until a reply has more than one row.
		layout_head.setVisibility(View.GONE);
		btn_right.setBackgroundDrawable(getResources().getDrawable( R.drawable.task_modal_icon_close) );
		list_result = new ArrayList<Map<String,String>>();
		context = this;
		type = getIntent().getExtras().getString("type");
		if(type.equals("ywcpdm")){
			tv_title.setText("业务产品");
			showStr = "正在读取业务产品信息";
			mode = YWCPDMCX;
			strYwcpdm = getIntent().getExtras().getString("ywcpdm");
			showDialog("", showStr);
		}
		if(type.equals("bz")){
			tv_title.setText("备注");
			showStr = "正在读取备注信息";
			mode = BZCX;
			strYwcpdm = getIntent().getExtras().getString("ywcpdm");
			strBz = getIntent().getExtras().getString("bz");
			showDialog("", showStr);
		}
	}

	/**
	 * On success, copies every map entry into the intent as a string extra and adds hasResult
	 * "YES". Otherwise it sends only hasResult "NO". Both paths end with RESULT_OK and finish.
	 */
	private void retrunResult(Boolean b ,Map<String, String> map){
		Intent i = new Intent();
		if(b){
			for(String strkey :map.keySet()){
				i.putExtra("hasResult", "YES");
				i.putExtra(strkey, map.get(strkey));
			}
			setResult(RESULT_OK,i);
		} else {
			i.putExtra("hasResult", "NO");
		}
		setResult(RESULT_OK,i);
		finish();
	}
	@Override
	protected void doReturnMethod() {
		// pd is filled by doTimeMethod, so a null pd or a reply code other than "0000" sends the
		// caller an empty failure result.
		if(pd!=null&&pd.GetValue("HV_YDM").equals("0000")){
			list_result.clear();
			switch(mode){
			case YWCPDMCX:
				// For example, three rows build three maps, show the header and list, and wait for
				// a tap. Exactly one row skips the list. Zero rows return nothing and leave the
				// screen open.
				if(pd.GetCollectRow("COLL")>1){
					layout_head.setVisibility(View.VISIBLE);
					for(int i = 0;i < pd.GetCollectRow("COLL");i++){
						Map<String, String> map = new HashMap<String, String>();
						// The keys written here are the extra names the caller reads back through
						// retrunResult.
						map.put("rowid", pd.GetValue("COLL", i, 0));
						map.put("ywcpdm", pd.GetValue("COLL", i, 1));
						map.put("ywcpmc", pd.GetValue("COLL", i, 2));
						list_result.add(map);
					}
					// The adapter is created on the first reply only. Later replies reuse it
					// because it holds the same list object.
					if(adapter==null){
						adapter = new MyAdapter(context, list_result);
						lv.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					if(pd.GetCollectRow("COLL")==1){
						layout_head.setVisibility(View.GONE);
						Map<String, String> map = new HashMap<String, String>();
						map.put("rowid", pd.GetValue("COLL", 0, 0));
						map.put("ywcpdm", pd.GetValue("COLL", 0, 1));
						map.put("ywcpmc", pd.GetValue("COLL", 0, 2));
						retrunResult(true,map);
					}
				}
				break;
			case BZCX:
				// Same flow as the product case, with two columns per row stored as bzdm and bzmc.
				if(pd.GetCollectRow("COLL")>1){
					layout_head.setVisibility(View.VISIBLE);
					for(int i = 0;i < pd.GetCollectRow("COLL");i++){
						Map<String, String> map = new HashMap<String, String>();
						map.put("bzdm", pd.GetValue("COLL", i, 0));
						map.put("bzmc", pd.GetValue("COLL", i, 1));
						list_result.add(map);
					}
					if(adapter==null){
						adapter = new MyAdapter(context, list_result);
						lv.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					if(pd.GetCollectRow("COLL")==1){
						layout_head.setVisibility(View.GONE);
						Map<String, String> map = new HashMap<String, String>();
						map.put("bzdm", pd.GetValue("COLL", 0, 0));
						map.put("bzmc", pd.GetValue("COLL", 0, 1));
						retrunResult(true,map);
					}
				}
				break;
			}
			
			
		}else {
			Map<String, String> map = new HashMap<String, String>();
			retrunResult(false,map);
		}
	}

	@Override
	protected void doTimeMethod() {
		switch(mode){
		case YWCPDMCX:
			//查询业务产品信息
			pd = Constant.mUipsysClient.sendData("610412", strYwcpdm+"#|"+Constant.mPubProperty.getYyxt("V_SFDM")+"#|"+"0#|30#|"+1);
			break;
		case BZCX:
			//查询备注信息
			pd = Constant.mUipsysClient.sendData("610413", strYwcpdm+"#|"+strBz+"#|"+Constant.mPubProperty.getYyxt("V_SFDM"));
			break;
		}
	}

	/**
	 * 返回点击事件
	 * @param v
	 */
	public void btnClickBack(View v){
		finish();
	}

	class myClickListener implements View.OnClickListener{
		private Map<String, String> map;
		public myClickListener(Map<String, String> map) {
			this.map = map;
		}
		@Override
		public void onClick(View v) {
			retrunResult(true,map);
		}
	}

	/**
	 * Renders list_result rows and shows only the field groups that belong to the current mode.
	 */
	class MyAdapter extends BaseAdapter{
		private Context context = null;
		private List<Map<String, String>> mList;

		public MyAdapter(Context context,List<Map<String, String>> list) {
			this.context = context;
			this.mList = list;
		}
		@Override
		public int getCount() {
			return ((mList == null) ? 0 : mList.size());
		}
		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if(convertView==null){
				// A new row view caches its child views in a ViewHolder tag, so recycled rows skip
				// the findViewById calls.
				convertView = View.inflate(context, R.layout.item_kbwd_resultlist, null);
				vh = new ViewHolder();
				vh.tv_count = (TextView) convertView.findViewById(R.id.tv_resultlist_count);
				vh.tv_ywcpdm = (TextView) convertView.findViewById(R.id.tv_resultlist_ywcpdm);
				vh.tv_ywcpmc = (TextView) convertView.findViewById(R.id.tv_resultlist_ywcpmc);
				vh.tv_bzdm = (TextView) convertView.findViewById(R.id.tv_resultlist_bzdm);
				vh.tv_bzmc = (TextView) convertView.findViewById(R.id.tv_resultlist_bzmc);
				vh.ll_ywcpdm = (LinearLayout) convertView.findViewById(R.id.ll_item_resultlist_ywcpdm);
				vh.ll_ywcpmc = (LinearLayout) convertView.findViewById(R.id.ll_item_resultlist_ywcpmc);
				vh.ll_bzdm = (LinearLayout) convertView.findViewById(R.id.ll_item_resultlist_bzdm);
				vh.ll_bzmc = (LinearLayout) convertView.findViewById(R.id.ll_item_resultlist_bzmc);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder)convertView.getTag();
			}
			// Shows a 1-based row number, so position 0 appears as "1".
			vh.tv_count.setText((position+1)+"");
			Map<String, String> map = (Map<String, String>) getItem(position);
			// Every field group gets its visibility set on each bind, because a recycled row may
			// still hold the other mode's settings.
			switch(mode){
			case YWCPDMCX:
				vh.ll_ywcpdm.setVisibility(View.VISIBLE);
				vh.ll_ywcpmc.setVisibility(View.VISIBLE);
				vh.tv_ywcpdm.setText(map.get("ywcpdm"));
				vh.tv_ywcpmc.setText(map.get("ywcpmc"));
				vh.ll_bzdm.setVisibility(View.GONE);
				vh.ll_bzmc.setVisibility(View.GONE);
				break;
			case BZCX:
				vh.ll_ywcpdm.setVisibility(View.GONE);
				vh.ll_ywcpmc.setVisibility(View.GONE);
				vh.ll_bzdm.setVisibility(View.VISIBLE);
				vh.ll_bzmc.setVisibility(View.VISIBLE);
				vh.tv_bzdm.setText(map.get("bzdm"));
				vh.tv_bzmc.setText(map.get("bzmc"));
				break;
			}
			// The listener is replaced on every bind, so a recycled row returns the map for its
			// current position and not an earlier one.
			convertView.setOnClickListener(new myClickListener(map));
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_count,tv_ywcpdm,tv_ywcpmc,tv_bzdm,tv_bzmc;
			LinearLayout ll_ywcpdm,ll_ywcpmc,ll_bzdm,ll_bzmc;
		}
	}
}
