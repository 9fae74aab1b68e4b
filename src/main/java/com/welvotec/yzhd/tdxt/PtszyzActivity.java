/*
 * Runs a digital-postage check screen. At startup it fetches a key. Each scanned code is sent with
 * that key, and the decoded postage details are appended to mText. The 提交 button then submits the
 * result, uploading a cropped photo first if one was saved. The int field Mod chooses which
 * request doTimeMethod sends and how doReturnMethod reads the shared PubData rest, and every flow
 * sets Mod before calling showDialog. The order is Mod 4 (key, then scanner), then Mod 1 for each
 * scan, then either Mod 2 directly or Mod 3, whose success posts to mUpdateHandler to switch to
 * Mod 2.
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

	@ViewInject(id = R.id.head_title_textview)
	TextView mTopTitle;
	@ViewInject(id = R.id.head_right_btn, click = "doTopRight")
	TextView mTopRight;
	@ViewInject(id=R.id.szyz_zq,click="ZqClick")
	Button mZqbtn;
	@ViewInject(id=R.id.szyz_yw,click="YwClick")
	Button mYwbtn;
	@ViewInject(id=R.id.szyz_list)
	TextView mText;
	@ViewInject(id=R.id.szyz_image)
	ImageView mImage;
	/**
	 * Only the values 1 to 4 match a branch in doTimeMethod and doReturnMethod, so the initial 0
	 * selects nothing.
	 */
	private int Mod = 0;
	private PubData rest;
	/**
	 * Holds the last scanned code, which is joined with my (the V_MY key from the Mod 4 reply) to
	 * form the 600159 request.
	 */
	private String jmbw;
	private String my;
	/**
	 * These are fixed file URIs at the external storage root: the gallery crop writes image.jpg,
	 * and both the camera shot and its crop use capture.jpg, so each new pick overwrites the last.
	 */
	private static final String IMAGE_FILE_LOCATION = "file://"
			+ Environment.getExternalStorageDirectory().getPath() + "/image.jpg";
	private static final String CAPTURE_FILE_LOCATION = "file://"
			+ Environment.getExternalStorageDirectory().getPath() + "/capture.jpg";
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	Uri captureUri = Uri.parse(CAPTURE_FILE_LOCATION);

	/**
	 * Empty means no photo. savePhoto sets it to a yyyyMMdd name, a successful Mod 3 upload
	 * replaces it with the server's HV_ERR value, and a Mod 2 success or doTopRight clears it.
	 */
	private String photoname = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tdxt_szyz);
		addActivity(this);
		mTopTitle.setText("数字邮资");
		mTopRight.setBackgroundResource(R.drawable.icon_scan);
		// The key request runs first; the scanner is only opened once its reply succeeds in
		// doReturnMethod.
		Mod=4;
		this.showDialog(Constant.mResources
				.getString(R.string.sys_process_title), Constant.mResources
				.getString(R.string.sys_loginning));
		
	}

	/**
	 * Clears the previous result and photo so that the next scan starts from an empty text view.
	 */
	public void doTopRight(View view){
		mText.setText("");
		mImage.setImageBitmap(null);
		photoname="";
		getSoftScan();
	}
	/**
	 * Needs a scanned result in mText. With a saved photo it uploads first as Mod 3, which chains
	 * to Mod 2; without one it goes straight to Mod 2 with the no-photo flag.
	 */
	public void ZqClick(View view){
		if(mText.getText().toString().equals("")){
			String Err = "请扫描二维码信息。";
			MessageDialog Msg = new MessageDialog(this);
			Msg.Show(Err);
			return;
		}
		if(!photoname.equals("")){
			Mod=3;
			this.showDialog(Constant.mResources
					.getString(R.string.sys_process_title), Constant.mResources
					.getString(R.string.sys_loginning));
		}else{
			Mod=2;
			this.showDialog(Constant.mResources
					.getString(R.string.sys_process_title), Constant.mResources
					.getString(R.string.sys_loginning));
		}
	}
	/**
	 * Item 0 picks and crops a gallery image in one step (request 20). Item 1 opens the camera
	 * (request 30), and its result is then cropped under request 40.
	 */
	public void YwClick(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(getResources().getStringArray(R.array.ItemArray), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == 0)
                {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
                    intent.setType("image/*");
                    // 截图
                    intent.putExtra("crop", "true");
                    // 宽高的比例
                    intent.putExtra("aspectX", 19);
                    intent.putExtra("aspectY", 8);
                    // 380 by 160 keeps the 19:8 aspect, since 380/160 = 2.375 = 19/8.
                    intent.putExtra("outputX", 380);
                    intent.putExtra("outputY", 160);
                    intent.putExtra("scale", true);
                    // With return-data false, the crop is written to imageUri instead of being
                    // returned in the Intent, and onActivityResult reads it back from there.
                    intent.putExtra("return-data", false);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true);
                    startActivityForResult(intent, 20);
                } else if (which == 1)
                {
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                    startActivityForResult(intent2, 30);
                }
                dialog.dismiss();
            }
        });
        builder.show();
	}
	@SuppressLint("SimpleDateFormat")
	protected void doTimeMethod() {
		super.doTimeMethod();
		if(Mod==1){
			String fgf = "#|";
			String sendstr = jmbw+fgf+my;
			rest = Constant.mUipsysClient.sendData("600159", sendstr);
		}else if(Mod==2){
			String fgf = "#|";
			// The fields are MMdd date, V_TDJH, V_YGBH, a photo flag ("1" with no photo, "0" with
			// one) and photoname. A submit without a photo on 15 March starts "0315#|" and ends
			// "#|1#|".
			String sendstr = StaticFuncs.getDateTime("MMdd")+fgf+Constant.mPubProperty.getTdxt("V_TDJH")+fgf+Constant.mPubProperty.getTdxt("V_YGBH")+fgf+(photoname.equals("") ? "1" : "0")+fgf+photoname;
			rest = Constant.mUipsysClient.sendData("610144", sendstr);
		}else if(Mod==3){
			// This is the same path savePhoto writes to, built from photoname.
			File file=new File(Environment.getExternalStorageDirectory()+"/"+getPackageName()+"/Photo/"+photoname+".jpg");
			long size=0;
			if (file.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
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
				// size is the byte count available() reported on the freshly opened stream, passed
				// as text to sendFile.
				rest = Constant.mUipsysClient.sendFile(photoname,Environment.getExternalStorageDirectory()+"/"+getPackageName()+"/Photo/"+photoname+".jpg", "", "", "", "", "", "", "", "", String.valueOf(size),""); 
			}else{
				// A missing file yields a local reply with code 0002, so doReturnMethod shows it
				// through the same error path as a server failure.
				rest = new PubData();
				rest.AddHead("HV_YDM#|HV_ERR");
				rest.AddValue("0002#|照片不存在，请核实后再试!");
				rest.ParseValue();
			}
		}else if(Mod==4){
			String fgf = "#|";
			String sendstr = Constant.mPubProperty.getTdxt("V_TDJH")+fgf+Constant.mPubProperty.getTdxt("V_YGBH");
			rest = Constant.mUipsysClient.sendData("600160", sendstr);
		}
	}

	protected void doReturnMethod() {
		if(Mod==1){
			String ydm = rest.GetValue("HV_YDM");
			if (ydm.equals("0000")) {
				String temp=rest.GetValue("V_JMXX");
				// The reply is split on the literal "#_F$"; the dollar sign must be escaped
				// because it is a regex anchor. Only indices 0, 6, 7, 8 and 9 are displayed.
				String []fhbw=temp.split("\\#_F\\$");
				// fhbw[0] is a two-letter business code from AA to AO mapped to a label; any other
				// code adds no business line.
				if(fhbw[0].equals("AA")){
					mText.setText(mText.getText().toString()+"\n业务种类：商业信函");
				}else if(fhbw[0].equals("AB")){
					mText.setText(mText.getText().toString()+"\n业务种类：信函");
				}else if(fhbw[0].equals("AC")){
					mText.setText(mText.getText().toString()+"\n业务种类：帐单");
				}else if(fhbw[0].equals("AD")){
					mText.setText(mText.getText().toString()+"\n业务种类：非邮帐单");
				}else if(fhbw[0].equals("AE")){
					mText.setText(mText.getText().toString()+"\n业务种类：邮简");
				}else if(fhbw[0].equals("AF")){
					mText.setText(mText.getText().toString()+"\n业务种类：商业印刷品");
				}else if(fhbw[0].equals("AG")){
					mText.setText(mText.getText().toString()+"\n业务种类：印刷品");
				}else if(fhbw[0].equals("AH")){
					mText.setText(mText.getText().toString()+"\n业务种类：约投账单标资");
				}else if(fhbw[0].equals("AI")){
					mText.setText(mText.getText().toString()+"\n业务种类：约投账单优惠");
				}else if(fhbw[0].equals("AJ")){
					mText.setText(mText.getText().toString()+"\n业务种类：约投商函标资");
				}else if(fhbw[0].equals("AK")){
					mText.setText(mText.getText().toString()+"\n业务种类：约投商函优惠");
				}else if(fhbw[0].equals("AL")){
					mText.setText(mText.getText().toString()+"\n业务种类：义务兵");
				}else if(fhbw[0].equals("AM")){
					mText.setText(mText.getText().toString()+"\n业务种类：明信片");
				}else if(fhbw[0].equals("AN")){
					mText.setText(mText.getText().toString()+"\n业务种类：回音卡");
				}else if(fhbw[0].equals("AO")){
					mText.setText(mText.getText().toString()+"\n业务种类：盲人读物");
				}
				mText.setText(mText.getText().toString()+"\n\n寄  达  局："+fhbw[6]);
				// An 8-character date is read as yy MM dd HH, so "24031509" shows as 24年03月15日09时;
				// any other length is shown unchanged.
				if(fhbw[7].length()==8){
					mText.setText(mText.getText().toString()+"\n\n收寄日期："+fhbw[7].substring(0, 2)+"年"+fhbw[7].substring(2, 4)+"月"+fhbw[7].substring(4, 6)+"日"+fhbw[7].substring(6, 8)+"时");
				}else{
					mText.setText(mText.getText().toString()+"\n\n收寄日期："+fhbw[7]);
				}
				// The amount arrives in fen and is divided by 100 as a float, so "120" shows as
				// 1.2元.
				mText.setText(mText.getText().toString()+"\n\n邮资金额："+Float.parseFloat(fhbw[8])/100+"元");
				mText.setText(mText.getText().toString()+"\n\n地         址："+fhbw[9]);
			} else {
				// The error goes to a dialog and the result stays empty, so 提交 asks for a new scan.
				String Err = rest.GetValue("HV_ERR");
				mText.setText("");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		}else if(Mod==2){
			String ydm = rest.GetValue("HV_YDM");
			if (ydm.equals("0000")) {
				mText.setText("");
				mImage.setImageBitmap(null);
				photoname="";
				String Err = "信息提交成功。";
				MessageDialog Msg = new MessageDialog(this);
				Msg.Show(Err);
			} else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		}else if(Mod==3){
			String ydm = rest.GetValue("HV_YDM");
			if (ydm.equals("0000")) {
				// The name returned by the server replaces the local date name, so the following
				// Mod 2 request carries it with flag "0".
				photoname = rest.GetValue("HV_ERR");
				mUpdateHandler.sendEmptyMessage(0);
			} else {
				String Err = rest.GetValue("HV_ERR");
				MessageDialog Msg = new MessageDialog(this);
				Msg.ShowErrDialog(Err);
			}
		}else if(Mod==4){
			String ydm = rest.GetValue("HV_YDM");
			// Without a valid key no scan can be checked, so a failure closes the screen instead
			// of opening the scanner.
			if (ydm.equals("0000")) {
				my= rest.GetValue("V_MY");
				getSoftScan();
			}else{
				String Err = "密钥文件已失效，请重新验证。";
				MessageDialog Msg = new MessageDialog(this);
				Msg.Show(Err);
				finish();
			}
		}
	}

	/**
	 * Only the Mod 3 success sends message 0. The handler switches to Mod 2 and reopens the
	 * progress dialog, so submission follows the upload.
	 */
	Handler mUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Mod=2;
				showDialog(Constant.mResources
						.getString(R.string.sys_process_title), Constant.mResources
						.getString(R.string.sys_loginning));
				break;
		}
		}
	};
	/**
	 * Codes starting with JK or XT that are longer than 6 characters are ignored. "JK1234" is
	 * exactly 6 characters and is still treated as a postage code. Every path returns false, and
	 * an empty code starts no request.
	 */
	protected boolean callbackScan(String code) {
		super.callbackScan(code);
		if ((code.startsWith("JK") || code.startsWith("XT"))&& code.length() > 6) {
			return false;
		}else{
			Log.d("Key", "code=[" + code + "]");
			String value = code; 
			if(value.length()>0){
				jmbw = value;
				Mod=1;
				showDialog(Constant.mResources
						.getString(R.string.sys_process_title), Constant.mResources
						.getString(R.string.sys_loginning));
			}
			return false;
		}
	}

	/**
	 * Back sets RESULT_CANCELED with the launching intent and finishes, then still passes the key
	 * to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A cancelled pick, shot or crop is only logged, so photoname and the shown image keep their
	 * previous values.
	 */
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  
	{  
	    switch (requestCode)  
	    {  
	        // 如果是直接从相册获取   
	        case 20:  
	                if (resultCode == RESULT_OK){  
	                if (imageUri != null){  
	                    // 拿到裁剪后的图片   
	                    Bitmap bitmap = decodeUriAsBitmap(imageUri);  
	                    mImage.setImageBitmap(bitmap);  
	                    // 保存文件   
	                    savePhoto(bitmap);
	                }  
	            }else{
	            	Log.d("KKKK", "裁剪取消");
	            }
	            break;  
	        // 如果是调用相机拍照时  
	        case 30:  
	            if (resultCode == RESULT_OK){  
	                // The camera image is cropped back into captureUri itself, and request 40 then
	                // reads the cropped result from there.
	                cropImageUri(captureUri, 380, 160, 40);  
	            }else{
	            	Log.d("KKKK", "拍照取消");
	            }
	            break;  
	        // 取得裁剪后的图片   
	        case 40:  
	                if (resultCode == RESULT_OK){  
	                if (captureUri != null){  
	                    // 拿到裁剪后的图片   
	                    Bitmap bitmap = decodeUriAsBitmap(captureUri);  
	                    mImage.setImageBitmap(bitmap);  
	                    // 拿到装截后的图片，保存文件   
	                    savePhoto(bitmap);
	                }  
	            }else{
	            	Log.d("KKKK", "裁剪取消");
	            }
	            break;  
	        default:
	            break;
	    }  
	    super.onActivityResult(requestCode, resultCode, data);  
	} 

	/**
	 * Saves the cropped picture under Photo/ as today's date. The name only has day precision, so
	 * a second photo on the same day overwrites the first file. A failed save clears photoname.
	 */
	private void savePhoto(Bitmap bitmap) {
		// mkdirs creates the Photo directory on first use and does nothing when it already exists.
		File file=new File(Environment.getExternalStorageDirectory()+"/"+getPackageName()+"/Photo/");
		file.mkdirs();
		photoname=StaticFuncs.getDateTime("yyyyMMdd");
		String fileName = Environment.getExternalStorageDirectory()+"/"+getPackageName()+"/Photo/"+photoname+".jpg";
		FileOutputStream fos = null;
		try {
			fos=  new FileOutputStream(fileName);  
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
				throw new IOException("compress");
			}
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			photoname="";
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when the URI cannot be opened. A null bitmap then makes savePhoto's compress
	 * throw, which its catch turns into an empty photoname.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        try
        {
            InputStream is = getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
	 /** 
     * 申请裁剪   
     */  
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode){  
        // The crop output goes to the same uri it reads from, so the original capture is replaced
        // by the 380 by 160 crop.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");  
        intent.putExtra("aspectX", 19);  
        intent.putExtra("aspectY", 8);  
        intent.putExtra("outputX", outputX);  
        intent.putExtra("outputY", outputY);  
        intent.putExtra("scale", true);  
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
        intent.putExtra("return-data", false);  
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
        intent.putExtra("noFaceDetection", true);  
        startActivityForResult(intent, requestCode);  
    }
}
