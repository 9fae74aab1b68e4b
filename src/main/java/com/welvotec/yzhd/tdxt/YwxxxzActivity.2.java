/*
 * Shows one business message passed in the launching Intent's extras and fetches its picture and
 * attachment to device storage. onCreate reads the extras, strips file names down to their last
 * path segment, and sets Mod to 1 before calling showDialog. Later, a confirmed tap on the
 * attachment link sets Mod to 2 and calls showDialog again. doTimeMethod downloads into rest for
 * the current mode, and doReturnMethod reads rest for that same mode. Files go under the external
 * storage directory if present, otherwise under /mnt/emmc, in a folder named after the package.
 */
package com.welvotec.yzhd.tdxt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.utils.FileHelper;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.utils.UipsysClient;
import com.welvotec.yzsgwd.R;

import java.io.File;

public class YwxxxzActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;// 顶部标题栏
	@ViewInject(id = R.id.ywxxxz_text)
	TextView mText;
	@ViewInject(id = R.id.ywxxxz_image)
	ImageView mImage;
	@ViewInject(id = R.id.ywxxxz_fj,click="DownloadClick")
	TextView mFj;
	private String xxbt = "";
	private String xxnr = "";
	private String tpmc = "";
	private String tpsize = "";
	private String fjmc = "";
	private String fjsize = "";
	private String fjpath = "";
	private String jgbh = "";
	/**
	 * 1 means load the picture and 2 means download the attachment; the value set last decides
	 * what doTimeMethod and doReturnMethod do.
	 */
	private int Mod = 0;
	/**
	 * Holds the result of the last download. HV_YDM "0000" is handled as success, and HV_ERR
	 * carries the error text.
	 */
	private PubData rest = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ywxxxz);
		this.addActivity(this);
		Bundle bundle = this.getIntent().getExtras();
		xxbt = bundle.getString("V_XXBT");
		xxnr = bundle.getString("V_XXNR");
		// Only the last path segment is kept, so the name adds no directory levels to the save
		// paths built later.
		tpmc = fileNameOf(bundle.getString("V_TPMC"));
		tpsize = bundle.getString("V_TPSIZE");
		fjmc = fileNameOf(bundle.getString("V_FJMC"));
		fjsize = bundle.getString("V_FJSIZE");
		fjpath = bundle.getString("V_FJPATH");
		jgbh = bundle.getString("C_JGBH");
		mTopTitle.setText(xxbt);
		mText.setText(xxnr);
		// With no picture name the image view is hidden, and doTimeMethod and doReturnMethod also
		// skip the picture.
		if (tpmc.equals(""))
			mImage.setVisibility(View.GONE);
		mFj.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		if (!fjmc.equals(""))
			mFj.setText("附件下载：\r\n" + fjmc);
		else
			mFj.setText("附件下载：\r\n" + "无");
		// Only recolours the link while it is pressed. Returning false leaves the event
		// unconsumed, so the click handler named in the injection still runs.
		mFj.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mFj.setTextColor(getResources().getColor(
							R.color.text_link_down));
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					mFj.setTextColor(getResources().getColor(
							R.color.text_link_up));
				}
				return false;
			}
		});
		Mod = 1;
		showDialog("请稍后", "信息内容加载中...");

	}

	public void DownloadClick(View view) {
		// Without an attachment name the tap does nothing. Otherwise the download starts only from
		// the confirmation dialog's positive button.
		if (!this.fjmc.equals("")) {

			try {
				File fjFile = new File(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ this.getPackageName() + "/saveImage/" + this.fjmc);
				AlertDialog dlg = new AlertDialog.Builder(YwxxxzActivity.this)
						.setTitle("提示").setMessage("确认下载该附件？")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Mod = 2;
										showDialog("请稍后", "附件下载中...");

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create();
				dlg.show();
			} catch (Exception e) {

			}

		}
	}

	@Override
	protected void doTimeMethod() {
		if (Mod == 1) {
			if (!tpmc.equals(""))
				if (FileHelper.existSDCard()) {
					// Both the picture and the attachment are fetched with fjpath, and the file
					// name is passed as both the first and the third argument.
					rest = UipsysClient.getClient(this).getFile(
							tpmc,
							Environment.getExternalStorageDirectory() + "/"
									+ this.getPackageName() + "/ywxxImage/",
							tpmc, fjpath, tpsize);
				} else if (FileHelper.existInCard()) {
					rest = UipsysClient.getClient(this).getFile(
							tpmc,
							"/mnt/emmc/" + this.getPackageName()
									+ "/ywxxImage/", tpmc, fjpath, tpsize);
				} else {
					// With no storage found, rest is given code "0002", so doReturnMethod takes
					// the failure branch and shows the loadfail drawable.
					if (rest == null)
						rest = new PubData();
					rest.SetValue("HV_YDM", "0002");
				}
		} else if (Mod == 2) {
			if (FileHelper.existSDCard()) {
				rest = UipsysClient.getClient(this).getFile(
						fjmc,
						Environment.getExternalStorageDirectory() + "/"
								+ this.getPackageName() + "/saveImage/", fjmc,
						fjpath,fjsize);
			} else if (FileHelper.existInCard()) {

				rest = UipsysClient.getClient(this).getFile(
						fjmc,
						"/mnt/emmc/" + this.getPackageName() + "/saveImage/",
						fjmc, fjpath, fjsize);
			} else {
				// Unlike the picture branch, this failure also sets HV_ERR, which doReturnMethod
				// shows as the dialog message.
				if (rest == null)
					rest = new PubData();
				rest.SetValue("HV_YDM", "0002");
				rest.SetValue("HV_ERR", "请检查SD卡是否存在。");
			}

		}

	}

	@Override
	protected void doReturnMethod() {

		if (Mod == 1) {
			if (!tpmc.equals("")) {
				if (rest.GetValue("HV_YDM").equals("0000")) {
					// The bitmap is read from the directory doTimeMethod chose, checked in the
					// same order, so a success reads back from the folder that was written.
					if (FileHelper.existSDCard()) {
						mImage.setImageBitmap(getDiskBitmap(Environment
								.getExternalStorageDirectory()
								+ "/"
								+ this.getPackageName()
								+ "/ywxxImage/"
								+ tpmc));
					} else if (FileHelper.existInCard()) {

						mImage.setImageBitmap(getDiskBitmap("/mnt/emmc/"
								+ this.getPackageName() + "/ywxxImage/" + tpmc));
					}
				} else {
					mImage.setImageDrawable(getResources().getDrawable(
							R.drawable.loadfail));

				}
			}
		} else if (Mod == 2) {

			if (rest.GetValue("HV_YDM").equals("0000")) {
				String Err = "";
				// If neither storage is found at this point, Err stays empty and the dialog shows
				// no message.
				if (FileHelper.existSDCard())
					Err = "附件" + fjmc + "已保存到"
							+ Environment.getExternalStorageDirectory() + "/"
							+ this.getPackageName() + "/saveImage文件下。";
				else if (FileHelper.existInCard()) {
					Err = "附件" + fjmc + "已保存到" + "/mnt/emmc/"
							+ this.getPackageName() + "/saveImage文件下。";
				}
				AlertDialog dlg = new AlertDialog.Builder(YwxxxzActivity.this)
						.setTitle("提示").setMessage(Err)
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create();
				dlg.show();

			} else {
				String Err = rest.GetValue("HV_ERR");
				AlertDialog dlg = new AlertDialog.Builder(YwxxxzActivity.this)
						.setTitle("提示").setMessage(Err)
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create();
				dlg.show();
			}

		}

	}

	/**
	 * Keeps the text after the last '/'. For example, "img/a/p.jpg" gives "p.jpg", and "p.jpg"
	 * stays whole because lastIndexOf returns -1. "." and ".." become empty, which onCreate treats
	 * as no file.
	 */
	private static String fileNameOf(String name) {
		if (name == null)
			return null;
		String n = name.substring(name.lastIndexOf('/') + 1);
		if (n.equals(".") || n.equals(".."))
			return "";
		return n;
	}

	/**
	 * Returns null when the file is missing or when reading throws. BitmapFactory.decodeFile also
	 * returns null for a file it cannot decode.
	 */
	private Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
		}

		return bitmap;
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出
			YwxxxzActivity.this.setResult(RESULT_CANCELED, this.getIntent());
			this.finish();
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
