/*
 * Drives a form for back-entering one mail item: the user picks a business product, resolves the
 * receiving and destination offices and the currency, can fetch an existing mail record by its
 * number, and then submits everything as one record. Every server exchange runs through the
 * responseType field. A click handler sets it and calls showDialog, doTimeMethod sends the request
 * that responseType names and stores the reply in pd, and doReturnMethod reads pd under the same
 * responseType to fill the form or open a chooser. Selections build up in blBean, which the
 * submission request reads field by field. The shared list holds either products or offices,
 * depending on the last lookup, and the adapters show these lists inside AlertDialog choosers.
 */
package com.welvotec.yzhd.yjls.ctcl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.KbwdCtslDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @类描述：窗投邮件补录界面
 * @功能描述：窗投邮件补录
 */
public class CtyjblActivity extends BaseActivity {
	@ViewInject(id = R.id.btn_ctyjbl_submit, click = "btnClickSubmit")
	Button btn_submit;
	@ViewInject(id = R.id.head_left_btn, click = "btClickBack")
	Button btn_left;
	@ViewInject(id = R.id.et_ctyjbl_yjhm)
	RightEditView et_yjhm;// 邮件号码
	@ViewInject(id = R.id.btn_ctyjbl_yjhm, click = "btnClickYjhm")
	Button btn_yjhmcx;// 邮件号码查询按钮
	@ViewInject(id = R.id.tv_ctyjbl_jszh)
	TextView tv_jszh;// 寄递账号
	@ViewInject(id = R.id.et_ctyjbl_ywcp)
	RightEditView et_ywcp;
	@ViewInject(id = R.id.btn_ctyjbl_ywcpcx, click = "btClickYwcp")
	Button btn_ywcpcx;// 业务产品
	@ViewInject(id = R.id.et_ctyjbl_qdhm)
	RightEditView et_qdhm;// 清单号码
	@ViewInject(id = R.id.tv_ctyjbl_jsrq)
	TextView tv_jsrq;// 接收日期
	@ViewInject(id = R.id.tv_ctyjbl_jsr)
	TextView tv_jsr;// 接收人
	@ViewInject(id = R.id.et_ctyjbl_tdrq)
	RightEditView et_tdrq;// 投递日期
	@ViewInject(id = R.id.sp_ctyjbl_fzhbz)
	Spinner sp_fzhbz;// 非专号标志
	@ViewInject(id = R.id.et_ctyjbl_sjrxm)
	RightEditView et_sjrxm;// 收件人姓名
	@ViewInject(id = R.id.et_ctyjbl_sjrdz)
	RightEditView et_sjrdz;// 收件人地址
	@ViewInject(id = R.id.et_ctyjbl_sjrsj)
	RightEditView et_sjrsj;// 收件人手机
	@ViewInject(id = R.id.et_ctyjbl_jjrsj)
	RightEditView et_jjrsj;// 寄件人手机
	@ViewInject(id = R.id.sp_ctyjbl_jjrsm)
	Spinner sp_jjrsm;// 寄件人说明
	@ViewInject(id = R.id.ll_ctyjbl_gjrxm)
	LinearLayout layout_gjrxm;
	@ViewInject(id = R.id.et_ctyjbl_gjrxm)
	RightEditView et_gjrxm;
	@ViewInject(id = R.id.ll_ctyjbl_gjrdz)
	LinearLayout layout_gjrdz;
	@ViewInject(id = R.id.et_ctyjbl_gjrdz)
	RightEditView et_gjrdz;// 改寄人地址
	@ViewInject(id = R.id.et_ctyjbl_sjj)
	RightEditView et_sjj; // 收寄局
	@ViewInject(id = R.id.et_ctyjbl_sjj2)
	EditText et_sjj2; // 收寄局
	@ViewInject(id = R.id.et_ctyjbl_jdj)
	RightEditView et_jdj; // 寄达局
	@ViewInject(id = R.id.et_ctyjbl_jdj2)
    EditText et_jdj2; // 寄达局
	@ViewInject(id = R.id.et_ctyjbl_njs)
	RightEditView et_njs; // 内件数
	@ViewInject(id = R.id.et_ctyjbl_yjzl)
	RightEditView et_yjzl; // 邮件重量
	@ViewInject(id = R.id.tv_ctyjbl_bz)
	TextView tv_bz;// 币种
	@ViewInject(id = R.id.et_ctyjbl_js)
	RightEditView et_js;// 件数
	@ViewInject(id = R.id.btn_ctyjbl_sjj, click = "btnClickSjj")
	Button btn_sjj;
	@ViewInject(id = R.id.btn_ctyjbl_jdj, click = "btnClickJdj")
	Button btn_jdj;
	@ViewInject(id = R.id.btn_ctyjbl_bzdm, click = "btnClickBzdm")
	Button btn_bzdm; // 币种代码按钮
	@ViewInject(id = R.id.head_title_textview)
	TextView tv_title;// 标题
	@ViewInject(id = R.id.btn_ctyjbl_scan, click = "btnClickScan")
	Button btn_scan;

	// 参数
	private Calendar c;// 系统日期
	/**
	 * Built once in init and shown by both the header back button and the hardware back key, so
	 * leaving the screen always asks for confirmation first.
	 */
	private AlertDialog exit_Dialog;// 退出确认对话框
	private MessageDialog md;// 信息提示框

