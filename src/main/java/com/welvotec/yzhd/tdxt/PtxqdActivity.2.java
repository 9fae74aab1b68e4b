/*
 * Looks up a scanned or typed number on the server, photographs its detail slip and stores the
 * photo as Base64 for later upload. Each action sets Mod and calls showDialog; doTimeMethod and
 * doReturnMethod both branch on Mod, and doReturnMethod reads the reply that doTimeMethod stored
 * in rest. A successful lookup opens the camera with request code 40. onActivityResult shrinks and
 * rewrites the file, fills fileStr and sets isFlag, and only after that does QdClick allow the Mod
 * 2 save.
 */
package com.welvotec.yzhd.tdxt;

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

public class PtxqdActivity extends BaseActivity {
	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	
	@ViewInject(click = "CpClick", id = R.id.xqd_cpbt)
	Button button_cp;
	
	@ViewInject(click = "QdClick", id = R.id.xqd_qdbt)
	Button button_qd;
	
	@ViewInject(id = R.id.xqd_yjhm)
	RightEditView ed_yjhm;
		
	@ViewInject(id = R.id.xqd_image)
	ImageView mimage; 
	
	@ViewInject(click = "DoCaptrue", id = R.id.head_right_btn)
	TextView mCaptrue;
	
	/**
	 * Base name of the current photo: the number followed by an MMddHHmmss stamp. onActivityResult
	 * rebuilds the same path from it, so it must stay unchanged between launching the camera and
	 * the result.
	 */
	private String photoname="";
	
