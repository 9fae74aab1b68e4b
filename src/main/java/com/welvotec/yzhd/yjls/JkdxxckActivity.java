/*
 * Queries payment slips for a chosen date, either personal (GRJKD) or branch (ZJJKD), lists them,
 * and lets the user confirm payment of a personal slip. The radio group sets V_MODE and shows the
 * confirm button only for personal slips; changing date or mode clears the list. Each action sets
 * showFlag (1 query, 2 confirm) before calling showDialog, and doTimeMethod and doReturnMethod
 * switch on it to send the request and handle rest or restQrjk. When the server asks whether to
 * continue, the same request is resent with B_WJSBZ or B_JKWJSBZ set to 1.
 */
package com.welvotec.yzhd.yjls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：缴款单信息查看
 */
public class JkdxxckActivity extends BaseActivity {

	@ViewInject(click = "btnExitClick",
			id = R.id.head_left_btn)
	Button mExit;

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;

    @ViewInject(id = R.id.radiogroup_bkls_setting_dyxp)
    RadioGroup mGroupJkd;
    /** 个人缴款单-选择框 */
    @ViewInject(id = R.id.radiobutton_bkls_setting_dyxp_ok)
    RadioButton mRbtnGrjkd;
    /** 支局缴款单-选择框 */
    @ViewInject(id = R.id.radiobutton_bkls_setting_dyxp_no)
    RadioButton mRbtnZjjkd;

	/** 查询-日期选择框 */
	@ViewInject(id = R.id.edit_cxrq)
	RightEditView mCxrq;

	/** 查询 */
	@ViewInject(click = "btnCxClick",
			id =  R.id.btn_xcls_sm)
	Button mBtnCx;

	/** 确认缴款 */
	@ViewInject(click = "btnQrjkClick",
			id =  R.id.btn_xcls_qrjk)
	Button mBtnQrjk;

    /** 缴款单列表 */
    @ViewInject(id = R.id.enlargeList1)
    ListView mListView;

    /**
     * "GRJKD" for personal slips or "ZJJKD" for branch slips; it picks the query request and
     * whether confirming is allowed.
     */
    private String V_MODE = "";
	/**
	 * Last field of the personal query: 0 normally, 1 after the user chooses to continue past the
	 * HV_ERR "-3" prompt. It is reset to 0 on every date or mode change.
	 */
	int B_WJSBZ = 0;
	/**
	 * Last field of the confirm request: 0 on each new confirm, 1 when resending after the "是否继续"
	 * prompt.
	 */
	int B_JKWJSBZ = 0;
	/**
	 * Selects the step the doTimeMethod and doReturnMethod overrides run: 1 query, 2 confirm, -1
	 * before any action.
	 */
	int showFlag = -1;
	
	/**
	 * 查询日期
	 */
	private String sDate = "";
	MyAdapter adapter = null;
	/**
	 * Rebuilt from each successful query reply and shared with adapter, so clearing it and
	 * notifying empties the list on screen.
	 */
	List<Jkdxx> mList = null;
	PubData rest = null;
	/**
	 * rest holds the last query reply and is what btnQrjkClick checks before confirming; restQrjk
	 * holds the confirm reply.
	 */
	PubData restQrjk = null;

