package com.welvotec.yzhd.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.BaseList;
import com.welvotec.gtffa.views.BaseListItem;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.gtffa.views.EnlargeList;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.XzlxTime;
import com.welvotec.yzhd.Yxxtthread;
import com.welvotec.yzhd.YzhdTimer;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.DictionDb;
import com.welvotec.yzhd.bean.DlxxbDb;
import com.welvotec.yzhd.bean.DlyhbDb;
import com.welvotec.yzhd.bean.DlyhmxbDb;
import com.welvotec.yzhd.bean.XzlbDb;
import com.welvotec.yzhd.messageservice;
import com.welvotec.yzhd.utils.DESUtil;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.LyAutoTextView;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录。610110在线登录，服务器连不上时按本机保存的用户离线登录(LXMS=1)；
 * 两者都载入本机保存的该用户各系统人员信息(DlyhmxbDb)；在线登录后更新基础数据(MainUpdate)，再进入主界面。
 */
public class LoginByPhoneActivity extends BaseActivity
{
	@ViewInject(id=R.id.head_title_textview)
	TextView mTopTitle;

	@ViewInject(id=R.id.login_username)
	LyAutoTextView mUserName;

	@ViewInject(id=R.id.login_password)
	EditText mPassword;

	@ViewInject(id=R.id.login_save_name)
	CheckBox mSaveName;

	@ViewInject(id=R.id.login_save_pass)
	CheckBox mSavePass;

	@ViewInject(id=R.id.login_server_ip)
	LyAutoTextView mServerIpView;

	@ViewInject(id=R.id.login_server_port)
	EditText mServerPortView;

	@ViewInject(id=R.id.login_server_select, click = "btnSelectClick")
	ImageView mSelectView;

	@ViewInject(id=R.id.btn_login, click = "btnLoginClick")
	Button mBtnLogin;

	List<DlyhbDb> mIPList=null;
	EnlargeList mIPListView=null;
	Dialog mIPDialog=null;

	private PubData rest = null;
	private String mName = "";
	private String mPass = "";
	private boolean mLogin = false;
	private boolean mOffline = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		addActivity(this);
		mTopTitle.setText("用户登录");

		mSaveName.setChecked(Constant.mPubProperty.getSystem(Constant.KEY_ISSAVE_LOGINNAME).equals(Constant.KEY_TRUE));
		mSavePass.setChecked(Constant.mPubProperty.getSystem(Constant.KEY_ISAVE_LOGINPASS).equals(Constant.KEY_TRUE));
		if (mSaveName.isChecked())
			mUserName.setText(Constant.mPubProperty.getSystem(Constant.KEY_LOGINNAME));
		if (mSavePass.isChecked())
			mPassword.setText(Constant.mPubProperty.getSystem(Constant.KEY_LOGINPASS));
		mServerIpView.setText(Constant.mPubProperty.getSolid(Constant.KEY_SERIP));
		mServerPortView.setText(Constant.mPubProperty.getSolid(Constant.KEY_SERPORT));