	private String yjhm;
	private PubData rest;
	private int Mod=1;
	/**
	 * True only once a photo has been shrunk and written. Every save outcome resets it, so each
	 * slip needs a fresh photo.
	 */
	private boolean isFlag=false;
	/**
	 * Base64 text of the saved photo. A null or empty value makes Mod 2 skip the database write
	 * and report a failure.
	 */
	private String fileStr = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_tdxt_xqd);
		
		mTopTitle.setText("投递详情单");
		mCaptrue.setBackgroundResource(R.drawable.icon_scan);

		ed_yjhm.setOnRightClickListener(new RightEditView.OnRightClickListener() {
			@Override
			public void click(String v) {
				yjhm = v;
				Mod=1;
				showDialog("提示", "正在查询详情单状态...");
			}
		});
	}

	//开始扫描
	public void DoCaptrue(View view) {
		getSoftScan();
	}
	
	
	public void CpClick(View v){
		if(ed_yjhm.getText().toString().equals(""))
		{
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog("请扫描详情单条码。");
		}else{
			yjhm=ed_yjhm.getText().toString();
			Mod=1;
			showDialog("提示", "正在查询详情单状态...");
		}
	}
	
	public void QdClick(View v){	
		// The checks run in order, so an empty field reports the missing number even when a photo
		// exists.
		if(ed_yjhm.getText().toString().equals(""))
		{
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog("请扫描详情单条码。");
		}else if(isFlag==false){
			MessageDialog Msg = new MessageDialog(this);
			Msg.ShowErrDialog("请拍摄详情单照片。");			
		}else{
			Mod=2;
			showDialog("提示", "正在保存详情单信息...");
		}
	}	
	
	
	@Override
	protected void doTimeMethod() {
		super.doTimeMethod();
		// Lookup request 600177; the payload joins the number and the V_TDJH property with "#|",
		// e.g. "A123#|X".
		if(Mod==1)
		{   String sendstr=yjhm+"#|"+Constant.mPubProperty.getTdxt("V_TDJH");
			rest = Constant.mUipsysClient.sendData("600177",sendstr);
		}else if(Mod==2)
		{	//保存基本信息
			if(fileStr!=null&&fileStr.length()!=0){
				YxxtDb.saveYxxt(Constant.mPubProperty.getTdxt("V_TDJH"),photoname,Constant.mPubProperty.getTdxt("V_SFDM"), "0", fileStr);
			}
		}		
	}
	@Override
	protected void doReturnMethod() {
		super.doReturnMethod();
		if(Mod==1)
		{
			// HV_YDM "0000" marks success; any other code shows the server's HV_ERR text. Within a
			// success, only V_TDBZDM "1" opens the camera; any other value shows the error that
			// only delivered mail can have its slip scanned.
			if(rest.GetValue("HV_YDM").equals("0000"))					
			{
				if(rest.GetValue("V_TDBZDM").equals("1"))
				{
					ed_yjhm.setText(yjhm);
					photoname = yjhm+StaticFuncs.getDateTime("MMddHHmmss");
					File imageFile = new File(FileHelper.getSystemPath(GtApplication.getInstance()) + photoname + ".jpg");
					Uri imageFileUri = Uri.fromFile(imageFile);

					Log.d("KKKK", "path=" + imageFile.getPath());
					
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
					startActivityForResult(intent, 40);

					
				}else
				{
					String Err="只有妥投邮件才可以扫描详情单。";
					MessageDialog Msg = new MessageDialog(this);
					Msg.ShowErrDialog(Err);							
				}
			}else {
				String Err=rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}			
		}else if(Mod==2)
		{	
			if(fileStr==null||fileStr.length()==0){
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog("文件保存失败");
				isFlag=false;
			}else{
				String Err="";
				//根据脱机状态提示照片的上传方式
				if(Constant.mPubProperty.getSystem("PtOff-Line").equals("True")){
					Err="照片已保存到本地路径："+FileHelper.getSystemPath(GtApplication.getInstance()) + "下，请回局上传。";
				}else{
					Err="照片已保存，将在后台自动上传。";
				}
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
				
				isFlag=false;
			}
		}
	}
	
	protected boolean callbackScan(String code) {
		super.callbackScan(code);

		// An empty scan leaves the current number and the field untouched.
		if (code.length() > 0) {
			yjhm=code;
			ed_yjhm.setText(yjhm);
		}
		
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 40) {
			if (resultCode == RESULT_OK) {
				

				String fileName = FileHelper.getSystemPath(GtApplication.getInstance()) + photoname + ".jpg";

				Bitmap bitmap = compressBySize(fileName, 1000, 1000);

				try {
					ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
					byte[] bitmap_b = baos1.toByteArray();
					// Integer division gives whole kilobytes of the quality-100 JPEG, e.g. 409600
					// bytes gives 400. Above 100, each side is divided by the square root of
					// size/100, so 400 gives i = 4 and both sides are halved, a quarter of the
					// pixels.
					double mid = bitmap_b.length / 1024;
					if (mid > 100) {
						double i = mid / 100;
						bitmap = FileSizeUtil
								.zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(i),
										bitmap.getHeight() / Math.sqrt(i));
					}

					mimage.setImageBitmap(bitmap);

					FileOutputStream b = null;
					b = new FileOutputStream(fileName);
					// Overwrites the camera's file with the smaller image, so the Base64 step
					// below reads the reduced version.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 95, b);// 把数据写入文件
					b.flush();
					b.close();

					// isFlag turns true before the Base64 step, so QdClick can still start a save
					// with an empty fileStr, and Mod 2 then reports the failure.
					isFlag = true;
					
					fileStr=StaticFuncs.FileToBase64(fileName);
					
					if(fileStr==null||fileStr.length()==0){
						MessageDialog Msg = new MessageDialog(this);
						Msg.ShowErrDialog("图片保存失败");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					isFlag = false;
					fileStr = "";
					new MessageDialog(this).ShowErrDialog("图片保存失败");
				}

			} else {

				Log.d("KKKK", "裁剪取消");

			}
		}
	}
	
	public Bitmap compressBySize(String pathName, int targetWidth,
            int targetHeight) {
        // Two decodes: the first reads only the bounds, the second uses the larger rounded-up
        // ratio as inSampleSize. For 4000x3000 against 1000x1000 the ratios are 4 and 3, so the
        // sample size is 4 and about 1000x750 loads; a smaller image keeps 1.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;// 不去真的解析图片，只是获取图片的头部信息，包含宽高等；
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
        // 得到图片的宽，高
        float imgWidth = opts.outWidth;
        float imgHeight = opts.outHeight;

        // 分别计算图片宽，高与目标宽，高的比例；取大于等于该比例的最小整数；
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, but the key is still passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
