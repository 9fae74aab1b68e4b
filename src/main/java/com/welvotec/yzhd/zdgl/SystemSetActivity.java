/*
 * Settings screen whose only control is a checkbox for the camera scan orientation, seeded from
 * the stored SCAN_ORIENTATION system property. Toggling it opens a modal confirmation dialog.
 * Confirming writes PORTRAIT or LANDSCAPE back to the property and ends the process, so the new
 * value is read on the next launch. Cancelling leaves the property untouched and closes the screen
 * with RESULT_CANCELED.
 */
package com.welvotec.yzhd.zdgl;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzsgwd.R;

/**
 * 系统设置页面
 */
public class SystemSetActivity extends BaseActivity {

	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;
	//切换摄像头扫描方向
    @ViewInject(checked="OrientationChecked",id=R.id.scan_orientation)
    CheckBox mOrientationCheckBox;
    /**
     * Holds whichever confirmation dialog was built last; each toggle replaces it with a new one.
     */
    private AlertDialog setdlg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_systemset);
		addActivity(this);
		mTopTitle.setText("系统设置");
        // Any stored value other than exactly PORTRAIT, LANDSCAPE included, leaves the box
        // unchecked. The box is set before the listener is attached, so loading the saved state
        // does not open the confirmation dialog.
        if(Constant.mPubProperty.getSystem("SCAN_ORIENTATION").equals("PORTRAIT"))
        {
        	mOrientationCheckBox.setChecked(true);
        }else
        {
        	mOrientationCheckBox.setChecked(false);
        }
        mOrientationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        	
        	
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked means portrait and unchecked means landscape; the two branches differ
				// only in the message text and the value written.
				if(isChecked)
				{
					setdlg=new AlertDialog.Builder(SystemSetActivity.this).setTitle("注意").setMessage("确认设置摄像头扫描模式为竖屏模式？此设置需重启软件后生效。").setPositiveButton("重启软件", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) {
							// The property is written before the process is killed, and this is
							// the only path that stores the choice.
							Constant.mPubProperty.setSystem("SCAN_ORIENTATION", "PORTRAIT");
							ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
							manager.killBackgroundProcesses(getPackageName());
							System.exit(0);
						}}).setNegativeButton("取消设置", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setResult(RESULT_CANCELED, getIntent());
								finish();
							}
						}).create();
					setdlg.show();
					// Neither outside touches nor the back key close the dialog, so one of the two
					// buttons must be pressed.
					setdlg.setCanceledOnTouchOutside(false);
	                setdlg.setCancelable(false);
				}else
				{
					setdlg=new AlertDialog.Builder(SystemSetActivity.this).setTitle("注意").setMessage("确认设置摄像头扫描模式为横屏模式？此设置需重启软件后生效。").setPositiveButton("重启软件", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) {
							Constant.mPubProperty.setSystem("SCAN_ORIENTATION", "LANDSCAPE");
							ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
							manager.killBackgroundProcesses(getPackageName());
							System.exit(0);
						}}).setNegativeButton("取消设置", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setResult(RESULT_CANCELED, getIntent());
								finish();
							}
						}).create();
					setdlg.show();
					setdlg.setCanceledOnTouchOutside(false);
	                setdlg.setCancelable(false);
				}
			}
		});
	}

	public void startBluetooth()
	{
		super.startBluetoothSaomiao();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and closes the screen with RESULT_CANCELED after clearing the
		// callback, instead of using the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setCallback(null);
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