	private ywcpAdapter adapter_lv;
	private partAdapter adapter_part;
	private partAdapterInternational adapter_part_international;
	private bzAdapter adapter_bz;
	/**
	 * Currency options from request 610413, filled in doReturnMethod case 4; only case 0 clears
	 * it, so a new product lookup starts a fresh currency list.
	 */
	private List<KbwdCtslDb> list_bz;
	/**
	 * Reused for products (reply case 0) and for offices (reply cases 1 and 2); each lookup clears
	 * it first. The product and office adapters all wrap this same instance, so a chooser shows
	 * whatever the most recent lookup put here.
	 */
	private List<KbwdCtslDb> list;
	private List<KbwdCtslDb> list_jszh;
	private PubData pd;
	private Context context;
	private SimpleDateFormat sdf;
	private SimpleDateFormat sdf_hsm; // 格式化时间
	private String curDate; // 当前日期
	/**
	 * Accumulates the chosen product, offices, currency and spinner flags; the submission in
	 * doTimeMethod case 5 reads these values rather than the visible text for those fields.
	 */
	private KbwdCtslDb blBean;
	/**
	 * Office search text taken from et_sjj or et_jdj, sent as the key in requests 610449 and
	 * 610433.
	 */
	private String cxcode;
	/**
	 * "0" when the search text is all digits, otherwise "1"; passed to request 610449.
	 */
	private String dmsrm;

