/*
 * Shows announcements for the current organisation from the local GgxxDb table, refreshing them
 * from the server first when the stored data is marked as expired. The work runs in steps selected
 * by showFlag. onCreate picks step 1 (download with request 610111) or step 2 (local query).
 * doTimeMethod performs the fetch for the current step and doReturnMethod handles its result.
 * After a successful download each returned row is saved, and a handler message switches to step
 * 2, so the list is always read from the local table. Tapping a row opens a dialog with the
 * announcement's full text.
 */
package com.welvotec.yzhd.yjls;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.GgxxDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.List;

/*****************************************************************************
 * 功    能：	公告信息查看
 ******************************************************************************/
@SuppressLint("HandlerLeak")
public class GgxxckActivity extends BaseActivity{
	
	// 返回按钮
	@ViewInject(click = "btnExitClick", id = R.id.head_left_btn)
	Button mExit;
	// 头部标题
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	//显示listView
	@ViewInject(id = R.id.yjcg_listview)
	ListView mListView;
	
	//标志
	private int showFlag = 0;
	//返回类
	private PubData rest = null;
	//数组
	List<GgxxDb> listItem = null;
	
	//适配器
	private MyAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ggxxck);
		addActivity(this); // 添加此Activity到Activity管理器

		// 头部
		mTopTitle.setText("公告信息查看");
		mExit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.arrow_left));
		
		// A count of 1 means the stored data has expired; any other value, including 0, goes
		// straight to the local query.
		int count = GgxxDb.selectGxrqByJgbh(Constant.mPubProperty.getSystem("ORGID"));
		if(count == 1){//数据过期
			showFlag = 1;
			// Both branches show the same progress text; only showFlag differs.
			showDialog("", "正在查询数据。。。");
		}else{
			showFlag = 2;
			showDialog("", "正在查询数据。。。");
		}
	}

	@Override
	protected void doTimeMethod() {
		// The work done depends on showFlag; its initial value 0 matches no case and does nothing.
		switch(showFlag)
		{
			case 1://下载公告信息 610111
				// The download request carries USERID, while the saved rows are tagged with ORGID.
				rest = Constant.mUipsysClient.sendData("610111",Constant.mPubProperty.getSystem("USERID"));
				break;
			case 2://查询公告信息
				listItem = GgxxDb.SelectGgxxByJgbh(Constant.mPubProperty.getSystem("ORGID"));
				break;
		}
	}

	@Override
	protected void doReturnMethod() {
		MessageDialog md = new MessageDialog(GgxxckActivity.this);
		
		switch (showFlag) {
		
		case 1://数据返回
			if (rest == null) {
				md.ShowErrDialog("格式错误");
				return;
			}
			// An HV_YDM of "0000" means success; any other code shows the server's HV_ERR text and
			// saves nothing.
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				md.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			}
			//下载的时间戳
			String date = StaticFuncs.getDateTime("yyyyMMddHHmmss");
			// Columns 0 to 3 of each COLL row become title, content, publish date and publisher;
			// each row is saved individually.
			for(int i = 0; i < rest.GetCollectRow("COLL"); i++){
				GgxxDb mGgxxDb = new GgxxDb();
				mGgxxDb.setGgbt(rest.GetValue("COLL",i,0));//公告标题
				mGgxxDb.setGgnr(rest.GetValue("COLL",i,1));//公告内容
				mGgxxDb.setFbrq(rest.GetValue("COLL",i,2));//发布时间
				mGgxxDb.setFbr(rest.GetValue("COLL",i,3));//发布人
				mGgxxDb.setJgbh(Constant.mPubProperty.getSystem("ORGID"));
				mGgxxDb.setGxrq(date);
				Constant.mGtffaDb.save(mGgxxDb);
			}
			// Step 2 is started through the handler, which sets showFlag to 2 and calls showDialog
			// again. The list is then queried from the table, including the rows just saved.
			handler.sendEmptyMessage(1);
			break;
			
		case 2://展示listView
			// Only a null result shows "无记录"; an empty list passes and leaves the ListView empty.
			if(listItem == null){
				md.ShowErrDialog("无记录");
				return;
			}else{
				adapter = new MyAdapter(this, listItem);
				mListView.setAdapter(adapter);
			}
			break;
		}
	}
	
	/**
	 * Message 1 is the only one handled; it chains the download step into the local query step.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				showFlag = 2;
				showDialog("", "正在查询数据。。。");
			}
		}
	};

	/**
	 * 功能描述： 返回按钮单击事件
	 * @param view
	 */
	public void btnExitClick(View view) {
		exitClick();
	}

	/**
	 * 退出事件
	 */
	private void exitClick() {
		this.setResult(RESULT_CANCELED, getIntent());
		finish();// 结束此activity
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//内部类实例化适配器
	class MyAdapter extends BaseAdapter {
		// 上下文
		private Context context = null;
		private List<GgxxDb> mList = null;

		public MyAdapter(Context context, List<GgxxDb> mList) {
			this.context = context;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public GgxxDb getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			
			// Rows are recycled: a new view stores its ViewHolder as its tag, and a reused view
			// reads it back instead of repeating findViewById.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_ggxxck, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_count = (TextView) convertView.findViewById(R.id.count);
				viewHolder.tv_ggbt = (TextView) convertView.findViewById(R.id.tv_ggbt);
				viewHolder.tv_fbr = (TextView) convertView.findViewById(R.id.tv_fbr);
				viewHolder.tv_fbsj = (TextView) convertView.findViewById(R.id.tv_fbsj);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final GgxxDb bean = getItem(position);
			// Numbering is 1-based, so position 0 shows "1".
			viewHolder.tv_count.setText(position + 1 +"");
			viewHolder.tv_ggbt.setText(bean.getGgbt());
			viewHolder.tv_fbr.setText(bean.getFbr());
			viewHolder.tv_fbsj.setText(bean.getFbrq());
			
			// The listener is replaced on every bind, so a recycled row opens the announcement now
			// bound to it, not an earlier one.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(GgxxckActivity.this).setTitle(bean.getGgbt())
					.setMessage(bean.getGgnr()).setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				}
			});
			
			return convertView;
		}
		
		class ViewHolder{
			//序号
			TextView tv_count;
			//公告标题
			TextView tv_ggbt;
			//发布人
			TextView tv_fbr;
			//发布时间
			TextView tv_fbsj;
		}
	}
}
