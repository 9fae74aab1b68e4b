/*
 * Lists records returned by LxdzsjxxDb.selectLxsj for the current V_JGID and uploads them on
 * request. showFlag 1 reads them and shows each with its V_XLH, V_SJRQ and N_COUNT; showFlag 2
 * sends each record with the mail numbers stored under its V_XLH and calls updateScbz for each one
 * that succeeds. Upload stops at the first failed record and the list is read again; when all
 * succeed the screen closes with RESULT_OK.
 */
package com.welvotec.yzhd.yjls;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.LxdzsjmxbDb;
import com.welvotec.yzhd.bean.LxdzsjxxDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class LxsjscActivity extends BaseActivity
{
	/**
	 * 标题头
	 */
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(id = R.id.xcls_listview)
	EnlargeList mListView;
	
	@ViewInject(click = "btnScClick",id = R.id.btn_sc)
	Button mBtnSjsc;
	
	private int showFlag = 0;
	
	private List<DbModel> mlist = null;
	
	//判断是否成功
	private boolean b_flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_lxsjsc);
		mTopTitle.setText("数据上传");
		mListView.setFont(1, true, 20);
		addActivity(this);
		//不显示扩屏内容
		mListView.setShowExtend(false);
		
		showFlag = 1;
		showDialog("","正在查询数据");
	}
	
	public void btnScClick(View view)
	{
		// The check uses the shown list's count, while mlist is what gets uploaded.
		if(mListView.getItemCount() == 0)
		{
			Constant.mMsgDialog.Show("没有未上传的数据");
			return;
		}
		showFlag = 2;
		showDialog("", "正在上传数据，请稍后...");
	}
	
	@Override
	protected boolean callbackScan(String barcode)
	{
		return true;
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
		case 1:// 查询未上传的数据
			mlist = LxdzsjxxDb.selectLxsj(Constant.mPubProperty.getYyxt("V_JGID"));
			break;
		case 2:// 提交所有的数据
			for(int iLoopi=0;iLoopi<mlist.size();iLoopi++)
			{
				String strFlag = "";
				DbModel db = mlist.get(iLoopi);
				//按流水号取邮件明细
				List<LxdzsjmxbDb> list = LxdzsjmxbDb.selectByXlh(db.getString("V_XLH"));
				for(int iLoopj=0;iLoopj<list.size();iLoopj++)
				{
					strFlag = strFlag + "#|"+list.get(iLoopj).getYjhm();
				}
				// Example: N_COUNT "2" with mail numbers A and B gives "#*2#|A#|B#*".
				strFlag = "#*" + db.getString("N_COUNT") + strFlag + "#*";
				
				//组合上送信息
				mStrSend = db.getString("V_SFDM") + "#|" + 
						db.getString("V_JGID") + "#|" + 
						db.getString("V_YGID") + "#|" + 
						db.getString("V_DZYHID") + "#|" + 
						db.getString("V_SJRQ") + "#|" + 
						StaticFuncs.getDeviceId(this) + "#|" + 
						strFlag;
				MyLog.d("kkkk","mStrSend = " + mStrSend);
				PubData rest = Constant.mUipsysClient.sendData("610046", mStrSend);  
				
				if(rest == null || !rest.GetValue("HV_YDM").equals("0000"))
				{
					// Stops at the first failed record with b_flag still false; records sent
					// before it have already been passed to updateScbz.
					return;
				}
				else
				{
					LxdzsjxxDb.updateScbz(db.getString("V_XLH"));
					continue;
				}
			}
			b_flag = true;
			break;
		default:
			break;
		}
	}
	
	/**
	 * 延时返回
	 */
	@Override
	protected void doReturnMethod()
	{
		switch (showFlag)
		{
		case 1:// 显示查询结果
			mListView.clear();
			// A null query result leaves the list empty.
			if(mlist == null)
			{
				return;
			}
			for(int iLoopi=0;iLoopi<mlist.size();iLoopi++)
			{
				DbModel db = mlist.get(iLoopi);
				BaseListItem item = new BaseListItem();
				item.addStringToList("流水号:" + db.getString("V_XLH") + " 收寄日期:" + db.getString("V_SJRQ"));
				item.addStringToList("邮件总数:"+db.getString("N_COUNT"));
				
				mListView.append(item);
			}
			mListView.refresh();
			break;
		case 2:// 提交所有数据
			if(b_flag)
			{
				Constant.mMsgDialog.Show("数据上传成功");
				setResult(RESULT_OK);
				finish();
			}
			else
			{
				// After a failure the list is queried again, once the upload's progress dialog is
				// dismissed (BaseActivity dismisses the latest one after doReturnMethod).
				Constant.mMsgDialog.Show("数据上传失败");
				// The re-query shows whatever selectLxsj returns after the updates made before the
				// failure.
				showFlag = 1;
				mListView.post(new Runnable()
				{
					@Override
					public void run()
					{
						showDialog("","正在查询数据");
					}
				});
			}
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
}
