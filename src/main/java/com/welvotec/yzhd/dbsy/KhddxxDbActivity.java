package com.welvotec.yzhd.dbsy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.KhddxxDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.yjls.DzyhlsNewActivity;
import com.welvotec.yzsgwd.R;

import java.util.List;

public class KhddxxDbActivity extends BaseActivity {
	/**
	 * The labels also serve as keys for the row buttons' listeners and enable state, so index 0
	 * always means accept, 1 complete and 2 cannot go, whatever text they show.
	 */
	String []btnText = {"接收\n订单","完成\n订单","无法\n前往"};

	/**************************************************************************
	 * 函数介绍：布局调用类下布局控件对象声明 *
	 **************************************************************************/
	@ViewInject(id = R.id.gglistview)
	EnlargeList mBlist;// 基础布局对象;
	@ViewInject(id = R.id.ggfoot)
	LinearLayout mGgLayout;

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(click = "btnQkClick",id = R.id.btn_ksls_sm)
	Button mBtnQk;

	// ////////////////////////////////////////////////////////////////////////
	// 函数介绍：布局调用类下变量定义 //
	// ///////////////////////////////////////////////////////////////////////
	private List<KhddxxDb> list = null;
	/**
	 * Selects the work done by doTimeMethod and doReturnMethod: 0 load, 1 accept, 2 cannot go, 3
	 * complete, 4 drop unaccepted orders. Set it before calling showDialog.
	 */
	int showFlag = 0;
	private String V_DDID = "";
	PubData rest = null;
	// 当前操作的订单行号
	private int inum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ggxx);
		// On device models containing "GT" or "SM" the first two labels are swapped, so the accept
		// action carries the "完成订单" text there.
		if (Constant.V_SBXH.indexOf("GT") != -1 || Constant.V_SBXH.indexOf("SM") != -1) {
			btnText = new String[]{"完成\n订单","接收\n订单","无法\n前往"};
		}
		addActivity(KhddxxDbActivity.this);
		mTopTitle.setText("客户订单信息待办事宜");
		mGgLayout.setVisibility(View.GONE);
		mBtnQk.setVisibility(View.VISIBLE);
		mBtnQk.setEnabled(true);
		
		showFlag = 0;
		showDialog("", "正在查询数据。。。");
	}
	public void btnQkClick(View view) {
		// With no orders loaded the button does nothing.
		if ((list != null) && (list.size() != 0)) {
			showFlag = 4;
			showDialog("", "正在清除数据。。。");
			return;
		}
	}
	/**************************************************************************
	 * 函数介绍:时间启动方法(程序性能优化入口，所有数据库操作等选行时耗任务放置于本方法内)
	 **************************************************************************/
	protected void doTimeMethod() {
		switch (showFlag) {
		case 0:
		case 4:
			try {
				// Loading and clearing run in doReturnMethod; this pause only keeps the progress
				// dialog visible.
				Thread.sleep(500);
			} catch (Exception localException) {
			}
			break;
		case 1://确定
			
			// Fields are joined with "#|": order id, user id, then 1 to accept.
			rest = Constant.mUipsysClient.sendData("610305", V_DDID + "#|" + Constant.mPubProperty.getSystem("USERID")
					+ "#|1");
			break;
		case 2://退回
			// Same request with an empty user field and 0 declines the order.
			rest = Constant.mUipsysClient.sendData("610305", V_DDID + "#|#|0");
			break;
		case 3://完成
			rest = Constant.mUipsysClient.sendData("610306", V_DDID);
			break;
		}
	}

	/**************************************************************************
	 * 函数介绍:返回处理方法(处理doTimeMethod执行后的结果)
	 **************************************************************************/
	protected void doReturnMethod() {
		switch (showFlag) {
		case 0:
			getUndoneTaskData();
			break;
		case 1://确定
			// A null reply is shown as a format error and the row stays unchanged.
			if (rest == null) {
				Constant.mMsgDialog.Show("格式错误");
				return;
			}
			// Only "0000" counts as success; any other code shows HV_ERR.
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				Constant.mMsgDialog.Show(rest.GetValue("HV_ERR"), 3);
				// For code "0005" the order is also marked locally with updateDdwx and the list
				// reloaded.
				if (rest.GetValue("HV_YDM").equals("0005")) {
					KhddxxDb.updateDdwx(V_DDID);
					getUndoneTaskData();
				}
				return;
			}
			KhddxxDb.updateDdqr(V_DDID);
			// Ddbz values used here: "0" unaccepted, "1" accepted but not done, "-1" declined, "2"
			// done. List rows are 1-based, hence inum + 1.
			list.get(inum).setDdbz("1");
			BaseListItem l1 = new BaseListItem();
			l1.addStringToList("订单号：" + list.get(inum).getDdid());
			l1.addStringToList("客户姓名：" + list.get(inum).getLxr());
			l1.addStringToList("联系电话：" + list.get(inum).getLxdh());
			l1.addStringToList("揽收地址：" + list.get(inum).getLxdz());
			l1.addStringToList("派揽物品：" + list.get(inum).getPlwp());
			l1.addStringToList("订单状态：未完成");
			mBlist.updateItem(inum + 1, l1);
			// Once accepted, only complete and cannot go stay enabled.
			mBlist.setViewClickEnable(inum + 1, btnText[1], true);
			mBlist.setViewClickEnable(inum + 1, btnText[0], false);
			mBlist.setViewClickEnable(inum + 1, btnText[2], true);
			mBlist.refresh();
			Constant.mMsgDialog.Show("更新订单信息成功");
			break;
		case 2://退回
			if (rest == null) {
				Constant.mMsgDialog.Show("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				Constant.mMsgDialog.Show(rest.GetValue("HV_ERR"), 3);
				return;
			}
			KhddxxDb.updateDdqx(V_DDID);
			list.get(inum).setDdbz("-1");
			BaseListItem l2 = new BaseListItem();
			l2.addStringToList("订单号：" + list.get(inum).getDdid());
			l2.addStringToList("客户姓名：" + list.get(inum).getLxr());
			l2.addStringToList("联系电话：" + list.get(inum).getLxdh());
			l2.addStringToList("揽收地址：" + list.get(inum).getLxdz());
			l2.addStringToList("派揽物品：" + list.get(inum).getPlwp());
			l2.addStringToList("订单状态：退回");
			mBlist.updateItem(inum + 1, l2);
			mBlist.setViewClickEnable(inum + 1, btnText[0], false);
			mBlist.setViewClickEnable(inum + 1, btnText[1], false);
			mBlist.setViewClickEnable(inum + 1, btnText[2], false);
			mBlist.refresh();
			Constant.mMsgDialog.Show("更新订单信息成功");
			break;
		case 3://完成
			if (rest == null) {
				Constant.mMsgDialog.Show("格式错误");
				return;
			}
			if (!rest.GetValue("HV_YDM").equals("0000")) {
				Constant.mMsgDialog.Show(rest.GetValue("HV_ERR"), 3);
				return;
			}

			KhddxxDb.updateDdqx(V_DDID);
			list.get(inum).setDdbz("2");
			BaseListItem l3 = new BaseListItem();
			l3.addStringToList("订单号：" + list.get(inum).getDdid());
			l3.addStringToList("客户姓名：" + list.get(inum).getLxr());
			l3.addStringToList("联系电话：" + list.get(inum).getLxdh());
			l3.addStringToList("揽收地址：" + list.get(inum).getLxdz());
			l3.addStringToList("派揽物品：" + list.get(inum).getPlwp());
			l3.addStringToList("订单状态：已完成");
			mBlist.updateItem(inum + 1, l3);
			mBlist.setViewClickEnable(inum + 1, btnText[0], false);
			mBlist.setViewClickEnable(inum + 1, btnText[1], false);
			mBlist.setViewClickEnable(inum + 1, btnText[2], false);
			mBlist.refresh();
			Constant.mMsgDialog.Show("更新订单信息成功");
			break;
		case 4:
			// Every order still at "0" is marked with updateDdwx before reloading; accepted orders
			// remain.
			for(int i =0;i<list.size();i++){
				if(list.get(i).getDdbz().equals("0")){
					KhddxxDb.updateDdwx(list.get(i).getDdid());
				}
			}
			mBlist.clear();
			getUndoneTaskData();
			break;
		}
	}

	private void getUndoneTaskData() {
		mBlist.clear();
		mBlist.setFont(1, true, 20);
		mBlist.setShowExtend(false);//不显示后面的箭头
		// Listeners are bound by label text, so this must run after onCreate has settled btnText.
		mBlist.setViewClickListener(btnText[0], mQuerenClick);
		mBlist.setViewClickListener(btnText[1], mWanchengClick);
	    mBlist.setViewClickListener(btnText[2], mTuihuiClick);
		// 获取列表
		list = KhddxxDb.getKhxxInfo(Constant.mPubProperty.getSystem("USERID"));
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				BaseListItem item = new BaseListItem();
				item.addStringToList("订单号：" + list.get(i).getDdid());
				item.addStringToList("客户姓名：" + list.get(i).getLxr());
				item.addStringToList("联系电话：" + list.get(i).getLxdh());
				item.addStringToList("揽收地址：" + list.get(i).getLxdz());
				item.addStringToList("派揽物品：" + list.get(i).getPlwp());
				// Rows with any other ddbz get no status line and keep the default button state.
				if (list.get(i).getDdbz().equals("0")) {
					item.addStringToList("订单状态：未确认");
				}
				if (list.get(i).getDdbz().equals("1")) {
					item.addStringToList("订单状态：未完成");
				}
				mBlist.append(item);
				Log.d("DDDD", "list.get(i).getDdbz()=" + list.get(i).getDdbz());
				if (list.get(i).getDdbz().equals("0")) {
					mBlist.setViewClickEnable(i + 1, btnText[0], true);
					mBlist.setViewClickEnable(i + 1, btnText[1], false);
					mBlist.setViewClickEnable(i + 1, btnText[2], false);
				}
				if (list.get(i).getDdbz().equals("1")) {
					mBlist.setViewClickEnable(i + 1, btnText[0], false);
					mBlist.setViewClickEnable(i + 1, btnText[1], true);
					mBlist.setViewClickEnable(i + 1, btnText[2], true);
				}
			}
			mBlist.refresh();
		}
	}

	private EnlargeList.ViewClickListener mQuerenClick = new EnlargeList.ViewClickListener() {// 确定
		public void click(BaseListItem item) {
			// getRowNo is 1-based; inum holds the 0-based list index for the later result
			// handling.
			inum = item.getRowNo() - 1;
			querenClick(inum);
		}
	};
	private EnlargeList.ViewClickListener mWanchengClick = new EnlargeList.ViewClickListener() {// 完成
		public void click(BaseListItem item) {
			inum = item.getRowNo() - 1;
			wanchengClick(inum);
		}
	};
	private EnlargeList.ViewClickListener mTuihuiClick = new EnlargeList.ViewClickListener() {// 退回
		public void click(BaseListItem item) {
			inum = item.getRowNo() - 1;
			tuihuiClick(inum);
		}
	};

	private void querenClick(int i) {
		V_DDID = list.get(i).getDdid();
		showFlag = 1;
		showDialog("", "正在更新数据");
		return;
	}

	private void tuihuiClick(int i) {
		V_DDID = list.get(i).getDdid();
		showFlag = 2;
		showDialog("", "正在更新数据");
		return;
	}

	private void wanchengClick(int i) {
		// Types 2 and 3 complete directly by request 610306; types 0 and 1 go through
		// DzyhlsNewActivity with request code 1000; any other type does nothing.
		if (list.get(i).getDdlx().equals("2") || list.get(i).getDdlx().equals("3")) {
			showFlag = 3;
			showDialog("", "正在更新数据");
			return;
		} else {
			if (list.get(i).getDdlx().equals("1") || list.get(i).getDdlx().equals("0")) {
				Intent intent = new Intent(KhddxxDbActivity.this, DzyhlsNewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("V_DDH", list.get(i).getDdid());
				bundle.putString("V_JJRXM", list.get(i).getLxr());
				bundle.putString("V_JJRDH", list.get(i).getLxdh());
				bundle.putString("V_JJRDZ", list.get(i).getLxdz());
				bundle.putString("V_SJRXM", list.get(i).getSjrxm());
				bundle.putString("V_SJRDH", list.get(i).getSjrdh());
				bundle.putString("V_SJRDZ", list.get(i).getSjrdz());
				bundle.putString("V_YJZL", list.get(i).getYjzl());
				bundle.putString("V_MODE", "KHDDXX");
				intent.putExtras(bundle);
				startActivityForResult(intent, 1000);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from request 1000 marks the row done, locally without a server call,
		// using the inum set by the last click.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			KhddxxDb.updateDdqx(list.get(inum).getDdid());
			list.get(inum).setDdbz("2");
			BaseListItem l3 = new BaseListItem();
			l3.addStringToList("订单号：" + list.get(inum).getDdid());
			l3.addStringToList("客户姓名：" + list.get(inum).getLxr());
			l3.addStringToList("联系电话：" + list.get(inum).getLxdh());
			l3.addStringToList("揽收地址：" + list.get(inum).getLxdz());
			l3.addStringToList("派揽物品：" + list.get(inum).getPlwp());
			l3.addStringToList("订单状态：已完成");
			mBlist.updateItem(inum + 1, l3);
			mBlist.setViewClickEnable(inum + 1, btnText[0], false);
			mBlist.setViewClickEnable(inum + 1, btnText[1], false);
			mBlist.setViewClickEnable(inum + 1, btnText[2], false);
			mBlist.refresh();
		}
	}

	// 重写此方法用于终止当前程序
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, this.getIntent());
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
