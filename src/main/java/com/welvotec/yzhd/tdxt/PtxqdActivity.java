/*
 * Checks one scanned item number against the server and, if the server allows it, photographs the
 * item's detail form, shrinks the photo and stores it as Base64 for later upload. The Mod field
 * decides which step doTimeMethod and doReturnMethod run after showDialog. With Mod 1 they send
 * the query and then open the camera. With Mod 2 they save the stored photo and report the result.
 * The photo file path, built from photoname, is shared by the camera launch and onActivityResult.
 * isFlag and fileStr carry the processed photo from onActivityResult to the save step.
 */
package com.welvotec.yzhd.tdxt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
import com.welvotec.yzhd.GtApplication;
import com.welvotec.yzhd.bean.YxxtDb;
import com.welvotec.yzhd.utils.FileHelper;
import com.welvotec.yzhd.utils.FileSizeUtil;
import com.welvotec.yzhd.utils.PubData;
import com.welvotec.yzhd.view.MessageDialog;
import com.welvotec.yzhd.view.RightEditView;
import com.welvotec.yzsgwd.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 详情单扫描和拍照
 * 
 */
public class PtxqdActivity extends BaseActivity {

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_right_btn, click = "DoCaptrue")
	TextView mCaptrue;
	@ViewInject(id = R.id.xqd_yjhm)
	RightEditView ed_yjhm;
	@ViewInject(id = R.id.xqd_image)
	ImageView mimage;
	@ViewInject(id = R.id.xqd_cpbt, click = "CpClick")
	Button button_cp;
	@ViewInject(id = R.id.xqd_qdbt, click = "QdClick")
	Button button_qd;

	private String yjhm;
	/**
	 * Item number plus an MMddHHmmss timestamp; the camera output path and onActivityResult both
	 * rebuild the file name from it, so it must stay unchanged between launching the camera and
	 * getting its result.
	 */
	private String photoname = "";
	/**
	 * 1 means query the item and then take a photo; 2 means save the captured photo.
	 */
	private int Mod = 1;
	private PubData rest;
	/**
	 * Becomes true once a photo has been rewritten and encoded; QdClick refuses to save until
	 * then, and both outcomes of a save set it back to false, so every save needs a new photo.
	 */
	private boolean isFlag = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_xqd);
		mTopTitle.setText("投递详情单");

		mCaptrue.setBackgroundResource(R.drawable.icon_scan);
		// Pressing the field's right button uses the field text directly and skips the empty check
		// that CpClick makes.
		ed_yjhm.setOnRightClickListener(new RightEditView.OnRightClickListener() {

			public void click(String text) {
				yjhm = text;
				Mod = 1;
				showDialog("提示", "正在查询详情单状态...");
			}
		});
	}

	public void DoCaptrue(View view) {
		getSoftScan();
	}

	public void CpClick(View view) {
		if (ed_yjhm.getText().toString().equals("")) {
			MessageDialog Msg = new MessageDialog(PtxqdActivity.this);
			Msg.ShowErrDialog("请扫描详情单条码。");
			return;
		}
		yjhm = ed_yjhm.getText().toString();
		Mod = 1;
		showDialog("提示", "正在查询详情单状态...");
	}

	public void QdClick(View view) {
		if (ed_yjhm.getText().toString().equals("")) {
			MessageDialog Msg = new MessageDialog(PtxqdActivity.this);
			Msg.ShowErrDialog("请扫描详情单条码。");
			return;
		}
		// Saving needs a photo produced by a successful onActivityResult in this session.
		if (!isFlag) {
			MessageDialog Msg = new MessageDialog(PtxqdActivity.this);
			Msg.ShowErrDialog("请拍摄详情单照片。");
			return;
		}
		Mod = 2;
		showDialog("提示", "正在保存详情单信息...");
	}

	/**
	 * 网络操作
	 */
	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		if (Mod == 1) {
			// Request body is the item number, a "#|" separator and the V_TDJH property, sent as
			// transaction 600177; the reply is kept in rest for doReturnMethod.
			String sendstr = yjhm + "#|"
					+ Constant.mPubProperty.getTdxt("V_TDJH");
			rest = Constant.mUipsysClient.sendData("600177", sendstr);

		} else if (Mod == 2) {
			// With no encoded photo nothing is written, and doReturnMethod reports the failure.
			if (fileStr == null || fileStr.length() == 0) {
				return;
			}
			YxxtDb.saveYxxt(Constant.mPubProperty.getTdxt("V_TDJH"), photoname,
					Constant.mPubProperty.getTdxt("V_SFDM"), "0", fileStr);
		}
	}

	@Override
	protected void doReturnMethod() {
		super.doReturnMethod();
		if (Mod == 1) {
			// "0000" in HV_YDM means the query succeeded, and the photo is only allowed when
			// V_TDBZDM is "1"; any other code shows the server's HV_ERR text.
			String ydm = rest.GetValue("HV_YDM");
			String Err;
			if (ydm.equals("0000")) {
				if (rest.GetValue("V_TDBZDM").equals("1")) {
					ed_yjhm.setText(yjhm);
					photoname = yjhm + StaticFuncs.getDateTime("MMddHHmmss");
					// 拍照
					File imageFile = new File(FileHelper
							.getSystemPath(GtApplication.getInstance())
							+ photoname + ".jpg");
					Uri imageFileUri = Uri.fromFile(imageFile);

					Log.d("KKKK", "path=" + imageFile.getPath());
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write the full image to this file, and request
					// code 40 is matched in onActivityResult.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
					startActivityForResult(intent, 40); // 启动照相页面
				} else {
					Err = "只有妥投邮件才可以扫描详情单。";
					MessageDialog Msg = new MessageDialog(PtxqdActivity.this);
					Msg.ShowErrDialog(Err);
				}
			} else {
				Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(PtxqdActivity.this);
				Msg.ShowErrDialog(Err);
			}
		} else if (Mod == 2) {
			if (fileStr == null || fileStr.length() == 0) {
				MessageDialog Msg = new MessageDialog(PtxqdActivity.this);
				Msg.ShowErrDialog("文件保存失败");
				isFlag = false;
				return;
			} else {
				String Err = "";
				// The message depends only on whether the PtOff-Line setting is the string "True".
				if (Constant.mPubProperty.getSystem("PtOff-Line").equals(
						"True")) {
					Err = "照片已保存到本地路径："
							+ FileHelper
									.getSystemPath(GtApplication.getInstance())
							+ "下，请回局上传。";
				} else {
					Err = "照片已保存，将在后台自动上传。";
				}
				MessageDialog Msg = new MessageDialog(PtxqdActivity.this);
				Msg.ShowErrDialog(Err);
				isFlag = false;
			}
		}
	}

	@Override
	protected boolean callbackScan(String code) {
		super.callbackScan(code);
		// Empty scans leave both the field and yjhm unchanged.
		if (code.length() > 0) {
			yjhm = code;
			ed_yjhm.setText(yjhm);
		}
		return false;
	}

	/* 拍照返回后压缩并保存图片 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 40) {
			if (resultCode == Activity.RESULT_OK) {
				String fileName = FileHelper
						.getSystemPath(GtApplication.getInstance())
						+ photoname + ".jpg";
				Bitmap bitmap = compressBySize(fileName, 1000, 1000);
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] bitmap_b = baos.toByteArray();
					// The division is done in integers before widening, so 153,700 bytes gives
					// 150, not 150.1.
					double mid = bitmap_b.length / 1024;
					if (mid > 100) {
						// 图片大于100K时按比例缩小
						double i = mid / 100;
						bitmap = FileSizeUtil.zoomImage(bitmap,
								bitmap.getWidth() / Math.sqrt(i),
								bitmap.getHeight() / Math.sqrt(i));
					}
					mimage.setImageBitmap(bitmap);
					// Overwrites the camera's original file at quality 95, so the file on disk is
					// the reduced image that gets encoded next.
					FileOutputStream fos = new FileOutputStream(fileName);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
					fos.flush();
					fos.close();
					isFlag = true;
					fileStr = StaticFuncs.FileToBase64(fileName);
					if (fileStr == null || fileStr.length() == 0) {
						MessageDialog Msg = new MessageDialog(
								PtxqdActivity.this);
						Msg.ShowErrDialog("图片保存失败");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					isFlag = false;
					fileStr = "";
					MessageDialog Msg = new MessageDialog(PtxqdActivity.this);
					Msg.ShowErrDialog("图片保存失败");
				}
			} else {
				Log.d("KKKK", "裁剪取消");
			}
		}
	}

	private String fileStr = "";

	public Bitmap compressBySize(String pathName, int targetWidth,
			int targetHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;// 不去真的解析图片，只是获取图片的头部信息，包含宽高等；
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
		// 得到图片的宽，高
		float imgWidth = opts.outWidth;
		float imgHeight = opts.outHeight;
		// For a 3000×2000 photo with 1000×1000 targets, the ratios are 3 and 2, so inSampleSize
		// becomes 3 and the larger ratio decides.
		int widthRatio = (int) Math.ceil(imgWidth / (float) targetWidth);
		int heightRatio = (int) Math.ceil(imgHeight / (float) targetHeight);
		opts.inSampleSize = 1;
		if (widthRatio > 1 || heightRatio > 1) {
			if (widthRatio > heightRatio) {
				opts.inSampleSize = widthRatio;
			} else {
				opts.inSampleSize = heightRatio;
			}
		}
		// 设置好缩放比例后，加载图片进内容；
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(pathName, opts);
		return bitmap;
	}

	/**
	 * 退出键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on Back and still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
