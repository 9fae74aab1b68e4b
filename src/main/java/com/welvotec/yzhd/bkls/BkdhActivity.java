/*
 * Screen for looking up newspaper and periodical codes. The user types a code, and the right-hand
 * action sends request 300200; the result rows fill the list, each showing the code and a category
 * label. Tapping a row either returns that row's fields to the calling activity or, when the
 * launching intent carried BKMLCX, opens BkmxActivity with detail fields. The field rest holds the
 * last 300200 result and is indexed from the list selection. showFlag selects which request
 * doTimeMethod sends and how doReturnMethod handles the reply. The offer requests 303100 and
 * 303101 reuse the selected row.
 */
package com.welvotec.yzhd.bkls;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

public class BkdhActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.bkdh_listview)
	EnlargeList mListView;
	@ViewInject(id=R.id.img_bkls_bkdh)
	RightEditView mImgBkdh;
	
	/**
	 * 0 means no pending request, 1 is the code search, 4 checks whether the selected item has
	 * offers, and 5 loads those offers.
	 */
	private int showFlag = 0;
	
	private PubData rest= null;
	private PubData yhxxPubData=null;
	
	private boolean bYhxx=false;
	
	/**
	 * True when the screen is opened with BKMLCX, which switches row taps from returning a result
	 * to opening the detail screen.
	 */
	private boolean flag = false;

	private final int yhmxResultCode = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_bkdh);
		addActivity(this);
		mTopTitle.setText("报刊代号");
		Bundle bundle = getIntent().getExtras();
		// Only the presence of BKMLCX matters, not its value.
		if (bundle.getString("BKMLCX")!=null) {
			flag = true;
		}
		mListView.setFont(1, true, 20);
		mListView.setShowExtend(false);
		mListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(!flag){
					returnBkdh();
				}else{
					// The list row from getSelectRow is reduced by one to index RESULT, so a
					// selection of 1 reads row 0.
					int itemIndex = mListView.getSelectRow() - 1;
					Bundle bundle = new Bundle();
					bundle.putString("V_BKDH", rest.GetValue("RESULT",itemIndex, 3));
					bundle.putString("N_BDCS", rest.GetValue("RESULT",itemIndex, 4));
					bundle.putString("V_BKMC", rest.GetValue("RESULT",itemIndex, 1));
					Intent intent = new Intent(BkdhActivity.this, BkmxActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		mImgBkdh.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			@Override
			public void click(String value) {
				String bkdh=mImgBkdh.getText();
				// An empty entry shows a prompt and sends nothing. Otherwise showFlag 1 routes the
				// dialog's work to the 300200 search.
				if(!StaticFuncs.isStrNotEmpty(bkdh)){
					Constant.mMsgDialog.Show("请输入报刊代号");
					return;
				}else{
					showFlag=1;
					showDialog("", "正在查询报刊代号数据");
				}
			}
		});
		Log.d("kkkk", "V_YGBH = " + Constant.mPubProperty.getBkls("V_YGBH"));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 0 is handled: its extras get V_YBKDH set to
		// YH, are passed straight back to this screen's caller, and the screen closes.
		if(yhmxResultCode == requestCode && resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			bundle.putString("V_YBKDH", "YH");
			this.getIntent().putExtras(bundle);
			this.setResult(RESULT_OK, this.getIntent());
			finish();
		}
	}
	
	@Override
	protected boolean callbackScan(String barcode) {
		return true;
	}

	private void returnBkdh() {
		Bundle bundle = new Bundle();
		int itemIndex = mListView.getSelectRow() - 1;
		// RESULT columns 0 to 5 map to V_YBKDH, V_BKMC, C_CZNF, V_BKDH, N_BDCS and C_BKBZ; the
		// search list and the detail launch read the same layout.
		bundle.putString("V_YBKDH", rest.GetValue("RESULT",itemIndex, 0));
		bundle.putString("V_BKMC", rest.GetValue("RESULT",itemIndex, 1));
		bundle.putString("C_CZNF", rest.GetValue("RESULT",itemIndex, 2));
		bundle.putString("V_BKDH", rest.GetValue("RESULT",itemIndex, 3));
		bundle.putString("N_BDCS", rest.GetValue("RESULT",itemIndex, 4));
		bundle.putString("C_BKBZ", rest.GetValue("RESULT",itemIndex, 5));
		this.getIntent().putExtras(bundle);
		this.setResult(RESULT_OK, this.getIntent());
		finish();
	}


	
	
	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 0:
			break;
		case 1:
			// Asterisks and the full-width hyphen are changed to an ASCII hyphen, so 12*34 is sent
			// as 12-34. The body is C_DYNF#|V_XZQH#|code.
			String bkdh=mImgBkdh.getText().replace("*", "-").replace("－", "-");
			rest = Constant.mUipsysClient.sendData("300200", Constant.mPubProperty.getBkls("C_DYNF")
					+"#|"+Constant.mPubProperty.getBkls("V_XZQH")+"#|"+bkdh);
			break;
		case 4:
			// Sends the selected row's column 0 with C_DYNF, V_XZQH, V_TDJXZQH and today's
			// yyyyMMdd date; request 303101 in case 5 takes the same body.
			String record =rest.GetValue("RESULT",mListView.getSelectRow() - 1, 0);
			yhxxPubData = Constant.mUipsysClient.sendData("303100",record +"#|"+Constant.mPubProperty.getBkls("C_DYNF")
					+"#|"+Constant.mPubProperty.getBkls("V_XZQH")+"#|"+Constant.mPubProperty.getBkls("V_TDJXZQH")
					+"#|"+StaticFuncs.getDateTime("yyyyMMdd"));
			break;
		case 5:
			String record1 =rest.GetValue("RESULT",mListView.getSelectRow() - 1, 0);
			yhxxPubData = Constant.mUipsysClient.sendData("303101",record1 +"#|"+Constant.mPubProperty.getBkls("C_DYNF")
					+"#|"+Constant.mPubProperty.getBkls("V_XZQH")+"#|"+Constant.mPubProperty.getBkls("V_TDJXZQH")
					+"#|"+StaticFuncs.getDateTime("yyyyMMdd"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void doReturnMethod(){
		switch (showFlag) {
		case 0:
			break;
		case 1:
			// A null reply and a HV_YDM other than 0000 both stop with a message and leave the
			// previous list untouched.
			if (null == rest) {
				Constant.mMsgDialog.Show("格式错误");
				MyLog.e("kkkk", "BkdhActivity rest is null");
				return;
			}else if (!rest.GetValue("HV_YDM").equals("0000")) {
				Constant.mMsgDialog.Show("没查询到数据");
				MyLog.e("kkkk", "BkdhActivity rest error:"+rest.GetValue("HV_ERR"));
				return;
			} else {
				mListView.clear();
				for (int i = 0; i < rest.GetCollectRow("RESULT"); i++) {
					String bklb="";
					// Column 5 is parsed as an integer and mapped to a category label. Values
					// outside 1 to 6 leave the label empty, and non-numeric text throws
					// NumberFormatException.
					switch (Integer.valueOf(rest.GetValue("RESULT", i, 5))) {
					case 1:
						bklb="报";
						break;
					case 2:
						bklb="刊";
						break;
					case 3:
						bklb="音像";
						break;
					case 4:
						bklb="图书";
						break;
					case 5:
						bklb="电子出版物";
						break;
					case 6:
						bklb="其他";
						break;
					default:
						break;
					}
					BaseListItem item = new BaseListItem();
					item.addStringToList("代号:"+rest.GetValue("RESULT", i, 0)+"  标志:"+bklb);
					item.addStringToList("名称:"+rest.GetValue("RESULT", i, 1));
					mListView.append(item);
				}
				bYhxx=false;
				mListView.setShowExtend(false);
				mListView.refresh();
			}
			break;
		case 4:
			if(yhxxPubData==null){
				Constant.mMsgDialog.Show("格式错误");
				MyLog.e("BkdhActivity rest is null ", " rest is null");
				return;
			}else if(!yhxxPubData.GetValue("HV_YDM").equals("0000")){
				Constant.mMsgDialog.Show("没查到记录");
				MyLog.e("BkdhActivity rest error", yhxxPubData.GetValue("HV_ERR"));
				return;
			}else{

				// V_FLAG 1 means offers exist. The user is asked whether to view them: confirming
				// starts the case 5 request, and declining returns the row as it is. Any other
				// value returns the row at once.
				if(yhxxPubData.GetValue("V_FLAG").equals("1")){
					Dialog dialog = new CustomDialog.Builder(this)
					.setTitle("优惠信息")
					.setMessage("此报刊有优惠信息,是否查看优惠信息?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showFlag=5;
							showDialog("", "正在查询优惠信息...");
						}
					})
					.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							returnBkdh();
						}
					})
					.create();
					// Back is swallowed while this dialog is open, so the user has to pick one of
					// the two buttons.
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								Log.d("KKK", "key=" + keyCode);
								return true;
							}
							return false;
						}
					});
					dialog.show();
			
			}else{
				returnBkdh();
			}
		}
			break;
		case 5:
			if(yhxxPubData==null){
				Constant.mMsgDialog.Show("格式错误");
				MyLog.e("BkdhActivity rest is null ", " rest is null");
				return;
			}else if(!yhxxPubData.GetValue("HV_YDM").equals("0000")){
				Constant.mMsgDialog.Show("没查到记录");
				MyLog.e("BkdhActivity rest error", yhxxPubData.GetValue("HV_ERR"));
				return;
			}else{
				// The offer list replaces the code list, with rows built from collection COOL
				// columns 2 and 4, and the extended view is switched on.
				mListView.clear();
				bYhxx=true;
				for (int i = 0; i < yhxxPubData.GetCollectRow("COOL"); i++) {
					BaseListItem item = new BaseListItem();
					item.addStringToList("套餐名称:"+yhxxPubData.GetValue("COOL", i, 2));
					item.addStringToList("优惠说明:"+yhxxPubData.GetValue("COOL", i, 4));
					mListView.append(item);
				}
				mListView.setShowExtend(true);
				mListView.refresh();
			}
			break;
		default:
			break;
		}
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends the screen with RESULT_CANCELED and the unchanged intent, so the caller
			// receives no selection.
			this.setResult(RESULT_CANCELED, this.getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
