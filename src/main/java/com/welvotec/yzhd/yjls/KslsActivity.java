/*
 * Takes in a single mail item for a customer: the operator scans or types a mail number, picks the
 * customer on a separate screen, and a fee lookup starts as soon as that choice comes back. The
 * lookup first sends the address text for matching, picks one of two business ids from the match,
 * then asks for the fee and shows the address line and total. Submit stays disabled until that
 * lookup succeeds, and is refused if weight or mail number changed since. showFlag selects the
 * branch of doTimeMethod and doReturnMethod: 3 for the fee lookup, 2 for the submission, which
 * reuses both lookup replies.
 */
package com.welvotec.yzhd.yjls;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DzyhDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzsgwd.R;

import java.util.List;

/**
 * 快速邮件揽收界面
 */
public class KslsActivity extends BaseActivity
{
	/**
	 * The request code is fixed at 0 here and is the only code onActivityResult reacts to.
	 */
	public KslsActivity()
	{
		mArrayAdapter = null;
		mDzyhList = null;
		dzyhxxRequestCode = 0;
		mZfxxPubData = null;
		rest = null;
		restReturn = null;
	}
	
	//多步骤处理
	private int showFlag = 0;
	
	//业务信息
	private String mStrYwid = "";
	/**
	 * Chosen once through SelectFfdmDialog; clearView leaves it set, so later submissions on this
	 * screen skip that dialog.
	 */
	private String mStrFfdm = "";
	/**
	 * Created on the first customer choice and reused; each later choice overwrites its id, name
	 * and ffdm.
	 */
	private DzyhDb mSelectDzyh = null;
	/**
	 * Copy of the address field taken at the start of each fee lookup; getZfxx sends it in both of
	 * its requests.
	 */
	private String V_YZBM = "";
	
	/**
	 * 标题头
	 */
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	/**
	 * 邮件号码
	 */
	@ViewInject(id = R.id.edit_ksls_yjhm)
	ImgDelEdit mImgYjhm;
	
	/**
	 * 客户名称
	 */
	@ViewInject(id = R.id.edit_ksls_khmc)
	EditText mEditKhmc;
	
	/**
	 * 地址详情
	 */
	@ViewInject(id = R.id.edit_ksls_dzxx)
	EditText mEditDzxq;
	
	/**
	 * 邮件重量
	 */
	@ViewInject(id = R.id.edit_ksls_yjzl)
	EditText mEditYjzl;
	
	/**
	 * 资费明细
	 */
	@ViewInject(id = R.id.edit_ksls_zfmx)
	EditText mEditZfmx;
	
	@ViewInject(click = "btnZfmxClick",id = R.id.btn_ksls_sm)
	Button mBtnSm;
	
	@ViewInject(click = "btnTjClick",id = R.id.btn_yjls_tj)
	Button mBtnTj;
	
	//网点下拉框信息
	private ArrayAdapter<String> mArrayAdapter = null;
	//网点地址信息列表
	private List<DzyhDb> mDzyhList = null;
	
	private final int dzyhxxRequestCode;
	
	/**
	 * Fee reply from getZfxx; the submission is built from its totals and rows and sends nothing
	 * unless its HV_YDM is "0000".
	 */
	private PubData mZfxxPubData = null;
	// getZfxx's result for showFlag 3: set in doTimeMethod, read in doReturnMethod.
	private int mZfxxRet = -1;
	
	/**
	 * Address-match reply from getZfxx; its region fields and N_STATE fill the submission, whose
	 * own reply goes to restReturn for doReturnMethod.
	 */
	private PubData rest = null;
	private PubData restReturn = null;
	
