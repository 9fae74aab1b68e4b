/*
 * Displays one business message received through intent extras, with an optional image and a
 * downloadable attachment. The Mod field selects the work done by the BaseActivity hooks: 1 loads
 * the image when the screen opens, and 2 downloads the attachment after the user confirms.
 * doTimeMethod stores the download outcome in rest, and doReturnMethod reads its HV_YDM code,
 * where "0000" means success. Both steps choose the same storage root, the SD card first and
 * /mnt/emmc second, so the saved file and the path later read or reported match.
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
	TextView mTopTitle;
	@ViewInject(id = R.id.ywxxxz_text)
	TextView mText;
	@ViewInject(id = R.id.ywxxxz_image)
	ImageView mImage;
	@ViewInject(id = R.id.ywxxxz_fj, click = "DownloadClick")
	TextView mFj;
	private String xxbt = "";
	private String xxnr = "";
	private String tpmc = "";
	private String tpsize = "";
	private String fjmc = "";
	private String fjsize = "";
	private String fjpath = "";
	private String jgbh = "";
	private int Mod = 0;
	/**
	 * Download result written by doTimeMethod and read by doReturnMethod; it is only assigned when
	 * tpmc is non-empty (Mod 1) or when Mod is 2.
	 */
	private PubData rest = null;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ywxxxz);
		addActivity(this); 
		// All eight keys must be present, because tpmc and fjmc are compared with equals below and
		// in the hooks.
		Bundle bundle = this.getIntent().getExtras();
		xxbt = bundle.getString("V_XXBT");
		xxnr = bundle.getString("V_XXNR");
		tpmc = bundle.getString("V_TPMC");
		tpsize = bundle.getString("V_TPSIZE");
		fjmc = bundle.getString("V_FJMC");
		fjsize = bundle.getString("V_FJSIZE");
		fjpath = bundle.getString("V_FJPATH");
		jgbh = bundle.getString("C_JGBH");
		mTopTitle.setText(xxbt);
		mText.setText(xxnr);
		// An empty image name hides the image view, and both hooks also skip the image download
		// and display in that case.
		if(tpmc.equals("")){
			mImage.setVisibility(View.GONE);
		}
		mFj.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		if(!fjmc.equals("")){
			mFj.setText("附件下载：\r\n"+fjmc);
		}else{
			mFj.setText("附件下载：" + "\r\n" + "无");
		}
		// Swaps the link colour while the text is pressed and restores it on release or cancel.
		mFj.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					mFj.setTextColor(getResources().getColor(R.color.text_link_down));
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL||event.getAction() == MotionEvent.ACTION_UP){
					mFj.setTextColor(getResources().getColor(R.color.text_link_up));
				}
				// Returning false leaves the event unconsumed, so the click bound to DownloadClick
				// through ViewInject still fires.
				return false;
			}
		});
		Mod = 1; 
		showDialog("请稍后","信息内容加载中...");
	} 
	
	/**
	 * Does nothing when there is no attachment name; otherwise it asks for confirmation before any
	 * download starts.
	 */
	public void DownloadClick(View view){
		if(!fjmc.equals("")){ 
			try {
				File file = new File(Environment.getExternalStorageDirectory() + "/"+getPackageName()+"/saveImage/" + fjmc);
				AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("确认下载该附件？")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								//下载附件，并显示 进度条
								Mod = 2;
								// Mod is set to 2 before showDialog so the hooks take the
								// attachment branch instead of the image branch.
								showDialog("请稍后","附件下载中...");
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								return;
							}
						}).create();
				dlg.show();
			} catch (Exception e) {
			}
			
		}
	}
	
	@Override
	protected void doTimeMethod() {
		if(Mod == 1){
			if(!tpmc.equals("")){
				//下载图片
				if(FileHelper.existSDCard()){
					// The image goes to a ywxxImage folder under external storage and is named
					// tpmc; the same fjpath is passed as for the attachment, but with tpsize.
					rest = UipsysClient.getClient(this).getFile(this.tpmc, Environment.getExternalStorageDirectory() + "/" + this.getPackageName()+"/ywxxImage/", tpmc, fjpath, tpsize);
				}else if(FileHelper.existInCard()){
					rest = UipsysClient.getClient(this).getFile(this.tpmc, "/mnt/emmc/" + this.getPackageName()+"/ywxxImage/", tpmc, fjpath, tpsize);
				} else {
					// With no storage available, a synthetic result with code "0002" makes
					// doReturnMethod show the load-failure picture.
					rest = new PubData();
					rest.SetValue("HV_YDM", "0002");
				}
			}
		}else if(Mod == 2){
			if(FileHelper.existSDCard()){
				rest = UipsysClient.getClient(this).getFile(this.fjmc, Environment.getExternalStorageDirectory() + "/" + this.getPackageName()+"/saveImage/", fjmc, fjpath, fjsize);
			}else if(FileHelper.existInCard()){
				rest = UipsysClient.getClient(this).getFile(this.fjmc, "/mnt/emmc/" + this.getPackageName()+"/saveImage/", fjmc, fjpath, fjsize);
			} else {
				// HV_ERR is set here as well because the Mod 2 failure branch shows that text in
				// its dialog.
				rest = new PubData();
				rest.SetValue("HV_YDM", "0002");
				rest.SetValue("HV_ERR", "请检查SD卡是否存在。");
			}
		}
	}

	@Override
	protected void doReturnMethod() {
		if(Mod == 1){
			if(!tpmc.equals("")){
				//下载成功则读取图片显示，否则显示加载失败图片
				String ydm = rest.GetValue("HV_YDM");
				// The storage test is repeated here to rebuild the same path the file was saved
				// to; if the file is missing, getDiskBitmap returns null and the view gets no
				// bitmap.
				if (ydm.equals("0000")){
					if(FileHelper.existSDCard()){
						mImage.setImageBitmap(getDiskBitmap(Environment.getExternalStorageDirectory() + "/"+this.getPackageName()+"/ywxxImage/" + tpmc));
					}else if(FileHelper.existInCard()){
						mImage.setImageBitmap(getDiskBitmap("/mnt/emmc/"+this.getPackageName()+"/ywxxImage/" + tpmc));
					}
				}else{   
					mImage.setImageDrawable(getResources().getDrawable(R.drawable.loadfail));
				}
			}
		}else if(Mod == 2){
			String ydm = rest.GetValue("HV_YDM");
			if (ydm.equals("0000")){
				//提示附件保存位置
				String Err = "";
				if(FileHelper.existSDCard()){
					Err = "附件" + fjmc + "已保存到" +Environment.getExternalStorageDirectory() + "/" + this.getPackageName()+ "/saveImage文件下。";
				}else if(FileHelper.existInCard()){
					Err = "附件" + fjmc + "已保存到" + "/mnt/emmc/" + this.getPackageName()+ "/saveImage文件下。";
				}
				AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示")
						.setMessage(Err)
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								return;
							}
						}).create();
				dlg.show();
			}else{
				// Any code other than "0000" shows the server's or the local HV_ERR text.
				String Err = rest.GetValue("HV_ERR");
				AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示")
						.setMessage(Err)
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								return;
							}
						}).create();
				dlg.show();
			}
		}
	}
	
    /**
     * 将图片转化成Bitmap
     * @param pathString  图片路径
     */
    private Bitmap getDiskBitmap(String pathString)
    {
    	// Returns null when the file does not exist, when decodeFile cannot decode it, or when any
    	// exception is thrown.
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
    
    /** 
	 *  按键功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels with the original intent, finishes, and still forwards the key to
			// super.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	} 
}
