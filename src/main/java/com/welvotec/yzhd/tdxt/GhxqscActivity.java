/*
 * Lets a user check off mail numbers for one task, edit that list, and upload it in batches. On
 * start it loads the task's saved rows into listdata, which the ListAdapter renders and highlights
 * by selected index. Scans and typed numbers pass through the same validation and prompts before
 * funcCallBack inserts them after the selected row, renumbering and persisting every row through
 * PtghxqDb. Upload first settles a dispatch number and calls showDialog. doTimeMethod then sends
 * the batches, leaving LINE, MSG, FLG and list for doReturnMethod, which reports errors or shows
 * the returned insured and valued amounts.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.PtghrwDb;
import com.welvotec.yzhd.bean.PtghxqDb;
import com.welvotec.yzhd.bean.YjlxDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.YjhmDelSearchEdit;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//邮件勾挑详情上传
public class GhxqscActivity extends BaseActivity {
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(id = R.id.ghsc_sc, click = "UploadClick")
	Button mBbtn;
	
	@ViewInject(id = R.id.ghsc_sm, click = "ScanClick")
	Button mScanbtn;
	
	@ViewInject(id = R.id.ghsc_sglr, click = "SglrClick")
	Button mSglrbtn;
	
	@ViewInject(id = R.id.ghsc_listview)
	ListView mBlist;
	
	@ViewInject(id = R.id.ghsc_xj)
	TextView text_xj;
	
	/**
	 * Must hold an integer string; it is passed to Integer.parseInt before every database call
	 * keyed by task.
	 */
	private String rwid = "";//当前任务编号
	private String tdrq = "";//当前任务日期
	
	private List<PtghxqDb> mPtghxqDb;
	private PubData rest;
	
	/**
	 * LINE is the row cursor while building batches, MAX the rows per batch, and PAGE the
	 * zero-based batch index; doTimeMethod resets LINE and PAGE before each upload.
	 */
	private int LINE = 0;
	private int MAX = 50;
	private int PAGE = 0;
	private String MSG = "";//返回的提示信息
	private int FLG = 1;//是否上传成功
	
	/**
	 * Dispatch number sent in every uploaded row. It is filled either from the configured V_TDDH
	 * or from the tddh_set dialog.
	 */
	private String tddh = "";
	/**
	 * Mail number currently being added; set by callbackScan or the entry dialog and read later by
	 * funcCallBack, including from dialog callbacks.
	 */
	private String yjhm = "";
	private YjhmDelSearchEdit edit_yjhm = null;
	
	/**
	 * The same list object is handed to ListAdapter, so adding, removing or replacing elements
	 * here changes what the ListView shows after notifyDataSetChanged.
	 */
	private ArrayList<OrderList> listdata = new ArrayList<OrderList>();
	private ListAdapter mListAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ghxqsc);
		addActivity(this);
		mTopTitle.setText("邮件勾挑详情上传");
		// A tap only moves the highlight; it never changes the data.
		mBlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.d("KKKK", "1111111111111111");
				mListAdapter.setSelectItem(arg2);
				mListAdapter.notifyDataSetChanged();
			}
		});
		
		// The launching intent must carry these extras; a missing bundle would fail here, and a
		// missing V_RWID fails at the first parseInt.
		Bundle bundle = getIntent().getExtras();
		rwid = bundle.getString("V_RWID");
		tdrq = bundle.getString("D_TDRQ");
		
		// GetGhmx must run before the counter text, since mBlist.getCount reads the adapter it
		// installs.
		this.GetGhmx();
		text_xj.setText("已勾核："+mBlist.getCount());
		// Refreshes the YjlxDb data off the UI thread; isCdgz later reads mail types from the same
		// class.
		new Thread() {
			public void run() {
				YjlxDb.downloadyjxx();
			}
		}.start();
	}
	
	public void UploadClick(View view){
		//数据上传
		if (mBlist.getCount()==0){
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog("邮件总数不能为空。");
			this.speak("邮件总数不能为空。");
			return;
		}
		// When V_YGQX is "1" the dispatch number is typed in each time and showDialog is called
		// from the dialog. Otherwise the configured value is used and showDialog is called
		// directly.
		if(Constant.mPubProperty.getTdxt("V_YGQX").equals("1")){
			tddh = "";
			tddh_set();
		} else {
			tddh = Constant.mPubProperty.getTdxt("V_TDDH");
			showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
		}
	}
	
	public void ScanClick(View view){
		//扫描
		this.getSoftScan();
	}
	
	public void SglrClick(View view){
		//手工录入
		yjhm_set();
	}
	
	/**
	 * Holds the responses of the batches that returned "0000", so doReturnMethod can read their
	 * COLL rows.
	 */
	ArrayList<PubData> list = new ArrayList<PubData>();
	
	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		//分批上传数据
		list.clear();//清空集合
		LINE = 0;
		PAGE = 0;
		MSG = "";
		FLG = 1;
		while(LINE<listdata.size()){
			String fgf = "#|";
			String sendstr = "";
			// A short tail batch takes the remaining count; LINE still holds the previous batch's
			// end here, so 120-100 gives 20.
			if (listdata.size()-LINE<MAX){
				if (LINE == 0){
					sendstr = "#*"+String.valueOf(listdata.size());
				} else {
					sendstr = "#*"+String.valueOf(listdata.size()-LINE);
				}
			} else {
				sendstr = "#*"+String.valueOf(MAX);
			}
			LINE = this.MAX*PAGE;
			while(LINE<listdata.size()&&LINE<this.MAX*(PAGE+1)){
				// Field order per row is mail number, V_TDJH, dispatch number, zero-based row
				// index, task date, C_TDBC and V_YGBH.
				sendstr = sendstr + fgf + listdata.get(LINE).getYjhm() + fgf + Constant.mPubProperty.getTdxt("V_TDJH") + fgf + 
						tddh + fgf + String.valueOf(LINE) + fgf + tdrq + fgf + Constant.mPubProperty.getTdxt("C_TDBC") + fgf +
						Constant.mPubProperty.getTdxt("V_YGBH");
				LINE++;
			}
			sendstr = sendstr + "#*";
			rest = Constant.mUipsysClient.sendData("600190", sendstr);
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("GhscActivity", "ydm=["+ydm+"]"+"fhm="+fhm);
			// Only "0000" counts as success and keeps the response for doReturnMethod.
			if (ydm.equals("0000")){
				//成功
				list.add(rest);
				MSG = "邮件信息上传成功。";
				FLG = 1;
			} else if (!rest.GetValue("HV_ERR").equals("无数据")){
				MSG = rest.GetValue("HV_ERR");
				MyLog.e("邮件下段", MSG);
				FLG = 0;
				return;
			}
			PAGE++;
		}
	}
	
	@Override
	protected void doReturnMethod() {
		
		// FLG and MSG are the values doTimeMethod left behind.
		if (FLG == 0){
			//上传失败，定位出错邮件
			int start = MSG.indexOf("[");
			int end = MSG.indexOf("]");
			String cwyj = "";
			if (start != -1 && end != -1){
				cwyj = MSG.substring(start+1, end);
			}
			for (int i=0;i<listdata.size();i++){
				if (listdata.get(i).getYjhm().equals(cwyj)){
					mListAdapter.setSelectItem(i);
					mListAdapter.notifyDataSetChanged();
				}
			}
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog(MSG);
			this.speak(MSG);
		} else {
			//设置上传标志
			PtghrwDb.UpdataScbz(Integer.parseInt(rwid));
			if (list.size()>0){
				//处理返回标记数据
				ArrayList<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
				for(int i=0;i<list.size();i++){
					PubData data = list.get(i);
					// A COLL row is kept only if its column 1 or column 2 is non-empty. Column 0
					// is the mail number, 1 the insured amount and 2 the valued amount.
					for(int j=0;j<data.GetCollectRow("COLL");j++){
						if (!data.GetValue("COLL", j, 1).equals("") || !data.GetValue("COLL", j, 2).equals("")){
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("V_YJHM", data.GetValue("COLL", j, 0));
							map.put("V_BJJE", data.GetValue("COLL", j, 1));
							map.put("V_BXJE", data.GetValue("COLL", j, 2));
							mapList.add(map);
						}
					}
				}
				// With nothing to list, only the status message is shown.
				if(mapList.size()==0){
					//显示信息
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(MSG);
					this.speak(MSG);
					LINE = 0;
					return;
				}
				//显示返回列表
		        LayoutInflater inflater = LayoutInflater.from(this);
				View restView = inflater.inflate(R.layout.layout_tdxt_bxbj, null);
				EnlargeList mlistView = (EnlargeList)restView.findViewById(R.id.bxbj_listview);
				mlistView.setFont(1, true, 18);
				mlistView.setShowExtend(false);
				for(int i=0;i<mapList.size();i++){
					HashMap<String, String> map = mapList.get(i);
					BaseListItem al = new BaseListItem();
					al.addStringToList("邮件号码:" + map.get("V_YJHM"));
					al.addStringToList("保价金额:" + map.get("V_BJJE"));
					al.addStringToList("保险金额:" + map.get("V_BXJE"));
					mlistView.append(al);
				}
				mlistView.refresh();
				// The status message appears only after the user confirms the amount list.
				new AlertDialog.Builder(this)
				.setView(restView)
				.setNegativeButton("确认",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						LINE = 0;
						//显示信息
						MessageDialog Msg = new MessageDialog(GhxqscActivity.this);
						Msg.ShowErrDialog(MSG);
						GhxqscActivity.this.speak(MSG);
					}
				})
				.show();
				return;
			}
		}
		// When every batch succeeded but none was kept in list, no message is shown here.
		LINE = 0;
		return;
	}

	private void GetGhmx(){
		//初始化列表参数
		mPtghxqDb = PtghxqDb.SelectGhxqByRwid(Integer.parseInt(rwid));
		// When the query returns null no adapter is installed and mListAdapter stays null; the
		// empty-list branch of funcCallBack creates one.
		if(mPtghxqDb!=null){
			for(int i=0;i<mPtghxqDb.size();i++){
				OrderList newDb = new OrderList();
				newDb.setXh(String.valueOf(i+1));
				newDb.setYjhm(mPtghxqDb.get(i).getYjhm());
				listdata.add(newDb);
			}
			mListAdapter = new ListAdapter(this, listdata);
			mBlist.setAdapter(mListAdapter);
			// The last row starts selected, so new entries are appended after it by default.
			mListAdapter.setSelectItem(listdata.size()-1);
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	private boolean isCdgz(String V_YJHM){
		// Type "1" is an address change and "2" a cancellation; any other value lets the caller go
		// straight on.
		String str = YjlxDb.selectLxByYjhm(V_YJHM);
		if(str.equals("1") || str.equals("2")){
			String msg = "";
			if(str.equals("1")){
				msg = "该邮件为改址邮件。";
			}else{
				msg = "该邮件为撤单邮件。";
			}
			// Returning true tells the caller not to insert now; the number is added only when the
			// user confirms this prompt.
			AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setPositiveButton("确认", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					funcCallBack();
		        }
			}).create();
			dlg.show();
			return true;
		}else{
			return false;
		}
	}
	
	private void funcCallBack(){
		//检查是否重复扫描
		for(int i=0;i<listdata.size();i++){
			if(listdata.get(i).getYjhm().equals(yjhm)){
				this.mListAdapter.setSelectItem(i);
				this.mListAdapter.notifyDataSetChanged();
				return;
				}
		}
		// Numbers starting with "11" and ending with "98" wait for confirmation. Touching outside
		// is disabled, and cancelling adds nothing.
		if(yjhm.startsWith("11") && yjhm.endsWith("98")){
			AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示").setMessage("该邮件为公安交管邮件，请按业务规定单独处理。").setPositiveButton("确认", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					if(mBlist.getCount()>0){
						int selection = mListAdapter.getSelectItem()+1;
						PtghxqDb.SaveGhxq(yjhm, String.valueOf(selection+1),Integer.parseInt(rwid));
						OrderList newDb = new OrderList();
						newDb.setXh(String.valueOf(selection+1));
						newDb.setYjhm(yjhm);
						listdata.add(selection, newDb);
						for(int i=0;i<listdata.size();i++){
							newDb = new OrderList();
							newDb.setXh(String.valueOf(i+1));
							newDb.setYjhm(listdata.get(i).getYjhm());
							listdata.set(i, newDb);
							PtghxqDb.UpdataGhxh(String.valueOf(i),listdata.get(i).getYjhm(),Integer.parseInt(rwid));
						}
						mListAdapter.setSelectItem(selection);
						mBlist.setSelection(selection);
						mListAdapter.notifyDataSetChanged();
					}else{
						PtghxqDb.SaveGhxq(yjhm, "1",Integer.parseInt(rwid));
						OrderList newDb = new OrderList();
						newDb.setXh("1");
						newDb.setYjhm(yjhm);
						listdata.add(newDb);
						mListAdapter=new ListAdapter(GhxqscActivity.this, listdata);
						mBlist.setAdapter(mListAdapter);
						mListAdapter.setSelectItem(0);
						mListAdapter.notifyDataSetChanged();
					}
					text_xj.setText("已勾核："+ mBlist.getCount());
					PtghrwDb.UpdataYghs(Integer.parseInt(rwid), String.valueOf(mBlist.getCount()));
					for(int i=0;i<listdata.size();i++){
						PtghxqDb.UpdataGhxh(String.valueOf(i),listdata.get(i).getYjhm(),Integer.parseInt(rwid));
					}
		        }
			}).setOnCancelListener(new DialogInterface.OnCancelListener(){
				public void onCancel(DialogInterface dialog){
		        }
			}).create();
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();
			return;
		}
		// The new row goes right after the selected one. With row 2 of 5 selected, selection is 3
		// and the row is saved with sequence "4". With nothing selected (-1) it goes to index 0.
		if (this.mBlist.getCount()>0){
			int selection = this.mListAdapter.getSelectItem()+1;
			PtghxqDb.SaveGhxq(yjhm, String.valueOf(selection+1),Integer.parseInt(rwid));
			OrderList newDb = new OrderList();
			newDb.setXh(String.valueOf(selection+1));
			newDb.setYjhm(yjhm);
			this.listdata.add(selection, newDb);
			// Every row is replaced by a copy that carries only sequence and mail number. The
			// shown sequence is i+1, while UpdataGhxh receives the zero-based i.
			for(int i=0;i<this.listdata.size();i++){
				newDb = new OrderList();
				newDb.setXh(String.valueOf(i+1));
				newDb.setYjhm(this.listdata.get(i).getYjhm());
				this.listdata.set(i, newDb);
				PtghxqDb.UpdataGhxh(String.valueOf(i),this.listdata.get(i).getYjhm(),Integer.parseInt(rwid));
			}
			this.mListAdapter.setSelectItem(selection);
			this.mBlist.setSelection(selection);
			this.mListAdapter.notifyDataSetChanged();
		}else{
			PtghxqDb.SaveGhxq(yjhm, "1",Integer.parseInt(rwid));
			OrderList newDb = new OrderList();
			newDb.setXh("1");
			newDb.setYjhm(yjhm);
			this.listdata.add(newDb);
			this.mListAdapter=new ListAdapter(this, this.listdata);
			this.mBlist.setAdapter(this.mListAdapter);
			this.mListAdapter.setSelectItem(0);
			this.mListAdapter.notifyDataSetChanged();
		}
		this.text_xj.setText("已勾核："+ this.mBlist.getCount());
		// The task's checked count is stored from the ListView count after the insert.
		PtghrwDb.UpdataYghs(Integer.parseInt(rwid), String.valueOf(this.mBlist.getCount()));
		for(int i=0;i<this.listdata.size();i++){
			PtghxqDb.UpdataGhxh(String.valueOf(i),this.listdata.get(i).getYjhm(),Integer.parseInt(rwid));
		}
	}
	
	/**
	 * 扫描回调
	 */
	@Override 
	protected boolean callbackScan(String code) {
		super.callbackScan(code);
		// Codes starting with "JK" or "XT" and longer than 6 characters are ignored, as are empty
		// codes. Every path returns false.
		if(code.startsWith("JK") || code.startsWith("XT")){
			if (code.length()>6){
				return false;
			}
		}
		Log.d("Key", "code=["+code+"]");
		// Stored in the field because funcCallBack and the dialog callbacks read yjhm, not a
		// parameter.
		yjhm = code;
		if(yjhm.length()>0){
			boolean flag = StaticFuncs.isYjhmStr(yjhm);
			if(!flag){
				String Err = "邮件号码不能包含特殊字符";
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				return false;
			}
			// Insertion is deferred to the confirmation button of the prompt that isCdgz shows.
			if(isCdgz(yjhm)){
				return false;
				}
			funcCallBack();
			return false;
		}else{
			return false;
		}
	}
	
	private void yjhm_set(){
		//邮件号码录入弹出框
        LayoutInflater factory = LayoutInflater.from(this);
		View DialogView = factory.inflate(R.layout.layout_dialog_yjhm, null);
		edit_yjhm = (YjhmDelSearchEdit) DialogView.findViewById(R.id.yjhm_dialog_yjhm);
		
        AlertDialog dlg = new AlertDialog.Builder(this).setTitle("录入邮件号码").setView(DialogView).setPositiveButton("录入", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog,int which){
            	// The typed number goes through the same character check and type prompt as a
            	// scanned one.
            	yjhm = edit_yjhm.getEditView().getText().toString();
        		if(yjhm.length()>0){
        			boolean flag = StaticFuncs.isYjhmStr(yjhm);
        			if(!flag){
        				String Err = "邮件号码不能包含特殊字符";
        				MessageDialog Msg = new MessageDialog(GhxqscActivity.this);
        				Msg.ShowErrDialog(Err);
        				return;
        			}
        			if(isCdgz(yjhm)){
        				return;
        				}
        			funcCallBack();
        		}else{
        			String Err = "邮件号码不能为空。";
    				MessageDialog Msg = new MessageDialog(GhxqscActivity.this);
    				Msg.ShowErrDialog(Err);
    				speak("邮件号码不能为空。");
        		}
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener(){
            public void onCancel(DialogInterface dialog){
            	
            }
        }).create();
        dlg.show();
	}
	
	private TableRow tab_xzdh = null;
	private TableRow tab_tdbc = null;
	private ImgDelEdit edit_ptdh= null;
	
	/**
	 * Only the dispatch-number row of the shared layout is used; the other two rows are hidden.
	 */
	private void tddh_set(){
		//投递段号设置弹出框
        LayoutInflater factory = LayoutInflater.from(this);
		View DialogView = factory.inflate(R.layout.layout_dialog_tdbc, null);

		tab_tdbc = (TableRow) DialogView.findViewById(R.id.tdset_tab_tdbc);
		tab_xzdh = (TableRow) DialogView.findViewById(R.id.tdset_tab_xzdh);
		
		edit_ptdh = (ImgDelEdit) DialogView.findViewById(R.id.tdset_dialog_tddh);
		
		tab_tdbc.setVisibility(View.GONE);
		tab_xzdh.setVisibility(View.GONE);
		
        AlertDialog dlg = new AlertDialog.Builder(this).setTitle("投递段号设置").setView(DialogView).setPositiveButton("设置", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog,int which){
            	MessageDialog Msg = new MessageDialog(GhxqscActivity.this);
                    if(edit_ptdh.getText().toString().equals("")){
                    	Msg.ShowErrDialog("投递段号不能为空。");
                    	speak("投递段号不能为空。");
                    	return;
                    }
                    // Only "0" and "00" are rejected as zero; other values go on to parseInt.
                    if (edit_ptdh.getText().toString().equals("0") || edit_ptdh.getText().toString().equals("00")){
                    	Msg.ShowErrDialog("投递段号不能为0。");
                    	speak("投递段号不能为0。");
                    	return;
                    }
                    // Parsing and re-printing drops leading zeros, so "007" is sent as "7".
                    tddh = String.valueOf(Integer.parseInt(edit_ptdh.getText().toString()));
                    dialog.dismiss();
                    showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener(){
            public void onCancel(DialogInterface dialog){
            	
            }
        }).create();
        dlg.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){    	
		// Back returns RESULT_CANCELED with the original intent, and the key event is still passed
		// to super.
		if(keyCode==KeyEvent.KEYCODE_BACK)
	    {
			setResult(RESULT_CANCELED, getIntent());
	    	finish();
	   
	    }
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * One displayed row: xh is the 1-based sequence text and yjhm the mail number. Only the delete
	 * path copies rowid when rows are rebuilt.
	 */
	public final class OrderList {
		
		String xh;
		String yjhm;
		String rowid;
		
		public String getXh() {
			return xh;
		}
		public void setXh(String xh) {
			this.xh = xh;
		}
		public String getYjhm() {
			return yjhm;
		}
		public void setYjhm(String yjhm) {
			this.yjhm = yjhm;
		}
		public String getRowid() {
			return rowid;
		}
		public void setRowid(String rowid) {
			this.rowid = rowid;
		}
	}
	
	/**
	 * Renders the shared listdata and keeps one highlighted index; selectItem -1 means no row is
	 * highlighted.
	 */
	public final class ListAdapter extends BaseAdapter {
		private Context context; // 运行上下文
		private LayoutInflater inflater;
		private ArrayList<OrderList> list; // 信息集合
		private int selectItem = -1;
		/**
		 * Keeps the caller's list reference, so the activity's edits to listdata show up here.
		 */
		public ListAdapter(Context c, ArrayList<OrderList> l) { 
			this.context = c; 
			this.inflater = LayoutInflater.from(context); 
			this.list = l; 
		}
	
		public void setXh(int index,String xh){
			this.list.get(index).setXh(xh);
		}
		public String getXh(int index){
			return this.list.get(index).getXh();
		}
		public void setYjhm(int index,String yjhm){
			this.list.get(index).setYjhm(yjhm);
		}
		public String getYjhm(int index){
			return this.list.get(index).getYjhm();
		} 
		public String getRowid(int index){ 
			return this.list.get(index).getRowid(); 
		} 
		public void setRowid(int index,String rowid){
			 this.list.get(index).setRowid(rowid); 
		} 
		@Override 
		public int getCount() { 
			return list.size(); 
		} 
		@Override 
		public Object getItem(int i) { 
			return list.get(i);
		} 
		@Override 
		public long getItemId(int id) { 
			// The position is used as the id.
			return id; 
		}

		@Override
		public View getView(final int index, View view, ViewGroup viewGroup) {
			 OrderList db = (OrderList) getItem(index); 
			 final int p = index; 
			 // A new row view is inflated on every call and the recycled view is ignored.
			 // Listeners therefore always capture the current position p.
			 view = inflater.inflate(R.layout.layout_tdxt_ghxqlistitem , null); 
			 ((TextView) view.findViewById(R.id.ghxq_listitem_xh)).setText(db .getXh()); 
			 ((TextView) view.findViewById(R.id.ghxq_listitem_yjhm)).setText(db .getYjhm());
			 ((Button)view.findViewById(R.id.ghxq_listitem_bt)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog dlg = new AlertDialog.Builder(GhxqscActivity.this).setTitle("提示").setMessage("确认删除该条邮件记录？").setPositiveButton("确认", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							//删除该条邮件记录
							PtghxqDb.deleteByYjhm(listdata.get(p).getYjhm(),Integer.parseInt(rwid));
							listdata.remove(p);
							for(int i=0;i<listdata.size();i++){
								OrderList newDb = new OrderList();
								newDb.setXh(String.valueOf(i+1));
								newDb.setYjhm(listdata.get(i).getYjhm());
								// Row copies keep rowid, and UpdataGhxh again gets the zero-based
								// index.
								newDb.setRowid(listdata.get(i).getRowid());
								listdata.set(i, newDb);
								PtghxqDb.UpdataGhxh(String.valueOf(i),listdata.get(i).getYjhm(),Integer.parseInt(rwid));
							}
							mListAdapter.notifyDataSetChanged();
							PtghrwDb.UpdataYghs(Integer.parseInt(rwid), String.valueOf(mBlist.getCount()));
							text_xj.setText("已勾核："+ mBlist.getCount());
							// After a delete the last row is highlighted. An emptied list keeps
							// the old index, which matches no row.
							if(listdata.size()>0){
								mListAdapter.setSelectItem(listdata.size()-1);
								mListAdapter.notifyDataSetChanged();
							}
				        }
					}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
				        }
					}).create();
					dlg.show();
				}
			});
			
			Log.d("KKKK", "selectItem=" + selectItem);  
			// The highlight is chosen on every render, so a call to setSelectItem needs
			// notifyDataSetChanged to take effect.
			if (p == selectItem) { 
				view.setBackgroundColor(GhxqscActivity.this.getResources() .getColor(R.color.item_select)); 
				} else { 
					view.setBackgroundColor(Color.WHITE); 
				}
			view.setOnClickListener(new View.OnClickListener() { 
				@Override 
				public void onClick(View v) {
					mListAdapter.setSelectItem(p); 
					mListAdapter.notifyDataSetChanged();
				} 
			});
			return view;
		}
	
		/**
		 * No range check is made here; any index that matches no row simply highlights nothing.
		 */
		public void setSelectItem(int selectItem){
			this.selectItem = selectItem; 
		}
		public int getSelectItem() { 
			return selectItem; 
		}
	}
}
