/*
 * Hosts the delivery-mode screens as tabs inside one tab activity. A child activity is added only
 * when FuncDb reports its function number, and the indoor tab also needs the tdxt setting V_YGQX
 * to be "1". On creation and on every tab switch, select_setting maps a mode index to a dialog
 * that asks for any missing delivery shift (C_TDBC) and section number (V_TDDH). The dialog writes
 * these values to the shared Constant.mPubProperty store. After each change setTabWidget restyles
 * the tab indicators, and the tab listener saves the chosen index under the system key
 * TD_DEFAULT_INDEX.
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
 * 按权限以选项卡方式组织各投递方式。
 */
public class YjtdActivity extends TabActivity {
	private TabHost tabhost_main = null;
	private TabWidget tabWidget = null;
	private int mDefaultIndex = 0;
	/**
	 * Row holding the section-number input; only the indoor dialog hides it.
	 */
	private TableRow tab_tddh = null;
	
	/**
	 * Input fields of the most recently built dialog for each mode; the click handlers read them
	 * through these fields, so each new dialog overwrites them.
	 */
	private ImgDelEdit edit_ptbc = null;
	private ImgDelEdit edit_ptdh = null;
	private ImgDelEdit edit_stbc = null;
	private ImgDelEdit edit_stdh = null;
	private ImgDelEdit edit_nqbc = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yjtd_main);
		BaseActivity.addActivity(this);
		tabhost_main = getTabHost(); 
        tabWidget = tabhost_main.getTabWidget();
        if(FuncDb.isExistsFunc(2)){//普
    		Intent intent_pytd = new Intent();
			intent_pytd.setClass(this, PytdActivity.class);
			intent_pytd.addFlags(0x04000000);
			TabHost.TabSpec spec_pytd = tabhost_main.newTabSpec("pytd");
			spec_pytd.setIndicator("普邮\n投递", null);
			spec_pytd.setContent(intent_pytd);
			tabhost_main.addTab(spec_pytd);
		}
        if(FuncDb.isExistsFunc(6)){//内
        	// The indoor tab needs both function 6 and V_YGQX equal to "1"; select_setting repeats
        	// the same test so its first-run choice matches the tabs actually added.
        	if(Constant.mPubProperty.getTdxt("V_YGQX").equals("1"))
        	{
        		Intent intent_nqbc = new Intent();
    			intent_nqbc.setClass(this, PtnqActivity.class);
    			intent_nqbc.addFlags(0x04000000);
    			TabHost.TabSpec spec_nqbc = tabhost_main.newTabSpec("ptnq");
    			spec_nqbc.setIndicator("普投\n内勤", null);
    			spec_nqbc.setContent(intent_nqbc);
    			tabhost_main.addTab(spec_nqbc);
        	}
			
		}
        // mDefaultIndex is parsed only when this setting is non-empty and all digits; otherwise it
        // stays 0.
        String savedIndex = Constant.mPubProperty.getSystem("TD_DEFAULT_INDEX");
        if(savedIndex.length()>0 && StaticFuncs.isDigitOnly(savedIndex)){
        	mDefaultIndex = Integer.parseInt(savedIndex);
        }
        // With isfirst true, the index passed here is replaced inside select_setting by the
        // first-run choice.
        this.select_setting(mDefaultIndex, true);
            
        setTabWidget();
        
        // Registered after select_setting has called setCurrentTab(0), so that call does not run
        // onTabChanged and does not overwrite the saved index.
        tabhost_main.setOnTabChangedListener(mOnTabChangeListener);
	}
	/**
	 * 1为商务投递，其余为普邮投递
	 * @param curTab
	 */
	private void setTabTitile(int curTab){
		// Mode 1 reads the staff name from the swtd store; every other value reads it from tdxt.
		switch (curTab) {
		case 1:
			this.setTitle("邮政手持--员工：" + Constant.mPubProperty.getSwtd("V_YGXM"));
			break;
		default:
			this.setTitle("邮政手持--员工：" + Constant.mPubProperty.getTdxt("V_YGXM"));
			break;
		}
	}
	/**
	 * 设置选项卡值
	 */
	private void setTabWidget(){
		View view;
        // Runs after every tab change, so the current indicator turns white and all others gray.
        for(int i=0; i<tabWidget.getChildCount(); i++){
         view = tabWidget.getChildAt(i);

         if( tabhost_main.getCurrentTab() == i ) {
              view.setBackgroundColor(Color.WHITE);
         } else {
              view.setBackgroundColor(Color.GRAY);
         }

         tabWidget.setBackgroundColor(Color.TRANSPARENT);
     
         // Expects each indicator to hold a TextView with id android.R.id.title; titles such as
         // "普邮\n投递" contain a newline, so single-line mode is turned off to show both lines.
         TextView tv = (TextView)tabWidget.getChildAt(i).findViewById(android.R.id.title);
         tv.setTextSize(15);
         tv.setTextColor(Color.BLACK);
         tv.setWidth(70);
         tv.setSingleLine(false);
         tv.setGravity(Gravity.CENTER_HORIZONTAL);
         
         // The cast requires RelativeLayout params; clearing ALIGN_PARENT_BOTTOM (0) and setting
         // CENTER_IN_PARENT (-1, RelativeLayout.TRUE) centres the two-line title.
         RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();   
         params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);   
         params.addRule(RelativeLayout.CENTER_IN_PARENT, -1); 
        }
	}
	
	/**
	 * 根据index选择合适的设置。
	 * @param index 0为普邮，1为商务，2为银证，3为内勤
	 * @param isfirst 是否是第一次运行，如果是第一次运行，将按照权限选择设置并显示第一个选项卡。
	 */
	private void select_setting(int index, boolean isfirst){
		// On first run the index argument is replaced by the mode of the first tab: 普邮 (function
		// 2, 0), else 内勤 (function 6 with V_YGQX "1", 3); with neither tab functions 1 and 7 give
		// 1 and 2. If none is permitted, first stays -1 and no dialog opens.
		if(isfirst){
			//如果没有普邮的投递权限，则选择内勤选项卡。都没有，则选择商务，再没有则选择银证
			
			int first = -1;
			if(FuncDb.isExistsFunc(2) && first==-1){
				first = 0;
			}
			if(FuncDb.isExistsFunc(6) && Constant.mPubProperty.getTdxt("V_YGQX").equals("1") && first==-1){
				first = 3;
			}
			if(FuncDb.isExistsFunc(1) && first==-1){
				first = 1;
			}
			if(FuncDb.isExistsFunc(7) && first==-1){
				first = 2;
			}
			// When first is 0 or 3, position 0 is that mode's tab, because tabs are added in the
			// order 普邮 then 内勤.
			tabhost_main.setCurrentTab(0);
			index = first;
		}
		// Index 2, or any value other than 0, 1 and 3, opens no dialog.
		if(index == 0){
			tdbc_set();
		}else if(index == 1){
			swtd_set();
		}
		else if(index == 3){
			nqbc_set();
		}
	}
	
	/**
	 * 普邮投递的设置
	 */
	private void tdbc_set(){
		PubProperty props = Constant.mPubProperty;
		// The dialog appears only while either value is empty in the tdxt store; once both are
		// saved, returning to this tab shows nothing.
		if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")) {
			LayoutInflater inflater = LayoutInflater.from(YjtdActivity.this);
			final View DialogView = inflater.inflate(R.layout.layout_dialog_tdbc, null);
			edit_ptbc = (ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tdbc);
			edit_ptdh = (ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tddh);
			AlertDialog dlg = new AlertDialog.Builder(YjtdActivity.this)
			.setTitle("普邮投递设置")
			.setView(DialogView)
			.setPositiveButton("设置",
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							MessageDialog Msg = new MessageDialog(YjtdActivity.this);
							try {
								// Looked up before validation, so if the field is not found the
								// exception is caught below and nothing is saved.
								Field field=dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								// Both inputs must be non-empty; on failure mShowing is forced to
								// false, so the dismiss that follows the button click treats the
								// dialog as already closed and it stays open for correction.
								if(! edit_ptbc.getText().toString().equals("") && ! edit_ptdh.getText().toString().equals("")){
									PubProperty props = Constant.mPubProperty;
									props.setTdxt("C_TDBC", edit_ptbc.getText().toString());
									props.setTdxt("V_TDDH", edit_ptdh.getText().toString());
									Msg.Show("设置成功。", 3);// 接收所点击按钮后,窗口关闭
									// mShowing is set back to true first; otherwise this dismiss
									// would also be skipped after an earlier failed attempt.
									field.setAccessible(true);
									field.set(dialog, true);
							        dialog.dismiss();
							        // Inside the anonymous listener, this is the listener, so the
							        // logged class name is the listener's rather than the
							        // activity's.
							        Log.d("KKK", this.getClass().getName() + "**********************");
								}else{
									Msg.Show("投递班次或投递段号不能为空。", 3);
									field.setAccessible(true);
									field.set(dialog, false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} 	
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							PubProperty props = Constant.mPubProperty;
							if(props.getTdxt("C_TDBC").equals("") || props.getTdxt("V_TDDH").equals("")){
							}
						}
					}
					)
			
			.create();
			dlg.show();
		}
	}
	
	/**
	 * 商务投递的设置
	 */
	private void swtd_set(){
		PubProperty props = Constant.mPubProperty;
		// Same flow as tdbc_set, but it reads and writes the separate swtd store, so
		// business-delivery settings are kept apart from the ordinary-mail ones.
		if(props.getSwtd("C_TDBC").equals("") || props.getSwtd("V_TDDH").equals("")) {
			LayoutInflater inflater = LayoutInflater.from(YjtdActivity.this);
			final View DialogView = inflater.inflate(R.layout.layout_dialog_tdbc, null);
			edit_stbc = (ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tdbc);
			edit_stdh = (ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tddh);
			AlertDialog dlg = new AlertDialog.Builder(YjtdActivity.this)
			.setTitle("商务投递设置")
			.setView(DialogView)
			.setPositiveButton("设置",
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							MessageDialog Msg = new MessageDialog(YjtdActivity.this);
							try {
								Field field=dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								if(! edit_stbc.getText().toString().equals("") && ! edit_stdh.getText().toString().equals(""))
								{
									PubProperty props = Constant.mPubProperty;
									props.setSwtd("C_TDBC", edit_stbc.getText().toString());
									props.setSwtd("V_TDDH", edit_stdh.getText().toString());
									Msg.Show("设置成功。", 3);// 接收所点击按钮后,窗口关闭
									field.setAccessible(true);
									field.set(dialog, true);
							        dialog.dismiss();
								}else{
									Msg.Show("投递班次或投递段号不能为空。", 3);
									field.setAccessible(true);
									field.set(dialog, false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} 	
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							PubProperty props = Constant.mPubProperty;
							if(props.getSwtd("C_TDBC").equals("") || props.getSwtd("V_TDDH").equals("")){
							}
						}
					}
					)
			
			.create();
			dlg.show();
		}
	}
	
	/**
	 * 内勤投递设置
	 */
	private void nqbc_set(){
		// Checks only C_TDBC in the tdxt store, the same key tdbc_set writes, so a shift already
		// saved for ordinary mail skips this dialog; V_TDDH is never asked for here.
		if(Constant.mPubProperty.getTdxt("C_TDBC").equals("")) {
			LayoutInflater inflater = LayoutInflater.from(YjtdActivity.this);
			final View DialogView = inflater.inflate(R.layout.layout_dialog_tdbc, null);
			this.tab_tddh = (TableRow)DialogView.findViewById(R.id.tdset_tab_tddh);
			this.edit_nqbc = (ImgDelEdit)DialogView.findViewById(R.id.tdset_dialog_tdbc);
			// Hides the section row so the shared layout asks only for the shift.
			tab_tddh.setVisibility(View.GONE);
			AlertDialog dlg = new AlertDialog.Builder(YjtdActivity.this)
			.setTitle("内勤投递设置")
			.setView(DialogView)
			.setPositiveButton("设置",
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							MessageDialog Msg = new MessageDialog(YjtdActivity.this);
							try {
								Field field=dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								// An empty shift keeps the dialog open through the same mShowing
								// step used in tdbc_set.
								if(edit_nqbc.getText().toString().equals("")){
									Msg.Show("投递班次不能为空。", 3);
									field.setAccessible(true);
									field.set(dialog, false);
								}else{
									PubProperty props = Constant.mPubProperty;
									props.setTdxt("C_TDBC", edit_nqbc.getText().toString());
									Msg.Show("设置成功。", 3);// 接收所点击按钮后,窗口关闭
									field.setAccessible(true);
									field.set(dialog, true);
									dialog.dismiss();
									Log.d("KKK", this.getClass().getName() + "**********************");
								}
							} catch (Exception e) {
								e.printStackTrace();
							} 	
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							PubProperty props = Constant.mPubProperty;
							if(props.getTdxt("C_TDBC").equals("")){
							}
						}
					}
					)
			
			.create();
			dlg.show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("KKK", this.getClass().getName() + "::::onKeyDown");
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.d("KKK", this.getClass().getName() + "::::onKeyUp");
		// Returns false without calling the superclass, so key-up events are not passed on to
		// TabActivity.
		return false;
	}
	
	private TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener() {
		// Initialised when the activity object is built, before onCreate reads the saved index, so
		// it starts at 0; a tag other than the four below keeps the previous value.
		private int curIndex = mDefaultIndex;
		@Override
		public void onTabChanged(String tabname) {
			if(tabname.equals("pytd")){
				curIndex = 0;
			}else if(tabname.equals("swtd")){
				curIndex = 1;
			}else if(tabname.equals("yjzq")){
				curIndex = 2;
			}else if(tabname.equals("ptnq")){
				curIndex = 3;
			}

			// With isfirst false the mapped index is used directly, so a dialog opens only for a
			// mode whose settings are still empty.
			select_setting(curIndex, false);

			// Restyles after the switch so the newly current tab gets the white background.
			setTabWidget();
			//保存默认选择的值
			Constant.mPubProperty.setSystem("TD_DEFAULT_INDEX", String.valueOf(curIndex));
		}
	};
}
