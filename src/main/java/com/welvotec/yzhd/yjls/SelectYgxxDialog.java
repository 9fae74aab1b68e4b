/*
 * Lets the user pick a handover employee from the rows of the "COLL" collection in a PubData
 * reply. The constructor copies column 3 of each row into the spinner labels, and the spinner
 * listener keeps the chosen row in mSelectIndex. On confirm, column 2 of that row is compared with
 * the logged-in V_YGBH. If they match, a message is shown and the dialog stays open. Otherwise the
 * callback gets columns 1 and 0 and the dialog closes. Staying open relies on clearing the
 * dialog's mShowing flag by reflection before it is shown.
 */
package com.welvotec.yzhd.yjls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;

/**
 * 员工（交接人员）信息选择对话框
 */
public class SelectYgxxDialog {

	private Context mContext = null;
	private SelectYgxxCallback mSelectYgxxCallback = null;
	
	private PubData mList = null;
	private String[] mYgmc = null;
	private Spinner spn_select_ygxx = null;
	/**
	 * Starts at 0, so confirming before any selection event uses the first row.
	 */
	private int mSelectIndex = 0;
	
	private Dialog mSettingdialog = null;
	
	public SelectYgxxDialog(Context mContext, SelectYgxxCallback mSelectYgxxCallback, PubData mList) {
		super();
		this.mContext = mContext;
		this.mSelectYgxxCallback = mSelectYgxxCallback;
		this.mList = mList;
		setYgmc();
	}

	private void setYgmc(){
		// mList must be non-null, since the constructor reads its row count directly.
		int rowCount = mList.GetCollectRow("COLL");
		mYgmc = new String[rowCount];
		for (int i = 0; i < rowCount; i++) {
			mYgmc[i] = mList.GetValue("COLL", i, 3);
		}
	}
	
	public void showDialog(){
		// With zero rows, showDialog returns without showing anything.
		if(mYgmc==null || mYgmc.length==0){
			return;
		}
		View view = View.inflate(mContext, R.layout.layout_login_selectyyxt, null);
		spn_select_ygxx = (Spinner) view.findViewById(R.id.spn_select_jgxx);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, mYgmc);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_select_ygxx.setAdapter(adapter);
		spn_select_ygxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				mSelectIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mSettingdialog = new CustomDialog.Builder(mContext).setTitle("请选择交接人员").setContentView(view).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Column 2 of the chosen row is compared with the logged-in user's V_YGBH; a match
				// blocks the handover.
				if(mList.GetValue("COLL", mSelectIndex, 2).equals(Constant.mPubProperty.getYyxt("V_YGBH"))){
					Constant.mMsgDialog.Show("交接人员不能是登录人员");
					// Returns without restoring the flag, so the dialog stays up for another
					// choice.
					return;
				}
				if (mSelectYgxxCallback != null) {
					// Passes column 1 as the first argument and column 0 as the second.
					mSelectYgxxCallback.selectEndDialog(mList.GetValue("COLL", mSelectIndex, 1), mList.GetValue("COLL",mSelectIndex, 0));
				}
				setDialogDismiss(true);
				dialog.dismiss();
			}
		}).create();
		// Called after create so that mSettingdialog is non-null when the reflection runs, and
		// before show so the first confirm click already starts with the flag cleared.
		setDialogDismiss(false);
		mSettingdialog.show();
	}
	
	
	/**
     * 通过反射设置对话框的 mShowing 标志，控制点击按钮后对话框是否关闭
     * @param func
     */
    private void setDialogDismiss(boolean func) {
        try {
            // Same lookup as in the inner-item dialog: the superclass of the runtime dialog class,
            // with failures only printed.
            Field field = mSettingdialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(mSettingdialog, func);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
	
	public interface SelectYgxxCallback {
		public void selectEndDialog(String jgdm,String jgmc);
	}

}
