/*
 * Lets the user look up an address by unit text, street text or door plate, pick one result and
 * hand it back to the caller. onCreate reads a mode flag and a serialized bean from the intent.
 * Each search button checks its input, sets showFlag and calls showDialog. showFlag then tells
 * doTimeMethod which request to send into rest, and tells doReturnMethod how to copy a row of rest
 * into the text fields and the bean. The confirm button returns the bean and the field texts with
 * RESULT_OK, and Back returns RESULT_CANCELED.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.kbwdbkls.been.KbwdDbrxx;
import com.welvotec.yzhd.kbwdbkls.been.Xdxxmx;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

public class DwxxActivity extends BaseActivity {
	/**
	 * Values are 1 for a unit query, 2 for a street query and 3 for a door plate query. 0 matches
	 * no case in doTimeMethod or doReturnMethod, so both of them do nothing.
	 */
	private int showFlag = 0; // 显示界面
	private KbwdDbrxx dbrxx = null;
	private Xdxxmx xdxxmx = null;
	/**
	 * Mode read from the V_FLAG extra. Constant.BKLS_XDXXBL selects xdxxmx as the bean to fill,
	 * and any other value selects dbrxx, so only one of the two beans is set after onCreate.
	 */
	private int DDLX = -1;
	
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id=R.id.img_bkls_mpxx)
	RightEditView mImgMpxx;
	@ViewInject(id=R.id.img_bkls_jdxx)
	RightEditView mImgJdxx;
	@ViewInject(id=R.id.img_bkls_fjdz)
	RightEditView mImgFjdz;
	@ViewInject(id=R.id.img_bkls_dwxx)
	RightEditView mImgDwxx;
	@ViewInject(id=R.id.btn_bkls_queren,click="btnQuerenClick")
	Button mBtnQueren;
	
	/**
	 * Reply to the last request. doTimeMethod writes it, and doReturnMethod and the selection
	 * callbacks read it, the callbacks reading it again when the user picks a row.
	 */
	PubData rest =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_jdxx);
		mTopTitle.setText("地址信息");
		addActivity(this);
		
		// The extras must hold V_FLAG and DWXX_KEY. The bean under DWXX_KEY must be of the class
		// the flag selects, or the cast fails.
		DDLX = getIntent().getExtras().getInt("V_FLAG");
		if(DDLX == Constant.BKLS_XDXXBL){
			xdxxmx=(Xdxxmx)getIntent().getExtras().getSerializable("DWXX_KEY");
			// Clearing Dzdh means the confirm button is refused until a unit or door plate lookup
			// on this screen sets it again.
			xdxxmx.setDzdh("");
		}else{
			dbrxx=(KbwdDbrxx)getIntent().getExtras().getSerializable("DWXX_KEY");
			dbrxx.setDzdh("");
		}

		mImgMpxx.setRightIcon(true);
		mImgJdxx.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			
			@Override
			public void click(String arg0) {
				// The street lookup needs typed text. An empty field shows an error and sends
				// nothing.
				if(mImgJdxx.getText().length()==0){
					new MessageDialog(DwxxActivity.this).ShowErrDialog("请输入街道信息");
					return;
				}
				// showFlag is set before showDialog because it decides which request doTimeMethod
				// sends.
				showFlag=2;
				showDialog("", "正在查询街道信息...");
			}
		});
		mImgMpxx.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			
			@Override
			public void click(String arg0) {
				// The door plate query sends the bean's Jdbh, so a street must already be known,
				// either from a street or unit lookup or from the bean passed in.
				if(DDLX == Constant.BKLS_XDXXBL){
					if(xdxxmx.getJdbh().length()==0){
						new MessageDialog(DwxxActivity.this).ShowErrDialog("请查询街道信息之后在查询门牌信息");
						return;
					}
				}else{
					if(dbrxx.getJdbh().length()==0){
						new MessageDialog(DwxxActivity.this).ShowErrDialog("请查询街道信息之后在查询门牌信息");
						return;
					}
				}
				showFlag=3;
				showDialog("", "正在查询门牌信息...");
			}
		});
		mImgDwxx.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			
			@Override
			public void click(String arg0) {
				if(mImgDwxx.getText().length()==0){
					new MessageDialog(DwxxActivity.this).ShowErrDialog("请输入单位信息");
					return;
				}
				showFlag=1;
				showDialog("", "正在查询单位信息...");
			}
		});
	}
	
	public void btnQuerenClick(View v){
		// Dzdh is filled only by a unit lookup or a door plate lookup, and a street lookup resets
		// it to empty.
		if(DDLX == Constant.BKLS_XDXXBL){
			if(xdxxmx.getDzdh().length()==0){
				new MessageDialog(DwxxActivity.this).ShowErrDialog("请选择地址信息");
				return;
			}
		}else{
			if(dbrxx.getDzdh().length()==0){
				new MessageDialog(DwxxActivity.this).ShowErrDialog("请选择地址信息");
				return;
			}
		}
		Bundle b=new Bundle();
		if(DDLX == Constant.BKLS_XDXXBL){
			// The text of the mImgFjdz field goes into Fjxx for Xdxxmx but into Dyh for KbwdDbrxx.
			xdxxmx.setFjxx(mImgFjdz.getText());
			b.putSerializable("DWXX_KEY", xdxxmx);
		}else{
			dbrxx.setDyh(mImgFjdz.getText());
			b.putSerializable("DWXX_KEY", dbrxx);
		}
		b.putString("V_DWMC", mImgDwxx.getText());
		b.putString("V_JDMC", mImgJdxx.getText());
		b.putString("V_DZMP", mImgMpxx.getText());
		b.putString("V_FJDZ", mImgFjdz.getText());
		// The extras are merged into the intent that started this screen, and that same intent is
		// returned as the result data.
		getIntent().putExtras(b);
		DwxxActivity.this.setResult(RESULT_OK,getIntent());
		this.finish();
	}
	
	/**
	 * Separator placed between request fields. For example, with region property R and unit text
	 * U, a unit query sends R#|U#|2.
	 */
	String fgf="#|";
	@Override
	protected void doTimeMethod() {
		
		switch (showFlag) {
	
		case 1:
			// Unit and street queries share code 303701 and differ only in the trailing flag, 2
			// for unit and 0 for street. Both start with the C_DXJXZQH value.
			rest=Constant.mUipsysClient.sendData("303701", 
					Constant.mPubProperty.getBkls("C_DXJXZQH")+fgf+mImgDwxx.getText()+fgf+"2");
			break;
		case 2:
			rest=Constant.mUipsysClient.sendData("303701", 
					Constant.mPubProperty.getBkls("C_DXJXZQH")+fgf+mImgJdxx.getText()+fgf+"0");
			break;
		case 3:
			// The door plate query sends the Jdbh of the known street in place of the region,
			// followed by the door plate text.
			if(DDLX == Constant.BKLS_XDXXBL){
				rest=Constant.mUipsysClient.sendData("303801",
						xdxxmx.getJdbh()+fgf+mImgMpxx.getText());
			}else{
				rest=Constant.mUipsysClient.sendData("303801",
						dbrxx.getJdbh()+fgf+mImgMpxx.getText());
			}
			
			break;
	
		default:
			break;
		}
	
	}
	
	
	/**
	 * All three cases check the reply the same way and differ only in which fields they fill or
	 * clear.
	 */
	@Override
	protected void doReturnMethod() {
		// 地址同时查询返回
		MessageDialog dialog = new MessageDialog(this);
		switch (showFlag) {
		// 单位数据查询
		case 1:
			// A null reply shows a format error, and a reply whose HV_YDM is not 0000 shows its
			// HV_ERR text. In either case the fields and the bean stay unchanged.
			if(rest==null){dialog.ShowErrDialog("格式错误");return;}
			if(!rest.GetValue("HV_YDM").equals("0000"))
			{dialog.ShowErrDialog(rest.GetValue("HV_ERR"));return;}
			// With more than one row, the user picks one in SelectDzxxDialog (mode 1) and the
			// callback applies row checkId. Otherwise row 0 is applied at once, and both paths
			// copy the same columns.
			if(rest.GetCollectRow("COLL")>1){
				new SelectDzxxDialog(this, new SelectDzxxDialog.SelectDzxxCallback() {
					
					@Override
					public void selectEndDialog(int checkId) {
						// Row columns used are 0 Jdbh, 1 street text, 3 Dzdh, 4 door plate text, 6
						// Dwbh, 7 unit text, 9 Tdd, 10 Tdjh, 11 V_TDJJGMC, 12 Tdxzqh, 13 Dzxzqh
						// and 14 Yb.
						mImgJdxx.setText(rest.GetValue("COLL", checkId, 1));
						mImgMpxx.setText(rest.GetValue("COLL", checkId, 4));
						mImgDwxx.setText(rest.GetValue("COLL", checkId, 7));
						if(DDLX == Constant.BKLS_XDXXBL){
							xdxxmx.setJdbh(rest.GetValue("COLL", checkId, 0));
							xdxxmx.setDzdh(rest.GetValue("COLL", checkId, 3));
							// Dzmp joins the street text and the door plate with a space. For
							// example, columns 1 and 4 holding S and 12 give "S 12".
							xdxxmx.setDzmp(rest.GetValue("COLL", checkId, 1)+" "+rest.GetValue("COLL", checkId, 4));
							xdxxmx.setDwbh(rest.GetValue("COLL", checkId, 6));
							xdxxmx.setDwmc(rest.GetValue("COLL", checkId, 7));
							xdxxmx.setTdxzqh(rest.GetValue("COLL", checkId, 12));
							xdxxmx.setDzxzqh(rest.GetValue("COLL", checkId, 13));
							xdxxmx.setYb(rest.GetValue("COLL", checkId, 14));
							xdxxmx.setTdd(rest.GetValue("COLL", checkId, 9));
							xdxxmx.setTdjh(rest.GetValue("COLL", checkId, 10));
						}else{
							dbrxx.setJdbh(rest.GetValue("COLL", checkId, 0));
							dbrxx.setJdmc(rest.GetValue("COLL", checkId, 1));
							dbrxx.setDzdh(rest.GetValue("COLL", checkId, 3));
							dbrxx.setMpmc(rest.GetValue("COLL", checkId, 4));
							dbrxx.setDwbh(rest.GetValue("COLL", checkId, 6));
							dbrxx.setDwmc(rest.GetValue("COLL", checkId, 7));
							dbrxx.setTdxzqh(rest.GetValue("COLL", checkId, 12));
							dbrxx.setDzxzqh(rest.GetValue("COLL", checkId, 13));
							dbrxx.setYb(rest.GetValue("COLL", checkId, 14));
							// For KbwdDbrxx, columns 9 to 11 are not kept on the bean but written
							// to the shared Constant.mPubProperty. Xdxxmx keeps columns 9 and 10
							// as Tdd and Tdjh and does not use 11.
							Constant.mPubProperty.setSystem("C_TDD", rest.GetValue("COLL", checkId, 9));
							Constant.mPubProperty.setBkls("C_TDJJGBH", rest.GetValue("COLL", checkId, 10));
							Constant.mPubProperty.setBkls("V_TDJJGMC", rest.GetValue("COLL", checkId, 11));
						}
						
					}
				}, rest, 1).showDialog();
			}else{
				mImgJdxx.setText(rest.GetValue("COLL", 0, 1));
				mImgMpxx.setText(rest.GetValue("COLL", 0, 4));
				mImgDwxx.setText(rest.GetValue("COLL", 0, 7));
				if(DDLX == Constant.BKLS_XDXXBL){
					xdxxmx.setJdbh(rest.GetValue("COLL", 0, 0));
					xdxxmx.setDzdh(rest.GetValue("COLL", 0, 3));
					xdxxmx.setDzmp(rest.GetValue("COLL", 0, 1)+" "+rest.GetValue("COLL", 0, 4));
					xdxxmx.setDwbh(rest.GetValue("COLL", 0, 6));
					xdxxmx.setDwmc(rest.GetValue("COLL", 0, 7));
					xdxxmx.setTdxzqh(rest.GetValue("COLL", 0, 12));
					xdxxmx.setDzxzqh(rest.GetValue("COLL", 0, 13));
					xdxxmx.setYb(rest.GetValue("COLL", 0, 14));
					xdxxmx.setTdd(rest.GetValue("COLL", 0, 9));
					xdxxmx.setTdjh(rest.GetValue("COLL", 0, 10));
				}else{
					dbrxx.setJdbh(rest.GetValue("COLL", 0, 0));
					dbrxx.setJdmc(rest.GetValue("COLL", 0, 1));
					dbrxx.setDzdh(rest.GetValue("COLL", 0, 3));
					dbrxx.setMpmc(rest.GetValue("COLL", 0, 4));
					dbrxx.setDwbh(rest.GetValue("COLL", 0, 6));
					dbrxx.setDwmc(rest.GetValue("COLL", 0, 7));
					dbrxx.setTdxzqh(rest.GetValue("COLL", 0, 12));
					dbrxx.setDzxzqh(rest.GetValue("COLL", 0, 13));
					dbrxx.setYb(rest.GetValue("COLL", 0, 14));
					Constant.mPubProperty.setSystem("C_TDD", rest.GetValue("COLL", 0, 9));
					Constant.mPubProperty.setBkls("C_TDJJGBH", rest.GetValue("COLL", 0, 10));
					Constant.mPubProperty.setBkls("V_TDJJGMC", rest.GetValue("COLL", 0, 11));
				}
			}
			break;
		// 街道数据查询	
		case 2:
			if(rest==null){dialog.ShowErrDialog("格式错误");return;}
			if(!rest.GetValue("HV_YDM").equals("0000"))
			{dialog.ShowErrDialog(rest.GetValue("HV_ERR"));return;}
			
			// As in the unit case, several rows go through SelectDzxxDialog (mode 2) and a single
			// row is applied directly.
			if(rest.GetCollectRow("COLL")>1){
				new SelectDzxxDialog(this, new SelectDzxxDialog.SelectDzxxCallback() {
					
					@Override
					public void selectEndDialog(int checkId) {
						mImgJdxx.setText(rest.GetValue("COLL", checkId, 1));
						// A new street clears the door plate and unit fields and empties every
						// bean field except Jdbh and the street text, Dzdh included. The user must
						// then run a door plate or unit lookup before confirming.
						mImgMpxx.setText("");
						mImgDwxx.setText("");
						if(DDLX == Constant.BKLS_XDXXBL){
							xdxxmx.setJdbh(rest.GetValue("COLL", checkId, 0));
							xdxxmx.setDzdh("");
							// With no door plate chosen yet, Dzmp holds only the street text.
							xdxxmx.setDzmp(rest.GetValue("COLL", checkId, 1));
							xdxxmx.setDwbh("");
							xdxxmx.setDwmc("");
							xdxxmx.setTdxzqh("");
							xdxxmx.setDzxzqh("");
							xdxxmx.setYb("");
							xdxxmx.setTdd("");
							xdxxmx.setTdjh("");
						}else{
							dbrxx.setJdbh(rest.GetValue("COLL", checkId, 0));
							dbrxx.setJdmc(rest.GetValue("COLL", checkId, 1));
							dbrxx.setDzdh("");
							dbrxx.setMpmc("");
							dbrxx.setDwbh("");
							dbrxx.setDwmc("");
							dbrxx.setTdxzqh("");
							dbrxx.setDzxzqh("");
							dbrxx.setYb("");
							// The shared C_TDD, C_TDJJGBH and V_TDJJGMC properties are also
							// cleared, so values from an earlier selection do not carry over.
							Constant.mPubProperty.setSystem("C_TDD", "");
							Constant.mPubProperty.setBkls("C_TDJJGBH", "");
							Constant.mPubProperty.setBkls("V_TDJJGMC", "");
						}
					}
				}, rest, 2).showDialog();
			}else{
				mImgJdxx.setText(rest.GetValue("COLL", 0, 1));
				mImgMpxx.setText("");
				mImgDwxx.setText("");
				if(DDLX == Constant.BKLS_XDXXBL){
					xdxxmx.setJdbh(rest.GetValue("COLL", 0, 0));
					xdxxmx.setDzdh("");
					xdxxmx.setDzmp(rest.GetValue("COLL", 0, 1));
					xdxxmx.setDwbh("");
					xdxxmx.setDwmc("");
					xdxxmx.setTdxzqh("");
					xdxxmx.setDzxzqh("");
					xdxxmx.setYb("");
					xdxxmx.setTdd("");
					xdxxmx.setTdjh("");
				}else{
					dbrxx.setJdbh(rest.GetValue("COLL", 0, 0));
					dbrxx.setJdmc(rest.GetValue("COLL", 0, 1));
					dbrxx.setDzdh("");
					dbrxx.setMpmc("");
					dbrxx.setDwbh("");
					dbrxx.setDwmc("");
					dbrxx.setTdxzqh("");
					dbrxx.setDzxzqh("");
					dbrxx.setYb("");
					Constant.mPubProperty.setSystem("C_TDD", "");
					Constant.mPubProperty.setBkls("C_TDJJGBH", "");
					Constant.mPubProperty.setBkls("V_TDJJGMC", "");
				}
			}
			break;
		// 门牌数据查询
		case 3:
			if(rest==null){dialog.ShowErrDialog("格式错误");return;}
			if(!rest.GetValue("HV_YDM").equals("0000"))
			{dialog.ShowErrDialog(rest.GetValue("HV_ERR"));return;}
			
			// Mode 3 selection. Jdbh and the street text keep their values, and only the door
			// plate data and what follows from it change.
			if(rest.GetCollectRow("COLL")>1){
				new SelectDzxxDialog(this, new SelectDzxxDialog.SelectDzxxCallback() {
					@Override
					public void selectEndDialog(int checkId) {
						mImgMpxx.setText(rest.GetValue("COLL", checkId, 4));
						// The unit field, Dwbh and Dwmc are emptied, so a unit chosen earlier is
						// not kept with the new door plate.
						mImgDwxx.setText("");
						if(DDLX == Constant.BKLS_XDXXBL){
							xdxxmx.setDzdh(rest.GetValue("COLL", checkId, 3));
							// Dzmp is rebuilt from the chosen row as the street name, a space, then
							// the door plate, the same way a unit query builds it.
							xdxxmx.setDzmp(rest.GetValue("COLL", checkId, 1)+" "+rest.GetValue("COLL", checkId, 4));
							xdxxmx.setDwbh("");
							xdxxmx.setDwmc("");
							xdxxmx.setTdxzqh(rest.GetValue("COLL", checkId, 12));
							xdxxmx.setDzxzqh(rest.GetValue("COLL", checkId, 13));
							xdxxmx.setYb(rest.GetValue("COLL", checkId, 14));
							xdxxmx.setTdd(rest.GetValue("COLL", checkId, 9));
							xdxxmx.setTdjh(rest.GetValue("COLL", checkId, 10));
						}else{
							dbrxx.setDzdh(rest.GetValue("COLL", checkId, 3));
							dbrxx.setMpmc(rest.GetValue("COLL", checkId, 4));
							dbrxx.setDwbh("");
							dbrxx.setDwmc("");
							dbrxx.setTdxzqh(rest.GetValue("COLL", checkId, 12));
							dbrxx.setDzxzqh(rest.GetValue("COLL", checkId, 13));
							dbrxx.setYb(rest.GetValue("COLL", checkId, 14));
							Constant.mPubProperty.setSystem("C_TDD", rest.GetValue("COLL", checkId, 9));
							Constant.mPubProperty.setBkls("C_TDJJGBH", rest.GetValue("COLL", checkId, 10));
							Constant.mPubProperty.setBkls("V_TDJJGMC", rest.GetValue("COLL", checkId, 11));
						}
					}
				}, rest, 3).showDialog();
			}else{
				// The single-row path sets the same fields from the same columns as the callback
				// above, using row 0.
				mImgMpxx.setText(rest.GetValue("COLL", 0, 4));
				mImgDwxx.setText("");
				if(DDLX == Constant.BKLS_XDXXBL){
					xdxxmx.setDzdh(rest.GetValue("COLL", 0, 3));
					xdxxmx.setDzmp(rest.GetValue("COLL", 0, 1)+" "+rest.GetValue("COLL", 0, 4));
					xdxxmx.setDwbh("");
					xdxxmx.setDwmc("");
					xdxxmx.setTdxzqh(rest.GetValue("COLL", 0, 12));
					xdxxmx.setDzxzqh(rest.GetValue("COLL", 0, 13));
					xdxxmx.setYb(rest.GetValue("COLL", 0, 14));
					xdxxmx.setTdd(rest.GetValue("COLL", 0, 9));
					xdxxmx.setTdjh(rest.GetValue("COLL", 0, 10));
				}else{
					dbrxx.setDzdh(rest.GetValue("COLL", 0, 3));
					dbrxx.setMpmc(rest.GetValue("COLL", 0, 4));
					dbrxx.setDwbh("");
					dbrxx.setDwmc("");
					dbrxx.setTdxzqh(rest.GetValue("COLL", 0, 12));
					dbrxx.setDzxzqh(rest.GetValue("COLL", 0, 13));
					dbrxx.setYb(rest.GetValue("COLL", 0, 14));
					Constant.mPubProperty.setSystem("C_TDD", rest.GetValue("COLL", 0, 9));
					Constant.mPubProperty.setBkls("C_TDJJGBH", rest.GetValue("COLL", 0, 10));
					Constant.mPubProperty.setBkls("V_TDJJGMC", rest.GetValue("COLL", 0, 11));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and returns RESULT_CANCELED with the starting intent. Other keys
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DwxxActivity.this.setResult(RESULT_CANCELED,getIntent());
			this.finish();
			return true;
		} else { 
			return super.onKeyDown(keyCode, event); 
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
