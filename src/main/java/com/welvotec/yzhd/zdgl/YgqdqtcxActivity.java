/*
 * Query screen that lists staff sign-in and sign-out records between two picked dates. The query
 * button checks the range, then sets showFlag and calls showDialog, which arms the doTimeMethod
 * and doReturnMethod overrides. doTimeMethod sends code 610461 with a request string and keeps the
 * reply in rest. doReturnMethod checks that reply and turns each COLL row into a Ygqdqt, which
 * MyAdapter shows. Back and the left header button both close the screen with RESULT_CANCELED.
 */
package com.welvotec.yzhd.zdgl;

import android.content.Context;
import android.os.Bundle;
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
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 营业人员签到签退查询页面
 */
public class YgqdqtcxActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_left_btn, click = "btnExitClick")
	Button mExit;
	@ViewInject(id=R.id.edit_kssj)
	RightEditView mKssj;
	@ViewInject(id=R.id.edit_jssj)
	RightEditView mJssj;

	@ViewInject(id=R.id.yjcg_listview)
	ListView mListView;
	
	@ViewInject(id=R.id.btn_xcls_jzgd,click="btnCxCilck")
	Button mBtnCx;

	/**
	 * Set to 1 by btnCxCilck; the two background hooks do nothing while it is 0.
	 */
	private int showFlag = 0;
	private MessageDialog msg = null;
	private PubData rest =null;
	private List<Ygqdqt> mList = null;
	private MyAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zdgl_ygqdqt);
		addActivity(this);
		mTopTitle.setText("营业人员签到签退查询");
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
		mKssj.setDateFormat("yyyy.MM.dd");
		mJssj.setDateFormat("yyyy.MM.dd");
		msg = new MessageDialog(this);
	}
	
	public void btnCxCilck(View v)
	{
		// Old results are cleared before validation, so a rejected range leaves the list empty.
		// adapter is non-null here because doReturnMethod creates it together with a filled mList.
		if(mList!=null && mList.size()>0)
		{
			mList.clear();
			adapter.notifyDataSetChanged();
		}
		// The end date is passed before the start date here, and the order is swapped in the
		// second call; a positive result here is rejected as a start after the end.
		int days = StaticFuncs.getDayGapCount("yyyy.MM.dd", mJssj.getYear()+"."+mJssj.getMonth()+"."+mJssj.getDay(), mKssj.getYear()+"."+mKssj.getMonth()+"."+mKssj.getDay());
		if(days>0)
		{
			msg.ShowErrDialog("开始日期不能超过截止日期。");
			return ;
		}
		days = StaticFuncs.getDayGapCount("yyyy.MM.dd", mKssj.getYear()+"."+mKssj.getMonth()+"."+mKssj.getDay(),mJssj.getYear()+"."+mJssj.getMonth()+"."+mJssj.getDay());
		// A 31-day gap still passes; 32 or more is refused before any request is made.
		if(days>31)
		{
			msg.ShowErrDialog("查询范围不能超过31天。");
			return ;
		}
		showFlag = 1;
		// The request itself is made in doTimeMethod, which acts only because showFlag is now 1.
		showDialog( "", "正在查询营业人员签到签退信息...");
	}
	@Override
	protected void doTimeMethod()
	{
		if(showFlag == 1)
		{
			// Request fields are joined with #|: the stored V_JGID and V_YGID values, then the
			// start and end dates in the same year.month.day form used for validation.
			rest = Constant.mUipsysClient.sendData("610461",Constant.mPubProperty.getYyxt("V_JGID")+"#|"+Constant.mPubProperty.getYyxt("V_YGID")+"#|"+mKssj.getYear()+"."+mKssj.getMonth()+"."+mKssj.getDay()+"#|"+mJssj.getYear()+"."+mJssj.getMonth()+"."+mJssj.getDay());
		}
	}
	@Override
	protected void doReturnMethod()
	{
		if(showFlag == 1)
		{
			// A null reply shows a format error and leaves the list as the query button cleared
			// it.
			if(rest == null)
			{
				msg.ShowErrDialog("格式错误");
				return ;
			}
			// Any reply code other than 0000 shows the HV_ERR text instead of rows.
			if(!rest.GetValue("HV_YDM").equals("0000"))
			{
				msg.ShowErrDialog(rest.GetValue("HV_ERR"));
				return ;
			}
			mList = new ArrayList<Ygqdqt>();
			// For each row, column 4 goes to ygxm, 0 to qdsj, 1 to qdzt, and 5 and 6 to qtsj and
			// qtzt.
			for(int i =0;i<rest.GetCollectRow("COLL");i++)
			{
				Ygqdqt vqdqt = new Ygqdqt();
				vqdqt.setYgxm(rest.GetValue("COLL",i,4));
				vqdqt.setQdsj(rest.GetValue("COLL",i,0));
				vqdqt.setQdzt(rest.GetValue("COLL",i,1));
				String qdsj = rest.GetValue("COLL",i,5);
				String qdzt = rest.GetValue("COLL",i,6);
				// A non-empty column 7 blanks both sign-out fields for that row.
				if(rest.GetValue("COLL",i,7).length()>0)
				{
					qdsj = "";
					qdzt = "";
				}
				vqdqt.setQtsj(qdsj);
				vqdqt.setQtzt(qdzt);
				mList.add(vqdqt);
			}
			// A new adapter is made for each reply rather than refilling the old one, so the list
			// shows only the latest query.
			adapter = new MyAdapter(this, mList);
			mListView.setAdapter(adapter);
		}
	}
	public void btnExitClick(View v) {
		exitClick();
	}
	private void exitClick() {
		setResult(RESULT_CANCELED, getIntent());
		YgqdqtcxActivity.this.finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class MyAdapter extends BaseAdapter{

		private Context context = null;
		private List<Ygqdqt> mList =null;
		public MyAdapter(Context context,List<Ygqdqt> list) {
			super();
			this.context = context;
			this.mList =list;
		}
		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return mList==null?0:mList.size();
		}
		@Override
		public Ygqdqt getItem(int position) {
			return mList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Rows are inflated once and then reused; the ViewHolder tag avoids repeated
			// findViewById lookups on recycled views.
			if(convertView == null)
			{
				convertView = View.inflate(context, R.layout.item_ygqdqt, null);
				vh = new ViewHolder();
				vh.tv_count = (TextView)convertView.findViewById(R.id.count);
				vh.tv_ygxm = (TextView)convertView.findViewById(R.id.tv_ygxm);//姓名
				vh.tv_qdsj = (TextView)convertView.findViewById(R.id.tv_qdsj);//签到时间
				vh.tv_qdzt = (TextView)convertView.findViewById(R.id.tv_qdzt);//签到状态
				vh.tv_qtsj = (TextView)convertView.findViewById(R.id.tv_qtsj);//签退时间
				vh.tv_qtzt = (TextView)convertView.findViewById(R.id.tv_qtzt);//签退状态
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder)convertView.getTag();
			}
			
			//设置数据
			Ygqdqt vg = getItem(position);
			// The number column is 1-based: position 0 shows 1.
			vh.tv_count.setText(""+(position+1));
			vh.tv_ygxm.setText(vg.getYgxm());
			vh.tv_qdsj.setText(vg.getQdsj());
			vh.tv_qdzt.setText(vg.getQdzt());
			vh.tv_qtsj.setText(vg.getQtsj());
			vh.tv_qtzt.setText(vg.getQtzt());
			return convertView;
		}
		class ViewHolder
		{
			TextView tv_count;
			TextView tv_ygxm;//姓名
			TextView tv_qdsj;//签到时间
			TextView tv_qdzt;//签到状态
			TextView tv_qtsj;//签退时间
			TextView tv_qtzt;//签退状态
			TextView tv_zxzt;//在线状态
		}
		
	}
	
	/**
	 * Plain row holder filled by doReturnMethod and read by MyAdapter.getView.
	 */
	class Ygqdqt
	{
		String ygxm;//姓名
		String qdsj;//签到时间
		String qdzt;//签到状态
		String qtsj;//签退时间
		String qtzt;//签退状态
		String zxzt;//在线状态
		public String getZxzt() {
			return zxzt;
		}
		public void setZxzt(String zxzt) {
			this.zxzt = zxzt;
		}
		public String getYgxm() {
			return ygxm;
		}
		public void setYgxm(String ygxm) {
			this.ygxm = ygxm;
		}
		public String getQdsj() {
			return qdsj;
		}
		public void setQdsj(String qdsj) {
			this.qdsj = qdsj;
		}
		public String getQdzt() {
			return qdzt;
		}
		public void setQdzt(String qdzt) {
			this.qdzt = qdzt;
		}
		public String getQtsj() {
			return qtsj;
		}
		public void setQtsj(String qtsj) {
			this.qtsj = qtsj;
		}
		public String getQtzt() {
			return qtzt;
		}
		public void setQtzt(String qtzt) {
			this.qtzt = qtzt;
		}	
	}
	
}
