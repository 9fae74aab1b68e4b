/*
 * Manages the item lines of an order received under "DDLU_KEY", keeping running totals of amount
 * and copies in two text views. A new line starts as a KbwdSbrxx prefilled from the order header,
 * is completed in XzddActivity, and is appended when that screen returns RESULT_OK. Deleting a
 * line subtracts it from the totals. Paying first asks for a manual invoice number, stamps the
 * header, and hands the whole order to DdfkActivity; when payment returns RESULT_OK this screen
 * finishes too. The adapter shares the order's own item list, so every add or remove must be
 * followed by notifyDataSetChanged.
 */
package com.welvotec.yzhd.kbwdbkls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.kbwdbkls.been.KbwdDbrxx;
import com.welvotec.yzhd.kbwdbkls.been.KbwdDdxx;
import com.welvotec.yzhd.kbwdbkls.been.KbwdSbrxx;
import com.welvotec.yzhd.view.ImgDelEdit;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * @说明：订单录入界面
 */
public class DdluActivity extends BaseActivity {

	@ViewInject(id = R.id.kbwd_ddlu)
	ListView mListView;

	/**
	 * 退出
	 */
	@ViewInject(id = R.id.btn_exit, click = "btnExitClick")
	Button mBtnExit;

	/**
	 * 总金额
	 */
	@ViewInject(id = R.id.textview_bkls_ddlu_zje)
	TextView mTextJe;

	/**
	 * 总份数
	 */
	@ViewInject(id = R.id.textview_bkls_ddlu_zfs)
	TextView mTextFs;

	/**
	 * 订单支付
	 */
	@ViewInject(id = R.id.btn_fk, click = "btnFukuanClick")
	Button mBtnFk;

	/**
	 * 新增订单
	 */
	@ViewInject(id = R.id.btn_xzdd, click = "btnNewDdClick")
	Button mBtnXzdd;

	// 查询号
	@ViewInject(id = R.id.textview_bkls_ddlu_cxh)
	TextView mTextCxh;

	private Handler handler;

	private KbwdDdxx ddxx = null;

	/**
	 * Rebuilt on every payment attempt; the confirm callback reads the invoice number from
	 * image_bkls_sgfp.
	 */
	private Dialog sgfpAlertDialog;

	private ImgDelEdit image_bkls_sgfp;

	/**
	 * 1,2,3 。。。序号
	 */
	private int SXH = 0;

	private Intent resultData = null;

