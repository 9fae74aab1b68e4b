/*
 * Lists the locally saved photo records that have not been uploaded and uploads them one at a time
 * to the server. The integer showFlag is set just before each showDialog call and picks the branch
 * that doTimeMethod and doReturnMethod take. Flag 1 runs the query in doTimeMethod and fills the
 * list in doReturnMethod. Flag 2 sends each file and counts the outcomes, then a summary dialog is
 * shown that queries again if any upload failed.
 */
package com.welvotec.yzhd.tdxt;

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

public class PaizhaoShangChuanActivity extends BaseActivity{
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click="btnSjscClick",id=R.id.btn_bkls_sjsc)
	Button mBtnSjsc;
	@ViewInject(id=R.id.sjsc_listview)
	EnlargeList mListView;
	private int showFlag=0;
	/**
	 * Receives one progress message per record from the upload loop and passes the 1-based record
	 * number into the dialog text, so the third record reads "正在上传第3条照片数据".
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){				
				setMessage("正在上传第"+msg.obj.toString()+"条照片数据");
			}
		}
	};
	private List<FjscxxbDb>mList=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_paizhaoshangchuan);
		addActivity(this);		
		mTopTitle.setText("拍照上传");
		mListView.setFont(1,true,18);
		mListView.setShowExtend(false);
		showFlag=1;
		showDialog("", "正在查询未上传的记录...");
	}
	public void btnSjscClick(View v){
		// The list row count is checked rather than mList, so the upload branch only starts after
		// a query has put at least one row on screen.
		if(mListView.getItemCount()==0){
			Constant.mMsgDialog.ShowErrDialog("没有未上传的记录");
		}else{
			showFlag=2;
			showDialog("", "正在上传数据");
		}		
	}
	/**
	 * Success and failure tallies from the last upload run, reset at its start and read by the
	 * result dialog.
	 */
	int mOk=0;
	int mNo=0;
	@Override
	protected void doTimeMethod() {
		switch(showFlag){
			case 1://查询未上传的记录
				mList=FjscxxbDb.getScFjxxList(Constant.mPubProperty.getTdxt("V_YGBH"),Constant.mPubProperty.getTdxt("V_TDJH"));
				break;
			case 2://上传数据
				mOk=0;
				mNo=0;
				for(int i=0;i<mList.size();i++){
					Message msg = new Message();
					msg.what =1;
					msg.obj =i+1;
					mHandler.sendMessage(msg);
					FjscxxbDb db=mList.get(i);					
					// Every field of the stored record goes into one sendFile call, and the
					// outcome is read from the HV_YDM value of the reply.
					PubData rest = Constant.mUipsysClient.sendFile(db.getFilename(),db.getFilepath(),db.getMkdm(),db.getBz(),db.getYgh(),db.getJgbh(),db.getSfdm(),db.getYgbh(),db.getGpsjd(),db.getGpswd(),db.getWjdx(),db.getTdd());
					// 返回码不为0000表示上传失败
					if (!rest.GetValue("HV_YDM").equals("0000")) {
						mNo++;
					}else{
						mOk++;
						// Only successful records are marked by id, so failed ones remain in the
						// next query.
						FjscxxbDb.updateScbzById(db.getId());
					}	
				}
				break;
		}
	}
	@Override
	protected void doReturnMethod() {
		switch(showFlag){
			case 1://显示未上传的记录
				mListView.clear();
				if(mList==null || mList.size()==0){
					Constant.mMsgDialog.ShowErrDialog("没查询到未上传的照片信息");
				}else{
					for(int i=0;i<mList.size();i++){						
						String str = "";						
						BaseListItem al = new BaseListItem ();							
						al.addStringToList(mList.get(i).getFilename());
						// Module codes "1" to "4" map to a photo type label; any other code leaves
						// the label empty, giving "类型:  文件大小:…".
						if(mList.get(i).getMkdm().equals("1")){
							str="现场拍照";
						}else if(mList.get(i).getMkdm().equals("2")){
							str="平常函件拍照";
						}else if(mList.get(i).getMkdm().equals("3")){
							str="异常邮件情况拍照";
						}else if(mList.get(i).getMkdm().equals("4")){
							str="保险核实资料拍照";
						}
						str+="  文件大小:"+mList.get(i).getWjdx();
						al.addStringToList("类型:"+str);
						al.addStringToList("员工号:"+mList.get(i).getYgh());						
						mListView.append(al);
					}
					mListView.refresh();
				}					
				break;
			case 2://显示上传结果
				mListView.clear();
				String str = "上传完毕\n上传成功:"+mOk+"条\n上传失败:"+mNo+"条";
				Dialog dialog = new CustomDialog.Builder(this)
				.setTitle("提示")
				.setMessage(str)
				.setNegativeButton("确认",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
									// When any upload failed, confirming switches back to flag 1
									// and queries again, so the list is rebuilt from the database
									// after the run.
									if(mNo!=0){
										showFlag=1;
										showDialog("", "正在查询未上传的记录...");
									}
								}
				}).create();	
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {			
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// The back key ends the screen with RESULT_CANCELED and returns true, so the default
			// back handling is skipped.
			setResult(RESULT_CANCELED,getIntent());
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
