/*
 * Shows the total and completed counts of 派揽 and 催办 tasks for a date range as two list rows, and
 * opens the detail screen for a tapped row. Both date editors start at today, and each new pick is
 * checked against the other end's stored yyyyMMdd value before it is accepted. doTimeMethod reads
 * the four counts from YjlsdbDb using the dotted editor text, and doReturnMethod builds the rows
 * from them, so the counts must be filled before the rows are built. The query button clears the
 * list and shows the same progress dialog that creation shows.
 */
package com.welvotec.yzhd.dbsy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.YjlsdbDb;
import com.welvotec.yzhd.view.DateTimeDialog;
import com.welvotec.yzhd.view.ImgDateEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YjlsdbcxActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

	

	@ViewInject(id = R.id.yjlsdbcx_listview)
	EnlargeList mBlist;

	
	@ViewInject(id = R.id.yjlsdbcx_qsrq)
	ImgDateEdit edit_qsrq;

	
	@ViewInject(id = R.id.yjlsdbcx_zzrq)
	ImgDateEdit edit_zzrq;

	@ViewInject(click = "CxClick", id = R.id.yjlsdbcx_cx)
	Button Button_Cx;

	/**
	 * Undotted yyyyMMdd copies of the chosen dates, used only to compare start and end as integers
	 * in the picker listeners; the queries use the dotted editor text instead.
	 */
	private String qsrq = "";
	private String zzrq = "";
	
	/**
	 * Counts from the last query, zero until doTimeMethod runs; a zero total stops that row's
	 * detail screen from opening.
	 */
	private int PlMaxCount = 0;
	private int CbMaxCount = 0;
	private int PlMinCount = 0;
	private int CbMinCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_yjlsdbcx);
		addActivity(this);
		mTopTitle.setText("揽收任务完成情况查询");
		Button_Cx.setText("查询");
		
		mBlist.setFont(1, true, 20);
		mBlist.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 1 is checked against the 派揽 total and any other position against the 催办
				// total; the position itself is passed on as C_MODE, which the detail screen reads
				// as 1 or 2.
				if(position == 1){
					if(PlMaxCount == 0){
						new MessageDialog(YjlsdbcxActivity.this).Show("没有派揽任务明细。", 3);
						return;
					}	
				}else{
					if(CbMaxCount == 0){
						new MessageDialog(YjlsdbcxActivity.this).Show("没有催办任务明细。", 3);
						return;
					}	
				}
				
				// The detail screen gets the dotted editor text rather than the yyyyMMdd fields,
				// so it queries with the same date form as doTimeMethod.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("D_QSRQ", edit_qsrq.getText());
				bundle.putString("D_ZZRQ", edit_zzrq.getText());
				bundle.putInt("C_MODE", position);
				intent.setClass(YjlsdbcxActivity.this, YjlsdbxqActivity.class);
				intent.putExtras(bundle);
				YjlsdbcxActivity.this.startActivityForResult(intent, 1);
			}
		});
		// The edit views cannot take focus, so the keyboard cannot type into the date text.
		edit_qsrq.getEditView().setFocusable(false);
		edit_zzrq.getEditView().setFocusable(false);
		
		// The same instant is formatted twice: dotted for display and queries, and undotted so the
		// listeners can parse it with Integer.parseInt.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		Date date = new Date();
		edit_qsrq.getEditView().setText(simpleDateFormat.format(date));
		edit_zzrq.getEditView().setText(simpleDateFormat.format(date));
		
		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMdd");
		qsrq = simpleDateFormat2.format(date);
		zzrq = simpleDateFormat2.format(date);
		
		edit_qsrq.setOnSureDateTimeListener(dialog_qsrq_on_listen);
		edit_zzrq.setOnSureDateTimeListener(dialog_zzrq_on_listen);
		
		this.showDialog(Constant.mResources
				.getString(R.string.sys_process_title), Constant.mResources
				.getString(R.string.sys_loginning));
	}

	public void CxClick(View view){
		// Clearing first matters because doReturnMethod appends two rows on every run; without it
		// a second query would leave four rows.
		mBlist.clear();
		this.showDialog(Constant.mResources
				.getString(R.string.sys_process_title), Constant.mResources
				.getString(R.string.sys_loginning));
		
	}
	
	@Override
	protected void doTimeMethod() {
		// Type "1" is 派揽 and "2" is 催办, matching the row order in doReturnMethod; the completion
		// counts pass the status code that the detail screen labels as handled, "5" for 派揽 and "1"
		// for 催办.
		PlMaxCount = YjlsdbDb.GetMaxCountByDate(edit_qsrq.getText(), edit_zzrq.getText(),"1");
		CbMaxCount = YjlsdbDb.GetMaxCountByDate(edit_qsrq.getText(), edit_zzrq.getText(),"2");
		PlMinCount = YjlsdbDb.GetMinCountByDate(edit_qsrq.getText(), edit_zzrq.getText(), "1","5");
		CbMinCount = YjlsdbDb.GetMinCountByDate(edit_qsrq.getText(), edit_zzrq.getText(), "2","1");
	}

	@Override
	protected void doReturnMethod() {
		// Each row holds three strings: the task label, the total and the completed count, with 派揽
		// appended before 催办.
		BaseListItem item = new BaseListItem();
		item.addStringToList("派揽任务");
		item.addStringToList("总任务数：" + String.valueOf(PlMaxCount));
		item.addStringToList("完成情况：" + String.valueOf(PlMinCount));
		mBlist.append(item);
		
		BaseListItem item2 = new BaseListItem();
		item2.addStringToList("催办任务");
		item2.addStringToList("总任务数：" + String.valueOf(CbMaxCount));
		item2.addStringToList("完成情况：" + String.valueOf(CbMinCount));
		mBlist.append(item2);
		
		
		mBlist.refresh();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reports RESULT_CANCELED with the launching intent and finishes, then still
			// hands the key to the superclass.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** 起始日期消息***/
	private DateTimeDialog.OnSureDateTimeListener dialog_qsrq_on_listen = new DateTimeDialog.OnSureDateTimeListener() {
		
		@Override
		public void srueDateTime(DateTimeDialog dialog) {
			// Builds yyyyMMdd with a two-digit month and day; for example, month 3 and day 9
			// become "03" and "09", so the eight-digit strings compare as integers in calendar
			// order.
			String newQsrq = dialog.getYear() + String.format("%02d",dialog.getMonth())
				+ String.format("%02d",dialog.getDay());
			
			// The new start value is stored only once accepted, so the check below compares it
			// against the stored end.
			if(edit_qsrq.getEditView().getText().toString().equals("")){
				new MessageDialog(YjlsdbcxActivity.this).Show("起始日期不能为空。", 3);
			}
			else if(Integer.parseInt(zzrq) < Integer.parseInt(newQsrq)){
				new MessageDialog(YjlsdbcxActivity.this).Show("起始日期不能大于终止日期。", 3);
			}
			else{
				// A rejected pick leaves both the stored value and the editor text unchanged; an
				// accepted pick updates both, in undotted and dotted form.
				qsrq = newQsrq;
				edit_qsrq.setText(dialog.getYear() + "."
						+ String.format("%02d",dialog.getMonth()) + "."
						+ String.format("%02d",dialog.getDay()));	
			}

		}
		
	};
	
	/** 终止日期消息**/
	private DateTimeDialog.OnSureDateTimeListener dialog_zzrq_on_listen = new DateTimeDialog.OnSureDateTimeListener() {
		
		@Override
		public void srueDateTime(DateTimeDialog dialog) {
			String newZzrq = dialog.getYear() + String.format("%02d",dialog.getMonth())
				+ String.format("%02d",dialog.getDay());
			
			// As in the start listener, the empty check reads the editor text from before this
			// pick, and the new end is saved only if it is not earlier than the stored start.
			if(edit_zzrq.getEditView().getText().toString().equals("")){
				new MessageDialog(YjlsdbcxActivity.this).Show("终止日期不能为空。", 3);
			}
			else if(Integer.parseInt(newZzrq) < Integer.parseInt(qsrq)){
				new MessageDialog(YjlsdbcxActivity.this).Show("终止日期不能小于起始日期。", 3);
			}
			else{
				zzrq = newZzrq;
				edit_zzrq.setText(dialog.getYear() + "."
						+ String.format("%02d",dialog.getMonth()) + "."
						+ String.format("%02d",dialog.getDay()));
			}
			
		}
		
	};
}
