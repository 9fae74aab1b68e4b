/*
 * An Android screen that starts the delivery workflow: it shows at most one grid entry, chosen by
 * FuncDb function checks, and number keys 1 to 3 offer the same choices. Each choice sets Mode
 * (which workflow) and Mod (which step) and calls showDialog. The overridden doTimeMethod and
 * doReturnMethod branch on those two fields and share the server reply through rest. The downloads
 * fill ZtyyDb in two paged passes, and shift and segment dialogs then move Mod on to 2 or 3.
 * Finally the chosen values are saved in Constant.mPubProperty and PytdActivity or FlwdActivity is
 * opened.
 */
package com.welvotec.yzhd.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.bean.JkdxxbDb;
import com.welvotec.yzhd.bean.PtyjxqDb;
import com.welvotec.yzhd.bean.StyjxqDb;
import com.welvotec.yzhd.bean.TdpblsbDb;
import com.welvotec.yzhd.bean.YjlskhxxDb;
import com.welvotec.yzhd.bean.YjzlxxbDb;
import com.welvotec.yzhd.bean.ZtwdxxDb;
import com.welvotec.yzhd.bean.ZtyyDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.PubProperty;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Mode and Mod must be set before showDialog is called, because both overridden hooks pick their
 * branch from them and from nothing else.
 */
