/*
 * Shows a courier's pending pickup tasks from the local database in a list with per-row action
 * buttons, switching between dispatched-pickup tasks (派揽) and reminder tasks (催办) through footer
 * buttons. A row button records the row index, the feedback status and the mode in fields and
 * opens the progress dialog. doTimeMethod then sends those values to the server and stores the
 * reply in rest. doReturnMethod reads that reply, so it depends on doTimeMethod having run first
 * for the same Mod, RowNo and C_FKZT. On success the status is written locally and the row's
 * buttons are updated in place, without reloading the list.
 */
package com.welvotec.yzhd.dbsy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.bean.YjlsdbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.yjls.DzyhlsNewActivity;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class YjlsdbActivity extends BaseActivity {
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	/**
	 * 底部按钮布局
	 */
	@ViewInject(id = R.id.ggfoot)
	LinearLayout mGgLayout;
	
	@ViewInject(id = R.id.gglistview)
	EnlargeList mBlist;
	
	/**
	 * 按钮
	 */
	String[] btnText = {"确认","完成","退回","已揽收","已到达","正前往","无法前往"};
	/**
	 * Replaced each time a tab loads; list rows are numbered from 1, so list row n is dblist index
	 * n-1.
	 */
	List<DbModel> dblist ;   // 当前列表中的邮件揽收待办事宜 对象集合
	

	/**
	 * Exactly one of these three flags is set by each footer handler; this one starts true because
	 * onCreate already loads the dispatched-task list.
	 */
	boolean isPlrw = true;       // 是否 派揽任务标识符
	boolean isCbrw = false;      // 是否 催办任务标识符
	boolean isWcqk = false;      // 是否 完成情况标识符
	
	
	/**
	 * Left at 0 until a row button is pressed; with 0, doTimeMethod sends nothing and
	 * doReturnMethod does nothing.
	 */
	private int Mod=0;                 //调用webservice标识符   1:派揽任务 2:催办任务
	/**
	 * Zero-based index into dblist, derived from the 1-based list row.
	 */
	private int RowNo=0;               //所点的行号
	
	/**
	 * 反馈状态
	 */
	private String C_FKZT="0";   
	
	/**
	 * 定义webservice返回对象类
	 */
	private PubData rest=null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ggxx);
		addActivity(YjlsdbActivity.this);
		// Listeners and enable flags are bound by the label text at each btnText index, so on
		// these devices index 0 still reads 确认 to match mOneClick and its status 4.
		if (Constant.V_SBXH.indexOf("GT") != -1 || Constant.V_SBXH.indexOf("SM") != -1 ) {
			btnText = new String[] { "确认", "完成", "退回", "已揽收", "已到达", "正前往",
					"无法前往" };
		}
		mTopTitle.setText("邮件揽收待办事宜");
		//动态增加按钮
		setFootLayout(mGgLayout);
		addFootButton(new String[]{"派揽任务","催办任务","完成情况"}, new View.OnClickListener[]{mPlrwClick,mCbrwClick,mWcqkClick});
		if(Constant.mNoticationFlag==2){
			GtApplication.removeNotification();
		}
		getUndoneTaskData();
		
		mBlist.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		
	}
	
	
	/**
	 * 获取未完成的 派揽任务 数据
	 */
	private void getUndoneTaskData(){
		// Listeners are bound by button label, and this mode binds only the first three labels, so
		// the 催办 buttons have no handler while this list shows.
		mBlist.setFont(1, true, 20);
		mBlist.setShowExtend(false);
		mBlist.setViewClickListener(btnText[0], mOneClick);
		mBlist.setViewClickListener(btnText[1], mTwoClick);
		mBlist.setViewClickListener(btnText[2], mThreeClick);
		//取出本地数据库中的派揽任务
		dblist = YjlsdbDb.GetPlinfo(1); 
		
		// On null nothing is appended and refresh is skipped, so the list stays as cleared by the
		// caller.
		if(dblist==null){
			return;
		}
		for(int i=0;i<dblist.size();i++){
			BaseListItem al = new BaseListItem();
			al.addStringToList("派揽任务");
			al.addStringToList("流水号："+dblist.get(i).getString("V_LSH"));
			al.addStringToList("客户姓名："+dblist.get(i).getString("V_LXR"));
			al.addStringToList("联系电话："+dblist.get(i).getString("V_LXFS"));
			al.addStringToList("派揽地址："+dblist.get(i).getString("V_PLDZ"));
			al.addStringToList("派揽物品："+dblist.get(i).getString("V_PLWP"));
			al.addStringToList("来电时间："+dblist.get(i).getString("D_LDSJ"));
			
			// Status 4, 5 and 6 get their own text; any other value, including an empty one, shows
			// 未反馈.
			if(dblist.get(i).getString("C_FKZT").equals("4")){
				al.addStringToList("确认接收。");
			}else if(dblist.get(i).getString("C_FKZT").equals("5")){
				al.addStringToList("完成处理。");
			}else if(dblist.get(i).getString("C_FKZT").equals("6")){
				al.addStringToList("退回。");
			}else{
				al.addStringToList("未反馈。");
			}
			mBlist.append(al);
			
			// Enable states must be set after append, since they address the row by its 1-based
			// number. For example, status 4 leaves only 完成 usable, status 6 disables all three,
			// and an unreported row allows 确认 and 退回 but not 完成.
			if (dblist.get(i).getString("C_FKZT").equals("4")) {
				mBlist.setViewClickEnable(i+1,btnText[0],false);
				mBlist.setViewClickEnable(i+1, btnText[1], true);
				mBlist.setViewClickEnable(i+1, btnText[2],false);
			}else if (dblist.get(i).getString("C_FKZT").equals("5")) {
				mBlist.setViewClickEnable(i+1,btnText[0],false);
				mBlist.setViewClickEnable(i+1, btnText[1], true);
				mBlist.setViewClickEnable(i+1, btnText[2],false);
			}else if (dblist.get(i).getString("C_FKZT").equals("6")) {
				mBlist.setViewClickEnable(i+1,btnText[0],false);
				mBlist.setViewClickEnable(i+1, btnText[1], false);
				mBlist.setViewClickEnable(i+1, btnText[2],false);
			}else {
				mBlist.setViewClickEnable(i+1,btnText[0],true);
				mBlist.setViewClickEnable(i+1, btnText[1], false);
				mBlist.setViewClickEnable(i+1, btnText[2],true);
			}
		}
		// Redraws once after all rows and enable states are set.
		mBlist.refresh();
	}

	/**
	 * 确认
	 */
	private EnlargeList.ViewClickListener mOneClick=new EnlargeList.ViewClickListener(){
		@Override
		public void click(BaseListItem item) {
			// Converts the list's 1-based row number to the dblist index used by doTimeMethod and
			// doReturnMethod.
			RowNo=item.getRowNo() - 1;
			C_FKZT="4";
			Mod=1;
			
			// Opening this dialog triggers doTimeMethod, which sends the request for the values
			// just stored.
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		}
	};
	
	/**
	 * 完成 程序 
	 */
	private EnlargeList.ViewClickListener mTwoClick =new EnlargeList.ViewClickListener(){
		@Override
		public void click(BaseListItem item) {
			// Unlike the other buttons, 完成 sends no status here; it opens DzyhlsNewActivity with
			// the row's fields under request code 1, and the result is handled in
			// onActivityResult.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("C_RWLX",dblist.get(item.getRowNo()-1).getString("C_RWLX"));
			bundle.putString("N_RWID",dblist.get(item.getRowNo()-1).getString("N_RWID"));    //N_RWID任务ID
			bundle.putString("N_CBID",dblist.get(item.getRowNo()-1).getString("N_CBID"));      //N_CBID催办ID
			bundle.putString("V_JJRXM",dblist.get(item.getRowNo()-1).getString("V_LXR"));  //寄件人姓名
			bundle.putString("V_JJRDH",dblist.get(item.getRowNo()-1).getString("V_LXFS"));  //寄件人电话
			bundle.putString("N_DZYHID",dblist.get(item.getRowNo()-1).getString("N_DZYHID"));
			bundle.putString("V_PLWP",dblist.get(item.getRowNo()-1).getString("V_PLWP"));  //派揽物品信息
			bundle.putString("V_FLAG","");
			bundle.putString("V_MODE","");
			intent.setClass(YjlsdbActivity.this, DzyhlsNewActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}
	};
	
    @Override   
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
        // Only an OK result for request 1 rebuilds the list from the database, so rows and buttons
        // reflect the stored statuses; a cancel leaves the list as it was.
        if(requestCode==1 && resultCode==RESULT_OK){   
        	mBlist.clear();
        	getUndoneTaskData();
        }   
    }

	/**
	 * 退回
	 */
	private EnlargeList.ViewClickListener mThreeClick=new EnlargeList.ViewClickListener(){
		@Override
		public void click(BaseListItem item) {
			RowNo=item.getRowNo() - 1;
			C_FKZT="6";
			Mod=1;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		}
	};
	
	
	/**
	 * 催办任务数据
	 */
	private void getUndoneCbTaskData(){
		// This mode binds the last four labels, matching the four reminder feedback states.
		mBlist.setFont(1, true, 20);
		mBlist.setShowExtend(false);
		mBlist.setViewClickListener(btnText[3], mFourClick);
		mBlist.setViewClickListener(btnText[4], mFiveClick);
		mBlist.setViewClickListener(btnText[5], mSixClick);
		mBlist.setViewClickListener(btnText[6], mSevenClick);
		//获取所有的 催办任务
		dblist = YjlsdbDb.GetPlinfo(2);
		
		if(dblist==null){
			return;
		}
		for(int i=0;i<dblist.size();i++){
			BaseListItem al = new BaseListItem();
			al.addStringToList("催办任务");
			al.addStringToList("流水号："+dblist.get(i).getString("V_LSH"));
			al.addStringToList("客户姓名："+dblist.get(i).getString("V_LXR"));
			al.addStringToList("联系电话："+dblist.get(i).getString("V_LXFS"));
			al.addStringToList("派揽地址："+dblist.get(i).getString("V_PLDZ"));
			al.addStringToList("派揽物品："+dblist.get(i).getString("V_PLWP"));
			al.addStringToList("来电时间："+dblist.get(i).getString("D_LDSJ"));
			
			// Codes 1 to 4 each have their own text; anything else shows 未反馈.
			if(dblist.get(i).getString("C_FKZT").equals("1")){
				al.addStringToList("已经处理。");
			}else if(dblist.get(i).getString("C_FKZT").equals("2")){
				al.addStringToList("已经到达。");
			}else if(dblist.get(i).getString("C_FKZT").equals("3")){
				al.addStringToList("正前往。");
			}else if(dblist.get(i).getString("C_FKZT").equals("4")){
				al.addStringToList("无法前往。");
			}else{
				al.addStringToList("未反馈。");
			}
			mBlist.append(al);
			/**
			 * 控制任务按钮点击触发事件
			 */
			if (dblist.get(i).getString("C_FKZT").equals("1")) {
				mBlist.setViewClickEnable(i+1,btnText[3],false);
				mBlist.setViewClickEnable(i+1, btnText[4], false);
				mBlist.setViewClickEnable(i+1, btnText[5],false);
				mBlist.setViewClickEnable(i+1, btnText[6],false);
			}else if (dblist.get(i).getString("C_FKZT").equals("2")) {
				mBlist.setViewClickEnable(i+1,btnText[4],false);
				mBlist.setViewClickEnable(i+1, btnText[5], false);
				mBlist.setViewClickEnable(i+1, btnText[6],false);
			}else if (dblist.get(i).getString("C_FKZT").equals("3")) {
				mBlist.setViewClickEnable(i+1,btnText[5],false);
				mBlist.setViewClickEnable(i+1, btnText[6], false);
			}else if (dblist.get(i).getString("C_FKZT").equals("4")) {
				mBlist.setViewClickEnable(i+1,btnText[3],false);
				mBlist.setViewClickEnable(i+1, btnText[4], false);
				mBlist.setViewClickEnable(i+1, btnText[5],false);
				mBlist.setViewClickEnable(i+1, btnText[6],false);
			}
		}
		/**
		 * 刷新任务状态
		 */
		mBlist.refresh();
	}
	
	/**
	  * 已经处理
	 */
	private EnlargeList.ViewClickListener mFourClick =new EnlargeList.ViewClickListener(){
		@Override
		public void click(BaseListItem item) {
			// Code 1 is the terminal reminder state: after success, every button on the row is
			// disabled.
			RowNo=item.getRowNo() - 1;
			C_FKZT="1";
			Mod=2;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		}
	};

	/**
	 * 已经到达
	 */
	private EnlargeList.ViewClickListener mFiveClick=new EnlargeList.ViewClickListener(){
		@Override
		public void click(BaseListItem item) {
			RowNo=item.getRowNo() - 1;
			C_FKZT="2";
			Mod=2;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		}
	};
	
	/**
	 * 正前往
	 */
	private EnlargeList.ViewClickListener mSixClick=new EnlargeList.ViewClickListener(){
		@Override
		public void click(BaseListItem item) {
			RowNo=item.getRowNo() - 1;
			C_FKZT="3";
			Mod=2;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		}
	};
	
	
	/**
	 * 无法前往
	 */
	private EnlargeList.ViewClickListener mSevenClick=new EnlargeList.ViewClickListener(){
		@Override
		public void click(BaseListItem item) {
			RowNo=item.getRowNo() - 1;
			// Sends 4 under Mod 2, which the server request and local update treat as a reminder
			// status, not as 确认.
			C_FKZT="4";
			Mod=2;
			showDialog(Constant.mResources.getString(R.string.sys_process_title),
					Constant.mResources.getString(R.string.sys_loginning));
		}
	};

	
	/**
	 * 在对话框出来之后触发，向服务器发送反馈状态
	 */
	@Override
	protected void doTimeMethod() {

		// The body is the task id, "#|" and the status. For example, N_RWID 123 with status 4
		// gives "123#|4". Mode 1 sends N_RWID with code 610121; mode 2 sends N_CBID with code
		// 610123.
		if(Mod==1){               //派揽任务
			String fgf = "#|";
			String sendstr = dblist.get(RowNo).getString("N_RWID")
				+ fgf + C_FKZT ;
			rest = Constant.mUipsysClient.sendData("610121", sendstr);//发送请求到服务器
		}else if(Mod==2){        //催办任务
			String fgf = "#|";
			String sendstr = dblist.get(RowNo).getString("N_CBID")
				+ fgf + C_FKZT ;
			rest = Constant.mUipsysClient.sendData("610123", sendstr);//发送请求到服务器
		}
		
	}

	@Override
	protected void doReturnMethod() {

		// Only a HV_YDM of 0000 updates the database and buttons; any other code leaves both
		// unchanged and shows the server's message.
		if(Mod==1){
			String ydm = rest.GetValue("HV_YDM");                 //得到返回码
			if(ydm.equals("0000")){
				// The third argument is "1" here and "2" in mode 2, matching the GetPlinfo
				// argument used to load each list.
				YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), C_FKZT, "1");
				
				if (this.C_FKZT.equals("4")) {
					mBlist.setViewClickEnable(RowNo+1,btnText[0],false);
					mBlist.setViewClickEnable(RowNo+1, btnText[1], true);
					mBlist.setViewClickEnable(RowNo+1, btnText[2], false);
				}else if (this.C_FKZT.equals("5")) {
					// Also writes status 1 under "2" for the same N_RWID, which the 催办 list
					// displays as 已经处理.
					YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), "1", "2");
					mBlist.setViewClickEnable(RowNo+1,btnText[0],false);
					mBlist.setViewClickEnable(RowNo+1, btnText[1], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[2], false);
				}else if (this.C_FKZT.equals("6")) {
					// A return also writes 4 under "2", which the 催办 list displays as 无法前往.
					YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), "4", "2");
					mBlist.setViewClickEnable(RowNo+1,btnText[0],false);
					mBlist.setViewClickEnable(RowNo+1, btnText[1], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[2], false);
				}
				/**
				 * 刷新按钮
				 */
				mBlist.refresh();
			}else{
				// The error text comes from HV_ERR, and the row keeps its current buttons, so the
				// user can retry.
				String Err = rest.GetValue("HV_ERR");                 //得到返回的错误信息
				MessageDialog Msg = new MessageDialog(this);
				Msg.Show(Err, 3);
			}
		}else if(Mod==2){
			String ydm = rest.GetValue("HV_YDM");                 //得到返回码
			if(ydm.equals("0000")){
				// The local update is keyed by N_RWID, although the request was sent with N_CBID.
				YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), this.C_FKZT, "2");
				
				if (this.C_FKZT.equals("1")) {
					// Each reminder status also writes a status under "1": 1 becomes 5 (完成处理), 2
					// and 3 become 4 (确认接收), and 4 becomes 6 (退回), as the 派揽 list displays them.
					YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), "5", "1");
					mBlist.setViewClickEnable(RowNo+1,btnText[3],false);
					mBlist.setViewClickEnable(RowNo+1, btnText[4], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[5],false);
					mBlist.setViewClickEnable(RowNo+1, btnText[6],false);
				}else if (this.C_FKZT.equals("2")) {
					YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), "4", "1");
					mBlist.setViewClickEnable(RowNo+1,btnText[4],false);
					mBlist.setViewClickEnable(RowNo+1, btnText[5], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[6],false);
				}else if (this.C_FKZT.equals("3")) {
					YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), "4", "1");
					mBlist.setViewClickEnable(RowNo+1,btnText[5],false);
					mBlist.setViewClickEnable(RowNo+1, btnText[6], false);
				}else if (this.C_FKZT.equals("4")) {
					YjlsdbDb.UpdateYjlsStatus(dblist.get(RowNo).getString("N_RWID"), "6", "1");
					mBlist.setViewClickEnable(RowNo+1,btnText[3],false);
					mBlist.setViewClickEnable(RowNo+1, btnText[4], false);
					mBlist.setViewClickEnable(RowNo+1, btnText[5],false);
					mBlist.setViewClickEnable(RowNo+1, btnText[6],false);
				}
				
				/**
				 * 刷新按钮
				 */
				mBlist.refresh();
			}else{
				String Err = rest.GetValue("HV_ERR");                 //得到返回的错误信息
				MessageDialog Msg = new MessageDialog(this);
				Msg.Show(Err, 3);
			}
			
		}
	}
	
	
	/**
	 * 派揽任务
	 */
	private View.OnClickListener mPlrwClick=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Reloads only when switching from another tab, so repeated taps do not rebuild the
			// list; clearAll runs first so the new rows start at number 1.
			if(!isPlrw){
				mBlist.clearAll();
				getUndoneTaskData();     //派揽任务 查询的实现
				isPlrw=true;
				isCbrw=false;
				isWcqk=false;
			}
		}		
	};
	
	/**
	 * 催办任务
	 */
	private View.OnClickListener mCbrwClick=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(!isCbrw){
				mBlist.clearAll();
				// getUndoneCbTaskData rebinds listeners for its own labels, so switching tabs is
				// enough to make the 催办 buttons work.
				getUndoneCbTaskData(); 
				isPlrw=false;
				isCbrw=true;
				isWcqk=false;
			}
		}		
	};
	
	/**
	 * 完成情况
	 */
	private View.OnClickListener mWcqkClick=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The list is not changed here, but with isPlrw and isCbrw both false, the next tap on
			// either tab reloads it, even the tab already shown.
			isPlrw=false;
			isCbrw=false;
			isWcqk=true;
			Intent intent = new Intent();
			intent.setClass(YjlsdbActivity.this, YjlsdbcxActivity.class);
			startActivity(intent);
		}
	};
	
	
	/**
	 * 当用户点击“返回键”
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED with the launching intent and finishes, then still passes the
		// key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

}
