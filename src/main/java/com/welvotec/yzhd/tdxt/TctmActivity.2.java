/*
 * Shows a received batch of bags and loose items as a checklist and returns the ticked entries to
 * the calling screen. Rows can be ticked by tapping, by ticking all, by typing a number or by
 * scanning. Typed and scanned numbers go through isCdgz and funcCallback, which may also append
 * new rows. Each mList row carries V_FLAG "0" or "1" and shares its index with the ZbMap entry it
 * came from, and OkClick relies on that match. Mod selects which server request doTimeMethod sends
 * and how doReturnMethod reads the reply.
 */
package com.welvotec.yzhd.tdxt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.YjgzDb;
import com.welvotec.yzhd.bean.YjlxDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.YjhmDelSearchEdit;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TctmActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
	@ViewInject(id = R.id.tctm_text)
	TextView  mText;
	@ViewInject(id = R.id.tctm_tip)
	TextView  mTipText;
	//header右侧按钮
	@ViewInject(id =R.id.head_right_btn,click="doTopRight")
	TextView          mTopRight;
	
	@ViewInject(id = R.id.tctm_listView)
	ListView         mListView;
	
	//全核、手工勾核、保存按钮
	@ViewInject(id = R.id.tctm_all, click = "AllClick")
    Button button_all;
	@ViewInject(id = R.id.tctm_sggh, click = "SgghClick")
    Button button_sggh;
	@ViewInject(id = R.id.tctm_ok, click = "OkClick")
    Button button_ok;
	
	/**
	 * Received entries keyed 0..n-1, index-aligned with mList; funcCallback appends at key size()
	 * to keep that alignment.
	 */
	private HashMap<Integer, String[]>  ZbMap;//装包明细信息	
	/**
	 * Built on the first back press and then reused for later ones.
	 */
	private Dialog mExitdialog = null;
	/**
	 * Holds the input of the most recently opened manual-entry dialog; the 勾核 button reads it.
	 */
	private  YjhmDelSearchEdit  edit_yjhm = null;

    private int CheckCount=0;//勾核总数
    private int YghCount=0;//已勾核数量
	private int ForCount=1;//遍历次数
	private int zbcount=0;//待勾核装包数
	private int sjcount=0;//待勾核散件数
	/**
	 * 定时任务 1=查询定时邮件信息 2=提交短少发验信息
	 */
	private int   Mod   = 0;

	/**
	 * Rebuilt by OkClick with keys 0..CheckCount-1 from the ticked rows only; this is what is sent
	 * back under "ZBMX".
	 */
	@SuppressLint("UseSparseArrays") HashMap<Integer, String[]>  TmpMap = new HashMap<Integer, String[]>();
	
	/**
	 * Rows shown by the adapter; this same list object is handed to MyAdapter, so edits here show
	 * after notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String,String>>();
	MyAdapter   adapter = null;
	
	/**
	 * Count and packed text of the unticked rows, filled by OkClick and sent in the Mod 2 request.
	 */
	int    ydCount = 0;
	String ydStr   = "";
	
	/**
	 * Reply of the last request, set in doTimeMethod and read in doReturnMethod; null is reported
	 * as "格式错误".
	 */
	PubData  rest  = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_tctm);
		
		addActivity(this);
		
		mTopTitle.setText("趟车详情勾核");
		mTopRight.setBackgroundResource(R.drawable.icon_scan);
		
		//接收装包明细
		// ZbMap keys must run 0..size-1, because get(i) is used. Each entry needs at least three
		// elements, since index 2 is read when saving and querying. A 30-character number counts
		// as a bag and anything else as a loose item. For example, 20 entries with 3 of length 30
		// gives "总包3袋，散件17件".
		ZbMap= (HashMap<Integer,String[]>)getIntent().getSerializableExtra("ZBMX");
		// Every row starts unticked, so YghCount starts at 0 and the label reads 0/size.
		for(int i=0;i<ZbMap.size();i++)
		{
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("V_YJHM", ZbMap.get(i)[0]);
			map.put("V_YJZL", ZbMap.get(i)[1]);
			map.put("V_FLAG", "0");//添加未勾核状态
			//统计邮件信息
			if(ZbMap.get(i)[0].length()==30)
			{
				zbcount++;
			}
			else
			{
				sjcount++;
			}
			mList.add(map);
		}
		mTipText.setText("本次共接收总包"+zbcount+"袋，散件"+sjcount+"件。");
		mText.setText("已勾核数："+YghCount+"/"+mList.size());  // 显示已勾数
		
		adapter = new MyAdapter(this,mList);
		// Highlights the first row at start; the adapter's own default is -1, which highlights
		// nothing.
		adapter.setSelectItem(0);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap toggles the row's flag by putting a new map in place of the old one rather
				// than changing it.
				HashMap<String, String> map = mList.get(position);
				HashMap<String, String> map1 = new HashMap<String,String>();
				map1.put("V_YJHM", map.get("V_YJHM"));
				map1.put("V_YJZL", map.get("V_YJZL"));
				if(map.get("V_FLAG").equals("0"))
				{
					map1.put("V_FLAG", "1");
					
					// A 改址 or 撤单 type only raises a notice here; the row is ticked anyway, unlike
					// a scan, which waits for confirmation.
					String lxType = YjlxDb.selectLxByYjhm((String)ZbMap.get(position)[0]);
	                if(lxType.equals("1") || lxType.equals("2"))
	                {
		                
		                String msg="";
		                if(lxType.equals("1"))
		                	msg="该邮件为改址邮件。";
		                else
		                	msg="该邮件为撤单邮件。";
		    			AlertDialog dlg = new AlertDialog.Builder(TctmActivity.this).setTitle("提示").setMessage(msg). setPositiveButton("确认", new DialogInterface.OnClickListener(){  
		                         
		    		    		@Override  
		    		    		public void onClick(DialogInterface dialog, int which) {  
		    		    		 dialog.dismiss(); 
		    		    		   
		    		    		}  
		    		    		}).create();	
		    			dlg.show();
	                }
					
				}
				else
				{
					map1.put("V_FLAG", "0");
				}
				mList.remove(position);
				mList.add(position, map1);
				
				
				//统计已勾核数据
				YghCount=0;
				// Recounts every row instead of adding or subtracting one, so ticking and
				// unticking both leave YghCount exact.
				for(int i=0;i<mList.size();i++)
				{
					if(mList.get(i).get("V_FLAG").equals("1"))
					{
						YghCount=YghCount+1;
					}
				}
				mText.setText("已勾核数："+YghCount+"/"+mList.size());
				
				adapter.setSelectItem(position);
				adapter.notifyDataSetChanged();
			}

		});
		
		// Mod is set before showDialog because doTimeMethod and doReturnMethod pick their branch
		// from it; 1 asks for the timed-mail count of this batch.
		Mod=1;
		showDialog(Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}

	//扫描勾核
	public void doTopRight(View arg0){
		getSoftScan();

	}
	public void AllClick(View src) {
		// Sets every flag to 1 whatever its state; the highlighted row is left unchanged.
		for(int i=0;i<mList.size();i++){
			HashMap<String, String> map = mList.get(i);
			HashMap<String, String> map1 = new HashMap<String,String>();
			map1.put("V_YJHM", map.get("V_YJHM"));
			map1.put("V_YJZL", map.get("V_YJZL"));
			map1.put("V_FLAG", "1");
			mList.remove(i);
			mList.add(i, map1);
		}
		
		//统计已勾核数据
		YghCount=0;
		for(int i=0;i<mList.size();i++)
		{
			if(mList.get(i).get("V_FLAG").equals("1"))
			{
				YghCount=YghCount+1;
			}
		}
		mText.setText("已勾核数："+YghCount+"/"+mList.size());
		adapter.notifyDataSetChanged();
	}

	//保存按钮点击
	public void OkClick(View src) {
		
		// Saving needs at least one ticked row, otherwise an error dialog is shown and nothing is
		// returned.
		if(YghCount!=0)
		{
			ydCount = 0;
			ydStr   = "";
			
			//循环完成扫描--将已收信息添加到TmpMap
			CheckCount=0;
	    	TmpMap.clear();
			ForCount=0;
			// Ticked rows are copied from ZbMap with the same index, taking its first three
			// elements. Unticked rows add "#|number#|V_TDJH#|V_YGBH" to ydStr. For example,
			// untagged rows A and B with V_TDJH J and V_YGBH Y give ydCount 2 and ydStr
			// "#|A#|J#|Y#|B#|J#|Y".
			while(ForCount<mList.size())
			{
				if(mList.get(ForCount).get("V_FLAG").equals("1"))
				{
					String[] dshk = {ZbMap.get(ForCount)[0],ZbMap.get(ForCount)[1],ZbMap.get(ForCount)[2]};
					TmpMap.put(CheckCount, dshk);
					CheckCount=CheckCount+1;
				}
				else
				{
					ydCount++;
					ydStr = ydStr + "#|" + mList.get(ForCount).get("V_YJHM") + "#|" + Constant.mPubProperty.getTdxt("V_TDJH")
							+ "#|" + Constant.mPubProperty.getTdxt("V_YGBH");
				}
				ForCount=ForCount+1;
			}
			
			// The shortage prompt appears only when rows are unticked and V_YGQX is "1"; otherwise
			// the ticked entries are returned at once.
			if(ydCount>0 && Constant.mPubProperty.getTdxt("V_YGQX").equals("1")){
				AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示").
				setMessage("确认完成扫描，有"+ydCount+"袋（件）未接收，确认是否短少发验？").
				setNegativeButton("确定", new DialogInterface.OnClickListener(){  
	                
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                     dialog.dismiss(); 
                     
                     //提交短少发验信息
                     Mod = 2;
     				 showDialog("", "正在发验，请稍等...");    //显示加载对话框
	    			   
                    }  
                }
				).setPositiveButton("取消", new DialogInterface.OnClickListener(){  
	                
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                     dialog.dismiss(); 
                   	 Intent intent = new Intent();
             		 intent.putExtra("ZBMX", TmpMap);
             		 // Result code 20 with "ZBMX" is the same reply used on both other paths that
             		 // return the ticked entries.
             		 setResult(20, intent);
             		 finish();  
                    }  
                }
				).create();	
				dlg.show();
			}
			else{
				Intent intent = new Intent();
				intent.putExtra("ZBMX", TmpMap);
				setResult(20, intent);
				finish();
			}
		}
		else
		{
			String   Err = "勾核条数不能为0。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
		}
	}
	
	/**
	 * 重写 doTimeMethod处理函数，在其中实现网络请求方法
	 */
	@Override
	protected void doTimeMethod() {
		
		if(Mod == 1)//查询定时邮件信息
		{
			// Reads the third element of entry 0 only, so it assumes ZbMap is not empty.
			String sendStr = ZbMap.get(0)[2] + "#|" +
					Constant.mPubProperty.getTdxt("V_TDJH");
			rest = Constant.mUipsysClient.sendData("600179", sendStr);
		}
		else if(Mod == 2)//发验短少邮件信息
		{
			// Continuing the example in OkClick, this sends "#*2#|A#|J#|Y#|B#|J#|Y#*".
			String sendStr = "#*"+ydCount+ydStr+"#*";
			rest = Constant.mUipsysClient.sendData("600176", sendStr);
		}
	}
	
	/**
	 * 重写 doReturnMethod处理函数，在其中实现网络回调方法
	 */
	@Override
	protected void doReturnMethod() {
		
		if(Mod == 1)
		{
			MessageDialog msg = new MessageDialog(this);
			
			if(rest==null) {
				msg.Show("格式错误");
			}
			else {
				// "0000" in HV_YDM means success; any other code shows HV_ERR.
				if (rest.GetValue("HV_YDM").equals("0000")){
					
					// A null, empty or zero N_JS shows nothing. A non-numeric N_JS makes parseInt
					// throw.
					if(rest.GetValue("N_JS") != null && !rest.GetValue("N_JS").equals("") && Integer.parseInt(rest.GetValue("N_JS")) > 0){
        				AlertDialog dnj = new AlertDialog.Builder(this).setTitle("提示").
        				setMessage("该批次共有"+rest.GetValue("N_JS")+"件为定时递邮件，请妥善保管，按时投递！").
        				setNegativeButton("确定", new DialogInterface.OnClickListener(){  
        	                
                            @Override  
                            public void onClick(DialogInterface dialog, int which) {  
                             dialog.dismiss(); 
                            }  
                        }
        				).show();	
					}
				}
				else {
					msg.Show(rest.GetValue("HV_ERR"));
				}
			}
		}
		else if(Mod == 2)//短少发验结果
		{
			MessageDialog msg = new MessageDialog(this);
			if(rest==null) {
				msg.Show("格式错误");
			}
			else {
				if (!rest.GetValue("HV_YDM").equals("0000")){
					msg.Show(rest.GetValue("HV_ERR"));
				}
				else {
					// The ticked entries are returned only after a successful shortage submission;
					// on failure the screen stays open so the user can try again.
					msg.Show("提交成功", 2);
					Intent intent = new Intent();
					intent.putExtra("ZBMX", TmpMap);
					setResult(20, intent);
		            finish();
				}
			}
		}
	}
	
	//手工输入邮件勾核click
	public void SgghClick(View src) {
		
		View DialogView = LayoutInflater.from(this)
		.inflate(R.layout.layout_dialog_yjhm, null);
		edit_yjhm = (YjhmDelSearchEdit) DialogView.findViewById(R.id.yjhm_dialog_yjhm);
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle("输入邮件号码"). setView(DialogView).
		setPositiveButton("勾核", new DialogInterface.OnClickListener(){  
                
			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				//读取输入的邮件号码
				String yjhm = edit_yjhm.getEditView().getText().toString();
				// Checked here so an invalid number shows its error before the dialog closes;
				// funcCallback checks again because scans also reach it.
				boolean flag = StaticFuncs.isYjhmStr(yjhm);
	            if(!flag)
	            {
	    			String   Err = "邮件号码不能包含特殊字符";
	    			MessageDialog Msg = new MessageDialog(TctmActivity.this);
	    			Msg.ShowErrDialog(Err);
	    			return;
	            }
	            
	            // An empty input is ignored. For a 改址 or 撤单 number, isCdgz's own confirm button
	            // calls funcCallback, so it is not called here as well.
	            if(yjhm.length()>0 && !isCdgz(yjhm))
	            {
	            	funcCallback(yjhm);
                }
		    }  
		}
		).setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
			}
			
		}).create();	
		dlg.show();
	}
	
	/**
	 * 是否撤单改址
	 */
	private boolean isCdgz(final String V_YJHM){
		// Returns true when the number's type is "1" or "2". The row is then ticked only if the
		// user presses 确认, and only later, from the dialog.
		boolean z = false;
		String lxType = YjlxDb.selectLxByYjhm(V_YJHM);
        if(lxType.equals("1") || lxType.equals("2"))
        {
    		z = true;
    		String msg = "";
            if(lxType.equals("1")) {
            	msg = "该邮件为改址邮件。";
            }
            else {
            	msg = "该邮件为撤单邮件。";
            }
            AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示").setMessage(msg). setPositiveButton("确认", new DialogInterface.OnClickListener(){  
            		@Override  
            		public void onClick(DialogInterface dialog, int which) {  
                         funcCallback(V_YJHM);
                    }  
                }).create();	
            dlg.show();
        }
        
        return z;
	}

	/**
	 * 回调函数
	 */
	private void funcCallback(String yjhm)
	{
		// Kept because isCdgz's dialog calls this method without the caller's check.
		boolean flag = StaticFuncs.isYjhmStr(yjhm);
        if(!flag)
        {
			String   Err = "邮件号码不能包含特殊字符";
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(Err);
			return;
        }
		
		//将该邮件改为已勾核
		int flag1=0;
		// Ticks only the first row whose number matches exactly. A row that is already ticked
		// stays ticked, since this never unticks.
		for(int i=0;i<mList.size();i++)
		{
			String itemString = mList.get(i).get("V_YJHM");
			if(itemString.equals(yjhm))
			{
				HashMap<String, String> map = mList.get(i);
				HashMap<String, String> map1 = new HashMap<String,String>();
				map1.put("V_YJHM", map.get("V_YJHM"));
				map1.put("V_YJZL", map.get("V_YJZL"));
				map1.put("V_FLAG", "1");
				mList.remove(i);
				mList.add(i, map1);
				adapter.setSelectItem(i);
				adapter.notifyDataSetChanged();
				
				//统计已勾核数据
				YghCount=0;
				for(int m=0;m<mList.size();m++)
				{
					if(mList.get(m).get("V_FLAG").equals("1"))
					{
						YghCount=YghCount+1;
					}
				}
				mText.setText("已勾核数："+YghCount+"/"+mList.size());
				flag1=1;
				break;
			}
		}
		//列表中未找到该邮件时，按号码长度处理
		if(flag1==0)
		{
			if(yjhm.length()==13)
			{
				//作数据库查询，该13位邮件号是否存在于快递改寄表中
				boolean kdbg = YjgzDb.isKdbg(yjhm);
				if(kdbg)
				{
					HashMap<String, String> map1 = new HashMap<String,String>();
					map1.put("V_YJHM",yjhm);
					map1.put("V_YJZL", "");
					map1.put("V_FLAG", "1");
					mList.add(map1);
					adapter.setSelectItem(mList.size()-1);
					adapter.notifyDataSetChanged();
					//统计已勾核数据
					YghCount=YghCount+1;
					mText.setText("已勾核数："+YghCount+"/"+mList.size());
					//将新增邮件录入到ZbMap中
					String[] count = {yjhm,yjhm,yjhm};
			    	ZbMap.put(ZbMap.size(), count);
			    	
					new MessageDialog(this).ShowErrDialog("无信息，系统将自动生成多件验单");
			    	//语音提示
		    		this.speak("无信息，系统将自动生成多件验单");
					
				}
				
			}
			else if(yjhm.length()==30)
			{
				//若不全为数字，给出提示，不允许继续录入
				if(!TextUtils.isDigitsOnly(yjhm))
				{
					String   Err = "总包条码包含有无效字符，请重新输入";
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
					//语音提示
		    		this.speak(Err);
					return;
					
				}
				
				HashMap<String, String> map1 = new HashMap<String,String>();
				map1.put("V_YJHM",yjhm);
				map1.put("V_YJZL", "");
				map1.put("V_FLAG", "1");
				mList.add(map1);
				adapter.setSelectItem(mList.size()-1);
				adapter.notifyDataSetChanged();
				//统计已勾核数据
				YghCount=YghCount+1;
				mText.setText("已勾核数："+YghCount+"/"+mList.size());
				//将新增总包录入到ZbMap中
				String[] count = {yjhm,yjhm,yjhm};
		    	ZbMap.put(ZbMap.size(), count);
		    	
				new MessageDialog(this).ShowErrDialog("无信息，系统将自动生成多件验单");
		    	//语音提示
	    		this.speak("无信息，系统将自动生成多件验单");
				
			}
		}
	}
	
	@Override
	protected boolean callbackScan(String code) {
		super.callbackScan(code);
		// A code starting with "JK" or "XT" and longer than 6 characters is dropped. Every path
		// returns false.
		if(code.startsWith("JK") || code.startsWith("XT"))
		{
			if(code.length()>6)
				return false;
		}
		
		Log.d("Key", "code=["+code+"]");
		String yjhm = code;
		if(yjhm.length()>0)
		{
			boolean flag = StaticFuncs.isYjhmStr(yjhm);
            if(!flag)
            {
    			String   Err = "邮件号码不能包含特殊字符";
    			MessageDialog Msg = new MessageDialog(this);
    			Msg.ShowErrDialog(Err);
            }
            else
            {
                if(!isCdgz(yjhm)) {
                	funcCallback(yjhm);
                }
            }
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed (returns true) and leads to the exit prompt. 退出 returns
			// RESULT_CANCELED with the launching intent, so no ticked entries are sent back.
			if(mExitdialog==null)
			mExitdialog = new AlertDialog.Builder(this).setTitle("注意"). setMessage("确认要退出勾核界面吗？"). setNegativeButton("退出", new DialogInterface.OnClickListener(){  
	                
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                     dialog.dismiss(); 
                     setResult(RESULT_CANCELED, getIntent());
             		 finish();
                    }  
                }
			).setPositiveButton("取消", new DialogInterface.OnClickListener(){  
	                
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                     dialog.dismiss(); 
                     
                    }  
                }
			).create();
			mExitdialog.show();
			return true;

		}
		return super.onKeyDown(keyCode, event);

	}	
	
	/**
	 * Shows the rows as numbered entries with a tick icon and highlights one chosen row; it reads
	 * the activity's list directly and keeps no copy.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<HashMap<String, String>> mList = null;
		/**
		 * Index of the highlighted row; -1 highlights none until setSelectItem is called.
		 */
		private int selectItem;

		public MyAdapter(Context context, List<HashMap<String, String>> list) {
			this.context = context;
			this.mList = list;
			this.selectItem = -1;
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
			ViewHolder holder;
			// Reuses recycled row views through the ViewHolder tag so findViewById runs only when
			// a row view is first inflated.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_tctm, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_yjhm = (TextView) convertView.findViewById(R.id.tv_yjhm);
				holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, String> db = getItem(position);
			// Row numbers are 1-based, so position 0 shows "1".
			holder.tv_count.setText(position + 1 + "");
			holder.tv_yjhm.setText("总包条码："+db.get("V_YJHM")+"\n"+"种类名称："+db.get("V_YJZL"));
			// Only "0" hides the tick; any other flag value shows it.
			if(db.get("V_FLAG").equals("0"))
			{
				holder.img_right.setVisibility(View.GONE);
			}
			else
				holder.img_right.setVisibility(View.VISIBLE);
			// Every row's background is set on each call, because a recycled view may still carry
			// the highlight colour from another position.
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
			TextView tv_yjhm;
			ImageView img_right;
		}
	}
}