public class YjtdMidActivity extends BaseActivity
{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_left_btn, click = "doTopLeft")
	TextView mTopLeft;
	@ViewInject(id = R.id.gridview)
	GridView gridview;
	
	/**
	 * Last server reply; doTimeMethod writes it and doReturnMethod reads it, and the paging loops
	 * overwrite it on each request, so xzdh_set depends on it still holding the 600090 reply
	 * handled under Mod 2.
	 */
	private PubData rest; 
	/**
	 * Starts at -1, matching no branch; 1 comes from the mail-delivery entry or key 1, 2 only from
	 * key 2, 3 from the non-networked entry or key 3.
	 */
	private int Mode = -1;
	/**
	 * LINE is the page size sent with each 600089/600103 request; PAGE is the 1-based page number,
	 * reset to 1 before each pass.
	 */
	private int LINE = 20;
	private int PAGE = 1;
	/**
	 * Number of grid slots examined; only slots 0 and 2 can yield an item.
	 */
	private int mItemCount  = 4;
	/**
	 * Step selector: 1 downloads the pending list starting at page 1, 2 looks up the schedule for
	 * the entered shift, 3 submits a typed segment, 5 syncs local records and then downloads; 0
	 * matches nothing.
	 */
	private int Mod = 0;
	/**
	 * Shift and segment values typed or picked in the dialogs and sent inside 600090/600096
	 * requests; they stay empty strings until a dialog sets them.
	 */
	private String tdbc = "";
	private String tddh = "";
	
	/**
	 * Cursor over ptdb: PT_LINE is the next row to pack, PT_PAGE the batch number, PT_MAX the rows
	 * per batch.
	 */
	private int PT_LINE = 0;
	private int PT_MAX = 30;
	private int PT_PAGE = 0;
	
	/**
	 * Same batching cursor as the PT_ fields, used for stdb in StdbInfoUpdata.
	 */
	private int ST_LINE = 0;
	private int ST_MAX = 30;
	private int ST_PAGE = 0;
	
	private MenuGridAdapter mMenuGridAdapter=null;
	/**
	 * Holds only the items actually built, so list positions do not match slot numbers; the click
	 * handler reads gvi.id instead of the position.
	 */
	ArrayList<MenuGridAdapter.GridViewItem> alist = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);
		mTopTitle.setText("邮件投递");
		
		// Slot 0 needs function 20 absent and 2 present, slot 2 needs function 20 present, and
		// slots 1 and 3 never build an item; since the two conditions exclude each other, the grid
		// ends up with one item or none.
		alist = new ArrayList<MenuGridAdapter.GridViewItem>();
        for(int i = 0; i < mItemCount; i++){
        	MenuGridAdapter.GridViewItem gvi = null;
			switch(i)
			{
				case 0:
					if (!FuncDb.isExistsFunc(20) && FuncDb.isExistsFunc(2))
					{
						gvi = new MenuGridAdapter.GridViewItem();
						gvi.text = "1.邮件投递";
						gvi.imgid = R.drawable.pytd;
						// nums is set only on the slot 0 item.
						gvi.nums = 0;
					}
					break;
				case 2:
					if (FuncDb.isExistsFunc(20))
					{
						gvi = new MenuGridAdapter.GridViewItem();
						gvi.text = "3.非联网点";
						gvi.imgid = R.drawable.flwd;
					}
					break;
				case 1:
					break;
			}
            if (gvi != null)
            {
                // Keeps the slot number so a click maps back to the right case even when slot 0
                // was skipped.
                gvi.id = i;
                alist.add(gvi);
            }
        }
        
        mMenuGridAdapter = new MenuGridAdapter(this, alist);
        gridview.setAdapter(mMenuGridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
            	// arg2 is the position in alist, not the slot number.
            	MenuGridAdapter.GridViewItem gvi = alist.get(arg2);
				
				switch(gvi.id){
		    	case 0:
				//邮件投递        
		            Mode = 1;
		            Mod = 5;
		            showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
					break;
		    	case 2:
		        // 非联网点
		            Mode = 3;
		            Mod = 5;
		            showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
					break;
		    	default:
		    		break;
				}
			}
		});
	}

	@Override
	protected void doTimeMethod() 
	{
		// First request of the flag "0" pass; the remaining pages and the flag "1" pass are
		// fetched in doReturnMethod.
		if (Mod == 1)
		{
			// 获取未处理的邮件列表（第一页）
			PAGE = 1;
			String fgf = "#|";
			String sendstr = "0" + fgf + PAGE + fgf + LINE;
			rest = Constant.mUipsysClient.sendData("600089", sendstr);
		}
		else if (Mod == 2)
		{
			String fgf = "#|";
			// Fields joined by "#|" in this order: delivery machine V_TDJH, today as yyyy.MM.dd,
			// tdbc, tddh, employee V_YGBH; with empty tdbc and tddh two adjacent "#|" pairs
			// appear.
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf +
							 tdbc + fgf + tddh + fgf + Constant.mPubProperty.getTdxt("V_YGBH");
			rest = Constant.mUipsysClient.sendData("600090", sendstr);
		}
		else if (Mod == 3)
		{
			String fgf = "#|";
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf +
							 tdbc + fgf + tddh + fgf + Constant.mPubProperty.getTdxt("V_YGBH");
			// Same payload as Mod 2, sent to 600096 to record the segment typed in tddh_set.
			rest = Constant.mUipsysClient.sendData("600096", sendstr);
		}
		else if (Mod == 5)
		{
			// Mode 1 refreshes the local reference tables and uploads mail records, Mode 2
			// refreshes customer data and uploads its records, and Mode 3 does no work here; all
			// downloads for Mod 5 happen in doReturnMethod.
			if (Mode == 1)
			{
				YjzlxxbDb.updateYjzlxx();
				ZtwdxxDb.UpdataZtwdxx();
				JkdxxbDb.UpdataJkdxx(Constant.mPubProperty.getTdxt("V_TDJH"), Constant.mPubProperty.getTdxt("V_YGBH"));
				MailInfoUpdata();
			}
			else if (Mode == 2)
			{
				YjlskhxxDb.updateKhxx();
				StdbInfoUpdata();
			}
		}
	}

	@Override
	protected void doReturnMethod() 
	{
		// Handles the first flag "0" page, fetches the rest, then runs the flag "1" pass; any
		// non-0000 reply shows HV_ERR and stops.
		if (Mod == 1)
		{
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("YjtdMidActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
			if (ydm.equals("0000"))
			{
				// A first page with no rows moves straight on to the second pass.
				{
					// Each row's first two columns go to ZtyyDb with flag "0".
					for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
					{
						ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1), "0");
					}
					PAGE++;
					while (rest.GetCollectRow("COLL") > 0)
					{
						String fgf = "#|";
						String sendstr = "0" + fgf + PAGE + fgf + LINE;
						rest = Constant.mUipsysClient.sendData("600089", sendstr);
						ydm = rest.GetValue("HV_YDM");
						fhm = rest.GetValue("V_FHM");
						Log.d("YjtdMidActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
						if (ydm.equals("0000"))
						{
							for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
							{
								ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1), "0");
							}
						}
						PAGE++;
					}
					// 进入投递业务菜单，获取所有未处理的邮件列表。
					PAGE = 1;
					String fgf = "#|";
					String sendstr = "1" + fgf + PAGE + fgf + LINE;
					rest = Constant.mUipsysClient.sendData("600089", sendstr);
					ydm = rest.GetValue("HV_YDM");
					fhm = rest.GetValue("V_FHM");
					Log.d("YjtdMidActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
					if (ydm.equals("0000"))
					{
						// When the first flag "1" page is empty, nothing further happens: no
						// dialog and no new screen.
						if (rest.GetCollectRow("COLL") > 0)
						{
							// 调用模块，保存待投递任务
							for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
							{
								ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1), "1");
							}
							PAGE++;
							while (rest.GetCollectRow("COLL") > 0)
							{
								sendstr = "1" + fgf + PAGE + fgf + LINE;
								rest = Constant.mUipsysClient.sendData("600089", sendstr);
								ydm = rest.GetValue("HV_YDM");
								fhm = rest.GetValue("V_FHM");
								Log.d("YjtdMidActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
								if (ydm.equals("0000"))
								{
									// 调用模块，保存待投递任务
									for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
									{
										ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1), "1");
									}
								}
								PAGE++;
							}
							// Mode 1 continues by asking for the shift; Mode 3 skips shift and
							// segment and opens the non-networked screen.
							if (Mode == 1)
							{
								tdbc_set();//投递班次设置
							}
							else if (Mode == 3)
							{
								flwd_set();//非联网设置
							}
						}
					}
					else
					{
						String Err = rest.GetValue("HV_ERR");
						MessageDialog Msg = new MessageDialog(this);
						Msg.ShowErrDialog(Err);
					}
				}
			}
			else
			{
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		}
		else if (Mod == 2)
		{
			// Reply to the Mod 2 schedule lookup. On success the segments in COLL are offered for
			// selection; the reply "无数据." means no schedule exists for this shift, so a notice is
			// shown and the segment is typed in instead.
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("YjtdMidActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
			if (ydm.equals("0000"))
			{
				xzdh_set();
			}
			else
			{
				String Err = rest.GetValue("HV_ERR");
				if (!Err.equals("无数据."))
				{
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
				}
				else
				{
					Err = "登录工号尚未维护该班次排班记录，请输入段号排班。";
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
					tddh_set();
				}
			}
		}
		else if (Mod == 3)
		{
			String ydm = rest.GetValue("HV_YDM");
			String fhm = rest.GetValue("V_FHM");
			Log.d("YjtdMidActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
			if (ydm.equals("0000"))
			{
				// The shift and segment are stored under C_TDBC and V_TDDH before PytdActivity
				// starts.
				String Err = "排班成功。";
				MessageDialog Msg = new MessageDialog(this);
				Msg.Show(Err, 3);
				PubProperty props = Constant.mPubProperty;
				props.setTdxt("C_TDBC", tdbc);
				props.setTdxt("V_TDDH", tddh);
				startActivity(new Intent(YjtdMidActivity.this, PytdActivity.class));
			}
			else
			{
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		}
		else if (Mod == 5)
		{
			// When ZtyyDb.IsUpdata() is true the downloads are skipped; otherwise ZtyyDb is
			// cleared and both passes run again.
			if (ZtyyDb.IsUpdata())
			{
				//进入投递页面
				if (Mode == 1)
				{
					// Here tdbc and tddh hold whatever earlier dialogs left, empty strings if none
					// ran; PytdActivity is opened whatever the reply code.
					String fgf = "#|";
					String sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf +
									 tdbc + fgf + tddh + fgf + Constant.mPubProperty.getTdxt("V_YGBH");
					rest = Constant.mUipsysClient.sendData("600090", sendstr);
					String ydm = rest.GetValue("HV_YDM");
					String fhm = rest.GetValue("V_FHM");
					Log.d("PytdActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
					if (ydm.equals("0000"))
					{
						// 删除条码排班信息
						TdpblsbDb.DeletePbxx();
						for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
						{
							TdpblsbDb.SavePbxx(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1));
						}
					}
					startActivity(new Intent(YjtdMidActivity.this, PytdActivity.class));
				}
				//进入非联网页面
				else if (Mode == 3)
				{
					flwd_set();
				}
			}
			else
			{
				// 清除始发待投递邮件
				ZtyyDb.deleteztyy();
				PAGE = 1;
				String fgf = "#|";
				String sendstr = "0" + fgf + PAGE + fgf + LINE;
				// Mode 2 pages through 600103 and every other mode through 600089, using the same
				// "flag#|page#|size" format.
				if (Mode == 2)
				{
					rest = Constant.mUipsysClient.sendData("600103", sendstr);
				}
				else
				{
					rest = Constant.mUipsysClient.sendData("600089", sendstr);
				}
				String ydm = rest.GetValue("HV_YDM");
				String fhm = rest.GetValue("V_FHM");
				Log.d("YjtdMidActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
				if (ydm.equals("0000"))
				{
					// A first page with no rows moves straight on to the second pass.
					{
						for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
						{
							ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1), "0");
						}
						PAGE++;
						while (rest.GetCollectRow("COLL") > 0)
						{
							sendstr = "0" + fgf + PAGE + fgf + LINE;
							if (Mode == 2)
							{
								rest = Constant.mUipsysClient.sendData("600103", sendstr);
							}
							else
							{
								rest = Constant.mUipsysClient.sendData("600089", sendstr);
							}
							ydm = rest.GetValue("HV_YDM");
							fhm = rest.GetValue("V_FHM");
							Log.d("YjtdMidActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
							if (ydm.equals("0000"))
							{
								for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
								{
									ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1), "0");
								}
							}
							PAGE++;
						}
						// 保存完未处理邮件后，下载今日待投递邮件
						PAGE = 1;
						sendstr = "1" + fgf + PAGE + fgf + LINE;
						if (Mode == 2)
						{
							rest = Constant.mUipsysClient.sendData("600103", sendstr);
						}
						else
						{
							rest = Constant.mUipsysClient.sendData("600089", sendstr);
						}
						ydm = rest.GetValue("HV_YDM");
						fhm = rest.GetValue("V_FHM");
						Log.d("YjtdMidActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
						if (ydm.equals("0000"))
						{
							// An empty first flag "1" page ends the Mod 5 flow without opening a
							// screen.
							if (rest.GetCollectRow("COLL") > 0)
							{
								for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
								{
									ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1), "1");
								}
								PAGE++;
								while (rest.GetCollectRow("COLL") > 0)
								{
									sendstr = "1" + fgf + PAGE + fgf + LINE;
									if (Mode == 2)
									{
										rest = Constant.mUipsysClient.sendData("600103", sendstr);
									}
									else
									{
										rest = Constant.mUipsysClient.sendData("600089", sendstr);
									}
									ydm = rest.GetValue("HV_YDM");
									fhm = rest.GetValue("V_FHM");
									Log.d("YjtdMidActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
									if (ydm.equals("0000"))
									{
										for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
										{
											ZtyyDb.UpdataZtyy(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1), "1");
										}
									}
									PAGE++;
								}
								//进入投递页面
								if (Mode == 1)
								{
									// 删除条码排班信息
									TdpblsbDb.DeletePbxx();
									sendstr = Constant.mPubProperty.getTdxt("V_TDJH") + fgf + StaticFuncs.getDateTime("yyyy.MM.dd") + fgf +
													 tdbc + fgf + tddh + fgf + Constant.mPubProperty.getTdxt("V_YGBH");
									rest = Constant.mUipsysClient.sendData("600090", sendstr);
									ydm = rest.GetValue("HV_YDM");
									fhm = rest.GetValue("V_FHM");
									Log.d("PytdActivity", "ydm=[" + ydm + "]" + "fhm=" + fhm);
									if (ydm.equals("0000"))
									{
										for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
										{
											TdpblsbDb.SavePbxx(rest.GetValue("COLL", i, 0), rest.GetValue("COLL", i, 1));
										}
									}
									else
									{
										String Err = rest.GetValue("HV_ERR");
										// Any error other than "无数据." shows the message and
										// returns without opening PytdActivity; "无数据." shows a
										// scheduling notice and still opens it.
										if (!Err.equals("无数据."))
										{
											MessageDialog Msg = new MessageDialog(this);
											Msg.ShowErrDialog(Err);
											return;
										}
										else
										{
											Err = "登录工号尚未维护排班记录，请至投递系统进行排班。";
											MessageDialog Msg = new MessageDialog(this);
											Msg.ShowErrDialog(Err);
										}
									}
									startActivity(new Intent(YjtdMidActivity.this, PytdActivity.class));
								}
								//进入非联网页面
								else if (Mode == 3)
								{
									flwd_set();
								}
							}
						}
						else
						{
							String Err = rest.GetValue("HV_ERR");
							MessageDialog Msg = new MessageDialog(this);
							Msg.ShowErrDialog(Err);
						}
					}
				}
				else
				{
					String Err = rest.GetValue("HV_ERR");
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);
				}
			}
		}
	}
	
	/**
	 * Dialog widgets, rebound each time a dialog is built from layout_dialog_tdbc; each dialog
	 * uses only the rows it leaves visible.
	 */
	private TableRow tab_tddh = null;
	private ImgDelEdit edit_ptdh = null;
	private ImgDelEdit edit_stbc = null;
	private ImgDelEdit edit_stdh = null;
	private ImgDelEdit edit_nqbc = null;
	private TableRow tab_xzdh = null;
	private TableRow tab_tdbc = null;
	private Spinner spinner_xzdh = null;
	//投递段号对话框
	private void tddh_set()
	{
		// Inflates the shared dialog layout and hides the shift and selection rows, leaving only
		// the segment field.
		LayoutInflater factory = LayoutInflater.from(YjtdMidActivity.this);
		View DialogView = factory.inflate(R.layout.layout_dialog_tdbc, null);
		
		tab_tdbc = (TableRow) DialogView.findViewById(R.id.tdset_tab_tdbc);
		tab_xzdh = (TableRow) DialogView.findViewById(R.id.tdset_tab_xzdh);
		edit_ptdh = (ImgDelEdit) DialogView.findViewById(R.id.tdset_dialog_tddh);
		
		tab_tdbc.setVisibility(View.GONE);
		tab_xzdh.setVisibility(View.GONE);
		
		AlertDialog dlg = new AlertDialog.Builder(YjtdMidActivity.this).setTitle("投递段号设置").setView(DialogView).setPositiveButton("设置",
				new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				MessageDialog Msg = new MessageDialog(YjtdMidActivity.this);
				try
				{
				//利用反射将对话框的状态关闭设置为false，使其在点击按钮后不会自动消失
				Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					// Empty, "0" and "00" are rejected with mShowing set false, so the dialog
					// stays open for another try.
					if (edit_ptdh.getText().toString().equals(""))
					{
						Msg.ShowErrDialog("投递段号不能为空。");
						field.setAccessible(true);
						field.set(dialog, false);
						return;
					}
					else if (edit_ptdh.getText().toString().equals("0") || edit_ptdh.getText().toString().equals("00"))
					{
						Msg.ShowErrDialog("投递段号不能为0。");
						field.setAccessible(true);
						field.set(dialog, false);
						return;
					}
					// parseInt drops leading zeros, so "07" is stored as "7". Text that is not a
					// number throws NumberFormatException, which shows a message and keeps the dialog open.
					try
					{
						tddh = String.valueOf(Integer.parseInt(edit_ptdh.getText().toString()));
					}
					catch (NumberFormatException e)
					{
						Msg.ShowErrDialog("投递段号格式不正确。");
						field.setAccessible(true);
						field.set(dialog, false);
						return;
					}
					// mShowing is set back to true just before dismiss() so the explicit close
					// takes effect.
					field.setAccessible(true);
					field.set(dialog, true);
					dialog.dismiss();
					
					// Mod 3 makes the next round send tdbc and the new tddh to 600096.
					Mod = 3;
					showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog) 
			{
				
			}
		}).create();
		dlg.show();
	}

	//投递班次对话框
	private void tdbc_set()
	{
		// Same layout with only the shift field visible; any non-empty text is accepted as tdbc
		// without further checks.
		LayoutInflater factory = LayoutInflater.from(YjtdMidActivity.this);
		View DialogView = factory.inflate(R.layout.layout_dialog_tdbc, null);
		
		tab_tddh = (TableRow) DialogView.findViewById(R.id.tdset_tab_tddh);
		tab_xzdh = (TableRow) DialogView.findViewById(R.id.tdset_tab_xzdh);
		edit_nqbc = (ImgDelEdit) DialogView.findViewById(R.id.tdset_dialog_tdbc);
		
		tab_tddh.setVisibility(View.GONE);
		tab_xzdh.setVisibility(View.GONE);
		
		AlertDialog dlg = new AlertDialog.Builder(YjtdMidActivity.this).setTitle("投递班次设置").setView(DialogView).setPositiveButton("设置",
				new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				MessageDialog Msg = new MessageDialog(YjtdMidActivity.this);
				try
				{
				//利用反射将对话框的状态关闭设置为false，使其在点击按钮后不会自动消失
				Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					if (edit_nqbc.getText().toString().equals(""))
					{
						Msg.ShowErrDialog("投递班次不能为空。");
						field.setAccessible(true);
						field.set(dialog, false);
						return;
					}
					tdbc = edit_nqbc.getText().toString();
					field.setAccessible(true);
					field.set(dialog, true);
					dialog.dismiss();
					
					// Mod 2 triggers the 600090 schedule lookup, whose reply decides between
					// xzdh_set and tddh_set.
					Mod = 2;
					showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog) 
			{
				
			}
		}).create();
		dlg.show();
}

	//投递段号选择对话框
	private void xzdh_set()
	{
		LayoutInflater factory = LayoutInflater.from(YjtdMidActivity.this);
		View DialogView = factory.inflate(R.layout.layout_dialog_tdbc, null);
		
		tab_tddh = (TableRow) DialogView.findViewById(R.id.tdset_tab_tddh);
		tab_tdbc = (TableRow) DialogView.findViewById(R.id.tdset_tab_tdbc);
		spinner_xzdh = (Spinner) DialogView.findViewById(R.id.tdset_dialog_xzdh);
		
		tab_tddh.setVisibility(View.GONE);
		tab_tdbc.setVisibility(View.GONE);
		
		// Spinner entries are column 0 of every COLL row in the 600090 reply; with zero rows the
		// spinner is empty and tddh keeps its earlier value.
		int count = rest.GetCollectRow("COLL");
		String[] string_xzdh = new String[count];
		for (int i = 0; i < count; i++)
		{
			string_xzdh[i] = rest.GetValue("COLL", i, 0);
		}
		ArrayAdapter<String> adapter_xzdh = new ArrayAdapter<String>(YjtdMidActivity.this,android.R.layout.simple_spinner_item, string_xzdh);
		adapter_xzdh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_xzdh.setAdapter(adapter_xzdh);
		spinner_xzdh.setOnItemSelectedListener(xzdh_on_listen);
		
		AlertDialog dlg = new AlertDialog.Builder(YjtdMidActivity.this).setTitle("投递段号选择").setView(DialogView).setPositiveButton("设置",
				new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				MessageDialog Msg = new MessageDialog(YjtdMidActivity.this);
				try
				{
				//利用反射将对话框的状态关闭设置为false，使其在点击按钮后不会自动消失
				Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					// tddh is written by xzdh_on_listen, and it can be null when nothing is
					// selected, so both null and empty are rejected.
					if (tddh == null || tddh.equals(""))
					{
						Msg.ShowErrDialog("投递段号不能为空。");
						field.setAccessible(true);
						field.set(dialog, false);
						return;
					}
					// No server call here: the chosen values are stored and PytdActivity opens
					// directly.
					PubProperty props = Constant.mPubProperty;
					props.setTdxt("C_TDBC", tdbc);
					props.setTdxt("V_TDDH", tddh);
					field.setAccessible(true);
					field.set(dialog, true);
					dialog.dismiss();
					
					startActivity(new Intent(YjtdMidActivity.this, PytdActivity.class));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog) 
			{
				
			}
		}).create();
		dlg.show();
	}

	private void flwd_set()
	{
		// The non-networked path makes no server call; it stores "1" for both shift and segment
		// and opens FlwdActivity.
		PubProperty props = Constant.mPubProperty;
		props.setTdxt("C_TDBC", "1");
		props.setTdxt("V_TDDH", "1");
		startActivity(new Intent(YjtdMidActivity.this, FlwdActivity.class));
	}
	
	private AdapterView.OnItemSelectedListener xzdh_on_listen = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
		{
			arg0.setVisibility(View.VISIBLE);
			// Copies the chosen segment string into tddh, which the confirm button in xzdh_set
			// validates and saves.
			tddh = (String) arg0.getSelectedItem();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) 
		{
			// getSelectedItem() returns null when nothing is selected, leaving tddh null.
			tddh = (String) arg0.getSelectedItem();
		}
	};
	
	/**
	 * @功能说明 逐条普投邮件信息同步
	 * @功能实现说明 获取待办事宜信息，并按照每组PT_MAX条为一个数据包，逐条上送获取的事宜信息内容，
	 * 并在接收到服务器成功响应后，将此事宜状态置为1。
	 */
	private List<DbModel> ptdb;
	/**
	 * First deletes stored records for this machine up to a date computed with offset -3, then
	 * uploads the pending rows from DbsyDb.getPtdb() to 600100 in batches of PT_MAX.
	 */
	private void MailInfoUpdata()
	{
		PtyjxqDb.deleteByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"),
							StaticFuncs.getNoToday("yyyy.MM.dd", -3L));
		DbsyDb.deletePtxxByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"),
							StaticFuncs.getNoToday("yyyy.MM.dd", -3L));
		ptdb = DbsyDb.getPtdb();
		if (ptdb != null && !ptdb.isEmpty())
		{
			PT_LINE = 0;
			PT_PAGE = 0;
			while (PT_LINE < ptdb.size())
			{
				String fgf = "#|";
				String sendstr = "";
				// The header is "#*" plus the number of rows in this batch; both inner branches
				// equal size minus PT_LINE. With 75 rows the headers are "#*30", "#*30" and
				// "#*15".
				if ((ptdb.size() - PT_LINE) < PT_MAX)
				{
					if (PT_LINE == 0)
					{
						sendstr = "#*" + String.valueOf(ptdb.size());
					}
					else
					{
						sendstr = "#*" + String.valueOf(ptdb.size() - PT_LINE);
					}
				}
				else
				{
					sendstr = "#*" + String.valueOf(PT_MAX);
				}
				// The batch start is recomputed from PT_PAGE, so a batch begins at row PT_MAX *
				// PT_PAGE, and a page that is not advanced is resent from the same row.
				PT_LINE = PT_MAX * PT_PAGE;
				while (PT_LINE < ptdb.size() && PT_LINE < PT_MAX * (PT_PAGE + 1))
				{
					// Each row adds four "#|"-prefixed fields: V_TDJH, V_CONT, V_UTIME and C_TDBC;
					// the packet then closes with "#*".
					sendstr = sendstr + fgf + ptdb.get(PT_LINE).getString("V_TDJH") + fgf + ptdb.get(PT_LINE).getString("V_CONT")
									+ fgf + ptdb.get(PT_LINE).getString("V_UTIME") + fgf + ptdb.get(PT_LINE).getString("C_TDBC");
					PT_LINE++;
				}
				Log.d("后台日志", "1:LINE=[" + PT_LINE + "]" + "PAGE=" + PT_PAGE);
				sendstr = sendstr + "#*";
				rest = Constant.mUipsysClient.sendData("600100", sendstr);
				String ydm = rest.GetValue("HV_YDM");
				if (ydm.equals("0000"))
				{
					for (int count = 0; count < rest.GetCollectRow("COLL"); count++)
					{
						// Reply column 1 decides the update: "-1" marks only the DbsyDb row done,
						// "" or "0" leaves both tables unchanged, and any other value marks the
						// row done and sets the PtyjxqDb flag to "1" from columns 1 and 2.
						if (rest.GetValue("COLL", count, 1).equals("-1"))
						{
							DbsyDb.updatePtxxDone(1, rest.GetValue("COLL", count, 0),
													rest.GetValue("COLL", count, 3),
													rest.GetValue("COLL", count, 4));
						}
						else if (rest.GetValue("COLL", count, 1).equals("") || rest.GetValue("COLL", count, 1).equals("0"))
						{
							continue;
						}
						else
						{
							DbsyDb.updatePtxxDone(1, rest.GetValue("COLL", count, 0),
												rest.GetValue("COLL", count, 3),
												rest.GetValue("COLL", count, 4));
							PtyjxqDb.UpdataTdbz(rest.GetValue("COLL", count, 0),
									Constant.mPubProperty.getTdxt("V_TDJH"),
									rest.GetValue("COLL", count, 1),
									rest.GetValue("COLL", count, 2),
									"1");	//随后更新普投详情流水的标志，置为1；
						}
					}
					// PT_PAGE advances only on a 0000 reply; a failed batch ends this pass and its
					// rows stay pending for the next refresh.
					PT_PAGE++;
					Log.d("后台日志", "2:LINE=[" + PT_LINE + "]" + "PAGE=" + PT_PAGE);
				}
				else
				{
					Log.d("后台日志", "普投待办事宜信息同步失败。");
					break;
				}
			}	
		}
	}
	
	/**
	 * @功能说明 逐条商投邮件信息同步
	 * @功能实现说明 获取待办事宜信息，并按照每组ST_MAX条为一个数据包，逐条上送获取的事宜信息内容，
	 * 并在接收到服务器成功响应后，将此事宜状态置为1。
	 */
	private List<DbModel> stdb;
	/**
	 * Mirrors MailInfoUpdata for the rows from DbsyDb.getStdb(): the purge uses offset -15 and
	 * V_TDDH, and batches go to 600102.
	 */
	private void StdbInfoUpdata()
	{
		StyjxqDb.deleteByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"),
						StaticFuncs.getNoToday("yyyy.MM.dd", -15L),
						Constant.mPubProperty.getTdxt("V_TDDH"));
		DbsyDb.deletePtxxByTdrq(Constant.mPubProperty.getTdxt("V_TDJH"),
								StaticFuncs.getNoToday("yyyy.MM.dd", -15L));
		stdb = DbsyDb.getStdb();
		if (stdb != null && !stdb.isEmpty())
		{
			ST_LINE = 0;
			ST_PAGE = 0;
			while (ST_LINE < stdb.size())
			{
				String fgf = "#|";
				String sendstr = "";
				if ((stdb.size() - ST_LINE) < ST_MAX)
				{
					if (ST_LINE == 0)
					{
						sendstr = "#*" + String.valueOf(stdb.size());
					}
					else
					{
						sendstr = "#*" + String.valueOf(stdb.size() - ST_LINE);
					}
				}
				else
				{
					sendstr = "#*" + String.valueOf(ST_MAX);
				}
				ST_LINE = ST_MAX * ST_PAGE;
				while (ST_LINE < stdb.size() && ST_LINE < ST_MAX * (ST_PAGE + 1))
				{
					sendstr = sendstr + fgf + stdb.get(ST_LINE).getString("V_TDJH") + fgf + stdb.get(ST_LINE).getString("V_CONT")
									+ fgf + stdb.get(ST_LINE).getString("V_UTIME") + fgf + stdb.get(ST_LINE).getString("C_TDBC");
					ST_LINE++;
				}
				Log.d("后台日志", "1:LINE=[" + ST_LINE + "]" + "PAGE=" + ST_PAGE);
				sendstr = sendstr + "#*";
				rest = Constant.mUipsysClient.sendData("600102", sendstr);
				String ydm = rest.GetValue("HV_YDM");
				if (ydm.equals("0000"))
				{
					for (int count = 0; count < rest.GetCollectRow("COLL"); count++)
					{
						// "-1" only marks the DbsyDb row done; every other value first goes to
						// StyjxqDb.UpdataTdbz with V_TDJH read from getSwtd, and only values other
						// than "" and "0" then mark the row done.
						if (rest.GetValue("COLL", count, 1).equals("-1"))
						{
							DbsyDb.updateStxxDone(1, rest.GetValue("COLL", count, 0),
													rest.GetValue("COLL", count, 3),
													rest.GetValue("COLL", count, 4));
						}
						else
						{
							StyjxqDb.UpdataTdbz(rest.GetValue("COLL", count, 0),
									Constant.mPubProperty.getSwtd("V_TDJH"),
									rest.GetValue("COLL", count, 1));
							if (rest.GetValue("COLL", count, 1).equals("") || rest.GetValue("COLL", count, 1).equals("0"))
							{
								continue;
							}
							else
							{
								DbsyDb.updateStxxDone(1, rest.GetValue("COLL", count, 0),
													rest.GetValue("COLL", count, 3),
													rest.GetValue("COLL", count, 4));
							}
						}
					}
					ST_PAGE++;
					Log.d("后台日志", "2:LINE=[" + ST_LINE + "]" + "PAGE=" + ST_PAGE);
				}
				else
				{
					Log.d("后台日志", "商投待办事宜信息同步失败。");
					break;
				}
			}	
		}
	}
	
	/**
	 * Keys 1 to 3 repeat the grid choices behind the same function checks; key 2 is the only way
	 * to reach Mode 2 and needs function 1. Key 3 opens FlwdActivity at once when
	 * ZtyyDb.IsUpdata() is true; otherwise it clears ZtyyDb and runs the Mod 1 download with Mode
	 * 3.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
	    	case KeyEvent.KEYCODE_1:
	    	//邮件投递
	    	if (!FuncDb.isExistsFunc(20) && FuncDb.isExistsFunc(2))
	    	{
	            Mode = 1;
	            Mod = 5;
	            showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
	    	}
	            break;
	    	case KeyEvent.KEYCODE_2:
	    		if (FuncDb.isExistsFunc(1))
	    		{
	                Mode = 2;
	                Mod = 5;
	                showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
	    		}
	            break;
	    	case KeyEvent.KEYCODE_3:
	    		if (FuncDb.isExistsFunc(20))
	    		{
	    			if (ZtyyDb.IsUpdata())
	    			{
	    				// 非联网点
	    				flwd_set();
	    			}
	    			else
	    			{
	    				// 清除始发待投递邮件
	    				ZtyyDb.deleteztyy();
	    	            Mode = 3;
	    	            Mod = 1;
	    	            showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
	    			}
	    		}
	            break;
	    	default:
	    	break;
	    }
		// Returns false for every key, handled or not, without calling super.onKeyDown.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		// Returns false for every key without calling super.onKeyUp.
		return false;
	}
}
