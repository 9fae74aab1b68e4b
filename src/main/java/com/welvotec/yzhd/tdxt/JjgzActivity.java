/*
 * Shows a two-entry grid menu for piece-rate wage queries. A tap opens a query dialog that
 * collects a date range, a region type, a detail flag and a mail type, then starts a result
 * screen. The tapped entry sets Mod, which picks the target activity when the dialog is confirmed.
 * The dialog's spinners and date picker write into shared fields (ksrq, jsrq, cxlx, xsmx, yjzldm);
 * ShowQueryDialog resets these on each opening and the confirm handler reads them. Failed
 * validation keeps the dialog open by clearing its mShowing flag through reflection, and the
 * socket timeout is raised to 30 while this screen is open and set to 15 on Back.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.login.MenuGridAdapter;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.view.ShowDataDialog;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class JjgzActivity extends BaseActivity{

	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;// 标题

	
	private ArrayList<HashMap<String, Object>> listItem = null;
	@ViewInject(id = R.id.gridview)


	GridView gridview;
	/**
	 * Bounds the menu-building loop; only indexes 0 and 1 have cases, so raising it without adding
	 * cases adds no items.
	 */
	private int mItemCount = 2;
	
	private String ksrq,jsrq; 
	/**
	 * Set to 1 while the start date is being picked and 2 for the end date; the picker callback
	 * uses it to choose which text view and field to update.
	 */
	private int date_flag=0;
	
	private int Mod=0;//查询模式：1为业务量统计，2为计件工资
	
	/**
	 * Rebound to the edit views of the dialog on each ShowQueryDialog call, so the picker callback
	 * writes into the dialog that is currently open.
	 */
	private TextView text_ksrq = null;
	private TextView text_jsrq = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);
		
		// Raised here and set back to 15 in onKeyDown when Back leaves this screen.
		Constant.mUipsysClient.setSocketTimeOut(30);
		mTopTitle.setText("计件工资");
		alist = new ArrayList<MenuGridAdapter.GridViewItem>();

		for (int i = 0; i < mItemCount; i++) {
			MenuGridAdapter.GridViewItem gvi = null;
			switch (i) {
			case 0:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.text = "1.业务量统计";
				gvi.imgid = R.drawable.tg001;
				gvi.nums = 0;
				break;
			case 1:
				gvi = new MenuGridAdapter.GridViewItem();
				gvi.text = "2.计件工资";
				gvi.imgid = R.drawable.s026;
				gvi.nums = 0;
				break;
			 
				
			default:
				break;
			}
			// Indexes without a case are skipped; id keeps the loop index so the click handler
			// switches on it rather than on grid position.
			if (gvi != null) {
				gvi.id = i;
				alist.add(gvi);
			}
		}
		mMenuGridAdapter = new MenuGridAdapter(JjgzActivity.this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Looks up the item by grid position and switches on its stored id; id 0 sets Mod
				// 1 (业务量统计), id 1 sets Mod 2 (计件工资), and both open the same dialog.
				MenuGridAdapter.GridViewItem gvi = alist.get(arg2);
				switch (gvi.id) {
				case 0:
					Mod=1;
					ShowQueryDialog(false);
					break;
				case 1:
					Mod=2;
					ShowQueryDialog(false);
					break;
				default:
					break;
				}

			}

		});
	}

	ArrayList<MenuGridAdapter.GridViewItem> alist = null;

	private MenuGridAdapter mMenuGridAdapter = null;
	 String rq="";
	 String ks="";//统计起始日期
	 String js="";//统计终止日期
	 private String cxlx="1";//查询类型：1为合计，2为城市，3为农村
	 private String xsmx="0";//显示明细：0为是，1为否
	 private String ywzldm="";//业务种类代码值
	 /**
	  * Indexed by the mail-type spinner position: position 0 (1.全部) maps to the empty code,
	  * position 1 (2.国内小包) to "318", and so on, so this array and the spinner labels must keep the
	  * same length and order.
	  */
	 String[] yjzldmsm={"","318","41K","325","313","41J","21Y","930"};//全部、国内小包、经济快递、快递包裹、快包
	 								//标准快递、约投挂号、银企账单
	 String yjzldm="";//快件种类代码
    private void ShowQueryDialog(Boolean zdcsable) {
		// Resets every query field so selections from a previously opened dialog do not carry
		// over.
		yjzldm="";//快件种类代码 
	    cxlx="1";//查询类型：1为合计，2为城市，3为农村
		rq="";
		 ks="";//统计起始日期
		 js="";//统计终止日期
		xsmx="0";//显示明细：0为是，1为否
		 ywzldm="";//业务种类代码值
		LayoutInflater factory = LayoutInflater.from(JjgzActivity.this);
		final View DialogView = factory.inflate(R.layout.layout_dialog_tdglquery,null);
		final Spinner spinner_cxlx = (Spinner) DialogView.findViewById(R.id.tdglquery_spinner);
		final Spinner spinner_mx = (Spinner) DialogView.findViewById(R.id.mx_spinner);
		final LinearLayout lin_yjzl= (LinearLayout) DialogView.findViewById(R.id.lin_yjzl);
		final Spinner spinner_ywzl = (Spinner) DialogView.findViewById(R.id.yjzl_spinner);
		
		
		
		
		text_ksrq =((RightEditView) DialogView.findViewById(R.id.tdglquery_ksrq)).getEditView();
		text_jsrq =((RightEditView) DialogView.findViewById(R.id.tdglquery_jsrq)).getEditView();
		
		// Defaults come from StaticFuncs.getNoToday with offsets -7 and -1 in yyyyMMdd; the date
		// click handlers slice ksrq and jsrq into four, two and two characters, so they expect
		// exactly this eight-digit form.
		text_ksrq.setText(StaticFuncs.getNoToday("yyyyMMdd", -7L));
		text_jsrq.setText(StaticFuncs.getNoToday("yyyyMMdd", -1L));
		ksrq = StaticFuncs.getNoToday("yyyyMMdd", -7L);
		jsrq = StaticFuncs.getNoToday("yyyyMMdd", -1L);
		rq=ksrq;ks=ksrq;js=jsrq;
		// Each date field records in date_flag which date it edits before the picker opens.
		text_ksrq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				date_flag=1;
				showDateTimePicker(ksrq.substring(0, 4) + "." + ksrq.substring(4, 6)
						+ "." + ksrq.substring(6));
				
			}
		});
		text_jsrq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				date_flag=2;
				showDateTimePicker(jsrq.substring(0, 4) + "." + jsrq.substring(4, 6)
						+ "." + jsrq.substring(6));
				
			}
		});
		String[] string_cxlx= new String[]{"1.合计","2.城市","3.农村"};
		ArrayAdapter<String> adapter_cxlx = new ArrayAdapter<String>(JjgzActivity.this, android.R.layout.simple_spinner_item, string_cxlx);
        adapter_cxlx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_cxlx.setAdapter(adapter_cxlx);
		spinner_cxlx.setSelection(0, true);
		spinner_cxlx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0, 1, 2 becomes "1", "2", "3", matching the label numbers.
				cxlx=String.valueOf(arg2+1);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		
		String[] string_zdcs = new String[] {"1.是","2.否"};

		//为下拉列表定制一个数组适配器
		
		ArrayAdapter<String> adapter_zdcs = new ArrayAdapter<String>(JjgzActivity.this, android.R.layout.simple_spinner_item, string_zdcs);
		//为适配器添加下拉风格
        adapter_zdcs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_mx.setAdapter(adapter_zdcs);
		spinner_mx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Stores the position itself, so 是 is "0" and 否 is "1". This is what the N_CXLX
				// formula relies on. 是 restores the mail type still shown, 否 clears it.
				xsmx=String.valueOf(arg2);
				if(xsmx.equals("0")){
					lin_yjzl.setVisibility(View.VISIBLE);
					yjzldm=yjzldmsm[spinner_ywzl.getSelectedItemPosition()];
				}
				else {lin_yjzl.setVisibility(View.GONE);yjzldm="";}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			
		
			}
		});
		
		
		String[] ywzl=new String[] {"1.全部","2.国内小包","3.经济快递","4.快递包裹","5.快包","6.标准快递","7.约投挂号","8.银企账单"};
		ArrayAdapter<String> adapter_ywzl = new ArrayAdapter<String>(JjgzActivity.this, android.R.layout.simple_spinner_item, ywzl);
		// 为适配器添加下拉风格
		adapter_ywzl.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_ywzl.setAdapter(adapter_ywzl);
		spinner_ywzl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 (1.全部) gives the empty code, so no mail type is passed on.
				yjzldm=yjzldmsm[arg2];
				}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
	    AlertDialog dlg = new AlertDialog.Builder(JjgzActivity.this)
		.setTitle("查询内容选择")
		.setView(DialogView)
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	// Created per click; ShowErrDialog reports only the first failing check, because
	        	// the checks form one else-if chain.
	        	MessageDialog Msg = new MessageDialog(JjgzActivity.this);
	    		try {
					// 通过反射修改mShowing，校验失败时阻止对话框关闭
					Field field = dialog.getClass().getSuperclass()
                           .getDeclaredField("mShowing");
	    		    // Reads the dates back from the text views; the placeholder strings checked
	    		    // below mean no date was chosen.
	    		    ksrq  =  text_ksrq.getText().toString();
                    jsrq  =  text_jsrq.getText().toString();
                    if(ksrq.equals("请选择起始日期")){
                    		Msg.ShowErrDialog("起始日期不能为空。");
                                field.setAccessible(true);
                                field.set(dialog, false);
					}
                    else if(jsrq.equals("请选择截止日期")){
                		Msg.ShowErrDialog("截止日期不能为空。");
                            field.setAccessible(true);
                            field.set(dialog, false);
                    }
                    else if(StaticFuncs.getDayGapCount("yyyyMMdd", ksrq, jsrq) > 6){		
                		Msg.ShowErrDialog("查询范围不能超过一星期。");
                    		field.setAccessible(true);
                            field.set(dialog, false);	
                    }
                    else if(StaticFuncs.getDayGapCount("yyyyMMdd",jsrq, ksrq) > 0){		
                    		Msg.ShowErrDialog("开始日期不能超过截止日期。");
                                field.setAccessible(true);
                                field.set(dialog, false);
					}
                    else if(StaticFuncs.getDayGapCount("yyyyMMdd",StaticFuncs.getDateTime("yyyyMMdd"), jsrq) >= 0){		
                		Msg.ShowErrDialog("截止日期只能到昨天。");
                            field.setAccessible(true);
                            field.set(dialog, false);
				}
                    
                    else{
		    		field.setAccessible(true);
		            // 将mShowing设为true，使dismiss能关闭对话框
		            field.set(dialog, true);
		            dialog.dismiss();
	            	if(Mod==1){
        				Intent intent = new Intent();
        				intent.putExtra("V_YGH", Constant.mPubProperty.getTdxt("V_YGBH"));
        			    intent.putExtra("V_YJZLDM", yjzldm);
        				intent.putExtra("D_TJRQQZ", ksrq);
        				intent.putExtra("D_TJRQZZ", jsrq);
        				// Folds region and detail into one number, cxlx*2 minus xsmx, giving 1 to
        				// 6; for example 城市 ("2") with 是 ("0") gives 4 and with 否 ("1") gives 3,
        				// so even values carry detail and odd ones do not.
        				intent.putExtra("N_CXLX", String.valueOf(Integer.valueOf(cxlx)*2-Integer.valueOf(xsmx)));
        				intent.setClass(JjgzActivity.this, JjgzYwltjActivity.class);
        				startActivity(intent);	
	            	}
        			else if(Mod==2){
        				Intent intent=new Intent();
        				intent.putExtra("V_YGH", Constant.mPubProperty.getTdxt("V_YGBH"));
        				intent.putExtra("V_YJZLDM", yjzldm);
    					intent.putExtra("D_TJRQQZ", ksrq);
        				intent.putExtra("D_TJRQZZ", jsrq);
        				intent.putExtra("N_CXLX", String.valueOf(Integer.valueOf(cxlx)*2-Integer.valueOf(xsmx)));
        				// For wage queries the 合计 type (cxlx "1") opens JjgzQbActivity, while 城市
        				// and 农村 open JjgzMxActivity.
        				if(cxlx.equals("1")) intent.setClass(JjgzActivity.this, JjgzQbActivity.class);
        				else intent.setClass(JjgzActivity.this, JjgzMxActivity.class);
        				startActivity(intent);
	            	}}
				} catch (Exception e) {
				
					// Any exception, including a missing mShowing field, is only printed; no
					// screen starts and the dialog is left as it was when the exception occurred.
					e.printStackTrace();
				}
	        	
	        }
	    })
	    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	try {
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					// Cancel must reset the flag as well, because an earlier rejected confirm may
					// have left it false.
					field.setAccessible(true);
					// 将mShowing设为true，使dismiss能关闭对话框
					field.set(dialog, true);
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
	    })
	    .create();
		dlg.show();
    }
    private static int START_YEAR = 1990, END_YEAR = 2100;   
    private Dialog dialog2 ;
	/**
	 * Titles the picker by date_flag and, on OK, joins year, month and day into the matching text
	 * view and field; no range check happens here, since the confirm handler validates the dates.
	 */
	private void showDateTimePicker(String str) {
		ShowDataDialog dialog = new ShowDataDialog(JjgzActivity.this);
		if(date_flag==1){
			dialog.setTitle("请选择起始日期");
	}else if(date_flag==2){
		dialog.setTitle("请选择截止日期");
	}
	dialog.setOnDataOkClickListener(new ShowDataDialog.OnDataOkClick() {

			@Override
			public void data(String year, String month, String day) {

				if (date_flag == 1) {
					text_ksrq.setText(year + month
							+ day);
					ksrq = text_ksrq.getText().toString();
				} else if (date_flag == 2) {
					text_jsrq.setText(year + month
							+ day);
					jsrq = text_jsrq.getText().toString();
				}
			}
		});
		dialog.showDialog();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the timeout to 15, returns RESULT_CANCELED with the launching intent and
		// finishes; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Constant.mUipsysClient.setSocketTimeOut(15);
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
