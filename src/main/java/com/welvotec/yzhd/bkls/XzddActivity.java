/*
 * Runs the new-order screen: the user picks a publication through BkdhActivity, queries its issue
 * table for a date range, adjusts the copy count, and saves the order before returning to the
 * caller with the order's numbers. Each user action sets showFlag and calls showDialog.
 * doTimeMethod and doReturnMethod both switch on that flag: the first sends the 300300, 300500 or
 * 300600 request, and the second reads the stored results and updates the screen or saves. The
 * fields rest, cxhPubData and lshPubData carry those results from the request step to the result
 * step.
 */
package com.welvotec.yzhd.bkls;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DhzlbDb;
import com.welvotec.yzhd.bean.SdzlbDb;
import com.welvotec.yzhd.utils.MyLog;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.DigitInputDialog;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.math.BigDecimal;

/**
 * 功能：新增订单Activity
 */
public class XzddActivity extends BaseActivity {

	/**
	 * Tapping this field opens the publication picker. Its non-empty text is the precondition
	 * checked by the confirm, date and count handlers.
	 */
	@ViewInject(id = R.id.edit_bkls_bkdh, click = "editBkdhClick") EditText mEditBkdh;										// 报刊名称输入框
	@ViewInject(id = R.id.edit_bkls_qqb) EditText mEditQqb;															// 起期
	@ViewInject(id = R.id.edit_bkls_zqb) EditText mEditZqb;															// 止期
	/**
	 * Holds the copy count as text, starting at "1". btnFsClick and doReturnMethod parse it with
	 * Integer.valueOf, so it must stay an integer string.
	 */
	@ViewInject(id = R.id.edit_bkls_fs, click = "btnFsClick") EditText mEditZfs;										// 份数输入框
	@ViewInject(id = R.id.edit_bkls_zje) EditText mEditZje;															// 总金额
	@ViewInject(id = R.id.textview_bkls_xzxx_mx) TextView mTextMxxx;												// 详细信息
	@ViewInject(id = R.id.btn_bkls_xzqb, click = "btnXzqbClick") Button mBtnXzqb;									// 选择起止期按钮
	@ViewInject(id = R.id.btn_bkls_dbrxx_fukuan, click = "btnQuerenClick") Button mBtnQueren;						// 确认按钮
	@ViewInject(id = R.id.btn_xzdd_delete) Button mBtnDel; 															// 删除按钮
	@ViewInject(id = R.id.head_title_textview) TextView mTopTitle;													// 标题栏标题
	
	
	/**
	 * Comes from the launching intent. When it is empty, doTimeMethod case 2 first obtains a value
	 * through request 300500 before asking for a serial number.
	 */
	private String V_CXH = "";
	/**
	 * Passed on to the picker and stored as a string on the saved order line.
	 */
	private int V_SXH = 0;
	
	/**
	 * 查询标志
	 * 1:查数据
	 * 2:生成查询号
	 * 3:份数变更后重新计算
	 */
	private int showFlag = 0;
	/**
	 * 返回的报刊代号
	 */
	private String V_YBKDH = null ;
	/**
	 * 返回的报刊名称
	 */
	private String V_BKMC = null ;
	/**
	 * 订阅年份
	 */
	private String C_CZNF= null;
	/**
	 * 查询取到的报刊代号
	 */
	private String V_BKDH = null;
	/**
	 * 报订份数
	 */
	private String N_BDCS = null ;
	/**
	 * 日月半年全年标志
	 */
	private String C_BKBZ = null;
	/**
	 * 报刊代号请求码
	 */
	private final int requestBkdhCode = 0;
	
	
	/**
	 * Set together in doReturnMethod cases 1 and 3 as two-decimal strings. They are then written
	 * unchanged by saveZcddSdzlb in case 2.
	 */
	private String F_ZJE;
	private String F_SDJZDK;
	private String F_SDJPDK;
	