	/**
	 * 0 products, 1 offices found by the domestic lookup, 2 offices for partCode above 1, 3 mail
	 * record, 4 currencies, 5 submission; doTimeMethod and doReturnMethod both switch on it.
	 */
	private int responseType = 0;
	/**
	 * 0 fixes both offices to the local values with no request, 1 uses request 610449, and any
	 * larger value uses 610433 and fixes only the destination office locally.
	 */
	private int partCode = 0; // 业务产品代码第4位，决定局点的查询方式
	private int dmlx = 0; // 0收寄局 1 寄达局
	private int sjbz = 0; // 寄件人手机和收件人手机都已填写为1，否则为0

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ctyjbl);
		// init writes to the bound views, so it runs only after the layout has been set.
		init();
	}

	private void creatYwcpDialog() {
		// The adapter wraps the shared list, which the product lookup has just refilled, so it is
		// told to refresh before the dialog draws it.
		adapter_lv.notifyDataSetChanged();
		new AlertDialog.Builder(context)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setAdapter(adapter_lv, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Picking a row copies that product's code, name, account and row id into
						// blBean; rowid is later echoed back in the submission.
						blBean.setYwcpdm(list.get(which).getYwcpdm());
						blBean.setYwcpmc(list.get(which).getYwcpmc());
						blBean.setZh(list.get(which).getZh());
						blBean.setRowid(list.get(which).getRowid());
						// Choosing a product takes both flags from the entries the spinners
						// currently show.
						blBean.setFzhbz(sp_fzhbz.getSelectedItemPosition() + "");
						blBean.setGjrsm(sp_jjrsm.getSelectedItemPosition() + "");
						et_ywcp.setText(blBean.getYwcpmc());
						tv_jszh.setText(blBean.getZh());
						// The fourth character of the product code picks the office mode; for
						// example, a code whose fourth character is '2' gives partCode 2. The code
						// must have at least four characters and a digit in that place, or this
						// line throws.
						partCode = Integer.parseInt(blBean.getYwcpdm().substring(3, 4));
						if (partCode == 0) {
							// With partCode 0, queryDm fills both offices from local settings
							// without a request.
							queryDm(partCode);
						}
						// For partCode above 1, the destination office is fixed to the local
						// office and its text box is shown read-only, while the receiving office
						// still has to be looked up.
						if(partCode>1){
                            et_jdj2.setText(Constant.mPubProperty.getYyxt("V_BDXSM"));
                            et_jdj2.setEnabled(false);
                            et_jdj2.setTextColor(getResources().getColor(android.R.color.black));
                            et_jdj2.setVisibility(View.VISIBLE);
                            et_jdj.setVisibility(View.GONE);
                            btn_jdj.setVisibility(View.GONE);
                            blBean.setJdjxs(Constant.mPubProperty.getYyxt("V_BDXSM"));
                            blBean.setJdjs(Constant.mPubProperty.getYyxt("V_BDSM"));
                            blBean.setJdjbh(Constant.mPubProperty.getYyxt("V_BDDMDM"));
                        }
						// Queues the currency lookup (responseType 4) through the handler so it
						// starts after this click has finished.
						handler.sendEmptyMessage(0);
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Chooser over office rows from the domestic lookup; dmlx decides whether the pick fills the
	 * receiving office (0) or the destination office (1).
	 */
	private void creatPartDialog() {
		adapter_part.notifyDataSetChanged();
		new AlertDialog.Builder(context)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setAdapter(adapter_part, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (dmlx) {
							case 0:
								blBean.setSjjbh(list.get(which).getXzqh());
								blBean.setSjjs(list.get(which).getSf());
								// The display name falls back from county to city to province. For
								// example, with Xs "" and Ds set, Ds is used; with both empty, Sf
								// is used.
								if ((list.get(which).getXs().equals("")) && (list.get(which).getDs().equals(""))) {
									blBean.setSjjxs(list.get(which).getSf());
								} else if (list.get(which).getXs().equals("")) {
									blBean.setSjjxs(list.get(which).getDs());
								} else {
									blBean.setSjjxs(list.get(which).getXs());
								}
								et_sjj.setText(blBean.getSjjxs());
								break;
							case 1:
								blBean.setJdjbh(list.get(which).getXzqh());
								blBean.setJdjs(list.get(which).getSf());
								if ((list.get(which).getXs().equals("")) && (list.get(which).getDs().equals(""))) {
									blBean.setJdjxs(list.get(which).getSf());
								} else if (list.get(which).getXs().equals("")) {
									blBean.setJdjxs(list.get(which).getDs());
								} else {
									blBean.setJdjxs(list.get(which).getXs());
								}
								et_jdj.setText(blBean.getJdjxs());
								break;
							default:
								break;
						}
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Chooser over office rows from request 610433. In those rows Sf and Xs hold the same column,
	 * so both branches show the same name.
	 */
	private void creatPartInternationalDialog() {
		adapter_part_international.notifyDataSetChanged();
		new AlertDialog.Builder(context)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setAdapter(adapter_part_international, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (dmlx) {
							case 0:
								blBean.setSjjbh(list.get(which).getXzqh());
								blBean.setSjjs(list.get(which).getSf());
								blBean.setSjjxs(list.get(which).getSf());
								et_sjj.setText(blBean.getSjjxs());
								break;
							case 1:
								blBean.setJdjbh(list.get(which).getXzqh());
								blBean.setJdjs(list.get(which).getSf());
								blBean.setJdjxs(list.get(which).getXs());
								et_jdj.setText(list.get(which).getXs());
								break;
							default:
								break;
						}
						dialog.dismiss();
					}
				}).create().show();
	}

	private void createBzDialog() {
		// Refreshes the view of list_bz, which case 4 fills, before showing the currency chooser.
		adapter_bz.notifyDataSetChanged();
		new AlertDialog.Builder(context)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setAdapter(adapter_bz, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Stores both the code and the name, because the submission sends both.
						blBean.setBzdm(list_bz.get(which).getBzdm());
						blBean.setBzmc(list_bz.get(which).getBzmc());
						tv_bz.setText(blBean.getBzmc());
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Decides how offices are resolved for the current partCode. Only case 0 acts immediately; the
	 * other cases start a request whose reply is handled in doReturnMethod case 1 or 2.
	 */
	private void queryDm(int partCode) {
		switch (partCode) {
			case 0:
				// Both offices are set to the local office: the editable boxes and their search
				// buttons are hidden, and the read-only copies are shown.
				et_sjj2.setText(Constant.mPubProperty.getYyxt("V_BDXSM"));
				et_sjj2.setEnabled(false);
				et_sjj2.setTextColor(getResources().getColor(android.R.color.black));
				et_sjj2.setVisibility(View.VISIBLE);
				et_sjj.setVisibility(View.GONE);
				btn_sjj.setVisibility(View.GONE);
				et_jdj2.setText(Constant.mPubProperty.getYyxt("V_BDXSM"));
				et_jdj2.setEnabled(false);
				et_jdj2.setTextColor(getResources().getColor(android.R.color.black));
				et_jdj2.setVisibility(View.VISIBLE);
				et_jdj.setVisibility(View.GONE);
				btn_jdj.setVisibility(View.GONE);
				blBean.setJdjxs(Constant.mPubProperty.getYyxt("V_BDXSM"));
				blBean.setJdjs(Constant.mPubProperty.getYyxt("V_BDSM"));
				blBean.setJdjbh(Constant.mPubProperty.getYyxt("V_BDDMDM"));
				blBean.setSjjxs(Constant.mPubProperty.getYyxt("V_BDXSM"));
				blBean.setSjjs(Constant.mPubProperty.getYyxt("V_BDSM"));
				blBean.setSjjbh(Constant.mPubProperty.getYyxt("V_BDDMDM"));
				break;
			case 1:
				// The domestic office search, request 610449, keyed by cxcode and dmsrm.
				responseType = 1;
				showDialog("", "读取中");
				break;
			default:
				// Any partCode above 1 goes to request 610433.
				responseType = 2;
				showDialog("", "读取中");
				break;
		}
	}

	/**
	 * Starts the currency lookup whenever a message arrives; the message content is ignored. It is
	 * sent after a product has been chosen, either from the dialog or automatically.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			responseType = 4;
			showDialog("", "读取中");
		};
	};

	/**
	 * Sets up formats, defaults, spinners, adapters and the date check. It must run before any
	 * click, because the handlers use blBean, list and md.
	 */
	private void init() {
		context = this;
		// Used only for the submission timestamp, for example "yyyyMMdd HHmmss".
		sdf_hsm = new SimpleDateFormat("yyyyMMdd HHmmss");
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		c = Calendar.getInstance();
		// c holds the moment init ran; curDate is shown as the receiving date and is also the
		// fallback when an invalid delivery date is picked.
		curDate = sdf.format(c.getTime());
		md = new MessageDialog(context);

		tv_title.setText("窗投邮件补录");
		btn_left.setBackground(getResources().getDrawable(R.drawable.arrow_left));

		et_njs.setText("1");
		et_js.setText("1");
		tv_jsr.setText(Constant.mPubProperty.getYyxt("V_YGXM"));
		tv_jsrq.setText(curDate);

		list = new ArrayList<KbwdCtslDb>();
		list_bz = new ArrayList<>();
		blBean = new KbwdCtslDb();

		exit_Dialog = new AlertDialog.Builder(context).setMessage("是否退出邮件补录").setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}).create();

		// The selected position becomes the flag text, so 专号 is stored as "0" and 非专号 as "1".
		String[] ss = { "专号", "非专号" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, ss);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_fzhbz.setAdapter(adapter);
		sp_fzhbz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				blBean.setFzhbz(position + "");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The position is stored as the flag "0" to "4"; only position 3 (改寄) needs the redirect
		// name and address.
		String[] ss1 = { "无", "退回", "抛弃", "改寄" ,"发无法投递查询单"};
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, ss1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_jjrsm.setAdapter(adapter1);
		sp_jjrsm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				blBean.setGjrsm(position + "");
				if (position == 3) {
					layout_gjrxm.setVisibility(View.VISIBLE);
					layout_gjrdz.setVisibility(View.VISIBLE);
				} else {
					// Hiding the redirect rows also clears their text, since et_gjrxm is part of
					// the submission even when it is hidden.
					layout_gjrxm.setVisibility(View.GONE);
					et_gjrxm.setText("");
					layout_gjrdz.setVisibility(View.GONE);
					et_gjrdz.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// All three office and product adapters share the activity's list, so filling it once is
		// enough for whichever chooser opens next.
		adapter_lv = new ywcpAdapter(context, list);
		adapter_part = new partAdapter(context, list);
		adapter_part_international = new partAdapterInternational(context, list);
		adapter_bz = new bzAdapter(context, list_bz);

		// Rejects delivery dates more than 10 days before or after the moment init ran, and puts
		// the receiving date back in their place.
		et_tdrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String year, String month, String day) {
				Date date = null;
				// This local value shadows the curDate field, so the reset below names the field
				// through CtyjblActivity.this.
				String curDate = year + "-" + month + "-" + day;
				try {
					date = sdf.parse(curDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The picked date is parsed as midnight, while c carries the time of day, so the
				// limit is measured from that exact moment and not from whole days.
				long time = c.getTimeInMillis() - date.getTime();

				// 10 days is 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms, which still fits in an
				// int. A date 11 days away gives about 950,400,000 ms, so it is replaced.
				if (Math.abs(time) > 10 * 24 * 60 * 60 * 1000) {
					et_tdrq.setDate(CtyjblActivity.this.curDate, "yyyy-MM-dd");
					new MessageDialog(context).ShowErrDialog("请选择过去10天或者未来10天范围内的日期");
				}
			}
		});
	}

	/**
	 * Handles the reply that doTimeMethod stored in pd, using the same responseType that chose the
	 * request.
	 */
	protected void doReturnMethod() {
		// A missing reply, or a reply whose HV_YDM is not "0000", shows a message chosen by the
		// request type and stops there, leaving the form unchanged.
		if (pd == null || !pd.GetValue("HV_YDM").equals("0000")) {
			if (pd == null) {
				md.ShowErrDialog("数据错误");
			} else if (responseType == 5) {
				md.ShowErrDialog("窗投邮件补录失败");
			} else if (responseType == 3) {
				md.ShowErrDialog("暂无邮件数据");
			} else {
				md.ShowErrDialog("暂无数据");
			}
			return;
		}
		switch (responseType) {
			case 0:
				// A new product list can change how offices are chosen, so both office fields go
				// back to their editable, searchable state and the old office and currency text is
				// cleared.
				et_jdj.setVisibility(View.VISIBLE);
				et_sjj.setVisibility(View.VISIBLE);
				et_jdj.setText("");
				et_sjj.setText("");
				et_jdj2.setText("");
				et_sjj2.setText("");
				et_jdj2.setVisibility(View.GONE);
				et_sjj2.setVisibility(View.GONE);
				btn_sjj.setVisibility(View.VISIBLE);
				btn_jdj.setVisibility(View.VISIBLE);
				tv_bz.setText("");
				list.clear();
				list_bz.clear();
				// Reply columns 0 to 3 are the product code, name, account and row id.
				for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
					KbwdCtslDb db = new KbwdCtslDb();
					db.setYwcpdm(pd.GetValue("COLL", i, 0));
					db.setYwcpmc(pd.GetValue("COLL", i, 1));
					db.setZh(pd.GetValue("COLL", i, 2));
					db.setRowid(pd.GetValue("COLL", i, 3));
					list.add(db);
				}
				// Several products open the chooser, exactly one is applied at once the same way
				// the chooser would, and none leaves the form as it is.
				if (list.size() > 1) {
					creatYwcpDialog();
				} else if (list.size() == 1) {
					blBean.setYwcpdm(list.get(0).getYwcpdm());
					blBean.setYwcpmc(list.get(0).getYwcpmc());
					blBean.setZh(list.get(0).getZh());
					blBean.setRowid(list.get(0).getRowid());
					et_ywcp.setText(blBean.getYwcpmc());
					tv_jszh.setText(blBean.getZh());
					blBean.setFzhbz(sp_fzhbz.getSelectedItemPosition() + "");
					blBean.setGjrsm(sp_jjrsm.getSelectedItemPosition() + "");
					partCode = Integer.parseInt(blBean.getYwcpdm().substring(3, 4));
					if (partCode == 0) {
						queryDm(partCode);
					}
					if(partCode>1){
						et_jdj2.setText(Constant.mPubProperty.getYyxt("V_BDXSM"));
						et_jdj2.setEnabled(false);
						et_jdj2.setTextColor(getResources().getColor(android.R.color.black));
						et_jdj2.setVisibility(View.VISIBLE);
						et_jdj.setVisibility(View.GONE);
						btn_jdj.setVisibility(View.GONE);
						blBean.setJdjxs(Constant.mPubProperty.getYyxt("V_BDXSM"));
						blBean.setJdjs(Constant.mPubProperty.getYyxt("V_BDSM"));
						blBean.setJdjbh(Constant.mPubProperty.getYyxt("V_BDDMDM"));
					}
					// The auto-applied product also triggers the currency lookup, just like a pick
					// from the chooser.
					handler.sendEmptyMessage(0);
				}
				break;
			case 1:
				if (pd.GetCollectRow("COLL") > 0) {
					list.clear();
					for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
						// Only rows whose column 6 equals the current partCode are kept; the
						// column must hold an integer for every row, or parsing fails.
						if(Integer.parseInt(pd.GetValue("COLL", i, 6)) == partCode){
							KbwdCtslDb db = new KbwdCtslDb();
							db.setSf(pd.GetValue("COLL", i, 0));
							db.setDs(pd.GetValue("COLL", i, 1));
							db.setXs(pd.GetValue("COLL", i, 2));
							db.setYzbm(pd.GetValue("COLL", i, 3));
							db.setXzqh(pd.GetValue("COLL", i, 4));
							list.add(db);
						}
					}
					// More than one match opens the chooser, and a single match is applied to the
					// office named by dmlx using the same fallback as the chooser.
					if (list.size() > 1) {
						creatPartDialog();
					} else if (list.size() == 1) {
						switch (dmlx) {
							case 0:
								blBean.setSjjbh(list.get(0).getXzqh());
								blBean.setSjjs(list.get(0).getSf());
								if ((list.get(0).getXs().equals("")) && (list.get(0).getDs().equals(""))) {
									blBean.setSjjxs(list.get(0).getSf());
								} else if (list.get(0).getXs().equals("")) {
									blBean.setSjjxs(list.get(0).getDs());
								} else {
									blBean.setSjjxs(list.get(0).getXs());
								}
								et_sjj.setText(blBean.getSjjxs());
								break;
							case 1:
								blBean.setJdjbh(list.get(0).getXzqh());
								blBean.setJdjs(list.get(0).getSf());
								if ((list.get(0).getXs().equals("")) && (list.get(0).getDs().equals(""))) {
									blBean.setJdjxs(list.get(0).getSf());
								} else if (list.get(0).getXs().equals("")) {
									blBean.setJdjxs(list.get(0).getDs());
								} else {
									blBean.setJdjxs(list.get(0).getXs());
								}
								et_jdj.setText(blBean.getJdjxs());
								break;
							default:
								break;
						}
					}
				}
				break;
			case 2:
				// No clear is needed here, because btnClickSjj and btnClickJdj empty list before
				// starting this lookup.
				if (pd.GetCollectRow("COLL") > 0) {
					for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
						// Rows are kept when column 3 equals partCode; column 1 becomes both Sf
						// and Xs, and column 0 the office number.
						if(Integer.parseInt(pd.GetValue("COLL", i, 3)) == partCode){
							KbwdCtslDb db = new KbwdCtslDb();
							db.setXzqh(pd.GetValue("COLL", i, 0));
							db.setSf(pd.GetValue("COLL", i, 1));
							db.setXs(pd.GetValue("COLL", i, 1));
							list.add(db);
						}
					}
					if (list.size() > 1) {
						creatPartInternationalDialog();
					} else if (list.size() == 1) {
						switch (dmlx) {
							case 0:
								blBean.setSjjbh(list.get(0).getXzqh());
								blBean.setSjjs(list.get(0).getSf());
								blBean.setSjjxs(list.get(0).getXs());
								// Shows Sf, which for these rows is the same text as Xs.
								et_sjj.setText(blBean.getSjjs());
								break;
							case 1:
								blBean.setJdjbh(list.get(0).getXzqh());
								blBean.setJdjs(list.get(0).getSf());
								blBean.setJdjxs(list.get(0).getXs());
								et_jdj.setText(blBean.getJdjs());
								break;
							default:
								break;
						}
					}
				}
				break;
			// Fills the form from the first mail record found; the currency always comes from it.
			case 3:
				if (pd.GetCollectRow("COLL") > 0) {
					blBean.setBzdm(pd.GetValue("COLL", 0, 2));
				    blBean.setBzmc(pd.GetValue("COLL", 0, 3));
					tv_bz.setText(blBean.getBzmc());
					// With partCode 0 the receiving office stays the local one set by queryDm, so
					// the record's office is applied only for other modes.
					if (partCode != 0) {
						blBean.setSjjxs(pd.GetValue("COLL", 0, 1));
						blBean.setSjjs(pd.GetValue("COLL", 0, 19));
						blBean.setSjjbh(pd.GetValue("COLL", 0, 13));
						et_sjj.setText(blBean.getSjjxs());
					}
					et_njs.setText(pd.GetValue("COLL", 0, 4));
					et_sjrxm.setText(pd.GetValue("COLL", 0, 8));
					et_sjrdz.setText(pd.GetValue("COLL", 0, 9));
					et_sjrsj.setText(pd.GetValue("COLL", 0, 23));
					et_jjrsj.setText(pd.GetValue("COLL", 0, 24));
					et_yjzl.setText(pd.GetValue("COLL", 0, 10));
					et_js.setText(pd.GetValue("COLL", 0, 11));
				}
				break;
			case 4:
				// Appends the currencies and takes the first one as the default. The chooser
				// button is shown only when there is a choice, that is, when the list has more
				// than one entry.
				if (pd.GetCollectRow("COLL") > 0) {
					for (int i = 0; i < pd.GetCollectRow("COLL"); i++) {
						KbwdCtslDb db = new KbwdCtslDb();
						db.setBzdm(pd.GetValue("COLL", i, 0));
						db.setBzmc(pd.GetValue("COLL", i, 1));
						list_bz.add(db);
					}
					tv_bz.setText(list_bz.get(0).getBzmc());
					if ((list_bz.size()) > 1) {
						btn_bzdm.setVisibility(View.VISIBLE);
					} else if((list_bz.size()) == 1){
						btn_bzdm.setVisibility(View.GONE);
					}
					blBean.setBzdm(list_bz.get(0).getBzdm());
					blBean.setBzmc(list_bz.get(0).getBzmc());
				}
				break;
			case 5:
				// On success the mail-specific inputs are cleared, ready for the next item under
				// the same product.
				md.ShowErrDialog("数据上传成功");
				reset();
				break;
			default:
				break;
		}
	}

	/**
	 * Sends the request for the current responseType and stores the reply in pd for
	 * doReturnMethod. Fields are joined with "#|", so a value must never contain that pair.
	 */
	protected void doTimeMethod() {
		switch (responseType) {
			case 0:
				// Request 610447 lists products for the current unit, using the product box text
				// as a filter.
				pd = Constant.mUipsysClient.sendData("610447", Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + Constant.mPubProperty.getYyxt("V_JGID") + "#|"
						+ et_ywcp.getText().toString());
				break;
			case 1:
				pd = Constant.mUipsysClient.sendData("610449", Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + cxcode + "#|"
						+ Constant.mPubProperty.getYyxt("V_BDDMDM") + "#|" + dmsrm + "#|1");
				break;
			case 2:
				// The two trailing 1 values are sent as fixed fields.
				pd = Constant.mUipsysClient.sendData("610433", cxcode + "#|" + 1 + "#|" + 1);
				break;
			case 3:
				pd = Constant.mUipsysClient.sendData("610448", blBean.getYwcpdm() + "#|" + et_yjhm.getText().toString());
				break;
			case 4:
				// The empty middle field is sent as two separators in a row.
				pd = Constant.mUipsysClient.sendData("610413", blBean.getYwcpdm() + "#|" + "#|" + Constant.mPubProperty.getYyxt("V_SFDM"));
				break;
			case 5:
				// The server reads fields by position, so their order and the empty "#|" slots
				// must stay as they are. The delivery date loses its dashes (yyyy-MM-dd becomes
				// yyyyMMdd), and sjbz is 1 only when both phone numbers are filled.
				pd = Constant.mUipsysClient.sendData("610450", Constant.mPubProperty.getYyxt("V_SFDM") + "#|" + blBean.getYwcpdm() + "#|" + blBean.getYwcpmc() + "#|"
						+ et_yjhm.getText().toString() + "#|" + Constant.mPubProperty.getYyxt("V_JGID") + "#|" + et_qdhm.getText().toString() + "#|"
						+ et_sjrxm.getText().toString() + "#|" + et_sjrdz.getText().toString() + "#|" + sdf_hsm.format(new Date()) + "#|" + blBean.getSjjbh() + "#|"
						+ blBean.getSjjs() + "#|" + blBean.getSjjxs() + "#|" + blBean.getJdjbh() + "#|" + blBean.getJdjs() + "#|" + blBean.getJdjxs() + "#|"
						+ et_njs.getText().toString() + "#|" + et_yjzl.getText().toString() + "#|" + blBean.getBzdm() + "#|" + blBean.getBzmc() + "#|"
						+ blBean.getGjrsm() + "#|" + et_gjrxm.getText().toString() + "#|" + blBean.getFzhbz() + "#|" + "#|" + Constant.mPubProperty.getYyxt("V_YGID")
						+ "#|" + Constant.mPubProperty.getYyxt("V_YGGH") + "#|" + Constant.mPubProperty.getYyxt("V_YGXM") + "#|" + blBean.getZh() + "#|"
						+ et_tdrq.getText().toString().replace("-", "").trim() + "#|" + et_js.getText().toString() + "#|" + "#|" + blBean.getRowid() + "#|" + "#|"
						+ et_sjrsj.getText().toString() + "#|" + "#|" + et_jjrsj.getText().toString() + "#|" + sjbz);
				break;
			default:
				break;
		}
	}

	/** 重置 **/
	private void reset() {
		// Keeps the product, offices and currency so that further items can be entered under them;
		// the counts return to 1 and both flags return to "0".
		et_yjhm.setText("");
		et_qdhm.setText("");
		sp_fzhbz.setSelection(0);
		blBean.setFzhbz("0");
		et_sjrxm.setText("");
		et_sjrdz.setText("");
		et_sjrsj.setText("");
		et_jjrsj.setText("");
		sp_jjrsm.setSelection(0);
		blBean.setGjrsm("0");
		et_gjrdz.setText("");
		et_gjrxm.setText("");
		et_yjzl.setText("");
		et_njs.setText("1");
		et_js.setText("1");
		// Both dates come from c, which still holds the time captured in init.
		et_tdrq.setText(sdf.format(c.getTime()));
		tv_jsrq.setText(sdf.format(c.getTime()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 10:
					// A successful request 10 returns the scanned mail number in the SCANSTRING
					// extra.
					String mScanResult = data.getExtras().getString("SCANSTRING");
					et_yjhm.setText(mScanResult);
					break;
			}
		}
	}

	public void btnClickSjj(View view) {
		list.clear();
		// "[0-9]*" also matches empty text, but empty input is rejected below before any request
		// is made.
		if (Pattern.compile("[0-9]*").matcher(et_sjj.getText().toString()).matches()) {
			dmsrm = "0";
		} else {
			dmsrm = "1";
		}
		// Records that the pick or single match fills the receiving office.
		dmlx = 0;
		cxcode = et_sjj.getText().toString();
		if(et_ywcp.getText().equals("")){
			md.ShowErrDialog("请输入业务产品");
		}else if(cxcode.equals("")){
			md.ShowErrDialog("请输入收寄局");
		}else{
			// queryDm picks the request from partCode; with partCode 0 it only resets both offices
			// to local values.
			queryDm(partCode);
		}
	}

	public void btnClickJdj(View view) {
		list.clear();
		if (Pattern.compile("[0-9]*").matcher(et_jdj.getText().toString()).matches()) {
			dmsrm = "0";
		} else {
			dmsrm = "1";
		}
		// Records that the result fills the destination office.
		dmlx = 1;
		cxcode = et_jdj.getText().toString();
		if(et_ywcp.getText().equals("")){
			md.ShowErrDialog("请输入业务产品");
		}else if(cxcode.equals("")){
			md.ShowErrDialog("请输入寄达局");
		}else{
			queryDm(partCode);
		}
	}

	public void btnClickScan(View view) {
		getSoftScan();
	}

	public void btClickYwcp(View view) {
		// The product text already entered is used as the filter of request 610447.
		list.clear();
		responseType = 0;
		showDialog("", "读取中");
	}

	public void btnClickYjhm(View view) {
		list.clear();
		// Request 610448 looks the mail number up under the current product code from blBean.
		responseType = 3;
		if(et_ywcp.getText().equals("")){
			md.ShowErrDialog("请输入业务产品");
		}else if(et_yjhm.getText().toString().equals("")){
			md.ShowErrDialog("请输入邮件号码");
		}else{
			showDialog("", "读取中");
		}
	}

	public void btnClickBzdm(View view) {
		if(et_ywcp.getText().equals("")){
			md.ShowErrDialog("请输入业务产品");
		}else{
			createBzDialog();
		}
	}

	/**
	 * Checks the fields in order and shows only the first problem found; the submission starts
	 * only when all checks pass.
	 */
	public void btnClickSubmit(View view) {
		if (et_ywcp.getText().toString().equals("")) {
			md.ShowErrDialog("请输入业务产品");
		} else if (et_yjhm.getText().toString().equals("")) {
			md.ShowErrDialog("请输入邮件号码");
		} else if (et_sjj.getText().toString().equals("") && et_sjj2.getText().toString().equals("")) {
			md.ShowErrDialog("请输入收寄局");
		} else if (et_jdj.getText().toString().equals("") && et_jdj2.getText().toString().equals("")) {
			md.ShowErrDialog("请输入 寄达局");
		} else if (et_njs.getText().toString().equals("") || Integer.parseInt(et_njs.getText().toString()) == 0) {
			md.ShowErrDialog("请输入内件数并且值大于0");
		} else if (et_js.getText().toString().equals("") || Integer.parseInt(et_js.getText().toString()) == 0) {
			md.ShowErrDialog("请输入件数并且值大于0");
		} else if (et_yjzl.getText().toString().equals("") || Integer.parseInt(et_yjzl.getText().toString()) == 0) {
			md.ShowErrDialog("请输入邮件重量并且值大于0");
		} else {
			// sjbz tells the server whether both the sender's and the receiver's phone numbers
			// were given.
			if (et_jjrsj.getText().toString().equals("") || et_sjrsj.getText().toString().equals("")) {
				sjbz = 0;
			} else {
				sjbz = 1;
			}
			responseType = 5;
			// Unlike the lookups, the submission passes empty dialog text.
			showDialog("", "");
		}
	}

	public void btClickBack(View view) {
		exit_Dialog.show();
	}

	@Override
	public void onBackPressed() {
		exit_Dialog.show();
	};

	/**
	 * Lists the products in the shared list with a 1-based row number, name, code and account.
	 */
	class ywcpAdapter extends BaseAdapter {
		private Context context;
		private List<KbwdCtslDb> list;

		public ywcpAdapter(Context context, List<KbwdCtslDb> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_ctyjbl_ywcp, null);
				holder.tv_ywcp = (TextView) convertView.findViewById(R.id.tv_ctyjbl_ywcp_cpmc);
				holder.tv_ywcpdm = (TextView) convertView.findViewById(R.id.tv_ctyjbl_ywcp_cpdm);
				holder.tv_zh = (TextView) convertView.findViewById(R.id.tv_ctyjbl_ywcp_jszh);
				holder.tv_count = (TextView) convertView.findViewById(R.id.tv_ctyjbl_ywcp_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are numbered from 1, so position 0 shows "1".
			holder.tv_count.setText(position + 1 + "");
			holder.tv_ywcp.setText(list.get(position).getYwcpmc());
			holder.tv_ywcpdm.setText(list.get(position).getYwcpdm());
			holder.tv_zh.setText(list.get(position).getZh());
			return convertView;
		}

		class ViewHolder {
			public TextView tv_count;
			public TextView tv_ywcp;
			public TextView tv_ywcpdm;
			public TextView tv_zh;
		}
	}

	/**
	 * Lists domestic offices with province, city, county and postal code.
	 */
	class partAdapter extends BaseAdapter {
		private Context context;
		private List<KbwdCtslDb> list;

		public partAdapter(Context context, List<KbwdCtslDb> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_ctyjbl_part, null);
				holder.tv_sf = (TextView) convertView.findViewById(R.id.tv_ctyjbl_part_sf);
				holder.tv_ds = (TextView) convertView.findViewById(R.id.tv_ctyjbl_part_ds);
				holder.tv_xs = (TextView) convertView.findViewById(R.id.tv_ctyjbl_part_xs);
				holder.tv_yzbm = (TextView) convertView.findViewById(R.id.tv_ctyjbl_part_yzbm);
				holder.tv_count = (TextView) convertView.findViewById(R.id.tv_ctyjbl_part_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An empty city or county line is hidden, because recycled rows keep the visibility
			// they had before and must be set every time.
			if (list.get(position).getXs().equals("")) {
				holder.tv_xs.setVisibility(View.GONE);
			} else {
				holder.tv_xs.setVisibility(View.VISIBLE);
			}
			if (list.get(position).getDs().equals("")) {
				holder.tv_ds.setVisibility(View.GONE);
			} else {
				holder.tv_ds.setVisibility(View.VISIBLE);
			}
			holder.tv_count.setText(position + 1 + "");
			holder.tv_sf.setText(list.get(position).getSf());
			holder.tv_ds.setText(list.get(position).getDs());
			holder.tv_xs.setText(list.get(position).getXs());
			// A row whose county text equals this name always gets its county line shown.
			if (list.get(position).getXs().equals("辉南县")) {
				holder.tv_xs.setText("辉南县");
				holder.tv_xs.setVisibility(View.VISIBLE);
			}
			holder.tv_yzbm.setText(list.get(position).getYzbm());
			return convertView;
		}

		class ViewHolder {
			public TextView tv_count;
			public TextView tv_sf;
			public TextView tv_ds;
			public TextView tv_xs;
			public TextView tv_yzbm;

		}
	}

	/**
	 * Lists offices from request 610433, showing only the Sf name with a row number.
	 */
	class partAdapterInternational extends BaseAdapter {
		private Context context;
		private List<KbwdCtslDb> list;

		public partAdapterInternational(Context context, List<KbwdCtslDb> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_ctyjbl_part_internatio, null);
				holder.tv_dm = (TextView) convertView.findViewById(R.id.tv_ctyjbl_part_international);
				holder.tv_count = (TextView) convertView.findViewById(R.id.tv_ctyjbl_part_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_count.setText(position + 1 + "");
			holder.tv_dm.setText(list.get(position).getSf());
			return convertView;
		}

		class ViewHolder {
			public TextView tv_dm;
			public TextView tv_count;

		}
	}

	/**
	 * Lists currency names with a row number for the currency chooser.
	 */
	class bzAdapter extends BaseAdapter {
		private Context context;
		private List<KbwdCtslDb> list;

		public bzAdapter(Context context, List<KbwdCtslDb> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_ctyjbl_bz, null);
				holder.tv_bzmc = (TextView) convertView.findViewById(R.id.tv_item_ctyjbl_bzmc);
				holder.tv_count = (TextView) convertView.findViewById(R.id.tv_item_ctyjbl_bz_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_count.setText(position + 1 + "");
			// Reads the activity's list_bz, which is the same list this adapter was given in init.
			holder.tv_bzmc.setText(list_bz.get(position).getBzmc());
			return convertView;
		}

		class ViewHolder {
			public TextView tv_count;
			public TextView tv_bzmc;
		}
	}

}
