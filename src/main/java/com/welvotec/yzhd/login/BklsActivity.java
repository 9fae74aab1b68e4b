/*
 * Builds the newspaper-collection menu as a grid and sends each tapped cell to another screen or
 * to a background job. onCreate fills alist with up to twelve items, the first six only when
 * FuncDb reports the matching function, and the click listener switches on each item's stored id
 * rather than its grid position. Two cells set showFlag and call showDialog; doTimeMethod does the
 * work for that flag and doReturnMethod reports the outcome, with rest carrying the download
 * result between them. onStart also starts a thread that activates a collection terminal until
 * SQBJH is set, then stores, uploads and saves its serial and key.
 */
package com.welvotec.yzhd.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.bean.SqbxxDb;
import com.welvotec.yzhd.bean.TdjbDb;
import com.welvotec.yzhd.bkls.BkdhActivity;
import com.welvotec.yzhd.bkls.DbrxxActivity;
import com.welvotec.yzhd.bkls.DdcxActivity;
import com.welvotec.yzhd.bkls.DdfkcxActivity;
import com.welvotec.yzhd.bkls.DyxpActivity;
import com.welvotec.yzhd.bkls.JktjbActivity;
import com.welvotec.yzhd.bkls.SettingActivity;
import com.welvotec.yzhd.bkls.ShowTddDialog;
import com.welvotec.yzhd.bkls.SjscActivity;
import com.welvotec.yzhd.bkls.TdkbdcxActivity;
import com.welvotec.yzhd.bkls.XdxxlrActivity;
import com.welvotec.yzhd.utils.HttpProxy;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BklsActivity extends BaseActivity
{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id = R.id.gridview)
	GridView gridview;

	private MenuGridAdapter mMenuGridAdapter = null;
	/**
	 * Loop bound for onCreate; it matches the twelve switch cases 0 to 11, so a larger value adds
	 * no cells and a smaller one drops the last ones.
	 */
	private int mItemCount = 12;

	/**
	 * 0 means no job, 1 the settings data refresh and 2 the name/address download; doTimeMethod
	 * and doReturnMethod both switch on it, and it is set just before each showDialog call.
	 */
	private int showFlag = 0;												// 标记当前选项

	/**
	 * Holds only the items actually shown, in display order; the list index is the grid position,
	 * while each item's id is its fixed case number 0 to 11.
	 */
	private ArrayList<MenuGridAdapter.GridViewItem> alist = null;
	private PubData rest = null;											// 下载名址信息返回结果
	/**
	 * Checked by doReturnMethod before rest when reporting the download; it starts as true.
	 */
	private boolean bUpdate = true;

	/**
	 * Written by the activation thread started in onStart, not on the UI thread.
	 */
	private JSONObject result; 												// 接收激活信息

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		mTopTitle.setText("报刊揽收");
		addActivity(this);
		alist = new ArrayList<MenuGridAdapter.GridViewItem>();
		// 展示图标，nums:表示标记数
		for (int i=0; i<mItemCount; i++)
		{
			// Stays null when a gated function is absent, so that slot is skipped and every later
			// item moves one position left.
			MenuGridAdapter.GridViewItem grid = null;
			//根据已取得的功能列表，来决定是否显示该按钮
			switch (i) 
			{
			case 0:
				// Cases 0 to 5 are added only if FuncDb has the listed function code; cases 6 to
				// 11 are always added.
				if (FuncDb.isExistsFunc(301))
				{
					grid = new MenuGridAdapter.GridViewItem();
					grid.id = i;
					grid.text = "订单录入";
					grid.imgid = R.drawable.bk_1;
					grid.nums = 0;
				}
				break;
			case 1:
				if (FuncDb.isExistsFunc(302))
				{
					grid = new MenuGridAdapter.GridViewItem();
					grid.text = "续订单录入";
					grid.imgid = R.drawable.bk_2;
					grid.nums = 0;
					grid.id = i;
				}
				break;
			case 2:
				if (FuncDb.isExistsFunc(305))
				{
					grid = new MenuGridAdapter.GridViewItem();
					grid.text = "专用单录入";
					grid.id = i;
					grid.imgid = R.drawable.bk_3;
					grid.nums = 0;
				}
				break;
			case 3:
				if (FuncDb.isExistsFunc(303))
				{
					grid = new MenuGridAdapter.GridViewItem();
					grid.text = "订单查询";
					grid.id = i;
					grid.imgid = R.drawable.bk_4;
					grid.nums = 0;
				}
				break;
			case 4:
				if (FuncDb.isExistsFunc(304))
				{
					grid = new MenuGridAdapter.GridViewItem();
					grid.text = "未付款订单";
					grid.id = i;
					grid.imgid = R.drawable.bk_5;
					grid.nums = 0;
				}
				break;
			case 5:
				if (FuncDb.isExistsFunc(306))
				{
					grid = new MenuGridAdapter.GridViewItem();
					grid.text = "票据打印";
					grid.id = i;
					grid.imgid = R.drawable.bk_6;
					grid.nums = 0;
				}
				break;
				case 6:
					grid = new MenuGridAdapter.GridViewItem();
					grid.id = i;
					grid.text = "报刊设置";
					grid.imgid = R.drawable.bk_7;
					grid.nums = 0;
					break;
				case 7:
					grid = new MenuGridAdapter.GridViewItem();
					grid.id = i;
					grid.text = "名址信息下载";
					grid.imgid = R.drawable.bk_8;
					grid.nums = 0;
					break;
				case 8:
					grid = new MenuGridAdapter.GridViewItem();
					grid.id = i;
					grid.text  = "缴款统计表";
					grid.imgid = R.drawable.bk_9;
					grid.nums = 0;
					break;
				case 9:
					grid = new MenuGridAdapter.GridViewItem();
					grid.id = i;
					grid.text  = "报刊目录查询";
					grid.imgid = R.drawable.bk_10;
					grid.nums = 0;
					break;
				case 10:
					grid = new MenuGridAdapter.GridViewItem();
					grid.id = i;
					grid.text  = "数据上传";
					grid.imgid = R.drawable.bk_11;
					grid.nums = 0;
					break;
				case 11:
					grid = new MenuGridAdapter.GridViewItem();
					grid.id = i;
					grid.text  = "投递卡比对明细";
					grid.imgid = R.drawable.bk_12;
					grid.nums = 0;
					break;
			}  					
			if (grid != null)
			alist.add(grid);
		}
		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		//为每个按钮设置点击事件
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				Intent intent = null;
				// Positions are mapped through alist because skipped items shift them: if function
				// 301 is missing, position 0 holds id 1 and opens renewal entry.
				int index = alist.get(position).id;
				
				switch(index)
				{
				case 0: // 订单录入
					intent = new Intent();
					intent.setClass(BklsActivity.this, DbrxxActivity.class);
					Bundle mBundleLsyc = new Bundle();
					// Cases 0 and 2 open the same DbrxxActivity and differ only in the V_FLAG
					// extra they pass.
					mBundleLsyc.putInt("V_FLAG", Constant.BKLS_DYXX);
					intent.putExtras(mBundleLsyc);
					startActivity(intent);
					break;
				case 1: // 续订单录入
					intent = new Intent();
					intent.setClass(BklsActivity.this, XdxxlrActivity.class);
					Bundle mBundleYdcj = new Bundle();
					mBundleYdcj.putInt("V_FLAG", Constant.BKLS_XDXX);
					intent.putExtras(mBundleYdcj);
					startActivity(intent);
					break;
				case 2: // 专用单录入
					intent = new Intent();
					intent.setClass(BklsActivity.this, DbrxxActivity.class);
					Bundle mBundleZyd = new Bundle();
					mBundleZyd.putInt("V_FLAG", Constant.BKLS_ZYD);
					intent.putExtras(mBundleZyd);
					startActivity(intent);
					break;
				case 3: // 订单查询
					intent = new Intent();
					intent.setClass(BklsActivity.this, DdcxActivity.class);
					startActivity(intent);
					break;
				case 4: // 未付款订单
					intent = new Intent();
					intent.setClass(BklsActivity.this, DdfkcxActivity.class);
					startActivity(intent);
					break;
				case 5: // 票据打印
					intent = new Intent();
					intent.setClass(BklsActivity.this, DyxpActivity.class);
					startActivity(intent);
					break;
				case 6: // 报刊设置
					// The refresh runs in doTimeMethod case 1, and doReturnMethod case 1 then
					// opens SettingActivity.
					showFlag = 1;
					showDialog("", "正在更新数据");
					break;
				case 7: // 名址信息下载
					// The download needs a stored C_TDD value; without one the user is prompted
					// and no dialog opens.
					if ( ! StaticFuncs.isStrNotEmpty( Constant.mPubProperty.getSystem("C_TDD") ) )
					{
						Constant.mMsgDialog.Show("请选择段道信息");
						return ;
					}
					ShowTddDialog mDialogTdd = new ShowTddDialog(BklsActivity.this, new ShowTddDialog.ShowTddDialogCallback()
					{
						@Override
						public void setTddValue(String value, String dynf)
						{
							Log.d("KKKK", "value="+value);

							Log.d("KKKK", "length="+value.length());

							// 段道不足6位时用空格补足
							if (value.length()<6)
							{
								int length = value.length();
								Log.d("KKKK", "length222222222");
								while (length < 6)
								{
									StringBuffer apend = new StringBuffer();
									apend.append(value);
									value = apend.append(" ").toString();

									length = value.length();
								}
								Log.d("KKKK", "length333333");
							}

							// The padded route and the dynf value are saved before the job starts
							// so that doTimeMethod case 2 reads them.
							Constant.mPubProperty.setSystem("C_TDD", value);
							Constant.mPubProperty.setBkls("C_DYNF", dynf);
							showFlag = 2;
							showDialog("", "正在下载名址信息");
						}
					});
					mDialogTdd.showDialog();
					break;
				case 8: // 缴款统计表
					intent = new Intent();
					intent.setClass(BklsActivity.this, JktjbActivity.class);
					startActivity(intent);
					break;
				case 9: // 报刊目录查询
					intent = new Intent();
					intent.setClass(BklsActivity.this, BkdhActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("BKMLCX", "1");
					intent.putExtras(mBundle);
					startActivity(intent);
					break;
				case 10: // 数据上传
					intent = new Intent();
					intent.setClass(BklsActivity.this, SjscActivity.class);
					Bundle mBundle_jt = new Bundle();
					startActivity(intent);
					break;
				case 11: // 投递卡比对明细
					intent = new Intent();
					intent.setClass(BklsActivity.this, TdkbdcxActivity.class);
					Bundle mBundleye = new Bundle();
					startActivity(intent);
					break;
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, returns false and super is not called, so this activity adds
		// no key handling of its own.
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			break;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			break;
		}
		return false;
	}

	@Override
	protected boolean callbackScan(String p_Code) {
		// Any scanned code is ignored and the result is always true.
		return true;
	}

	@Override
	protected void doTimeMethod() 
	{
		// Runs the work for the job chosen in onItemClick; a showFlag of 0 does nothing.
		switch (showFlag) 
		{
		case 1:
			
			try {
				// The sleep and the update share one try block, so an interrupt during the 50 ms
				// pause skips the updateTdjxx call.
				Thread.sleep(50);
				TdjbDb.updateTdjxx(
						Constant.mPubProperty.getBkls("C_DXJJGDH")
						);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// The reply goes into rest for doReturnMethod; the request uses the padded C_TDD saved
			// by the dialog callback.
			rest = Constant.mUipsysClient.getXdxxFile("xdxx.db",
					Constant.mPubProperty.getBkls("C_TDJJGBH"),
					Constant.mPubProperty.getSystem("C_TDD"),
					Constant.mPubProperty.getBkls("C_DYNF"),
					Constant.mPubProperty.getBkls("V_XZQH")
					);				// 名址信息下载
			break;
		}
	}

	@Override
	protected void doReturnMethod() 
	{
		switch (showFlag) 
		{
		case 1:
			
			Intent intent = new Intent();
			intent.setClass(BklsActivity.this, SettingActivity.class);
			startActivity(intent);
			
			break;
			
		case 2:
			// Success needs bUpdate true and a reply code of "0000"; any other case shows the same
			// failure message.
			if ( ! bUpdate )
			{
				Constant.mMsgDialog.Show("段道信息下载失败");
				return ;
			}
			if ( ! rest.GetValue("HV_YDM").equals("0000") )
			{
				Constant.mMsgDialog.Show("段道信息下载失败");
				return ;
			}
			Constant.mMsgDialog.Show("段道信息下载成功", 5);
			break;
		}
	}

	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Only message code 1 is handled; obj is the count shown as downloaded route records.
			if ( msg.what == 1 )
			{
				setMessage("已下载"+msg.obj+"条段道信息");
			}
		}
	};

	protected void onStart()
	{
		super.onStart();

		//开启线程激活收款终端
		new Thread(){
			@Override
			public void run() {
				Log.d("KKKK", "ddddddddddddd");
				// Activation runs only while SQBJH is still empty and a V_JHM code exists; once
				// SQBJH is "1", later onStart calls skip it.
				if (Constant.mPubProperty.getSolid("SQBJH").length() == 0
				&& Constant.mPubProperty.getSolid("V_JHM").length() > 0) {
					Log.d("KKKK", "fffffffff="+Constant.mPubProperty.getSystem("V_YGH"));

					String code = Constant.mPubProperty.getSolid("V_JHM");;
					String name = Constant.mPubProperty.getBkls("V_YGXM");
					HttpProxy mHttpProxy = new HttpProxy("https://api.shouqianba.com");
					// activate is given the V_JHM code and the V_YGXM name; a null result leaves
					// every stored value unchanged, so the next onStart tries again.
					result = mHttpProxy.activate(code,name);
					// 判断获取的result是否为空
					Log.d("KKKK", "result="+(result != null));
					if (result != null) {
						Log.d("KKKK", "result="+(result != null));
						try {
							//将获取到的sn和key上传到后台保存
							Constant.mPubProperty.setSolid("TERMINAL_SN", Base64.encodeToString(result.getString("terminal_sn").getBytes("UTF-8"), Base64.DEFAULT));
							Constant.mPubProperty.setSolid("TERMINAL_KEY", Base64.encodeToString(result.getString("terminal_key").getBytes("UTF-8"), Base64.DEFAULT));
							Constant.mPubProperty.setSolid("SQBJH", "1");

							// Fields are joined with "#|" in this order: employee number, encoded
							// serial, encoded key, then SFDM, and sent under request code 610146.
							String a = Constant.mPubProperty.getBkls("V_YGBH") + "#|"
									+Constant.mPubProperty.getSolid("TERMINAL_SN") + "#|"
									+Constant.mPubProperty.getSolid("TERMINAL_KEY") + "#|"
									+Constant.mPubProperty.getSystem("SFDM");
							Constant.mUipsysClient.sendData("610146",a);

							// The same four values are also saved locally through SqbxxDb.
							SqbxxDb.save(Constant.mPubProperty.getBkls("V_YGBH")
							,Constant.mPubProperty.getSolid("TERMINAL_SN")
							,Constant.mPubProperty.getSolid("TERMINAL_KEY")
							,Constant.mPubProperty.getSystem("SFDM"));
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
}
