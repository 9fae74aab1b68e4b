/*
 * Shows mail counts or lists of mail numbers, picking what to query and show from the V_MODE
 * extra: "ALL" shows four counts, "ZCJS" five, and the other modes a list of V_YJHM values.
 * onCreate maps V_MODE to showFlag and sometimes C_JSBZ, then opens a progress dialog.
 * doTimeMethod runs the JkjsDb query for that flag into page, list or bxbjList, and doReturnMethod
 * turns those fields into rows for MyAdapter. Tapping a count row in ALL or ZCJS mode starts this
 * same activity again with a narrower V_MODE, so the screens nest.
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

public class XxckActivity extends BaseActivity {
	/**
	 * One map per row: V_XXCK is the row text, and V_RIGHT "1" shows the arrow image while "0"
	 * hides it.
	 */
	ArrayList<HashMap<String, String>> mList = null;

	MyAdapter adapter = null;

	String V_MODE = "";
	String C_JSBZ = "";
	/**
	 * 1 for ALL, 2 for XTYJS/BL/WCGSC, 5 for ZCJS, 6 for its five sub-modes. Any other V_MODE
	 * leaves it 0, so neither doTimeMethod nor doReturnMethod does anything.
	 */
	int showFlag = 0;
	/**
	 * Per-row counts, where row index equals array index. The query result replaces this array,
	 * and onKeyDown reads page[3].
	 */
	int[] page = new int[4];
	List<DbModel> list = null;
	List<JkjsDb> bxbjList = null;
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id=R.id.cxxx_listview)
	ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xxck);
		addActivity(this);
		
		mTopTitle.setText("信息查看");
		
		// No extras means the top-level ALL screen. When extras are present they must carry
		// V_MODE, because later code calls V_MODE.equals on it.
		if(this.getIntent().getExtras()==null){
			V_MODE = "ALL";
		}else{
			V_MODE = this.getIntent().getExtras().getString("V_MODE");
		}
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row is highlighted even in the list modes, which do nothing more on a
				// tap.
				adapter.setSelectItem(position);
				adapter.notifyDataSetChanged();
				// position is 0-based, so count - 1 indexes page. For example, tapping the third
				// row in ALL mode reads page[2] and, if that count is nonzero, opens V_MODE "BL".
				int count = position+1;				
				if(V_MODE.equals("ALL")||V_MODE.equals("ZCJS")){
					if(V_MODE.equals("ALL")){
						int k = page[count - 1];
						if (k == 0) {
							// A zero count blocks drilling into an empty category.
							Constant.mMsgDialog.Show("邮件数量为0，无法查看", 3);
						} else {
							Bundle b = new Bundle();
							switch (count - 1) {
							case 0:
								b.putString("V_MODE", "XTYJS");
								break;
							case 1:
								b.putString("V_MODE", "ZCJS");
								break;
							case 2:
								b.putString("V_MODE", "BL");
								break;
							case 3:
								b.putString("V_MODE", "WCGSC");
								break;
							}
							// The new instance reads V_MODE from these extras in its own onCreate.
							Intent it = new Intent(XxckActivity.this, XxckActivity.class);
							it.putExtras(b);
							startActivity(it);
						}
					}else if(V_MODE.equals("ZCJS")){
						int k = page[count - 1];
						if (k == 0) {
							Constant.mMsgDialog.Show("邮件数量为0，无法查看", 3);
						} else {
							Bundle b = new Bundle();
							switch (count - 1) {
							case 0:
								b.putString("V_MODE", "DSHK");
								break;
							case 1:
								b.putString("V_MODE", "YPDJ");
								break;
							case 2:
								b.putString("V_MODE", "CDGZ");
								break;
							case 3:
								b.putString("V_MODE", "ZQ");
								break;
							case 4:
								b.putString("V_MODE", "ALLJS");
								break;
							}
							Intent it = new Intent(XxckActivity.this, XxckActivity.class);
							it.putExtras(b);
							startActivity(it);
						}
					}
				}
			}
			
		});

		if(V_MODE.equals("ALL")){
			showFlag = 1;
		}else if(V_MODE.equals("XTYJS")){
			// The C_JSBZ values "0", "2" and "3" go to JkjsDb.selectByJsbz in doTimeMethod.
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
		}else if(V_MODE.equals("DSHK")||V_MODE.equals("YPDJ")||V_MODE.equals("CDGZ")||V_MODE.equals("ZQ")||V_MODE.equals("ALLJS")){
			showFlag = 6;
		}
		// Called last, after V_MODE, showFlag and the click listener are all set up.
		this.showDialog("", "正在查询数据...");
	}

	@Override
	protected void doTimeMethod() {
		switch(showFlag){
			case 1:
				// ALL runs two queries: the four counts, and bxbjList, which doReturnMethod shows
				// in a popup.
				page = JkjsDb.selectAll();
				bxbjList = JkjsDb.selectBxbj();
				break;
			case 2:
				list = JkjsDb.selectByJsbz(C_JSBZ);
				break;
			case 5:
				page = JkjsDb.selectAllByZcjs();
				break;
			case 6:
				// Index for selectJsbzXxByModel: DSHK 1, YPDJ 2, CDGZ 3, ZQ 4. ALLJS, the fifth
				// ZCJS row, falls through to 0.
				int i = 0;
				if(V_MODE.equals("DSHK")){
					i=1;
				}else if(V_MODE.equals("YPDJ")){
					i=2;
				}else if(V_MODE.equals("CDGZ")){
					i=3;
				}else if(V_MODE.equals("ZQ")){
					i=4;
				}else{
					i=0;
				}
				list = JkjsDb.selectJsbzXxByModel(i);
				break;
		}
	}

	@Override
	protected void doReturnMethod() {
		switch(showFlag){
		case 1:
			// A null query result falls back to zeros, so all four rows still render, as "…0件".
			if (page == null)
				page = new int[4];
			mList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("V_XXCK", "系统已接收" + page[0] + "件");
			map.put("V_RIGHT", "1");
			mList.add(map);
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("V_XXCK", "正常接收" + page[1] + "件");
			map1.put("V_RIGHT", "1");
			mList.add(map1);
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("V_XXCK", "补录" + page[2] + "件");
			map2.put("V_RIGHT", "1");
			mList.add(map2);
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("V_XXCK", "未成功上传" + page[3] + "件");
			map3.put("V_RIGHT", "1");
			mList.add(map3);

			adapter = new MyAdapter(this, mList);
			// Row 0 starts highlighted; tapping another row moves the highlight there.
			adapter.setSelectItem(0);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			//保险补加
			if(bxbjList!=null&&bxbjList.size()>0){
				LayoutInflater layoutInflater = LayoutInflater.from(this);
				View view = layoutInflater.inflate(R.layout.layout_tdxt_bxbj, null);
				EnlargeList mlistView = (EnlargeList) view.findViewById(R.id.bxbj_listview);
				mlistView.setFont(1, true, 18);
				mlistView.setShowExtend(false);
				for(int i = 0 ; i < bxbjList.size(); i ++){
					JkjsDb db = bxbjList.get(i);
					BaseListItem mListItem = new BaseListItem();
					mListItem.addStringToList("邮件号码:" + db.getYjhm());
					mListItem.addStringToList("保价金额:" + db.getBjje());
					mListItem.addStringToList("保险金额:" + db.getBxje());
					mlistView.append(mListItem);
				}
				mlistView.refresh();
				new AlertDialog.Builder(this)  
	            .setView(view)
	            .setNegativeButton("确认", new DialogInterface.OnClickListener() {  
	              public void onClick(DialogInterface dialog, int which) {  
	            	  dialog.dismiss();
	              }  
	            })  
	            .show();  
			}
			break;
		case 2:
		case 6:
			// A null list leaves the current adapter in place, while an empty list installs an
			// empty adapter.
			if(list!=null){
				mList = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < list.size(); i++) {
					DbModel m = list.get(i);
					HashMap<String, String> xxmap = new HashMap<String, String>();
					xxmap.put("V_XXCK", m.getString("V_YJHM"));
					// "0" hides the arrow because rows in these modes do not drill down.
					xxmap.put("V_RIGHT", "0");
					mList.add(xxmap);
				}
				adapter = new MyAdapter(this, mList);
				adapter.setSelectItem(0);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			break;
		case 5:
			// five categories are shown below
			if (page == null)
				page = new int[5];
			mList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> zcjsmap = new HashMap<String, String>();
			zcjsmap.put("V_XXCK", "代收货款" + page[0] + "件");
			zcjsmap.put("V_RIGHT", "1");
			mList.add(zcjsmap);			
			HashMap<String, String> zcjsmap1 = new HashMap<String, String>();
			zcjsmap1.put("V_XXCK", "一票多件" + page[1] + "件");
			zcjsmap1.put("V_RIGHT", "1");
			mList.add(zcjsmap1);
			HashMap<String, String> zcjsmap2 = new HashMap<String, String>();
			zcjsmap2.put("V_XXCK", "撤单改址" + page[2] + "件");
			zcjsmap2.put("V_RIGHT", "1");
			mList.add(zcjsmap2);
			HashMap<String, String> zcjsmap3 = new HashMap<String, String>();
			zcjsmap3.put("V_XXCK", "自取" + page[3] + "件");
			zcjsmap3.put("V_RIGHT", "1");
			mList.add(zcjsmap3);
			HashMap<String, String> zcjsmap4 = new HashMap<String, String>();
			zcjsmap4.put("V_XXCK", "其他" + page[4] + "件");
			zcjsmap4.put("V_RIGHT", "1");
			mList.add(zcjsmap4);

			adapter = new MyAdapter(this, mList);
			adapter.setSelectItem(0);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with RESULT_CANCELED unless this is the ALL screen with a positive
			// page[3], the count on its fourth row; in that case it asks first.
			if (!V_MODE.equals("ALL") || page[3] <= 0) {
				this.setResult(RESULT_CANCELED, this.getIntent());
				this.finish();
			} else {
				Dialog dlg = new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage(
								"有" + page[3]
										+ "条未成功上传的数据，是否重新上传?")
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// This handler is attached as the negative button: it
										// calls deleteTableByCgxx and returns RESULT_OK. The other
										// button returns RESULT_CANCELED, and both finish.
										JkjsDb.deleteTableByCgxx();
										setResult(RESULT_OK, getIntent());
										finish();
									}
								})
						.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										setResult(RESULT_CANCELED,
												getIntent());
										finish();
									}
								}).create();
				// Touching outside does not dismiss the dialog, so the user must pick one of the
				// two buttons.
				dlg.setCanceledOnTouchOutside(false);
				dlg.show();

			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<HashMap<String, String>> mList = null;
		/**
		 * -1 means no row is highlighted until setSelectItem is called.
		 */
		private int selectItem;

		public MyAdapter(Context context, List<HashMap<String, String>> mList) {
			this.context = context;
			this.mList = mList;
			selectItem = -1;
		}

		@Override
		public int getCount() {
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
			// This uses the inner ViewHolder, not the package-level class of the same name; a
			// recycled row gets its holder back from the tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_xxck, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.count);
				holder.tv_xxck = (TextView) convertView
						.findViewById(R.id.tv_xxck);
				holder.img_right = (ImageView) convertView
						.findViewById(R.id.img_right);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> db = getItem(position);

			holder.tv_count.setText(position + 1 + "");
			holder.tv_xxck.setText(db.get("V_XXCK"));
			// Every map needs a V_RIGHT entry, otherwise this call throws; every row built in
			// doReturnMethod sets one.
			if (db.get("V_RIGHT").equals("0")) {
				holder.img_right.setVisibility(View.GONE);
			} else {
				holder.img_right.setVisibility(View.VISIBLE);
			}

			// Both branches set a color because recycled rows would otherwise keep the previous
			// row's highlight.
			if (position == selectItem) {
				convertView.setBackgroundColor(getResources().getColor(R.color.item_select));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
		class ViewHolder {
			TextView tv_count;
			TextView tv_xxck;
			ImageView img_right;
		}
	}
}