	/**
	 * A non-null value whose HV_YDM is "0000" is the gate both btnQuerenClick and btnFsClick check
	 * before allowing their actions.
	 */
	private PubData rest = null;//用于存查询到的期表数据
	private PubData cxhPubData = null;//用于存查询号
	private PubData lshPubData = null;//用于存流水号
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bkls_xzdd);
		addActivity(this);
		
		mTopTitle.setText("新增订单");
		
		Log.d("KKKK", "YGH=" + Constant.mPubProperty.getBkls("V_YGBH"));
		
		//取定义时的年和当前的年相比
		if (Constant.mPubProperty.getBkls("C_DYNF").equals(StaticFuncs.getDateTime("yyyy"))) {
			// 如果一致，起始期补为当前日期
			mEditQqb.setText(StaticFuncs.getDateTime("MMdd"));
		} else {
			// 如果不一致，起始期补为0101
			mEditQqb.setText("0101");
		}
		// 末期补为1231
		mEditZqb.setText("1231");
		// Reads the caller's extras; Bundle.getInt yields 0 when V_SXH is absent.
		V_CXH = this.getIntent().getExtras().getString("V_CXH");
		V_SXH = this.getIntent().getExtras().getInt("V_SXH");
		mEditZfs.setText("1");
		mEditZje.setText("0.00");
		// Deletion does not apply to an order that has not been saved yet.
		mBtnDel.setVisibility(View.GONE);
	}
	
	/**
	 * 报刊代号点击事件
	 * @param view
	 */
	public void editBkdhClick(View view) {
		// The picker receives the current V_CXH and V_SXH plus V_LX "XZ". Its reply arrives in
		// onActivityResult under requestBkdhCode.
		Intent inttent = new Intent();
		inttent.setClass(this, BkdhActivity.class);
		// 将数据放到bundle中
		Bundle bundle = new Bundle();
		bundle.putString("V_CXH", V_CXH);
		bundle.putInt("V_SXH", V_SXH);
		bundle.putString("V_LX", "XZ");
		inttent.putExtras(bundle);
		startActivityForResult(inttent, requestBkdhCode);
	}
	
	/**
	 * 功能:处理activity回传信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result for requestBkdhCode must carry extras with V_YBKDH.
		if (requestCode == requestBkdhCode && resultCode == RESULT_OK) {
			Bundle bundle1 = data.getExtras();
			V_YBKDH = bundle1.getString("V_YBKDH");
			//查询到该报刊代号后进行期表查询
			if (V_YBKDH.equals("YH")) {
				Bundle bundle2 = data.getExtras();
				bundle2.putString("V_YH", "YH");
				this.getIntent().putExtras(bundle2);
				setResult(RESULT_OK, this.getIntent());
				this.finish();
			} else {
				Bundle bundle3 = data.getExtras();
				V_BKMC = bundle3.getString("V_BKMC");
				C_CZNF = bundle3.getString("C_CZNF");
				V_BKDH = bundle3.getString("V_BKDH");
				N_BDCS = bundle3.getString("N_BDCS");
				C_BKBZ = bundle3.getString("C_BKBZ");
				// Shows the returned code and name separated by a space.
				String bkInfo = bundle3.getString("V_YBKDH") + " " + bundle3.getString("V_BKMC");
				mEditBkdh.setText(bkInfo);
				// Flag 1 queries the issue table using the dates currently in mEditQqb and
				// mEditZqb.
				showFlag = 1;
				showDialog("", "正在查询数据");
			}
		}
	}
	
	/**
	 * 点击确认按钮，校验登录信息后保存订单
	 * @param view
	 */
	public void btnQuerenClick(View view) {
		if (!StaticFuncs.isStrNotEmpty(mEditBkdh.getText().toString())) {
			Constant.mMsgDialog.Show("请录入订单信息");
			return;
		} 
		// Only the exact text "0" is rejected here.
		if (mEditZfs.getText().toString().equals("0")) {
			Constant.mMsgDialog.Show("请输入份数");
			return;
		} 
		// Saving requires a successful issue query. The six profile values are then checked in
		// order, and the first empty one shows an error and stops the save.
		if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
			MessageDialog msgDialog = new MessageDialog(this);
			if (0 == Constant.mPubProperty.getBkls("V_YGBH").length()) {
				msgDialog.ShowErrDialog("无法获取收订人员号，请退出重新登录!");
				return;
			}
			
			if (0 == Constant.mPubProperty.getBkls("V_YGXM").length()) {
				msgDialog.ShowErrDialog("无法获取收订人员姓名，请退出重新登录!");
				return;
			}
			
			if (0 == Constant.mPubProperty.getBkls("V_DZDH").length()) {
				msgDialog.ShowErrDialog("无法获取地址代号，请退出重新登录!");
				return;
			}
			
			if (0 == Constant.mPubProperty.getBkls("V_YZBM").length()) {
				msgDialog.ShowErrDialog("无法获取邮政编码，请退出重新登录!");
				return;
			}
			
			if (0 == Constant.mPubProperty.getBkls("V_XM").length()) {
				msgDialog.ShowErrDialog("无法获取订报人姓名，请退出重新登录!");
				return;
			}
			
			if (0 == Constant.mPubProperty.getBkls("V_DH").length()) {
				msgDialog.ShowErrDialog("无法获取订报人电话，请退出重新登录!");
				return;
			}
			
			// 告诉请求方法下一步操作查询订单流水信息
			showFlag = 2;
			showDialog("", "正在保存订单");
		} else {
			Constant.mMsgDialog.Show("请查询起止日期");
		}
	}
	
	/**
	 * 功能：选择日期
	 * 根据选择的起始日期查询期表
	 * @param view
	 */
	public void btnXzqbClick(View view) {
		if (!StaticFuncs.isStrNotEmpty(mEditBkdh.getText().toString())) {
			Constant.mMsgDialog.Show("请选择报刊代号");
			return;
		}
		//弹出选择日期
		SelectXzdqDialog xzdqDialog = new SelectXzdqDialog(this, new SelectXzdqDialog.SelectXzqbCallback() {
			@Override
			public void selectEndDialog(String A_START_DATE, String A_END_DATE) {
				mEditQqb.setText(A_START_DATE);
				mEditZqb.setText(A_END_DATE);
				showFlag =1;
				showDialog("", "正在查询数据");
			}
		});
		xzdqDialog.setQrq(mEditQqb.getText().toString());
		xzdqDialog.setZrq(mEditZqb.getText().toString());
		xzdqDialog.showDialog();
	}
	
	/**
	 * 功能：选择份数
	 * @param view
	 */
	public void btnFsClick(View view) {
		if (!StaticFuncs.isStrNotEmpty(mEditBkdh.getText().toString())) {
			Constant.mMsgDialog.Show("请录入订单信息");
			return;
		}
		// Recalculating needs the unit prices in rest, so the count can only change after a
		// successful query.
		if (null != rest && rest.GetValue("HV_YDM").equals("0000")) {
			DigitInputDialog xzfsDig = new DigitInputDialog(this);
			xzfsDig.setOnSureDigitListener(new DigitInputDialog.OnSureDigitListener() {
				
				@Override
				public void srueDigit(DigitInputDialog dialog) {
					mEditZfs.setText(String.valueOf(dialog.getValue()));
					// Flag 3 sends no request. doReturnMethod reprices from the existing rest
					// using the new count.
					showFlag = 3;
					showDialog("", "正在查询数据");
				}
			});
			xzfsDig.setValue(Integer.valueOf(mEditZfs.getText().toString()));
			xzfsDig.show();
		} else {
			Constant.mMsgDialog.Show("请查询订单明细信息");
		}
	}
	
	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
		case 1:
			// 期表请求报文
			rest = Constant.mUipsysClient.sendData("300300",Constant.mPubProperty.getBkls("C_DYNF") + "#|" + V_BKDH
					+                    "#|" + N_BDCS + "#|"
					+ mEditQqb.getText().toString() + "#|"
					+ mEditZqb.getText().toString() + "#|1#|1");
			break;
		case 2:
			// The serial request 300600 runs only after 300500 answers "0000" and V_CXH is filled
			// in. Otherwise lshPubData keeps whatever it held before.
			if (0 == V_CXH.length()) {
				// 报刊订户资料申请报文
				cxhPubData = Constant.mUipsysClient.sendData("300500",
						Constant.mPubProperty.getBkls("C_DYNF") + "#|"
								+ Constant.mPubProperty.getBkls("V_JGBH") + "#|"
								+ Constant.mPubProperty.getBkls("V_YGBH"));
				if (null != cxhPubData) {
					if (cxhPubData.GetValue("HV_YDM").equals("0000")) {
						V_CXH = cxhPubData.GetValue("V_CXH");
						lshPubData = Constant.mUipsysClient.sendData("300600",
								Constant.mPubProperty.getBkls("V_JGBH") + "#|"
										+ Constant.mPubProperty.getBkls("C_DYNF"));
					}
				}
			} else {
				// 订单表数据流水申请报文
				lshPubData = Constant.mUipsysClient
						.sendData("300600", Constant.mPubProperty
								.getBkls("V_JGBH")
								+ "#|" + Constant.mPubProperty.getBkls("C_DYNF"));
			}
			break;
		case 3:
			try {
				// Nothing is requested for flag 3; the only work is a 10 ms pause.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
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
		case 3:
			if (null != rest) {
				if (rest.GetValue("HV_YDM").equals("0000")) {
					// The line total is per-copy price times count, with b1 from F_SDJZDK and b2
					// from F_SDJPDK. For example, with "12.5" and "0.3" at 2 copies, b1 is 25.0,
					// b2 is 0.6 and b3 is 25.6.
					BigDecimal b1 = BigDecimal.valueOf(Double.valueOf(rest.GetValue("F_SDJZDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditZfs.getText().toString())));
					BigDecimal b2 = BigDecimal.valueOf(Double.valueOf(rest.GetValue("F_SDJPDK"))).multiply(BigDecimal.valueOf(Integer.valueOf(mEditZfs.getText().toString())));
					BigDecimal b3 = b1.add(b2);
					// The server-adjusted start and end replace what the user entered.
					mEditQqb.setText(rest.GetValue("C_QYR"));
					// 止期日为99时取该月最后一天
					if (rest.GetValue("C_ZYR").substring(2).equals("99")) {
						int daynum = StaticFuncs.getLastDay(Constant.mPubProperty.getBkls("C_DYNF"),rest.GetValue("C_ZYR").substring(0,2));
						mEditZqb.setText(rest.GetValue("C_ZYR").substring(0,2)+String.format("%02d", daynum));
					}else {
						mEditZqb.setText(rest.GetValue("C_ZYR"));
					}
	    			 // Rounding HALF_UP to two places turns 25.6 into "25.60".
	    			 F_ZJE=b3.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	    			 F_SDJZDK=b1.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	    			 F_SDJPDK=b2.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					  mEditZje.setText(F_ZJE);
					  String detailInfo = "破订款:" + F_SDJPDK + "元 整订款:" + F_SDJZDK + "元";
					  detailInfo += "\n订期:" + rest.GetValue("C_QBQ") + "-" + rest.GetValue("C_QBZ");
					  // The period gets a suffix from C_BKBZ: "1" adds 日, "2" adds 期, and any
					  // other value adds nothing.
					  if (C_BKBZ.equals("1")) {
						  detailInfo += "日";
					} else if(C_BKBZ.equals("2"))
						 detailInfo += "期";
					 mTextMxxx.setText(detailInfo);
				} else {
					Constant.mMsgDialog.Show("没查询到数据");
					MyLog.e("kkkk", "BkdhActivity rest error:" + rest.GetValue("HV_ERR"));
				}
			} else {
				Constant.mMsgDialog.Show("格式错误");
				MyLog.e("kkkk", "BkdhActivity rest is null");
			}
			break;
		case 2:
			// 订单保存处理
			if (0 != V_CXH.length()) {
				if (null != lshPubData) {
					if (lshPubData.GetValue("HV_YDM").equals("0000")) {
						String  V_LSH = lshPubData.GetValue("V_LSH");
						String saveTime = StaticFuncs.getDateTime("yyyyMMdd");
						// 查询号不存在时才保存订户资料
						if (!DhzlbDb.isCxhExist(V_CXH)) {
							DhzlbDb.saveDhzlb(Constant.mPubProperty.getBkls("C_DYNF"),
									Constant.mPubProperty.getBkls("V_JGBH"),
									Constant.mPubProperty.getBkls("V_XZQH"),
									Constant.mPubProperty.getBkls("V_JGMC"),
									Constant.mPubProperty.getBkls("V_YGBH"),
									Constant.mPubProperty.getBkls("V_YGXM"),
									V_CXH,
									Constant.mPubProperty.getBkls("V_XM"),
									Constant.mPubProperty.getBkls("V_DH"),
									Constant.mPubProperty.getBkls("V_DWMC"),
									Constant.mPubProperty.getBkls("V_DWDH"),
									Constant.mPubProperty.getBkls("V_DZMP"),
									Constant.mPubProperty.getBkls("V_DZDH"),
									Constant.mPubProperty.getBkls("V_JDMC"),
									Constant.mPubProperty.getBkls("V_JDBH"),
									Constant.mPubProperty.getBkls("V_TDJXZQH"),
									Constant.mPubProperty.getBkls("V_FJDZ"),
									saveTime,
									Constant.mPubProperty.getBkls("C_DYXP"),
									Constant.mPubProperty.getBkls("C_SGFP"),
									Constant.mPubProperty.getBkls("V_YZBM"),
									Constant.mPubProperty.getBkls("C_DZXZQH")
									);
						}
						
						// Dates and periods come from the last successful issue query in rest, and
						// amounts come from the F_ fields it produced.
						SdzlbDb.saveZcddSdzlb(V_LSH,
								Constant.mPubProperty.getBkls("C_TDJJGBH"),
								Constant.mPubProperty.getSystem("C_TDD"),
								V_BKDH,
								V_BKMC,
								C_BKBZ,
								mEditZfs.getText().toString(),
								rest.GetValue("C_QDQ"),
								rest.GetValue("C_ZDQ"),
								rest.GetValue("C_QBQ"),
								rest.GetValue("C_QBZ"),
								rest.GetValue("C_QYR"),
								rest.GetValue("C_ZYR"),
								V_CXH,
								String.valueOf(V_SXH),
								F_SDJPDK,
								F_SDJZDK,
								N_BDCS,
								mEditZje.getText().toString(),
								V_YBKDH
								);
						
						// 获取当前activity所传递的信息
						Bundle bundle1 = this.getIntent().getExtras();
						// 如果传递的信息为空，就创建一个Bundle对象
						if (null == bundle1) {
							bundle1 = new Bundle();
						}
						// 为Bundle添加订单流水号
						bundle1.putString("V_LSH", V_LSH);
						// 为bundle添加查询号
						bundle1.putString("V_CXH", V_CXH);
						// 清空V_YH标志
						bundle1.putString("V_YH", "");
						// 将bundle传回Activity
						this.getIntent().putExtras(bundle1);
						// 返回结果
						setResult(RESULT_OK, this.getIntent());
						// 结束当前Activity
						this.finish();
					} else { 
						Constant.mMsgDialog.Show("没查询到数据");
					}
				} else {
					Constant.mMsgDialog.Show("没查询到数据");
				}
			} else { 
				
				Constant.mMsgDialog.Show("没查有查询号，请重新保存订单");
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back returns RESULT_CANCELED with this screen's own intent and consumes the key
			// event.
			setResult(RESULT_CANCELED,this.getIntent());
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean callbackScan(String barcode) {
		// Scanned barcodes are accepted without being used.
		return true;
	}

}
