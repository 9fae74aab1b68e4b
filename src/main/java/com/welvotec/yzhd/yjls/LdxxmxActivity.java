/*
 * Shows detail rows fetched from the server when the screen opens. onCreate sets showFlag 1;
 * doTimeMethod sends the V_SFDM and V_JGID properties, the V_LDID and V_FFBC extras of the
 * launching Intent and today's date; doReturnMethod turns each COLL row of the reply into an
 * LdxxMx and binds the list through MyAdapter. A null or failed reply shows an error dialog whose
 * callback closes the screen with RESULT_CANCELED.
 */
package com.welvotec.yzhd.yjls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路单信息明细
 */
public class LdxxmxActivity extends BaseActivity {
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;//标题头
	@ViewInject(id = R.id.lv_tcck)
	ListView mLvTcck;
	/**
	 * Only value 1 is handled, set in onCreate for the single detail query.
	 */
	int showFlag = 0;
	private MyAdapter adapter = null;
	/**
	 * Error dialog for a failed query; its callbacks close the screen.
	 */
	MessageDialog msg = null;
	List<LdxxMx> mList = null;
	PubData rest = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_ldxxmx);
		addActivity(this);
		mTopTitle.setText("路单信息明细");
		msg = new MessageDialog(this);
		//执行获取列表信息
		showFlag = 1;
		showDialog("","正在查询数据...");
	}
	
	/**
	 * 定时后台查询数据
	 */
	@Override
	protected void doTimeMethod()
	{
		String mStrSend = "";
		switch (showFlag)
		{
		case 1:// 查询路单明细
			// The launching Intent must carry extras with V_LDID and V_FFBC; the date is today's,
			// formatted yyyyMMdd.
			mStrSend = Constant.mPubProperty.getYyxt("V_SFDM") + "#|" +
					Constant.mPubProperty.getYyxt("V_JGID") + "#|" +
					getIntent().getExtras().getString("V_LDID") + "#|" +
					getIntent().getExtras().getString("V_FFBC") + "#|" +
					StaticFuncs.getDateTime("yyyyMMdd");
			rest =Constant.mUipsysClient.sendData("610418", mStrSend);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示路单明细查询结果，出错时提示后关闭界面
	 */
	@Override
	protected void doReturnMethod()
	{
		switch (showFlag)
		{
		case 1:// 查询路单明细
			if(rest==null)
			{
				//返回为空时提示格式错误
				msg.ShowErrDialog("格式错误", new MessageDialog.ShowDialogCallback() {
					
					@Override
					public void showDialog(Dialog msg)
					{
						
						LdxxmxActivity.this.setResult(RESULT_CANCELED,getIntent());
						LdxxmxActivity.this.finish();
					}
				});
				return;
			}
			// Any HV_YDM other than "0000" shows the reply's HV_ERR with the same closing callback
			// as a null reply.
			if(!rest.GetValue("HV_YDM").equals("0000"))
			{
				msg.ShowErrDialog(rest.GetValue("HV_ERR"), new MessageDialog.ShowDialogCallback() {
					
					@Override
					public void showDialog(Dialog msg)
					{
						LdxxmxActivity.this.setResult(RESULT_CANCELED,getIntent());
						LdxxmxActivity.this.finish();
					}
				});
				return;
			}
			 mList = new ArrayList<LdxxMx>();
			// Columns read per row: 1 rowid, 3 ffzlmc, 5 qdh, 6 the flag, 7 jsjm; rowid is stored
			// but not displayed.
			for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
			{
				LdxxMx ldxxm = new LdxxMx();
				ldxxm.setRowid(rest.GetValue("COLL", i, 1));
				ldxxm.setFfzlmc(rest.GetValue("COLL", i, 3));
				ldxxm.setQdh(rest.GetValue("COLL", i, 5));
				// Only "1" gives 直封; every other value, empty included, gives 非直封, so zfbz holds
				// display text rather than the code.
				if (rest.GetValue("COLL", i, 6).equals("1")) {
					ldxxm.setZfbz("直封");
				}else{
					ldxxm.setZfbz("非直封");
							
				}
				ldxxm.setJsjm(rest.GetValue("COLL", i, 7));
				mList.add(ldxxm);
			}
			adapter = new MyAdapter(LdxxmxActivity.this, mList);
			mLvTcck.setAdapter(adapter);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 返回键直接关闭界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	setResult(RESULT_CANCELED, this.getIntent());
        	this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Binds LdxxMx rows to item_ldxxmx views, keeping a reference to the list it is given.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<LdxxMx> mList = null;

		public MyAdapter(Context context, List<LdxxMx> mList) {
			this.context = context;
			this.mList = mList;
		}

		// 获取条目的数量
		@Override
		public int getCount() {
			// A null list shows as zero rows.
			return mList == null ? 0 : mList.size();
		}

		//获取条目
		@Override
		public LdxxMx  getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions.
			return position;
		}

		//获取列表的渲染视图
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 定义一个界面的缓存区(方面于快速获取界面信息)
			ViewHolder holder = null;
			// New views are inflated once with their TextViews cached in a ViewHolder tag;
			// recycled views reuse that holder.
			if (convertView == null) {
				// 转换界面的视图
				convertView = View.inflate(context, R.layout.item_ldxxmx, null);
				// 初始化缓存区
				holder = new ViewHolder();
				// 初始化需要修改的界面的值
				holder.tv_ffzlmc =(TextView)  convertView.findViewById(R.id.tv_ffzlmc);
				holder.tv_qdh = (TextView) convertView.findViewById(R.id.tv_qdh);
				holder.tv_zfbz = (TextView) convertView.findViewById(R.id.tv_zfbz);
				holder.tv_jsjm = (TextView) convertView.findViewById(R.id.tv_jsjm);
				holder.tv_count= (TextView) convertView.findViewById(R.id.tv_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 获取条目对象
			LdxxMx  ldxxmx = getItem(position);

			// 显示界面的数据
			holder.tv_count.setText(""+(position+1));
			holder.tv_ffzlmc.setText(ldxxmx.getFfzlmc());
			holder.tv_jsjm.setText(ldxxmx.getJsjm());
			holder.tv_qdh.setText( ldxxmx.getQdh());
			holder.tv_zfbz.setText(ldxxmx.getZfbz());
			
			//返回整个界面数据
			return convertView;
		}

		// 建立一个单元信息缓存类
		class ViewHolder {
			TextView tv_count,tv_ffzlmc,tv_qdh,tv_zfbz, tv_jsjm;
		}
	}

	/**
	 * Plain holder for one detail row; zfbz stores the display text chosen in doReturnMethod.
	 */
	class LdxxMx {
		String  rowid;
		String ffzlmc;
		String qdh;
		String  zfbz;//直封标识
		String  jsjm;
		public String getRowid()
		{
			return rowid;
		}
		public void setRowid(String rowid)
		{
			this.rowid = rowid;
		}
		public String getFfzlmc()
		{
			return ffzlmc;
		}
		public void setFfzlmc(String ffzlmc)
		{
			this.ffzlmc = ffzlmc;
		}
		public String getQdh()
		{
			return qdh;
		}
		public void setQdh(String qdh)
		{
			this.qdh = qdh;
		}
		public String getZfbz()
		{
			return zfbz;
		}
		public void setZfbz(String zfbz)
		{
			this.zfbz = zfbz;
		}
		public String getJsjm()
		{
			return jsjm;
		}
		public void setJsjm(String jsjm)
		{
			this.jsjm = jsjm;
		}
		
		
	}
}