		// 其他应用带用户名和密码启动时直接登录
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("USERNAME") != null) {
			mUserName.setText(extras.getString("USERNAME"));
			mPassword.setText(extras.getString("USERPASSWORD"));
			btnLoginClick(mBtnLogin);
		}
	}

	public void btnLoginClick(View v)
	{
		mName = mUserName.getText().toString().trim();
		mPass = mPassword.getText().toString().trim();
		if (mName.length() == 0) {
			Constant.mMsgDialog.Show("请输入用户名");
			return ;
		}
		if (mPass.length() == 0) {
			Constant.mMsgDialog.Show("请输入密码");
			return ;
		}
		if (!checkSettingInput())
			return ;

		Constant.mPubProperty.setSolid(Constant.KEY_SERIP, mServerIpView.getText().toString());
		Constant.mPubProperty.setSolid(Constant.KEY_SERPORT, mServerPortView.getText().toString());
		Constant.mUipsysClient.setAddress(mServerIpView.getText().toString(), mServerPortView.getText().toString());
		showDialog("", "正在登录...");
	}

	/**
	 * 切换IP：已用过的服务器地址和通道列表
	 */
	public void btnSelectClick(View v)
	{
		mIPList = DlyhbDb.getCountIP();
		if (mIPList == null)
			mIPList = new ArrayList<DlyhbDb>();
		for (XzlbDb xzlb : XzlbDb.getXzlb()) {
			DlyhbDb ip = new DlyhbDb();
			ip.setYhm(xzlb.getIp());
			ip.setMm(xzlb.getPort());
			mIPList.add(ip);
		}
		new IPxinxiDialog().showDialog();
	}

	@Override
	protected void doTimeMethod()
	{
		mLogin = false;
		mOffline = false;
		String mm = encodePassword(mPass);
		rest = Constant.mUipsysClient.sendData("610110", mName + "#|" + mm);
		if (rest == null || rest.GetValue("HV_YDM").equals("0003")) {
			// 连不上服务器：按本机保存的用户离线登录
			mOffline = DlyhbDb.judgeYhmAndMm(mName, mPass) == 1;
			if (!mOffline)
				return ;
			Constant.mPubProperty.setSystem("LXMS", "1");
		} else if (rest.GetValue("HV_YDM").equals("0000")) {
			String funcIds = "";
			for (int i = 0; i < rest.GetCollectRow("COLL"); i++) {
				funcIds += (i == 0 ? "" : ",") + rest.GetValue("COLL", i, 0).trim();
			}
			Constant.mUserFuncIds = funcIds;
			Constant.mPubProperty.setSystem("USERID", rest.GetValue("N_UID"));
			Constant.mPubProperty.setSystem("SFDM", rest.GetValue("V_SFDM"));
			Constant.mPubProperty.setSystem("ORGID", rest.GetValue("N_ORGID"));
			Constant.mPubProperty.setSystem("V_YGH", mName);
			Constant.mPubProperty.setSystem("LXMS", "0");
			DefconfDb.setValues("V_DLBZ", "TRUE");
			DefconfDb.setValues("V_YGH", mName);
			DlyhbDb.saveYhxx(mName, mPass, funcIds);
			DlxxbDb.saveYhm(mName, mm);
			DictionDb.setServerIpAndPost(Constant.mUipsysClient.getSystemIp(), Constant.mUipsysClient.getSystemPort());
			DlyhbDb.saveYhxx(Constant.mUipsysClient.getSystemIp(), Constant.mUipsysClient.getSystemPort(), "1");
			// 各系统人员信息按用户保存(XTDH 1速投 2普投 4营业)：610110的人员编号，610005的普投(COLL1)、速投(COLL2)资料
			PubData qgn = Constant.mUipsysClient.sendData("610005", mName + "#|" + mm);
			String[] items = {"V_HFM", "V_YGXM", "V_JGID", "V_TDJH", "V_JGMC", "V_XZQH", "V_YGQX"};
			String[][] xts = {{"1", "V_STRY", "COLL2"}, {"2", "V_PTRY", "COLL1"}, {"4", "V_YYRY", ""}};
			for (String[] xt : xts) {
				DlyhmxbDb.deleteByXtbzAndYhm(xt[0], mName);
				if (rest.GetValue(xt[1]).length() == 0)
					continue;
				DlyhmxbDb.saveYhmx(mName, xt[0], "V_YGBH", rest.GetValue(xt[1]));
				for (int i = 1; qgn != null && xt[2].length() > 0 && i < items.length; i++)
					DlyhmxbDb.saveYhmx(mName, xt[0], items[i], qgn.GetValue(xt[2], 0, i));
			}
			DlyhmxbDb.saveYhmx(mName, "2", "V_SFDM", rest.GetValue("V_SFDM"));
			if (rest.GetValue("V_PTRY").length() > 0)
				DlyhmxbDb.saveYhmx(mName, "2", "TDLOGIN_OK", "TRUE");
		} else
			return ;
		DlyhmxbDb.selectYhmx(mName);

		mLogin = true;
		Constant.V_USERNAME = mName;
		Constant.V_USERMM = mm;
		Constant.mPubProperty.setSystem(Constant.KEY_LOGINNAME, mSaveName.isChecked() ? mName : "");
		Constant.mPubProperty.setSystem(Constant.KEY_LOGINPASS, mSavePass.isChecked() ? mPass : "");
		Constant.mPubProperty.setSystem(Constant.KEY_ISSAVE_LOGINNAME, mSaveName.isChecked() ? Constant.KEY_TRUE : Constant.KEY_FALSE);
		Constant.mPubProperty.setSystem(Constant.KEY_ISAVE_LOGINPASS, mSavePass.isChecked() ? Constant.KEY_TRUE : Constant.KEY_FALSE);
	}

	@Override
	protected void doReturnMethod()
	{
		if (!mLogin) {
			new MessageDialog(this).ShowErrDialog(rest == null ? "登录失败" : rest.GetValue("HV_ERR"));
			return ;
		}
		String sec = DefconfDb.getValue("TIMER_TIMES");
		if (Constant.mYzhdTimer != null) {
			Constant.mYzhdTimer.stopTimer();
			Constant.mYzhdTimer.stopTimerXt();
		}
		Constant.mYzhdTimer = new YzhdTimer(sec.length() == 0 ? 600 : Integer.parseInt(sec));
		Constant.mYzhdTimer.startTimerXt();
		if (Constant.yxxtthread == null) {
			Constant.yxxtthread = new Yxxtthread();
			Constant.yxxtthread.start();
		}
		Constant.mXzlxTime = XzlxTime.getNewXzlx();
		Constant.bYmsx = true;
		startService(new Intent(this, messageservice.class));
		if (mOffline) {
			openMain();
			return ;
		}
		new MainUpdate(this, new MainUpdate.UpdateCallback() {
			@Override
			public void downloadCompleted(Boolean result, CharSequence error) {
				if (result)
					openMain();
				else
					new MessageDialog(LoginByPhoneActivity.this).ShowErrDialog(error.toString());
			}
		}).showUpdateDialog();
	}

	private void openMain()
	{
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * 密码加密方式同修改密码：MIMAJIAMI为SGWD时DES，否则encodePassword
	 */
	private String encodePassword(String mm)
	{
		if ( ! DefconfDb.getValue( "MIMAJIAMI" ).equals("SGWD") )
			return StaticFuncs.encodePassword(mm).trim();
		try
		{
			return DESUtil.desEncode(mm);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Rules are checked in this order, so the message shown is the one for the first rule that
	 * fails.
	 */
	boolean checkSettingInput(){
		if (!StaticFuncs.checkStringLength(mServerIpView.getText().toString(),15)){
			Constant.mMsgDialog.Show("你输入IP地址长度不对！");
			return false;
		}
		if (!StaticFuncs.checkStringLength(mServerPortView.getText().toString(),6)){
			Constant.mMsgDialog.Show("你输入端口长度不对！");
			return false;
		}
		if (!StaticFuncs.isIPAddress(mServerIpView.getText().toString())){
			Constant.mMsgDialog.Show("你输入IP地址不是合法的！");
			return false;
		}
		if (!StaticFuncs.isDigitOnly(mServerPortView.getText().toString())){
			Constant.mMsgDialog.Show("你输入端口号不是合法的！");
			return false;
		}

		return true;
	}

	/**
	 * Lists mIPList entries as "yhm:mm", so mIPList must be set before showDialog.
	 */
	class IPxinxiDialog {
		public void showDialog() {
			//创建对话框
            View view = View.inflate(LoginByPhoneActivity.this, R.layout.layout_dialog_dzxz, null);
			mIPListView = (EnlargeList)view.findViewById(R.id.ddfkcx_listview);
			mIPListView.setFont(1, true, 20);
			mIPListView.setShowExtend(false);
			mIPListView.setOnBaseListItemClickListener(new BaseList.OnBaseListItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
										// The selected row is one greater than the list index, so
										// row 1 maps to mIPList.get(0).
										mServerIpView.setText(mIPList.get(mIPListView.getSelectRow()-1).getYhm());
										mServerPortView.setText(mIPList.get(mIPListView.getSelectRow()-1).getMm());

					mIPDialog.dismiss();
				}
			});
			for(int i=0;i<mIPList.size();i++){
				BaseListItem listItem = new BaseListItem();
				listItem.addStringToList(mIPList.get(i).getYhm()+":"+mIPList.get(i).getMm());
				mIPListView.append(listItem);
			}

			mIPListView.refresh();
			mIPDialog = new CustomDialog.Builder(LoginByPhoneActivity.this).setTitle("切换IP信息")
			.setContentView(view).create();
			mIPDialog.setCanceledOnTouchOutside(false);
				mIPDialog.show();
		}
	}
}
