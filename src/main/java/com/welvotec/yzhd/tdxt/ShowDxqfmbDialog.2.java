/*
 * Builds a modal form for choosing a text-message template: a place type, a direction, a door
 * position and a send time. The first spinner shows the direction and door-position group only for
 * its third entry. Each spinner listener copies the label it picks into a string field. Confirming
 * tidies those strings and passes all four values to the ShowDxqfCallback given to the
 * constructor; cancelling passes nothing.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzsgwd.R;

import java.util.Calendar;
import java.util.Locale;

public class ShowDxqfmbDialog {

	private Context mContext = null;
	private ShowDxqfCallback callback = null;
	private Spinner spnSddz = null;
	private Spinner spnSdfw = null;
	private Spinner spnMkwz = null;
	private LinearLayout mXqfwLayout = null;
	private TextView tv_sdsj= null;
	
	/**
	 * Option labels for the three spinners; the listeners store the label at the selected index,
	 * so these arrays and the stored strings always agree.
	 */
	private String[] sddzStrCount = new String[]{"单位", "学校", "小区"}; 
	private String[] sdfwStrCount = new String[]{"东", "西", "南", "北"}; 
	private String[] mkwzStrCount = new String[]{"无", "一", "二"}; 
	/**
	 * These stay empty until the matching spinner reports a selection.
	 */
	private String sddzStr = "";
	private String sdfwStr = "";
	private String mkwzStr = "";
	
	public ShowDxqfmbDialog(Context context, ShowDxqfCallback showCallback) {
		mContext = context;
		callback = showCallback;
	}
	
	public void showDialog(){
		
		//通过LayoutInflater来加载一个xml的布局文件作为一个View对象
		View view = View.inflate(mContext, R.layout.layout_pytd_selectdxmb, null);
		spnSddz = (Spinner) view.findViewById(R.id.spinner_sddz);
		spnSdfw = (Spinner) view.findViewById(R.id.spinner_sdfw);
		spnMkwz = (Spinner) view.findViewById(R.id.spinner_mkwz);
		mXqfwLayout = (LinearLayout) view.findViewById(R.id.lin_xqxx);
		tv_sdsj = (TextView) view.findViewById(R.id.text_sdsj);
		
		ArrayAdapter<String> sddzArrayAdapter=new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item,sddzStrCount);
		sddzArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnSddz.setAdapter(sddzArrayAdapter);
		spnSddz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
			//当选中某一项时回调
				parent.setVisibility(View.VISIBLE);
				// Index 2 is "小区"; only that place type shows the direction and door-position
				// controls.
				if(position == 2){
					mXqfwLayout.setVisibility(View.VISIBLE);
				}else{
					mXqfwLayout.setVisibility(View.GONE);
				}
				sddzStr = sddzStrCount[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {//什么都不选中时回调
			}
		});
		
		ArrayAdapter<String> sdfwArrayAdapter=new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item,sdfwStrCount);
		sdfwArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnSdfw.setAdapter(sdfwArrayAdapter);
		spnSdfw.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
			//当选中某一项时回调
				parent.setVisibility(View.VISIBLE);
				sdfwStr = sdfwStrCount[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {//什么都不选中时回调
			}
		});
		
		ArrayAdapter<String> mkwzArrayAdapter=new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item,mkwzStrCount);
		mkwzArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnMkwz.setAdapter(mkwzArrayAdapter);
		spnMkwz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
			//当选中某一项时回调
				parent.setVisibility(View.VISIBLE);
				mkwzStr = mkwzStrCount[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {//什么都不选中时回调
			}
		});
		
		// The default is the current time as HH:mm. The picker writes the same zero-padded HH:mm
		// form.
		tv_sdsj.setText(StaticFuncs.getDateTime("HH:mm"));
		tv_sdsj.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{ 
				//得到日历实例，用于获取当前时间
				Calendar c = Calendar.getInstance();  
				//创建一个时间对话框
				TimePickerDialog dialog = new TimePickerDialog(mContext,
						new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							// Hours and minutes are zero-padded with a fixed locale, so 9 and 5
							// become "09:05". The picker always opens at the current clock time,
							// not at the time already in the field.
							tv_sdsj.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
						}
					}, 
					//设置初始时间
					c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE),
					//true表示采用24小时制
					true );
				dialog.show();
			}
		});
		
		new AlertDialog.Builder(mContext)
		//设置对话框标题
		.setTitle("请选择短信模版")
		//将布局文件中的控件显示到对话框
		.setView(view)
		//添加“确定”按钮
		.setNegativeButton("确定", new DialogInterface.OnClickListener() 
		{ 
			//确定按钮的响应事件
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
				if(callback != null){
					// Direction and door position mean something only for "小区", so any other place
					// type sends them as empty strings even if they were picked earlier.
					if(!sddzStr.equals("小区")){
						sdfwStr = "";
						mkwzStr = "";
					}
					// The label "无" (none) is sent as an empty string.
					if(mkwzStr.equals("无")){
						mkwzStr = "";
					}
					callback.showEndDialog(sddzStr, sdfwStr, mkwzStr, tv_sdsj.getText().toString());
				}
             }
		}) 
		//添加“取消”按钮
		.setPositiveButton("取消", new DialogInterface.OnClickListener() { 
        @Override 
            public void onClick(DialogInterface dialog, int which) 
            { 
                dialog.dismiss(); 
            } 
         }).show();
				
	}
	
	
	
	/**
	 * Receives the place type, direction, door position and the "HH:mm" send time when the form is
	 * confirmed.
	 */
	public interface ShowDxqfCallback{
		void showEndDialog(String sddzStr, String sdfwStr, String mkwzStr, String sdsj);
	}
}