	//取资费时的邮件重量和邮件号码
	private String mStrZfYjzl = null;
	/**
	 * Weight and mail number as they were at the last successful fee lookup; btnTjClick refuses to
	 * submit when the fields no longer match them.
	 */
	private String mStrZfYjhm = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjls_ksls);
		mTopTitle.setText("快速邮件揽收");
		//加入活动管理
		addActivity(this);
		
		// Enabled only by a successful fee lookup in doReturnMethod.
		mBtnTj.setEnabled(false);
		
		// Prefills the weight from a system property; clearView empties it later and does not
		// restore it.
		mEditYjzl.setText(Constant.mPubProperty.getSystem("YJZL"));
		
		//选择大宗邮户
		mEditKhmc.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(KslsActivity.this,DzyhxxActivity.class);
				startActivityForResult(intent, dzyhxxRequestCode);
			}
		});
	}
	
	public void btnZfmxClick(View view)
	{
		getSoftScan();
	}
	
	/**
	 * 取回选中的大宗邮户信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only an OK result for this request updates the customer; a cancel keeps the previous
		// customer and fee in place.
		if (requestCode == dzyhxxRequestCode && resultCode == RESULT_OK)
		{
			if (mSelectDzyh == null)
			{
				mSelectDzyh = new DzyhDb();
			}
			mSelectDzyh.setDzyhid(data.getExtras().getString("V_DZYHID"));
			mSelectDzyh.setDzyhmc(data.getExtras().getString("V_DZYHMC"));
			mSelectDzyh.setFfdm(data.getExtras().getString("V_FFDM"));

			mEditKhmc.setText(mSelectDzyh.getDzyhmc());
			
			// A new customer starts the fee lookup at once, using whatever weight, address and
			// mail number are in the fields then.
			showFlag = 3;
			showDialog("","正在查询数据");
		}
	}
	
	@Override
	protected boolean callbackScan(String barcode)
	{
		// An empty scan leaves the mail number as it was.
		if (barcode.length() > 0)
		{
			mImgYjhm.setText(barcode);
		}
		return false;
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
		case 2://提交数据
			// With no successful fee reply nothing is sent and restReturn keeps whatever it held
			// before.
			if (mZfxxPubData == null || !mZfxxPubData.GetValue("HV_YDM").equals("0000"))
			{
				break;
			}
			String strDzxx = "";
			//寄递地址变更终端调用地址结构，邮剂地址变更，取县名称
			if(rest.GetValue("V_XSMC").length()!=0&&!rest.GetValue("V_XSMC").equals("NULL"))
			{
				strDzxx = rest.GetValue("V_XSMC");
			}
			//寄递地址变更终端调用地址结构，邮剂地址变更，取地市名称
			else if(rest.GetValue("V_DSMC").length()!=0&&!rest.GetValue("V_DSMC").equals("NULL"))
			{
				strDzxx = rest.GetValue("V_DSMC");
			}
			else//寄递地址变更终端调用地址结构，邮剂地址变更，取省份名称
			{
				strDzxx= rest.GetValue("V_SFMC");
			}
			
			// Fields are joined with "#|"; empty positions are written as bare separators so every
			// later value keeps its place in the sequence.
			mStrSend = Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + 
					StaticFuncs.getDeviceId(this) + "#|" + 
					Constant.mPubProperty.getYyxt("V_JGID") + "#|" + 
					Constant.mPubProperty.getYyxt("V_YGID") + "#|" + //员工id
					mImgYjhm.getText() + "#|" + //邮寄号码
					mSelectDzyh.getDzyhid() + "#|" + //大宗邮户ID
					mStrYwid + "#|" +  //业务id
					mStrFfdm + "#|" + 
					"#|" + 
					"#|" + 
					"#|" + 
					"#|" + 
					rest.GetValue("V_SFDM") + "#|" + 
					rest.GetValue("V_SFMC") + "#|" + 
					rest.GetValue("C_XZQH") + "#|" + 
					strDzxx + "#|" + 
					rest.GetValue("V_YZBM") + "#|" + 
					rest.GetValue("N_STATE") + "#|" + 
					"1#|" + 
					mSelectDzyh.getTbddbz() + "#|" + //同城递达标志
					"#|" + 
					"#|" + 
					"#|" + 
					"#|" + 
					"#|" + 
					"#|" + 
					mEditYjzl.getText().toString() + "#|" + //邮件重量
					mZfxxPubData.GetValue("F_YHL") + "#|" + 
					mZfxxPubData.GetValue("F_ZZF") + "#|" + //总资费
					mZfxxPubData.GetValue("F_YSZZF"); //原始总资费
			
			//批量邮件信息
			String strPlyjxx = "";
			// Each row of C_ZFJH adds its first three columns, and rows are also separated by
			// "#|".
			int iPlCount = mZfxxPubData.GetCollectRow("C_ZFJH");
			for(int iLoopi=0;iLoopi<iPlCount;iLoopi++)
			{
				if(iLoopi > 0)
				{
					strPlyjxx = strPlyjxx + "#|";
				}
				strPlyjxx = strPlyjxx + mZfxxPubData.GetValue("C_ZFJH",iLoopi,0) + "#|"+
						mZfxxPubData.GetValue("C_ZFJH",iLoopi,1) + "#|"+
						mZfxxPubData.GetValue("C_ZFJH",iLoopi,2);
			}
			
			String strPlyjxxCount = iPlCount + "#|"+ strPlyjxx;
			// Wraps count and rows in "#*" markers, e.g. rows (a,b,c) and (d,e,f) give
			// "#*2#|a#|b#|c#|d#|e#|f#*#|", and no rows give "#*0#|#*#|".
			strPlyjxxCount = "#*" + strPlyjxxCount + "#*" + "#|";
	
			//组合上送报文
			mStrSend= mStrSend + "#|" + strPlyjxxCount;
			
			restReturn = Constant.mUipsysClient.sendData("610022", mStrSend);
			break;
		case 3://处理扫描内容
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			// The fee lookup sends two requests, so it runs here, off the UI thread.
			V_YZBM = mEditDzxq.getText().toString();
			mZfxxRet = getZfxx();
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
		case 2:// 提交发件邮件信息
			// A null reply is reported as a format error; a reply with another HV_YDM shows its
			// HV_ERR text.
			if (restReturn == null)
			{
				Constant.mMsgDialog.Show("格式错误，请重试！");
				return;
			}
			if (!restReturn.GetValue("HV_YDM").equals("0000"))
			{
				Constant.mMsgDialog.Show(restReturn.GetValue("HV_ERR"));
				return;
			}
			
			// Confirming this success dialog is what clears the form for the next item.
			final Dialog alertDialog = new CustomDialog.Builder(this)
			.setTitle("提示").setMessage("收寄成功").
			setNegativeButton("确定", new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					
					clearView();
				}
			}).
			create();//创建Dialog
            // Back is swallowed while the dialog is up, so it closes only through its button,
            // which also clears the form.
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {  
                @Override  
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {  
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        Log.d("KKK", "key=" + keyCode);
                        return true;
                    }  

                    return false;
                }  
            });  
            alertDialog.show();//显示Dialog
			break;
		case 3://取资费信息
			// A failed lookup disables submit even if an earlier lookup had succeeded.
			mBtnTj.setEnabled(mZfxxRet == 0);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 获取资费信息 (runs in doTimeMethod: its messages and the fee text go to the UI thread)
	 * @return </-1:失败> </0:成功>
	 */
	private int getZfxx()
	{
		// These three checks fail quietly, with no message: no customer chosen, empty weight or
		// empty address.
		if(mSelectDzyh == null)
		{
			return -1;
		}
		if(!StaticFuncs.isStrNotEmpty(mEditYjzl.getText().toString()))
		{
			return -1;
		}
		if(!StaticFuncs.isStrNotEmpty(V_YZBM))
		{
			return -1;
		}
		//取资费信息之前取名址匹配，主要是判断业务类型
		rest = Constant.mUipsysClient.sendData("610012",Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + Constant.mPubProperty.getYyxt("V_BDDMDM") + "#|" + V_YZBM);
		if(rest == null || !rest.GetValue("HV_YDM").equals("0000"))
		{
			if(rest == null)
			{
				MyLog.e("DzyhlsActivity", "取名址匹配信息出错,229行,rest is null");
				showOnUiThread("名址格式错误");
			}
			else
			{
				MyLog.e("DzyhlsActivity", "取名址匹配信息出错,229行,rest err = " + rest.GetValue("HV_ERR"));
				showOnUiThread("没取到名址匹配信息");
			}
			return -1;
		}
		//根据名址匹配结果，确定是市内还是市际
		if(rest.GetValue("N_QY").equals("0"))
		{
			mStrYwid = "252000";
		}
		else
		{
			mStrYwid = "252100";
		}
		
		//取资费
		mZfxxPubData = Constant.mUipsysClient.sendData("610010",mStrYwid + "#|" + mEditYjzl.getText().toString() +
		       			"#|1#|" 
						+ Constant.mPubProperty.getYyxt("V_JGBH") + "#|"
						+ V_YZBM + "#|" + mSelectDzyh.getDzyhid() + "#|" + mImgYjhm.getText());
		if(mZfxxPubData == null)
		{
			MyLog.e("DzyhlsActivity", "取资费信息出错，236行，mZfxxPubData is null");
			showOnUiThread("资费信息格式错误");
			return -1;
		}
		if(!mZfxxPubData.GetValue("HV_YDM").equals("0000"))
		{
			MyLog.e("DzyhlsActivity", "取资费信息出错，236行,mZfxxPubData err = " + mZfxxPubData.GetValue("HV_ERR"));
			showOnUiThread("没取到资费信息");
			return -1;
		}
		
		//明细结果组合：寄递地址 + 换行 + 总资费
		String strResult = mZfxxPubData.GetValue("V_JDDZ") + "\n";
				strResult = strResult + "总资费:" + mZfxxPubData.GetValue("F_ZZF");
		
		final String strZfmx = strResult;
		// The view is set on the UI thread, since this method runs from doTimeMethod.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mEditZfmx.setText(strZfmx);
			}
		});
		
		// The snapshot is taken only after both requests succeed.
		mStrZfYjzl = mEditYjzl.getText().toString();
		mStrZfYjhm = String.valueOf(mImgYjhm.getText());
		
		return 0;
	}
	
	/**
	 * Posts a message dialog to the UI thread for getZfxx, which runs off it.
	 */
	private void showOnUiThread(final String msg)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Constant.mMsgDialog.Show(msg);
			}
		});
	}
	
	/**
	 * Resets the entry fields for the next item and disables submit; the address field, chosen
	 * customer and mStrFfdm are kept.
	 */
	private void clearView()
	{
		mImgYjhm.getEditView().setText("");
		mEditKhmc.setText("");
		mEditYjzl.setText("");
		mEditZfmx.setText("");
		mBtnTj.setEnabled(false);
	}
	
	/**
	 * 取大宗邮户名称列表
	 */
	private String[] getDzyhxx(List<DzyhDb> lst)
	{
		// Returns the customer names in list order; an empty list gives an empty array.
		String[] strXfzh = new String[lst.size()];
		for (int iLoopi = 0; iLoopi < lst.size(); iLoopi++)
		{
			strXfzh[iLoopi] = lst.get(iLoopi).getDzyhmc();
		}
		return strXfzh;
	}
	
	/**
	 * 提交数据
	 * @param view
	 */
	public void btnTjClick(View view)
	{
		// Example: a lookup at weight 1.2 followed by an edit to 1.5 fails this check until a new
		// lookup runs; never-set snapshots are null and also fail it.
		if (!mEditYjzl.getText().toString().equals(mStrZfYjzl) || !String.valueOf(mImgYjhm.getText()).equals(mStrZfYjhm))
		{
			Constant.mMsgDialog.Show("邮件重量或邮件号码已修改，请重新查询资费");
			return;
		}
		// Without an ffdm yet, the submission starts only from the dialog's callback, after the
		// chosen code is stored.
		if(!StaticFuncs.isStrNotEmpty(mStrFfdm))
		{
			SelectFfdmDialog sfd = new SelectFfdmDialog(this, new SelectFfdmDialog.SelectFfdmCallback(){
				@Override
				public void selectEndDialog(String ffdm, String ffmc)
				{
					mStrFfdm = ffdm;
				
					showFlag = 2;
					showDialog("", "正在提交数据");
				}
			});
			sfd.showDialog();
		}
		else
		{
			showFlag = 2;
			showDialog("","正在提交数据");
		}
	}
	
	/**
	 * 返回键直接关闭界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
        // Back closes the screen with RESULT_CANCELED and the launching Intent.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	setResult(RESULT_CANCELED, this.getIntent());
        	this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}
}
