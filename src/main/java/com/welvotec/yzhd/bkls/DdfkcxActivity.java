/*
 * Lists unpaid orders grouped by customer and query number, and leads the user through the prompts
 * that follow a payment. The list covers a start-to-end date range, or, when the screen was
 * started with extras, only the query number those extras carry. doTimeMethod runs the SQL into
 * mList and doReturnMethod renders mList; showDialog is called wherever a fresh query is wanted.
 * Tapping a row stores its query number in V_CXH and starts DdfkActivity. A successful payment
 * goes through dismissDialog into a chain of dialogs: print receipt, manual invoice prompt,
 * invoice entry. Every path ends in quxiaoShow, which deletes a DbsyDb entry and re-queries.
 * V_CXH, C_DYBZ and C_SGFPBZ are shared by these steps, so they must be set before a later dialog
 * reads them.
 */
package com.welvotec.yzhd.bkls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DbsyDb;
import com.welvotec.yzhd.bean.DhzlbDb;
import com.welvotec.yzhd.bean.SdzlbDb;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

//订单付款查询界面
public class DdfkcxActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview) TextView mTopTitle;
	@ViewInject(id = R.id.img_ddcx_qrq)RightEditView mImgDateQrq;
	@ViewInject(id = R.id.img_ddcx_zrq)RightEditView mImgDateZrq;
	@ViewInject(id = R.id.ddfkcx_listview)EnlargeList mListView;
	@ViewInject(click = "btnSelectClick", id = R.id.button_bkls_ddfkcx_rqcx)Button mBtnSelect;
	/**
	 * Query number of the last tapped order. Every dialog after payment and the DbsyDb delete act
	 * on this value.
	 */
	private String V_CXH = "";
	private String yearString = "",monthString = "",dayString = "";
	private final int fkrequestCode=0;//订单付款的request
	private final int PJDY_REQUEST=1;//订单付款之后打印的request
	private List<DbModel> mList =null;
	/**
	 * Start and end dates as yyyyMMdd, compared as strings against v_lrrq in the range query.
	 */
	private String mStrQrq = "", mStrZrq = "";
	private String C_DYBZ=null;
	/**
	 * Manual-invoice flag read in dismissDialog. The print-return branch of onActivityResult
	 * relies on it already being set there.
	 */
	private String C_SGFPBZ=null;
	private ImgDelEdit image_bkls_sgfp=null;
	private Dialog sgfpAlertDialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_ddfkcx);
		addActivity(this);
		mTopTitle.setText("未付款订单查询");
		if (!Constant.mGtffaDb.tableIsExist(DhzlbDb.class)|| !Constant.mGtffaDb.tableIsExist(SdzlbDb.class)) {
			Constant.mMsgDialog.Show("没有查询到数据");
			finish();
		}else{
			mImgDateQrq.setFocusable(false);
			mImgDateZrq.setFocusable(false);
			// Only month.day is shown, but the stored keys below carry the full year.
			mImgDateQrq.setText(StaticFuncs.getDateTime("MM.dd"));
			mImgDateZrq.setText(StaticFuncs.getDateTime("MM.dd"));
			yearString = StaticFuncs.getDateTime("yyyy");
			monthString = StaticFuncs.getDateTime("MM");
			dayString = StaticFuncs.getDateTime("dd");
			mImgDateQrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
				public void date(String year, String month, String day) {
					// The key is joined from the picker parts, while the field shows only
					// month.day.
					mStrQrq = year + month + day;
					mImgDateQrq.setText(month + "." + day);
				}
			});
			mImgDateZrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
				public void date(String year, String month, String day) {
					mStrZrq = year + month + day;
					mImgDateZrq.setText(month + "." + day);
				}
			});
			mStrQrq = StaticFuncs.getDateTime("yyyyMMdd");
			mStrZrq = StaticFuncs.getDateTime("yyyyMMdd");
			mListView.setDesc();
			mListView.setFont(1, true, 18);
			mListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The click position is one above the mList index.
					DbModel db = mList.get(position - 1);
					V_CXH = db.getString("V_CXH");
					Intent intent = new Intent();
					intent.setClass(DdfkcxActivity.this, DdfkActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("V_CXH", V_CXH);
					intent.putExtras(bundle);
					startActivityForResult(intent, fkrequestCode);
				}
			});
			showDialog("", "正在查询数据");
		}
	}
	public void btnSelectClick(View v){
		// Both keys are eight-digit yyyyMMdd strings of fixed width, so comparing them as integers
		// follows date order and fits in an int. A start later than the end stops the query.
		if (Integer.valueOf(mStrQrq).intValue() > Integer.valueOf(mStrZrq)
				.intValue()) {
			Constant.mMsgDialog.Show("止日期不能小于起日期");
			return;
		}
		showDialog("", "正在查询数据");
	}
	@Override
	protected boolean callbackScan(String str) {
		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case fkrequestCode:
			// Anything other than RESULT_OK, such as backing out of payment, skips every follow-up
			// prompt.
			if (resultCode != RESULT_OK) return;
			dismissDialog();
			break;
		// Runs for any result from the print screen, then continues the chain at the
		// manual-invoice step using the flag read earlier in dismissDialog.
		case PJDY_REQUEST:
			
			if(C_SGFPBZ.equals("1")){
				sgfpShow();
			}else{
				quxiaoShow();
			}

			break;
		default:
			break;
		}
	}
	private void dismissDialog() {//根据订单的打印标志和手工发票标志决定后续提示
		// Re-reads the order after payment to get its flags. A value of "1" turns a step on, and
		// any other value skips it.
		DhzlbDb db=DhzlbDb.selectDhxxByCxh(V_CXH);
		C_DYBZ=db.getDybz();
		C_SGFPBZ=db.getSgfpbz();
		if(C_DYBZ.equals("1")){
			lydyShow();
		}else {
			if(C_SGFPBZ.equals("1")){
				sgfpShow();
			}else{
				quxiaoShow();
			}
		
		}
	
	}
	private void lydyShow(){
		// First optional step, offering to print. Confirming starts PjdyActivity under
		// PJDY_REQUEST, and onActivityResult continues the chain from there. Cancelling goes
		// straight to the invoice-or-finish choice.
		Dialog alertDialog = new AlertDialog.Builder(this)
	      .setTitle("提示")
	      .setMessage("付款成功,是否打印销售小票?")
	      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(DdfkcxActivity.this, PjdyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("V_CXH", V_CXH);
				intent.putExtras(bundle);
				startActivityForResult(intent, PJDY_REQUEST);
			}
		})
		.setNegativeButton("取消",

        new DialogInterface.OnClickListener(){
             public void onClick(DialogInterface dialog, int which) {
           	  dialog.dismiss();
           	  if(C_SGFPBZ.equals("1")){
           		sgfpShow();  
           	  } else {
           		quxiaoShow();
           	  }
           }

       })
       .create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Consumes BACK so the dialog cannot be closed without choosing a button,
					// which keeps the chain from being dropped halfway. Other keys get default
					// handling.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Log.d("KKK", "key=" + keyCode);
						return true;
					} else {
						return false;
					}
				}
			});
        alertDialog.show();	
	}
	private void sgfpShow(){
		Dialog alertDialog = new AlertDialog.Builder(this)
	      .setTitle("提示")
	      .setMessage("付款成功,是否录入手工发票号码?")
	      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showSgfpDialog();
			}
		})
		.setNegativeButton("取消",

        new DialogInterface.OnClickListener(){
             public void onClick(DialogInterface dialog, int which) {
            	 dialog.dismiss();
          	  quxiaoShow();
           }

       })
       .create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Log.d("KKK", "key=" + keyCode);
						return true;
					} else {
						return false;
					}
				}
			});
        alertDialog.show();	
	}
	private void quxiaoShow(){
		Dialog alertDialog = new AlertDialog.Builder(this)
	      .setTitle("提示")
	      .setMessage("付款成功")
	      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    	String mStrBz = "查询号:" + V_CXH;
    	// Removes the DbsyDb entry matched by the "查询号:" + query-number title and the unpaid-order
    	// text, then re-queries so the now-paid order leaves the list.
    	DbsyDb.deleteDbsyByTitle(mStrBz, "该订单已录入未付款");
    	showDialog("", "正在查询数据");
      }
     })
     .create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Log.d("KKK", "key=" + keyCode);
						return true;
					} else {
						return false;
					}
				}
			});
        alertDialog.show();		
	}
	private void showSgfpDialog(){
		 LayoutInflater factory = LayoutInflater.from(this);
		 View view = factory.inflate(R.layout.layout_dialog_sgfp, null);
		 image_bkls_sgfp=(ImgDelEdit)view.findViewById(R.id.image_bkls_sgfp);
		 // The view is inflated without a parent so it can become the dialog's content.
		 // image_bkls_sgfp is kept in a field so the button handler can read the entered number.
		 sgfpAlertDialog = new AlertDialog.Builder(this).setView(view).setTitle("手工发票录入").setPositiveButton("确定",new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				
				 	 // Clearing the mShowing flag makes the automatic dismiss after this click do
				 	 // nothing. An empty entry therefore leaves the dialog open with an error, and
				 	 // the flag is set back to true before the real dismiss.
				 	 setDialogDismiss(false);
				 	 if(image_bkls_sgfp.getText().equals("")){
				 		Constant.mMsgDialog.Show("请输入手工发票号码");
				 	 }else{
				 		// Saves the manual invoice number on the order before the final success
				 		// prompt.
				 		DhzlbDb.updateSgfpDb(V_CXH, image_bkls_sgfp.getText());
				 		setDialogDismiss(true);
				 		dialog.dismiss();
				 		quxiaoShow(); 
				 	 }
               }    
           }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
               	  // Restores mShowing first, in case a confirm with an empty entry had cleared it,
               	  // so this dismiss really closes the dialog.
               	  setDialogDismiss(true);
               	  dialog.dismiss();
            	  quxiaoShow();
               }
           }).create();
		 sgfpAlertDialog.show();
	}
	private void setDialogDismiss(boolean flag){
		Field field;
		try {
			// mShowing is looked up on the direct superclass of the dialog's runtime class. Each
			// reflection failure is only printed, and the dialog then keeps its normal
			// close-on-click behaviour.
			field = sgfpAlertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(sgfpAlertDialog, flag);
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
	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles every single quote so the value stays inside the SQL literal, for example
		// O'Brien becomes O''Brien. Null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	protected void doTimeMethod() {//查询订单的动作
		if (mList != null) mList.clear();
		Intent intent =getIntent();
		Bundle bl=intent.getExtras();
		// The single-order branch is chosen whenever the launching intent has any extras, not just
		// when V_CXH is present.
		if(bl!=null){
			// Joins header and detail rows on the query number and keeps only c_fkbz '0'. It sums
			// copies and amounts per customer and query number, and joins three address columns
			// with spaces into V_DZXQ.
			mList = Constant.mGtffaDb.findDbModelListBySQL("select a.V_GRXM,a.V_CXH,sum(b.N_fs) V_ZFS,sum(b.v_zje) V_ZJE,A.V_JDMC||' '||A.V_DZMC||' '||A.V_DYH V_DZXQ from " +
					"PDA_T_DHZLB a,PDA_T_SDZLB b where a.v_cxh = b.v_cxh and a.c_fkbz='0' and a.v_cxh = '"+escapeSql(bl.getString("V_CXH"))+"'  group by  a.v_grxm,a.v_cxh");
		}else{
			// Same grouping as above, limited to orders whose v_lrrq lies within the start and end
			// keys, both ends included.
			mList = Constant.mGtffaDb.findDbModelListBySQL("select a.V_GRXM,a.V_CXH,sum(b.N_fs) V_ZFS,sum(b.v_zje) V_ZJE,A.V_JDMC||' '||A.V_DZMC||' '||A.V_DYH V_DZXQ from " +
						"PDA_T_DHZLB a,PDA_T_SDZLB b where a.v_cxh = b.v_cxh and a.c_fkbz='0' and v_lrrq>='" + mStrQrq+ "' and v_lrrq <='" + mStrZrq + "' group by  a.v_grxm,a.v_cxh");
			}
	}
	@Override
	protected void doReturnMethod() {
		mListView.clear();
		for (int i = 0; i < mList.size(); i++) {
			BaseListItem item = new BaseListItem();
			DbModel db = mList.get(i);
			String strZje = db.getString("V_ZJE");
			// V_ZJE is the summed amount. A null or non-numeric value makes the BigDecimal
			// constructor throw, and 7.005 rounds half-up to 7.01.
			BigDecimal bdZje = new BigDecimal(strZje);
			item.addStringToList("查询号:" + db.getString("V_CXH"));
			item.addStringToList("姓名:" + db.getString("V_GRXM"));
			item.addStringToList("总份数:" + db.getString("V_ZFS") + "份  总金额:"
					+ bdZje.setScale(2, BigDecimal.ROUND_HALF_UP).toString()+ "元");
			item.addStringToList("地址详情:" + db.getString("V_DZXQ"));
			mListView.append(item);
		}
		mListView.refresh();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back returns the launching intent as cancelled and closes the screen, overriding the
			// default back handling.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
