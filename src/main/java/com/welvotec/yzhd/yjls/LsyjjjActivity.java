/*
 * Hands scanned or locally stored mail items over to a chosen employee in three chained steps
 * driven by Mod. Step 1 loads pending mail numbers from YjlsbDb. Step 2 asks service 610048 for
 * staff of the current organisation and opens SelectYgxxDialog with that reply. The dialog's
 * choice starts step 3, which sends every listed mail number and both parties' ids to service
 * 610047. Only after a 0000 reply does step 3 mark the records locally and clear the list. Each
 * step runs its request in doTimeMethod and handles the result in doReturnMethod.
 */
package com.welvotec.yzhd.yjls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.db.DbModel;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.bean.YjlsbDb;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.List;

/*
 * 揽收邮件交接
 */
public class LsyjjjActivity

extends
		BaseActivity

{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.nqyjsc_listview)
	EnlargeList mBlist;
	@ViewInject(id = R.id.nqyjsc_sc, click = "UploadClick")
	Button mBbtn;
	@ViewInject(id = R.id.nqyjsc_xj)
	TextView mText;

	/**
	 * 1 loads local records, 2 queries staff and 3 submits the handover; UploadClick starts step
	 * 2, and the dialog callback starts step 3.
	 */
	private int Mod = 0;
	private List<DbModel> dblist;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nqyjgtsc1);

		mTopTitle.setText("揽收邮件交接");
		mBbtn.setText("邮件交接");
		mBlist.setDesc();
		addActivity(this);
		mBlist.setShowExtend(false);
		// Deletes the row returned by getSelectRow after the user confirms, then selects the new
		// last row, which is the item count because rows are 1-based.
		mBlist.setViewClickListener("删除", new EnlargeList.ViewClickListener() {
			public void click(BaseListItem bli) {
				AlertDialog.Builder d = new AlertDialog.Builder(LsyjjjActivity.this)
						.setTitle("提示").setMessage("确认删除该条记录？")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface di,
											int i) {
										mBlist.removeItem(mBlist
												.getSelectRow());
										mBlist.setSelectRow(mBlist
												.getItemCount());
										mBlist.refresh();
										mText.setText("已勾核数：" + mBlist.getItemCount());
									}
								}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface di,
											int i) {
									}
								});
				AlertDialog dlg = d.create();
				dlg.show();
			}
		});

		Mod = 1;
		showDialog(
				Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}

	public void UploadClick(View v) {
		// An empty list never reaches the staff query.
		if (mBlist.getItemCount() == 0) {
			MessageDialog Msg = new MessageDialog(this);
			Msg.Show("邮件总数不能为空。", 3);
			return;
		}
		Mod = 2;
		showDialog(
				Constant.mResources.getString(R.string.sys_process_title),
				Constant.mResources.getString(R.string.sys_loginning));
	}

	/**
	 * rest holds the latest service reply for both step 2 and step 3. V_BGJGID and V_BGRID are
	 * filled only by the employee dialog and are read when step 3 builds its payload.
	 */
	private PubData rest = null;
	private String V_BGJGID = "";
	private String V_BGRID = "";

	protected void doTimeMethod() {
		if (Mod == 1) {
			dblist = YjlsbDb.GetUpDataInfo(Constant.mPubProperty
					.getYyxt("V_JGID"));
		} else if (Mod == 2) {
			// The only request field is the current organisation id.
			rest = Constant.mUipsysClient.sendData("610048",
					Constant.mPubProperty.getYyxt("V_JGID"));
		} else if (Mod == 3) {
			// With rows A and B, send is "#|A#|B" after the loop. The result is "#*2#|A#|B#*#|"
			// followed by the chosen organisation and employee ids, then the current organisation
			// and staff ids, all joined by "#|".
			String send = "";
			for (int i = 1; i <= mBlist.getItemCount(); i++) {
				send += "#|";
				send += mBlist.getDataItem(i).getDataList().get(0);
			}
			send = "#*" + mBlist.getItemCount() + send + "#*#|" + V_BGJGID
					+ "#|" + V_BGRID + "#|"
					+ Constant.mPubProperty.getYyxt("V_JGID") + "#|"
					+ Constant.mPubProperty.getYyxt("V_YGID");
			rest = Constant.mUipsysClient.sendData("610047", send);
		}
	}

	protected void doReturnMethod() {
		if (Mod == 1) {
			if (dblist != null) {
				for (int i = 0; i < dblist.size(); i++) {
					BaseListItem bli = new BaseListItem();
					bli.addStringToList(dblist.get(i)
							.getString("V_YJHM"));
					mBlist.append(bli);
				}
				mBlist.refresh();
				mText.setText("已勾核数：" + mBlist.getItemCount());
			}
		} else if (Mod == 2) {
			// A null reply and a non-0000 code both stop here, before any employee is chosen.
			if (rest == null) {
				Constant.mMsgDialog.Show("格式错误");
				return;
			} else {
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					Constant.mMsgDialog.Show("没查询到员工信息");
					return;
				} else {
					// The dialog is built from the 610048 reply. Its callback stores the chosen
					// ids in the fields, sets Mod to 3 and calls showDialog again, which chains on
					// to the submit.
					SelectYgxxDialog ygxxDialog = new SelectYgxxDialog(this,
							new SelectYgxxDialog.SelectYgxxCallback() {
								public void selectEndDialog(String V_BGJGID,
										String V_BGRID) {
									LsyjjjActivity.this.V_BGJGID = V_BGJGID;
									LsyjjjActivity.this.V_BGRID = V_BGRID;
									Mod = 3;
									showDialog("", "正在提交数据");
								}
							}, rest);
					ygxxDialog.showDialog();
					return;
				}
			}
		} else if (Mod == 3) {
			if (rest == null) {
				Constant.mMsgDialog.Show("格式错误");
				return;
			} else {
				// On failure the list and local records are left unchanged, so the same items can
				// be submitted again.
				if (!rest.GetValue("HV_YDM").equals("0000")) {
					Constant.mMsgDialog.Show("提交信息错误");
					return;
				} else {
					// Each row's column 0 is the mail number used to update its local record.
					for (int i = 1; i <= mBlist.getItemCount(); i++) {
						YjlsbDb.UpScbzByYjhm(mBlist.getDataItem(i)
								.getDataList().get(0),
								Constant.mPubProperty.getYyxt("V_JGID"));
					}
					// The success dialog's button only dismisses it; the list is cleared right
					// after it is shown.
					AlertDialog dlg = new AlertDialog.Builder(this).setTitle(
							"提示").setMessage("邮件数据提交成功。").setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface di, int i) {
								}
							}).create();
					dlg.show();
					mBlist.clear();
					mText.setText("已勾核数：" + mBlist.getItemCount());
				}
			}
		}
	}

	@Override
	protected boolean callbackScan(String code) {
		Log.d("Key", "code=[" + code + "]");
		// An empty code is ignored. A duplicate only selects its existing row. A new code is
		// inserted at the selected row. Every path returns false.
		if (code.length() > 0) {
			for (int i = 1; i <= mBlist.getItemCount(); i++) {
				if (mBlist.getDataItem(i).getDataList().get(0)
						.equals(code)) {
					mBlist.setSelectRow(i);
					return false;
				}
			}
			BaseListItem bli = new BaseListItem();
			bli.addStringToList(code);
			mBlist.appendItem(mBlist.getSelectRow(), bli);
			mBlist.refresh();
			mText.setText("已勾核数：" + mBlist.getItemCount());
		}
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports RESULT_OK and finishes, but the key still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
