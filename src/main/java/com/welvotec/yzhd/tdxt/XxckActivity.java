/*
 * Shows counts and lists of received mail items, and lets the user drill down by opening new
 * instances of this same activity. The V_MODE extra (ALL when there are no extras) is mapped in
 * onCreate to showFlag and, for receipt-flag detail pages, to C_JSBZ. doTimeMethod runs the JkjsDb
 * query for that showFlag and stores the result in the shared fields page, list and bxbjList.
 * doReturnMethod turns those fields into V_XXCK/V_RIGHT maps for MyAdapter, so it must run after
 * doTimeMethod. Summary levels (ALL, ZCJS) show counts and open a child level on tap. Detail
 * levels show one item number per row.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.JkjsDb;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XxckActivity extends BaseActivity{

	@ViewInject(id = R.id.head_title_textview)TextView		mTopTitle;
	@ViewInject(id = R.id.cxxx_listview)	ListView		mListView;
	
	/**
	 * Each row is a map: V_XXCK is the row text, and V_RIGHT "0" hides the right-hand arrow image.
	 * The row at selectItem gets the highlight colour.
	 */
	class MyAdapter extends BaseAdapter {

		private Context context = null;
		private List<HashMap<String, String>> mList = null;
		private int selectItem;

		class ViewHolder {
			TextView count;
			TextView tv_xxck;
			ImageView img_right;
		}

		public MyAdapter(Context context, List<HashMap<String, String>> list) {
			this.context = context;
			this.mList = list;
			// -1 matches no position, so no row starts out highlighted.
			selectItem = -1;
		}

		@Override
		public int getCount() {
			// A null list is treated as an empty list.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public HashMap<String, String> getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_xxck, null);
				holder = new ViewHolder();
				holder.count = (TextView) convertView
						.findViewById(R.id.count);
				holder.tv_xxck = (TextView) convertView.findViewById(R.id.tv_xxck);
				holder.img_right = (ImageView)convertView.findViewById(R.id.img_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String,String> db = getItem(position);
			// Row numbers are 1-based: position 0 shows "1".
			holder.count.setText((position + 1) + "");
			holder.tv_xxck.setText(db.get("V_XXCK"));
			// Every map needs a V_RIGHT entry, because equals is called on it directly. Summary
			// rows put "1" there and detail rows put "0".
			if(db.get("V_RIGHT").equals("0")){
				holder.img_right.setVisibility(View.GONE);
			}else{
				holder.img_right.setVisibility(View.VISIBLE);
			}
			if (position == selectItem) {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.item_select));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}

	
		/**
		 * This only stores the index. The caller must call notifyDataSetChanged for the highlight
		 * to be redrawn, as onItemClick does.
		 */
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
			
		}
	}
	
	ArrayList<HashMap<String,String>> mList = null;
	MyAdapter adapter = null;
	String V_MODE = "";
	String C_JSBZ = "";
	int showFlag = 0; // 1=汇总列表 2=按接收标志的明细 5=正常接收分类汇总 6=正常接收分类明细
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xxck);
		addActivity(this);
		mTopTitle.setText("信息查看");
		// With no extras this is the top-level summary.
		if(getIntent().getExtras() == null){
			V_MODE = "ALL";
		}else{
			V_MODE = getIntent().getExtras().getString("V_MODE");
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				adapter.setSelectItem(arg2);
				adapter.notifyDataSetChanged();
				// On detail levels the tap only moves the highlight.
				if(V_MODE.equals("ALL") || V_MODE.equals("ZCJS")){//只有这两个是非明细列表,可以往下跳转
					// The increment is undone by every use of arg2-1 below, so the tapped position
					// itself selects the count and the child mode. For example, tapping the third
					// row gives arg2 = 2, which reads page[2] and starts V_MODE "BL".
					arg2++;
					if(V_MODE.equals("ALL")){
						int i = page[arg2-1];
						// A category with a count of zero opens nothing and only shows the
						// message.
						if(i == 0){
							Constant.mMsgDialog.Show("邮件数量为0，无法查看",3);
							return;
						}
						Bundle b = new Bundle();
						// 0=系统已接收 1=正常接收 2=补录 3=未成功上传
						switch(arg2-1){
						case 0:
							b.putString("V_MODE", "XTYJS");//系统已接收
							break;
						case 1:
							b.putString("V_MODE", "ZCJS");//正常接收
							break;
						case 2:
							b.putString("V_MODE", "BL");//补录
							break;
						case 3:
							b.putString("V_MODE", "WCGSC");//未成功上传
							break;
						default:
							break;
						}
						// The child instance reads this V_MODE in its own onCreate to choose what
						// to query.
						Intent intent = new Intent(XxckActivity.this,XxckActivity.class);
						intent.putExtras(b);
						XxckActivity.this.startActivity(intent);
					}else if(V_MODE.equals("ZCJS")){
						int i = page[arg2-1];
						if(i == 0){
							Constant.mMsgDialog.Show("邮件数量为0，无法查看",3);
							return;
						}
						Bundle b = new Bundle();
						// 0=代收货款 1=一票多件 2=撤单改址 3=自取 4=其他
						switch(arg2-1){
						case 0://代收货款
							b.putString("V_MODE", "DSHK");
							break;
						case 1://一票多件
							b.putString("V_MODE", "YPDJ");
							break;
						case 2://撤单改址
							b.putString("V_MODE", "CDGZ");
							break;
						case 3://自取
							b.putString("V_MODE", "ZQ");
							break;
						case 4://其他
							b.putString("V_MODE", "ALLJS");
							break;
						default:
							break;
						}
						Intent intent = new Intent(XxckActivity.this,XxckActivity.class);
						intent.putExtras(b);
						XxckActivity.this.startActivity(intent);
					}
				}
			}
		});
		// The receipt-flag detail pages share showFlag 2 and differ only in C_JSBZ. The five ZCJS
		// categories share showFlag 6. An unrecognised V_MODE leaves showFlag at 0, so neither
		// doTimeMethod nor doReturnMethod matches a case and the list stays empty.
		if(V_MODE.equals("ALL")){
			showFlag = 1;
		}else if(V_MODE.equals("XTYJS")){
			C_JSBZ = "0";
			showFlag = 2;
		}else if(V_MODE.equals("BL")){
			C_JSBZ = "2";
			showFlag = 2;
		}else if(V_MODE.equals("WCGSC")){
			C_JSBZ = "3";
			showFlag = 2;
		}else if(V_MODE.equals("ZCJS")){
			showFlag = 5;
		}else if(V_MODE.equals("DSHK") || V_MODE.equals("YPDJ") || V_MODE.equals("CDGZ") || V_MODE.equals("ZQ") || V_MODE.equals("ALLJS")){
			showFlag = 6;
		}
		showDialog("", "正在查询数据...");
	}
	/**
	 * page starts as four zeros, so onKeyDown can read page[3] even before any query has filled
	 * it.
	 */
	int[] page = new int[4];
	List<DbModel> list = null;
	List<JkjsDb> bxbjList = null;
	@Override
	protected void doTimeMethod() {
		switch(showFlag){
		case 1:
			page = JkjsDb.selectAll();
			// On the top level, insured-item records are also loaded so doReturnMethod can pop
			// them up.
			bxbjList = JkjsDb.selectBxbj();
			break;
		case 2:
			list = JkjsDb.selectByJsbz(C_JSBZ);
			break;
		case 5:
			page = JkjsDb.selectAllByZcjs();
			break;
		case 6:
			// The ZCJS categories map to query codes: DSHK 1, YPDJ 2, CDGZ 3, ZQ 4, and anything
			// else (ALLJS) 0.
			int i = 0;
			if(V_MODE.equals("DSHK")){
				i = 1;
			}else if(V_MODE.equals("YPDJ")){
				i = 2;
			}else if(V_MODE.equals("CDGZ")){
				i = 3;
			}else if(V_MODE.equals("ZQ")){
				i = 4;
			}else{
				i = 0;
			}
			list = JkjsDb.selectJsbzXxByModel(i);
			break;
		}
	}

	@Override
	protected void doReturnMethod() {
		switch(showFlag){
		case 1:
			// A null query result is replaced by zeros, so the four rows still show, each with a
			// count of 0.
			if(page == null){
				page = new int[4];
			}
			mList = new ArrayList<HashMap<String,String>>();
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("V_XXCK", "系统已接收"+page[0]+"件");
			m.put("V_RIGHT", "1");
			mList.add(m);
			HashMap<String, String> m1 = new HashMap<String, String>();
			m1.put("V_XXCK","正常接收"+page[1]+"件");
			m1.put("V_RIGHT", "1");
			mList.add(m1);
			HashMap<String, String> m2 = new HashMap<String, String>();
			m2.put("V_XXCK", "补录"+page[2]+"件");
			m2.put("V_RIGHT", "1");
			mList.add(m2);
			HashMap<String, String> m3 = new HashMap<String, String>();
			m3.put("V_XXCK","未成功上传"+page[3]+"件");
			m3.put("V_RIGHT", "1");
			mList.add(m3);
			// A new adapter is built on every load, with the first row highlighted.
			adapter = new MyAdapter(this,mList);
			adapter.setSelectItem(0);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if(bxbjList != null && bxbjList.size() > 0){//如果有保险邮件记录，则自动弹出提示信息框
				LayoutInflater inflater = LayoutInflater.from(this);
				View restView  = inflater.inflate(R.layout.layout_tdxt_bxbj, null);
				EnlargeList mlistView  = (EnlargeList)restView.findViewById(R.id.bxbj_listview);
				mlistView.setFont(1, true, 18);
				mlistView.setShowExtend(false);
				// Each insured record becomes one entry of three lines: item number, declared
				// value and insured amount.
				for(int i=0;i<bxbjList.size();i++){
					JkjsDb db = bxbjList.get(i);
					BaseListItem a = new BaseListItem();
					a.addStringToList("邮件号码:"+db.getYjhm());
					a.addStringToList("保价金额:"+db.getBjje());
					a.addStringToList("保险金额:"+db.getBxje());
					mlistView.append(a);
				}
				mlistView.refresh();
				// The dialog only closes itself; it does not change the list behind it.
				new AlertDialog.Builder(this).setView(restView).setNegativeButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
			break;
		case 2:
		case 6:
			// With no result the previous adapter, if any, stays as it was.
			if(list == null){
				return;
			}
			mList = new ArrayList<HashMap<String,String>>();
			for(int i=0;i<list.size();i++){
				DbModel model = list.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("V_XXCK", model.getString("V_YJHM"));
				// "0" hides the arrow, since detail rows lead nowhere.
				map.put("V_RIGHT", "0");
				mList.add(map);
			}
			adapter = new MyAdapter(this,mList);
			adapter.setSelectItem(0);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
		case 5:
			// The ZCJS summary has five categories, so the fallback is five zeros.
			if(page == null){
				page = new int[5];
			}
			mList = new ArrayList<HashMap<String,String>>();
			HashMap<String, String> m4 = new HashMap<String, String>();
			m4.put("V_XXCK", "代收货款"+page[0]+"件");
			m4.put("V_RIGHT", "1");
			mList.add(m4);
			HashMap<String, String> m5 = new HashMap<String, String>();
			m5.put("V_XXCK","一票多件"+page[1]+"件");
			m5.put("V_RIGHT", "1");
			mList.add(m5);
			HashMap<String, String> m6 = new HashMap<String, String>();
			m6.put("V_XXCK", "撤单改址"+page[2]+"件");
			m6.put("V_RIGHT", "1");
			mList.add(m6);
			HashMap<String, String> m7 = new HashMap<String, String>();
			m7.put("V_XXCK", "自取"+page[3]+"件");
			m7.put("V_RIGHT", "1");
			mList.add(m7);
			HashMap<String, String> m8 = new HashMap<String, String>();
			m8.put("V_XXCK", "其他"+page[4]+"件");
			m8.put("V_RIGHT", "1");
			mList.add(m8);
			adapter = new MyAdapter(this,mList);
			adapter.setSelectItem(0);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
		}
	};
	/**
	 * 处理返回键，有未成功上传的数据时先提示
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(V_MODE.equals("ALL") && page[3] > 0){//只有在默认列表下才会进入提示逻辑
				// Both buttons finish the activity. The one labelled 确定 returns RESULT_OK after
				// calling deleteTableByCgxx, and 取消 returns RESULT_CANCELED. Touching outside the
				// dialog does not dismiss it, so the user must choose.
				Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("有" + page[3] + "条未成功上传的数据，是否重新上传?")
                .setNegativeButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            	JkjsDb.deleteTableByCgxx();//如果确定，删除所有成功数据
                            	XxckActivity.this.setResult(RESULT_OK, getIntent());
                                XxckActivity.this.finish();
                            }
                        })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	XxckActivity.this.setResult(RESULT_CANCELED, getIntent());
                        XxckActivity.this.finish();
                    }
                }).create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				return true;
			}else{
				// Every other case leaves at once with RESULT_CANCELED and returns the incoming
				// intent.
				setResult(RESULT_CANCELED, getIntent());
				finish();
				return true;
			}
		}else{
			// Keys other than back keep their default handling.
			return super.onKeyDown(keyCode, event);
		}
	}
}
