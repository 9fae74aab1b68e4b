/*
 * A screen that checks access, scans a code, shows the service's decoded fields, optionally
 * attaches a cropped photo and submits a record. Every step sets Mod and then calls showDialog,
 * and doTimeMethod (the request) and doReturnMethod (the result handling) both branch on that same
 * Mod. The chain is: onCreate sets Mod 4; on success this stores `my` and starts a scan.
 * callbackScan sets Mod 1 to decode the code. ZqClick sets Mod 3 (upload, then Mod 2 through
 * mUpdateHandler) or Mod 2 directly. Pictures go to two fixed files at the storage root and are
 * then copied into Photo/ by savePhoto.
 */
package com.welvotec.yzhd.tdxt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzsgwd.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PtszyzActivity extends BaseActivity {

	/**
	 * Fixed targets: the gallery crop writes image.jpg and the camera writes capture.jpg, and the
	 * camera crop later overwrites capture.jpg in place.
	 */
	private static final String IMAGE_FILE_LOCATION = "file://" + Environment.getExternalStorageDirectory().getPath() + "/image.jpg";
	private static final String CAPTURE_FILE_LOCATION = "file://" + Environment.getExternalStorageDirectory().getPath() + "/capture.jpg";

	@ViewInject(id = R.id.head_right_btn, click = "doTopRight")
	TextView mTopRight;// 顶部右边按钮
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;// 顶部标题
	@ViewInject(id = R.id.szyz_list)
	TextView mText; // 二维码信息
	@ViewInject(id = R.id.szyz_zq, click = "ZqClick")
	Button mZqbtn; // 提交按钮
	@ViewInject(id = R.id.szyz_yw, click = "YwClick")
	Button mYwbtn; // 获取图片
	@ViewInject(id = R.id.szyz_image)
	ImageView mImage; // 图片

	private String jmbw;// 二维码报文
	private PubData rest;
	/**
	 * The step selector read by doTimeMethod and doReturnMethod: 1 decodes a scan, 2 submits, 3
	 * uploads the photo, 4 runs the startup check. It must be set before each showDialog call.
	 */
	private int Mod = 0;
	/**
	 * Filled from V_MY when the Mod 4 reply succeeds, and appended to every Mod 1 request after
	 * `#|`.
	 */
	private String my;

	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	Uri captureUri = Uri.parse(CAPTURE_FILE_LOCATION);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_szyz);
		// 将当前Activity加入销毁列表
		addActivity(this);
		mTopTitle.setText("数字邮资");
		mTopRight.setBackgroundResource(R.drawable.icon_scan);
		
		// The check runs before any scan. Only its success path calls getSoftScan, so nothing can
		// be decoded until it passes.
		Mod = 4;
		showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
	}

	/**
	 * Resets the shown result, the image and photoname so that a new scan cannot be submitted with
	 * the previous photo.
	 */
	public void doTopRight(View view) {
		mText.setText("");
		mImage.setImageBitmap(null);
		photoname = "";
		getSoftScan();
	}

	/**
	 * mText stays empty until a Mod 1 decode succeeds, so this test is the gate that requires a
	 * successful scan.
	 */
	public void ZqClick(View view) {
		if (mText.getText().toString().equals("")) {
			String err = "请扫描二维码信息。";
			MessageDialog msg = new MessageDialog(PtszyzActivity.this);
			msg.Show(err);
		} else if (!photoname.equals("")) {
			Mod = 3;
			showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
		} else {
			Mod = 2;
			showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
		}
	}

	public void YwClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(this.getResources().getStringArray(R.array.ItemArray), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Item 0 picks from the gallery and crops in one request (code 20). Item 1 takes a
				// photo (code 30), which onActivityResult then sends to a separate crop.
				if (arg1 == 0) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");
					intent.putExtra("crop", "true");
					// 19:8 matches the 380x160 output, since 380/20 = 19 and 160/20 = 8, so the
					// crop is not distorted.
					intent.putExtra("aspectX", 19);// 剪裁框的宽高比例（x:y）
					intent.putExtra("aspectY", 8);// 剪裁框的宽高比例（x:y）
					intent.putExtra("outputX", 380);// 输出时看到的图片的大小
					intent.putExtra("outputY", 160);// 输出时看到的图片的大小
					intent.putExtra("scale", true);// 使小于裁剪框的图片按一定比例放大

					// 最终输出的图片位置和格式
					intent.putExtra("return-data", false);
					intent.putExtra("output", imageUri);
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true); // no face detection
					startActivityForResult(intent, 20);
				} else if (arg1 == 1) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
					startActivityForResult(intent, 30);
				}
				arg0.dismiss();
			}
		});
		builder.show();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		if (Mod == 1) {// 解析二维码信息
			// Fields are joined with `#|`, e.g. jmbw "ABC" and my "K" give "ABC#|K".
			String fgf = "#|";
			// 1)需要发送的报文
			String sendstr = String.valueOf(jmbw) + fgf + String.valueOf(my);
			// 2)调用接口及参数获取数据
			rest = Constant.mUipsysClient.sendData("600159", sendstr);
		} else if (Mod == 2) {// 提交数据
			// The fourth field is "1" when photoname is empty and "0" otherwise. After an upload,
			// photoname holds the name returned by the server, not the local file name.
			String fgf = "#|";
			// 1)需要发送的报文
			String sendstr = String.valueOf(StaticFuncs.getDateTime("MMdd")) + fgf + String.valueOf(Constant.mPubProperty.getTdxt("V_TDJH"))
					+ fgf + String.valueOf(Constant.mPubProperty.getTdxt("V_YGBH")) + fgf + String.valueOf(photoname.equals("") ? "1" : "0") + fgf
					+ String.valueOf(photoname);
			// 2)调用接口及参数获取数据
			rest = Constant.mUipsysClient.sendData("610144", sendstr);
		} else if (Mod == 3) {// 上传图片
			// The same path savePhoto wrote to, built from the same photoname.
			File mFile = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/Photo/" + photoname + ".jpg");
			FileInputStream fis = null;
			long size = 0;
			// The size sent with the file comes from available() on a stream that is closed before
			// sendFile opens the path itself.
			if (mFile.exists()) {
				try {
					fis = new FileInputStream(mFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				try {
					size = fis.available();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				rest = Constant.mUipsysClient.sendFile(photoname, Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/Photo/"
						+ photoname + ".jpg", "", "", "", "", "", "", "", "", String.valueOf(size), "");
			} else {
				// A local reply carrying HV_YDM and HV_ERR lets doReturnMethod report a missing
				// file the same way as a server error.
				rest = new PubData();
				rest.AddHead("HV_YDM#|HV_ERR");
				rest.AddValue("0002#|照片不存在，请核实后再试!");
				rest.ParseValue();
			}
		} else if (Mod == 4) {//判断密钥
			String fgf = "#|";
			// 1)需要发送的报文
			String sendstr = String.valueOf(Constant.mPubProperty.getTdxt("V_TDJH"))
					+ fgf + String.valueOf(Constant.mPubProperty.getTdxt("V_YGBH"));
			// 2)调用接口及参数获取数据
			rest = Constant.mUipsysClient.sendData("600160", sendstr);
		}
	}

	@Override
	protected void doReturnMethod() {

		if (Mod == 1) {
			if (rest.GetValue("HV_YDM").equals("0000")) {
				// V_JMXX is split on the literal text `#_F$`. Field 0 is the category code, and
				// fields 6 to 9 are read below.
				String[] fhbw = rest.GetValue("V_JMXX").split("\\#_F\\$");

				if (fhbw[0].equals("AA")) {
					mText.setText(mText.getText().toString() + "\n业务种类：商业信函");
				} else if (fhbw[0].equals("AB")) {
					mText.setText(mText.getText().toString() + "\n业务种类：信函");
				} else if (fhbw[0].equals("AC")) {
					mText.setText(mText.getText().toString() + "\n业务种类：帐单");
				} else if (fhbw[0].equals("AD")) {
					mText.setText(mText.getText().toString() + "\n业务种类：非邮帐单");
				} else if (fhbw[0].equals("AE")) {
					mText.setText(mText.getText().toString() + "\n业务种类：邮简");
				} else if (fhbw[0].equals("AF")) {
					mText.setText(mText.getText().toString() + "\n业务种类：商业印刷品");
				} else if (fhbw[0].equals("AG")) {
					mText.setText(mText.getText().toString() + "\n业务种类：印刷品");
				} else if (fhbw[0].equals("AH")) {
					mText.setText(mText.getText().toString() + "\n业务种类：约投账单标资");
				} else if (fhbw[0].equals("AI")) {
					mText.setText(mText.getText().toString() + "\n业务种类：约投账单优惠");
				} else if (fhbw[0].equals("AJ")) {
					mText.setText(mText.getText().toString() + "\n业务种类：约投商函标资");
				} else if (fhbw[0].equals("AK")) {
					mText.setText(mText.getText().toString() + "\n业务种类：约投商函优惠");
				} else if (fhbw[0].equals("AL")) {
					mText.setText(mText.getText().toString() + "\n业务种类：义务兵");
				} else if (fhbw[0].equals("AM")) {
					mText.setText(mText.getText().toString() + "\n业务种类：明信片");
				} else if (fhbw[0].equals("AN")) {
					mText.setText(mText.getText().toString() + "\n业务种类：回音卡");
				} else if (fhbw[0].equals("AO")) {
					mText.setText(mText.getText().toString() + "\n业务种类：盲人读物");
				}

				// Each line is appended to the existing text, so the category line above (when a
				// code matched) comes first.
				mText.setText(mText.getText().toString() + "\n\n寄  达  局：" + fhbw[6]);

				// An 8-character value is split into pairs shown as year, month, day and hour. Any
				// other length is shown unchanged.
				if (fhbw[7].length() == 8) {
					mText.setText(mText.getText().toString() + "\n\n收寄日期：" + fhbw[7].substring(0, 2) + "年" + fhbw[7].substring(2, 4) + "月" + fhbw[7].substring(4, 6) + "日"
							+ fhbw[7].substring(6, 8) + "时");
				} else {
					mText.setText(mText.getText().toString() + "\n\n收寄日期：" + fhbw[7]);
				}

				// The amount arrives in cents, e.g. "1250" is shown as 12.5元.
				mText.setText(mText.getText().toString() + "\n\n邮资金额：" + (Float.parseFloat(fhbw[8])) / 100 + "元");
				mText.setText(mText.getText().toString() + "\n\n地         址：" + fhbw[9]);
			} else {
				// The error goes to a dialog and the result stays empty, so 提交 asks for a new scan.
				String err = rest.GetValue("HV_ERR");
				mText.setText("");
				MessageDialog msg = new MessageDialog(PtszyzActivity.this);
				msg.ShowErrDialog(err);
			}
		} else if (Mod == 2) {
			if (rest.GetValue("HV_YDM").equals("0000")) {
				mText.setText("");
				mImage.setImageBitmap(null);
				photoname = "";
				String err = "信息提交成功。";
				MessageDialog msg = new MessageDialog(PtszyzActivity.this);
				msg.Show(err);
			} else {
				String err = rest.GetValue("HV_ERR");
				MessageDialog msg = new MessageDialog(PtszyzActivity.this);
				msg.ShowErrDialog(err);
			}
		} else if (Mod == 3) {
			if (rest.GetValue("HV_YDM").equals("0000")) {
				// The server's HV_ERR on success is the stored photo name. The Mod 2 request sends
				// it as its last field.
				photoname = rest.GetValue("HV_ERR");
				// Queues the submit as a message so it starts after this result handling returns,
				// instead of nesting showDialog inside it.
				mUpdateHandler.sendEmptyMessage(0);
			} else {
				String err = rest.GetValue("HV_ERR");
				MessageDialog msg = new MessageDialog(PtszyzActivity.this);
				msg.ShowErrDialog(err);
			}
		} else if (Mod == 4) {
			if (rest.GetValue("HV_YDM").equals("0000")) {
				// Saving `my` before getSoftScan means it is already set when the first scan
				// reaches Mod 1.
				my = rest.GetValue("V_MY");
				getSoftScan();
			} else {
				String err = "密钥文件已失效，请重新验证。";
				MessageDialog msg = new MessageDialog(PtszyzActivity.this);
				msg.Show(err);
				// Closes the screen because nothing here works without a passed check.
				finish();
			}
		}
	}

	/**
	 * Only message 0 is used. It switches to Mod 2 and starts the submit after an upload.
	 */
	Handler mUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				Mod = 2;
				showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected boolean callbackScan(final String strBarcode) {
		super.callbackScan(strBarcode);
		// Codes starting with JK or XT and longer than 6 characters are ignored, and empty codes
		// are dropped. Only the remaining codes trigger Mod 1. The method returns false in every
		// case.
		if ((strBarcode.startsWith("JK") || strBarcode.startsWith("XT")) && strBarcode.length() > 6) {

		} else {
			Log.d("Key", "code=[" + strBarcode + "]");
			String str = strBarcode;
			if (str.length() > 0) {
				jmbw = str;
				Mod = 1;
				showDialog(Constant.mResources.getString(R.string.sys_process_title), Constant.mResources.getString(R.string.sys_loginning));
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back marks the result as cancelled and finishes, and the key event is still passed
			// on to super.
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Empty means no photo is attached. It is set by savePhoto, replaced by the server name after
	 * upload, and cleared by a rescan, a successful submit or a failed save.
	 */
	private String photoname = "";// 图片名字

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 20 is the gallery crop and 40 is the camera crop, and both load the cropped file, show
		// it and save it. 30 is only the raw capture.
		switch (requestCode) {
		case 20:
			if (resultCode == RESULT_OK) {
				if (imageUri != null) {
					Bitmap bitmap = decodeUriAsBitmap(imageUri);
					mImage.setImageBitmap(bitmap);
					savePhoto(bitmap);
				}
			} else {
				Log.d("KKKK", "裁剪取消");
			}
			break;
		case 30:
			if (resultCode == RESULT_OK) {
				// Crops the captured file into itself with the same 380x160 size, and reports back
				// under 40.
				cropImageUri(captureUri, 380, 160, 40);
			} else {
				Log.d("KKKK", "拍照取消");
			}
			break;
		case 40:
			if (resultCode == RESULT_OK) {
				if (captureUri != null) {
					Bitmap bitmap = decodeUriAsBitmap(captureUri);
					mImage.setImageBitmap(bitmap);
					savePhoto(bitmap);
				}
			} else {
				Log.d("KKKK", "裁剪取消");
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Saves the cropped picture under Photo/. The name is only the date, so a later photo on the
	 * same day replaces the earlier file. A failed save clears photoname.
	 */
	private void savePhoto(Bitmap bitmap) {
		// mkdirs creates Photo/ on first use and leaves an existing folder alone.
		File mFile = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/Photo/");
		mFile.mkdirs();
		photoname = StaticFuncs.getDateTime("yyyyMMdd");
		String sFile = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/Photo/" + photoname + ".jpg";
		FileOutputStream b = null;
		try {
			b = new FileOutputStream(sFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
			b.flush();
		} catch (Exception e) {
			e.printStackTrace();
			photoname = "";
		} finally {
			if (b != null) {
				try {
					b.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the picture through the content resolver. It returns null when the file cannot be
	 * opened, or when BitmapFactory cannot decode the stream.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 裁剪拍照图片
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		// The same crop extras as the gallery request, but it works on an existing file, and
		// "output" is the input uri, so the result replaces it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 19);// 剪裁框的宽高比例（x:y）
		intent.putExtra("aspectY", 8);// 剪裁框的宽高比例（x:y）
		intent.putExtra("outputX", outputX);// 输出时看到的图片的大小
		intent.putExtra("outputY", outputY);// 输出时看到的图片的大小
		intent.putExtra("scale", true);// 使小于裁剪框的图片按一定比例放大

		// 最终输出的图片位置和格式
		intent.putExtra("output", uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}
}
