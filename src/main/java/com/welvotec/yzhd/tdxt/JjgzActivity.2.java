/*
 * Piece-rate wage screen. It shows a two-item menu grid, and tapping an item sets Mod and opens a
 * query dialog. In that dialog the user picks a date range, a query type, a detail flag and a mail
 * kind. Those choices are written into shared fields by listeners and read back when the user
 * confirms. After validating the range, confirm starts one of three result activities, passing the
 * choices as string extras. The socket timeout is raised to 30 while this screen is open and set
 * to 15 when the back key closes it.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.welvotec.yzhd.login.MenuGridAdapter.GridViewItem;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.ShowDataDialog;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述:计件工资
 */

public class JjgzActivity extends BaseActivity{

	@ViewInject(id=R.id.gridview)
	GridView gridview;

	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;

	private ArrayList<HashMap<String,Object>>listItem = null;

	/**
	 * Sets how many passes the grid-building loop makes. Only positions 0 and 1 have a case, so
	 * raising this alone adds no items.
	 */
	private int mItemCount = 2;

	private static int START_YEAR = 1990;

	private static int END_YEAR = 2100;

	/**
	 * Set to 1 by the start-date text and 2 by the end-date text just before the picker opens. The
	 * picker callback reads it to choose which date receives the result.
	 */
	private int date_flag =0;

	private Dialog dialog2;

	/**
	 * Chosen by the menu item: 1 leads to JjgzYwltjActivity, and 2 leads to JjgzQbActivity or
	 * JjgzMxActivity depending on cxlx.
	 */
	private int Mod = 0;

	private String ksrq;

	private String jsrq;

	private TextView text_ksrq = null;

	private TextView text_jsrq = null;

	private MenuGridAdapter mMenuGridAdapter = null;

	ArrayList<GridViewItem> alist = null;

	String rq = "";

	String ks = "";

	String js = "";

	/**
	 * Holds "1" to "3", the query-type spinner position plus one.
	 */
	private String cxlx = "1";

	/**
	 * Holds the detail spinner position as text: "0" for the first entry, "1" for the second.
	 */
	private String xsmx = "0";

	private String ywzldm = "";

	/**
	 * Indexed by the mail-kind spinner position. Its eight entries line up with the eight labels
	 * in ywzl, and position 0 ("1.全部") maps to the empty string.
	 */
	String[] yjzldmsm = {"","318","41K","325","313","41J","21Y","930"};

