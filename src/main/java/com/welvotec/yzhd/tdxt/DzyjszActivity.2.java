/*
 * Screen for attaching bulk mail to a list number and an address. On start (Mod 1) it loads the
 * mails matched by an empty list number and flag "0" into DzMap through service "600094", page by
 * page. Querying a list number (Mod 2) loads that list's rows into QdMap and the visible list, and
 * scans copy further matching DzMap rows into SmList. Submitting (Mod 3) sends both sets through
 * "600095" and then reloads DzMap. Each action sets Mod before calling showDialog; doTimeMethod
 * sends the requests into rest and pages, and doReturnMethod reads them into the maps and mList,
 * which MyAdapter shows.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DzyjszActivity extends BaseActivity
{
	@ViewInject(id = R.id.edit_dzdzxx)
	RightEditView mDzdz;
	@ViewInject(id = R.id.edit_qdh)
	RightEditView mQdh;
	
	@ViewInject(click = "ScanClick", id = R.id.dzyjsz_sm)
	Button mScanBbtn;
	@ViewInject(click = "UpdataClick", id = R.id.dzyjsz_tj)
	Button mUpdataBbtn;
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.dzyjsz_listview)
	ListView mListView;
	
	private Dialog mExitdialog = null;
	/**
	 * Reply of the latest request; doTimeMethod writes it, and doReturnMethod reads it and then
	 * replaces it with each later page taken from pages.
	 */
	private PubData rest;
	// The page replies that getNextPages fetches in doTimeMethod, for doReturnMethod to take in turn
	private ArrayList<PubData> pages=new ArrayList<PubData>();
	/**
	 * Picks the branch in doTimeMethod and doReturnMethod: 1 initial load, 2 list-number query, 3
	 * submit. Each action sets it before showDialog.
	 */
	private int Mod=0;
	/**
	 * Rows per page, sent as the seventh field of every "600094" request.
	 */
	private int LINE=20;
	/**
	 * Page number of the latest "600094" request. getNextPages adds one per fetch, so if pages 1
	 * and 2 return "0000" and page 3 does not, it ends at 3.
	 */
	private int PAGE=1;
	/**
	 * Four-column mail rows from the load, keyed 0, 1, 2 and so on through DzCount. callbackScan
	 * reads keys 0 to size-1, so the keys must stay contiguous from 0. Column 1 is matched against
	 * scanned codes.
	 */
	private HashMap<Integer, String[]> DzMap = new HashMap<Integer, String[]>();
	/**
	 * Rows of the queried list, in the same four-column layout, keyed through DzCount from 0. The
	 * submit loop and the delete check index it from 0 to size-1.
	 */
	private HashMap<Integer, String[]> QdMap = new HashMap<Integer, String[]>();
	/**
	 * Copies of DzMap rows picked by scanning; they are submitted after the QdMap rows.
	 */
	private ArrayList<String[]> SmList=new ArrayList<String[]>();
	/**
	 * Next key for whichever map is being filled. The query listener resets it to 0, and the
	 * submit reload resets it or restores its old value.
	 */
	private int DzCount=0;
	
	/**
	 * Visible rows, each holding only "V_YJHM", the mail number. MyAdapter keeps this same list
	 * object, so changes here appear after notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
	MyAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_dzyjsz);
		addActivity(this);
		mTopTitle.setText("大宗邮件设置");
		// The field's right-side click starts a fresh query. Paging, DzCount, the query and scan
		// sets and the visible rows are reset first, so rows of an earlier list are not mixed in.
		// DzMap is kept so that scans can still match.
		mQdh.setOnRightClickListener(new com.welvotec.yzhd.view.RightEditView.OnRightClickListener() {
			
			@Override
			public void click(String str) {
				PAGE=1;
				DzCount=0;
				QdMap.clear();
				SmList.clear();
				if(mList!=null)
				{
					mList.clear();
					if(adapter!=null)
					{
						adapter.notifyDataSetChanged();
					}
				}
				
				// An empty list number only shows a message. Mod is not changed and no request is
				// made.
				if(mQdh.getText().equals(""))
				{
					MessageDialog Msg=new MessageDialog(DzyjszActivity.this);
					Msg.Show("清单号不能为空。");
				}
				else
				{
					Mod=2;
					showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
				}			
			}
		});
		
		// The mail load starts as soon as the screen is created.
		Mod=1;
		showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
	}
	
	public void ScanClick(View view)
	{
		getSoftScan();
	}
	public void UpdataClick(View view)
	{
		// Submission needs a list number, an address and at least one visible row; each missing
		// one only shows a message.
		if(mQdh.getText().equals("") || mDzdz.getText().equals(""))
		{
			MessageDialog Msg=new MessageDialog(DzyjszActivity.this);
			Msg.ShowErrDialog("清单号或地址不能为空。");
		}		
		else
		{
			if(mList.size()==0)
			{
				MessageDialog Msg=new MessageDialog(this);
				Msg.Show("邮件列表不能为空。");
			}
			else
			{
				Mod=3;
				showDialog(Constant.mResources.getString(R.string.sys_process_title),Constant.mResources.getString(R.string.sys_loginning));
			}
		}
	}
	
	@Override
	protected void doTimeMethod() 
	{
		super.doTimeMethod();
		if(Mod==1)
		{	
			// Fields are joined with "#|": V_TDJH, today's date as yyyy.MM.dd, C_TDBC, an empty
			// list number (two separators in a row), V_TDDH, flag "0", LINE and PAGE.
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
			Date date=new Date();
			String fgf="#|";
			String sendstr=Constant.mPubProperty.getTdxt("V_TDJH")
					+ fgf + dateformat.format(date)
					+ fgf+Constant.mPubProperty.getTdxt("C_TDBC")
					+ fgf + fgf + Constant.mPubProperty.getTdxt("V_TDDH")
					+ fgf + "0"
					+ fgf + LINE
					+ fgf + PAGE;
			rest = Constant.mUipsysClient.sendData("600094",sendstr);
			// Later pages are fetched only when this first reply carries "0000"; otherwise pages
			// stays empty.
			getNextPages("","0");
		}
		else if(Mod==2)//查询清单号
		{
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
			Date date=new Date();
			String fgf="#|";
			// Same layout as the load, but with the typed list number and flag "1".
			String sendstr=Constant.mPubProperty.getTdxt("V_TDJH")
					+ fgf + dateformat.format(date)
					+ fgf+Constant.mPubProperty.getTdxt("C_TDBC")
					+ fgf + mQdh.getText()
					+ fgf + Constant.mPubProperty.getTdxt("V_TDDH")
					+ fgf + "1"
					+ fgf + LINE
					+ fgf + PAGE;
			rest = Constant.mUipsysClient.sendData("600094",sendstr);
			// As in doReturnMethod, only a list held by this section (column 3) is paged on.
			if(rest.GetValue("COLL",0,3).equals(Constant.mPubProperty.getTdxt("V_TDDH")))
				getNextPages(mQdh.getText(),"1");
		}
		else if(Mod==3)//提交
		{
			String fgf="#|";
			// Payload: "#*", the visible row count, then for each row "#|" followed by column 0,
			// address, list number and "0", then "#*". With one QdMap row and one scanned row it
			// is "#*2", two such blocks, then "#*".
			String sendstr="#*"+mList.size();
			for(int i=0;i<QdMap.size();i++)
			{	
				sendstr+=fgf + QdMap.get(i)[0]
						+ fgf +mDzdz.getText()
						+ fgf + mQdh.getText()
						+ fgf + "0";
			}
			for(int i=0;i<SmList.size();i++)
			{	
				sendstr+=fgf + SmList.get(i)[0]
						+ fgf +mDzdz.getText()
						+ fgf + mQdh.getText()
						+ fgf + "0";
			}
			sendstr+="#*";
			rest = Constant.mUipsysClient.sendData("600095",sendstr);
			// A successful setting reloads the mails from page 1, so PAGE starts below it.
			if(rest.GetValue("HV_YDM").equals("0000") && !rest.GetValue("V_BZ").equals("0"))
			{
				PAGE=0;
				getNextPages("","0");
			}
		}
	}
	
	/**
	 * Runs in doTimeMethod, off the UI thread. After the "0000" reply in rest it fetches the pages
	 * after PAGE, with the list number and flag given, up to the first reply that is not "0000",
	 * into pages; doReturnMethod takes them in turn.
	 */
	private void getNextPages(String qdh,String flag)
	{
		// Cleared so that replies from an earlier action are never taken as pages of this one.
		pages.clear();
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
		Date date=new Date();
		String fgf="#|";
		PubData page=rest;
		// The last element added is always the first reply that is not "0000". That is what ends
		// the matching loops in doReturnMethod and leaves pages empty after them.
		while(page.GetValue("HV_YDM").equals("0000"))
		{
			PAGE+=1;
			String sendstr=Constant.mPubProperty.getTdxt("V_TDJH")
					+ fgf + dateformat.format(date)
					+ fgf+Constant.mPubProperty.getTdxt("C_TDBC")
					+ fgf + qdh
					+ fgf + Constant.mPubProperty.getTdxt("V_TDDH")
					+ fgf + flag
					+ fgf + LINE
					+ fgf + PAGE;
			page = Constant.mUipsysClient.sendData("600094",sendstr);
			pages.add(page);
		}
	}
	
	@Override
	protected void doReturnMethod() 
	{
		if(Mod==1)
		{
			String ydm=rest.GetValue("HV_YDM");
			String fhm=rest.GetValue("V_FHM");
			Log.d("DzyjszActivity", "ydm=["+ydm+"]"+"fhm="+fhm);
			if(ydm.equals("0000"))
			{
				// First-page rows go into DzMap after any rows already there, continuing from
				// DzCount.
				int count=rest.GetCollectRow("COLL");
				for(int i=0;i<count;i++)
				{
					String yjxx[]={rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1)
							,rest.GetValue("COLL",i,2),rest.GetValue("COLL",i,3)};
					DzMap.put(DzCount, yjxx);
					DzCount++;
				}

				// Takes the pages 2, 3 and so on that getNextPages fetched, until a reply code is
				// not "0000". The server's end-of-data reply therefore ends the loop silently, and
				// a real error on a later page is not shown.
				while(ydm.equals("0000"))
				{
					// Each removal takes the next fetched page in request order.
					rest = pages.remove(0);
					ydm=rest.GetValue("HV_YDM");
					fhm=rest.GetValue("V_FHM");
					Log.d("DzyjszActivity", "ydm=["+ydm+"]"+"fhm="+fhm);
					if(ydm.equals("0000"))
					{
						count=rest.GetCollectRow("COLL");
						for(int i=0;i<count;i++)
						{
							String yjxx[]={rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1)
									,rest.GetValue("COLL",i,2),rest.GetValue("COLL",i,3)};
							DzMap.put(DzCount, yjxx);
							DzCount++;
						}
					}
					else
					{
						break;
					}
				}
			}
			else
			{
				// On a failing first reply, the server's HV_ERR text is shown and nothing is
				// added.
				String Err=rest.GetValue("HV_ERR");
				MessageDialog Msg=new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		}
		else if(Mod==2)//查询清单号
		{
			String ydm=rest.GetValue("HV_YDM");
			String fhm=rest.GetValue("V_FHM");
			Log.d("DzyjszActivity", "ydm=["+ydm+"]"+"fhm="+fhm);
			if(ydm.equals("0000"))
			{
				int count=rest.GetCollectRow("COLL");
				// The rows are used only when column 3 of the first row equals the configured
				// V_TDDH. Otherwise the error names the value found in column 3.
				if(rest.GetValue("COLL",0,3).equals(Constant.mPubProperty.getTdxt("V_TDDH")))
				{
					// Column 2 of the first row fills the address only when it is not empty, so a
					// typed address is kept otherwise.
					if(!rest.GetValue("COLL",0,2).equals(""))
						mDzdz.setText(rest.GetValue("COLL",0,2));
					for(int i=0;i<count;i++)
					{
						String yjxx[]={rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1)
								,rest.GetValue("COLL",i,2),rest.GetValue("COLL",i,3)};
						QdMap.put(DzCount, yjxx);
						DzCount++;
						// Each row also becomes a visible row keyed by its column 1. The selection
						// moves to the newest row, and the adapter is created with the first row
						// if it does not exist yet.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("V_YJHM", rest.GetValue("COLL",i,1));
						if(mList == null)
						{
							mList = new ArrayList<HashMap<String, String>>();
							mList.add(map);
							adapter = new MyAdapter(this, mList);
							adapter.setSelectItem(0);
							mListView.setAdapter(adapter);
						}
						else
						{
							mList.add(map);
							if(adapter == null)
							{
								adapter = new MyAdapter(this, mList);
								adapter.setSelectItem(0);
								mListView.setAdapter(adapter);
							}
							else
								adapter.setSelectItem(mList.size()-1);
						}
					}
					
					while(ydm.equals("0000"))
					{
						rest = pages.remove(0);
						ydm=rest.GetValue("HV_YDM");
						fhm=rest.GetValue("V_FHM");
						Log.d("DzyjszActivity", "ydm=["+ydm+"]"+"fhm="+fhm);
						if(ydm.equals("0000"))
						{
							count=rest.GetCollectRow("COLL");
							for(int i=0;i<count;i++)
							{
								String yjxx[]={rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1)
										,rest.GetValue("COLL",i,2),rest.GetValue("COLL",i,3)};
								QdMap.put(DzCount, yjxx);
								DzCount++;
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("V_YJHM", rest.GetValue("COLL",i,1));
								if(mList == null)
								{
									mList = new ArrayList<HashMap<String, String>>();
									mList.add(map);
									adapter = new MyAdapter(this, mList);
									adapter.setSelectItem(0);
									mListView.setAdapter(adapter);
								}
								else
								{
									mList.add(map);
									if(adapter == null)
									{
										adapter = new MyAdapter(this, mList);
										adapter.setSelectItem(0);
										mListView.setAdapter(adapter);
									}
									else
										adapter.setSelectItem(mList.size()-1);
								}
							}
							
							// The list is refreshed after each page is taken.
							if(adapter != null)
								adapter.notifyDataSetChanged();
						}
						else
						{
							break;
						}
					}
					if(adapter != null)
						adapter.notifyDataSetChanged();
				}
				else
				{
					String Err="该清单已经被" + rest.GetValue("COLL",0,3)+"投递段占用。";
					MessageDialog Msg=new MessageDialog(this);
					Msg.ShowErrDialog(Err);
				}
			}
			else
			{
				String Err=rest.GetValue("HV_ERR");
				MessageDialog Msg=new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		}
		else if(Mod==3)//提交
		{
			String ydm=rest.GetValue("HV_YDM");
			String fhm=rest.GetValue("V_FHM");
			Log.d("DzyjszActivity", "ydm=["+ydm+"]"+"fhm="+fhm);
			if(ydm.equals("0000"))
			{
				// A "0000" reply with V_BZ "0" means the setting was refused; only a message is
				// shown, and the reload fetched in doTimeMethod was skipped there.
				if(rest.GetValue("V_BZ").equals("0"))
				{
					String Err="设置失败。";
					MessageDialog Msg=new MessageDialog(this);
					Msg.Show(Err,3);
				}
				else
				{
					// After a successful submission the mail map is rebuilt from page 1, its pages
					// fetched by getNextPages. Its failure is only logged and keeps the old map;
					// success is reported either way.
					HashMap<Integer, String[]> oldDzMap = new HashMap<Integer, String[]>(DzMap);
					int oldDzCount = DzCount;
					DzMap.clear();
					DzCount=0;
					
					// First page of the reload; its code decides whether DzMap is refilled or
					// restored.
					rest = pages.remove(0);
					ydm=rest.GetValue("HV_YDM");
					fhm=rest.GetValue("V_FHM");
					Log.d("DzyjszActivity", "ydm=["+ydm+"]"+"fhm="+fhm);
					if(ydm.equals("0000"))
					{
						int count=rest.GetCollectRow("COLL");
						for(int i=0;i<count;i++)
						{
							String yjxx[]={rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1)
									,rest.GetValue("COLL",i,2),rest.GetValue("COLL",i,3)};
							DzMap.put(DzCount, yjxx);
							DzCount++;
						}

						while(ydm.equals("0000"))
						{
							rest = pages.remove(0);
							ydm=rest.GetValue("HV_YDM");
							fhm=rest.GetValue("V_FHM");
							Log.d("DzyjszActivity", "ydm=["+ydm+"]"+"fhm="+fhm);
							if(ydm.equals("0000"))
							{
								count=rest.GetCollectRow("COLL");
								for(int i=0;i<count;i++)
								{
									String yjxx[]={rest.GetValue("COLL",i,0),rest.GetValue("COLL",i,1)
											,rest.GetValue("COLL",i,2),rest.GetValue("COLL",i,3)};
									DzMap.put(DzCount, yjxx);
									DzCount++;
								}
							}
							else
							{
								break;
							}
						}
					}
					else
					{
						// The old rows and count come back, and the error is only written to the
						// log.
						DzMap.putAll(oldDzMap);
						DzCount = oldDzCount;
						String Err=rest.GetValue("HV_ERR");
						Log.d("DzyjszActivity", "Err=["+Err+"]");
					}
					String Err="设置成功。";
					MessageDialog Msg=new MessageDialog(this);
					Msg.ShowErrDialog(Err);
				}
			}
			else
			{
				String Err=rest.GetValue("HV_ERR");
				MessageDialog Msg=new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		}
	}
	
	@Override
	protected boolean callbackScan(String code)
	{
		super.callbackScan(code);
		// "&&" binds tighter than "||", so a code is handled when it has at most 6 characters or
		// starts with neither "JK" nor "XT". For example, "JK1234567" is ignored, while "JK12" is
		// handled.
		if(code.length()<=6 || !code.substring(0,2).equals("JK") && !code.substring(0,2).equals("XT"))
		{
			Log.d("Key","code=["+code+"]");
			if(code.length()>0)
			{
				// A code already in the list only moves the selection there. Any visible row
				// implies the adapter exists, because every path that adds a row creates it.
				for(int i=0;i<mList.size();i++)
				{
					if(mList.get(i).get("V_YJHM").equals(code))
					{
						adapter.setSelectItem(i);
						adapter.notifyDataSetChanged();
						return false;
					}
				}
				
				// Otherwise DzMap is searched by column 1. A match is copied to SmList for
				// submission and added as a visible row, which becomes selected.
				for(int i=0;i<DzMap.size();i++)
				{
					if(DzMap.get(i)[1].equals(code))
					{	
						String yjxx[]={DzMap.get(i)[0],DzMap.get(i)[1]
								,DzMap.get(i)[2],DzMap.get(i)[3]};
						SmList.add(yjxx);
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("V_YJHM", code);
						if(mList == null)
						{
							mList = new ArrayList<HashMap<String, String>>();
							mList.add(map);
							adapter = new MyAdapter(this, mList);
							adapter.setSelectItem(0);		
							mListView.setAdapter(adapter);
						}
						else
						{
							mList.add(map);
							if(adapter == null)
							{
								adapter = new MyAdapter(this, mList);
								adapter.setSelectItem(0);		
								mListView.setAdapter(adapter);
							}
							else
								adapter.setSelectItem(mList.size()-1);
						}
						adapter.notifyDataSetChanged();
						return false;
					}
				}
				// Reached when the code is in neither the visible list nor DzMap.
				String Err="没有该邮件信息。";
				MessageDialog Msg=new MessageDialog(DzyjszActivity.this);
				Msg.ShowErrDialog(Err);
				return false;
			}
			else
			{
				// Every path returns false.
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The confirmation dialog is built on the first back press and reused after that.
			if (mExitdialog == null)
			{
				mExitdialog = new AlertDialog.Builder(this).setTitle("注意")
						.setMessage("确认要退出设置界面吗？")
						.setNegativeButton("退出", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								// 返回处理
								DzyjszActivity.this.setResult(0, getIntent());
								DzyjszActivity.this.finish();
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						}).create();
			}
			mExitdialog.show();
			// Returning true consumes the back key, so the screen closes only through the dialog's
			// exit button.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Declared as an inner class so that row buttons can check QdMap and SmList and use the outer
	 * adapter field.
	 */
	class MyAdapter extends BaseAdapter
	{
		private Context context = null;
		/**
		 * Holds the list object passed in, which is the activity's mList, so both sides see the
		 * same rows.
		 */
		private ArrayList<HashMap<String, String>> mList = null;
		private int selectItem = -1;

		public MyAdapter(Context context, ArrayList<HashMap<String, String>> list)
		{
			this.context = context;
			mList = list;
		}

		@Override
		public int getCount()
		{
			// A null list counts as zero rows.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public HashMap<String, String> getItem(int position)
		{
			return mList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		public void setSelectItem(int selectItem)
		{
			this.selectItem = selectItem;
		}

		class ViewHolder
		{
	        TextView tv_count;
	        TextView tv_yjhm;
	        Button btn_delete;
			
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// A row view is inflated only when none is offered for reuse. Its child views are
			// cached in a ViewHolder stored as the tag, so reused rows skip the lookups.
			if (convertView == null)
			{
				convertView = View.inflate(context,R.layout.item_tdxt_dzyjsz,null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView.findViewById(R.id.ghxq_listitem_xh);
	            holder.tv_yjhm = (TextView) convertView.findViewById(R.id.ghxq_listitem_yjhm);
	            holder.btn_delete = (Button) convertView.findViewById(R.id.ghxq_listitem_bt);
	            convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> db = getItem(position);

			// Shows a row number starting at 1.
			holder.tv_count.setText(position + 1+""); 
			holder.tv_yjhm.setText("邮件号码:"+db.get("V_YJHM"));
			holder.btn_delete.setTag(Integer.valueOf(position));
			// A new listener is set at each bind. It captures this bind's position, and
			// notifyDataSetChanged after a removal binds the rows again with fresh positions.
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// Items loaded from the list number cannot be removed here
					for(int i=0;i<QdMap.size();i++)
					{
						if(mList.get(position).get("V_YJHM").equals(QdMap.get(i)[1]))
						{
							MessageDialog Msg=new MessageDialog(DzyjszActivity.this);
							Msg.ShowErrDialog("已设置大宗邮件的邮件必须在生产系统删除。");
							return;
						}
					}
					
					// Matching scan entries are taken out of SmList, so the mail is no longer
					// submitted.
					for(int i=0;i<SmList.size();i++)
					{
						if(mList.get(position).get("V_YJHM").equals(SmList.get(i)[1]))
						{
							SmList.remove(i);
						}
					}
					// After the row is removed, the selection moves to the new last row; an
					// emptied list gives -1.
					mList.remove(position);
					adapter.setSelectItem(mList.size()-1);
					adapter.notifyDataSetChanged();
				}
			});		
			

			// Tapping a row makes it the selected one.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					adapter.setSelectItem(position);
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
}
