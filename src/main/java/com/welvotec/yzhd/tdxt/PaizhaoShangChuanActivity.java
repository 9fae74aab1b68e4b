/*
 * Lists photo records that are not yet uploaded and uploads them as a batch. showFlag is set
 * before each showDialog call and picks the branch that doTimeMethod and doReturnMethod run: 1
 * queries the pending records for the current V_YGBH and V_TDJH values and fills the list, and 2
 * sends each record's file and counts the results. Progress for each file is posted as a Handler
 * message, which updates the text through setMessage. If any upload fails, confirming the summary
 * runs the query again so that only the records still pending are listed.
 */
package com.welvotec.yzhd.tdxt;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.FjscxxbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzsgwd.R;

import java.util.List;

/**
 * 拍照上传
 */
public class PaizhaoShangChuanActivity extends BaseActivity{
	
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(id = R.id.sjsc_listview)
	EnlargeList mListView;
	
	@ViewInject(id = R.id.btn_bkls_sjsc,click = "btnSjscClick")
	Button mBtnSjsc;
	
	/**
	 * 0 means nothing is pending, 1 means query and 2 means upload; both worker methods switch on
	 * this value.
	 */
	private int showFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_paizhaoshangchuan);
		addActivity(this);
		mTopTitle.setText("拍照上传");
		mListView.setFont(1, true, 18);
		mListView.setShowExtend(false);
		showFlag = 1;
		showDialog("", "正在查询未上传的记录...");
	}
	
	/**
	 * 批量上传按钮点击事件
	 * @param v
	 */
	public void btnSjscClick(View v){
		// The list only holds items once a query has returned rows, so a non-empty list also means
		// mList is filled for the upload loop.
		if(mListView.getItemCount() == 0){
			Constant.mMsgDialog.ShowErrDialog("没有未上传的记录");
		}else{
			showFlag = 2;
			showDialog("", "正在上传数据");
		}
	}
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A message with what 1 carries the 1-based index of the file being sent; for example,
			// obj 3 reports the third record.
			if(msg.what == 1){
				setMessage("正在上传第"+msg.obj.toString()+"条照片数据");
			}
		}
	};
	
	private List<FjscxxbDb> mList = null;
	/**
	 * These count the successes and failures of the latest batch. They are reset when the batch
	 * starts and shown in the summary dialog.
	 */
	int mOk = 0;
	int mNo = 0;
	
	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 1:
			mList = FjscxxbDb.getScFjxxList(Constant.mPubProperty.getTdxt("V_YGBH"), Constant.mPubProperty.getTdxt("V_TDJH"));
			break;
		case 2:
			mOk = 0;
			mNo = 0;
			for(int i = 0; i< mList.size(); i++){
				Message msg = new Message();
				msg.what = 1;
				msg.obj = (i+1);
				mHandler.sendMessage(msg);
				FjscxxbDb db = mList.get(i);
				PubData rest = Constant.mUipsysClient.sendFile(db.getFilename(), db.getFilepath(), db.getMkdm(), db.getBz(), db.getYgh(), 
						db.getJgbh(), db.getSfdm(), db.getYgbh(), db.getGpsjd(), db.getGpswd(), db.getWjdx(), db.getTdd());
				String ydm = rest.GetValue("HV_YDM");
				// Only the result code "0000" counts as a success. Only those rows get their
				// upload flag set, so a later query returns just the failed ones.
				if(!ydm.equals("0000")){
					mNo++;
				}else{
					mOk ++;
					FjscxxbDb.updateScbzById(db.getId());
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void doReturnMethod() {
		switch (showFlag) {
		case 1:
			mListView.clear();
			if(mList == null || mList.size()==0){
				Constant.mMsgDialog.ShowErrDialog("没查询到未上传的照片信息");
				return;
			}
			BaseListItem al = null;
			for(int i = 0; i < mList.size(); i++){
				String str = "";
				al = new BaseListItem();
				al.addStringToList(mList.get(i).getFilename());
				// Codes 1 to 4 map to a photo type name. Any other code leaves str empty, so the
				// line shows only the file size after the label.
				if(mList.get(i).getMkdm().equals("1")){
					str = "现场拍照";
				}else if(mList.get(i).getMkdm().equals("2")){
					str = "平常函件拍照";
				}else if(mList.get(i).getMkdm().equals("3")){
					str = "异常邮件情况拍照";
				}else if(mList.get(i).getMkdm().equals("4")){
					str = "保险核实资料拍照";
				}
				str = str + "  文件大小:"+mList.get(i).getWjdx();
				al.addStringToList("类型:"+str);
				al.addStringToList("员工号:"+mList.get(i).getYgh());
				mListView.append(al);
			}
			mListView.refresh();
			break;
		case 2:
			mListView.clear();
			String msg = "上传完毕\n上传成功:"+mOk+"条\n上传失败:"+mNo+"条";
			Dialog dialog = new CustomDialog.Builder(this).setTitle("提示")
					.setMessage(msg).setNegativeButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// With no failures the list stays cleared. With any failure, the query
							// runs again to show the records that remain.
							if(mNo != 0){
								showFlag = 1;
								showDialog("", "正在查询未上传的记录...");
							}
						}
					}).create();
			dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
			dialog.show();
			break;
		default:
			break;
		}
		
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
