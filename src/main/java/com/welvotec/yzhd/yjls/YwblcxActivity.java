/*
 * Lists one day's supplementary business records from the server and lets the user delete one of
 * today's records once a supervisor's number and password are checked. Every server call runs in
 * doTimeMethod and its result is shown by doReturnMethod, with showFlag picking the branch: 1
 * queries, 3 checks the supervisor, 2 deletes. The fields rest, code and mYwblxx carry state
 * between those two methods and between the list, the dialogs and the handler. A delete goes in
 * order: a row's delete button picks mYwblxx, a confirm dialog opens the authorization dialog, a
 * successful check posts to handler, and handler starts the delete, which also asks for a refund
 * when the record has a serial number and payment status 01.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzhd.ydzf.been.SmzfResult;
import com.welvotec.yzhd.ydzf.utils.SmzfUtil;
import com.welvotec.yzsgwd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class YwblcxActivity extends BaseActivity {

	/** 标题名称 **/
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	/** 退出 **/
	@ViewInject(id = R.id.head_left_btn, click = "btnExitClick")
	Button mExit;

	/** 查询日期 **/
	@ViewInject(id = R.id.edit_cxrq)
	RightEditView mCxrq;
	@ViewInject(id = R.id.ywblcx_listview)
	ListView mListView;
	/**
	 * Authorization dialog built by showJjygDialog; setDialogDismiss reads its class, so it must
	 * exist before that method is called.
	 */
	private AlertDialog mDialog;
	/**
	 * Read by doTimeMethod branch 3 to build the supervisor check; both are replaced each time
	 * showJjygDialog inflates a new view.
	 */
	private EditText mEditYgh;
	private EditText mEditMm;

	/**
	 * showFlag 0:初始状态;1:查询按钮;2：数据删除；3：减交员工号信息
	 **/
	protected int showFlag = 0;
	/** 查询的日期 **/
	private String sDate = "";
	/** 业务补录列表 **/
	private List<Ywblxx> mList = null;
	/**
	 * Rebuilt after each successful query; doReturnMethod branch 2 uses it to refresh the list
	 * after removing mYwblxx.
	 */
	private MyAdapter adapter = null;
	/**
	 * Last server reply: doTimeMethod writes it, and doReturnMethod takes HV_YDM equal to 0000 as
	 * the success path and shows HV_ERR otherwise.
	 */
	PubData rest = null;
	/** 分割符 **/
	String fgf = "#|";

	/**
	 * Record picked by a row's delete button; kept until branch 2 sends its rowid and removes it
	 * from mList.
	 */
	private Ywblxx mYwblxx = null;
	/** 前后台业务 标识 **/
	private int code = 0;
	/** 删除成功 标识 **/
	private int CODE_YYYJSC_OK = 1;
	/** 删除失败 标识 **/
	private int CODE_YYYJSC_ERROR = -1;
	/** 第三方失败 标识 **/
	private int CODE_DSFTK_ERROR = -2;
	/**
	 * Reply of the latest refund call; only code F0 lets its refund status from getTkzt be read,
	 * any other code ends the delete with CODE_DSFTK_ERROR.
	 */
	private SmzfResult smzfResult = null;

	/**
	 * Header back button, named in the ViewInject click attribute; it ends the screen the same way
	 * as the back key.
	 */
	public void btnExitClick(View v) {
		this.setResult(RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ywblcx);
		addActivity(this);
		mTopTitle.setText("业务补录查询");
		Drawable left_drawable = getResources().getDrawable(
				R.drawable.arrow_left);
		/** 返回 **/
		mExit.setBackgroundDrawable(left_drawable);
		// The delete check in MyAdapter compares the picker text with today's date in this same
		// format, so both must change together.
		mCxrq.setDateFormat("yyyy.MM.dd");
		// 查询
		mCxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String year, String month, String day) {
				// The query request wants the date with no separators, in the same form as the
				// yyyyMMdd default set below.
				sDate = year + month + day;
				showFlag = 1;
				showDialog("", "正在查询数据。。。");
			}
		});
		// Today's records are queried as soon as the screen opens.
		sDate = StaticFuncs.getDateTime("yyyyMMdd");
		showFlag = 1;
		showDialog("", "正在查询数据。。。");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 按下后退键推出当前页面
			this.setResult(RESULT_CANCELED, getIntent());
			finish();
			// Returning true consumes the back key so the default handling does not run as well.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void doTimeMethod() {
		switch (this.showFlag) {
		case 1: {
			// Query request fields, joined by fgf, in this order: V_JGID, V_YGID, the YYXT_TX
			// setting, sDate, then 1 and 1.
			rest = Constant.mUipsysClient.sendData("610476",
					Constant.mPubProperty.getYyxt("V_JGID") + fgf
							+ Constant.mPubProperty.getYyxt("V_YGID") + fgf
							+ DefconfDb.getValue("YYXT_TX") + fgf + sDate + fgf
							+ "1" + fgf + "1");
		}
			break;
		case 2: {
			// Deletes the record on the server by its rowid; a refund is only tried after this
			// succeeds, so a failed delete never starts a refund.
			rest = Constant.mUipsysClient.sendData("610410", mYwblxx.getRowid());
			if (rest != null && rest.GetValue("HV_YDM").equals("0000")) {
				String lsh = mYwblxx.getLsh();
				String zfzt = mYwblxx.getZfzt();
				// A record with no serial number, or with a status other than 01, needs no refund
				// and is done once the delete succeeds.
				if (lsh != null && lsh.length() > 0 && zfzt.equals("01")) {
					// 有流水号且支付状态为01时发起退款
					SmzfUtil smzfUtil = new SmzfUtil();/** 扫码支付工具类 **/
					smzfResult = smzfUtil.refund(
							Constant.mPubProperty.getYyxt("V_SFDM"), lsh, "1");
					if (smzfResult.getCode().equals("F0")) {
						// At most five rounds: status 01 and 00 end the loop, status 02 records
						// the pending state and calls refund again, and any other status just uses
						// up a round; five rounds with no end give CODE_DSFTK_ERROR.
						for (int i = 0; i < 5; i++) {
							String tkzt = smzfResult.getTkzt();
							if (tkzt.equals("01")) {
								// 退款成功，更新数据库
								String json = "#|#|#|#|#|#|03#|" + tkzt
										+ "#|#|#|#|" + mYwblxx.getZbid();
								rest = Constant.mUipsysClient.sendData(
										"610466", json);
								if (rest != null
										&& rest.GetValue("HV_YDM").equals(
												"0000")) {
									// Both the refund and the record update succeeded.
									code = this.CODE_YYYJSC_OK;
								} else {
									// The refund went through but the update failed; this is
									// reported the same way as a refund failure.
									code = this.CODE_DSFTK_ERROR;
								}
								return;
							} else if (tkzt.equals("00")) {
								// 退款失败,更新数据库
								String json = "#|#|#|#|#|#|#|" + tkzt
										+ "#|#|#|#|" + mYwblxx.getZbid();
								rest = Constant.mUipsysClient.sendData(
										"610466", json);
								code = this.CODE_DSFTK_ERROR;
								return;
							} else if (tkzt.equals("02")) {
								// 更新数据库后再次调用退款接口
								String json = "#|#|#|#|#|#|#|" + tkzt
										+ "#|#|#|#|" + mYwblxx.getZbid();
								rest = Constant.mUipsysClient.sendData(
										"610466", json);
								if (rest != null
										&& rest.GetValue("HV_YDM").equals(
												"0000")) {
									// Calls refund again with 2 in place of 1 as the last
									// argument; its new status is read at the top of the next
									// round.
									smzfResult = smzfUtil.refund(
											Constant.mPubProperty
													.getYyxt("V_SFDM"), lsh,
											"2");
									if (smzfResult.getCode().equals("F0")) {
										continue;
									} else {
										code = this.CODE_DSFTK_ERROR;
										return;
									}

								} else {
									code = this.CODE_DSFTK_ERROR;
									return;
								}
							}
						}
						code = this.CODE_DSFTK_ERROR;
					} else {
						code = this.CODE_DSFTK_ERROR;
					}
				} else {
					code = this.CODE_YYYJSC_OK;/** 未进行前台交易,现在可以删除数据 **/
				}
			} else {
				code = this.CODE_YYYJSC_ERROR;/** 删除失败,没删除数据 **/
			}

		}
			break;
		case 3: {
			// 减交员工号信息查询
			rest = Constant.mUipsysClient.sendData(
					"610411",
					"YYXT" + fgf
							+ Constant.mPubProperty.getYyxt("V_JGID") + fgf
							+ mEditYgh.getText().toString() + fgf
							+ mEditMm.getText().toString() + fgf + "QT");
		}
			break;
		default:
			break;
		}

	}

	@Override
	protected void doReturnMethod() {
		MessageDialog messageDialog = new MessageDialog(this);
		switch (this.showFlag) {
		case 1: {
			// Old rows are cleared before the reply is checked, so a failed query leaves an empty
			// list rather than the rows of the previous date.
			if (mList != null && mList.size() > 0) {
				mList.clear();
				adapter.notifyDataSetChanged();
			}
			if (rest == null) {
				messageDialog.ShowErrDialog("格式错误");
				return;
			} else if (!rest.GetValue("HV_YDM").equals("0000")) {
				messageDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			} else {
				mList = new ArrayList<Ywblxx>();
				// Each COLL row becomes one entry; only columns 0, 1, 2, 7, 14, 16 and 17 are
				// read, e.g. column 7 gives the rowid used by the delete and column 17 the zbid
				// used by the refund update.
				for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
					Ywblxx bean = new Ywblxx();
					bean.setTjxmmc(rest.GetValue("COLL", i, 0));
					bean.setJs(rest.GetValue("COLL", i, 1));
					bean.setJe(rest.GetValue("COLL", i, 2));
					bean.setRowid(rest.GetValue("COLL", i, 7));
					bean.setZfzt(rest.GetValue("COLL", i, 14));
					bean.setLsh(rest.GetValue("COLL", i, 16));
					bean.setZbid(rest.GetValue("COLL", i, 17));
					mList.add(bean);
				}
				// A new adapter is needed because mList is a new list object and MyAdapter keeps
				// the list reference it was given.
				adapter = new MyAdapter(this, mList);
				mListView.setAdapter(adapter);
			}
		}
			break;
		case 2: {
			MessageDialog dialog = new MessageDialog(this);
			// Only a failed server delete stops here; with CODE_YYYJSC_OK or CODE_DSFTK_ERROR the
			// server record is already gone, so the row leaves the list even when the refund
			// failed.
			if (this.CODE_YYYJSC_ERROR == code) {
				if (rest == null) {
					dialog.ShowErrDialog("格式错误");
					return;
				} else if (!rest.GetValue("HV_YDM").equals("0000")) {
					dialog.ShowErrDialog(rest.GetValue("HV_ERR"));
					return;
				}
			}
			mList.remove(mYwblxx);
			adapter.notifyDataSetChanged();
			if (this.CODE_YYYJSC_OK == code) {
				dialog.ShowErrDialog("删除成功");
			} else if (this.CODE_DSFTK_ERROR == code) {
				dialog.ShowErrDialog("第三方退款失败，请及时联系管理人员进行处理");
			}
		}
			break;
		case 3: {
			if (rest == null) {
				messageDialog.ShowErrDialog("格式错误");
				return;
			} else if (!rest.GetValue("HV_YDM").equals("0000")) {
				messageDialog.ShowErrDialog(rest.GetValue("HV_ERR"));
				return;
			} else {
				// Lets the authorization dialog close again before it is dismissed, then hands the
				// delete to handler through the message queue.
				setDialogDismiss(true);
				mDialog.dismiss();
				handler.sendEmptyMessage(1);
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds and shows the supervisor dialog, keeping it in mDialog and its two inputs in mEditYgh
	 * and mEditMm for doTimeMethod branch 3.
	 */
	private void showJjygDialog() {
		View view = View.inflate(this, R.layout.view_jjygxx, null);
		mEditYgh = (EditText) view.findViewById(R.id.et_ygh);
		mEditMm = (EditText) view.findViewById(R.id.et_mm);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		mDialog = builder
				.setTitle("请输入主管授权人员信息")
				.setView(view)
				.setNegativeButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Keeps the dialog on screen after this click, so an empty input
								// or a rejected check leaves the user in the dialog to try again.
								setDialogDismiss(false);
								if (mEditYgh.getText().toString().length() == 0
										|| mEditMm.getText().toString()
												.length() == 0) {
									new MessageDialog(YwblcxActivity.this)
											.ShowErrDialog("请输入人员号或密码");
									return;
								}
								showFlag = 3;
								showDialog("", "正在查询授权人员信息");
							}
						})
				.setPositiveButton("取消",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Restores normal closing first; with the earlier false still set,
								// dismiss would leave the dialog on screen.
								setDialogDismiss(true);
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * dialog 是否隐藏 true: 隐藏dialog false: 不隐藏dialog
	 */
	private void setDialogDismiss(boolean isDissmiss) {

		try {
			// mShowing is declared on Dialog, the superclass of AlertDialog, hence getSuperclass;
			// while it is false, the dismiss that follows a button click treats the dialog as
			// already hidden. Any reflection failure is only printed.
			Field field = mDialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 设置mShowing变量，控制点击按钮时对话框是否关闭
			field.set(mDialog, isDissmiss);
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

	/**
	 * One row of the query reply, filled in doReturnMethod branch 1; every value stays the string
	 * the server sent.
	 */
	class Ywblxx {

		/** 缴纳项目名称 **/
		String tjxmmc;
		/** 件数 **/
		String js;
		/** 金额 **/
		String je;
		/** 数据的标示 **/
		String rowid;
		/**
		 * Sent as the last field of the 610466 refund status update.
		 */
		String zbid;
		String zfzt; // 支付状态
		String lsh; // 流水号

		public String getZfzt() {
			return zfzt;
		}

		public void setZfzt(String zfzt) {
			this.zfzt = zfzt;
		}

		public String getLsh() {
			return lsh;
		}

		public void setLsh(String lsh) {
			this.lsh = lsh;
		}

		public String getZbid() {
			return zbid;
		}

		public void setZbid(String zbid) {
			this.zbid = zbid;
		}

		public String getRowid() {
			return rowid;
		}

		public void setRowid(String rowid) {
			this.rowid = rowid;
		}

		/** 缴纳项目名称 **/
		public String getTjxmmc() {
			return tjxmmc;
		}

		/** 缴纳项目名称 **/
		public void setTjxmmc(String tjxmmc) {
			this.tjxmmc = tjxmmc;
		}

		/** 件数 **/
		public String getJs() {
			return js;
		}

		/** 件数 **/
		public void setJs(String js) {
			this.js = js;
		}

		/** 金额 **/
		public String getJe() {
			return je;
		}

		/** 金额 **/
		public void setJe(String je) {
			this.je = je;
		}

	}

	/**
	 * Shows the rows of the list it was given and handles the delete button of each row.
	 */
	class MyAdapter extends BaseAdapter {
		/** 上下文 **/
		private Context context = null;
		/** Ywblcg，结果list **/
		private List<Ywblxx> list = null;

		public MyAdapter(Context context, List<Ywblxx> list) {
			super();
			this.context = context;
			this.list = list;

		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size() ;
		}

		@Override
		public Ywblxx getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Each row view is inflated once and then reused; the ViewHolder kept in its tag saves
			// repeated findViewById calls.
			if (null == convertView) {
				convertView = View.inflate(this.context,
						R.layout.item_ywblcg, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.count);
				holder.tv_yjhm = (TextView) convertView
						.findViewById(R.id.tv_yjhm);
				holder.tv_js = (TextView) convertView.findViewById(R.id.tv_js);
				holder.tv_je = (TextView) convertView.findViewById(R.id.tv_je);
				holder.btn_delete = (Button) convertView
						.findViewById(R.id.btn_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Ywblxx bean = getItem(position);

			// Row number is 1-based, e.g. position 0 shows 1.
			holder.tv_count.setText(position + 1 + "");
			holder.tv_yjhm.setText(bean.getTjxmmc());
			holder.tv_js.setText(bean.getJs());
			holder.tv_je.setText(bean.getJe());
			
			// The tag and the listener are set again on every bind, so a recycled view always
			// reads the position of the row it now shows.
			holder.btn_delete.setTag(position);
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int positionDel = Integer.parseInt(v.getTag().toString());
					mYwblxx = getItem(positionDel);
					// Only records of the current day can be deleted: the picker text, formatted
					// yyyy.MM.dd, must equal today's date in that format.
					if (mCxrq.getText().equals(
							StaticFuncs.getDateTime("yyyy.MM.dd"))) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								YwblcxActivity.this)
								.setTitle("提示")
								.setMessage("删除数据后不可恢复,确认删除吗?")
								.setNegativeButton(
										"确定",
										new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// After supervisor authorisation the delete runs through
												// handler, which switches showFlag to 2 for the selected mYwblxx.
												showJjygDialog();

											}
										})
								.setPositiveButton(
										("取消"),
										new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
						alertDialog.show();
					} else {
						new MessageDialog(YwblcxActivity.this)
								.ShowErrDialog("只能删除"
										+ StaticFuncs.getDateTime("yyyy.MM.dd")
										+ "的补录数据");
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_count;// 序号
			TextView tv_yjhm;// 项目名称
			TextView tv_js;// 件数
			TextView tv_je;// 金额
			Button btn_delete;// 删除
		}
	}
	

	/**
	 * Any message starts the delete, since msg.what is not read; only doReturnMethod branch 3
	 * sends one, after a successful supervisor check.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			showFlag = 2;
			showDialog("", "正在删除数据，请稍等...");
		}

	};

}
