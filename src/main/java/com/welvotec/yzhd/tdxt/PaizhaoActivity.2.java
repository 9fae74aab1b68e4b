/*
 * Takes one photo with the system camera into a file under yzhdImage on external storage and shows
 * a downscaled copy. On save it rewrites that file as JPEG and, after asking for a note, records
 * it with GPS coordinates through FjscxxbDb.saveFjscxxb. V_MODE from the starting intent picks the
 * title and becomes the last part of the file name. showFlag tells doTimeMethod and doReturnMethod
 * which job to run: 1 decodes and displays the captured image, and 2 writes the bitmap and opens
 * the note dialog. bIsPaizhao gates saving: it turns true when an image is shown and is cleared
 * when a new capture starts or a record is stored.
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

/*
 * 现场拍照，平常函件拍照，异常邮件情况拍照，保险核实资料拍照
 */
public class PaizhaoActivity extends BaseActivity {
    @ViewInject(id = R.id.head_title_textview)
    TextView mTopTitle;
    @ViewInject(click = "btnPaizhaoClick", id = R.id.btn_xcls_paizhao)
    Button mBtnPaizhao;
    @ViewInject(click = "btnBaocunClick", id = R.id.btn_xcls_baocun)
    Button mBtnBaocun;
    @ViewInject(id = R.id.imageView1)
    ImageView mImgView;
    /**
     * Holds "1" to "4"; it is used both for the title and as the last field of the file name.
     */
    private String V_MODE = "";
    private String filePth = Environment.getExternalStorageDirectory()
            + "/yzhdImage/";
    /**
     * fileName holds the full path and fileName1 only the name part; both are passed to the stored
     * record.
     */
    private String fileName = "";
    private String fileName1 = "";
    private int showFlag = 0; // 0 default 1 photo show 2 photo save
    /**
     * The downscaled image decoded for display is also what saveFile writes, so the saved file
     * replaces the camera's full-size output with this smaller copy.
     */
    private Bitmap bitmap = null;
    private boolean bSaveOk = false;
    private boolean bIsPaizhao = false;
    private EditText mEditFjxx = null;
    private String V_BZXX = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tdxt_paizhao);
        addActivity(this);
        // The starting intent must carry a V_MODE string, since equals is called on it; values
        // other than "1" to "4" leave the title as laid out.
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
        // Saving needs a photo that has been decoded and shown; bIsPaizhao becomes true only in
        // doReturnMethod case 1.
        if (!bIsPaizhao) {
            Constant.mMsgDialog.ShowErrDialog("请进行拍照");
            return;
        }
        // showFlag 2 selects the save branch in both doTimeMethod and doReturnMethod.
        showFlag = 2;
        showDialog("", "正在保存信息...");
    }

    /**
     * Any existing file at the path is deleted and then written again from bm as JPEG at quality
     * 30. The stream is closed in finally even if compress or flush throws. Exceptions propagate
     * to doTimeMethod, which then leaves bSaveOk false.
     */
    public void saveFile(Bitmap bm, String fileName) throws Exception {
        File dirFile = new File(fileName);
        if (dirFile.exists()) { // 如果文件存在，则删除文件
            dirFile.delete();
        }
        File myCaptureFile = new File(fileName);
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 30, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }

    public void btnPaizhaoClick(View v) {
        if (!FileHelper.existSDCard()) {
            Constant.mMsgDialog.ShowErrDialog("请插入SD卡");
            return;
        }

        //调用系统相机
        bIsPaizhao = false;
        fileName = "";
        File file = new File(Environment.getExternalStorageDirectory()
                + "/yzhdImage/");
        if (!file.exists()) {
            file.mkdirs();
        }

        // The name is V_SFDM_V_TDJH_V_YGBH_date_time_mode.jpg, so a capture at 14:05:09 in mode 2
        // ends in "_140509_2.jpg"; two captures in the same second and mode get the same name.
        fileName1 = Constant.mPubProperty.getTdxt("V_SFDM") + "_"
                + Constant.mPubProperty.getTdxt("V_TDJH") + "_"
                + Constant.mPubProperty.getTdxt("V_YGBH") + "_"
                + StaticFuncs.getDateTime("yyyyMMdd") + "_"
                + StaticFuncs.getDateTime("HHmmss") + "_" + V_MODE + ".jpg";
        fileName = filePth + fileName1;
        File imageFile = new File(fileName);
        Uri imageFileUri = Uri.fromFile(imageFile);
        // EXTRA_OUTPUT makes the camera write the full image straight to fileName, which is why
        // onActivityResult never reads its data intent.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 101 goes on to display; a cancelled capture leaves
        // bIsPaizhao false, so save still refuses.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            showFlag = 1;
            showDialog("", "正在显示图片，请稍等...");
        }
    }

    @Override
    protected void doTimeMethod() {
        switch (showFlag) {
            case 1:
                bitmap = null;
                // The image is decoded at a size fitted to the ImageView's current width and
                // height.
                bitmap = compressBySize(fileName, mImgView.getWidth(),
                        mImgView.getHeight());
                break;
            case 2:
                bSaveOk = false;
                try {
                    // On an exception bSaveOk stays false; case 2 has no break, so it falls into
                    // the empty default.
                    saveFile(bitmap, fileName);
                    bSaveOk = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    @Override
    protected void doReturnMethod() {
        switch (showFlag) {
            case 1:
                mImgView.setImageBitmap(bitmap);
                bIsPaizhao = true;
                break;
            case 2:
                if (!bSaveOk) {
                    Constant.mMsgDialog.ShowErrDialog("保存失败");
                    break;
                }
                // A successful write is followed by a note prompt before any record is made.
                // Cancelling only closes the dialog and leaves bIsPaizhao true, so save can be
                // pressed again and rewrites the file.
                View view = View.inflate(this, R.layout.layout_dialog_fjxx, null);
                mEditFjxx = (EditText) view.findViewById(R.id.login_fjxx);
                @SuppressWarnings("static-access")
                Dialog mSettingdialog = new CustomDialog.Builder(this)
                        .setTitle("请输入附加信息").setContentView(view)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                File file = new File(fileName);
                                Log.d("KKKK", "FILESIZE=" + file.length());
                                Constant.mMsgDialog.Show("保存成功");
                                mImgView.setImageBitmap(null);
                                V_BZXX = mEditFjxx.getEditableText().toString();
                                Log.d("KKKK", "V_BZXX=" + V_BZXX);
                                //定位获取经纬度
                                BaiduLocal bl = GtApplication.mBaiduLocal;
                                bl.getLocation();
                                BaiduLocal.LocationInfo loca = bl.getLocationInfo();
                                String V_GPSJD = "";
                                String V_GPSWD = "";
                                // Coordinates are stored only when a location exists with a
                                // non-zero latitude; otherwise both are empty strings. V_GPSJD
                                // takes the longitude and V_GPSWD the latitude.
                                if (loca != null && loca.latitude != 0) {
                                    V_GPSJD = String.valueOf(loca.longitude);
                                    V_GPSWD = String.valueOf(loca.latitude);
                                }
                                // The record gets the name, path, mode, note, V_YGBH, V_TDJH,
                                // V_SFDM, user name, longitude, latitude, file size in bytes and
                                // V_TDDH. The size is read after saveFile, so it is the size of
                                // the rewritten JPEG.
                                FjscxxbDb.saveFjscxxb(fileName1, fileName, V_MODE,
                                        V_BZXX, Constant.mPubProperty.getTdxt("V_YGBH"),
                                        Constant.mPubProperty.getTdxt("V_TDJH"),
                                        Constant.mPubProperty.getTdxt("V_SFDM"),
                                        Constant.V_USERNAME, V_GPSJD, V_GPSWD,
                                        String.valueOf(file.length()),
                                        Constant.mPubProperty.getTdxt("V_TDDH"));
                                // Clearing the flag means a new photo must be taken before the
                                // next save.
                                bIsPaizhao = false;
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                mSettingdialog.setCanceledOnTouchOutside(false);
                mSettingdialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * A first bounds-only decode reads the size, and the sample size is then the larger of the
     * per-side ratios, each rounded up. For example, a 3000x4000 image into a 1000x1000 view gives
     * ratios 3 and 4, so inSampleSize is 4 and the taller side fits.
     */
    public Bitmap compressBySize(String pathName, int targetWidth,
                                 int targetHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;// 不去真的解析图片，只是获取图片的头部信息，包含宽高等；
        BitmapFactory.decodeFile(pathName, opts);
        // 得到图片的宽，高
        float imgWidth = opts.outWidth;
        float imgHeight = opts.outHeight;
        int widthRatio = 0;
        int heightRatio = 0;
        widthRatio = (int) Math.ceil(imgWidth / (float) targetWidth);
        heightRatio = (int) Math.ceil(imgHeight / (float) targetHeight);
        opts.inSampleSize = 1;
        // When both ratios are 1 or less, the image already fits and is decoded at full size.
        if (widthRatio > 1 || heightRatio > 1) {
            if (widthRatio > heightRatio) {
                opts.inSampleSize = widthRatio;
            } else {
                opts.inSampleSize = heightRatio;
            }
        }
        // The bounds-only flag must be reset, or the second decode would again return no bitmap.
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, opts);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation first; confirming finishes with RESULT_CANCELED, and the key
        // is consumed whichever button is pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Dialog dialog = new CustomDialog.Builder(this).setTitle("提示")
                    .setMessage("是否退出界面?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setResult(RESULT_CANCELED, getIntent());
                            finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