	// ========================================================
	// 重写 Activity 基类方法
	// ========================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jkdxxck);
		addActivity(this);
		mTopTitle.setText("缴款单信息查看");
		mExit.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_left));
		sDate = StaticFuncs.getDateTime("yyyyMMdd");

		/** 获取查询日期 */
		mCxrq.setOnDateChangListener(new RightEditView.OnDateChangListener() {
			@Override
			public void date(String year, String month, String day) {
				sDate = year + month + day;
				B_WJSBZ = 0;
				// adapter is created together with the first non-empty mList, so it is non-null
				// whenever this branch runs.
				if (mList != null && mList.size() > 0) {
					mList.clear();
					adapter.notifyDataSetChanged();
				}
			}
		});

        /**
         * 功能：缴款单类型-改变事件
         */
        mGroupJkd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == mRbtnGrjkd.getId())
                {
                    V_MODE = "GRJKD";
                    mBtnQrjk.setVisibility(View.VISIBLE);
                }
                else if (checkedId == mRbtnZjjkd.getId())
                {
                    V_MODE = "ZJJKD";
                    mBtnQrjk.setVisibility(View.GONE);
                }

                if (mList != null && mList.size() > 0) {
                    mList.clear();
                    adapter.notifyDataSetChanged();
                }
                // Dropping the old reply forces a fresh query in the new mode before confirming.
                rest = null;
				B_WJSBZ = 0;
            }
        });
        // V_MODE is also set directly, so the screen starts in personal mode.
        mRbtnGrjkd.setChecked(true);
        V_MODE = "GRJKD";
	}

	/**
	 * 功能描述：确认缴款（仅个人缴款单）
	 */
	public void btnQrjkClick(View view) {

		MessageDialog mMessageDialog = new MessageDialog(
				JkdxxckActivity.this);

        // Branch mode does nothing here; its confirm button is hidden anyway.
        if(V_MODE.equals("GRJKD"))
        {
			/**------------------------判断缴款单查询-------------------------*/
			if (rest == null || !rest.GetValue("HV_YDM").equals("0000")){
				mMessageDialog.ShowErrDialog("请查询个人缴款单");
				return;
			}
			// Only the first COLL row is checked: a "1" in column 3 or column 7 blocks confirming,
			// with a different message for each.
			if (rest.GetValue("COLL", 0, 3).equals("1")) {
				mMessageDialog.ShowErrDialog("缴款单状态:已确认缴款！");
				return;
			}
			if (rest.GetValue("COLL", 0, 7).equals("1")) {
				mMessageDialog.ShowErrDialog("缴款单状态:支局已确认缴款！");
				return;
			}
        }
		else
        {
			return;
        }

		// A new confirm starts without the continue flag.
		B_JKWJSBZ = 0;
		showFlag = 2;
		showDialog("", "正在提交数据...");
	}

	public void btnExitClick(View view) {
		setResult(RESULT_CANCELED, this.getIntent());
		finish();
	}

	public void btnCxClick(View view) {
		showFlag = 1;
		showDialog("", "正在查询数据...");
	}

	@Override
	protected void doTimeMethod() {
		switch (showFlag) {
			case 1:
                if(V_MODE.equals("GRJKD"))
                {
					// The date comes from the text of mCxrq.
					String sjrq = mCxrq.getText();
                    // Eight "#|" fields: V_SFDM, date, V_JGID, V_YGID, YYXT_TX, V_JGID and V_YGID
                    // again, then B_WJSBZ.
                    rest = Constant.mUipsysClient.sendData("610074",
							Constant.mPubProperty.getYyxt("V_SFDM")+"#|" +
									sjrq + "#|" +
									Constant.mPubProperty.getYyxt("V_JGID") + "#|" +
									Constant.mPubProperty.getYyxt("V_YGID") + "#|" +
									DefconfDb.getValue("YYXT_TX") + "#|" +
                                    Constant.mPubProperty.getYyxt("V_JGID") + "#|" +
                                    Constant.mPubProperty.getYyxt("V_YGID") + "#|" +
									B_WJSBZ);
                }
                else
                {
					String sjrq = mCxrq.getText();
                    // Eight fields with the date and V_JGID each sent twice, a fixed "1", and
                    // N_JGJB last; B_WJSBZ is not sent in branch mode.
                    rest = Constant.mUipsysClient.sendData("610075",
							Constant.mPubProperty.getYyxt("V_SFDM")+"#|" +
									sjrq + "#|" +
									Constant.mPubProperty.getYyxt("V_JGID") + "#|" +
									Constant.mPubProperty.getYyxt("V_JGID") + "#|" +
									Constant.mPubProperty.getYyxt("V_YGID") + "#|" +
									"1" + "#|" +
									sjrq + "#|" +
									Constant.mPubProperty.getYyxt("N_JGJB"));
                }
				break;
			case 2:
				// Sends today's device date in yyyyMMdd, not the chosen query date, a fixed "0",
				// and B_JKWJSBZ last.
				restQrjk = Constant.mUipsysClient.sendData("610429",
						Constant.mPubProperty.getYyxt("V_JGID") +"#|"+
								Constant.mPubProperty.getYyxt("V_YGID") +"#|"+
								DefconfDb.getValue("YYXT_TX") +"#|"+
								StaticFuncs.getDateTime("yyyyMMdd") +"#|"+
								"0#|"+
								Constant.mPubProperty.getYyxt("V_SFDM") +"#|"+
								Constant.mPubProperty.getYyxt("V_JGID") +"#|"+
								Constant.mPubProperty.getYyxt("V_YGID") +"#|"+
								B_JKWJSBZ
				);
				break;

		}
	}

	@Override
	protected void doReturnMethod() {

		switch (showFlag) {
			case 1:
				// The list is cleared before the reply is checked, so a failed query leaves it
				// empty.
				if (mList != null && mList.size() > 0) {
					mList.clear();
					adapter.notifyDataSetChanged();
				}
				if (rest == null) {
					new MessageDialog(JkdxxckActivity.this).ShowErrDialog("格式错误");
					return;
				}
				Log.d("KKKK","rest.GetValue="+rest.GetValue("HV_YDM"));
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					// HV_ERR "-3" asks whether to go on; the button labelled "继续" resends the
					// query with B_WJSBZ set to 1, and "取消" just closes the prompt.
					if (rest.GetValue("HV_ERR").equals("-3")) {
						new AlertDialog.Builder(JkdxxckActivity.this)
								.setTitle("提示")
								.setMessage("存在今天的未结算信息,是否继续生成缴款单?")
								.setNegativeButton("继续",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which) {
												dialog.dismiss();
												B_WJSBZ = 1;
												showFlag = 1;
												showDialog("", "正在查询数据...");
											}
										})
								.setPositiveButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which) {
												dialog.dismiss();
											}
										}).create().show();
					} else {
						new MessageDialog(JkdxxckActivity.this).ShowErrDialog(rest
								.GetValue("HV_ERR"));
					}
					return;
				}
				// Each COLL row becomes one item from columns 0–2: slip name, count and amount. A
				// reply with three rows lists three items, and a new adapter replaces the old one.
				mList = new ArrayList<Jkdxx>();
				for (int i = 0; i < rest.GetCollectRow("COLL"); i++)
				{
					Jkdxx jkdxx = new Jkdxx();
					jkdxx.setJkdmc(rest.GetValue("COLL", i, 0));
					jkdxx.setTjjs(rest.GetValue("COLL", i, 1));
					jkdxx.setTjje(rest.GetValue("COLL", i, 2));
					mList.add(jkdxx);
				}
				adapter = new MyAdapter(JkdxxckActivity.this, mList);
				mListView.setAdapter(adapter);
				break;
			case 2:
				MessageDialog mMessageDialog = new MessageDialog(
						JkdxxckActivity.this);
				if (restQrjk == null){
					mMessageDialog.ShowErrDialog("格式错误");
					return;
				}

				// On success the message dialog reports it, and the list and rest are cleared, so
				// another confirm needs a new query.
				if (restQrjk.GetValue("HV_YDM").equals("0000")){
					mMessageDialog.ShowErrDialog("提交成功");
					if (mList != null && mList.size() > 0) {
						mList.clear();
						adapter.notifyDataSetChanged();
					}
					rest = null;
				}else{
					// An error text containing "是否继续" is shown as a prompt whose "确定" resends the
					// confirm with B_JKWJSBZ set to 1; any other error is shown as is.
					if (restQrjk.GetValue("HV_ERR").indexOf("是否继续") != -1){
						new AlertDialog.Builder(JkdxxckActivity.this)
								.setTitle("提示")
								.setMessage(restQrjk.GetValue("HV_ERR"))
								.setNegativeButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												B_JKWJSBZ = 1;
												showFlag = 2;
												showDialog("", "正在提交数据...");
											}
										})
								.setPositiveButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).show();
					}else{
						mMessageDialog.ShowErrDialog(restQrjk.GetValue("HV_ERR"));
					}
				}
				break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// 返回键：取消并返回上一级
				setResult(RESULT_CANCELED, this.getIntent());
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * One list row built from a query reply: slip name, count and amount, all kept as the reply's
	 * strings.
	 */
	class Jkdxx{
		String jkdmc;
		String tjjs;
		String tjje;

		public String getJkdmc() {
			return jkdmc;
		}

		public void setJkdmc(String jkdmc) {
			this.jkdmc = jkdmc;
		}

		public String getTjjs() {
			return tjjs;
		}

		public void setTjjs(String tjjs) {
			this.tjjs = tjjs;
		}

		public String getTjje() {
			return tjje;
		}

		public void setTjje(String tjje) {
			this.tjje = tjje;
		}
	}

	/**
	 * Holds the same list object the activity builds, so clearing that list and calling
	 * notifyDataSetChanged empties the view.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<Jkdxx> mList = null;

		public MyAdapter(Context context, List<Jkdxx> list) {
			this.context = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
			// A null list counts as no rows.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Jkdxx getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// A row layout is inflated only when no recycled view is passed, and its views are
				// cached in a ViewHolder tag for reuse.
				convertView = View.inflate(context, R.layout.item_jkdxxck, null);
				holder = new ViewHolder();
				holder.tv_count = (TextView)convertView.findViewById(R.id.count);
				holder.tv_yjhm = (TextView)convertView.findViewById(R.id.tv_yjhm);
				holder.tv_tjjs = (TextView)convertView.findViewById(R.id.tv_tjjs);
				holder.tv_tjje = (TextView)convertView.findViewById(R.id.tv_tjje);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Jkdxx item = getItem(position);
			// Row numbers start at 1, e.g. position 0 shows "1".
			holder.tv_count.setText(""+(position+1));
			// The tv_yjhm view shows the slip name.
			holder.tv_yjhm.setText(item.getJkdmc());
			holder.tv_tjjs.setText(item.getTjjs());
			holder.tv_tjje.setText(item.getTjje());
			return convertView;
		}

		class ViewHolder {
			TextView tv_count, tv_yjhm,tv_tjjs, tv_tjje;
		}

	}

	/**
	 * 收到消息时清空列表并重新查询
	 */
	Handler handler = new Handler() {
		// Message contents are ignored; any message resets B_WJSBZ, clears the list and reruns the
		// query in the current mode.
		@Override
		public void handleMessage(Message msg) {
			B_WJSBZ = 0;
			if (mList != null && mList.size() > 0) {
				mList.clear();
				adapter.notifyDataSetChanged();
			}
			showFlag = 1;
			showDialog("", "正在查询数据...");
		}
	};
}