	/**
	 * Request codes that onActivityResult uses to tell new-item results from payment results.
	 */
	private static final int XZDD_CODE = 0x00;
	protected static final int DDFK_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_kbwdbkls_ddlu);

		addActivity(this);

		// 获取传递过来的订单信息
		ddxx = (KbwdDdxx) getIntent().getExtras().getSerializable("DDLU_KEY");
		// For a resumed order, sequencing continues from the item count and the totals are rebuilt
		// from the items. For an empty order the total views keep their initial text, which later
		// updates parse as numbers.
		if (ddxx.getSbrxxList().size() > 0) {
			SXH = ddxx.getSbrxxList().size();
			// 初始化查询号
			mTextCxh.setText(ddxx.getDbrxx().getCxh());
			double je = 0;
			int fs = 0;
			// Sums each item's zje and fs strings; a blank or non-numeric value throws here.
			for (int i = 0; i < ddxx.getSbrxxList().size(); i++) {
				je += Double.valueOf(ddxx.getSbrxxList().get(i).getZje()); // 总金额
				fs +=  Integer.valueOf(ddxx.getSbrxxList().get(i).getFs()); // 总份数
			}
			// BigDecimal of a double keeps its binary error, so rounding half-up to two places is
			// what tidies the display, e.g. 0.1+0.2 gives 0.30000000000000004 and shows "0.30".
			BigDecimal b1 = new BigDecimal(je);
			mTextJe.setText(b1.setScale(2, BigDecimal.ROUND_HALF_UP).toString()); // 总金额
			mTextFs.setText(fs + ""); // 总份数

			if (adapter == null) {
				adapter = new MyAdapter(this, ddxx.getSbrxxList());
				mListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 
	 * 说明：新增订单
	 */
	public void btnNewDdClick(View view) {
		// An order holds at most ten item lines; the eleventh attempt is refused with a message.
		if (ddxx.getSbrxxList().size()>=10)
		{
			MessageDialog msg = new MessageDialog(this);
			msg.ShowErrDialog("已达最大条数，请提交订单信息之后在新增");
			return;
		}

		KbwdSbrxx sbrxx = new KbwdSbrxx();

		// The query number is empty for the first item of a new order; XzddActivity's result
		// supplies it.
		sbrxx.setCxh(mTextCxh.getText().toString());
		sbrxx.setDynf(ddxx.getDbrxx().getDynf());
		SXH++;
		sbrxx.setSxh(SXH + ""); // 初始化序号
		// 收件人信息
		KbwdDbrxx dbrxxinfo = ddxx.getDbrxx();
		sbrxx.setGrxm(dbrxxinfo.getGrxm());
		sbrxx.setDhhm(dbrxxinfo.getDhhm());
		sbrxx.setDwmc(dbrxxinfo.getDwmc());
		sbrxx.setDwbh(dbrxxinfo.getDwbh());
		sbrxx.setJdmc(dbrxxinfo.getJdmc());
		sbrxx.setJdbh(dbrxxinfo.getJdbh());
		sbrxx.setMpmc(dbrxxinfo.getMpmc());
		sbrxx.setDzdh(dbrxxinfo.getDzdh());
		sbrxx.setDzxzqh(dbrxxinfo.getDzxzqh());
		sbrxx.setYb(dbrxxinfo.getYb());
		sbrxx.setTdxzqh(dbrxxinfo.getTdxzqh());
		sbrxx.setDyh(dbrxxinfo.getDyh());
		sbrxx.setSdjxzqh(dbrxxinfo.getSdjxzqh());
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("DDXX_KEY", sbrxx);
		Intent intent = new Intent(this, XzddActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, XZDD_CODE);
	}

	/**
	 * 
	 * 说明：付款
	 */
	public void btnFukuanClick(View view) {
		MessageDialog msg = new MessageDialog(this);

		// Payment needs at least one item line.
		if (ddxx.getSbrxxList().size() == 0) {
			msg.ShowErrDialog("请录入订单信息");
			return;
		}

		showSgfpDialog();
	}

	/**
	 * 
	 * 说明：跳出输入手工发票的页面
	 */
	private void showSgfpDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_sgfp, null);
		image_bkls_sgfp = (ImgDelEdit) (view.findViewById(R.id.image_bkls_sgfp));
		sgfpAlertDialog = new AlertDialog.Builder(this).setView(view).setTitle("手工发票录入")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The payment amount is taken from the displayed total, so it matches the
						// running sum of the lines.
						ddxx.getDbrxx().setSgfp(image_bkls_sgfp.getEditView().getText().toString());
						ddxx.getDbrxx().setFkje(mTextJe.getText().toString()); // 付款金额
						ddxx.getDbrxx().setFkrq(StaticFuncs.getDateTime("yyyyMMdd")); // 付款日期
						ddxx.getDbrxx().setGsbz("0");
						ddxx.getDbrxx().setPdasbid(Constant.V_SBID); // PDA设备编号
						ddxx.getDbrxx().setDdly("1");
						Intent intent = new Intent(DdluActivity.this, DdfkActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("DDFK_KEY", ddxx);
						intent.putExtras(bundle);
						startActivityForResult(intent, DDFK_CODE);
					}
				}).show();
	}

	/**
	 * 删除一条订单记录并更新合计
	 */
	private void DeleteRow(final int position) {
		KbwdSbrxx sbrxx = ddxx.getSbrxxList().get(position);

		// Totals are adjusted from the displayed text rather than recomputed, so they stay right
		// only if every add and remove passes through these updates.
		BigDecimal b1 = new BigDecimal(Double.valueOf(mTextJe.getText().toString()) - Double.valueOf(sbrxx.getZje()));
		mTextJe.setText(b1.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		mTextFs.setText((Integer.valueOf(mTextFs.getText().toString()) - Integer.valueOf(sbrxx.getFs())) + "");
			
		// Removing from the shared list is what the adapter displays after notifyDataSetChanged.
		ddxx.getSbrxxList().remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case XZDD_CODE:
			if (resultCode == RESULT_OK) {

				KbwdSbrxx sbrxx = (KbwdSbrxx) data.getExtras().getSerializable("DDXX_KEY");
				// Only the first returned item fills the query number; it is also written to the
				// header so later new lines and payment use it.
				if (mTextCxh.getText().length() == 0) {
					mTextCxh.setText(sbrxx.getCxh());
					ddxx.getDbrxx().setCxh(mTextCxh.getText().toString());
				}

				// Adds the returned line's amount and copies to the totals, e.g. "10.00" plus
				// "2.5" shows "12.50".
				BigDecimal b1 = new BigDecimal(
						Double.valueOf(mTextJe.getText().toString()) + Double.valueOf(sbrxx.getZje()));
				mTextJe.setText(b1.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
			
				mTextFs.setText((Integer.valueOf(mTextFs.getText().toString())+ Integer.valueOf(sbrxx.getFs())) + "");

				ddxx.getSbrxxList().add(sbrxx);
				if (adapter == null) {
					adapter = new MyAdapter(this, ddxx.getSbrxxList());
					mListView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case DDFK_CODE:
			// A successful payment closes order entry; a cancelled one leaves the lines in place
			// for editing.
			if (resultCode == RESULT_OK) {
				finish();
			}

			break;
		default:
			break;
		}
	}

	public void btnExitClick(View view) {
		exitDialog();
	}

	private void exitDialog() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出订单录入界面")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setResult(RESULT_CANCELED, getIntent());
						finish();
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 重新设置按下返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through the same confirmation as the exit button instead of closing at
			// once.
			exitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created lazily on the first populated onCreate or the first added line, because the list
	 * view has no adapter before either of them.
	 */
	private MyAdapter adapter = null;

	/**
	 * Keeps a reference to the order's item list itself, so it always shows the current lines.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<KbwdSbrxx> list = null;

		public MyAdapter(Context context, List<KbwdSbrxx> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public KbwdSbrxx getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are recycled; the holder cached in the tag spares repeated findViewById
			// calls.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_kbwd_ddlu, null);
				holder = new ViewHolder();

				holder.tv_count = (TextView) convertView.findViewById(R.id.count);
				holder.tv_bkmc = (TextView) convertView.findViewById(R.id.tv_bkmc);
				holder.tv_fs = (TextView) convertView.findViewById(R.id.tv_fs);
				holder.tv_je = (TextView) convertView.findViewById(R.id.tv_je);
				holder.tv_qb = (TextView) convertView.findViewById(R.id.tv_qb);
				holder.btn_del = (Button) convertView.findViewById(R.id.btn_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			KbwdSbrxx sbrxx = getItem(position);

			holder.tv_count.setText((position + 1) + "");
			// Drops the last two characters of bkdh before the name, e.g. "ABCD01" shows as
			// "ABCD"; bkdh must have at least two characters.
			holder.tv_bkmc.setText(sbrxx.getBkdh().substring(0, sbrxx.getBkdh().length()-2) + " "
					+ sbrxx.getBkmc());
			holder.tv_fs.setText(sbrxx.getFs());

			holder.tv_je.setText(sbrxx.getZje());
			holder.tv_qb.setText(sbrxx.getQyr() + "-" + sbrxx.getZyr());

			// The delete listener is rebound on each getView because a recycled row may now stand
			// for a different position.
			holder.btn_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(DdluActivity.this).setTitle("提示").setMessage("是否删除本条记录?")
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									DeleteRow(position);
								}
							}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tv_count;
			TextView tv_bkmc;
			TextView tv_fs;
			TextView tv_je;
			TextView tv_qb;
			Button btn_del; // 删除
		}
	}
}