	String yjzldm = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);
		Constant.mUipsysClient.setSocketTimeOut(30);
		mTopTitle.setText("计件工资");

		alist = new ArrayList<GridViewItem>();
		for (int i=0;i<mItemCount;i++){
			GridViewItem gvi = null;
			switch (i){
				case 0:
					gvi = new GridViewItem();
					gvi.text = "1.业务量统计";
					gvi.imgid = R.drawable.tg001;
					gvi.nums = 0;
					break;
				case 1:
					gvi = new GridViewItem();
					gvi.text = "2.计件工资";
					gvi.imgid = R.drawable.s026;
					gvi.nums = 0;
					break;
			}
			if (gvi != null){
				// The click handler switches on this id rather than on the raw position.
				gvi.id = i;
				alist.add(gvi);
			}

		}

		mMenuGridAdapter = new MenuGridAdapter(this,alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				GridViewItem gvi = alist.get(arg2);
				switch (gvi.id){
				case 0:
					Mod = 1;
					ShowQueryDialog(false);
					break;
				case 1:
					Mod = 2;
					ShowQueryDialog(false);
					break;
					default:
						break;
				}
			}
		});
	}

	// 跳转查询
	private void ShowQueryDialog(Boolean zdcsable) {
		// Resets every selection each time the dialog opens, so choices from an earlier query do
		// not carry into the extras of the next one.
		yjzldm = "";
		cxlx = "1";
		rq = "";
		ks = "";
		js = "";
		xsmx = "0";
		ywzldm = "";


		LayoutInflater factory = LayoutInflater.from(this);
		final View DialogView = factory.inflate(R.layout.layout_dialog_tdglquery, null);

		// 查询类型
		Spinner spinner_cxlx = (Spinner) DialogView.findViewById(R.id.tdglquery_spinner);
		// 明细类型
		Spinner spinner_mx = (Spinner) DialogView.findViewById(R.id.mx_spinner);
		//邮件种类
		final LinearLayout  lin_yjzl = (LinearLayout) DialogView.findViewById(R.id.lin_yjzl);
		//邮件种类
		final Spinner spinner_ywzl = (Spinner) DialogView.findViewById(R.id.yjzl_spinner);
		text_ksrq = (TextView) DialogView.findViewById(R.id.tdglquery_ksrq);
		text_jsrq = (TextView) DialogView.findViewById(R.id.tdglquery_jsrq);
		// Defaults the range to seven days ago through yesterday, in yyyyMMdd form, which the
		// confirm checks below rely on.
		text_ksrq.setText(StaticFuncs.getNoToday("yyyyMMdd",-7));
		text_jsrq.setText(StaticFuncs.getNoToday("yyyyMMdd",-1));
		ksrq=StaticFuncs.getNoToday("yyyyMMdd",-7);
		jsrq=StaticFuncs.getNoToday("yyyyMMdd",-1);
		rq=ksrq;
		ks=ksrq;
		js=jsrq;
		text_ksrq.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				date_flag = 1;
				// Rewrites yyyyMMdd as yyyy.MM.dd for the picker. A string shorter than six
				// characters would make substring throw.
				showDateTimePicker(ksrq.substring(0,4)+"."+ksrq.substring(4,6)+"."+ksrq.substring(6));
			}

		});

		text_jsrq.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				date_flag = 2;
				showDateTimePicker(jsrq.substring(0,4)+"."+jsrq.substring(4,6)+"."+jsrq.substring(6));
			}

		});

		// Spinner 选择
		String[] string_cxlx = { "1.合计", "2.城市", "3.农村" };

		ArrayAdapter<String> adapter_cxlx = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, string_cxlx);
		adapter_cxlx
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_cxlx.setAdapter(adapter_cxlx);
		spinner_cxlx.setSelection(0, true);
		spinner_cxlx.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Maps positions 0, 1 and 2 to "1", "2" and "3".
				cxlx = String.valueOf(arg2 + 1);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		// Spinner 选择
		String[] string_zdcs = { "1.是", "2.否" };

		ArrayAdapter<String> adapter_zdcs = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, string_zdcs);
		adapter_zdcs
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_mx.setAdapter(adapter_zdcs);
		spinner_mx.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Position 0 ("1.是") shows the mail-kind row and takes its current code. Any other
				// position hides the row and clears the code, so no mail-kind filter is sent.
				xsmx = String.valueOf(arg2);
				if (xsmx.equals("0"))
				{
				   lin_yjzl.setVisibility(View.VISIBLE);
				   yjzldm = yjzldmsm[spinner_ywzl.getSelectedItemPosition()];
				}
				else
				{
				   lin_yjzl.setVisibility(View.GONE);
				   yjzldm = "";
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		String [] ywzl = {"1.全部", "2.国内小包", "3.经济快递", "4.快递包裹", "5.快包", "6.标准快递", "7.约投挂号", "8.银企账单"};
		ArrayAdapter<String> adapter_ywzl = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, ywzl);

		adapter_ywzl
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_ywzl.setAdapter(adapter_ywzl);

		spinner_ywzl.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Kept in step with the spinner. The detail spinner listener may overwrite it when
				// detail is turned off.
				yjzldm = yjzldmsm[arg2];
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		new AlertDialog.Builder(this)
		.setTitle("查询内容选择")
		.setView(DialogView)
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MessageDialog Msg = new MessageDialog(JjgzActivity.this);
				try {
					// 通过反射修改 mShowing,校验失败时保持对话框不关闭
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					ksrq = text_ksrq.getText().toString();
					jsrq = text_jsrq.getText().toString();
					// The dates are compared against the placeholder prompt text, which would mean
					// no date was chosen.
					if(ksrq.equals("请选择起始日期"))
					{
						Msg.ShowErrDialog("起始日期不能为空。");
						field.setAccessible(true);
						field.set(dialog,false);
						return;
					}
					else if (jsrq.equals("请选择截止日期"))
					{
						Msg.ShowErrDialog("截止日期不能为空。");
						field.setAccessible(true);
						field.set(dialog,false);
						return;
					}
					else if(StaticFuncs.getDayGapCount("yyyyMMdd",ksrq,jsrq)>6)
					{
						Msg.ShowErrDialog("查询范围不能超过一星期。");
						field.setAccessible(true);
						field.set(dialog,false);
						return;
					}
					else if(StaticFuncs.getDayGapCount("yyyyMMdd",jsrq,ksrq)>0)
					{
						Msg.ShowErrDialog("开始日期不能超过截止日期。");
						field.setAccessible(true);
						field.set(dialog,false);
						return;
					}
					else if(StaticFuncs.getDayGapCount("yyyyMMdd",StaticFuncs.getDateTime("yyyyMMdd"),jsrq)>=0)
					{
						Msg.ShowErrDialog("截止日期只能到昨天。");
						field.setAccessible(true);
						field.set(dialog,false);
						return;
					}
					else
					{
						field.setAccessible(true);
						field.set(dialog,true);
						dialog.dismiss();
						if (Mod==1){
							Intent intent = new Intent();
							intent.putExtra("V_YGH", Constant.mPubProperty.getTdxt("V_YGBH"));
					        intent.putExtra("V_YJZLDM", yjzldm);
					        intent.putExtra("D_TJRQQZ", ksrq);
					        intent.putExtra("D_TJRQZZ", jsrq);	
					        // Packs both choices into one code, cxlx times 2 minus xsmx. For
					        // example, cxlx "2" with xsmx "1" gives 3, and cxlx "1" with xsmx "0"
					        // gives 2, so the values run from 1 to 6.
					        intent.putExtra("N_CXLX", String.valueOf(Integer.valueOf(cxlx)*2-Integer.valueOf(xsmx)));
					        intent.setClass(JjgzActivity.this, JjgzYwltjActivity.class);
					        startActivity(intent);
						}
						else if(Mod==2)
						{
							Intent intent = new Intent();
							intent.putExtra("V_YGH", Constant.mPubProperty.getTdxt("V_YGBH"));
					        intent.putExtra("V_YJZLDM", yjzldm);
					        intent.putExtra("D_TJRQQZ", ksrq);
					        intent.putExtra("D_TJRQZZ", jsrq);	
					        intent.putExtra("N_CXLX", String.valueOf(Integer.valueOf(cxlx)*2-Integer.valueOf(xsmx)));
					        // Query type "1" (合计) opens JjgzQbActivity, and the city and rural
					        // types open JjgzMxActivity.
					        if(cxlx.equals("1"))
					        	 intent.setClass(JjgzActivity.this, JjgzQbActivity.class);
					        else
					        	 intent.setClass(JjgzActivity.this, JjgzMxActivity.class);

					        startActivity(intent);
						}

					}

				} catch (Exception e) {
					// Any exception, including a missing mShowing field, is only printed, and no
					// activity is started.
					e.printStackTrace();
				}
			}
		})
		.setNegativeButton("取消",new  DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Restores mShowing to true, since an earlier failed confirm may have left it
					// false and the dialog would then ignore dismiss.
					Field field=dialog.getClass().getSuperclass().getDeclaredField(
									"mShowing");
					field.setAccessible(true);

					field.set(dialog,true);
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).create().show();

	}

	//时间控件
	private void showDateTimePicker(String date) {
		ShowDataDialog dialog = new ShowDataDialog(JjgzActivity.this);
		if(date_flag == 1){
			// The title tells the callback's target apart for the user, and date_flag decides it
			// in code.
			dialog.setTitle("请选择起始日期");
		}else if(date_flag ==2){
			dialog.setTitle("请选择截止日期");
		}
		dialog.setOnDataOkClickListener(new ShowDataDialog.OnDataOkClick() {

			@Override
			public void data(String year, String month, String day) {
				if(date_flag == 1){
					// The year, month and day strings are joined directly. The range checks and
					// the substring reformatting expect the result in yyyyMMdd form.
					text_ksrq.setText(year+month+day);
					ksrq = text_ksrq.getText().toString();
				}else if(date_flag == 2){
					text_jsrq.setText(year+month+day);
					jsrq = text_jsrq.getText().toString();
				}
			}
		});
		dialog.showDialog();
	}

	// 返回监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Restores the timeout that onCreate raised, then closes the screen with
			// RESULT_CANCELED and the original intent.
			Constant.mUipsysClient.setSocketTimeOut(15);
			setResult(RESULT_CANCELED, getIntent());
			finish();

			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
