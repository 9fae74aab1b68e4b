/*
 * Registers the outcome of a mail item: the user types or scans a mail number, the screen shows
 * what the server returns for it, and a six-cell grid then records how it was signed for, a
 * rescheduled delivery, or opens another screen. Every network action sets Mod and then calls
 * showDialog. doTimeMethod builds a "#|"-separated request for that Mod and stores the reply in
 * rest, and doReturnMethod reads rest under the same Mod to update the views or open a result
 * dialog. The grid handlers and their input dialogs fill shared fields such as tdbz, qsfs, qsgx,
 * dlrxm, zjhm, wttyy, ytrq and ytbc before calling YjfkOnNetWork, so the Mod 2 message always
 * carries the latest choices. ScanMod decides whether a scan result starts a lookup or ticks rows
 * in the detail dialog.
 */
package com.welvotec.yzhd.tdxt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.PubProperty;
import com.welvotec.yzhd.view.BaseImgEdit;
import com.welvotec.yzhd.view.DateTimeDialog;
import com.welvotec.yzhd.view.ImgDateEdit;
import com.welvotec.yzhd.view.LyAutoTextView;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the BaseActivity hooks doTimeMethod, doReturnMethod and callbackScan, and drives them
 * through the Mod field.
 */
public class FltdActivity extends BaseActivity
{
	@ViewInject (id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject (id = R.id.yjfk_yjhm)
	EditText edit_yjhm;
	
	@ViewInject (id = R.id.yjfk_listyjhm)
	TextView text_yjhm;
	
	@ViewInject (id = R.id.yjfk_khxm)
	TextView edit_khxm;
	
	@ViewInject (id = R.id.yjfk_lxdz)
	TextView edit_lxdz;
	
	@ViewInject (id = R.id.yjfk_yjzl)
	TextView edit_yjzl;
	
	@ViewInject (id = R.id.yjfk_yjsl)
	TextView edit_yjsl;
	
	@ViewInject (id = R.id.yjfk_smsj)
	TextView edit_smsj;

	/**
	 * Tapping this table requests the item's detail list (Mod 4), but only when the quantity shown
	 * is neither empty, "1" nor "未知".
	 */
	@ViewInject (id = R.id.yjfk_dzcx)
	TableLayout layout_dzcx;

	/**
	 * Kept as a field so that dialog_ytrq_on_listen can find the date field inside the
	 * rescheduling dialog after the user picks a date.
	 */
	private AlertDialog yyzt_dlg = null;
	private DateTimeDialog dialog_ytrq = null;
	/**
	 * Created for each Mod 4 reply and read again by callbackScan while ScanMod is 2, to tick the
	 * scanned rows.
	 */
	private DzcxDialog dialog = null;
	

	
	private SimpleAdapter adapter;
	private AlertDialog dlg;
	/**
	 * Set to false when a Mod 1 or Mod 3 request is built and set back to true by doReturnMethod,
	 * so pressing Enter again does nothing while a lookup is running.
	 */
	private boolean editable = true;
	/**
	 * 1 means a scan fills edit_yjhm and starts a lookup; 2 means a scan ticks matching rows in
	 * the detail dialog. mHandler switches to 2, and case 5 of the grid and the back key switch
	 * back to 1.
	 */
	private int ScanMod = 1;
	/**
	 * Request selector shared by doTimeMethod and doReturnMethod: 1 exact lookup, 2 send feedback,
	 * 3 search by a four-character fragment, 4 item detail list.
	 */
	private int Mod = 0;
	/**
	 * Records where the Mod 3 search list came from, so a tap on a row reads the number from the
	 * same source: 1 for the server rows in rest, 2 for the local rows in mhcx.
	 */
	private int MhcxMod = 0;
	/**
	 * Count of detail rows ticked by scanning, reset to 0 before each detail request and shown as
	 * "已勾核：n/total".
	 */
	private int scannum = 0;
	private String yjhm = "";
	private String dlrxm = "";
	private String zjhm = "";
	/**
	 * Display name for tdbz, recomputed in the Mod 2 branch and sent next to the flag.
	 */
	private String tdbzmc = "妥投";
	private String qsgx = "1.家人关系";
	private String ytrq = "";
	private String ytbc = "";
	private String bz = "";
	private String scanstr = "";
	private String tdbz = "";//投递标志：1-妥投，2-转，3-退
	private String qsfs = "";//1-自取，2-他人代领，3-指定地址
	private String wttyy = "";//妥投问题原因
	private String ztyy = "";//暂投原因
	private String ztjh = "";//暂投机号
	private String dshk = "";//代收货款金额
	private String dfzf = "";//到付资费金额
	private String yjzldm = "";//邮件种类代码
	/**
	 * Filled in the Mod 2 branch from the system property V_SBLX, then Constant.V_SBLX, then "0".
	 */
	private String sbyl = "0";//设备预留
	private String check_date = "";//预投日期
	/**
	 * Row count and page number, used only as the last two fields of the Mod 4 request.
	 */
	private int LINE = 30;
	private int PAGE = 1;
	
	

	/**
	 * Reply of the last request. doReturnMethod reads it under the same Mod. While ScanMod is 2,
	 * callbackScan reads its DZCX rows, which relies on rest still holding the Mod 4 reply.
	 */
	private PubData rest;
	private List<DbModel> mhcx;
	private List<ZtyyDb> yycx;
	private String tddh = "";
	/**
	 * Names and codes of the rescheduling reasons, kept index-aligned so that the spinner position
	 * chosen in wttyy_on_listen picks the matching code.
	 */
	private String[] string_wttyy;
	private String[] string_wttdm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_flyjfk);
		addActivity(this);
		mTopTitle.setText("邮件归班登记");
		initViews();
	}
	
	private void initViews()
	{
		// The quantity text decides what happens: empty returns, "1" or "未知" shows an error, and
		// any other value starts Mod 4 with a fresh tick count.
		layout_dzcx.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if ((edit_yjsl.getText().toString().equals("")) || (edit_yjsl.getText().toString() == null))
				{
					return;
				}
				else if ((!edit_yjsl.getText().toString().equals("1")) && (!edit_yjsl.getText().toString().equals("未知")))
				{
					scannum = 0;
					Mod = 4;
					showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
				}
				else
				{
					String Err = "该邮件类型没有明细。";
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog(Err);
				}
			}

		});
		
		edit_yjhm.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Returns the inserted text in upper case for every edit, so typing "ab" puts "AB" in the
		// field.
		edit_yjhm.setFilters(new InputFilter[]{ new InputFilter() 
		{
			@Override
			public CharSequence filter(CharSequence arg0, int arg1, int arg2,
					Spanned arg3, int arg4, int arg5) 
			{
				return arg0.toString().toUpperCase();
			}
			
		    }
		});
		edit_yjhm.setOnEditorActionListener(new OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				// Handles both the IME Done action and a hardware Enter key. The event can be null
				// for IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
				{
					Log.d("KKKK", "调用软键盘回车事件");
					if (editable)
					{
						if (edit_yjhm.getText().toString().equals(""))
						{
							return false;
						}
						else if (edit_yjhm.getText().toString().length() == 4)
						{
							Mod = 3;
							showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));						
						}
						else
						{
							Mod = 1;
							showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
						}
						// Every path returns false, so the editor action is never consumed here.
						return false;
					}
				}
				return false;
			}
		});	
		GridView gridview = (GridView)findViewById(R.id.yjfk_grid);
		 //生成动态数组，并且转载数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// Builds the six grid cells. Their order must match the positions handled in
		// ItemClickListener.onItemClick: 0 mail room, 1 addressee, 2 someone else, 3 reschedule, 4
		// other, 5 scan.
		for (int i = 0; i < 6; i++)
		{
			HashMap<String, Object> map = new HashMap<String,Object>();
			switch (i)
			{
			case 0:
				map.put("ItemImage", android.R.drawable.ic_menu_edit);
				map.put("ItemText", "收发室签收");
				break;
			case 1:
				map.put("ItemImage", android.R.drawable.ic_menu_edit);
				map.put("ItemText", "本人签收");
				break;
			case 2:
				map.put("ItemImage", android.R.drawable.ic_menu_edit);
				map.put("ItemText", "他人代签");
				break;
			case 3:
				map.put("ItemImage", android.R.drawable.ic_menu_edit);
				map.put("ItemText", "预约再投");
				break;
			case 4:
				map.put("ItemImage", android.R.drawable.ic_menu_edit);
				map.put("ItemText", "其他");
				break;
			case 5:
				map.put("ItemImage", android.R.drawable.ic_menu_search);
				map.put("ItemText", "扫描");
				break;
			}
			lstImageItem.add(map);
		}
	
		 //新建适配器
		String [] from ={"ItemImage","ItemText"};
		int [] to = {R.id.yjfk_ItemImage,R.id.yjfk_ItemText};
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem, R.layout.layout_yjfkitem, from, to);
		//添加并且显示 
		gridview.setAdapter(saImageItems);
		//添加出的ImageItem事件
		gridview.setOnItemClickListener(new ItemClickListener());
	}
	
	/**
	 * Dispatches a grid tap by its position. Each branch that sends feedback sets the flag fields
	 * first and then calls YjfkOnNetWork.
	 */
	private class ItemClickListener implements OnItemClickListener 
	{
		@Override		
		public void onItemClick(AdapterView<?> arg0,//The AdapterView where the click happened 
			                    View arg1,//The view within the AdapterView that was clicked 
			                    int arg2,//The position of the view in the adapter 
			                    long arg3//他的行id 
			      )
		{
			@SuppressWarnings ("unchecked")
			HashMap<String, Object> item = (HashMap<String, Object>) arg0.getItemAtPosition(arg2);
			//显示所选Item的Title  
			setTitle((String)item.get("ItemText"));
			switch (arg2)
			{
			case 0://收发室签收
				if (edit_yjhm.getText().toString().equals(""))
				{
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog("邮件号码不能为空。");
					return;
				}
				else if ((yjzldm.equals("318")) && (dshk.length() > 0) && (Double.valueOf(dshk) > 0.0))
				{
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
					return;
				}
				else
				{
					// Delivered to a given address (qsfs 3). The reason, reschedule and agent
					// fields are cleared so values left by an earlier dialog are not sent.
					tdbz = "1"; //投递标志：1-妥投，2-转，3-退
					qsfs = "3"; //1-自取，2-他人代领，3-指定地址
					wttyy = ""; ytrq = ""; ytbc = "";
					qsgx = "";
					dlrxm = "";
					zjhm = "";
					YjfkOnNetWork();	
				}
				break;
			case 1://本人签收
				if (edit_yjhm.getText().toString().equals(""))
				{
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog("邮件号码不能为空。");
					return;
				}
				else if ((yjzldm.equals("318")) && (dshk.length() > 0) && (Double.valueOf(dshk) > 0.0))
				{
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
					return;
				}
				else
				{
					tdbz = "1"; //投递标志：1-妥投，2-转，3-退
					qsfs = "1"; //1-自取，2-他人代领，3-指定地址
					wttyy = ""; ytrq = ""; ytbc = "";
					qsgx = "";
					dlrxm = "";
					zjhm = "";
					YjfkOnNetWork();
				}	
				break;
			case 2://他人代签
				// This case does not check the mail number before opening the dialog; the confirm
				// button checks it instead.
				if ((yjzldm.equals("318")) && (dshk.length() > 0) && (Double.valueOf(dshk) > 0.0))
				{
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog("该邮件为代收货款邮件，不允许手工置妥投。");
					return;
				}
				else
				{
					LayoutInflater trdqfactory = LayoutInflater.from(FltdActivity.this);
					final View DialogView = trdqfactory.inflate(R.layout.layout_trdq_dialog, null);
					final LyAutoTextView edit_qsrxm = (LyAutoTextView) DialogView.findViewById(R.id.trdq_dlrxm); 
					final LyAutoTextView edit_zjhm = (LyAutoTextView) DialogView.findViewById(R.id.trdq_zjhm); 
					
					Spinner spinner_qsgx = (Spinner) DialogView.findViewById(R.id.trdq_qsgx);
					String[] string_qsgx = {"1.家人关系","2.同事关系","3.邻居关系","4.其他关系"};
					ArrayAdapter<String> adapter_qsgx = new ArrayAdapter<String>(FltdActivity.this, android.R.layout.simple_spinner_item,string_qsgx);
					adapter_qsgx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_qsgx.setAdapter(adapter_qsgx);
					// qsgx is updated by qsgx_on_listen when the relationship spinner changes, and
					// it keeps its previous value otherwise.
					spinner_qsgx.setOnItemSelectedListener(qsgx_on_listen);
					
					AlertDialog dlg = new AlertDialog.Builder(FltdActivity.this)
					.setTitle("他人代签信息录入")
					.setView(DialogView)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							MessageDialog Msg = new MessageDialog(FltdActivity.this);
							try 
							{
								@SuppressWarnings("rawtypes")
								Class superclass = dialog.getClass().getSuperclass();
								final Field field;
								
								field = superclass.getDeclaredField("mShowing");
								dlrxm = edit_qsrxm.getText().toString();
								zjhm = edit_zjhm.getText().toString();
								
								if (edit_yjhm.getText().toString().equals(""))
								{
									
									Msg.ShowErrDialog("邮件号码不能为空。");
									field.setAccessible(true);  
									field.set(dialog, false);  
									return;
								}
								else if (yjzldm.equals("318"))
								{
									if (dlrxm.equals(""))
									{
										Msg.ShowErrDialog("代领人姓名不能为空。");
										field.setAccessible(true);  
										field.set(dialog, false);  
										return;
									}
									else if (zjhm.equals(""))
									{
										Msg.ShowErrDialog("证件号码不能为空。");
										field.setAccessible(true);  
										field.set(dialog, false);  
										return;
									}																	
								}
								// qsfs 2 marks signing by an agent. qsgx, dlrxm and zjhm are not
								// cleared here because they hold this dialog's input.
								tdbz = "1"; //投递标志：1-妥投，2-转，3-退
								qsfs = "2"; //1-自取，2-他人代领，3-指定地址
								wttyy = ""; ytrq = ""; ytbc = "";
								YjfkOnNetWork();
				                field.setAccessible(true);  
				                field.set(dialog, true);  
				                dialog.dismiss();
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							} 
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							// Cancel writes true to mShowing first, so the dialog closes even
							// after a failed confirm had set it to false.
							try 
							{
								@SuppressWarnings("rawtypes")
								Class superclass = dialog.getClass().getSuperclass();
								final Field field;								
								field = superclass.getDeclaredField("mShowing");
				                field.setAccessible(true);  
				                field.set(dialog, true);  
				                dialog.dismiss();
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}							
						}
					})
					.create();
					dlg.show();
				}
				break;
			case 3://预约再投
				// Rescheduling dialog. The first spinner sets tdbz to 5, 6 or 7 and fills the date
				// and shift. The reason spinner sets wttyy, and confirm checks both before
				// sending.
				LayoutInflater qtxbztfactory = LayoutInflater.from(FltdActivity.this);
				final View DialogView = qtxbztfactory.inflate(R.layout.layout_qtxbzt_dialog, null);
				final Spinner spinner_ztxz = (Spinner) DialogView.findViewById(R.id.qtxbzt_ztxz);
				final Spinner spinner_wttyy = (Spinner) DialogView.findViewById(R.id.qtxbzt_wttyy);
				final ImgDateEdit edit_yyrq = (ImgDateEdit) DialogView.findViewById(R.id.qtxbzt_yyrq);
				final EditText edit_yybc = (EditText) DialogView.findViewById(R.id.qtxbzt_yybc);			    
				
				String[] string_ztxz = {"1.下班再投","2.次日再投","3.预约再投"};
				ArrayAdapter<String> adapter_ztxz = new ArrayAdapter<String>(FltdActivity.this, android.R.layout.simple_spinner_item,string_ztxz);
				adapter_ztxz.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_ztxz.setAdapter(adapter_ztxz);
				spinner_ztxz.setOnItemSelectedListener(
						new OnItemSelectedListener() 
						{
							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) 
							{
								arg0.setVisibility(View.VISIBLE);					
								SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
								Date date = new Date();
								// Next shift today: the date is today and the shift is the current
								// C_TDBC plus one, so "2" becomes "3". Both fields are locked and
								// tdbz becomes 5.
								if (arg2 == 0)
								{
									edit_yyrq.setText(dateformat.format(date));
									PubProperty props = PubProperty.getPubProperty(FltdActivity.this);
									edit_yybc.setText(String.valueOf(Integer.parseInt(props.getTdxt("C_TDBC")) + 1));
									edit_yyrq.getEditView().setFocusable(false);
									edit_yyrq.setClickAble(false);
									edit_yybc.setEnabled(false);
									tdbz = "5";
								} 
								else if (arg2 == 1)
								{
									Calendar calendar = new GregorianCalendar();  
									calendar.setTime(date);  
									calendar.add(Calendar.DATE, 1);
									date = calendar.getTime(); 
									edit_yyrq.setText(dateformat.format(date));
									edit_yybc.setText("1");
									edit_yyrq.getEditView().setFocusable(false);
									edit_yyrq.setClickAble(false);
									edit_yybc.setEnabled(false);
									tdbz = "6";
								} 
								else if (arg2 == 2)
								{
									edit_yyrq.getEditView().setFocusable(true);
									edit_yyrq.setClickAble(true);
									edit_yybc.setEnabled(true);
									edit_yyrq.setOnShowDateListener(ytrq_on_listen);
									tdbz = "7";
								}
							}
							
							@Override
							public void onNothingSelected(AdapterView<?> arg0) 
							{
							}
						}
						);
				//从数据库获取原因代码
				yycx = ZtyyDb.SelectByYylx("0", false, false);
				
				if ((yycx == null) || (yycx.size() <= 0))
				{
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog("获取再投原因失败。");
					return;
				}
				else
				{
					int count = yycx.size();
					string_wttyy = new String[count];
					string_wttdm = new String[count];
					// Copies names for display and codes for sending into the two arrays at the
					// same index.
					for (int i = 0; i < count; i++)
					{
						string_wttyy[i] = yycx.get(i).getYymc();
						string_wttdm[i] = yycx.get(i).getYydm();
					}
					ArrayAdapter<String> adapter_wttyy = new ArrayAdapter<String>(FltdActivity.this, android.R.layout.simple_spinner_item,string_wttyy);
					adapter_wttyy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_wttyy.setAdapter(adapter_wttyy);
					spinner_wttyy.setOnItemSelectedListener(wttyy_on_listen);

					yyzt_dlg = new AlertDialog.Builder(FltdActivity.this)
					.setTitle("预约再投选择")
					.setView(DialogView)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							MessageDialog Msg = new MessageDialog(FltdActivity.this);
							try
							{
								@SuppressWarnings("rawtypes")
								Class superclass = dialog.getClass().getSuperclass();
								final Field field;

								field = superclass.getDeclaredField("mShowing");							
								ytrq = edit_yyrq.getText();
								ytbc = edit_yybc.getText().toString();
								if (edit_yjhm.getText().toString().equals(""))
								{
									Msg.ShowErrDialog("邮件号码不能为空。");
					                field.setAccessible(true);  
					                field.set(dialog, false);  
					                return;
								}
								else if (ytrq.equals(""))
								{
									Msg.ShowErrDialog("预投日期不能为空。");
					                field.setAccessible(true);  
					                field.set(dialog, false);  
					                return;
								}
								else if (ytbc.equals(""))
								{
									Msg.ShowErrDialog("预投班次不能为空。");
					                field.setAccessible(true);  
					                field.set(dialog, false);  
					                return;
								}
								else if (tdbz.equals("7"))
								{
									// check_date is built from the date in the field as year plus
									// two-digit month and day, so comparing it to today's yyyyMMdd
									// as an integer orders the dates correctly.
									check_date = new SimpleDateFormat("yyyyMMdd").format(new SimpleDateFormat("yyyy.MM.dd").parse(ytrq));
									if (Integer.parseInt(check_date) < Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd")))
									{
										Msg.ShowErrDialog("预投日期不能小于当前日期。");
										field.setAccessible(true);  
										field.set(dialog, false);  
										return;
									}
									else if (Integer.parseInt(check_date) == Integer.parseInt(StaticFuncs.getDateTime("yyyyMMdd")))
									{
										// On the same day the shift must be greater than the
										// current C_TDBC: with C_TDBC "2", a shift of "2" is
										// rejected and "3" is accepted.
										if (Integer.parseInt(ytbc) <= Integer.parseInt(Constant.mPubProperty.getTdxt("C_TDBC")))
										{
											Msg.ShowErrDialog("预投班次不能小于或等于当前班次。");
											field.setAccessible(true);  
											field.set(dialog, false);  
											return;
										}
									}
								}						
								// Clears the agent fields, but keeps tdbz from the first spinner
								// and wttyy from the reason spinner.
								qsgx = "";
								dlrxm = "";
								zjhm = "";
								YjfkOnNetWork();
						        field.setAccessible(true);  
						        field.set(dialog, true);  
						        dialog.dismiss();
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
								Msg.ShowErrDialog("预投日期或班次格式不正确。");
							}
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							try
							{
								@SuppressWarnings("rawtypes")
								Class superclass = dialog.getClass().getSuperclass();
								final Field field;

								field = superclass.getDeclaredField("mShowing");
								field.setAccessible(true);  
								field.set(dialog, true);  
								dialog.dismiss();
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
					})
					.create();
					yyzt_dlg.show();
				}	
				break;
			case 4://其他
				// Opens FltdqtActivity with the number, tddh and mail type, using request code 1.
				// onActivityResult clears the form when that screen returns RESULT_OK.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("V_YJHM",edit_yjhm.getText().toString());
				bundle.putString("V_TDDH", tddh);
				bundle.putString ("V_YJZLDM", yjzldm);
				intent.setClass(FltdActivity.this, FltdqtActivity.class);
				intent.putExtras(bundle);
				FltdActivity.this.startActivityForResult(intent, 1);
				break;
			case 5://软键盘扫描
				// Makes sure the next scan result fills the mail number field and starts a lookup.
				ScanMod = 1;
				getSoftScan();
				break;
			}
		}
	}

	/**
	 * Builds and sends the request for the current Mod and stores the reply in rest. Nothing is
	 * sent when Mod matches none of the four cases.
	 */
	@Override
	protected void doTimeMethod()
	{
		super.doTimeMethod();
		if (Mod == 1)
		{
			// Blocks Enter-triggered lookups until doReturnMethod resets the flag.
			editable = false;
			String temp = edit_yjhm.getText().toString();
			// Keeps only the text before the first line break, with "\r\n" checked before "\n":
			// "AB12\r\nXY" becomes "AB12". The trimmed text is written back through mViewHandler
			// instead of setting edit_yjhm directly.
			int i = temp.indexOf ("\r\n");
			if (i == -1)
			{
				i = temp.indexOf ("\n");
				if (i == -1)
				{
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				}
				else
				{
					temp = temp.substring(0, i);
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				}
			}
			else
			{
				temp = temp.substring (0, i);
				mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
			}
			String fgf = "#|";
			// Request 600092 carries the V_TDJH value and the trimmed number.
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + temp;
			rest = Constant.mUipsysClient.sendData("600092", sendstr);
		}
		else if (Mod == 2)
		{
			// Maps tdbz to its display name, for example 5 to "下班再投". A flag outside 1, 2, 3, 5, 6
			// and 7 keeps the previous name.
			if (tdbz.equals("1"))
			{
				tdbzmc = "妥投";
			}
			else if (tdbz.equals("2"))
			{
				tdbzmc = "转";
			}
			else if (tdbz.equals("3"))
			{
				tdbzmc = "退";
			}
			else if (tdbz.equals("5"))
			{
				tdbzmc = "下班再投";
			}
			else if (tdbz.equals("6"))
			{
				tdbzmc = "次日再投";
			}
			else if (tdbz.equals("7"))
			{
				tdbzmc = "预约再投";
			}
			if (wttyy == null || wttyy == "")
			{
				wttyy = "";
			}
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			Date date = new Date();
			String fgf = "#|";
			
			// sbyl comes from the system property V_SBLX if it is set, otherwise from
			// Constant.V_SBLX, and "0" if that is empty too.
			if (Constant.mPubProperty.getSystem("V_SBLX").equals(""))
			{
				sbyl = Constant.V_SBLX;
				if (sbyl.equals(""))
				{
					sbyl = "0";
				}
			}
			else
			{
				sbyl = Constant.mPubProperty.getSystem("V_SBLX");
			}
			// The position of each field in this message is fixed by the receiver. The message
			// starts and ends with "#|", and an empty field sits between qsgx and sbyl. Adding or
			// moving a field shifts every field after it.
			String sendstr = fgf + Constant.mPubProperty.getTdxt("V_SFDM") + fgf + edit_yjhm.getText().toString() + fgf + Constant.mPubProperty.getTdxt("V_TDJH")
				   + fgf +tdbz + fgf + tdbzmc + fgf + dateformat.format(date) + fgf + Constant.mPubProperty.getTdxt("C_TDBC") + fgf+ qsfs 
				   + fgf + zjhm + fgf+ dlrxm+ fgf + timeformat.format(date) + fgf
				   + ztyy + fgf + wttyy + fgf + ytrq + fgf+ ytbc + fgf + tddh + fgf + bz + fgf + Constant.mPubProperty.getTdxt("V_YGBH") 
				   + fgf + qsgx + fgf + fgf + sbyl + fgf;
			rest = Constant.mUipsysClient.sendData("600093", sendstr);			
		}
		else if (Mod == 3)
		{
			editable = false;
			String temp = edit_yjhm.getText().toString();
			int i = temp.indexOf ("\r\n");
			if (i == -1)
			{
				i = temp.indexOf ("\n");
				if (i == -1)
				{
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				}
				else
				{
					temp = temp.substring(0, i);
					mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
				}
			}
			else
			{
				temp = temp.substring (0, i);
				mViewHandler.sendMessage(mViewHandler.obtainMessage(0, temp));
			}
			String fgf = "#|";
			
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
			Date date = new Date();
			// Request 600030 carries the V_TDJH value, tddh, today's date, the four-character
			// fragment and a literal "1".
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+ fgf + tddh + fgf + dateformat.format(date) + fgf + temp + fgf + "1";
			rest = Constant.mUipsysClient.sendData("600030", sendstr);
		}
		else if (Mod == 4)
		{
			String fgf = "#|";
			// Request 600033 leaves two fields empty between V_TDJH and the mail number, then adds
			// bz, the row count and the page.
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+ fgf + fgf + fgf + edit_yjhm.getText().toString() 
					+ fgf+ bz + fgf + LINE + fgf + PAGE;
			rest = Constant.mUipsysClient.sendData("600033", sendstr);
		}
	}
	
	/**
	 * Handles the reply in rest for the Mod that built the request. Each branch tests HV_YDM
	 * against "0000" for success.
	 */
	@Override
	protected void doReturnMethod() 
	{
		if (Mod == 1)
		{
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			String TimeFormat = timeformat.format(date);
			
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("PtyjfkActivity", "ydm=[" + ydm + "]fhm=" + fhm);
			if (ydm.equals("0000"))
			{
				text_yjhm.setText(edit_yjhm.getText());
				edit_khxm.setText(rest.GetValue("V_SJRXM"));
				edit_lxdz.setText(rest.GetValue("V_SJRDZ"));				
				// On success the type is shown as "普通邮件" and the quantity as "1". The quantity
				// "1", like "未知" on failure, makes the layout_dzcx tap report that there are no
				// details.
				edit_yjzl.setText("普通邮件");
				edit_yjsl.setText("1");
				edit_smsj.setText(TimeFormat);
				yjzldm = rest.GetValue("V_YJZLDM");
				
				dshk = rest.GetValue("F_DSHK");			
				// Empty or "NULL" amounts become "0" so that Double.valueOf in the grid checks can
				// parse them.
				if (dshk.equals("") || dshk.equals("NULL"))
				{
					dshk = "0";
				}
				dfzf = rest.GetValue("F_DFZF");
				if (dfzf.equals("") || dfzf.equals("NULL"))
				{
					dfzf = "0";
				}
			}
			else
			{
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				text_yjhm.setText(edit_yjhm.getText());
				edit_khxm.setText("未知");
				edit_lxdz.setText("未知");
				edit_yjzl.setText("未知");
				edit_yjsl.setText("未知");
				edit_smsj.setText(TimeFormat);
				// An unknown item clears the type code and sets the amount to "0", so the type 318
				// check does not block it.
				yjzldm = "";
				dshk = "0";
			}	
			// Lets Enter start a new lookup and hides the keyboard.
			editable = true;
			StaticFuncs.hideSoftInput(FltdActivity.this);
		}
		else if (Mod == 2)
		{
			// Keeps the number that was just sent, to mark the matching pending item.
			yjhm = edit_yjhm.getText().toString();
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("LoginActivity", "ydm=[" + ydm + "]fhm=" + fhm);
			if (ydm.equals("0000"))
			{	
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd");
				SimpleDateFormat timeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
				Date date = new Date();
				//更新数据
				String V_SBXLH = "";
				String C_SCBZ = "0";
					
				// Stores the feedback in the local table with upload flag C_SCBZ "0", using the
				// same field values that were sent.
				PtyjxqDb.UpdataFkxq(V_SBXLH, Constant.mPubProperty.getTdxt("V_SFDM"), edit_yjhm.getText().toString(), Constant.mPubProperty.getTdxt("V_TDJH"),
						tdbz, tdbzmc, dateformat.format(date),Constant.mPubProperty.getTdxt("C_TDBC"), qsfs, zjhm, dlrxm, timeformat.format(date), ztyy, wttyy, ytrq,
						ytbc, tddh, bz, Constant.mPubProperty.getTdxt("V_YGBH"), qsgx, "", "", Constant.V_SBID, Constant.V_SBXH, ztjh,"","",C_SCBZ);

				// Rescheduling flags 5, 6 and 7 leave the pending item open; every other flag
				// marks it done.
				if ((!tdbz.equals("5")) && (!tdbz.equals("6")) && (!tdbz.equals("7")))
				{
					DbsyDb.updatePtxxDone(1, yjhm, "","");
				}
				
				String Err = "邮件反馈成功！";
				MessageDialog Msg = new MessageDialog(FltdActivity.this);
				Msg.Show(Err, 3);		
				
				// Clears the form after a successful send, ready for the next item.
				edit_yjhm.setText("");
				text_yjhm.setText("");
				edit_khxm.setText("");
				edit_lxdz.setText("");
				edit_yjzl.setText("");
				edit_yjsl.setText("");
				edit_smsj.setText("");
			}
			else
			{
				String Err = rest.GetValue("HV_ERR");
				// When the server says feedback was already given, the local pending item is
				// marked done as well.
				if (Err.equals("已做过投递反馈!."))
				{
					DbsyDb.updatePtxxDone (1, yjhm, "","");
				}
				MessageDialog Msg = new MessageDialog(FltdActivity.this);
				Msg.ShowErrDialog(Err);
			}
		}
		else if (Mod == 3)
		{
			LayoutInflater factory = LayoutInflater.from(FltdActivity.this);
			final View DialogView = factory.inflate(R.layout.layout_dialog_yjmhcx, null);
			final ListView listview = (ListView)DialogView.findViewById(R.id.yjmhcx_listView);
			
			List<HashMap<String,String>> cxdata = new ArrayList<HashMap<String,String>>();
			
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("YjfkActivity", "ydm=[" + ydm + "]fhm=" + fhm);
			// If the server search fails, the fragment is searched in the local table for the
			// current V_TDJH, and taps read from mhcx.
			if (!ydm.equals("0000"))
			{
				mhcx = PtyjxqDb.GetYjhmbyNumber(edit_yjhm.getText().toString(), Constant.mPubProperty.getTdxt("V_TDJH"));				
				if (mhcx == null)
				{
					String Err = "查询不到邮件号码。";
					MessageDialog Msg = new MessageDialog(FltdActivity.this);
					Msg.ShowErrDialog(Err);
					return;
				}
				MhcxMod = 2;
				for (int i = 0; i < mhcx.size(); i++)
				{
					HashMap<String,String> cxitem = new HashMap<String,String>();
					cxitem.put("yjhm",(i+1)+". " + mhcx.get(i).getString("V_YJHM"));
					cxdata.add(cxitem);
				}
			}
			else
			{
				MhcxMod = 1;
				for (int i = 0; i < rest.GetCollectRow("MHCX"); i++)
				{
					HashMap<String,String> cxitem = new HashMap<String,String>();
					cxitem.put("yjhm",(i+1)+". " + rest.GetValue("MHCX", i, 0));
					cxdata.add(cxitem);
				}
			}				
			adapter = new SimpleAdapter(FltdActivity.this, 
					cxdata,
					R.layout.layout_yjmhcxlistitem,
					new String[]{"yjhm"},
					new int[]{R.id.yjmhcx_listitem_yjhm});
		
			listview.setAdapter(adapter);
			ListAdapter listAdapter = listview.getAdapter();   
			if (listAdapter == null) 
			{  
				return;  
			}      
			// Measures every row and sets the ListView height to its full content. For example,
			// three rows of 40 px with a 1 px divider give 40 × 3 + 1 × 2 = 122.
			int totalHeight = 0;  
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) 
			{  
		        View listItem = listAdapter.getView(i, null, listview);  
		        listItem.measure(0, 0);  
		        totalHeight += listItem.getMeasuredHeight();  
			}  
				  
			ViewGroup.LayoutParams params = listview.getLayoutParams(); 
			params.height = totalHeight + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			listview.setLayoutParams(params);  			
							
				dlg = new AlertDialog.Builder(FltdActivity.this)
				.setTitle("邮件号码查询")
				.setView(DialogView)
				.create();
				dlg.show();
				
				// A tap copies the chosen number into edit_yjhm, reading from rest or mhcx
				// according to MhcxMod, and closes the dialog.
				listview.setOnItemClickListener(new OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3)
					{
						if (MhcxMod == 1)
						{
							edit_yjhm.setText(rest.GetValue("MHCX", arg2, 0));
						}
						else if (MhcxMod == 2)
						{
							edit_yjhm.setText(mhcx.get(arg2).getString("V_YJHM"));
						}
						dlg.dismiss();
					}						
				});
				
				editable = true;
				StaticFuncs.hideSoftInput(FltdActivity.this);				
		}
		else if (Mod == 4)
		{
			List<Map<String,Object>> cxdata = new ArrayList<Map<String,Object>>();
			
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("PtyjfkActivity", "ydm=[" + ydm + "]fhm=" + fhm);
			// Lists the DZCX rows in a DzcxDialog that gets mHandler, through which the dialog can
			// start scan ticking.
			if (ydm.equals("0000"))
			{
				for (int i = 0; i < rest.GetCollectRow("DZCX"); i++)
				{
					HashMap<String,Object> cxitem = new HashMap<String,Object>();
					cxitem.put("yjhm",String.valueOf(i+1) + ". " + rest.GetValue("DZCX", i, 0));
					cxdata.add(cxitem);
				}
				dialog = new DzcxDialog(FltdActivity.this, mHandler, cxdata, 1);
				dialog.show("邮件明细查询");
			}
			else
			{
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(FltdActivity.this);
				Msg.ShowErrDialog(Err);
			}
		}
	}	
	
	/**
	 * Replaces the mail number text with the message object; doTimeMethod posts the trimmed number
	 * through it.
	 */
	Handler mViewHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			edit_yjhm.setText(msg.obj.toString());
		}
	};
	
	//邮件反馈
	private void YjfkOnNetWork()
	{
		// Every feedback path goes through here: the flag fields must already be set, because Mod
		// 2 reads them when the message is built.
		Mod = 2;
		showDialog (Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
	}
	
	/**
	 * Stores the selected relationship text, for example "2.同事关系", as qsgx for the agent feedback.
	 */
	private AdapterView.OnItemSelectedListener qsgx_on_listen = new AdapterView.OnItemSelectedListener() 
	{
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3)
		{
			arg0.setVisibility(View.VISIBLE);
			qsgx = (String)arg0.getSelectedItem();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
			qsgx = (String)arg0.getSelectedItem();
		} 
	};	
	
	/**
	 * Opens the date picker only while the rescheduling spinner has selected the chosen-date
	 * option.
	 */
	private BaseImgEdit.OnShowDateListener ytrq_on_listen = new BaseImgEdit.OnShowDateListener()
	{
		@Override
		public void show(String value)
		{
			if (tdbz == "7") //预约再投
			{
				dialog_ytrq = new DateTimeDialog(FltdActivity.this);
				dialog_ytrq.setSureDateTimeListerner(dialog_ytrq_on_listen);
				dialog_ytrq.show (1);
			}
		}
	};
	
	//预投日期选择确认事件
	private DateTimeDialog.OnSureDateTimeListener dialog_ytrq_on_listen = new DateTimeDialog.OnSureDateTimeListener()
	{
		@Override
		public void srueDateTime(DateTimeDialog dialog)
		{
			// Builds check_date with month and day padded to two digits, while the text field
			// below gets them unpadded. Confirm later rebuilds check_date from that text.
			check_date = new StringBuilder().append(dialog_ytrq.getYear()).append (String.format("%02d", dialog_ytrq.getMonth())).append (String.format("%02d", dialog_ytrq.getDay())).toString();	
			// Looks the date field up in yyzt_dlg, so this listener depends on the rescheduling
			// dialog having been created.
			ImgDateEdit edit_yyrq = (ImgDateEdit) yyzt_dlg.findViewById(R.id.qtxbzt_yyrq);
			edit_yyrq.setText(new StringBuilder().append(dialog.getYear()).append (".").append(dialog.getMonth()).append (".").append(dialog.getDay()).toString());
		}
	};
	
	private AdapterView.OnItemSelectedListener wttyy_on_listen = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3)
		{
			arg0.setVisibility(View.VISIBLE);
			// Stores the reason code, not its name, using the same index into string_wttdm.
			wttyy = string_wttdm[arg2];
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		} 
	};
	
	/**
	 * Codes that start with "JK" or "XT" and are longer than six characters are ignored. The
	 * method returns true only when a scan has started a Mod 1 lookup.
	 */
	@Override
	protected boolean callbackScan (String code) 
	{
		super.callbackScan(code);
		if (((code.startsWith("JK") || (code.startsWith("XT"))) && (code.length() > 6)))
		{
			return false;
		}
		else
		{
			// 処理扫描结果(在界面上显示)
			Log.d("KKK", "code=[" + code + "]");
			String contents = code;
			if (ScanMod == 1)
			{
				if (contents.length() > 0)
				{
					edit_yjhm.setText(contents);
					Mod = 1;
					showDialog (Constant.mResources.getString (R.string.sys_process_title),
							Constant.mResources.getString (R.string.sys_loginning));
					return true;
				}
				else
				{
					// An empty scan leaves the failure text in the number field without sending
					// anything.
					edit_yjhm.setText(" 扫描失败!");
				}
			}
			else if (ScanMod == 2)
			{
				if (contents.length() > 0)
				{	
					// Compares the scan with every DZCX row, ticks each matching row that is not
					// yet ticked, and updates the count. With 5 rows and two ticked, the label
					// reads "已勾核：2/5".
					for (int i = 0; i < rest.GetCollectRow("DZCX"); i++)
					{
						if ((contents.equals(rest.GetValue("DZCX", i, 0))) && (!dialog.IsChecked(i)))
						{
							dialog.SetListCheckItem(i);
							scannum = scannum + 1;
							dialog.SetText("已勾核：" + scannum + "/" + rest.GetCollectRow("DZCX"));
						}
					}
				}
			}			
			return false;
		}
	}
	
	/**
	 * Any message from the detail dialog switches scanning to tick mode and starts the scanner.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{	
			ScanMod = 2;
			getSoftScan();
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, 
			int resultCode,
			Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a RESULT_OK return from FltdqtActivity (request code 1) clears the form; other
		// results leave it as it was.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) 
		{
			edit_yjhm.setText("");
			text_yjhm.setText("");
			edit_khxm.setText("");
			edit_lxdz.setText("");
			edit_yjzl.setText("");
			edit_yjsl.setText("");
			edit_smsj.setText("");
		}	
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key resets ScanMod to 1 and ends the screen with RESULT_OK and the original
		// intent. The first block handles a back key that is not repeated, and the second block
		// handles any back key.
		if (event.getRepeatCount() == 0)
		{ 
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				setResult(Activity.RESULT_OK, getIntent());
				finish();
			} 
		}
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (ScanMod == 2)
			{
				ScanMod = 1;
			}
			setResult(Activity.RESULT_OK, getIntent());
			finish();				
		}
		return super.onKeyDown(keyCode, event);
	}
}
