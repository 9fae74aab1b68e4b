/*
 * Builds a terminal-management menu grid whose entries depend on which function codes FuncDb
 * reports, and routes taps to settings screens, a log viewer, password change, a user-system
 * mapping screen or a version check. The version check goes through VersionUpdate and the
 * mUpdateCallback listener: a found update leads to a confirm dialog, then a download with a
 * horizontal progress dialog, then an install intent for the downloaded apk. The first entry
 * instead sets showFlag and shows a busy dialog. The BaseActivity hooks doTimeMethod and
 * doReturnMethod then read that flag to refresh data and open SettingActivity.
 */
package com.welvotec.yzhd.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.VersionUpdate;
import com.welvotec.yzhd.bean.DefconfDb;
import com.welvotec.yzhd.bean.FuncDb;
import com.welvotec.yzhd.bean.TdjbDb;
import com.welvotec.yzhd.bkls.SettingActivity;
import com.welvotec.yzhd.utils.FileHelper;
import com.welvotec.yzhd.utils.HttpClient;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.DialogHelper;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.yjls.YjsetActivity;
import com.welvotec.yzhd.zdgl.SystemSetActivity;
import com.welvotec.yzhd.zdgl.XtrzActivity;
import com.welvotec.yzsgwd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ZdglActivity extends BaseActivity
{
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.gridview)
	GridView gridview;
	private MenuGridAdapter mMenuGridAdapter = null;
	/**
	 * Upper bound of the slot loop in onCreate; only slots 0, 3, 4, 6, 7, 8 and 9 have cases, so
	 * raising it adds no entries unless new cases are added too.
	 */
	private int mItemCount = 20;

	ArrayList<MenuGridAdapter.GridViewItem> alist = null;

	private boolean mIsCheckUpdate = false;
	private VersionUpdate mVersionUpdate = null;
	private ProgressDialog mUpdateProgressDialog = null;
	/**
	 * Receives results from mVersionUpdate: the check result, download progress, and download
	 * completion.
	 */
	private VersionUpdate.UpdateCallback mUpdateCallback = new VersionUpdate.UpdateCallback()
	{

		@Override
		public void downloadProgressChanged(int value)
		{

			if (mUpdateProgressDialog != null && mUpdateProgressDialog.isShowing())
			{
				mUpdateProgressDialog.setProgress(value);
			}
		}

		@Override
		public void checkUpdateCompleted(Boolean hasUpdate, String updateString)
		{

			mIsCheckUpdate = hasUpdate;
			if (hasUpdate)
			{
				Log.d("KKKK", "222 = " + updateString);
				// The update string must contain "#|", or indexOf gives -1 and substring throws;
				// e.g. "2.1#|Fix A@@Fix B" gives msg0 "2.1" and msg1 "Fix A\nFix B".
				int a = updateString.indexOf("#|");
				String msg0 = updateString.substring(0, a);
				String msg1 = updateString.substring(a + 2, updateString.length()).replace("@@", "\n");
				DialogHelper.Confirm(ZdglActivity.this, getText(R.string.update_confirm_title).toString(), getText(
                                R.string.update_confirm_content).toString() + msg0
                                + getText(R.string.update_confirm_content1) + "\n\n" + msg0
								+ "更新说明:\n" + msg1, getText(R.string.update_confirm_btnupdate),
						new android.content.DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

						// The progress dialog is created only once the user confirms; until then
						// downloadProgressChanged drops its values because the dialog is null.
						mUpdateProgressDialog = new ProgressDialog(ZdglActivity.this);
						mUpdateProgressDialog.setMessage(getText(R.string.update_confirm_downloading));
						mUpdateProgressDialog.setIndeterminate(false);
						mUpdateProgressDialog.setCanceledOnTouchOutside(false);

						mUpdateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						// Max 100 means progress values are treated as percentages.
						mUpdateProgressDialog.setMax(100);
						mUpdateProgressDialog.setProgress(0);
						mUpdateProgressDialog.show();
						// Server address and port come from the shared property store; a
						// non-numeric port makes parseInt throw NumberFormatException before any
						// download starts.
						mVersionUpdate.downloadPackage(Constant.mPubProperty.getSolid("SERVIER_ADDRIP"), Integer.parseInt(Constant.mPubProperty.getSolid("SERVIER_PORT")));
					}

				}, getText(R.string.update_exit), new android.content.DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						finish();
					}
				});

			}
			else
			{
				new MessageDialog(ZdglActivity.this).ShowErrDialog("已经是最新版本，无需更新");
			}

		}

		@Override
		public void downloadCompleted(Boolean isSuccessed, CharSequence errorString)
		{
			// Dismissed before branching so the progress dialog does not stay over the install
			// screen or the retry prompt.
			if (mUpdateProgressDialog != null && mUpdateProgressDialog.isShowing())
			{
				mUpdateProgressDialog.dismiss();
			}
			// Success is decided by the updater's own status, not by the isSuccessed argument.
			if (mVersionUpdate.getUpdateStatus())
			{
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The package is expected under the app's system path with this fixed file name.
				File newVersionFile = new File(FileHelper.getSystemPath(ZdglActivity.this), "YzHandDev.apk");
				Log.d("KKK", "newVersionFile=" + newVersionFile.getAbsolutePath());
				intent.setDataAndType(Uri.fromFile(newVersionFile), "application/vnd.android.package-archive");
				startActivityForResult(intent, 5000);

			}
			else
			{

				// A retry reuses the same updater, but the progress dialog was dismissed above and
				// is not recreated, so progress during a retry is not shown.
				DialogHelper.Confirm(ZdglActivity.this, R.string.update_confirm_title, R.string.update_downerr,
						R.string.update_continue, new android.content.DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						mVersionUpdate.downloadPackage(Constant.mPubProperty.getSolid("SERVIER_ADDRIP"), Integer.parseInt(Constant.mPubProperty.getSolid("SERVIER_PORT")));
					}

				}, R.string.update_exit, new android.content.DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

						finish();
					}
				});
			}
		}

		@Override
		public void downloadCanceled()
		{
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gridview);
		addActivity(this);
		mTopTitle.setText("终端管理");
		alist = new ArrayList<>();
		// Each slot becomes an item only if its function check passes, so list positions can
		// differ from slot numbers. For example, if codes 300000 and 5 are absent but code 1 is
		// present, position 0 holds the slot-4 item.
		for (int i = 0; i < mItemCount; i++)
		{
			MenuGridAdapter.GridViewItem item = null;
			switch (i)
			{
				case 0:
					if (FuncDb.isExistsFunc(300000))
					{
						item = new MenuGridAdapter.GridViewItem();
						item.id = i;
						item.text = "报刊设置";
						item.imgid = R.drawable.s027;
						item.nums = 0;
					}
					break;
				case 3:
					if (FuncDb.isExistsFunc(5))
					{
						item = new MenuGridAdapter.GridViewItem();
						item.id = i;
						item.text = "邮件收寄\n设置";
						item.imgid = R.drawable.a1;
						item.nums = 0;
					}
					break;
				case 4:
					if (FuncDb.isExistsFunc(1) || FuncDb.isExistsFunc(2) || FuncDb.isExistsFunc(3)
							|| FuncDb.isExistsFunc(5) || FuncDb.isExistsFunc(20)
							|| FuncDb.isExistsFunc(40))
					{
						item = new MenuGridAdapter.GridViewItem();
						item.id = i;
						item.text = "用户系统\n映射";
						item.imgid = R.drawable.a2;
						item.nums = 0;
					}
					break;
				case 6:
					if (FuncDb.isExistsFunc(906))
					{
						item = new MenuGridAdapter.GridViewItem();
						item.id = i;
						item.text = "日志查看";
						item.imgid = R.drawable.a4;
						item.nums = 0;
					}
					break;
				case 7:
					item = new MenuGridAdapter.GridViewItem();
					item.id = i;
					item.text = "修改密码";
					item.imgid = R.drawable.a5;
					item.nums = 0;
					break;
				case 8:
					item = new MenuGridAdapter.GridViewItem();
					item.id = i;
					item.text = "系统设置";
					item.imgid = R.drawable.a6;
					item.nums = 0;
					break;
				case 9:
					item = new MenuGridAdapter.GridViewItem();
					item.id = i;
					item.text = "版本检测";
					item.imgid = R.drawable.a7;
					item.nums = 0;
					break;
				default:
					break;
			}
			if (item != null)
			{
				item.id = i;
				alist.add(item);
			}
		}
		mMenuGridAdapter = new MenuGridAdapter(this, alist);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// Switches on the stored slot id rather than the position, because filtered-out
				// slots shift positions.
				switch (alist.get(position).id)
				{
					case 0:

						// Marks the data-refresh flow for doTimeMethod and doReturnMethod, which
						// run around the busy dialog.
						showFlag = 1;
						showDialog("", "正在更新数据");
						break;
					case 3:
						Intent intent1 = new Intent();
						intent1.setClass(ZdglActivity.this, YjsetActivity.class);
						startActivity(intent1);
						break;
					case 4:

						Intent openPZD = new Intent();
						Bundle bundle = new Bundle();
						// MODE 2 tells YhysActivity how to open; the result comes back with
						// request code 1.
						bundle.putInt("MODE", 2);
						openPZD.setClass(ZdglActivity.this, YhysActivity.class);
						openPZD.putExtras(bundle);
						startActivityForResult(openPZD,1);

						break;
					case 6:
						Intent intent = new Intent();
						intent.setClass(ZdglActivity.this, XtrzActivity.class);
						startActivity(intent);
						break;
					case 7:
						intent = new Intent();
						intent.setClass(ZdglActivity.this, DlmmxgActivity.class);
						startActivity(intent);
						break;
					case 8:
						intent = new Intent();
						intent.setClass(ZdglActivity.this, SystemSetActivity.class);
						startActivity(intent);
						break;
					case 9:

						// Set before the check starts; checkUpdateCompleted then overwrites it
						// with the actual result.
						mIsCheckUpdate = true;
						mVersionUpdate = new VersionUpdate(ZdglActivity.this, mUpdateCallback);

						// Returning and breaking end the handler the same way; the outcome arrives
						// later through mUpdateCallback.
						if (mVersionUpdate.checkUpdate())
						{
							return;
						}
						break;
				}
			}
		});
	}


	/**
	 * Returns false without calling super, so the Activity's default key-up handling does not run
	 * for this screen.
	 */
	@Override
	public boolean onKeyUp(int arg0, KeyEvent arg1)
	{
		return false;
	}

	/**
	 * Same as onKeyUp: key presses are not passed on to the Activity defaults.
	 */
	@Override
	public boolean onKeyDown(int arg0, KeyEvent arg1)
	{
		return false;
	}

	@Override
	protected boolean callbackScan(String barcode)
	{
		return true;
	}

	private int showFlag = 0;
	PubData rest = null;
	String str = "";

	@Override
	protected void doTimeMethod()
	{
		// Only the refresh flow does work here: a 50 ms pause while the busy dialog is shown.
		if (showFlag == 1)
		{
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void doReturnMethod()
	{

		if (showFlag == 1)
		{
			// Refreshes data keyed by the C_DXJJGDH property before opening the settings screen,
			// so that screen sees the updated records.
			TdjbDb.updateTdjxx(Constant.mPubProperty.getBkls("C_DXJJGDH"));
			Intent intent = new Intent();
			intent.setClass(ZdglActivity.this, SettingActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Puts the six values into a form map under fixed field names and posts it to the URL stored
	 * as JKURL in DefconfDb, returning the response text.
	 */
	private String sendHttpPost(String lxbz, String jgid, String ryid, String jd, String wd, String yggh)
	{
		HashMap<String, String> map = new HashMap<>();
		map.put("cLx", lxbz);
		map.put("vJgid", jgid);
		map.put("vRyid", ryid);
		map.put("vJd", jd);
		map.put("vWd", wd);
		map.put("vYggh", yggh);
		return HttpClient.httpPost(DefconfDb.getValue("JKURL"), map);

	}
}
