package com.welvotec.yzhd.zxing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.welvotec.gtffa.annotation.view.ViewInject;
import com.welvotec.yzhd.BaseActivity;
import com.welvotec.yzhd.Constant;
import com.welvotec.yzsgwd.R;

/**
 * 摄像头扫描条码/二维码：取预览帧用zxing解码，成功后返回RESULT_OK并带"SCANSTRING"。
 * 屏幕方向取系统设置SCAN_ORIENTATION（PORTRAIT竖屏，否则横屏）。
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	@ViewInject(id = R.id.capture_preview)
	SurfaceView mPreview;

	private Camera mCamera = null;
	private boolean mPortrait = false;
	private final MultiFormatReader mReader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mPortrait = "PORTRAIT".equals(Constant.mPubProperty.getSystem("SCAN_ORIENTATION"));
		setRequestedOrientation(mPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.layout_capture);
		mPreview.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			mCamera = Camera.open();
			mCamera.setDisplayOrientation(mPortrait ? 90 : 0);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
			mCamera.setOneShotPreviewCallback(this);
		} catch (Exception e)
		{
			closeCamera();
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		closeCamera();
	}

	private void closeCamera()
	{
		if (mCamera != null)
		{
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * 每帧解码一次，未识别则等下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text == null)
		{
			camera.setOneShotPreviewCallback(this);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("SCANSTRING", text);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 解码YUV预览帧（只用亮度部分），竖屏时先把图像转90度
	 */
	private String decode(byte[] data, int width, int height)
	{
		if (mPortrait)
		{
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++)
			{
				for (int x = 0; x < width; x++)
				{
					rotated[x * height + height - y - 1] = data[x + y * width];
				}
			}
			data = rotated;
			int tmp = width;
			width = height;
			height = tmp;
		}
		try
		{
			return mReader.decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
		} catch (ReaderException e)
		{
			return null;
		} finally
		{
			mReader.reset();
		}
	}
}
