/*
 * Takes a photo with the system camera, shows a scaled copy, and on save overwrites the photo file
 * with that copy and records it locally with extra text and location. btnPaizhaoClick names a file
 * under yzhdImage and starts the camera on it. onActivityResult and btnBaocunClick each set
 * showFlag before calling showDialog, and doTimeMethod and doReturnMethod both branch on that
 * flag, sharing bitmap, fileName and bSaveOk. bIsPaizhao gates saving: it turns true only once a
 * photo is displayed, and false when a new shot starts or a record is written.
 */
package com.welvotec.yzhd.tdxt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.gtffa.utils.StaticFuncs;
import com.welvotec.gtffa.views.CustomDialog;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.bean.FjscxxbDb;
import com.welvotec.yzhd.utils.BaiduLocal;
import com.welvotec.yzhd.utils.FileHelper;
import com.welvotec.yzsgwd.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PaizhaoActivity extends BaseActivity {

	// 标题栏
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	// 图片显示
	@ViewInject(id = R.id.imageView1)
	ImageView mImgView;

	@ViewInject(id = R.id.btn_xcls_paizhao, click = "btnPaizhaoClick")
	Button mBtnPaizhao;

	@ViewInject(id = R.id.btn_xcls_baocun, click = "btnBaocunClick")
	Button mBtnBaocun;

	// 1：现场拍照 2：平常函件拍照 3：异常邮件情况拍照 4：保险核实资料拍照

	private String V_MODE = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_tdxt_paizhao);

		addActivity(PaizhaoActivity.this);

		// V_MODE comes from the launching intent (PaizhaoMenuActivity sends 1 to 4) and also goes
		// into the file name and the saved record; any other value leaves the title unset.
		V_MODE = getIntent().getExtras().getString("V_MODE");
		if (V_MODE.equals("1")) {
			mTopTitle.setText("现场拍照");
		} else if (V_MODE.equals("2")) {
			mTopTitle.setText("平常函件拍照");
		} else if (V_MODE.equals("3")) {
			mTopTitle.setText("异常邮件情况拍照");
		} else if (V_MODE.equals("4")) {
			mTopTitle.setText("保险核实资料拍照");
		}

	}

	public void btnBaocunClick(View v) {
		// Saving needs a displayed photo; because btnPaizhaoClick clears the flag, a cancelled
		// camera run cannot save the previous image.
		if (!bIsPaizhao) {
			Constant.mMsgDialog.ShowErrDialog("请进行拍照");
			return;
		}
		showFlag = 2;
		showDialog("", "正在保存信息...");

	}

	// 保存图片
	public void saveFile(Bitmap bm, String fileName) throws Exception {
		// An existing file at the path is deleted first, so the camera's original is replaced by
		// the bitmap written here.
		File dirFile = new File(fileName);
		if (dirFile.exists())
			dirFile.delete();
		File myCaptureFile = new File(fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		try {
			// JPEG quality 30 keeps the stored file small, and the finally block closes the stream
			// even if compress throws.
			bm.compress(Bitmap.CompressFormat.JPEG, 30, bos);
			bos.flush();
		} finally {
			bos.close();
		}
	}

	private String filePth = Environment.getExternalStorageDirectory() + "/yzhdImage/";
	private String fileName = "";
	private String fileName1 = "";
	private int showFlag = 0; // 0：初始 1：显示图片 2：保存
	private boolean bSaveOk = false;

	private Bitmap bitmap = null;

	// 拍照
	public void btnPaizhaoClick(View v) {
		// 判断是否插入sd卡
		if (!FileHelper.existSDCard()) {

			Constant.mMsgDialog.ShowErrDialog("请插入SD卡");
			return;
		}

		bIsPaizhao = false;

		fileName = "";

		File file = new File(Environment.getExternalStorageDirectory() + "/yzhdImage/");

		if (!file.exists()) {
			file.mkdirs();
		}

		// The name follows <V_SFDM>_<V_TDJH>_<V_YGBH>_yyyyMMdd_HHmmss_<V_MODE>.jpg; the bare name
		// is kept apart because the saved record stores it next to the full path.
		fileName1 = Constant.mPubProperty.getTdxt("V_SFDM") + "_" + Constant.mPubProperty.getTdxt("V_TDJH") + "_"
				+ Constant.mPubProperty.getTdxt("V_YGBH") + "_" + StaticFuncs.getDateTime("yyyyMMdd") + "_"
				+ StaticFuncs.getDateTime("HHmmss") + "_" + V_MODE + ".jpg";

		fileName = filePth + fileName1;

		File imageFile = new File(fileName);
		Uri imageFileUri = Uri.fromFile(imageFile);

		// 设置拍照图片
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// EXTRA_OUTPUT makes the camera write its image to fileName, which is why onActivityResult
		// never reads data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
		startActivityForResult(intent, 101);

	}

	// 返回结果回调保存
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed capture changes nothing, so bIsPaizhao stays false and saving
		// stays blocked.
		if ((requestCode == 101) && (resultCode == RESULT_OK)) {
			showFlag = 1;
			showDialog("", "正在显示图片，请稍等...");
		}
	}

	@Override
	protected void doTimeMethod() {

		switch (showFlag) {
		case 1: // 显示图片
			bitmap = null;
			// 加载显示图片
			bitmap = compressBySize(fileName, mImgView.getWidth(), mImgView.getHeight());

			break;
		case 2: // 保存图片
			bSaveOk = false;
			try {
				// If saveFile throws, bSaveOk stays false and doReturnMethod reports the failure.
				saveFile(bitmap, fileName);
				bSaveOk = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	private EditText mEditFjxx = null;
	private String V_BZXX = "";

	@Override
	protected void doReturnMethod() {
		switch (showFlag) {
		case 1: // 显示图片
			mImgView.setImageBitmap(bitmap);
			bIsPaizhao = true;

			break;
		case 2: // 保存图片
			if (!bSaveOk) {
				Constant.mMsgDialog.ShowErrDialog("保存失败");
				break;
			}

			// 保存界面
			View view = View.inflate(PaizhaoActivity.this, R.layout.layout_dialog_fjxx, null);
			mEditFjxx = (EditText) view.findViewById(R.id.login_fjxx);

			Dialog mSettingdialog = new CustomDialog.Builder(PaizhaoActivity.this).setTitle("请输入附加信息")
					.setContentView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						// 点击完确定按钮后所做的动作
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							File file = new File(fileName);
							// file.length() is read after saveFile, so it reflects the compressed
							// copy, and the same size is stored in the record.
							Log.d("KKKK", "FILESIZE=" + file.length());

							Constant.mMsgDialog.Show("保存成功");

							mImgView.setImageBitmap(null);

							V_BZXX = mEditFjxx.getEditableText().toString();

							Log.d("KKKK", "V_BZXX=" + V_BZXX);

							String V_GPSJD = "";
							String V_GPSWD = "";

							// 取出当前位置信息，经纬度
							BaiduLocal bl = GtApplication.mBaiduLocal;
							// Latitude 0 is treated as no fix, and then both GPS strings stay
							// empty; otherwise longitude goes into V_GPSJD and latitude into
							// V_GPSWD.
							bl.getLocation();
							BaiduLocal.LocationInfo location = bl.getLocationInfo();
							// 判定位置是否正常
							if (location != null && location.latitude != 0) {
								V_GPSJD = String.valueOf(location.longitude);
								V_GPSWD = String.valueOf(location.latitude);
							}

							// The record holds the bare name, full path, mode, extra text, the
							// V_YGBH, V_TDJH and V_SFDM values, the user name, longitude,
							// latitude, file size and the V_TDDH value.
							FjscxxbDb.saveFjscxxb(fileName1, fileName, V_MODE, V_BZXX,
									Constant.mPubProperty.getTdxt("V_YGBH"), Constant.mPubProperty.getTdxt("V_TDJH"),
									Constant.mPubProperty.getTdxt("V_SFDM"), Constant.V_USERNAME, V_GPSJD, V_GPSWD,
									String.valueOf(file.length()), Constant.mPubProperty.getTdxt("V_TDDH"));

							// Clearing the flag stops the same shot from being recorded twice;
							// cancelling the dialog leaves it set, so Save can be pressed again.
							bIsPaizhao = false;

						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						// 点击取消按钮后关闭对话框
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();

			// Touching outside does not close it, so only the two buttons end the dialog.
			mSettingdialog.setCanceledOnTouchOutside(false);
			mSettingdialog.show();

			break;
		}
	}

	/**
	 * 根据尺寸压缩图片（适用于大图片）
	 * 
	 * @param pathName
	 * @param targetWidth
	 * @param targetHeight
	 * @return
	 */
	public Bitmap compressBySize(String pathName, int targetWidth, int targetHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;// 不去真的解析图片，只是获取图片的头部信息，包含宽高等；

		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and loads no
		// pixels.
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);

		// 得到图片的宽，高
		float imgWidth = opts.outWidth;
		float imgHeight = opts.outHeight;

		// 分别计算图片宽度，高度与目标大小的比例，取大者适当压缩
		int widthRatio = (int) Math.ceil(imgWidth / targetWidth);
		int heightRatio = (int) Math.ceil(imgHeight / targetHeight);

		// 设置压缩比例,最小为1不压缩
		opts.inSampleSize = 1;
		// When both ratios are at most 1 the image already fits, so it loads at full size and is
		// never enlarged.
		if (widthRatio > 1 || heightRatio > 1) {
			if (widthRatio > heightRatio) {
				opts.inSampleSize = widthRatio;
			} else {
				opts.inSampleSize = heightRatio;
			}
		}
		// 设置好缩放比例后，加载图片进内存
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(pathName, opts);

		return bitmap;
	}

	private boolean bIsPaizhao = false;

	/**
	 * 处理返回键的返回效果
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation and returns true to consume the key; confirming leaves with
		// RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Dialog dialog = new CustomDialog.Builder(this).setTitle("提示").setMessage("是否退出界面?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						// 点击完确定按钮后所做的动作
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							setResult(RESULT_CANCELED, getIntent());
							finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						// 点击取消按钮后关闭对话框
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();

			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
