/*
 * Hosts the handover-delivery screen as a tab container. onCreate adds a 普邮投递 tab and, for
 * employees whose V_YGQX is "1", a 普投内勤 tab, each launching its own activity, depending on which
 * function numbers FuncDb reports. Before the tab-change listener is attached, select_setting
 * picks a setup dialog for the first available function; each later tab switch runs the same check
 * and saves the tab's index under TD_DEFAULT_INDEX. The dialogs open only while the shift or
 * section values in Constant.mPubProperty are empty, and write the user's input back there.
 * setTabWidget restyles the tab strip after each change.
 */
package com.welvotec.yzhd.login;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.utils.PubProperty;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;

/**
 * 移交投递界面框架
 */
public class YjtdActivity extends TabActivity 
{
	private TabHost tabhost_main=null;

	private TabWidget tabWidget = null;
	
	/**
	 * Set from the saved TD_DEFAULT_INDEX setting in onCreate; stays 0 when that value is empty or
	 * rejected by StaticFuncs.isDigitOnly.
	 */
	private int mDefaultIndex=0;
	
	private TableRow tab_tddh=null;
	
	/**
	 * These edit fields are reassigned each time a dialog is built, and its button listener reads
	 * them back, so they always point at the most recently inflated dialog.
	 */
	private ImgDelEdit edit_ptbc=null;//普件投递班次
	private ImgDelEdit edit_ptdh=null;//普件投递段号
	private ImgDelEdit edit_stbc=null;//商务投递班次
	private ImgDelEdit edit_stdh=null;//商务投递段号
	private ImgDelEdit edit_nqbc=null;//内勤投递班次
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjtd_main);
		BaseActivity.addActivity(this);

		tabhost_main=this.getTabHost();

		tabWidget = tabhost_main.getTabWidget();		
		
		//普件投递
		if(FuncDb.isExistsFunc(2)==true)
		{
			Intent intent_pytd =new Intent();
			intent_pytd.setClass(this, PytdActivity.class);
			intent_pytd.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//确保每次都是刷新的
			TabHost.TabSpec spec_pytd=tabhost_main.newTabSpec("pytd");
			// The embedded newline gives a two-line label, which displays because setTabWidget
			// turns off single-line mode on each title.
			spec_pytd.setIndicator("普邮\n投递", null);
			spec_pytd.setContent(intent_pytd);
			tabhost_main.addTab(spec_pytd);
		}
		//内勤投递
		if(FuncDb.isExistsFunc(6)==true && Constant.mPubProperty.getTdxt("V_YGQX").equals("1"))
		{
			Intent intent_ptnq =new Intent();
			intent_ptnq.setClass(this, PtnqActivity.class);
			intent_ptnq.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//确保每次都是刷新的
			TabHost.TabSpec spec_ptnq=tabhost_main.newTabSpec("ptnq");
			spec_ptnq.setIndicator("普投\n内勤", null);
			spec_ptnq.setContent(intent_ptnq);
			tabhost_main.addTab(spec_ptnq);
		}
		String savedIndex = Constant.mPubProperty.getSystem("TD_DEFAULT_INDEX");
		if(savedIndex.length()>0 && StaticFuncs.isDigitOnly(savedIndex)) 
		{
			mDefaultIndex = Integer.parseInt(savedIndex);
		}
		
		// Runs before the listener is registered, so the tab additions and setCurrentTab(0) inside
		// select_setting do not reach the listener: no second dialog opens and TD_DEFAULT_INDEX is
		// not rewritten during setup.
		select_setting(mDefaultIndex,true);
		
		setTabWidget();
		
		tabhost_main.setOnTabChangedListener(mOnTabChangeListener);
	}

	/**
	 * 设置标题
	 * @param curTab
	 */
	private void setTabTitile(int curTab)
	{
		switch(curTab)
		{
		case 1:
			setTitle("邮政手持--员工："+Constant.mPubProperty.getSwtd("V_YGXM"));
			break;
		default:
			setTitle("邮政手持--员工："+Constant.mPubProperty.getTdxt("V_YGXM"));
			break;
		}
	}
	private TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener()
	{
		// Initialised while the activity object is constructed, before onCreate reads the saved
		// index, so it starts at 0. A tab name not matched below keeps the previous value.
		private int curIndex = mDefaultIndex;
		@Override
		public void onTabChanged(String tabname) 
		{
			if(tabname.equals("pytd")==true)
			{
				curIndex = 0;
			}
			else if(tabname.equals("swtd")==true)
			{
				curIndex = 1;
			}
			else if(tabname.equals("yjzq")==true)
			{
				curIndex = 2;
			}
			else if(tabname.equals("ptnq")==true)
			{
				curIndex = 3;
			}

			// Each switch repeats the setup check for that tab, so a dialog reappears only while
			// its stored values are still empty.
			select_setting(curIndex,false);
			setTabWidget();
			Constant.mPubProperty.setSystem("TD_DEFAULT_INDEX",String.valueOf(curIndex));
		}
	};
	
	/**
	 * 设置标签页样式
	 */
	private void setTabWidget()
	{
		// Current tab gets a white background and the others gray, so the highlight follows
		// getCurrentTab after every change.
		for(int i=0;i<tabWidget.getChildCount();i++)  
		{    
			View view = tabWidget.getChildAt(i);
			if (tabhost_main.getCurrentTab() == i)
			{
				view.setBackgroundColor(Color.WHITE);    
			}
			else
			{
				view.setBackgroundColor(Color.GRAY);    
			}

			tabWidget.setBackgroundColor(Color.TRANSPARENT);

			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);  

			tv.setTextSize(15);  
			tv.setTextColor(Color.BLACK);
			tv.setWidth(70);
			tv.setSingleLine(false);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			
			// The cast requires the title's layout params to be RelativeLayout.LayoutParams; any
			// other parent layout throws ClassCastException.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tv.getLayoutParams();
			// A rule value of 0 clears ALIGN_PARENT_BOTTOM, so the title is centered rather than
			// pinned to the bottom.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}
	}

	private void select_setting(int index,boolean isfirst)
	{
		if(isfirst==true)
		{
			// On the first call the passed index is discarded: the first added tab (普邮, then
			// 内勤) decides which setup dialog appears, falling back to functions 1 and 7.
			index=-1;
			if(FuncDb.isExistsFunc(2)==true && index==-1)
			{
				index=0;//普邮投递
			}
			if(FuncDb.isExistsFunc(6)==true && Constant.mPubProperty.getTdxt("V_YGQX").equals("1") && index==-1)
			{
				index=3;//普投内勤
			}
			if(FuncDb.isExistsFunc(1)==true && index==-1)
			{
				index=1;//商务投递
			}
			if(FuncDb.isExistsFunc(7)==true && index==-1)
			{
				index=2;//移交邮政
			}
	
			// The shown tab is always position 0.
			tabhost_main.setCurrentTab(0);//总是从第一个页面进入
		}
		
		// If no function matched during the first call, index stays -1 and none of these branches
		// runs, so no dialog appears.
		if(index==2)//移交函递
		{
			//无需设置
		}
		else if(index==0)//普邮投递
		{
			tdbc_set();
		}
		else if(index==1)//商务投递
		{
			swtd_set();
		}
		else if(index==3)//普投内勤
		{
			nqbc_set();
		}
	}
	/**
	 * EDIT框，为两个
	 */
	private void tdbc_set()
	{
		
		PubProperty props=Constant.mPubProperty;
		// flag becomes 1 if either value is empty. Example: C_TDBC "" and V_TDDH "05" opens the
		// dialog; only when both are non-empty does the method return early.
		int flag=0;

		if(props.getTdxt("C_TDBC").equals("")==true){flag=1;}
		if(props.getTdxt("V_TDDH").equals("")==true){flag=1;}
		
		if(flag!=1){return;}
					
		
		LayoutInflater factory = LayoutInflater.from(this);
		final View DialogView = factory.inflate(R.layout.layout_dialog_tdbc, null);
		
		edit_ptbc=(ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tdbc);
		edit_ptdh=(ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tddh);
		
		AlertDialog dlg=new AlertDialog.Builder(this)
		.setTitle("普邮投递设置")
		.setView(DialogView)
		.setPositiveButton("设置",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				MessageDialog Msg=new MessageDialog(YjtdActivity.this);
				try 
				{
					// Looks up the private mShowing flag declared in the dialog's superclass. If
					// the lookup fails, the catch below only prints the trace, and nothing is
					// validated or saved.
					Field field =dialog.getClass().getSuperclass().getDeclaredField("mShowing");																		

					//检查数据是否有效
					if(edit_ptbc.getText().toString().equals("")==true ||
							edit_ptdh.getText().toString().equals("")==true)
					{
                		
						Msg.Show("投递班次或投递段号不能为空。", 3);
						field.setAccessible(true);
						// Clearing mShowing makes the dismissal that follows a button click treat
						// the dialog as already hidden, so it stays open for another entry.
						field.set(dialog,false); 
						return;
					}
					
					//保存数据
					PubProperty props=Constant.mPubProperty;
					props.setTdxt("C_TDBC", edit_ptbc.getText().toString());
					props.setTdxt("V_TDDH", edit_ptdh.getText().toString());
					
					Msg.Show("设置成功。", 3);
					
					//关闭对话框
					field.setAccessible(true);	
					// mShowing is restored to true first so that the following dismiss() actually
					// closes the dialog.
					field.set(dialog,true); 
					dialog.dismiss();
					

					Log.d("KKK", getClass().getName()+"**********************");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				PubProperty props=Constant.mPubProperty;

				
				if(props.getTdxt("C_TDBC").equals("")==false){return;}
				if(props.getTdxt("V_TDDH").equals("")==false){return;}
				
			}
		})
		.create();
		dlg.show();
		
	}
	/**
	 * EDIT框，为两个
	 */
	private void swtd_set()
	{
		PubProperty props=Constant.mPubProperty;
		int flag=0;

		if(props.getSwtd("C_TDBC").equals("")==true){flag=1;}
		if(props.getSwtd("V_TDDH").equals("")==true){flag=1;}
		
		if(flag!=1){return;}
		
		
		LayoutInflater factory = LayoutInflater.from(this);
		// Uses the same layout as the 普邮 dialog, but reads and writes the Swtd store instead of
		// Tdxt.
		final View DialogView = factory.inflate(R.layout.layout_dialog_tdbc, null);
		
		edit_stbc=(ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tdbc);
		edit_stdh=(ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tddh);
		
		AlertDialog dlg=new AlertDialog.Builder(this)
		.setTitle("商务投递设置")
		.setView(DialogView)
		.setPositiveButton("设置",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				MessageDialog Msg=new MessageDialog(YjtdActivity.this);
				try 
				{
					Field field =dialog.getClass().getSuperclass().getDeclaredField("mShowing");																		

					//检查数据是否有效
					if(edit_stbc.getText().toString().equals("")==true ||
							edit_stdh.getText().toString().equals("")==true)
					{
						Msg.Show("投递班次或投递段号不能为空。",3);

						field.setAccessible(true);
						field.set(dialog,false); 
						return;
					}
					
					//保存数据
					PubProperty props=Constant.mPubProperty;
					props.setSwtd("C_TDBC", edit_stbc.getText().toString());
					props.setSwtd("V_TDDH", edit_stdh.getText().toString());
					
					
					Msg.Show("设置成功。",3);
					
					//关闭对话框
					field.setAccessible(true);	
					field.set(dialog,true); 
					dialog.dismiss();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				PubProperty props=Constant.mPubProperty;

				
				if(props.getSwtd("C_TDBC").equals("")==false){return;}
				if(props.getSwtd("V_TDDH").equals("")==false){return;}
				
			}
		})
		.create();
		dlg.show();

	}
	/**
	 * EDIT框，为一个
	 */
	private void nqbc_set()
	{
		PubProperty props=Constant.mPubProperty;
		int flag=0;

		// Checks only the Tdxt C_TDBC key, which tdbc_set also writes, so a shift saved in either
		// dialog satisfies this check.
		if(props.getTdxt("C_TDBC").equals("")==true){flag=1;}
		
		if(flag!=1){return;}
		
		
		LayoutInflater factory = LayoutInflater.from(this);
		final View DialogView = factory.inflate(R.layout.layout_dialog_tdbc, null);
		
		tab_tddh=(TableRow)DialogView.findViewById(R.id.tdset_tab_tddh);
		edit_nqbc=(ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tdbc);
		
		// Hides the 段号 row, leaving only the shift field for 内勤.
		tab_tddh.setVisibility(View.GONE);
		
		AlertDialog dlg=new AlertDialog.Builder(this)
		.setTitle("内勤投递设置")
		.setView(DialogView)
		.setPositiveButton("设置",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				
				MessageDialog Msg=new MessageDialog(YjtdActivity.this);
				
				try 
				{
					Field field =dialog.getClass().getSuperclass().getDeclaredField("mShowing");																		

					//检查数据是否有效
					if(edit_nqbc.getText().toString().equals("")==true)
					{
						Msg.Show("投递班次不能为空。", 3);

						field.setAccessible(true);
						// Same mShowing technique as tdbc_set: clearing the flag keeps the dialog
						// open after an empty entry.
						field.set(dialog,false); 
						return;
					}
					
					//保存数据
					PubProperty props=Constant.mPubProperty;
					props.setTdxt("C_TDBC", edit_nqbc.getText().toString());
					
					
					Msg.Show("设置成功。", 3);
					
					//关闭对话框
					field.setAccessible(true);	
					field.set(dialog,true); 
					dialog.dismiss();
					

					Log.d("KKK", getClass().getName()+"**********************");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				PubProperty props=Constant.mPubProperty;

				
				if(props.getTdxt("C_TDBC").equals("")==false){return;}
				
			}
		})
		.create();
		dlg.show();
		
	}
	/**
	 * 记录按键日志
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Log.d("KKK", getClass().getName()+"::::onKeyDown");
		
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		Log.d("KKK", getClass().getName()+"::::onKeyUp");
		
		// Returns false after logging without calling super.onKeyUp, so the superclass key-up
		// handling is skipped.
		return false;
	}

}
